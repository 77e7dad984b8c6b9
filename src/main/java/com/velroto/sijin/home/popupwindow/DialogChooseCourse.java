/*
 * Bottom dialog that lists a store's bookable courses as wrapping chips, lets the user pick one,
 * and passes the picked item to an OnConfirmListener. newInstance stores the store id.
 * onCreateView builds the views first, then calls getData, which fetches pages of 50 that the
 * adapter appends. Tapping a chip makes it the single choice and fills the price, name and
 * duration labels. Confirm refuses until a choice exists, then dismisses the dialog and reports
 * the item. Pull-down refresh is off, so every request goes through load-more paging.
 */
package com.velroto.sijin.home.popupwindow;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.sijin.R;
import com.velroto.sijin.home.adapter.ChooseExperienceCourseAdapter;
import com.velroto.sijin.home.javabean.AppointmentCourseBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class DialogChooseCourse extends BaseDialogFragment {
    /**
     * Fragment tag passed by show.
     */
    public static String TAG = "choose_course";
    private View view;
    private TextView tvExperiencePrice, tvRealPrice, tvChooseName, tvExperienceTime, tvRealTime;
    private RecyclerView rvChooseCourse;
    private ChooseExperienceCourseAdapter courseAdapter;
    private Button btnConfirm;
    /**
     * Optional; when null, confirming only dismisses the dialog.
     */
    private OnConfirmListener onConfirmListener;

    /**
     * Returns this so calls can be chained between newInstance and show.
     */
    public DialogChooseCourse setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public static DialogChooseCourse newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("storeId", id);
        DialogChooseCourse fragment = new DialogChooseCourse();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Always shows under TAG and returns this for chaining.
     */
    public DialogChooseCourse show(FragmentManager fragmentManager) {
        super.show(fragmentManager, TAG);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogCommon);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog and its window exist by then, so it can be pinned
        // full-width to the bottom with content height.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;//可设置dialog的位置
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度设为屏幕
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度设置为内容的高度
        dialogWindow.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_choose_course, container, false);
        // initView must run before getData, because getData reads the page number from
        // courseAdapter.
        initView();
        getData();
        return view;
    }

    private void initView() {
        SmartRefreshLayout srlCourse = view.findViewById(R.id.srl_course);
        tvExperiencePrice = view.findViewById(R.id.tv_experience_price);
        tvRealPrice = view.findViewById(R.id.tv_real_price);
        tvChooseName = view.findViewById(R.id.tv_choose_name);
        rvChooseCourse = view.findViewById(R.id.rv_choose_course);
        tvExperienceTime = view.findViewById(R.id.tv_experience_time);
        tvRealTime = view.findViewById(R.id.tv_real_time);
        btnConfirm = view.findViewById(R.id.btn_confirm);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择课程进行确认操作
                if (courseAdapter.getChooseIndex() == -1) {
                    // getChooseIndex stays -1 until a chip is tapped, since initView resets the
                    // choice with singleChoose(-1).
                    ToastUtils.showLong("请选择预约课程");
                    return;
                }
                // The adapter still holds the chosen item after dismiss, so reading it afterwards
                // works.
                dismiss();
                AppointmentCourseBean item = courseAdapter.getChooseItem();
                if (onConfirmListener != null) onConfirmListener.onConfirm(item);
            }
        });
        // ROW with WRAP lets course chips flow onto new lines as widths allow.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(ctx, FlexDirection.ROW, FlexWrap.WRAP);
        rvChooseCourse.setLayoutManager(flexboxLayoutManager);
        courseAdapter = new ChooseExperienceCourseAdapter();
        rvChooseCourse.setAdapter(courseAdapter);

        // 关闭下拉刷新，只支持加载更多
        srlCourse.setEnableRefresh(false);
        // Each pull-up requests the next page of 50.
        srlCourse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        courseAdapter.attachToRefreshLayout(srlCourse);
        courseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 选择课程，并设置对应的内容
                courseAdapter.singleChoose(position);
                // The item is read after singleChoose so the labels always describe the current
                // choice.
                AppointmentCourseBean item = courseAdapter.getItem(position);
                tvExperiencePrice.setText(MyAppUtils.getPrice(item.getExperience_price()));
                // The regular price is struck through to set it against the experience price shown
                // above.
                SpanUtils.with(tvRealPrice).append(MyAppUtils.getPrice(item.getPrice())).setStrikethrough().create();
                tvChooseName.setText("已选择:" + item.getName());
                // Both durations are shown in minutes, the experience length and the full course
                // length.
                tvExperienceTime.setText(item.getExperience_duration() + "分钟");
                tvRealTime.setText(item.getTotal_course_min() + "分钟");
            }
        });
        // Starts with no selection, so confirming before a tap shows the prompt.
        courseAdapter.singleChoose(-1);
    }

    /**
     * Always passes true to getNowPage and loadSuccess, so even the first call from onCreateView
     * uses the load-more path and results are appended.
     */
    private void getData() {
        Bundle arguments = getArguments();
        String storeId = arguments.getString("storeId");
        OkGoUtils.getInstance().getAppointmentCourse(storeId, courseAdapter.getNowPage(true), 50, new OkGoStringCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                courseAdapter.loadSuccess(true, result);
            }

            @Override
            public void onFailed(int err_code, String msg, String result) {
                // On failure the adapter is told first, then the server message is shown.
                courseAdapter.loadFailed();
                ToastUtils.showLong(msg);
            }
        });
    }


    /**
     * Receives the chosen course once the dialog has been dismissed.
     */
    public interface OnConfirmListener {
        void onConfirm(AppointmentCourseBean item);
    }
}
