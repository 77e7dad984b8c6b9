package com.velroto.projectres.components.wheelview.adapter;

/**
 * 项目名称：projectres
 * 类描述：WheelView 的数据适配器
 */
public interface WheelAdapter<T> {
    /**
     * 数据个数
     */
    int getItemsCount();

    /**
     * 第 index 个数据
     */
    T getItem(int index);

    /**
     * 数据所在的位置
     */
    int indexOf(T o);
}
