/*
 * Bottom picker dialog fragment with up to three linked wheel columns: pick an item, then an item
 * from that item's sub-list, and so on. Callers set data, a title and a listener through the
 * chained setters, then call show. The lists are read only when the dialog is built, so they must
 * be set before show. Changing the first wheel refills the second from list2, and changing the
 * second refills the third from list3, each reset to its first row. Confirm passes the wheel
 * indexes to the listener and closes; cancel just closes.
 */
package com.velroto.sijin.utils.component;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.projectres.components.wheelview.adapter.WheelAdapter;
import com.velroto.projectres.components.wheelview.listener.OnItemSelectedListener;
import com.velroto.projectres.components.wheelview.view.WheelView;
import com.velroto.sijin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 通用选择框
 */
public class CommonChooseDialog extends BaseDialogFragment {

    /**
     * list2.get(i) holds the options for row i of list1, and list3.get(i).get(j) holds those for
     * row j of list2.get(i).
     */
    private ArrayList<String> list1;
    private ArrayList<List<String>> list2;
    private ArrayList<List<List<String>>> list3;
    private String titleText;
    /**
     * Number of wheels in use, set to 1, 2 or 3 by the matching setData overload. It decides which
     * wheel indexes confirm reports and whether a wheel change refills the next wheel.
     */
    private int type = 1;
    private WheelView wheelView1;
    private WheelView wheelView2;
    private WheelView wheelView3;
    private OnOptionsSelectChangeListener listener;

    /**
     * Fragment tag used by show(FragmentManager).
     */
    public static String TAG = "common_choose_dialog";

    public static ArrayList<String> getTempList1(){
        ArrayList<String> list0 = new ArrayList<>();
        list0.add("北京");
        list0.add("上海");
        list0.add("广州");
        list0.add("深圳");
        list0.add("徐州");
        return list0;
    }

    /**
     * Sample second level: five shop names per city, built by prefixing each city name, giving a 5
     * by 5 nesting.
     */
    public static ArrayList<List<String>> getTempList2(){
        ArrayList<List<String>> list0 = new ArrayList<>();
        for (String s : getTempList1()) {
            ArrayList<String> list9 = new ArrayList<>();
            list9.add(s+"店铺1号");
            list9.add(s+"店铺2号");
            list9.add(s+"店铺3号");
            list9.add(s+"店铺4号");
            list9.add(s+"店铺5号");
            list0.add(list9);
        }
        return list0;
    }

    /**
     * Sample third level: for each of the 5 entries of getTempList2, five lists of the same four
     * suffixes, so any index pair below 5 is valid.
     */
    public static ArrayList<List<List<String>>> getTempList3(){
        ArrayList<List<List<String>>> list0 = new ArrayList<>();
        for (List<String> list : getTempList2()) {
            ArrayList<List<String>> list8 = new ArrayList<>();
            for (String s : getTempList1()) {
                ArrayList<String> list9 = new ArrayList<>();
                list9.add("后缀1");
                list9.add("后缀2");
                list9.add("后缀3");
                list9.add("后缀4");
                list8.add(list9);
            }
            list0.add(list8);
        }
        return list0;
    }

    public static CommonChooseDialog newInstance() {
        Bundle args = new Bundle();
        CommonChooseDialog fragment = new CommonChooseDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public CommonChooseDialog show(FragmentManager manager) {
        show(manager, TAG);
        return this;
    }

    public CommonChooseDialog setData(ArrayList<String> list1) {
        this.list1 = list1;
        type = 1;
        return this;
    }

    public CommonChooseDialog setData(ArrayList<String> list1, ArrayList<List<String>> list2) {
        this.list1 = list1;
        this.list2 = list2;
        type = 2;
        return this;
    }

    /**
     * Fills only the first two levels and sets type to 2.
     */
    public CommonChooseDialog setTempData() {
        this.list1 = getTempList1();
        this.list2 = getTempList2();
        type = 2;
        return this;
    }

    public CommonChooseDialog setData(ArrayList<String> list1, ArrayList<List<String>> list2, ArrayList<List<List<String>>> list3) {
        this.list1 = list1;
        this.list2 = list2;
        this.list3 = list3;
        type = 3;

        return this;
    }

    public CommonChooseDialog setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonChooseDialog setTitle(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * Stretches the window to full width and pins it to the bottom of the screen each time the
     * dialog starts.
     */
    @Override
    public void onStart() {
        //大小
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(ctx, R.style.DialogCommon);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_common_choose);

        wheelView1 = window.findViewById(R.id.wheelView1);
        wheelView2 = window.findViewById(R.id.wheelView2);
        wheelView3 = window.findViewById(R.id.wheelView3);

        window.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        window.findViewById(R.id.ll_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, confirm does nothing and the dialog stays open.
                if(listener==null){
                    return;
                }

                // Wheels beyond type report 0, so with type 2, choosing row 3 and then row 1
                // passes (3, 1, 0).
                int item1 = wheelView1.getCurrentItem();
                int item2 = type>=2? wheelView2.getCurrentItem():0;
                int item3 = type==3? wheelView3.getCurrentItem():0;

                listener.onOptionsSelect(item1,item2,item3);
                dismiss();
            }
        });

        TextView tv_title = window.findViewById(R.id.tv_title);
        tv_title.setText(titleText);

        //处理数据
        initListData();

        return dialog;
    }

    private void initListData() {
        wheelView1.setAdapter(new CustomChooseAdapter(list1));
        wheelView1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (type==1){
                    return;
                }

                //更新2级列表
                wheelView2.setAdapter(new CustomChooseAdapter(list2.get(index)));
                wheelView2.setCurrentItem(0);

                if (type==3 && list3 != null && !list3.isEmpty()){
                    wheelView3.setAdapter(new CustomChooseAdapter(list3.get(index).get(0)));
                    wheelView3.setCurrentItem(0);
                }
            }
        });

        // Without second-level data the second and third wheels are hidden.
        if (null==list2 || list2.isEmpty()){
            wheelView2.setVisibility(View.GONE);
            wheelView3.setVisibility(View.GONE);
            return;
        }

        // Starts the second wheel on the options of list1's first row, to match the first wheel's
        // starting position.
        wheelView2.setAdapter(new CustomChooseAdapter(list2.get(0)));
        wheelView2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Uses the first wheel's current row together with this index, so the third wheel
                // follows both choices.
                if (type==2 || list3 == null){
                    return;
                }

                //更新3级列表
                wheelView3.setAdapter(new CustomChooseAdapter(list3.get(wheelView1.getCurrentItem()).get(index)));
                wheelView3.setCurrentItem(0);
            }
        });

        // Without third-level data the third wheel is hidden and only two columns show.
        if (null==list3 || list3.isEmpty()){
            wheelView3.setVisibility(View.GONE);
            return;
        }

        wheelView3.setAdapter(new CustomChooseAdapter(list3.get(0).get(0)));
        wheelView3.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

            }
        });
    }

    public interface OnOptionsSelectChangeListener {
        /**
         * ivOptions1 选项1
         * ivOptions2 选项2
         * ivOptions3 选项3
         */
        void onOptionsSelect(int ivOptions1, int ivOptions2, int ivOptions3);
    }

    /**
     * Gives WheelView a string list by size and index; indexOf ignores its argument and returns 0.
     */
    public static class CustomChooseAdapter implements WheelAdapter<String>{

        List<String> list;

        public CustomChooseAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        public String getItem(int index) {
            return list.get(index);
        }

        @Override
        public int indexOf(String o) {
            return 0;
        }
    }
}
