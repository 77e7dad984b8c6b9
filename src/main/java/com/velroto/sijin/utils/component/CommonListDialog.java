/*
 * Presents a bottom-anchored dialog listing teachers, courses or the teachers of one course,
 * loaded from the server, and hands the picked entry to the caller. A factory method stores the
 * list type and query ids in the arguments. onCreateDialog reads them, builds the matching
 * adapter, attaches it to the SmartRefreshLayout and fires the first request; load-more gestures
 * then request further pages. Each request's success body or failure goes to that adapter. Confirm
 * takes the adapter's chosen row, passes it to the generic OnItemChooseListener and the
 * type-specific listener, then dismisses.
 */
package com.velroto.sijin.utils.component;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.sijin.R;
import com.velroto.sijin.home.javabean.CourseTeacherBean;
import com.velroto.sijin.me.organization.adapter.CourseChooseAdapter;
import com.velroto.sijin.me.organization.adapter.CourseTeacherChooseAdapter;
import com.velroto.sijin.me.organization.adapter.TeacherChooseAdapter;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.me.organization.javabean.TeacherManageBean;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;
import com.velroto.sijin.utils.adapter.BaseSingleChooseBean;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

/**
 * 列表选择控件
 */

public class CommonListDialog extends BaseDialogFragment {

    /**
     * List type kept in the arguments under "type". It picks the adapter, the request and the
     * confirm branch.
     */
    public static final int LIST_COURSE = 1;
    public static final int LIST_TEACHER = 2;
    public static final int LIST_COURSE_TEACHER = 3;
    public static String TAG = "common_list_dialog";


    /**
     * Generic id-and-name callback, fired for every type alongside the type-specific listener. All
     * listeners are read only on confirm.
     */
    private CommonListDialog.OnItemChooseListener listener;
    private CommonListDialog.OnTeacherChooseListener teacherListener;
    private CommonListDialog.OnCourseChooseListener courseListener;
    private CommonListDialog.OnCourseTeacherChooseListener courseTeacherChooseListener;
    private String titleText;
    /**
     * Zero until onCreateDialog reads the arguments. An unknown value leaves every adapter null,
     * so nothing loads and confirm does nothing.
     */
    private int type;
    private BaseSingleChooseAdapter<BaseSingleChooseBean> adapter;
    private TeacherChooseAdapter teacherAdapter;
    private CourseChooseAdapter courseAdapter;
    private CourseTeacherChooseAdapter courseTeacherAdapter;
    /**
     * stores_id filters the teacher and course lists, and course_id the course-teacher list. Each
     * is null for the types whose factory does not set it.
     */
    private String stores_id;
    /**
     * Only read from the arguments for LIST_COURSE, where it selects
     * getCourseManageListNeedFixTime instead of getCourseManageList.
     */
    private boolean need_fix_time;
    private String course_id;

    /**
     * defaultId is handed to the adapter constructor, and the teacher list is queried by
     * stores_id.
     */
    public static CommonListDialog newInstanceTeacher(String store_id, String defaultId) {
        Bundle bundle = new Bundle();
        final CommonListDialog bottomOptionsDialog = new CommonListDialog();
        bundle.putInt("type", LIST_TEACHER);
        bundle.putString("stores_id", store_id);
        bundle.putString("defaultId", defaultId);
        bottomOptionsDialog.setArguments(bundle);
        return bottomOptionsDialog;
    }

    public static CommonListDialog newInstanceCourse(String store_id, String defaultId, boolean need_fix_time) {
        Bundle bundle = new Bundle();
        final CommonListDialog bottomOptionsDialog = new CommonListDialog();
        bundle.putInt("type", LIST_COURSE);
        bundle.putBoolean("need_fix_time", need_fix_time);
        bundle.putString("stores_id", store_id);
        bundle.putString("defaultId", defaultId);
        bottomOptionsDialog.setArguments(bundle);
        return bottomOptionsDialog;
    }

    /**
     * Course teachers are looked up by course_id, and stores_id stays null.
     */
    public static CommonListDialog newInstanceCourseTeacher(String course_id, String defaultId) {
        Bundle bundle = new Bundle();
        final CommonListDialog bottomOptionsDialog = new CommonListDialog();
        bundle.putInt("type", LIST_COURSE_TEACHER);
        bundle.putString("course_id", course_id);
        bundle.putString("defaultId", defaultId);
        bottomOptionsDialog.setArguments(bundle);
        return bottomOptionsDialog;
    }

    public CommonListDialog show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
        return this;
    }

    public CommonListDialog setOptionsSelectChangeListener(CommonListDialog.OnItemChooseListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonListDialog setCourseTeacherChooseListener(CommonListDialog.OnCourseTeacherChooseListener courseTeacherChooseListener) {
        this.courseTeacherChooseListener = courseTeacherChooseListener;
        return this;
    }

    public CommonListDialog setOnCourseListener(OnCourseChooseListener courseListener) {
        this.courseListener = courseListener;
        return this;
    }

    public CommonListDialog setTeacherListener(CommonListDialog.OnTeacherChooseListener teacherListener) {
        this.teacherListener = teacherListener;
        return this;
    }

    public CommonListDialog setTitle(String title) {
        this.titleText = title;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to full width at the bottom and keeps the dialog cancelable.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog and its content are built here instead of in onCreateView, so every view is
        // looked up through the window.
        Dialog dialog = new Dialog(ctx, R.style.DialogCommon);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_list_choose);
        window.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        window.findViewById(R.id.ll_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch runs only while its adapter has a chosen index. With -1 the tap is
                // ignored and the dialog stays open. The bean is read from the adapter's current
                // data at the chosen index.
                if (type == LIST_TEACHER && teacherAdapter.getChooseIndex() != -1) {
                    TeacherManageBean bean = teacherAdapter.getData().get(teacherAdapter.getChooseIndex());
                    if (listener != null) {
                        listener.onOptionsChoose(bean.getId(), bean.getTeacher_name());
                    }
                    if (teacherListener != null) {
                        teacherListener.onTeacherChoose(bean);
                    }
                    dismiss();
                } else if (type == LIST_COURSE && courseAdapter.getChooseIndex() != -1) {
                    CourseManageBean bean = courseAdapter.getData().get(courseAdapter.getChooseIndex());
                    if (listener != null) {
                        listener.onOptionsChoose(bean.getId(), bean.getName());
                    }
                    if (courseListener != null) {
                        courseListener.onCourseChoose(bean);
                    }
                    dismiss();
                } else if (type == LIST_COURSE_TEACHER && courseTeacherAdapter.getChooseIndex() != -1) {
                    CourseTeacherBean bean = courseTeacherAdapter.getData().get(courseTeacherAdapter.getChooseIndex());
                    if (listener != null) {
                        listener.onOptionsChoose(bean.getId(), bean.getTeacher_name());
                    }
                    if (courseTeacherChooseListener != null) {
                        courseTeacherChooseListener.onCourseTeacherChoose(bean);
                    }
                    dismiss();
                }
            }
        });
        // titleText is read once here, so setTitle after creation has no effect.
        TextView tvTitle = window.findViewById(R.id.tv_title);
        tvTitle.setText(titleText);
        SmartRefreshLayout refreshLayout = window.findViewById(R.id.srl_list);
        RecyclerView recyclerView = window.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));

        // Pull-to-refresh is off. The only gesture is load-more, which calls getData with
        // isLoadMore true.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(true);
            }
        });

        // Arguments are read before any adapter or request is set up, because getData branches on
        // type and the requests use the ids.
        Bundle arguments = getArguments();
        type = arguments.getInt("type");
        String defaultId = arguments.getString("defaultId");
        stores_id = arguments.getString("stores_id");
        course_id = arguments.getString("course_id");
        if (type == LIST_TEACHER) {
            // For each type, the adapter gets defaultId, is attached to the refresh layout and has
            // chooseIndex forced to -1 after construction. Confirm stays ignored until chooseIndex
            // changes.
            teacherAdapter = new TeacherChooseAdapter(defaultId);
            teacherAdapter.attachToRefreshLayout(refreshLayout);
            teacherAdapter.chooseIndex = -1;
            recyclerView.setAdapter(teacherAdapter);
        } else if (type == LIST_COURSE) {
            need_fix_time = arguments.getBoolean("need_fix_time");
            courseAdapter = new CourseChooseAdapter(defaultId);
            courseAdapter.chooseIndex = -1;
            courseAdapter.attachToRefreshLayout(refreshLayout);
            recyclerView.setAdapter(courseAdapter);
        } else if (type == LIST_COURSE_TEACHER) {
            courseTeacherAdapter = new CourseTeacherChooseAdapter(defaultId);
            courseTeacherAdapter.attachToRefreshLayout(refreshLayout);
            courseTeacherAdapter.chooseIndex = -1;
            recyclerView.setAdapter(courseTeacherAdapter);
        }
        // First load. It runs only after the adapter exists, because the callbacks and the page
        // lookup use it.
        getData(false);
        return dialog;
    }

    /**
     * Dispatches on type. isLoadMore is false for the first load and true for each load-more.
     */
    protected void getData(boolean isLoadMore) {
        if (type == LIST_TEACHER) {
            getTeacherData(isLoadMore);
        } else if (type == LIST_COURSE) {
            getCourseData(isLoadMore);
        } else if (type == LIST_COURSE_TEACHER) {
            getCourseTeacherData(isLoadMore);
        }
    }

    /**
     * No page or page size is sent for course teachers, yet isLoadMore is still passed on to
     * loadSuccess.
     */
    protected void getCourseTeacherData(boolean isLoadMore) {
        OkGoUtils.getInstance()
                .getCourseTeacher(course_id, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String bodyString, String desc) {
                        courseTeacherAdapter.loadSuccess(isLoadMore, bodyString);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDesc, String errorBody) {
                        // On failure, the error description is shown as a long toast and the
                        // adapter is told the load failed, in that order.
                        ToastUtils.showLong(errorDesc);
                        courseTeacherAdapter.loadFailed();
                    }
                });
    }

    protected void getTeacherData(boolean isLoadMore) {
        // getNowPage(isLoadMore) supplies the page number and 20 is the page size. The empty
        // string argument is passed as is.
        OkGoUtils.getInstance().getTeacherManageList(stores_id, "", teacherAdapter.getNowPage(isLoadMore), 20, new OkGoStringCallback() {
            @Override
            public void onSuccess(String bodyString, String desc) {
                teacherAdapter.loadSuccess(isLoadMore, bodyString);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc, String errorBody) {
                ToastUtils.showLong(errorDesc);
                teacherAdapter.loadFailed();
            }
        });
    }

    protected void getCourseData(boolean isLoadMore) {
        // One callback serves both course requests, since only the request method differs.
        OkGoStringCallback callback = new OkGoStringCallback() {
            @Override
            public void onSuccess(String bodyString, String desc) {
                courseAdapter.loadSuccess(isLoadMore, bodyString);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc, String errorBody) {
                ToastUtils.showLong(errorDesc);
                courseAdapter.loadFailed();
            }
        };
        // The two calls share every argument, including the page from getNowPage and the page size
        // 20. Only the method chosen by need_fix_time differs.
        if (need_fix_time) {
            OkGoUtils.getInstance()
                    .getCourseManageListNeedFixTime(stores_id, 1, "", 0, courseAdapter.getNowPage(isLoadMore), 20, callback);
        } else {
            OkGoUtils.getInstance()
                    .getCourseManageList(stores_id, 1, "", 0, courseAdapter.getNowPage(isLoadMore), 20, callback);
        }

    }

    /**
     * Receives the row id and display name: teacher_name for teacher and course-teacher rows, and
     * name for course rows.
     */
    public interface OnItemChooseListener {
        void onOptionsChoose(String id, String name);
    }

    public interface OnCourseChooseListener {
        void onCourseChoose(CourseManageBean bean);
    }

    public interface OnTeacherChooseListener {
        void onTeacherChoose(TeacherManageBean bean);
    }

    public interface OnCourseTeacherChooseListener {
        void onCourseTeacherChoose(CourseTeacherBean bean);
    }

}
