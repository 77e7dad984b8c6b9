/*
 * Shows a teacher's profile for a store. start passes the store id and teacher id, and onCreate
 * keeps them in fields and requests the detail once. The success callback fills the header, name,
 * position, intro, skill tags, course list, evaluation list and album, hiding each list section
 * except the tags when its list is empty. The kept ids are reused by the "more evaluations" link,
 * tapping a course opens its course detail, and a failed request only shows the server message as
 * a toast.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.adapter.CourseEvaluationAdapter;
import com.velroto.sijin.home.adapter.SchoolHotCourseAdapter;
import com.velroto.sijin.home.javabean.EvaluationBean;
import com.velroto.sijin.home.javabean.StarTeacherDetailBean;
import com.velroto.sijin.me.organization.adapter.ShowAlbumAdapter;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.utils.adapter.BaseStringAdapter;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.List;

public class TeacherDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvName;
    private ImageView ivHeader;
    private RecyclerView rvTags;
    private TextView tvPosition;
    private LinearLayout llEvaluation;
    private RecyclerView rvEvaluation;
    private CourseEvaluationAdapter evaluationAdapter;
    private LinearLayout llTeacherCourse;
    private RecyclerView rvCourse;

    private BaseStringAdapter tagAdapter;
    private SchoolHotCourseAdapter courseAdapter;
    private LinearLayout llIntro;
    private TextView tvIntro;
    private RecyclerView rvAlbum;
    private ShowAlbumAdapter showAlbumAdapter;

    /**
     * Both ids are set in onCreate from the Intent and read later in onClick, so the evaluation
     * list is opened with the same ids as the detail request.
     */
    private String teacherId;
    private String stores_id;
    private LinearLayout llAlbum;

    /**
     * The extras are read back under the same "id" and "stores_id" keys in onCreate, so the keys
     * must match on both sides.
     */
    public static void start(Context context, String stores_id, String id) {
        Intent intent = new Intent(context, TeacherDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("stores_id", stores_id);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_detail);

        // Views and adapters are created before the ids are read and the request is sent, so both
        // the callback and the click handler find them assigned.
        initView();

        teacherId = getIntent().getStringExtra("id");
        stores_id = getIntent().getStringExtra("stores_id");

        OkGoUtils.getInstance().getStarTeacherDetail(stores_id, teacherId, new OkGoStringCallback() {
            @Override
            public void onSuccess(String msg, String data) {
                // The bean is parsed from the callback's msg string, not from data.
                StarTeacherDetailBean bean = GsonUtils.fromJson(msg, StarTeacherDetailBean.class);
                // The header image is loaded with a corner argument of 8, the same value used on
                // the student detail screen.
                GlideUtils.loadRoundImg(ivHeader, bean.getImage(), 8);
                tvName.setText(bean.getNick_name());
                tvPosition.setText(bean.getPosition());
                String intro = bean.getDescription();
                // A null or empty description hides the whole intro block.
                llIntro.setVisibility(TextUtils.isEmpty(intro) ? View.GONE : View.VISIBLE);
                tvIntro.setText(intro);

                // Skill tags have no visibility toggle, so an empty list just leaves the tag row
                // empty.
                tagAdapter.setNewData(bean.getSkills());

                List<CourseManageBean> class_ids = bean.getClass_ids();
                // The adapter receives the list first, and the course section is then shown only
                // when it holds at least one course.
                courseAdapter.setNewData(class_ids);
                if (class_ids.isEmpty()) {
                    llTeacherCourse.setVisibility(View.GONE);
                } else {
                    llTeacherCourse.setVisibility(View.VISIBLE);
                }

                List<EvaluationBean> comment_list = bean.getComment_list();
                // Evaluations follow the same pattern: the block is hidden when the comment list
                // is empty.
                evaluationAdapter.setNewData(comment_list);
                if (comment_list.isEmpty()) {
                    llEvaluation.setVisibility(View.GONE);
                } else {
                    llEvaluation.setVisibility(View.VISIBLE);
                }

                List<String> image_list = bean.getImages_list();
                showAlbumAdapter.setNewData(image_list);
                // The album block is hidden when there are no images; the adapter still receives
                // the empty list.
                llAlbum.setVisibility(image_list.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailed(int code, String msg, String ext) {
                ToastUtils.showLong(msg);
            }
        });

    }


    private void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        ivHeader = (ImageView) findViewById(R.id.iv_header);
        rvTags = (RecyclerView) findViewById(R.id.rv_tags);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        llEvaluation = (LinearLayout) findViewById(R.id.ll_evaluation);
        // This view is needed only for its click listener, so it is kept as a local variable
        // rather than a field.
        TextView tvMoreEvaluation = (TextView) findViewById(R.id.tv_more_evaluation);
        tvMoreEvaluation.setOnClickListener(this);
        rvEvaluation = (RecyclerView) findViewById(R.id.rv_evaluation);
        llTeacherCourse = (LinearLayout) findViewById(R.id.ll_teacher_course);
        llIntro = (LinearLayout) findViewById(R.id.ll_intro);
        rvCourse = (RecyclerView) findViewById(R.id.rv_course);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        rvAlbum = (RecyclerView) findViewById(R.id.rv_album);
        llAlbum = (LinearLayout) findViewById(R.id.ll_album);

        // A row-direction Flexbox with wrapping lets tags flow onto new lines instead of scrolling
        // in one long row.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP);
        rvTags.setLayoutManager(flexboxLayoutManager);
        tagAdapter = new BaseStringAdapter(R.layout.item_home_tag);
        rvTags.setAdapter(tagAdapter);

        evaluationAdapter = new CourseEvaluationAdapter();
        rvEvaluation.setLayoutManager(new LinearLayoutManager(this));
        rvEvaluation.setAdapter(evaluationAdapter);

        courseAdapter = new SchoolHotCourseAdapter();
        courseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up by position in the adapter's current data, so it always
                // matches the list set by the last response.
                CourseDetailActivity.start(TeacherDetailActivity.this, courseAdapter.getItem(position).getCourses_id());
            }
        });
        rvCourse.setLayoutManager(new LinearLayoutManager(this));
        rvCourse.setAdapter(courseAdapter);

        // The album adapter receives its RecyclerView and the value 3; unlike the other lists, no
        // layout manager is set on it here.
        showAlbumAdapter = new ShowAlbumAdapter(this, rvAlbum, 3);
        rvAlbum.setAdapter(showAlbumAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_evaluation:
                // Opens the teacher variant of the evaluation list with the stored store and
                // teacher ids.
                MoreUserEvaluationActivity.startTeacher(this, stores_id, teacherId);
                break;
        }
    }
}
