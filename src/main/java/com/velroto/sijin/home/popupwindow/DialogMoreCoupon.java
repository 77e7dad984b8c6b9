/*
 * Shows a bottom-anchored dialog that lists the coupons available for one store and course, and
 * lets the user claim one. The store and course ids come from the arguments, and getData uses them
 * to load the list through getSchoolCourseCoupon. Tapping a row's tv_get_coupon view first checks
 * the login state. It then sends receiveCoupon only when the row's flags allow it, and reloads the
 * list after a successful claim, so the rows reflect the server's new state.
 */
package com.velroto.sijin.home.popupwindow;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.sijin.R;
import com.velroto.sijin.guide.LoginActivity;
import com.velroto.sijin.home.adapter.GetCouponAdapter;
import com.velroto.sijin.home.javabean.GetCouponBean;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.BaseDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class DialogMoreCoupon extends BaseDialogFragment {

    public static String TAG = "more_coupon";

    private RecyclerView rvCoupon;
    private TextView tvGetCoupon;
    private View view;
    private GetCouponAdapter couponAdapter;
    /**
     * Set from the arguments in onCreateView. Both the list request and the claim request use it,
     * so getData must not run before that point.
     */
    private String stores_id;
    /**
     * Set from the arguments in onCreateView, and used only by the list request.
     */
    private String course_id;

    public static DialogMoreCoupon newInstance(String stores_id, String course_id) {

        Bundle args = new Bundle();
        args.putString("stores_id", stores_id);
        args.putString("course_id", course_id);
        DialogMoreCoupon fragment = new DialogMoreCoupon();
        fragment.setArguments(args);
        return fragment;
    }

    public DialogMoreCoupon show(FragmentManager isp) {
        show(isp, TAG);
        return this;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.DialogCommon);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog window exists. It pins the window to the bottom at full
        // width, with its height wrapping the content.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_get_coupon, container, false);

        Bundle arguments = getArguments();
        stores_id = arguments.getString("stores_id");
        course_id = arguments.getString("course_id");

        rvCoupon = view.findViewById(R.id.rv_coupon);
        couponAdapter = new GetCouponAdapter();
        rvCoupon.setAdapter(couponAdapter);
        rvCoupon.setLayoutManager(new LinearLayoutManager(ctx));
        // The child click listener fires only for view ids registered here, so the claim button
        // must be listed.
        couponAdapter.addChildClickViewIds(R.id.tv_get_coupon);
        couponAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A logged-out tap opens the login screen, with true passed to startNeedBack, and
                // closes this dialog without sending any request.
                if (!UserHelper.isLoginState()) {
                    LoginActivity.startNeedBack(ctx, true);
                    dismiss();
                    return;
                }
                GetCouponBean getCouponBean = couponAdapter.getItem(position);
                String id = getCouponBean.getId();
                boolean received = getCouponBean.isReceived();
                int use_nums = getCouponBean.getUse_nums();
                int nums = getCouponBean.getNums();
                // A claim is sent only when received is true and use_nums is below nums. For
                // example, 2 and 3 send the request, while 3 and 3 ignore the tap silently.
                if(received&&use_nums<nums){
                    // A loading dialog covers the request. It is dismissed in both the success and
                    // failure callbacks.
                    BaseDialog dialog = BaseDialog.showDialog(ctx);
                    OkGoUtils.getInstance().receiveCoupon(stores_id, id, new OkGoStringCallback() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            dialog.dismiss();
                            // Reloads the full list after a successful claim, so the tapped row
                            // shows its updated counts.
                            getData();
                            ToastUtils.showLong(msg);
                        }

                        @Override
                        public void onFailed(int code, String msg, String serverCode) {
                            dialog.dismiss();
                            ToastUtils.showLong(msg);
                        }
                    });
                }
            }
        });

        getData();
        return view;
    }

    private void getData() {
        OkGoUtils.getInstance().getSchoolCourseCoupon(stores_id,course_id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // Passes false as the load-more flag, so each load is handled as a fresh first
                // load rather than a further page.
                couponAdapter.loadSuccess(false,data);
            }

            @Override
            public void onFailed(int code, String msg, String serverCode) {
                ToastUtils.showLong(msg);
                // Shows the server message, and lets the adapter show its failed-load state.
                couponAdapter.loadFailed();
            }
        });
    }
}
