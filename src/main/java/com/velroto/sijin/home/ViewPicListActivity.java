/*
 * A full-screen image viewer. start passes a list of image URLs and a starting index, and onCreate
 * builds one zoomable PhotoView per URL, starts loading each through Glide, and pages through them
 * in a ViewPager. A page label shows the current position and total and is refreshed whenever a
 * page is selected; the back bar finishes the activity.
 */
package com.velroto.sijin.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.photoview.PhotoView;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.adapter.ViewPicListAdapter;
import com.velroto.sijin.home.component.PhotoViewPager;

import java.util.ArrayList;

public class ViewPicListActivity extends BaseActivity implements View.OnClickListener {
    private PhotoViewPager vpPic;
    private LinearLayout llBack;
    private TextView tvPage;

    public static void start(Context context, ArrayList<String> picList, int position) {
        Intent intent = new Intent(context, ViewPicListActivity.class);
        intent.putExtra("picList", picList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pic_list);
        // Black status bar with light icons, to match the dark viewer.
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.black).init();

        initView();
        ArrayList<String> picList = getIntent().getStringArrayListExtra("picList");
        int position = getIntent().getIntExtra("position", 0);

        // The label is set before paging starts, because selecting the first page on a fresh
        // adapter may not trigger onPageSelected.
        setText(position, picList.size());


        // Every view is created and its load started up front, one per URL, so memory use grows
        // with the size of the list.
        ArrayList<PhotoView> views = new ArrayList<>();
        for (String s : picList) {
            PhotoView photoView = new PhotoView(this);
            Glide.with(this).load(s).into(photoView);
            views.add(photoView);
        }
        ViewPicListAdapter viewPicListAdapter = new ViewPicListAdapter(views);
        vpPic.setAdapter(viewPicListAdapter);
        vpPic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setText(i, picList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The jump to the requested page happens after the adapter and listener are in place, so a
        // non-zero start also refreshes the label through onPageSelected.
        vpPic.setCurrentItem(position);
    }

    //    1/9
    private void setText(int position, int size) {
        // The zero-based index is shown one-based: index 4 of 9 gives "5/9". With one image or
        // none the label is blank, since there is nothing to page.
        if (size <= 1) {
            tvPage.setText("");
        } else {
            tvPage.setText((position + 1) + "/" + size);
        }
    }

    private void initView() {
        vpPic = (PhotoViewPager) findViewById(R.id.vp_pic);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        tvPage = (TextView) findViewById(R.id.tv_page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
