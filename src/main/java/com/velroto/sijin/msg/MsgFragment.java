/*
 * Shows the message list in a pull-to-refresh RecyclerView that is first filled when the base
 * class calls lazyLoad, which also schedules one extra refresh ten minutes later through
 * getHandler(). Pull-down and load-more both go through getData, whose isLoadMore flag is passed
 * straight to the adapter's loadSuccess. For users who are not students, tapping an item's type
 * label opens MsgReceiveActivity with the item's extra string as the id. onDestroy cancels any
 * pending delayed refresh.
 */
package com.velroto.sijin.msg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseLazyFragment;
import com.velroto.sijin.msg.adapter.MsgAdapter;
import com.velroto.sijin.msg.javabean.MsgBean;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.net.OkGoStringCallback;

public class MsgFragment extends BaseLazyFragment {
  private Context ctx;
  private View view;
  private SmartRefreshLayout srlMsg;
  private RecyclerView rvMsg;
  private MsgAdapter msgAdapter;
  private Handler handler;
  private Runnable queryRunnable;
  /**
   * 超过10分钟才会去执行一次轮训操作
   */
  private int queryDuration = 10 * 60 * 1000;

  public static MsgFragment newInstance() {
    Bundle args = new Bundle();
    MsgFragment fragment = new MsgFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.ctx = context;
  }

  @Override
  protected void lazyLoad() {
    LogUtils.eTag("MsgFragment", "lazyLoad===懒加载消息页");

    // Uses the same flag as a pull-down refresh.
    getData(false);
    queryMessage();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes a still-pending delayed refresh so it cannot call getData after the fragment is
    // destroyed.
    closeQuery();
  }

  /**
   * 延时调用该接口进行刷新数据
   */
  public void queryMessage() {
    // Each call creates a new runnable and posts it once; it does not re-post itself, so it calls
    // getData a single time.
    queryRunnable = new Runnable() {
      @Override
      public void run() {
        getData(false);
      }
    };
    // queryDuration is 10 * 60 * 1000 = 600000 ms, so that call happens ten minutes after this
    // post.
    getHandler().postDelayed(queryRunnable, queryDuration);
  }

  /**
   * 关闭该轮训
   */
  public void closeQuery() {
    // Null when lazyLoad never ran, so nothing was posted.
    if (queryRunnable == null) {
      return;
    }
    getHandler().removeCallbacks(queryRunnable);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_msg, container, false);
    initView(view);
    return view;
  }

  private void initView(View view) {
    srlMsg = (SmartRefreshLayout) view.findViewById(R.id.srl_msg);
    rvMsg = (RecyclerView) view.findViewById(R.id.rv_msg);

    rvMsg.setLayoutManager(new LinearLayoutManager(ctx));
    // The flag is true for non-students.
    msgAdapter = new MsgAdapter(!UserHelper.isStudent());
    rvMsg.setAdapter(msgAdapter);
    msgAdapter.setEmptyView(R.layout.layout_empty_list);
    msgAdapter.attachToRefreshLayout(srlMsg);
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
    msgAdapter.addChildClickViewIds(R.id.tv_msg_type);
    msgAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // extra holds the id that MsgReceiveActivity needs; students and items without one do
        // nothing on tap.
        MsgBean item = msgAdapter.getItem(position);
        String id = item.getExtra();
        if (UserHelper.isStudent() || TextUtils.isEmpty(id)) {
          return;
        }
        MsgReceiveActivity.start(ctx, id);
      }
    });
  }

  private void getData(final boolean isLoadMore) {
    new OkGoStringCallback() {

      @Override
      public void onSuccess(String response, String msg) {
        // isLoadMore is the value captured from the call, true only for the load-more gesture.
        msgAdapter.loadSuccess(isLoadMore, response);
      }

      @Override
      public void onFailed(int code, String msg, String error) {
        msgAdapter.loadFailed();
      }
    };
  }
}
