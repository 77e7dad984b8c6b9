/*
 * Shows an invite QR code image and lets the user copy the invite link or save the displayed
 * container as a picture. Both values arrive as Intent extras that start writes and onCreate reads
 * back.
 */
package com.velroto.sijin.award;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.utils.MyAppUtils;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivQrcode;
    private FrameLayout rlContainer;
    private TextView tvCopyInviteUrl;
    private TextView tvSave;


    /**
     * QR code image address loaded into ivQrcode; it is null if the extra was absent.
     */
    private String qrcode;
    private String inviter_url;

    //邀请好友
    public static void start(Context context, String inviteUrl, String qrcode) {
        Intent intent = new Intent(context, InviteFriendActivity.class);
        // The extra keys "inviter_url" and "qrcode" must match the ones onCreate reads.
        intent.putExtra("inviter_url", inviteUrl);
        intent.putExtra("qrcode", qrcode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        // Views are bound before the extras are read, so ivQrcode exists when the image load
        // starts.
        initView();
        Intent intent=getIntent();
        qrcode = intent.getStringExtra("qrcode");
        inviter_url = intent.getStringExtra("inviter_url");
        GlideUtils.loadImg(ivQrcode,qrcode);
    }

    private void initView() {
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        rlContainer = (FrameLayout) findViewById(R.id.rl_container);
        tvCopyInviteUrl = (TextView) findViewById(R.id.tv_copy_invite_url);
        tvCopyInviteUrl.setOnClickListener(this);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_copy_invite_url:
                MyAppUtils.copyToClipboard(this,inviter_url);
                break;
            case R.id.tv_save:
                // Passes the whole rlContainer rather than the QR image view, so everything inside
                // that frame goes into the saved picture.
                MyAppUtils.saveView2Pic(rlContainer);
        }
    }

}
