/*
 * Shows one teacher's profile fetched from the server and lets the user open the editor or that
 * teacher's schedule. start() passes the teacher id as the "id" extra. onCreate builds the views
 * first, then reads that id and calls getData, whose success callback fills every field and list
 * and stores the parsed bean. The stored bean also acts as a readiness flag: the schedule button
 * does nothing until a load has succeeded. The activity also listens on the "update_teacher" bus
 * tag and reloads when the reported id matches its own.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.ShowAlbumAdapter;
import com.velroto.sijin.me.organization.javabean.AddTeacherBean;
import com.velroto.sijin.me.teacher.CourseTimeTableActivity;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseStringAdapter;
import com.velroto.sijin.utils.component.CommonItemNew;
import com.velroto.sijin.utils.component.NotClickableRecyclerView;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师管理详情
 */
public class TeacherManageDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Teacher id read from the launching intent; used for the fetch, for filtering bus events, and
     * passed on to the editor and the schedule screen.
     */
    private String id;  // 老师id
    private ScrollView svContainer;
    private TitleBarNormal titleDetail;
    private CircleImageView ivHeader;   // 头像
    private Button btnGoTimeTable;  // 排期
    // 老师信息
    private CommonItemNew itemRealName, itemNickName, itemSex, itemPhone, itemIdCard, itemTeacherLevel, itemTeacherPosition;
    private TextView tvSkills, tvCourses, tvIntro;
    private NotClickableRecyclerView rvSkills, rvCourses;   // 技能、开设的课程
    private BaseStringAdapter skillsAdapter, showCourseAdapter;
    private RecyclerView rvAlbum;   // 相册
    private ShowAlbumAdapter showAlbumAdapter;

    /**
     * Last successfully parsed response; it stays null until the first load succeeds, and onClick
     * relies on that.
     */
    private AddTeacherBean addTeacherBean;

    /**
     * Puts the id under the "id" extra key, the same key onCreate reads back.
     */
    public static void start(Context c, String id) {
        Intent i = new Intent(c, TeacherManageDetailActivity.class);
        i.putExtra("id", id);
        c.startActivity(i);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes this instance to bus events such as update_teacher; the matching unregister
        // is in onDestroy.
        BusUtils.register(this);
    }

    /**
     * Receives the id of a teacher reported as updated. TextUtils.equals also treats two nulls as
     * equal. Any other id is ignored, so only this teacher's page refetches.
     */
    @BusUtils.Bus(tag = "update_teacher")
    public void onUpdateTeacher(String teacherId) {
        if (TextUtils.equals(id, teacherId)) {
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_manage_detail);
        // Views must exist before getData runs, because its callback writes straight into them;
        // the id is read before the fetch that needs it.
        initView();

        id = getIntent().getStringExtra("id");
        getData();
    }

    private void initView() {
        svContainer = findViewById(R.id.sv_container);
        titleDetail = findViewById(R.id.title_detail);
        // The right title action opens the editor for this same teacher id, with an empty string
        // as the second argument.
        titleDetail.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTeacherActivity.start(TeacherManageDetailActivity.this, id, "");
            }
        });
        ivHeader = findViewById(R.id.iv_teacher);
        btnGoTimeTable = findViewById(R.id.btn_go_time_table);
        btnGoTimeTable.setOnClickListener(this);
        itemRealName = findViewById(R.id.item_real_name);
        itemNickName = findViewById(R.id.item_nick_name);
        itemSex = findViewById(R.id.item_sex);
        itemPhone = findViewById(R.id.item_phone);
        itemIdCard = findViewById(R.id.item_id_card);
        itemTeacherLevel = findViewById(R.id.item_teacher_level);
        itemTeacherPosition = findViewById(R.id.item_teacher_position);
        tvSkills = findViewById(R.id.tv_skills);
        rvSkills = findViewById(R.id.rv_skills);
        // Skill strings are shown as tags in a flexbox layout rather than in a fixed grid.
        rvSkills.setLayoutManager(new FlexboxLayoutManager(this, 1, 1));
        skillsAdapter = new BaseStringAdapter(R.layout.item_school_show_set_tag);
        rvSkills.setAdapter(skillsAdapter);
        tvCourses = findViewById(R.id.tv_courses);
        rvCourses = findViewById(R.id.rv_courses);
        rvCourses.setLayoutManager(new FlexboxLayoutManager(this, 1, 1));
        showCourseAdapter = new BaseStringAdapter(R.layout.item_school_show_set_tag);
        rvCourses.setAdapter(showCourseAdapter);
        tvIntro = findViewById(R.id.tv_intro);
        rvAlbum = findViewById(R.id.rv_album);
        // ShowAlbumAdapter takes the RecyclerView and the value 3 directly; rvAlbum gets no
        // adapter or layout manager set in this class.
        showAlbumAdapter = new ShowAlbumAdapter(this, rvAlbum, 3);
    }

    /**
     * Each successful response rewrites the page's fields and lists, so calling this again from
     * the bus handler refreshes the page in place.
     */
    private void getData() {
        OkGoUtils.getInstance().getTeacherManageInfo(id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                // The content container and the right title action are only revealed after a
                // successful load; on failure, only a toast appears.
                svContainer.setVisibility(View.VISIBLE);
                titleDetail.setRightType(1);
                // Replaces the stored bean, so onClick reads the real name from the latest copy.
                addTeacherBean = GsonUtils.fromJson(response, AddTeacherBean.class);
                // 头像
                GlideUtils.loadHeaderImage(ivHeader, addTeacherBean.getImage());
                // 真实姓名
                itemRealName.setDetail(addTeacherBean.getReal_name());
                // 昵称
                itemNickName.setDetail(addTeacherBean.getNick_name());
                // 电话
                itemPhone.setDetail(addTeacherBean.getPhone());
                // 身份证
                itemIdCard.setDetail(addTeacherBean.getId_card());
                // 职位
                itemTeacherPosition.setDetail(addTeacherBean.getPosition());
                // 性别
                if (addTeacherBean.getSex() == 1 || addTeacherBean.getSex() == 2) {
                    // Only sex codes 1 and 2 are turned into text. Any other value leaves the row
                    // unchanged, including text left from an earlier load.
                    itemSex.setDetail(MyAppUtils.getSex(addTeacherBean.getSex()));
                }
                // 老师星级
                itemTeacherLevel.setDetail(MyAppUtils.getTeacherLevelList().get(addTeacherBean.getC_level() - 1));
                // 老师技能
                List<String> tempSkillsList = addTeacherBean.getSkills();
                // The server's skill list is handed over as is, and the explicit notify forces a
                // redraw.
                skillsAdapter.setNewData(tempSkillsList);
                skillsAdapter.notifyDataSetChanged();
                // 老师开设的课程
                List<AddTeacherBean.ClassIdsBean> tempCoursesList = addTeacherBean.getClass_ids();
                // Each course becomes one text tag made of the name, five spaces, the price plus
                // 元, four spaces, then courses_price plus 元. For example, name "Piano", price 100
                // and courses_price 150 give "Piano     100元    150元".
                if (!tempCoursesList.isEmpty()) {
                    List<String> tempShowCoursesList = new ArrayList<>();
                    for (AddTeacherBean.ClassIdsBean tempCourseBean : tempCoursesList) {
                        tempShowCoursesList.add(tempCourseBean.getCourses_name() + "     "
                                + tempCourseBean.getPrice() + "元    "
                                + tempCourseBean.getCourses_price() + "元");
                    }
                    showCourseAdapter.setNewData(tempShowCoursesList);
                } else {
                    // An empty course list still replaces the adapter data, so tags from a
                    // previous load disappear.
                    showCourseAdapter.setNewData(new ArrayList<String>());
                }
                // 简介
                tvIntro.setText(addTeacherBean.getDescription());
                // 相册
                showAlbumAdapter.setNewData(addTeacherBean.getImages_list());
            }

            @Override
            public void onFailed(int code, String msg, String rawData) {
                // Only shows the server message. Existing content and addTeacherBean are left as
                // they were, so a failed reload keeps the old page on screen.
                ToastUtils.showLong(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks until a load has succeeded, since the schedule screen is given the
        // teacher's real name from the bean.
        if (addTeacherBean == null) return;
        switch (view.getId()) {
            case R.id.btn_go_time_table:    // 排期
                // Opens the schedule for this single teacher, passing the id and the display name.
                CourseTimeTableActivity.startSingleTeacher(
                        this, id, addTeacherBean.getReal_name());
                break;
        }
    }

}
