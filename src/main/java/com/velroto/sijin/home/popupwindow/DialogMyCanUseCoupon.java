/*
 * Shows a bottom-anchored dialog that lists the coupons the user can apply to a given store,
 * course and teacher, loaded in pages of 20. A SmartRefreshLayout drives pull-to-refresh and
 * load-more, and both go through getData, which sends the load-more flag to the adapter for the
 * page number and the result. Tapping a row's tv_get_coupon view passes that CouponManageBean to
 * the listener, while the no-use button passes null. In both cases the dialog closes only when a
 * listener is set.
 */
package com.velroto.sijin.home.popupwindow;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.sijin.R;
import com.velroto.sijin.home.adapter.MyCanUseCourseCouponAdapter;
import com.velroto.sijin.me.organization.javabean.CouponManageBean;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class DialogMyCanUseCoupon extends BaseDialogFragment {

    public static String TAG = "my_can_use_coupon";

    private RecyclerView rvCoupon;
    private TextView tvGetCoupon;
    private View view;
    private MyCanUseCourseCouponAdapter couponAdapter;
    private String stores_id;
    private String course_id;
    private String teacher_id;
    /**
     * Held only in this field, not in the arguments, so it must be set on each instance that is
     * shown.
     */
    private OnCouponChooseListener listener;

    public static DialogMyCanUseCoupon newInstance(String stores_id, String course_id, String teacher_id) {

        Bundle args = new Bundle();
        args.putString("stores_id", stores_id);
        args.putString("course_id", course_id);
        args.putString("teacher_id", teacher_id);
        DialogMyCanUseCoupon fragment = new DialogMyCanUseCoupon();
        fragment.setArguments(args);
        return fragment;
    }

    public DialogMyCanUseCoupon show(FragmentManager isp) {
        show(isp, TAG);
        return this;
    }

    /**
     * Returns this, so it can be chained with newInstance and show.
     */
    public DialogMyCanUseCoupon setOnCouponChooseListener(OnCouponChooseListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogCommon);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, once the dialog window exists. It puts the dialog at the bottom at full
        // width, with its height wrapping the content.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_my_can_use_coupon, container, false);

        Bundle arguments = getArguments();
        stores_id = arguments.getString("stores_id");
        course_id = arguments.getString("course_id");
        teacher_id = arguments.getString("teacher_id");

        TextView tvNoUse = view.findViewById(R.id.tv_no_use);
        tvNoUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Null means no coupon is chosen, so the listener must accept null. Without a
                    // listener, the button does nothing.
                    listener.onCouponChoose(null);
                    dismiss();
                }
            }
        });

        SmartRefreshLayout srlList = view.findViewById(R.id.srl_list);
        rvCoupon = view.findViewById(R.id.rv_list);
        // Load-more asks for the next page, and refresh goes back to the first page. Both use the
        // same request path.
        srlList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }
        });
        couponAdapter = new MyCanUseCourseCouponAdapter();
        rvCoupon.setAdapter(couponAdapter);
        rvCoupon.setLayoutManager(new LinearLayoutManager(ctx));
        // Registers the row's tv_get_coupon view, so taps on it reach the child click listener
        // below.
        couponAdapter.addChildClickViewIds(R.id.tv_get_coupon);
        couponAdapter.attachToRefreshLayout(srlList);
        couponAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CouponManageBean item = couponAdapter.getItem(position);
                // The chosen coupon is delivered only when a listener is set. Otherwise the tap is
                // ignored and the dialog stays open.
                if(listener!=null){
                    listener.onCouponChoose(item);
                    dismiss();
                }
            }
        });

        // The first load is made as a refresh (loadMore false), so the list starts from the
        // adapter's first page.
        getData(false);
        return view;
    }

    private void getData(boolean loadMore) {
        // The page number comes from the adapter, based on loadMore, with 20 items per page. The
        // same loadMore flag is passed on to loadSuccess, so the page requested and the way its
        // data is applied match.
        OkGoUtils.getInstance().getMyCanUseCourseCoupon(stores_id, course_id, teacher_id,1, couponAdapter.getNowPage(loadMore),20, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                couponAdapter.loadSuccess(loadMore, data);
            }

            @Override
            public void onFailed(int code, String msg, String serverCode) {
                ToastUtils.showLong(msg);
                // Shows the server message, and tells the adapter the load failed, so the refresh
                // or load-more state can end.
                couponAdapter.loadFailed();
            }
        });
    }


    public interface OnCouponChooseListener{
        void onCouponChoose(CouponManageBean couponManageBean);
    }

}
