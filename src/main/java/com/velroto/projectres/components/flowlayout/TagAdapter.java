/*
 * Supplies the items for a tag layout and builds one view per item through the abstract getView.
 * getCount and getItem read from the list passed to the constructor.
 */
package com.velroto.projectres.components.flowlayout;

import android.view.View;

import java.util.List;

/**
 * 项目名称：projectres
 * 类描述：TagFlowLayout 的数据适配器，每条数据生成一个标签 view
 */
public abstract class TagAdapter<T> {
    /**
     * The field holds the caller's list itself, so later edits show up only when the layout
     * rebuilds its tags.
     */
    private final List<T> tagDatas;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    public int getCount() {
        // A null list counts as empty, so no tags are built.
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    /**
     * 创建第 position 个标签的 view
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
