/*
 * Bottom dialog that loads every teacher of one course in a single request and shows them as
 * wrapping chips. The user picks one, and confirm hands that CourseTeacherBean to a
 * ConfirmListener. The course id comes from the newInstance arguments. The response's "list" array
 * is mapped to beans, which replace the adapter data with the selection cleared. Selecting a chip
 * shows its avatar, price and name and enables confirm. There is no paging.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.home.adapter.ChooseCourseTeacherAdapter;
import com.velroto.sijin.home.javabean.CourseTeacherBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class DialogChooseTeacher extends BaseDialogFragment implements View.OnClickListener {
    public static String TAG = "choose_teacher";
    private ImageView ivTeacherHeader;
    private TextView tvTeacherPrice, tvTeacherName;
    private RecyclerView rvChooseTeacher;
    private ChooseCourseTeacherAdapter chooseTeacherAdapter;
    private Button btnConfirmView;
    /**
     * When null, the confirm button does nothing and the dialog stays open.
     */
    private ConfirmListener confirmListener;

    public static DialogChooseTeacher newInstance(String course_id) {
        Bundle args = new Bundle();
        args.putString("course_id", course_id);
        DialogChooseTeacher fragment = new DialogChooseTeacher();
        fragment.setArguments(args);
        return fragment;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogCommon);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, once the dialog window exists, to dock it full-width at the bottom.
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
        View view = inflater.inflate(R.layout.dialog_choose_teacher, container, false);
        initView(view);
        // 进行网络请求,获取教师信息

        String courseId = getArguments().getString("course_id");
        // The request starts after initView, because its callback uses chooseTeacherAdapter, which
        // initView creates.
        OkGoUtils.getInstance().getCourseTeacher(courseId, new OkGoStringCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                // The result is parsed as a JSON object whose "list" array holds the teachers.
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONArray list = jsonObject.getJSONArray("list");
                chooseTeacherAdapter.setNewData(list.toJavaList(CourseTeacherBean.class));
                // Clears the selection after new data so that no stale index points into the new
                // list.
                chooseTeacherAdapter.singleChoose(-1);
            }

            @Override
            public void onFailed(int err_code, String msg, String result) {
                // On failure only the message is shown, and the list keeps its previous content.
                ToastUtils.showLong(msg);
            }
        });
        return view;
    }

    private void initView(View view) {
        ivTeacherHeader = view.findViewById(R.id.iv_teacher_header);
        tvTeacherPrice = view.findViewById(R.id.tv_teacher_price);
        tvTeacherName = view.findViewById(R.id.tv_teacher_name);
        rvChooseTeacher = view.findViewById(R.id.rv_choose_teacher);
        chooseTeacherAdapter = new ChooseCourseTeacherAdapter();
        // ROW with WRAP lets teacher chips flow onto new lines.
        rvChooseTeacher.setLayoutManager(new FlexboxLayoutManager(ctx, FlexDirection.ROW, FlexWrap.WRAP));
        rvChooseTeacher.setAdapter(chooseTeacherAdapter);
        btnConfirmView = view.findViewById(R.id.btn_confirm);
        btnConfirmView.setOnClickListener(this);
        chooseTeacherAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 选中item
                chooseTeacherAdapter.singleChoose(position);
                // The avatar view is made visible only here, once a teacher is picked.
                ivTeacherHeader.setVisibility(View.VISIBLE);
                // Confirm is enabled here on the first pick.
                btnConfirmView.setEnabled(true);
                CourseTeacherBean item = chooseTeacherAdapter.getItem(position);
                // Loads the teacher image with rounded corners, passing 4 as the rounding
                // argument.
                GlideUtils.loadRoundImg(ivTeacherHeader, item.getImage(), 4);
                tvTeacherPrice.setText(MyAppUtils.getPrice(item.getPrice()));
                tvTeacherName.setText(item.getNick_name());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener.
        if (v.getId() == R.id.btn_confirm) {
            if (confirmListener == null) return;
            int chooseIndex = chooseTeacherAdapter.getChooseIndex();
            // A negative index means nothing is chosen yet, so the click is ignored silently.
            if (chooseIndex < 0) return;
            CourseTeacherBean item = chooseTeacherAdapter.getItem(chooseIndex);
            // Guards against getItem returning null for the stored index.
            if (item == null) {
                ToastUtils.showLong("未获取到选中的教师信息");
                return;
            }
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed.
            dismiss();
            confirmListener.confirm(item);
        }
    }

    /**
     * Receives the chosen teacher after the dialog has been dismissed.
     */
    public interface ConfirmListener {
        void confirm(CourseTeacherBean item);
    }
}
