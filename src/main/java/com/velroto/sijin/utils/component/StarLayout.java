/*
 * A horizontal RecyclerView that shows a five-star rating through StarAdapter. Attributes choose
 * the star size (0 for the small item layout, 1 for the big one) and whether taps change the
 * rating. setStarNum fills five stars and chooses the first starNum, and getStarNum reads the
 * chosen count back from the adapter.
 */
package com.velroto.sijin.utils.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velroto.sijin.R;
import com.velroto.sijin.utils.adapter.BaseMultiChooseBean;

import java.util.ArrayList;

public class StarLayout extends RecyclerView {

    private StarAdapter starAdapter;
    /**
     * Both are read from attributes only in the two-argument constructor; otherwise they stay 0
     * and false, giving small stars that taps do not change.
     */
    private int starSize;private boolean editable;

    public StarLayout(Context context) {
        super(context);
        initViews();
    }


    public StarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StarLayout);
        // Attribute index 1 holds the size and index 0 the editable flag.
        starSize = array.getInt(1, 0);
        editable = array.getBoolean(0, false);
        array.recycle();
        initViews();
    }

    public StarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The adapter is built here because it needs the size and editable values read just
        // before.
        if (starSize == 0) {
            starAdapter = new StarAdapter(R.layout.item_star_small,editable);
        } else if (starSize == 1) {
            starAdapter = new StarAdapter(R.layout.item_star_big,editable);
        }
        setAdapter(starAdapter);
    }

    /**
     * 获取几颗星
     */
    public int getStarNum(){
        return starAdapter.getChooseNum();
    }

    /**
     * 根据数字选中几颗星
     */
    public void setStarNum(int starNum){
        ArrayList<BaseMultiChooseBean> list=new ArrayList<>();
        // The list always holds five stars, whatever starNum is.
        for (int i = 0; i < 5; i++) {
            list.add(new BaseMultiChooseBean());
        }
        // setStarNum(3) chooses indexes 0 to 2 and leaves 3 and 4 unchosen.
        for (int i = 0; i < starNum; i++) {
            list.get(i).setChoose(true);
        }
        starAdapter.setNewData(list);
        starAdapter.notifyDataSetChanged();


    }


}
