/*
 * Collects a short text and an album of pictures for the student whose id comes in the intent, and
 * submits them. Saving first uploads the album through PicUtils, then sends the text, the returned
 * picture paths as a JSON array, and the id in one request. On success an "update_student" bus
 * event carrying the id is posted before the screen closes.
 */
package com.velroto.sijin.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.component.Grid3SpanDecoration;
import com.velroto.sijin.me.organization.adapter.AddAlbumAdapter;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;
import com.velroto.sijin.utils.picutils.PicUtils;

import java.util.List;

public class UpStarStudentActivity extends BaseActivity implements View.OnClickListener {
    private EditText etIntro;
    private RecyclerView rvAlbum;
    private Button btnSave;
    private AddAlbumAdapter addAlbumAdapter;
    private String id;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, UpStarStudentActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_star_student);
        initView();
        // The id is read after initView. It is only used when saving, so this order has no effect.
        id = getIntent().getStringExtra("id");
    }

    public void upStar() {
        //学员说
        String intro = etIntro.getText().toString();
        // The loading dialog covers both the upload and the save request, and it is dismissed on
        // every exit path. The intro is sent untrimmed and may be empty.
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        PicUtils.uploadPicList(addAlbumAdapter.getData(), new PicUtils.OnUploadPicListListener() {
            @Override
            public void onUpLoadSuccess(List<String> picPaths) {
                OkGoUtils.getInstance().upStarStudent(id, intro, JSONArray.toJSONString(picPaths), new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String s, String msg) {
                        dialogLoading.dismiss();
                        BusUtils.post("update_student", id);
                        removeFinishWithTip();
                        finish();
                        ToastUtils.showLong(msg);
                    }

                    @Override
                    public void onFailed(int code, String msg, String data) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(msg);
                        // On a failed save, the album is replaced by the paths the upload
                        // returned. The next save then passes those paths to uploadPicList instead
                        // of the original selections.
                        addAlbumAdapter.setNewData(picPaths);
                    }
                });
            }

            @Override
            public void onUpLoadFail(int code, String msg, String data) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }

    private void initView() {
        etIntro = findViewById(R.id.et_intro);
        rvAlbum = findViewById(R.id.rv_album);
        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        addAlbumAdapter = new AddAlbumAdapter();
        // The adapter gets its starting list before it is attached. Its items are what upStar
        // uploads.
        addAlbumAdapter.initEmptyList();
        // Lays out the album as a three-column grid.
        rvAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        rvAlbum.addItemDecoration(new Grid3SpanDecoration());
        rvAlbum.setAdapter(addAlbumAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //保存
            case R.id.btn_save:
                upStar();
                break;
            default:
                break;
        }
    }
}
