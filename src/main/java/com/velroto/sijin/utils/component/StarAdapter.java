/*
 * Backs a row of star icons with a list of choosable beans and shows each star as selected when
 * its bean is chosen. When editable, tapping a star chooses every star up to and including it and
 * clears the rest, so a tap on index 2 of five gives three stars. When not editable, taps change
 * nothing.
 */
package com.velroto.sijin.utils.component;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.utils.adapter.BaseMultiChooseAdapter;
import com.velroto.sijin.utils.adapter.BaseMultiChooseBean;

import java.util.List;

public class StarAdapter extends BaseMultiChooseAdapter<BaseMultiChooseBean> {

    public StarAdapter(int layout,boolean editable) {
        super(layout);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(!editable){
                    return;
                }
                List<BaseMultiChooseBean> data = getData();
                for (int i=0;i<data.size();i++) {
                    if(i<=position){
                        data.get(i).setChoose(true);
                    }else{
                        data.get(i).setChoose(false);
                    }
                }
                // Rebinds every row, since one tap can change many stars.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseMultiChooseBean item) {
        ImageView iv = helper.getView(R.id.iv_star);
        // The chosen flag becomes the view's selected state, which picks the star's drawn look.
        iv.setSelected(item.isChoose());
    }
}
