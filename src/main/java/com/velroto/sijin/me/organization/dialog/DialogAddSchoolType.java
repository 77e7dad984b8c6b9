/*
 * Bottom-anchored dialog for picking school types from a two-level category tree. Parents appear
 * in a vertical list, and the shown parent's children appear in a three-column grid. The tree
 * arrives as a JSON string and the earlier picks as a JSON array, both in the arguments from
 * newInstance(data, types). onCreateView parses them, marks children whose id was picked, and
 * opens on the parent holding the last such match. At most five children can be chosen, and
 * confirm passes the chosen children of the visible grid to the listener set by
 * setOptionsSelectChangeListener.
 */
package com.velroto.sijin.me.organization.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.sijin.R;
import com.velroto.sijin.home.adapter.HomeFilterTypeAdapter;
import com.velroto.sijin.home.javabean.HomeTypeBean;
import com.velroto.sijin.me.organization.adapter.AddSchoolSubTypeAdapter;
import com.velroto.sijin.utils.adapter.BaseSingleChooseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogAddSchoolType extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Also the fragment tag that show(fm) uses.
     */
    public static String TAG = "add_school_type";

    private HomeFilterTypeAdapter filterTypeAdapter;
    private AddSchoolSubTypeAdapter filterTypeSubAdapter;

    private OnTypeSelectListener listener;

    public DialogAddSchoolType show(FragmentManager fm) {
        show(fm, TAG);
        return this;
    }

    /**
     * onCreateView parses both the "data" and "category" arguments. A dialog that will be shown is
     * therefore expected to come from the two-argument factory, which supplies them.
     */
    public static DialogAddSchoolType newInstance() {

        Bundle args = new Bundle();

        DialogAddSchoolType fragment = new DialogAddSchoolType();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The chosen types are serialised to a string with fastjson so they fit in the Bundle.
     * onCreateView turns them back into beans with JSONArray.parseArray.
     */
    public static DialogAddSchoolType newInstance(String data, ArrayList<HomeTypeBean> types) {

        Bundle args = new Bundle();
        args.putString("category", JSONArray.toJSONString(types));
        args.putString("data", data);
        DialogAddSchoolType fragment = new DialogAddSchoolType();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView tvTitle;
    private LinearLayout llCancel;
    private LinearLayout llConfirm;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogCommon);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window attributes are set here because the dialog window exists by this point.
        // Bottom gravity with match-parent width makes the dialog a full-width sheet at the bottom
        // of the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_school_type, container, false);
        llCancel = view.findViewById(R.id.ll_cancel);
        tvTitle = view.findViewById(R.id.tv_title);
        llConfirm = view.findViewById(R.id.ll_confirm);
        tvTitle.setText(R.string.plz_choose_school_type);
        llCancel.setOnClickListener(this);
        llConfirm.setOnClickListener(this);
        LinearLayout rlTypeFilter = view.findViewById(R.id.ll_type_filter);
        RecyclerView rvFilterType = view.findViewById(R.id.rv_filter_type);
        RecyclerView rvFilterTypeSub = view.findViewById(R.id.rv_filter_type_sub);
        rvFilterType.setLayoutManager(new LinearLayoutManager(ctx));
        filterTypeAdapter = new HomeFilterTypeAdapter(R.layout.item_filter_home_type);
        rvFilterType.setAdapter(filterTypeAdapter);
        rvFilterTypeSub.setLayoutManager(new GridLayoutManager(ctx, 3));
        filterTypeSubAdapter = new AddSchoolSubTypeAdapter();
        rvFilterTypeSub.setAdapter(filterTypeSubAdapter);
        Bundle arguments = getArguments();
        String result = arguments.getString("data");
        List<HomeTypeBean> categoryList = JSONArray.parseArray(arguments.getString("category"), HomeTypeBean.class);
        // Ids picked before the dialog opened. Taps never update this map, so it always holds only
        // the incoming selection.
        HashMap<String, Boolean> chooseIdMap = new HashMap<>();
        for (HomeTypeBean chooseId :
                categoryList) {
            chooseIdMap.put(chooseId.getId(), true);
        }
        JSONObject jsonObject = JSONObject.parseObject(result);
        JSONArray data = jsonObject.getJSONArray("list");
        ArrayList<BaseSingleChooseBean> typeList = new ArrayList<>();
        ArrayList<ArrayList<HomeTypeBean>> typeSubList = new ArrayList<>();
        // chooseIndex counts positions in the JSON "list", which run one ahead of typeList because
        // entry 0 is skipped. Its default of 1 maps to the first parent shown.
        int chooseIndex = 1;//默认全部 不选中
        // Both loops start at 1, so the first entry of "list" and the first entry of each
        // "children" array are never shown.
        for (int i = 1; i < data.size(); i++) {
            JSONObject item = data.getJSONObject(i);
            BaseSingleChooseBean bean = new BaseSingleChooseBean(item.getString("id"), item.getString("title"));
            typeList.add(bean);
            JSONArray list = item.getJSONArray("children");
            ArrayList<HomeTypeBean> pullSubList = new ArrayList<>();
            for (int j = 1; j < list.size(); j++) {
                HomeTypeBean subType = list.getJSONObject(j).toJavaObject(HomeTypeBean.class);
                if (chooseIdMap.containsKey(subType.getId())) {
                    subType.setChoose(true);
                    // Each match overwrites chooseIndex. With picked children under list entries 2
                    // and 4, the dialog opens on entry 4, which is typeList position 3.
                    chooseIndex = i;
                }
                pullSubList.add(subType);
            }
            typeSubList.add(pullSubList);
        }
        filterTypeAdapter.setNewData(typeList);
        // Subtracting one turns the JSON index into an adapter position. For example, chooseIndex
        // 4 selects parent position 3 and shows typeSubList.get(3).
        filterTypeAdapter.singleChoose(chooseIndex - 1);
        filterTypeSubAdapter.setNewData(typeSubList.get(Math.max(0, chooseIndex - 1)));
        filterTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switching parent resets every child's flag from chooseIdMap. Ticks made under a
                // parent are lost after leaving it, and the incoming picks come back.
                filterTypeAdapter.singleChoose(position);
                ArrayList<HomeTypeBean> beans = typeSubList.get(position);
                for (int i = 0; i < beans.size(); i++) {
                    HomeTypeBean bean = beans.get(i);
                    if (chooseIdMap.containsKey(bean.getId())) {
                        bean.setChoose(true);
                    } else {
                        bean.setChoose(false);
                    }
                    beans.set(i, bean);
                }
                filterTypeSubAdapter.setNewData(beans);
            }
        });
        filterTypeSubAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeTypeBean typeBean = filterTypeSubAdapter.getItem(position);
                // The count comes from the sub adapter. A tap on a child that is already chosen
                // always reaches choose(position), so the limit only blocks adding a sixth child.
                if (filterTypeSubAdapter.getChooseNum() >= 5 && !typeBean.isChoose()) {
                    ToastUtils.showLong("最多选择5个类型");
                } else {
                    filterTypeSubAdapter.choose(position);
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                dismiss();
                break;
            case R.id.ll_confirm:
                // With no listener set, confirm returns early and the dialog stays open.
                if (null == this.listener) {
                    return;
                }
                // Only the children in the grid now shown are collected, so chosen children under
                // other parents are not returned.
                List<HomeTypeBean> allDataList = filterTypeSubAdapter.getData();
                ArrayList<HomeTypeBean> chooseList = new ArrayList<>();
                for (int i = 0; i < allDataList.size(); i++) {
                    HomeTypeBean item = allDataList.get(i);
                    if (item.isChoose()) {
                        chooseList.add(item);
                    }
                }
                listener.onTypeSelect(chooseList);
                dismiss();
                break;
        }
    }

    public DialogAddSchoolType setOptionsSelectChangeListener(OnTypeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnTypeSelectListener {
        void onTypeSelect(ArrayList<HomeTypeBean> typeBeanList);
    }

}
