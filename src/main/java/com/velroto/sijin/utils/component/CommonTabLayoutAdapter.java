/*
 * Binds each tab title into item_common_tab. The adapter's chosen position gets a visible
 * underline, the main green color and bold text, and every other position gets a hidden underline,
 * black text and normal weight.
 */
package com.velroto.sijin.utils.component;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;

public class CommonTabLayoutAdapter extends BaseSingleChooseAdapter<String> {

    private final Context ctx;

    public CommonTabLayoutAdapter(Context ctx) {
        super(R.layout.item_common_tab);
        this.ctx = ctx;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView view = helper.getView(R.id.tv_tab);
        view.setText(item);
        // Both branches set the underline, color and weight, so a reused row never keeps the
        // chosen style.
        if (getChooseIndex() == helper.getLayoutPosition()) {
            helper.setVisible(R.id.view_line, true);
            helper.setTextColor(R.id.tv_tab, ctx.getResources().getColor(R.color.mainGreenColor));
            view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            helper.setVisible(R.id.view_line, false);
            helper.setTextColor(R.id.tv_tab, ctx.getResources().getColor(R.color.mainBlackTextColor));
            view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
