/*
 * Lets a user pick students from a paged, server-loaded list, either to fill a new class built
 * from a course or to add students to an existing course. One of the factory methods packs the
 * mode and the store and course data into the arguments. onCreateView unpacks them, builds the
 * list and wires refresh, paging and item taps. getData fetches pages and clears the selection
 * whenever the first page is reloaded. The next button gathers the ids of all chosen students and
 * either opens class creation or hands them to the registered listener; in search mode nothing
 * loads until onSearch supplies a keyword.
 */
package com.velroto.sijin.me.organization.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseLazySearchFragment;
import com.velroto.sijin.me.organization.CreateClassActivity;
import com.velroto.sijin.me.organization.ScheduleManageActivity;
import com.velroto.sijin.me.organization.adapter.ScheduleStudentAdapter;
import com.velroto.sijin.me.organization.javabean.ScheduleClassCourseBean;
import com.velroto.sijin.me.organization.javabean.StudentManageBean;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleManageFragment extends BaseLazySearchFragment implements View.OnClickListener {


    private TextView tvNext;
    /**
     * Holds either SCHEDULE_TYPE_NEW or SCHEDULE_TYPE_ADD, fixed by the factory used. It decides
     * where the course id and capacity come from in onCreateView and where the chosen ids go in
     * onClick.
     */
    private int schedule_type;

    private ScheduleStudentAdapter studentAdapter;
    private SmartRefreshLayout srlCoupon;
    private String stores_id;

    /**
     * Sent unchanged as the status filter of every student list request; the factories take it as
     * their type argument.
     */
    private int status;
    private String course_id;
    /**
     * Set only in NEW mode and passed on to CreateClassActivity; it stays null in ADD mode.
     */
    private ScheduleClassCourseBean courseBean;
    /**
     * Capacity shown as the denominator of the next button label, e.g. 2 chosen out of 15 reads
     * (2/15); this class only displays it.
     */
    private int maxNumber;
    /**
     * Kept so the network callbacks can dismiss the dialog shown by lazyLoad or onSearch.
     */
    private DialogLoading dialogLoading;

    /**
     * Latest keyword from onSearch, reused by every later request including refresh and load more;
     * it is null until the first search.
     */
    private String searchText;
    private boolean isSearch;

    /**
     * Receives the chosen ids in ADD mode; if it is never set, the next button does nothing in
     * that mode.
     */
    private ScheduleManageActivity.OnAddStudentListener listener;


    /**
     * NEW mode reads the course id and capacity from the bean later, so the bean must be non-null.
     * No isSearch flag is stored, so it reads back as false and the list loads when first shown.
     */
    public static ScheduleManageFragment newInstanceNew(String stores_id, ScheduleClassCourseBean bean, int type) {
        Bundle fragmentBundle = new Bundle();
        ScheduleManageFragment myOrderFragment = new ScheduleManageFragment();
        fragmentBundle.putInt("status", type);
        fragmentBundle.putParcelable("bean", bean);
        fragmentBundle.putString("stores_id", stores_id);
        fragmentBundle.putInt("schedule_type", ScheduleManageActivity.SCHEDULE_TYPE_NEW);
        myOrderFragment.setArguments(fragmentBundle);
        return myOrderFragment;
    }


    /**
     * ADD mode passes the course id and capacity directly because there is no course bean.
     */
    public static ScheduleManageFragment newInstanceAdd(String stores_id, String course_id, int maxNumber, int type) {
        Bundle fragmentBundle = new Bundle();
        ScheduleManageFragment myOrderFragment = new ScheduleManageFragment();
        fragmentBundle.putInt("status", type);
        fragmentBundle.putString("stores_id", stores_id);
        fragmentBundle.putString("course_id", course_id);
        fragmentBundle.putInt("maxNumber", maxNumber);
        fragmentBundle.putBoolean("isAdd", true);
        fragmentBundle.putInt("schedule_type", ScheduleManageActivity.SCHEDULE_TYPE_ADD);
        myOrderFragment.setArguments(fragmentBundle);
        return myOrderFragment;
    }

    /**
     * Same as the three-argument NEW factory but also records isSearch; true disables
     * pull-to-refresh and the initial load.
     */
    public static ScheduleManageFragment newInstanceNew(String stores_id, ScheduleClassCourseBean bean, int type, boolean isSearch) {
        Bundle fragmentBundle = new Bundle();
        ScheduleManageFragment myOrderFragment = new ScheduleManageFragment();
        fragmentBundle.putInt("status", type);
        fragmentBundle.putParcelable("bean", bean);
        fragmentBundle.putString("stores_id", stores_id);
        fragmentBundle.putInt("schedule_type", ScheduleManageActivity.SCHEDULE_TYPE_NEW);
        fragmentBundle.putBoolean("isSearch", isSearch);
        myOrderFragment.setArguments(fragmentBundle);
        return myOrderFragment;
    }


    public static ScheduleManageFragment newInstanceAdd(String stores_id, String course_id, int maxNumber, int type, boolean isSearch) {
        Bundle fragmentBundle = new Bundle();
        ScheduleManageFragment myOrderFragment = new ScheduleManageFragment();
        fragmentBundle.putInt("status", type);
        fragmentBundle.putString("stores_id", stores_id);
        fragmentBundle.putString("course_id", course_id);
        fragmentBundle.putInt("maxNumber", maxNumber);
        fragmentBundle.putBoolean("isAdd", true);
        fragmentBundle.putInt("schedule_type", ScheduleManageActivity.SCHEDULE_TYPE_ADD);
        fragmentBundle.putBoolean("isSearch", isSearch);
        myOrderFragment.setArguments(fragmentBundle);
        return myOrderFragment;
    }

    @Override
    protected void lazyLoad() {
        // In search mode the list waits for onSearch, so no request is made and no loading dialog
        // is shown.
        if (isSearch) {
            return;
        }
        dialogLoading = DialogLoading.show(getChildFragmentManager());
        getData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_student, container, false);
        // Arguments must come from one of the factories; the NEW branch dereferences the bean, so
        // a missing bean fails here.
        Bundle arguments = getArguments();
        status = arguments.getInt("status");
        schedule_type = arguments.getInt("schedule_type");
        stores_id = arguments.getString("stores_id");
        isSearch = arguments.getBoolean("isSearch");
        if (schedule_type == ScheduleManageActivity.SCHEDULE_TYPE_NEW) {
            courseBean = arguments.getParcelable("bean");
            course_id = courseBean.getId();
            maxNumber = courseBean.getCourse_class_number();
        } else {
            course_id = arguments.getString("course_id");
            maxNumber = arguments.getInt("maxNumber");
        }
        tvNext = view.findViewById(R.id.tv_next);

        tvNext.setOnClickListener(this);
        srlCoupon = view.findViewById(R.id.srl_list);

        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        studentAdapter = new ScheduleStudentAdapter();
        recyclerView.setAdapter(studentAdapter);
        // Search results lose pull-to-refresh, but load more stays enabled so further pages for
        // the same keyword can still be fetched.
        if (isSearch) {
            srlCoupon.setEnableRefresh(false);
        }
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
        studentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Passes the tap to the adapter's choose and shows the count it returns against the
        // capacity, e.g. a third pick with capacity 10 shows (3/10).
        studentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int choose = studentAdapter.choose(position);
                LogUtils.eTag("ScheduleManageFragment", "onItemClick===" + choose);
                tvNext.setText("下一步 (" + choose + "/" + maxNumber + ")");
            }
        });
        studentAdapter.attachToRefreshLayout(srlCoupon);
        studentAdapter.setEmptyView(R.layout.layout_empty_list);
        // Starts the label at zero chosen before any data arrives.
        tvNext.setText("下一步 (" + "0" + "/" + maxNumber + ")");

        return view;
    }

    private void getData(boolean isLoadMore) {

        // Asks for 20 rows of the page the adapter picks for isLoadMore, filtered by store,
        // course, status and the current keyword.
        OkGoUtils.getInstance().getScheduleStudentList(stores_id, course_id, status, searchText, studentAdapter.getNowPage(isLoadMore), 20, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response , String msg) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                studentAdapter.loadSuccess(isLoadMore, response);
                // A first-page load replaces the list, so earlier choices are cleared and the
                // counter is reset to match; load more keeps them.
                if (isLoadMore == false) {
                    studentAdapter.allNotChoose();
                    tvNext.setText("下一步 (" + "0" + "/" + maxNumber + ")");
                }
            }

            @Override
            public void onFailed(int errorCode, String errMsg, String responseJson) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                ToastUtils.showLong(errMsg);
                studentAdapter.loadFailed();
            }
        });
    }


    @Override
    public void onSearch(String keyword) {
        this.searchText = keyword;
        dialogLoading = DialogLoading.show(getChildFragmentManager());
        getData(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Collects ids from every loaded row, across all pages fetched so far, in the
                // adapter's order.
                List<StudentManageBean> data = studentAdapter.getData();
                ArrayList<String> list = new ArrayList<>();
                for (StudentManageBean bean : data) {
                    if (bean.isChoose()) {
                        list.add(bean.getId());
                    }
                }
                if (schedule_type == ScheduleManageActivity.SCHEDULE_TYPE_NEW) {
                    // With nothing chosen in NEW mode the user must confirm first. The right
                    // button creates the class with an empty list, and the left one does nothing
                    // further.
                    if (list.size() == 0) {
                        CommonTipDialog.show(getChildFragmentManager()).setDescText("未选择排课学员,是否继续创建班级?\n之后可以在班级管理中添加学员").setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                                .setOnClickListener(new CommonTipDialog.OnClickListener() {
                                    @Override
                                    public void onRightClick() {
                                        CreateClassActivity.start(ctx, stores_id, courseBean, list);
                                    }

                                    @Override
                                    public void onLeftClick() {

                                    }
                                });
                    } else {
                        CreateClassActivity.start(ctx, stores_id, courseBean, list);
                    }
                } else if (schedule_type == ScheduleManageActivity.SCHEDULE_TYPE_ADD) {
                    // ADD mode only hands the ids back; the listener decides what to do with them.
                    if (listener != null) {
                        listener.onStudentIds(list);
                    }
                }


                break;
        }
    }

    /**
     * Must be called before the next button is pressed, or ADD mode has no effect.
     */
    public void setOnAddStudentListener(ScheduleManageActivity.OnAddStudentListener listener) {
        this.listener = listener;
    }
}
