/*
 * Lists the album categories of one organization in a two-column grid and opens the upload screen
 * for a tapped category. The list is loaded in onCreate and reloaded whenever an "update_album"
 * bus event arrives while the activity is registered, from onStart until onDestroy.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.component.Grid2SpanDecoration;
import com.velroto.sijin.me.organization.adapter.AlbumManageAdapter;
import com.velroto.sijin.me.organization.javabean.AlbumManageBean;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.List;

/**
 * 相册管理
 */
public class AlbumManageActivity extends BaseActivity {

    /**
     * 所属机构
     */
    private String stores_id;


    private RecyclerView rvAlbum;
    private AlbumManageAdapter albumManageAdapter;


    public static void start(Context context, String stores_id) {
        Intent starter = new Intent(context, AlbumManageActivity.class);
        starter.putExtra("stores_id", stores_id);
        context.startActivity(starter);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onDestroy; only while registered does the "update_album"
        // handler run.
        BusUtils.register(this);
    }


    /**
     * The tag payload is ignored; any "update_album" post triggers a full reload.
     */
    @BusUtils.Bus(tag = "update_album")
    public void onUpdate(String tag) {
        getData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_manage);

        stores_id = getIntent().getStringExtra("stores_id");

        initView();
        getData();
    }


    /**
     * Fetches the organization's album types and replaces the adapter data with the "list" array;
     * a failure only shows the message and keeps the current list.
     */
    private void getData() {
        OkGoUtils.getInstance().getSchoolAlbumTypeList(stores_id, new OkGoStringCallback() {

            @Override
            public void onSuccess(String result, String method) {
                JSONObject object = JSONObject.parseObject(result);
                JSONArray jsonArray = object.getJSONArray("list");
                // Each element becomes an AlbumManageBean whose name and type are later passed to
                // the upload screen.
                List<AlbumManageBean> data = jsonArray.toJavaList(AlbumManageBean.class);
                albumManageAdapter.setNewData(data);
            }


            @Override
            public void onFailed(int errorCode, String errorMsg, String method) {
                ToastUtils.showLong(errorMsg);
            }
        });
    }


    private void initView() {
        rvAlbum = findViewById(R.id.rv_album);

        rvAlbum.setLayoutManager(new GridLayoutManager(this, 2));
        rvAlbum.addItemDecoration(new Grid2SpanDecoration());
        albumManageAdapter = new AlbumManageAdapter();
        rvAlbum.setAdapter(albumManageAdapter);

        albumManageAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped category's name and type, together with the organization id, are what
                // AlbumManageUploadActivity receives.
                AlbumManageBean item = albumManageAdapter.getItem(position);
                AlbumManageUploadActivity.start(AlbumManageActivity.this,
                        stores_id, item.getName(), item.getType());
            }
        });
    }
}
