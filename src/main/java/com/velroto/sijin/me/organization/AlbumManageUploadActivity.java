/*
 * Shows one type of a store's album as a two-column photo grid and lets the user delete photos or
 * add new ones, up to nine in total. onCreate reads the extras, builds the views, then calls
 * getData, which loads the list, sets nowPicNum and decides whether the upload button shows.
 * Adding photos runs from onClick through the picker into uploadPic, which uploads the files,
 * registers the returned strings with addSchoolAlbum and then calls getData again. The dialog
 * field is shown in onClick and closed by whichever picker or upload callback ends the flow.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.component.Grid2SpanDecoration;
import com.velroto.sijin.me.organization.adapter.AlbumManageUploadAdapter;
import com.velroto.sijin.me.organization.javabean.AlbumManageUploadBean;
import com.velroto.sijin.utils.component.BaseDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;
import com.velroto.sijin.utils.picutils.PicUtils;

import java.util.List;

public class AlbumManageUploadActivity extends BaseActivity implements View.OnClickListener{

    private TitleBarNormal titleAlbum;
    private RecyclerView rvAlbum;
    private AlbumManageUploadAdapter albumManageUploadAdapter;
    /**
     * Read from the intent and sent with every list, add and delete request, so it must be set
     * before getData runs.
     */
    private String stores_id;
    private TextView tvUpload;
    private int type;
    /**
     * Count of photos currently shown: set from the list size in getData and lowered by one on
     * each successful delete, it sets how many more photos the picker allows.
     */
    private int nowPicNum;
    /**
     * Loading dialog shared by the whole upload flow; it is created in onClick and dismissed in
     * the picker cancel or in any upload or register callback.
     */
    private BaseDialog dialog;

    /**
     * type is passed unchanged to both the list and add requests, so one screen only ever shows
     * and adds photos of that type.
     */
    public static void start(Context context,String stores_id,String title,int type) {
        Intent starter = new Intent(context, AlbumManageUploadActivity.class);
        starter.putExtra("type",type);
        starter.putExtra("title",title);
        starter.putExtra("stores_id",stores_id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_manage_upload);
        type = getIntent().getIntExtra("type",0);
        String title = getIntent().getStringExtra("title");
        stores_id = getIntent().getStringExtra("stores_id");
        initView();
        // getData needs tvUpload, which initView finds, so the order of these two calls matters.
        getData();
        titleAlbum.setTitle(title);
    }

    private void initView() {
        titleAlbum = findViewById(R.id.title_album);
        rvAlbum = findViewById(R.id.rv_album);
        rvAlbum.setLayoutManager(new GridLayoutManager(this,2));
        rvAlbum.addItemDecoration(new Grid2SpanDecoration());
        albumManageUploadAdapter = new AlbumManageUploadAdapter();

        albumManageUploadAdapter.addChildClickViewIds(R.id.rl_delete);
        albumManageUploadAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A separate loading dialog for each delete, so a delete does not share the upload
                // dialog field.
                BaseDialog dialogLoading = BaseDialog.showDialog(AlbumManageUploadActivity.this);
                OkGoUtils.getInstance().deleteSchoolAlbum(stores_id,albumManageUploadAdapter.getItem(position).getId(),
                        new OkGoStringCallback() {
                            @Override
                            public void onSuccess(String result, String msg) {
                                dialogLoading.dismiss();
                                // The item is removed locally rather than by reloading the list,
                                // so the count below must be lowered by hand to keep the picker
                                // limit right.
                                albumManageUploadAdapter.getData().remove(position);
                                albumManageUploadAdapter.notifyDataSetChanged();
                                nowPicNum = nowPicNum - 1;
                                if (nowPicNum < 9) {
                                    tvUpload.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailed(int code, String msg, String result) {
                                dialogLoading.dismiss();
                                ToastUtils.showLong(msg);
                            }
                        });

            }
        });
        rvAlbum.setAdapter(albumManageUploadAdapter);
        albumManageUploadAdapter.setEmptyView(R.layout.layout_empty_list);
        tvUpload = findViewById(R.id.tv_upload);
        tvUpload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_upload) {
            // The dialog stays open while the picker is up and is dismissed only by a later
            // callback.
            dialog = BaseDialog.showDialog(this);
            // The picker allows only the free slots left, for example 6 photos shown gives 9 - 6 =
            // 3.
            PicUtils.choosePic(this, 9-nowPicNum, new PicUtils.OnPicListChooseListener() {
                @Override
                public void onResult(List<String> photos) {
                    uploadPic(photos);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
        }
    }

    private void uploadPic(List<String> photo) {
        PicUtils.uploadPicList(photo, new PicUtils.OnUploadPicListListener() {
            @Override
            public void onUpLoadSuccess(List<String> result) {
                // The uploaded file results are sent as one JSON array string, and the grid is
                // reloaded only after the server accepts them.
                OkGoUtils.getInstance().addSchoolAlbum(stores_id, type, JSONArray.toJSONString(result),
                        new OkGoStringCallback() {
                            @Override
                            public void onSuccess(String result1, String msg) {
                                dialog.dismiss();
                                //重新加载照片列表
                                getData();
                            }

                            @Override
                            public void onFailed(int code, String msg, String result) {
                                dialog.dismiss();
                                ToastUtils.showLong(msg);
                            }
                        });
            }

            @Override
            public void onUpLoadFail(int code, String msg, String result) {
                dialog.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }

    private void getData() {
        // The button is hidden while loading and shown again only on success with fewer than nine
        // photos, so it stays hidden if the request fails.
        tvUpload.setVisibility(View.GONE);
        OkGoUtils.getInstance().getSchoolAlbumPicList(stores_id,type,new OkGoStringCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                JSONArray jsonArray = JSONObject.parseObject(result).getJSONArray("list");
                List<AlbumManageUploadBean> list = jsonArray.toJavaList(AlbumManageUploadBean.class);
                albumManageUploadAdapter.setNewData(list);
                albumManageUploadAdapter.notifyDataSetChanged();
                nowPicNum = list.size();
                // Nine or more photos hides the upload button, so the picker is never opened with
                // a limit of zero or less.
                if (nowPicNum >= 9) {
                    tvUpload.setVisibility(View.GONE);
                } else {
                    tvUpload.setVisibility(View.VISIBLE);
                }
                // Tells other screens subscribed to the "update_album" event that the album
                // changed; it fires after every successful load, the first one included.
                BusUtils.post("update_album","");
            }

            @Override
            public void onFailed(int code, String msg, String result) {
                ToastUtils.showLong(msg);
            }
        });
    }
}
