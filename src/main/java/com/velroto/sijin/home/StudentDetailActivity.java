/*
 * Shows one student's profile for a store. The static start method packs the store id and student
 * id into the launching Intent, and onCreate reads them back and requests the detail record once.
 * The success callback fills the photo, name, teacher and course lines, intro and album, and hides
 * any section that came back empty, so the screen shows only what the server returned. On failure
 * the server message appears as a long toast and no view is changed.
 */
package com.velroto.sijin.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.javabean.StarStudentDetailBean;
import com.velroto.sijin.me.organization.adapter.ShowAlbumAdapter;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.List;

public class StudentDetailActivity extends BaseActivity implements View.OnClickListener {
    private NestedScrollView svContainer;
    private ImageView ivStudent;
    private TextView tvStudentName;
    private TextView tvTeacher;
    private TextView tvCourse;
    private TextView tvStudentIntro;
    private LinearLayout llIntro;
    private LinearLayout llAlbum;
    private RecyclerView rvAlbum;
    private ShowAlbumAdapter showAlbumAdapter;

    /**
     * Both ids travel as string extras under the keys "stores_id" and "id", which onCreate reads
     * back by the same names; renaming a key on only one side makes onCreate send null in the
     * request.
     */
    public static void start(Context context, String stores_id, String id) {
        Intent intent = new Intent(context, StudentDetailActivity.class);
        intent.putExtra("stores_id", stores_id);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_detail);
        // initView must run before the request is made, because the network callback writes into
        // the fields it assigns, including the album adapter.
        initView();

        String stores_id = getIntent().getStringExtra("stores_id");
        String id = getIntent().getStringExtra("id");

        OkGoUtils.getInstance().getStarStudentDetail(stores_id, id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String msg, String data) {
                // The scroll container is made visible only here, so after a failed request it
                // keeps whatever visibility the layout gives it.
                svContainer.setVisibility(View.VISIBLE);
                // The bean is parsed from the callback's msg string, not from data.
                StarStudentDetailBean bean = GsonUtils.fromJson(msg, StarStudentDetailBean.class);
                GlideUtils.loadRoundImg(ivStudent, bean.getImage(), 8);
                tvStudentName.setText(bean.getStudent_name());
                // Each line is a grey label ("教师 " or "课程 ") followed by the value in the view's
                // default colour, because setForegroundColor styles only the span appended just
                // before it.
                SpanUtils.with(tvTeacher).append("教师 ").setForegroundColor(getResources().getColor(R.color.mainGreyTextColor)).append(bean.getTeacher_nick_name()).create();
                SpanUtils.with(tvCourse).append("课程 ").setForegroundColor(getResources().getColor(R.color.mainGreyTextColor)).append(bean.getCourses_name()).create();

                String intro = bean.getSpecialty_desc();
                // A null or empty intro hides the whole intro block instead of showing an empty
                // text view.
                llIntro.setVisibility(TextUtils.isEmpty(intro) ? View.GONE : View.VISIBLE);
                tvStudentIntro.setText(intro);

                List<String> image_list = bean.getImages_list();
                showAlbumAdapter.setNewData(image_list);
                // The adapter always receives the list, even when empty; only the surrounding
                // album block is hidden when there are no images.
                llAlbum.setVisibility(image_list.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailed(int code, String msg, String ext) {
                ToastUtils.showLong(msg);
            }

        });
    }

    private void initView() {
        svContainer = (NestedScrollView) findViewById(R.id.sv_container);
        ivStudent = (ImageView) findViewById(R.id.iv_student);
        tvStudentName = (TextView) findViewById(R.id.tv_student_name);
        tvTeacher = (TextView) findViewById(R.id.tv_teacher);
        tvCourse = (TextView) findViewById(R.id.tv_course);
        tvStudentIntro = (TextView) findViewById(R.id.tv_student_intro);
        llIntro = (LinearLayout) findViewById(R.id.ll_intro);
        llAlbum = (LinearLayout) findViewById(R.id.ll_album);
        rvAlbum = (RecyclerView) findViewById(R.id.rv_album);
        // The album adapter gets the RecyclerView itself and the value 3, and it is attached here
        // so it exists before any response arrives.
        showAlbumAdapter = new ShowAlbumAdapter(this, rvAlbum, 3);
        rvAlbum.setAdapter(showAlbumAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
        }
    }
}
