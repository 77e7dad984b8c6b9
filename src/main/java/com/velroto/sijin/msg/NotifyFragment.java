/*
 * Shows the paged notification list, opens the screen each notification points to, and deletes a
 * notification after a long press and confirmation. getData requests a page of 20 using the
 * adapter's page counter, hands the result to the adapter, hides the refresh hint and resets the
 * session unread count to 0. Taps on an item's detail area read its notice code and extra JSON and
 * start the matching activity. Deletion posts the id, then removes the row by position or, if the
 * list has shifted, by searching for the id. onClick and refreshNotify both scroll to the top and
 * trigger the refresh layout.
 */
package com.velroto.sijin.msg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseFragment;
import com.velroto.sijin.main.MainActivity;
import com.velroto.sijin.me.organization.AlbumManageActivity;
import com.velroto.sijin.me.organization.CourseManageActivity;
import com.velroto.sijin.me.organization.OrganizationAccountActivity;
import com.velroto.sijin.me.organization.ReplyEvaluationActivity;
import com.velroto.sijin.me.organization.StudentSignDetailActivity;
import com.velroto.sijin.me.setting.UserInfoSettingActivity;
import com.velroto.sijin.me.student.EditEvaluationActivity;
import com.velroto.sijin.me.student.OrderDetailActivity;
import com.velroto.sijin.me.student.RefundDetailActivity;
import com.velroto.sijin.msg.adapter.NotifyAdapter;
import com.velroto.sijin.msg.javabean.NotifyBean;
import com.velroto.sijin.netease.main.reminder.ReminderManager;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.HashMap;
import java.util.List;

public class NotifyFragment extends BaseFragment implements View.OnClickListener {
  private RecyclerView rvMsg;
  private SmartRefreshLayout srlMsg;
  private NotifyAdapter notifyAdapter;
  private TextView tvRefreshNotify;

  public static NotifyFragment newInstance() {
    Bundle args = new Bundle();
    NotifyFragment fragment = new NotifyFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_notify, container, false);
    initView(view);
    LogUtils.eTag("NotifyFragment", "onCreateView===加载完成");
    return view;
  }

  private void initView(View view) {
    tvRefreshNotify = (TextView) view.findViewById(R.id.tv_refresh_notify);
    // The hint is hidden again after every successful load in getData.
    tvRefreshNotify.setOnClickListener(this);
    srlMsg = (SmartRefreshLayout) view.findViewById(R.id.srl_msg);
    rvMsg = (RecyclerView) view.findViewById(R.id.rv_msg);

    rvMsg.setLayoutManager(new LinearLayoutManager(ctx));
    notifyAdapter = new NotifyAdapter();
    rvMsg.setAdapter(notifyAdapter);
    notifyAdapter.setEmptyView(R.layout.layout_empty_list);
    notifyAdapter.attachToRefreshLayout(srlMsg);
    srlMsg.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        getData(true);
      }

      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        getData(false);
      }
    });
    // Only ll_detail is registered, so the view-id check below passes for every child click
    // delivered here.
    notifyAdapter.addChildClickViewIds(R.id.ll_detail);
    notifyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        NotifyBean item = notifyAdapter.getItem(position);
        int notice = item.getNotice();
        String id = item.getId();
        String extra = item.getExtra();

        // An empty extra leaves an empty object, so every getString below yields null instead of
        // failing; a non-empty extra that is not valid JSON makes parseObject throw.
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(extra)) {
          jsonObject = JSONObject.parseObject(extra);
        }
        if (view.getId() == R.id.ll_detail) {
          // Codes 3 and 7 share the order screen, 11 picks the evaluation screen by role, 13 uses
          // the item id rather than extra, and any unlisted code does nothing.
          switch (notice) {
            case 2:
              //培训机构的课程页面
              CourseManageActivity.start(ctx, jsonObject.getString("stores_id"));
              break;

            case 3:
            case 7:
              //订单详情
              OrderDetailActivity.start(ctx, jsonObject.getString("order_id"));
              break;

            case 4:
              //退款详情
              RefundDetailActivity.start(ctx, jsonObject.getString("stores_id"),
                  jsonObject.getString("order_id"));
              break;

            case 5:
              //机构账户
              OrganizationAccountActivity.start(ctx);
              break;

            case 10:
              //学员签到详情
              StudentSignDetailActivity.start(ctx, jsonObject.getString("courses_class_id"),
                  jsonObject.getString("student_id"));
              break;

            case 13:
              MsgReceiveActivity.start(ctx, id);
              break;

            case 6:
              UserInfoSettingActivity.start(ctx);
              break;

            case 11:
              if (UserHelper.isStudent()) {
                EditEvaluationActivity.start(ctx, jsonObject.getString("stores_id"),
                    jsonObject.getString("order_id"));
              } else {
                ReplyEvaluationActivity.start(ctx, jsonObject.getString("stores_id"),
                    jsonObject.getString("order_id"));
              }
              break;
            // Needs the hosting context to be MainActivity; any other host makes the cast below
            // throw ClassCastException.
            case 1:
              ((MainActivity) ctx).changeFragment(2);
              break;

            case 14:
              //专辑
              AlbumManageActivity.start(ctx, jsonObject.getString("stores_id"));
              break;

            default:
              break;
          }
        }
      }
    });
    notifyAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The id is read at press time, so the later delete targets this item even if the list
        // changes while the dialog is open.
        final String id = notifyAdapter.getItem(position).getId();
        CommonTipDialog.show(getChildFragmentManager())
            .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
            .setDescText("确定删除此条消息?")
            .setOnClickListener(new CommonTipDialog.OnClickListener() {

              @Override
              public void onRightClick() {
                deleteNotify(position, id);
              }

              @Override
              public void onLeftClick() {

              }
            });
        // Returning true consumes the long press so it is not handled further.
        return true;
      }
    });
  }

  private void deleteNotify(final int position, final String noticeId) {
    HashMap<String, String> params = new HashMap<>();
    params.put("id", noticeId);
    OkGoUtils.post("https://api.edu-app.example//api/account/v1/get/news/del", params, new OkGoStringCallback() {

      @Override
      public void onSuccess(String response, String msg) {
        // The list may have been refreshed or extended while the request was in flight, so the
        // original position is checked first; if it now holds another item, the list is searched
        // for the id.
        if (position < notifyAdapter.getData().size()
            && TextUtils.equals(notifyAdapter.getItem(position).getId(), noticeId)) {
          notifyAdapter.remove(position);
          return;
        }
        List<NotifyBean> data = notifyAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
          if (TextUtils.equals(data.get(i).getId(), noticeId)) {
            notifyAdapter.remove(i);
            return;
          }
        }
        // Reached only when the id is no longer in the list.
        notifyAdapter.updateReadIndex();
      }

      @Override
      public void onFailed(int code, String msg, String error) {
        ToastUtils.showLong(msg);
      }
    });
  }

  private void getData(final boolean isLoadMore) {
    HashMap<String, String> params = new HashMap<>();
    // getNowPage picks the page number from the flag; page_size fixes each request to 20 rows.
    params.put("page", notifyAdapter.getNowPage(isLoadMore) + "");
    params.put("page_size", "20");
    OkGoUtils.post("https://api.edu-app.example//api/account/v1/get/news/list", params, new OkGoStringCallback() {

      @Override
      public void onSuccess(String response, String msg) {
        notifyAdapter.loadSuccess(isLoadMore, response);
        // A successful load makes the manual refresh hint unnecessary, so it is hidden.
        tvRefreshNotify.setVisibility(View.GONE);
        notifyAdapter.updateReadIndex();

        // Clears the unread counter kept by ReminderManager once the list has loaded.
        ReminderManager.getInstance().updateSessionUnreadNum(0);
      }

      @Override
      public void onFailed(int code, String msg, String error) {
        notifyAdapter.loadFailed();
        ToastUtils.showLong(msg);
      }
    });
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.tv_refresh_notify) {
      // Scrolls to the first row before refreshing so the top of the list is in view when new data
      // arrives.
      rvMsg.scrollToPosition(0);
      MyAppUtils.autoRefresh(srlMsg);
    }
  }

  /**
   * Public counterpart of the hint's click handler; it touches rvMsg, so it may only run after
   * onCreateView has built the views.
   */
  public void refreshNotify() {
    LogUtils.eTag("NotifyFragment", "refreshNotify===调用刷新");
    rvMsg.scrollToPosition(0);
    MyAppUtils.autoRefresh(srlMsg);
  }
}
