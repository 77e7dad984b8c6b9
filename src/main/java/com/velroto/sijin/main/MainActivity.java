/*
 * Hosts the app's three bottom tabs as fragments kept in a fixed three-slot list inside one
 * container, and switches tabs by hiding and showing them rather than replacing them. initView
 * fills slots 0 and 1 on a fresh start, or takes back whatever was saved under "fragment0" to
 * "fragment2" after recreation. Slot 2 is built lazily by changeFragment from the user's role;
 * changeFragment then hides every slot, shows the chosen one and calls changeTab to update the tab
 * bar and status bar. onCreate registers the unread-count, system-message and custom-notification
 * observers, and onDestroy removes the same set by passing false. Intents opened from a
 * notification are routed to a chat by parseIntent, both at creation and in onNewIntent.
 */
package com.velroto.sijin.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velroto.sijin.R;
import com.velroto.sijin.award.AwardCenterActivity;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.guide.LoginActivity;
import com.velroto.sijin.guide.dialog.DialogAwardAD;
import com.velroto.sijin.home.HomeFragment;
import com.velroto.sijin.me.organization.fragment.SchoolMeFragment;
import com.velroto.sijin.me.student.StudentMeFragment;
import com.velroto.sijin.me.teacher.TeacherMeFragment;
import com.velroto.sijin.msg.NotifyFragment;
import com.velroto.sijin.netease.main.helper.CustomNotificationCache;
import com.velroto.sijin.netease.main.helper.SystemMessageUnreadManager;
import com.velroto.sijin.netease.main.reminder.ReminderItem;
import com.velroto.sijin.netease.main.reminder.ReminderManager;
import com.velroto.sijin.netease.session.SessionHelper;
import com.velroto.sijin.utils.UserHelper;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener, ReminderManager.UnreadNumChangedCallback {

    private FrameLayout flMain;
    private ImageView ivTab1;
    private TextView tvTab1;
    private ImageView ivTab2;
    private TextView tvTab2;
    private LinearLayout llMainTab1;
    private LinearLayout llMainTab2;
    private TextView tvUnreadMessage;
    private ImageView ivTab3;
    private TextView tvTab3;
    private LinearLayout llMainTab3;
    /**
     * The index is the tab number (0 home, 1 notify, 2 me) and the size stays 3; a null entry
     * means that tab's fragment has not been created yet, so every loop over the list skips nulls.
     */
    private ArrayList<Fragment> mainFragmentList;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always counts as more than 2000 ms later.
     */
    private double exitTime;

    /**
     * 如果从根Activity返回键退出,则给出提示
     */
    @Override
    public void onBackPressed() {
        //设置第一次按下的时间和第二次按下的时间间隔在2秒之内则退出
        double cur = System.currentTimeMillis();
        // Example: presses at t=10000 and t=11500 are 1500 ms apart, so the second one exits; a
        // press at 12500 after one at 10000 is 2500 ms later, so it shows the hint again and moves
        // exitTime to 12500.
        if ((cur - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            exitTime = cur;
        } else {
            finish();
            // After finishing the activity, the whole process is ended, not only this screen.
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The award dialog is shown at most once per state, tracked by "login_show_award_center"
        // for logged-in non-teachers and "unlogin_show_award_center" for visitors; teachers never
        // see it. Each flag is set right after the dialog is shown, so later resumes return early.
        if (UserHelper.isLoginState()) {
            if (UserHelper.isTeacher()) {
                return;
            } else {
                boolean login_show_award_center = SPUtils.getInstance().getBoolean("login_show_award_center");
                if (login_show_award_center) {
                    return;
                }
                // For a logged-in user, tapping the dialog opens the award center.
                DialogAwardAD.show(getSupportFragmentManager()).setClickListener(new DialogAwardAD.OnClickListener() {
                    @Override
                    public void onClick() {
                        AwardCenterActivity.start(MainActivity.this);
                    }
                });
                SPUtils.getInstance().put("login_show_award_center", true);
            }
        } else {
            boolean unlogin_show_award_center = SPUtils.getInstance().getBoolean("unlogin_show_award_center");
            if (unlogin_show_award_center) {
                return;
            }
            // For a visitor, tapping the dialog leads to login instead.
            DialogAwardAD.show(getSupportFragmentManager()).setClickListener(new DialogAwardAD.OnClickListener() {
                @Override
                public void onClick() {
                    LoginActivity.start(MainActivity.this);
                }
            });
            SPUtils.getInstance().put("unlogin_show_award_center", true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views are looked up here before the callbacks below are registered, because
        // onUnreadNumChanged writes to tvUnreadMessage.
        initView(savedInstanceState);
        parseIntent();
        ReminderManager.getInstance().registerUnreadNumChangedCallback(this, true);
        registerSystemMessageObservers(true);
        registerCustomMessageObservers(true);
        // Reads the current count once, so the badge is set without waiting for a change event.
        requestSystemMessageUnreadCount();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        //先销毁所有activity
        ActivityUtils.finishAllActivities(R.anim.open_enter, R.anim.open_exit);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // parseIntent reads getIntent(), so the new intent must be stored first or the one that
        // created the activity would be parsed again.
        setIntent(intent);
        parseIntent();
    }

    /**
     * Returns true whenever the notification extra is present, even if the list inside is null or
     * empty. Only the first message is used: a P2P message opens a single chat, a Team message
     * opens a team chat, and any other session type is ignored.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            ArrayList<IMMessage> notifies = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if (notifies != null && notifies.size() > 0) {
                IMMessage message = notifies.get(0);
                // The extra is removed before the chat opens, so parsing the same intent again
                // does not reopen it.
                intent.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
                // 开启聊天
                switch (message.getSessionType()) {
                    case P2P:
                        SessionHelper.startP2PSession(this, message.getSessionId());
                        break;
                    case Team:
                        SessionHelper.startTeamSession(this, message.getSessionId());
                        break;
                    default:
                        break;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lets onLogout below receive posts tagged "logout".
        BusUtils.register(this);
    }


    /**
     * Called through BusUtils for each "logout" post while this activity is registered.
     */
    @BusUtils.Bus(tag = "logout")
    public void onLogout(String reason) {
        LoginActivity.start(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
        // Passing false to the same helpers removes the exact observer instances that onCreate
        // registered.
        ReminderManager.getInstance().registerUnreadNumChangedCallback(this, false);
        registerSystemMessageObservers(false);
        registerCustomMessageObservers(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each non-null tab fragment is stored under "fragment" plus its index, the keys initView
        // reads back after recreation; an empty slot is simply not saved.
        if (mainFragmentList != null && !mainFragmentList.isEmpty()) {
            for (int i = 0; i < mainFragmentList.size(); i++) {
                if (mainFragmentList.get(i) != null) {
                    getSupportFragmentManager().putFragment(outState, "fragment" + i, mainFragmentList.get(i));
                }
            }
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * 初始化控件
     *
     * @param savedInstanceState
     */
    private void initView(Bundle savedInstanceState) {
        flMain = (FrameLayout) findViewById(R.id.fl_main);
        ivTab1 = (ImageView) findViewById(R.id.iv_tab1);
        tvTab1 = (TextView) findViewById(R.id.tv_tab1);
        llMainTab1 = (LinearLayout) findViewById(R.id.ll_main_tab1);
        ivTab2 = (ImageView) findViewById(R.id.iv_tab2);
        tvTab2 = (TextView) findViewById(R.id.tv_tab2);
        tvUnreadMessage = findViewById(R.id.tv_unread_message);
        llMainTab2 = (LinearLayout) findViewById(R.id.ll_main_tab2);
        ivTab3 = (ImageView) findViewById(R.id.iv_tab3);
        tvTab3 = (TextView) findViewById(R.id.tv_tab3);
        llMainTab3 = (LinearLayout) findViewById(R.id.ll_main_tab3);
        llMainTab1.setOnClickListener(this);
        llMainTab2.setOnClickListener(this);
        llMainTab3.setOnClickListener(this);

        //模拟创建主Fragment的过程，初始化数组
        mainFragmentList = new ArrayList<>();
        // Three nulls give the list its fixed size, so set(index) works for every tab.
        mainFragmentList.add(null);
        mainFragmentList.add(null);
        mainFragmentList.add(null);

        // After recreation the fragment manager has already restored the saved fragments, so they
        // are taken back from the bundle instead of being built anew; slots that were not saved
        // stay null.
        if (savedInstanceState != null) {//检测是否有被回收
            LogUtils.eTag("MainActivity", "initView===重新获取保存的fragment数据");
            Fragment fragment0 = getSupportFragmentManager().getFragment(savedInstanceState, "fragment0");
            if (fragment0 != null) {
                mainFragmentList.set(0, fragment0);
            }
            Fragment fragment1 = getSupportFragmentManager().getFragment(savedInstanceState, "fragment1");
            if (fragment1 != null) {
                mainFragmentList.set(1, fragment1);
            }
            Fragment fragment2 = getSupportFragmentManager().getFragment(savedInstanceState, "fragment2");
            if (fragment2 != null) {
                mainFragmentList.set(2, fragment2);
            }
        } else {
            // On a fresh start, home and notify are created up front; slot 2 waits for
            // changeFragment because its class depends on the user's role.
            mainFragmentList.set(0, HomeFragment.newInstance());
            mainFragmentList.set(1, NotifyFragment.newInstance());
        }

        FragmentTransaction supportFragmentTransaction = getSupportFragmentManager().beginTransaction();

        for (Fragment fragment : mainFragmentList) {
            if (fragment == null) {
                continue;
            }
            // Restored fragments are already attached, so this guard keeps them from being added
            // twice.
            if (!fragment.isAdded()) {
                supportFragmentTransaction.add(R.id.fl_main, fragment);
            }
        }
        supportFragmentTransaction.commit();

        // Organizations, teachers and schools open on tab 2; every other user opens on tab 0.
        if (UserHelper.isOrganization() || UserHelper.isTeacher() || UserHelper.isSchool()) {
            //机构 直接显示我的
            changeFragment(2);
        } else {
            changeFragment(0);
        }
    }

    /**
     * Marks exactly one of the three tab layouts as selected. The status bar is white for tabs 0
     * and 1 and mainBgColor for tab 2; any other value changes nothing.
     */
    private void changeTab(int which) {
        switch (which) {
            case 0:
                ImmersionBar.with(this).statusBarColor(R.color.white).init();
                llMainTab1.setSelected(true);
                llMainTab2.setSelected(false);
                llMainTab3.setSelected(false);
                break;
            case 1:
                ImmersionBar.with(this).statusBarColor(R.color.white).init();
                llMainTab1.setSelected(false);
                llMainTab2.setSelected(true);
                llMainTab3.setSelected(false);

                //刷新通知中心数据
                Fragment fragment = mainFragmentList.get(1);
                // Switching to tab 1 refreshes the notifications every time, not only the first
                // time it is shown.
                if (fragment instanceof NotifyFragment) {
                    ((NotifyFragment) fragment).refreshNotify();
                }
                break;
            case 2:
                ImmersionBar.with(this).statusBarColor(R.color.mainBgColor).init();
                llMainTab1.setSelected(false);
                llMainTab2.setSelected(false);
                llMainTab3.setSelected(true);
                break;
        }
    }


    /**
     * Any tab other than 0 needs login; without it, the login screen opens and the current tab
     * stays as it is. Example: a visitor taps tab 2, the login screen opens, and tab 0 remains
     * shown. Otherwise a missing fragment is created and added, all fragments are hidden, the
     * target is shown in the same transaction, and then the tab bar is updated.
     */
    public void changeFragment(int which) {
        if (which != 0 && !UserHelper.isLoginState()) {
            LoginActivity.startNeedBack(this, true);
            return;
        }

        FragmentTransaction supportFragmentTransaction = getSupportFragmentManager().beginTransaction();
        //如果该页面不存在创建新页面
        if (mainFragmentList.get(which) == null) {
            switch (which) {
                case 1: {
                    //通知中心
                    NotifyFragment notifyFragment = NotifyFragment.newInstance();
                    mainFragmentList.set(which, notifyFragment);
                    break;
                }
                // The role checks run in this order: teacher first, then school or organization,
                // then student.
                case 2: {
                    //我的,根据账号类型显示
                    if (UserHelper.isTeacher()) {
                        mainFragmentList.set(which, TeacherMeFragment.newInstance());
                    } else if (UserHelper.isSchool() || UserHelper.isOrganization()) {
                        mainFragmentList.set(which, SchoolMeFragment.newInstance());
                    } else if (UserHelper.isStudent()) {
                        mainFragmentList.set(which, StudentMeFragment.newInstance());
                    }
                    break;
                }
            }

            //新建完后添加到activity
            Fragment fragment = mainFragmentList.get(which);
            if (!fragment.isAdded()) {
                supportFragmentTransaction.add(R.id.fl_main, fragment);
            }
        }
        //隐藏所有的fragment
        for (Fragment fragment : mainFragmentList) {
            if (fragment == null) {
                continue;
            }
            // Hiding all fragments and then showing one keeps every fragment alive with its state,
            // while only one is visible.
            supportFragmentTransaction.hide(fragment);
        }
        //显示要显示的fragment
        supportFragmentTransaction.show(mainFragmentList.get(which));
        //提交
        supportFragmentTransaction.commit();

        changeTab(which);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //首页
            case R.id.ll_main_tab1:
                changeFragment(0);
                break;
            //通知中心
            case R.id.ll_main_tab2:
                changeFragment(1);
                break;
            //我的
            case R.id.ll_main_tab3:
                changeFragment(2);
                break;
        }
    }

    /**
     * ***************************** 推送 **************************************
     */

    @Override
    public void onUnreadNumChanged(ReminderItem item) {
        // Only the reminder item with id 0 drives the badge: a count above 0 is shown as a plain
        // number, and 0 or less hides the badge.
        int unread = item.getUnread();
        if (item.getId() == 0) {
            if (unread > 0) {
                tvUnreadMessage.setVisibility(View.VISIBLE);
                tvUnreadMessage.setText(unread + "");
            } else {
                tvUnreadMessage.setVisibility(View.GONE);
            }
        }
    }

    // 查询系统消息未读数
    private void requestSystemMessageUnreadCount() {
        // A synchronous query on the calling thread; the result is stored in
        // SystemMessageUnreadManager and passed to ReminderManager, which feeds the badge
        // callback.
        int unread = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock();
        LogUtils.eTag("MainActivity", "查询系统消息未读数量===" + unread);
        SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unread);
        ReminderManager.getInstance().updateContactUnreadNum(unread);
    }

    // 注册/注销系统消息未读数变化
    private Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>() {
        // Performs the same two updates as requestSystemMessageUnreadCount, so the stored count
        // and the badge follow both the first query and every later change.
        @Override
        public void onEvent(Integer unreadCount) {
            LogUtils.eTag("MainActivity", "系统未读消息数量改变===" + unreadCount);
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
        }
    };

    /**
     * true adds the observer and false removes it; it must be the same field instance both times.
     */
    private void registerSystemMessageObservers(boolean register) {
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver,
                register);
    }

    /**
     * **************************** 自定义通知观察者 ***************************************
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        // The content is parsed as JSON; only objects whose "id" is 2 are cached and shown as a
        // toast with the sender account and the "content" field. getIntValue gives 0 for a missing
        // id, so such messages are ignored, and malformed JSON is only logged.
        @Override
        public void onEvent(CustomNotification notification) {
            LogUtils.eTag("customNotificationObserver",
                    "接收到了自定义通知: " + notification.getContent() + " from :"
                            + notification.getSessionId() + "/" + notification.getSessionType()
                            + "unread=" + notification.getConfig().enableUnreadCount
                            + " push=" + notification.getConfig().enablePush
                            + " nick=" + notification.getConfig().enablePushNick);
            try {
                JSONObject jsonObject = JSONObject.parseObject(notification.getContent());
                // A null parse result is skipped rather than dereferenced.
                if (jsonObject != null) {
                    int id = jsonObject.getIntValue("id");
                    if (id == 2) {
                        CustomNotificationCache.getInstance().addCustomNotification(notification);
                        String content = jsonObject.getString("content");
                        ToastUtils.showLong(String.format("自定义消息[%s]：%s", notification.getFromAccount(), content));
                    }
                }
            } catch (JSONException e) {
                LogUtils.eTag("customNotificationObserver", e.getMessage());
            }
        }
    };

    /**
     * Uses the same register/unregister pattern as registerSystemMessageObservers, with
     * customNotificationObserver.
     */
    private void registerCustomMessageObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }
}
