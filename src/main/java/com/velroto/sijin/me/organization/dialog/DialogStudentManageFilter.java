/*
 * A dropdown dialog pinned near the top of the screen that filters a student list by teacher or by
 * student status, with one header per filter and one list under it. newInstance stores the opening
 * state in the arguments, and onCreateView reads it back, builds both lists and starts a paged
 * teacher fetch. Each fetched first page gets an extra "全部教师" row with an empty id placed first.
 * Tapping a row in either list goes to returnData, which reports the chosen teacher and status
 * together to the listener and closes the dialog. The header taps only switch which list initData
 * shows.
 */
package com.velroto.sijin.me.organization.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.adapter.StudentFilterStatusAdapter;
import com.velroto.sijin.me.organization.adapter.StudentFilterTeacherAdapter;
import com.velroto.sijin.me.organization.javabean.TeacherManageBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.List;

public class DialogStudentManageFilter extends BaseDialogFragment implements View.OnClickListener {
    public static String TAG="student_manage_filter_dialog";

    private TextView tvFilterTeacher,tvFilterStatus;
    private ImageView ivFilterTeacher,ivFilterStatus;
    private LinearLayout llTeacher,llStatus;
    private SmartRefreshLayout srlTeacher;
    private RecyclerView rvStatus;

    /**
     * The selection the dialog opens with: stores_id scopes the teacher query, teacher_id picks
     * the teacher row to highlight, and status is used directly as a row index into the status
     * list.
     */
    private String stores_id,teacher_id;
    private int status;

    private StudentFilterTeacherAdapter teacherAdapter;
    private StudentFilterStatusAdapter statusAdapter;

    /**
     * Values of filterType; they decide which header is highlighted and which of the two lists is
     * visible.
     */
    public static final int FILTER_TYPE_TEACHER=0;
    public static final int FILTER_TYPE_STATUS=1;
    //筛选类别
    private int filterType=FILTER_TYPE_TEACHER;

    /**
     * Returns this so it can be chained after show(...), which also returns the dialog.
     */
    public DialogStudentManageFilter setListener(OnStudentFilterListener listener) {
        this.listener = listener;
        return this;
    }

    //筛选监听器
    public interface OnStudentFilterListener{
        /**
         * teacher_id is the empty string when the "全部教师" row is chosen; status is the tapped row's
         * position in the status list.
         */
        void onFilter(String teacher_id,String teacher_name,int status);
    }

    /**
     * While this is null, returnData does nothing, so tapping a row neither reports a choice nor
     * closes the dialog.
     */
    private OnStudentFilterListener listener;

    /**
     * locationY is the screen Y the dialog's top should line up with; every value goes into the
     * arguments bundle rather than fields, so onStart and onCreateView read it from there.
     */
    public static DialogStudentManageFilter newInstance(int locationY,int filterType,String store_id,String teacher_id,int status){
        Bundle args = new Bundle();
        DialogStudentManageFilter dialogFragment = new DialogStudentManageFilter();
        args.putInt("locationY",locationY);
        args.putString("stores_id",store_id);
        args.putString("teacher_id",teacher_id);
        args.putInt("status",status);
        args.putInt("filterType",filterType);

        dialogFragment.setArguments(args);
        return dialogFragment;

    }

    public DialogStudentManageFilter show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With top gravity, the window's y offset is the given Y minus the status bar height, e.g.
        // locationY 300 and a status bar 60 high give y = 240.
        int locationY = getArguments().getInt("locationY");
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.TOP;
        attributes.y=locationY-BarUtils.getStatusBarHeight();
        window.setAttributes(attributes);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style has to be set here in onCreate, because the dialog is built afterwards
        // in onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.DialogCommon);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside closes the dialog without calling the listener, so the caller keeps its
        // previous filter.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_student_manage_filter, container, false);

        // These fields must be filled before getTeacherData and initData run below, since both
        // read stores_id, teacher_id and status.
        Bundle arguments = getArguments();
        stores_id=arguments.getString("stores_id");
        teacher_id=arguments.getString("teacher_id");
        status=arguments.getInt("status");
        filterType=arguments.getInt("filterType");

        tvFilterTeacher=view.findViewById(R.id.tv_filter_teacher);
        tvFilterStatus=view.findViewById(R.id.tv_filter_status);
        ivFilterTeacher=view.findViewById(R.id.iv_filter_teacher);
        ivFilterStatus=view.findViewById(R.id.iv_filter_status);
        llTeacher=view.findViewById(R.id.ll_teacher);
        llStatus=view.findViewById(R.id.ll_status);
        RecyclerView rvFilter=view.findViewById(R.id.rv_filter);
        srlTeacher =view.findViewById(R.id.srl_teacher);

        rvStatus =view.findViewById(R.id.rv_status);

        rvFilter.setLayoutManager(new LinearLayoutManager(ctx));
        teacherAdapter=new StudentFilterTeacherAdapter();
        rvFilter.setAdapter(teacherAdapter);
        teacherAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the adapter's chosen index is updated here; returnData reads it back
                // through getChooseIndex.
                teacherAdapter.chooseIndex=position;
                returnData();
            }
        });

        // Pull-to-refresh is switched off, so the list only grows by load-more, and each load-more
        // fetches the next teacher page.
        teacherAdapter.attachToRefreshLayout(srlTeacher);
        srlTeacher.setEnableRefresh(false);
        srlTeacher.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getTeacherData();
            }
        });

        rvStatus.setLayoutManager(new LinearLayoutManager(ctx));
        statusAdapter=new StudentFilterStatusAdapter();
        // The status list comes from a fixed local list, so status must equal the position of the
        // wanted entry in it.
        statusAdapter.setNewData(MyAppUtils.getStudentStatusList());
        statusAdapter.chooseIndex=status;
        statusAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                statusAdapter.chooseIndex=position;
                returnData();

            }
        });
        rvStatus.setAdapter(statusAdapter);

        llTeacher.setOnClickListener(this);
        llStatus.setOnClickListener(this);

        // The fetch is asynchronous, so on first open initData finds no teachers to highlight;
        // onSuccess repeats the same teacher_id match once a page arrives.
        getTeacherData();
        initData();
        return view;
    }

    /**
     * Reports the teacher at the teacher list's chosen index together with the status list's
     * chosen index, whichever list was tapped, so choosing a status keeps the teacher picked
     * earlier. The teacher list must already hold a row at that index.
     */
    private void returnData() {

        List<TeacherManageBean> teacherList=teacherAdapter.getData();

        if (listener!=null){
            int chooseIndex=teacherAdapter.getChooseIndex();

                listener.onFilter(teacherList.get(chooseIndex).getId(),teacherList.get(chooseIndex).getTeacher_name(), statusAdapter.getChooseIndex());

            dismiss();
        }
    }

    private void getTeacherData() {
        // Requests the next page of 20 teachers for the store with an empty search keyword.
        OkGoUtils.getInstance().getTeacherManageList(stores_id,"",teacherAdapter.getNowPage(true), 20, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // An empty list before loadSuccess means this is the first page, so the "全部教师" row
                // is added at index 0 just once, ahead of the real teachers.
                boolean firstPage = teacherAdapter.getData().isEmpty();
                teacherAdapter.loadSuccess(true,data);
                if (firstPage) {
                    TeacherManageBean quanbu = new TeacherManageBean();
                    quanbu.setId("");
                    quanbu.setTeacher_name("全部教师");
                    teacherAdapter.addData(0,quanbu);
                }

                // The match is run again after every page, so a teacher_id that only shows up on a
                // later page still gets highlighted; break keeps the first match.
                List<TeacherManageBean> teacherList=teacherAdapter.getData();
                for (int i=0;i<teacherList.size();i++){
                    if (TextUtils.equals(teacherList.get(i).getId(), teacher_id)){
                        teacherAdapter.singleChoose(i);
                        break;
                    }
                }

                teacherAdapter.notifyDataSetChanged();



            }

            @Override
            public void onFailed(int code, String msg, String failedData) {
                // loadFailed ends the load-more state on the refresh layout, and the server
                // message is shown as a toast.
                teacherAdapter.loadFailed();
                ToastUtils.showLong(msg);
            }
        });


    }



    /**
     * Syncs the headers and lists with filterType: the active header is selected with its arrow at
     * 0 degrees, and the other is deselected with its arrow at 180.
     */
    private void initData() {
       if ( filterType== FILTER_TYPE_TEACHER){
           tvFilterStatus.setSelected(false);
           tvFilterTeacher.setSelected(true);
           ivFilterTeacher.setRotation(0);
           ivFilterStatus.setRotation(180);
           srlTeacher.setVisibility(View.VISIBLE);
           rvStatus.setVisibility(View.GONE);

           List<TeacherManageBean> teacherList=teacherAdapter.getData();

           for (int i=0;i<teacherList.size();i++){
               if (TextUtils.equals(teacherList.get(i).getId(), teacher_id)){
                   teacherAdapter.singleChoose(i);
                   break;
               }

           }
        }else if (filterType== FILTER_TYPE_STATUS){
           ivFilterTeacher.setRotation(180);
           ivFilterStatus.setRotation(0);
           tvFilterStatus.setSelected(true);
           tvFilterTeacher.setSelected(false);
           rvStatus.setVisibility(View.VISIBLE);
           srlTeacher.setVisibility(View.GONE);
           statusAdapter.singleChoose(status);
       }
    }

    @Override
    public void onClick(View v) {
        // A header tap only changes the shown list; nothing is reported until a row in that list
        // is tapped.
        switch (v.getId()){
            case R.id.ll_teacher:
                filterType= FILTER_TYPE_TEACHER;
                initData();
                break;
            case R.id.ll_status:
                filterType= FILTER_TYPE_STATUS;
                initData();
                break;
        }
    }
}
