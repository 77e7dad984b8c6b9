/*
 * Shows one paged list of a store's coupons, filtered by status, and lets the user open a coupon's
 * course list or switch an active coupon off. onCreateView reads the factory arguments and wires
 * pull-to-refresh and load-more to getData. In normal mode lazyLoad fetches the first page; in
 * search mode nothing loads until onSearch supplies a term. A successful switch-off edits the
 * local list and posts "update_coupon". Non-search instances answer that event in onUpdate by
 * reloading, in one request, every row they already hold.
 */
package com.velroto.sijin.me.organization.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseLazySearchFragment;
import com.velroto.sijin.me.organization.CouponCourseListActivity;
import com.velroto.sijin.me.organization.adapter.CouponManageAdapter;
import com.velroto.sijin.me.organization.javabean.CouponManageBean;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.List;

public class CouponManageFragment extends BaseLazySearchFragment {
    /**
     * Status filter sent with every list request.
     */
    private int status;
    private String stores_id;
    private SmartRefreshLayout srlCoupon;
    private CouponManageAdapter couponManageAdapter;
    /**
     * Default page size. It is also the divisor that turns a larger reload size back into a page
     * number in getData.
     */
    private int PAGE_NUM = 20;
    /**
     * Shown by lazyLoad or onSearch. Every getData response dismisses it while the field holds it,
     * and the field is not cleared afterwards.
     */
    private DialogLoading dialogLoading;
    /**
     * Null until onSearch runs. After that it is passed as the search term on every list request,
     * including refresh and load-more.
     */
    private String searchText;
    /**
     * True only when the three-argument factory is given true. It stops automatic loading and bus
     * reloads, and it keeps switched-off coupons in the list instead of removing them.
     */
    private boolean isSearch;

    public CouponManageFragment() {
    }

    public static CouponManageFragment newInstance(String stores_id, int status) {
        Bundle args = new Bundle();
        CouponManageFragment fragment = new CouponManageFragment();
        args.putInt("status", status);
        args.putString("stores_id", stores_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument factory plus the search flag. The two-argument form leaves isSearch
     * absent, which Bundle.getBoolean reads as false.
     */
    public static CouponManageFragment newInstance(String stores_id, int status, boolean isSearch) {
        Bundle args = new Bundle();
        CouponManageFragment fragment = new CouponManageFragment();
        args.putInt("status", status);
        args.putString("stores_id", stores_id);
        args.putBoolean("isSearch", isSearch);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In search mode the list stays empty until onSearch. Otherwise it shows the loading dialog
     * and requests page one with an explicit size of PAGE_NUM, so getData also resets the
     * adapter's page counter to 20 / 20 + 1 = 2.
     */
    @Override
    protected void lazyLoad() {
        if (isSearch) {
            return;
        }
        dialogLoading = DialogLoading.show(getChildFragmentManager());
        getData(false, PAGE_NUM);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts from the first onStart until onDestroy, not just while the
        // fragment is visible.
        BusUtils.register(this);
    }

    /**
     * Reloads from page one with a size that covers all rows already shown. With 45 rows loaded
     * the request asks for 45, and getData then sets nowPage to 45 / 20 + 1 = 3. With fewer than
     * 20 rows the size stays at 20.
     */
    @BusUtils.Bus(tag = "update_coupon")
    public void onUpdate(String update_coupon) {
        if (isSearch) return;
        getData(false, Math.max(PAGE_NUM, couponManageAdapter.getData().size()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_only_recyclerview, container, false);
        Bundle arguments = getArguments();
        // getArguments is assumed non-null, which holds for instances built by either newInstance.
        status = arguments.getInt("status");
        stores_id = arguments.getString("stores_id");
        isSearch = arguments.getBoolean("isSearch");
        srlCoupon = (SmartRefreshLayout) view.findViewById(R.id.srl_list);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        couponManageAdapter = new CouponManageAdapter();
        rv.setAdapter(couponManageAdapter);
        srlCoupon.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(false);
            }
        });
        couponManageAdapter.attachToRefreshLayout(srlCoupon);
        couponManageAdapter.addChildClickViewIds(R.id.ll_look_all_course, R.id.tv_coupon_switch);
        couponManageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's bean and its position are captured by the dialog callbacks
                // below.
                CouponManageBean couponManageBean = couponManageAdapter.getItem(position);
                int id = view.getId();
                switch (id) {
                    case R.id.ll_look_all_course:
                        // Only type 2 coupons open the course list; clicks on other types do
                        // nothing.
                        if (couponManageBean.getType() == 2) {
                            CouponCourseListActivity.start(ctx, couponManageBean.getId());
                        }
                        break;
                    case R.id.tv_coupon_switch:
                        // Only status 1 coupons can be switched off, and the request below always
                        // writes status 2. No path here switches a coupon back on.
                        if (couponManageBean.getStatus() != 1) {
                            return;
                        }
                        CommonTipDialog.show(getChildFragmentManager())
                                .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                                .setDescText("确认停用此优惠券?已领取此券的学员将不能在新订单中使用")
                                .setOnClickListener(new CommonTipDialog.OnClickListener() {
                                    // The left button only closes the dialog; nothing is sent.
                                    @Override
                                    public void onLeftClick() {
                                    }

                                    @Override
                                    public void onRightClick() {
                                        // A local loading dialog, so the switch request does not
                                        // touch the list's dialogLoading field.
                                        DialogLoading dialogLoading1 = DialogLoading.show(getChildFragmentManager());
                                        OkGoUtils.getInstance()
                                                .updateCouponStatus(couponManageBean.getId(), 2, new OkGoStringCallback() {
                                                    @Override
                                                    public void onSuccess(String result, String msg) {
                                                        dialogLoading1.dismiss();
                                                        ToastUtils.showLong(msg);
                                                        List<CouponManageBean> data = couponManageAdapter.getData();
                                                        // In search results the row stays and shows its new
                                                        // status. In a status tab it is removed from this
                                                        // filtered list.
                                                        if (isSearch) {
                                                            data.get(position).setStatus(2);
                                                        } else {
                                                            data.remove(position);
                                                        }
                                                        couponManageAdapter.notifyDataSetChanged();
                                                        // Tells every "update_coupon" subscriber to reload.
                                                        // Search-mode instances ignore the event.
                                                        BusUtils.post("update_coupon", "");
                                                    }

                                                    @Override
                                                    public void onFailed(int errorCode, String msg, String data) {
                                                        // On failure the list is left unchanged and only the
                                                        // server message is shown.
                                                        dialogLoading1.dismiss();
                                                        ToastUtils.showLong(msg);
                                                    }
                                                });
                                    }
                                });

                        break;
                    default:
                        break;
                }
            }
        });
        couponManageAdapter.setEmptyView(R.layout.layout_empty_list);
        return view;
    }

    /**
     * size is optional. Without it the request uses PAGE_NUM; with it, only the first element is
     * used as the page size, as lazyLoad and onUpdate pass. The page number comes from the
     * adapter's getNowPage for either a refresh or a load-more.
     */
    private void getData(boolean isLoadMore, int... size) {
        OkGoUtils.getInstance().getCouponManageList(stores_id, status, searchText, couponManageAdapter.getNowPage(isLoadMore),
                size.length > 0 ? size[0] : PAGE_NUM, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        couponManageAdapter.loadSuccess(isLoadMore, result);
                        // After a full reload with a custom size, the counter is realigned to
                        // PAGE_NUM-sized pages. Load-more and calls without a size leave the
                        // counter to the adapter.
                        if (!isLoadMore && size.length > 0) {
                            couponManageAdapter.nowPage = size[0] / PAGE_NUM + 1;
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg, String data) {
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        ToastUtils.showLong(msg);
                        couponManageAdapter.loadFailed();
                    }
                });
    }


    /**
     * A new search term restarts from page one with the default size and shows the loading dialog.
     * The term is stored, so later refreshes and load-mores keep using it.
     */
    @Override
    public void onSearch(String searchText) {
        this.searchText = searchText;
        dialogLoading = DialogLoading.show(getChildFragmentManager());
        getData(false);
    }
}
