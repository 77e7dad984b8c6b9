/*
 * Single-select adapter that keeps the selection as one row index. A tap stores the position and
 * redraws every row, and getChooseItem returns the row at that index.
 */
package com.velroto.sijin.utils.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;

/**
 * @Desc 可直接单选
 */
public class BaseSingleChooseAdapter<T> extends BaseLoadAdapter<T> {
    
    public BaseSingleChooseAdapter() {
        super(R.layout.item_text_choose);
        
        setOnItemClickListener((adapter, view, position) -> {
            singleChoose(position);
        });
    }
    
    public BaseSingleChooseAdapter(int layoutResId) {
        super(layoutResId);
        
        setOnItemClickListener((adapter, view, position) -> {
            singleChoose(position);
        });
    }
    
    public int getChooseIndex() {
        return chooseIndex;
    }
    
    private void setChooseIndex(int chooseIndex) {
        this.chooseIndex = chooseIndex;
    }
    
    /**
     * Starts at 0, so the first row counts as chosen before any tap.
     */
    public int chooseIndex = 0;
    
    /**
     * Binds nothing; subclasses draw the chosen state themselves from chooseIndex.
     */
    @Override
    protected void convert(BaseViewHolder helper, T item) {
    
    }
    
    public void singleChoose(int pos) {
        setChooseIndex(pos);
        notifyDataSetChanged();
    }
    
    public T getChooseItem(){
        return getItem(chooseIndex);
    }
}
