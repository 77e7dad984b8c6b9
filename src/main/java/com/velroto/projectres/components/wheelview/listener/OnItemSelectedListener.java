/*
 * Receives the index a WheelView settles on after motion stops.
 */
package com.velroto.projectres.components.wheelview.listener;

/**
 * 项目名称：projectres
 * 类描述：WheelView 滚动停止后选中项的回调
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
