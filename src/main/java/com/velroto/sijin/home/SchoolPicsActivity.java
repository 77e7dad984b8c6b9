package com.velroto.sijin.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.ShowAlbumAdapter;
import com.velroto.sijin.me.organization.javabean.AlbumManageBean;
import com.velroto.sijin.me.organization.javabean.AlbumManageUploadBean;
import com.velroto.sijin.utils.component.CommonTabLayout;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolPicsActivity extends BaseActivity {

    private RecyclerView rvPics;
    private CommonTabLayout tabLayout;
    private ShowAlbumAdapter manageAdapter;
    private TitleBarNormal titlePics;

    /**
     * Index of the tab selected first; it defaults to 1 and indexes manageBeanList, so the JSON
     * must hold at least that many albums plus one.
     */
    private int defaultIndex;
    private String stores_id;
    /**
     * JSON array of albums; each entry's name is a tab title and its type selects the album in the
     * request.
     */
    private String json;

    public static void start(Context context, String stores_id, String json, int clickTab) {
        Intent intent = new Intent(context, SchoolPicsActivity.class);
        intent.putExtra("clickTab", clickTab);
        intent.putExtra("stores_id", stores_id);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_pics);
        // initView runs first so that tabLayout exists before the tabs are set.
        initView();
        defaultIndex = getIntent().getIntExtra("clickTab", 1);
        stores_id = getIntent().getStringExtra("stores_id");
        json = getIntent().getStringExtra("json");

        // List order sets tab order, so tab index i maps to manageBeanList.get(i) in the click
        // listener.
        List<AlbumManageBean> manageBeanList = JSONArray.parseArray(json, AlbumManageBean.class);
        ArrayList<String> tabList = new ArrayList<>();
        for (AlbumManageBean bean : manageBeanList) {
            tabList.add(bean.getName());
        }
        tabLayout.setTabList(tabList);
        tabLayout.setOnTabClickListener(new CommonTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                getData(manageBeanList.get(index));
            }
        });
        // Selects the starting tab by index; no other call in onCreate loads pictures.
        tabLayout.clickTab(defaultIndex);

    }

    private void initView() {
        titlePics = (TitleBarNormal) findViewById(R.id.title_pics);
        rvPics = (RecyclerView) findViewById(R.id.rv_pics);
        tabLayout = (CommonTabLayout) findViewById(R.id.tablayout_pic);

        // The adapter receives rvPics directly, so no setAdapter call appears in this class.
        manageAdapter = new ShowAlbumAdapter(this, R.layout.item_show_album_2, rvPics, 2);
        manageAdapter.setEmptyView(R.layout.layout_empty_list);

    }

    /**
     * Each tab click shows its own loading dialog and asks for that album's pictures for this
     * store; both outcomes dismiss the dialog.
     */
    private void getData(AlbumManageBean bean) {
        DialogLoading loading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().getSchoolAlbumPicList(stores_id, bean.getType(), new OkGoStringCallback() {
            @Override
            public void onSuccess(String originData, String data) {
                loading.dismiss();
                // The title changes to the album name only after a successful load, so a failed
                // tab keeps the previous title.
                titlePics.setTitle(bean.getName());
                JSONObject jsonObject = JSONObject.parseObject(originData);
                // Only each entry's images_url under "list" is kept, in order; for example, three
                // entries give three URL strings.
                List<AlbumManageUploadBean> uploadBeanList = jsonObject.getJSONArray("list").toJavaList(AlbumManageUploadBean.class);
                List<String> imgList = new ArrayList<>();
                for (AlbumManageUploadBean uploadBean : uploadBeanList) {
                    imgList.add(uploadBean.getImages_url());
                }
                // The new list replaces the previous album's pictures outright.
                manageAdapter.setNewData(imgList);
                manageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String description, String originData) {
                ToastUtils.showLong(description);
                loading.dismiss();
            }
        });
    }
}
