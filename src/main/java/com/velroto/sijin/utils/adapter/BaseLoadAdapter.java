/*
 * Pages a server list into a BaseQuickAdapter and drives a SmartRefreshLayout's refresh and
 * load-more indicators. Callers request getNowPage(false) on pull-to-refresh or getNowPage(true)
 * for the next page, then pass the JSON reply to loadSuccess or call loadFailed. setListBeanClass
 * must come first, because loadSuccess maps the reply's "list" array into that class.
 * attachToRefreshLayout is optional and only adds the indicator updates.
 */
package com.velroto.sijin.utils.adapter;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public abstract class BaseLoadAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    
    /**
     * Next page to request. It starts at 1, each loadSuccess advances it, and getNowPage(false)
     * puts it back to 1.
     */
    public int nowPage = 1;
    
    public BaseLoadAdapter(int layoutResId) {
        super(layoutResId);
    }

    //true-加载更多, false-表示需要重置page
    public int getNowPage(boolean hasNextPage) {
        nowPage = hasNextPage ? nowPage : 1;
        return nowPage;
    }

    private SmartRefreshLayout smartRefreshLayout;

    public void attachToRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        this.smartRefreshLayout = smartRefreshLayout;
    }

    private Class<T> tClass;

    public void setListBeanClass(Class<T> tClass) {
        this.tClass = tClass;
    }

    public Class<T> gettClass(){
        return tClass;
    }

    /**
     * With total 25 and pages of 10, nowPage goes 1→2→3→4, and the third reply brings the row
     * count to 25, which marks no more data.
     */
    public void loadSuccess(boolean hasNextPage, String res) {
        // Without a bean class the reply is dropped, and the layout's refresh and load-more are
        // left unfinished.
        if (tClass == null) {
            LogUtils.eTag("BaseLoadAdapter","loadSuccess===未定义列表类名");
            return;
        }
        JSONObject obj = JSONObject.parseObject(res);
        int totalCount = obj.getIntValue("total");
        List<T> infoList = obj.getJSONArray("list").toJavaList(tClass);
        nowPage++;
        if (hasNextPage){
            addData(infoList);
        } else {
            setNewData(infoList);
        }

        if(smartRefreshLayout == null){
            return;
        }

        // fastjson's getIntValue gives 0 when "total" is missing, so such a reply always counts as
        // the last page.
        if (getData().size() >= totalCount) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartRefreshLayout.resetNoMoreData();
            smartRefreshLayout.finishLoadMore();
        }

        smartRefreshLayout.finishRefresh();
    }
    
    public void loadFailed() {
        if(smartRefreshLayout == null){
            return;
        }
        smartRefreshLayout.finishLoadMore(false);
        smartRefreshLayout.finishRefresh(false);
    }
}
