/*
 * A three-tab filter bar that opens a drop-down popup under itself for the clicked tab and
 * remembers one chosen id per tab. Tab clicks go through onClick to choose, which toggles the open
 * tab, updates each tab's highlight and arrow, and shows or dismisses the popup. Picking an entry
 * goes through chooseItem, which stores the id, relabels the tab and closes the popup. The popup
 * holds a fixed sort list for tab 1 and a two-level category picker for tab 0, whose data is
 * fetched over the network and then cached in typeData, mainTypeList and subTypeList. A registered
 * OnFilterClickListener is told about each open, each close and each picked entry.
 */
package com.velroto.sijin.home.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velroto.sijin.R;
import com.velroto.sijin.home.adapter.HomeFilterAdapter;
import com.velroto.sijin.home.adapter.HomeFilterTypeAdapter;
import com.velroto.sijin.utils.adapter.BaseSingleChooseBean;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFilter extends LinearLayout implements View.OnClickListener {
    /**
     * Tab position whose popup shows the category picker; the id chosen for it is a category id
     * from the fetched list.
     */
    public final static int INDEX_SCHOOL_TYPE = 0;
    /**
     * Tab position whose popup shows the fixed sort list; the id chosen for it is the row position
     * as a string, so "0" means the first sort option.
     */
    public final static int INDEX_SORT_TYPE = 1;
    private TextView tvFilter1;
    private TextView tvFilter2;
    private TextView tvFilter3;
    private ImageView ivFilter1;
    private ImageView ivFilter2;
    private ImageView ivFilter3;
    private LinearLayout llFilter1;
    private LinearLayout llFilter2;
    private LinearLayout llFilter3;
    private TextView[] tvArr;
    private ImageView[] ivArr;
    /**
     * Chosen id per tab position. choose reads it to decide highlighting, and the popup lists read
     * it to preselect a row; initViews seeds keys 0 to 2.
     */
    private HashMap<Integer, String> chooseMap = new HashMap<>();
    private RecyclerView rvSort;
    private LinearLayout llTypeFilter;
    private PopupWindow filterDialog;
    /**
     * Tab whose popup is currently open, or -1 when none is. choose compares against it so that a
     * second click on the same tab closes the popup.
     */
    private int nowOpenIndex = -1;
    private OnFilterClickListener onFilterClickListener;
    /**
     * Raw response of the category request. While it is empty, loadTypeList fetches again; once it
     * is set, the parsed lists below are reused.
     */
    private String typeData;
    private HomeFilterAdapter homeFilterAdapter;
    private HomeFilterTypeAdapter filterTypeAdapter;
    private HomeFilterTypeAdapter filterTypeSubAdapter;
    /**
     * Top-level categories. Entry i of subTypeList holds the children of entry i here, so both
     * lists are built in the same order and length.
     */
    private ArrayList<BaseSingleChooseBean> mainTypeList;
    private ArrayList<ArrayList<BaseSingleChooseBean>> subTypeList;

    public interface OnFilterClickListener {
        /**
         * 主要的点击
         */
        void onFilterClick(int index, boolean isOpen);

        /**
         * 条目的点击
         */
        void onItemClick(int index, String id);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void addFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    public HomeFilter(Context context) {
        super(context);
        initViews();
    }

    public HomeFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this, so the child views and default choices exist before any click
     * or choose call. The arrays keep tab i's label and arrow at the same index i that choose and
     * chooseItem use.
     */
    void initViews() {
        inflate(getContext(), R.layout.layout_home_filter, this);
        tvFilter1 = findViewById(R.id.tv_filter1);
        ivFilter1 = findViewById(R.id.iv_filter1);
        llFilter1 = findViewById(R.id.ll_filter1);
        llFilter1.setOnClickListener(this);
        tvFilter2 = findViewById(R.id.tv_filter2);
        ivFilter2 = findViewById(R.id.iv_filter2);
        llFilter2 = findViewById(R.id.ll_filter2);
        llFilter2.setOnClickListener(this);
        tvFilter3 = findViewById(R.id.tv_filter3);
        ivFilter3 = findViewById(R.id.iv_filter3);
        llFilter3 = findViewById(R.id.ll_filter3);
        llFilter3.setOnClickListener(this);
        tvArr = new TextView[]{tvFilter1, tvFilter2, tvFilter3};
        ivArr = new ImageView[]{ivFilter1, ivFilter2, ivFilter3};
        // Tabs 0 and 1 start at "0", the value choose reads as nothing chosen; for tab 1 this also
        // preselects the first sort row.
        chooseMap.put(0, "0");
        chooseMap.put(1, "0");
        chooseMap.put(2, "");
    }

    /**
     * 获取某个已选项的id
     */
    public String getChooseItem(int index) {
        // HashMap lookup; a position with no stored entry yields null.
        return chooseMap.get(index);
    }

    /**
     * 选中
     */
    public void choose(int index) {
        boolean isOpen = true;
        // Example: with tab 1 open (nowOpenIndex 1), choose(1) becomes choose(-1) and closes the
        // popup. choose(2) instead keeps isOpen true and switches the popup to tab 2.
        if (index == nowOpenIndex || index == -1) {
            index = -1;
            isOpen = false;
        }
        nowOpenIndex = index;
        // The open tab is highlighted with its arrow at 0 degrees. Every other tab turns its arrow
        // to 180 degrees and stays highlighted only while its stored id differs from "0".
        for (int i = 0; i < 3; i++) {
            if (index == i) {
                tvArr[i].setSelected(true);
                ivArr[i].setRotation(0);
            } else {
                if (chooseMap.containsKey(i) && !TextUtils.equals(chooseMap.get(i), "0")) {
                    tvArr[i].setSelected(true);
                } else {
                    tvArr[i].setSelected(false);
                }
                ivArr[i].setRotation(180);
            }
        }
        // showDialog reuses a popup that is already showing and only swaps its content, so moving
        // between tabs does not rebuild it.
        if (isOpen) {
            showDialog(getContext(), index);
        } else {
            dismissDialog();
        }
        // On every close, including closes triggered by chooseItem, the listener receives -1 with
        // isOpen false.
        if (onFilterClickListener != null) {
            onFilterClickListener.onFilterClick(index, isOpen);
        }
    }

    /**
     * 选择框选
     */
    public void chooseItem(int index, String id, String name) {
        // index must be 0 to 2, the range of tvArr. The method ends with choose(-1), which closes
        // the popup and recomputes tab highlights from the new id.
        tvArr[index].setText(name);
        chooseMap.put(index, id);
        choose(-1);
    }

    @Override
    public void onClick(View v) {
        // Maps each tab container to its position; any other view falls to the default branch and
        // is ignored.
        switch (v.getId()) {
            case R.id.ll_filter1:
                choose(0);
                break;
            case R.id.ll_filter2:
                choose(1);
                break;
            case R.id.ll_filter3:
                choose(2);
                break;
            default:
                break;
        }
    }

    public void setFilter1Visible(boolean isVisible) {
        // GONE removes the first tab's space from the layout, not just its drawing.
        llFilter1.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取正常的筛选条
     */
    public ArrayList<String> getFilterList(int index) {
        // A sort label's position doubles as its stored id, so reordering this list changes what
        // stored ids mean. Any index other than INDEX_SORT_TYPE gets an empty list.
        ArrayList<String> strings = new ArrayList<>();
        if (index == INDEX_SORT_TYPE) {
            strings.add("综合排序");
            strings.add("好评");
            strings.add("销量");
            strings.add("距离");
        }
        return strings;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the popup so it is not left on screen after the bar leaves its window.
        dismissDialog();
    }

    /**
     * 取消对话框
     */
    public void dismissDialog() {
        // The field keeps its value. A later showDialog then sees isShowing false and builds a new
        // popup.
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
    }

    /**
     * 展示对话框
     */
    public void showDialog(Context context, int index) {
        // A popup that exists but was dismissed falls through this check and is replaced by a new
        // one.
        if (filterDialog != null && filterDialog.isShowing()) {
            initVisibleContainer(index);
            return;
        }
        View popupView = inflate(context, R.layout.popupwindow_home_filter, null);
        filterDialog = new PopupWindow(popupView
                , ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);

        filterDialog.setAnimationStyle(R.style.PopupwindowNoAnim);
        // Anchored to the bar itself, so the full-width popup opens directly under it.
        filterDialog.showAsDropDown(this, 0, 0);
        filterDialog.setOutsideTouchable(false);
        filterDialog.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black70)));
        // Tapping the dark area closes the popup and clears the field before choose(-1) recomputes
        // tab state and notifies the listener.
        popupView.findViewById(R.id.view_black).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
                filterDialog = null;
                choose(-1);
            }
        });
        rvSort = popupView.findViewById(R.id.rv_normal_filter);
        homeFilterAdapter = new HomeFilterAdapter();
        homeFilterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The arguments read nowOpenIndex before chooseItem resets it through choose(-1).
                // Example: tapping the third row stores "2" and the third label.
                chooseItem(nowOpenIndex, position + "", getFilterList(nowOpenIndex).get(position));
                if (onFilterClickListener != null) {
                    onFilterClickListener.onItemClick(INDEX_SORT_TYPE, position + "");
                }
            }
        });
        rvSort.setLayoutManager(new LinearLayoutManager(context));
        rvSort.setAdapter(homeFilterAdapter);
        llTypeFilter = popupView.findViewById(R.id.ll_type_filter);
        RecyclerView rvFilterType = popupView.findViewById(R.id.rv_filter_type);
        RecyclerView rvFilterTypeSub = popupView.findViewById(R.id.rv_filter_type_sub);
        rvFilterType.setLayoutManager(new LinearLayoutManager(context));
        filterTypeAdapter = new HomeFilterTypeAdapter(R.layout.item_filter_home_type);
        rvFilterType.setAdapter(filterTypeAdapter);
        rvFilterTypeSub.setLayoutManager(new GridLayoutManager(context, 3));
        filterTypeSubAdapter = new HomeFilterTypeAdapter(R.layout.item_filter_home_type_sub);
        rvFilterTypeSub.setAdapter(filterTypeSubAdapter);
        filterTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // target stays -1 when no child of the tapped category matches the stored category
                // id.
                int target = -1;
                // Skips the child refresh when the categories are not loaded yet or the position
                // lies outside the child lists.
                if (subTypeList != null && position < subTypeList.size()) {
                    ArrayList<BaseSingleChooseBean> subItem = subTypeList.get(position);
                    filterTypeSubAdapter.setNewData(subItem);
                    for (int i = 0; i < subItem.size(); i++) {
                        BaseSingleChooseBean bean = subItem.get(i);
                        if (TextUtils.equals(bean.getId(), getChooseItem(0))) {
                            target = i;
                            break;
                        }
                    }
                }
                // Marks the tapped parent and reloads its children. Tapping a parent stores
                // nothing and leaves the popup open; only a child tap does that.
                chooseSchoolType(position, target);
            }
        });
        filterTypeSubAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaseSingleChooseBean item = filterTypeSubAdapter.getItem(position);
                // Marks the child, then chooseItem stores its id under tab 0, relabels that tab
                // and closes the popup.
                filterTypeSubAdapter.singleChoose(position);
                chooseItem(0, item.getId(), item.getBaseText());
                if (onFilterClickListener != null) {
                    onFilterClickListener.onItemClick(INDEX_SCHOOL_TYPE, item.getId());
                }
            }
        });

        initVisibleContainer(index);

    }

    /**
     * Called both when a popup is built and when an open popup switches tabs. Tab 0 shows the
     * category picker, tab 1 shows the sort list, and tab 2 hides both.
     */
    private void initVisibleContainer(int index) {
        if (llTypeFilter != null) {
            llTypeFilter.setVisibility(index == INDEX_SCHOOL_TYPE ? View.VISIBLE : View.GONE);
            // Runs whenever the category container exists, whichever tab is opened, so the
            // category data is requested or reapplied on each switch.
            loadTypeList();
        }
        if (rvSort != null) {
            rvSort.setVisibility(index == INDEX_SORT_TYPE ? View.VISIBLE : View.GONE);
            if (homeFilterAdapter != null && index == INDEX_SORT_TYPE) {
                ArrayList<String> filterList = getFilterList(index);
                homeFilterAdapter.setNewData(filterList);
                // Preselects the row whose position string equals the stored sort id; with the
                // default "0", the first row is marked.
                for (int i = 0; i < filterList.size(); i++) {
                    if (TextUtils.equals(getChooseItem(index), i + "")) {
                        homeFilterAdapter.singleChoose(i);
                        break;
                    }
                }
            }
        }
    }

    private void loadTypeList() {
        if (TextUtils.isEmpty(typeData)) {
            // The request is asynchronous, so the picker fills only when onSuccess runs. onFailed
            // leaves typeData empty, which makes the next opening try again.
            OkGoUtils.post("http://api.shop.example//api/merchants/v1/get/category/list", null, new OkGoStringCallback() {
                @Override
                public void onSuccess(String model, String rawData) {
                    // Stored before parsing, which sends later calls to the cached branch.
                    // Expected shape: an object with a "list" array whose entries carry id, title
                    // and a children array of id/title entries.
                    typeData = model;
                    JSONArray type = JSONObject.parseObject(typeData).getJSONArray("list");
                    mainTypeList = new ArrayList<>();
                    subTypeList = new ArrayList<>();
                    int selectMainTypeIndex = -1, selectSubTypeIndex = -1;
                    for (int i = 0; i < type.size(); i++) {
                        JSONObject json = type.getJSONObject(i);
                        mainTypeList.add(new BaseSingleChooseBean(json.getString("id")
                                , json.getString("title")));
                        JSONArray children = json.getJSONArray("children");
                        ArrayList<BaseSingleChooseBean> subList = new ArrayList<>();
                        for (int j = 0; j < children.size(); j++) {
                            JSONObject subJson = children.getJSONObject(j);
                            if (j == 0) {
                                subList.add(new BaseSingleChooseBean(subJson.getString("id")
                                        , subJson.getString("title")));
                            } else {
                                subList.add(new BaseSingleChooseBean(subJson.getString("id")
                                        , subJson.getString("title")));
                            }
                            // Records where the stored category id sits, so reopening the picker
                            // marks both the child and its parent.
                            if (TextUtils.equals(subList.get(j).getId(), getChooseItem(0))) {
                                selectMainTypeIndex = i;
                                selectSubTypeIndex = j;
                            }
                        }
                        subTypeList.add(subList);

                    }
                    // With no match, both indices stay -1, and chooseSchoolType falls back to
                    // showing the first parent's children.
                    chooseSchoolType(selectMainTypeIndex, selectSubTypeIndex);

                }

                @Override
                public void onFailed(int statusCode, String failed, String model) {
                    // The failure message is shown to the user as a long toast.
                    ToastUtils.showLong(failed);
                }
            });
        } else {
            // Recomputes the selection from the cached lists on every call, because the stored
            // category id may have changed since the fetch.
            int selectMainTypeIndex = -1, selectSubTypeIndex = -1;
            if (subTypeList != null) {
                for (int i = 0; i < subTypeList.size(); i++) {
                    ArrayList<BaseSingleChooseBean> subList = subTypeList.get(i);
                    for (int j = 0; j < subList.size(); j++) {
                        if (TextUtils.equals(subList.get(j).getId(), getChooseItem(0))) {
                            selectMainTypeIndex = i;
                            selectSubTypeIndex = j;
                            break;
                        }
                    }
                }
            }
            chooseSchoolType(selectMainTypeIndex, selectSubTypeIndex);
        }
    }

    /**
     * Reloads the parent list and marks one parent, then shows that parent's children and marks
     * one child. The parent and child indices refer to positions in mainTypeList and subTypeList.
     */
    private void chooseSchoolType(int selectMainTypeIndex, int selectSubTypeIndex) {
        filterTypeAdapter.setNewData(mainTypeList);
        filterTypeAdapter.singleChoose(selectMainTypeIndex);

        // When the response had no categories, the method returns after setting the parent list,
        // before get would run on an empty list.
        if (subTypeList.isEmpty()) {
            return;
        }
        // Math.max turns a parent index of -1 into 0, so the first parent's children are shown
        // even when nothing is chosen.
        ArrayList<BaseSingleChooseBean> subList = subTypeList.get(Math.max(selectMainTypeIndex, 0));
        filterTypeSubAdapter.setNewData(subList);
        filterTypeSubAdapter.singleChoose(selectSubTypeIndex);
    }
}
