/*
 * List adapter with an edit mode for batch selection, tied to a TitleBarNormal and an optional
 * action view. Tapping a row's choose area first enters edit mode and selects that row; later taps
 * toggle rows. The selected count num is kept up to date by choose, allChoose and allNotChoose
 * rather than recounted, and the title shows each change as "已选" plus the count.
 */
package com.velroto.sijin.utils.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;

import java.util.List;

/**
 * @Desc 可同步多选功能的Adapter
 */
public class BaseMultiEditAdapter<T extends BaseMultiChooseBean> extends BaseLoadAdapter<T> {
    
    public BaseMultiEditAdapter(int layoutResId) {
        super(layoutResId);
    }
    
    /**
     * Binds nothing; subclasses that need row content override it.
     */
    @Override
    protected void convert(BaseViewHolder holder, BaseMultiChooseBean item) {
    
    }
    
    /**
     * This only works for row layouts that contain a view with id rl_choose; taps elsewhere in the
     * row are not handled here.
     */
    public void setDefaultChooseChildClick(){
        addChildClickViewIds(R.id.rl_choose);
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(isEditStatus()){
                    choose(position);
                } else {
                    enterEditStatus(position);
                }
            }
        });
    }

    private boolean isEditStatus;

    public boolean isEditStatus() {
        return isEditStatus;
    }

    /**
     * num is left as it is; enterEditStatus resets it to 0 before the next selection.
     */
    public void exitEditStatus() {
        isEditStatus = false;
        List<T> adapterData = getData();
        for (int i = 0; i < adapterData.size(); i++) {
            adapterData.get(i).setChoose(false);
        }
        setNewData(adapterData);
        notifyDataSetChanged();
        
        if (titleBarNormal != null) {
            titleBarNormal.exitEditStatus();
        }
        
        if (editView != null) {
            editView.setVisibility(View.GONE);
        }
    }
    
    /**
     * The count restarts from 0 and then the tapped row is toggled, so with nothing selected the
     * title reads "已选1".
     */
    public void enterEditStatus(int pos) {
        num = 0;
        isEditStatus = true;
        if (titleBarNormal != null) {
            titleBarNormal.enterEditStatus();
        }
        
        if (editView != null) {
            editView.setVisibility(View.VISIBLE);
        }
        
        choose(pos);
        
        if (titleBarNormal != null) {
            titleBarNormal.setTitle("已选" + num);
        }
    }

    /**
     * Count of selected rows shown in the title. It follows only the toggles made through this
     * class, not flags changed on the beans elsewhere.
     */
    int num = 0;

    public int allChoose() {
        isEditStatus = true;
        List<T> adapterData = getData();
        for (T bean : adapterData) {
            bean.setChoose(true);
        }
        setNewData(adapterData);
        notifyDataSetChanged();

        num = adapterData.size();
        if (titleBarNormal != null) {
            titleBarNormal.setTitle("已选" + num);
        }
        
        return num;
    }

    public int allNotChoose() {
        isEditStatus = true;
        List<T> adapterData = getData();
        for (T bean : adapterData) {
            bean.setChoose(false);
        }
        setNewData(adapterData);
        notifyDataSetChanged();

        num = 0;
        if (titleBarNormal != null) {
            titleBarNormal.setTitle("已选" + num);
        }

        return 0;
    }

    /**
     * Example: entering at row 2 gives 1, choosing row 5 gives 2, and choosing row 2 again gives
     * 1. A position outside the data only redraws the list and returns 0, leaving num unchanged.
     */
    public int choose(int childPos) {
        List<T> adapterData = getData();
        if (childPos > (adapterData.size() - 1) || childPos < 0) {
            notifyDataSetChanged();
            return 0;
        }

        T chooseBean = adapterData.get(childPos);
        boolean isChoose = !chooseBean.isChoose();
        chooseBean.setChoose(isChoose);
        
        if (isChoose) {
            num++;
        } else {
            num--;
        }

        setNewData(adapterData);
        notifyDataSetChanged();
        
        if (titleBarNormal != null) {
            titleBarNormal.setTitle("已选" + num);
        }
        
        return num;
    }
    
    private View editView;
    public TitleBarNormal titleBarNormal;

    /**
     * titleBarNormal must not be null, since its buttons are wired at once. Select-all marks every
     * row and keeps edit mode on; back leaves edit mode.
     */
    public void attachToEditLayouts(TitleBarNormal titleBarNormal, View editLayout) {
        this.titleBarNormal = titleBarNormal;
        this.editView = editLayout;

        titleBarNormal.setRightEditClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allChoose();
            }
        });

        titleBarNormal.setBackEditClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitEditStatus();
            }
        });
    }
}
