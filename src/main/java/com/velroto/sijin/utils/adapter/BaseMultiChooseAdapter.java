/*
 * Multi-select list adapter. A tap on any row flips that row's bean flag, redraws the whole list
 * and reports the row and its new state to an optional OnItemChooseListener. The selection lives
 * only in the beans' isChoose flags, so getChoose and getChooseNum read it back from the data.
 */
package com.velroto.sijin.utils.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * @Desc 可直接多选的Adapter
 */
public abstract class BaseMultiChooseAdapter<T extends BaseMultiChooseBean> extends BaseLoadAdapter<T> {
    
    public BaseMultiChooseAdapter(int layoutResId) {
        super(layoutResId);
        
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                choose(position);
            }
        });
    }
    
    public void choose(int pos) {
        T chooseBean = getData().get(pos);
        chooseBean.setChoose(!chooseBean.isChoose());
        // This writes back the same object already at pos, so the list is unchanged; only the flag
        // flipped above matters.
        getData().set(pos, chooseBean);
    
        notifyDataSetChanged();
        if (null != listener){
            listener.onChoose(pos,chooseBean.isChoose);
        }
    }
    
    public boolean getChoose(int pos){
        return getData().get(pos).isChoose();
    }
    
    /**
     * The count is made fresh on each call by scanning every row, so it stays right after
     * setNewData or addData.
     */
    public int getChooseNum(){
        int num = 0;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isChoose()){
                num ++;
            }
        }
        return num;
    }
    
    private OnItemChooseListener listener;
    
    public  void setOnItemChooseListener(OnItemChooseListener listener){
        this.listener = listener;
    }
    
    public interface OnItemChooseListener{
        void onChoose(int pos,boolean isChoose);
    }
}
