/*
 * Renders the profile tab for a user who is not logged in, with a settings button and two entry
 * points to login. Clicks from all three views go through the single onClick switch.
 */
package com.velroto.sijin.me.student;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseFragment;
import com.velroto.sijin.guide.LoginActivity;
import com.velroto.sijin.me.setting.SettingActivity;

public class NotLoginMeFragment extends BaseFragment implements View.OnClickListener {
    private ImageView btnSetting;
    private TextView tvLogin;
    private ImageView ivNotLogin;

    /**
     * Attaches an empty argument bundle; nothing in this fragment reads arguments back.
     */
    public static NotLoginMeFragment newInstance() {
        Bundle args = new Bundle();
        NotLoginMeFragment fragment = new NotLoginMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_not_login_me, container, false);
        btnSetting = inflate.findViewById(R.id.btn_setting);
        tvLogin = inflate.findViewById(R.id.tv_login);
        ivNotLogin = inflate.findViewById(R.id.iv_not_login);
        // All three views share this fragment as their listener, so onClick tells them apart by
        // view id.
        btnSetting.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        ivNotLogin.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting:
                SettingActivity.start(ctx);
                break;

            // The image and the text share one case, so both open the same login screen with the
            // same false flag.
            case R.id.iv_not_login:
            case R.id.tv_login:
                LoginActivity.startNeedBack(ctx, false);
                break;
        }
    }
}
