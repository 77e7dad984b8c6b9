/*
 * A click listener base that forwards a click to onFilterClick only when at least
 * MIN_CLICK_DELAY_TIME milliseconds have passed since the last forwarded click.
 */
package com.velroto.sijin.utils.component;

import android.view.View;

public abstract class OnFilterClickListener implements View.OnClickListener {
    public int MIN_CLICK_DELAY_TIME = 1000;//默认1000毫秒触发一次点击

    private long lastClickTime = 0;

    public OnFilterClickListener() {
    }

    public OnFilterClickListener(int MIN_CLICK_DELAY_TIME) {
        this.MIN_CLICK_DELAY_TIME = MIN_CLICK_DELAY_TIME;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // With the default of 1000 ms, clicks at 0, 400 and 1000 ms forward the first and third;
        // dropped clicks do not restart the window.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onFilterClick(v);
        }
    }
    protected abstract void onFilterClick(View v);

}
