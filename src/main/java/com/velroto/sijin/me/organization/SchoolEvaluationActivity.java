/*
 * Shows evaluation management in two tabs, "awaiting reply" and "replied", backed by
 * EvaluationManageFragment instances created with index 0 and 1. The caller opens the screen with
 * startSchool, which passes a stores_id, or startTeacher, which passes a teacher_id. The current
 * user's role from UserHelper then decides which of those ids the fragments receive.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.base.BaseLazyLoadAdapter;
import com.velroto.sijin.me.organization.fragment.EvaluationManageFragment;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.CommonTabLayout;

import java.util.ArrayList;

public class SchoolEvaluationActivity extends BaseActivity {

    private TitleBarNormal titleEvaluation;
    private String teacher_id;
    private String stores_id;
    private ViewPager vpEvaluation;
    private CommonTabLayout tabLayout;

    /**
     * Only stores_id is set here, so teacher_id reads as null in onCreate; startTeacher is the
     * reverse.
     */
    public static void startSchool(Context context, String id) {
        Intent intent = new Intent(context, SchoolEvaluationActivity.class);
        intent.putExtra("stores_id", id);
        context.startActivity(intent);
    }

    public static void startTeacher(Context context, String id) {
        Intent intent = new Intent(context, SchoolEvaluationActivity.class);
        intent.putExtra("teacher_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_evaluation);
        teacher_id = getIntent().getStringExtra("teacher_id");
        stores_id = getIntent().getStringExtra("stores_id");
        initViews();
    }

    private void initViews() {
        titleEvaluation = (TitleBarNormal) findViewById(R.id.title_evaluation);
        tabLayout = findViewById(R.id.tab_layout);
        vpEvaluation = (ViewPager) findViewById(R.id.vp_evaluation);

        ArrayList<String> tabList = new ArrayList<>();
        tabList.add("待回复");
        tabList.add("已回复");
        tabLayout.setTabList(tabList);

        ArrayList fragmentList = new ArrayList<>();

        // The branch is chosen by the user's role, not by which extra is present. A teacher
        // receives fragments built from teacher_id, and a school or organization receives
        // fragments built from stores_id. Any other role leaves the list empty, so the pager has
        // no pages under the two tabs.
        if (UserHelper.isTeacher()) {
            fragmentList.add(EvaluationManageFragment.newInstanceTeacher(teacher_id, 0));
            fragmentList.add(EvaluationManageFragment.newInstanceTeacher(teacher_id, 1));
        } else if (UserHelper.isSchool() || UserHelper.isOrganization()) {
            fragmentList.add(EvaluationManageFragment.newInstance(stores_id, 0));
            fragmentList.add(EvaluationManageFragment.newInstance(stores_id, 1));
        }

        // The adapter is set before the tab layout is attached, so the tabs bind to a pager that
        // already has its fragments.
        vpEvaluation.setAdapter(new BaseLazyLoadAdapter<>(fragmentList, getSupportFragmentManager()));
        tabLayout.attachToViewPager(vpEvaluation);

        setBaseLazyLoadViewPager(vpEvaluation);
    }
}
