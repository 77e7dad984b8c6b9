/*
 * Shows one store's detail page: it reads the store id from the launching intent, requests the
 * store detail and the first page of evaluations, and fills a header view that scrolls above the
 * evaluation list. The detail response is kept in storeDetailBean, which the title-bar, address,
 * phone, opening-hours and booking handlers read later. Pull-to-refresh reloads both requests, and
 * load-more fetches further evaluation pages. Bottom-bar actions cover calling the store, toggling
 * the favorite state, and a booking flow that runs from a course dialog to a time dialog to a
 * confirmation screen.
 */
package com.velroto.sijin.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.guide.LoginActivity;
import com.velroto.sijin.home.adapter.BannerAdapter;
import com.velroto.sijin.home.adapter.CourseEvaluationAdapter;
import com.velroto.sijin.home.adapter.SchoolHotCourseAdapter;
import com.velroto.sijin.home.adapter.StarStudentAdapter;
import com.velroto.sijin.home.adapter.StarTeacherAdapter;
import com.velroto.sijin.home.javabean.AppointmentCourseBean;
import com.velroto.sijin.home.javabean.SchoolDetailBean;
import com.velroto.sijin.home.javabean.StarStudentBean;
import com.velroto.sijin.home.popupwindow.DialogChooseCourse;
import com.velroto.sijin.home.popupwindow.DialogChooseTime;
import com.velroto.sijin.home.popupwindow.DialogMoreCoupon;
import com.velroto.sijin.me.organization.javabean.AlbumManageBean;
import com.velroto.sijin.me.organization.javabean.CouponManageBean;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.me.organization.javabean.TeacherManageBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.adapter.BaseStringAdapter;
import com.velroto.sijin.utils.component.AutoScrollViewPager;
import com.velroto.sijin.utils.component.BaseDialog;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick implementation handles every button registered with this listener in initView,
 * choosing the action by view id.
 */
public class SchoolDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent extra "stores_id" in onCreate and passed unchanged to every request and
     * to every child screen opened from here.
     */
    private String stores_id;
    private TitleBarNormal titleDetail;
    private LinearLayout llContainer;
    private SmartRefreshLayout srlEvalation;
    private RecyclerView rvSchoolDetail;
    private LinearLayout llCall;
    private LinearLayout llCollection;
    private ImageView ivCollection;
    private TextView tvOrder;
    private CourseEvaluationAdapter evaluationAdapter;
    private AutoScrollViewPager vpPic;
    private LinearLayout llPoints;
    private TextView tvStoreName;
    private LinearLayout llAddress;
    private TextView tvStoreAddress;
    private TextView tvStoreTime;
    private RecyclerView rvTag;
    private BaseStringAdapter tagAdapter;
    private LinearLayout llMoreCoupon;
    private RecyclerView rvCoupon;
    private BaseStringAdapter couponAdapter;
    private LinearLayout llStarTeacher;
    private TextView tvMoreTeacher;
    private RecyclerView rvStarTeacher;
    private StarTeacherAdapter teacherAdapter;
    private LinearLayout llStarStudent;
    private TextView tvMoreStudent;
    private RecyclerView rvStarStudent;
    private StarStudentAdapter studentAdapter;
    private LinearLayout llHotCourse;
    private TextView tvMoreCourse;
    private RecyclerView rvHotCourse;
    private SchoolHotCourseAdapter courseAdapter;
    /**
     * Stays null until the first detail request succeeds; the title-bar click and collection()
     * check for null before using it.
     */
    private SchoolDetailBean storeDetailBean;
    /**
     * Loading dialog shown once in onCreate and dismissed by the first detail response, whether it
     * succeeds or fails.
     */
    private BaseDialog dialog;
    /**
     * Label above the evaluation rows, hidden whenever the evaluation adapter holds no data.
     */
    private TextView tvEvaluationHeader;

    /**
     * Passes the store id under the same extra key that onCreate reads back.
     */
    public static void start(Context context, String stores_id) {
        Intent intent = new Intent(context, SchoolDetailActivity.class);
        intent.putExtra("stores_id", stores_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail);
        stores_id = getIntent().getStringExtra("stores_id");
        // initView must run before getData, because getData calls getEvaluationList right away and
        // that dereferences evaluationAdapter, which initView creates.
        initView();
        dialog = BaseDialog.showDialog(this);
        getData();
    }

    /**
     * Sends the detail request and the evaluation request one after the other without waiting, so
     * their responses can arrive in either order. Pull-to-refresh calls this too, so a refresh
     * reloads the header and sends evaluations for page one again.
     */
    private void getData() {
        OkGoUtils.getInstance().getSchoolDetail(stores_id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String requestId) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The content container is made visible only once detail data has arrived.
                llContainer.setVisibility(View.VISIBLE);
                storeDetailBean = GsonUtils.fromJson(response, SchoolDetailBean.class);
                // The title bar's right control is set up only after data exists; its click
                // handler in initView also returns early while storeDetailBean is null.
                titleDetail.setRightType(2);
                tvStoreName.setText(storeDetailBean.getName());
                titleDetail.setTitle(storeDetailBean.getName());
                // The brief address and the full address are joined with no separator between
                // them; the same joined text is passed to the map screen in onClick.
                tvStoreAddress.setText(storeDetailBean.getBrief_address() + storeDetailBean.getAddress());
                tvStoreTime.setText("营业时间: " + storeDetailBean.getOpend_start() + "-" + storeDetailBean.getOpend_end());
                List<AlbumManageBean> images_list = storeDetailBean.getImages_list();
                setBannerList(images_list);
                List<String> merchant_stores_tags = storeDetailBean.getMerchant_stores_tags();
                List<String> stores_info = storeDetailBean.getStores_info();
                // Merchant tags are appended to the list that getStores_info returned, so the
                // chips show store info first and then tags. For example, 2 info entries and 3
                // tags give 5 chips.
                stores_info.addAll(merchant_stores_tags);
                tagAdapter.setNewData(stores_info);
                if (stores_info.isEmpty()) {
                    rvTag.setVisibility(View.GONE);
                } else {
                    rvTag.setVisibility(View.VISIBLE);
                }

                // Only coupon titles are shown here as chips; the full coupon dialog is opened by
                // store id from ll_more_coupon.
                List<CouponManageBean> coupons_list = storeDetailBean.getCoupons_list();
                ArrayList<String> couponList = new ArrayList<>();
                for (CouponManageBean couponManageBean : coupons_list) {
                    couponList.add(couponManageBean.getTitle());
                }
                couponAdapter.setNewData(couponList);
                // The whole coupon row, including its tap target for the coupon dialog, is hidden
                // when there are no coupons.
                if (couponList.isEmpty()) {
                    llMoreCoupon.setVisibility(View.GONE);
                } else {
                    llMoreCoupon.setVisibility(View.VISIBLE);
                }

                List<TeacherManageBean> teacher_list = storeDetailBean.getTeacher_list();
                teacherAdapter.setNewData(teacher_list);
                // Each section below (teachers, students, hot courses) is hidden as a whole when
                // its list is empty, so its "more" link disappears as well.
                llStarTeacher.setVisibility(teacher_list.isEmpty() ? View.GONE: View.VISIBLE);

                List<StarStudentBean> star_students = storeDetailBean.getStar_students();
                studentAdapter.setNewData(star_students);
                llStarStudent.setVisibility(star_students.isEmpty() ? View.GONE : View.VISIBLE);

                List<CourseManageBean> courses_list = storeDetailBean.getCourses_list();
                courseAdapter.setNewData(courses_list);
                llHotCourse.setVisibility(courses_list.isEmpty() ? View.GONE : View.VISIBLE);

                // The icon's selected state is what collection() later reads to decide between
                // adding and removing the favorite.
                ivCollection.setSelected(storeDetailBean.isCollection());
            }

            @Override
            public void onFailed(int code, String msg, String requestId) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.showLong(msg);
            }
        });
        // The first evaluation page is requested in parallel with the detail call.
        getEvaluationList(false);
    }

    /**
     * The adapter works out the page number from isLoadMore, and the page size is 20. loadSuccess
     * receives the same flag, so the adapter decides whether to replace its rows or append to
     * them.
     */
    private void getEvaluationList(boolean isLoadMore) {
        OkGoUtils.getInstance().getSchoolEvaluationList(stores_id, -1, evaluationAdapter.getNowPage(isLoadMore), 20, new OkGoStringCallback() {

            @Override
            public void onSuccess(String response, String requestId) {
                evaluationAdapter.loadSuccess(isLoadMore, response);

                // Checked after loadSuccess so the label reflects the rows the adapter now holds,
                // not only the newest page.
                if (evaluationAdapter.getData().isEmpty()) {
                    tvEvaluationHeader.setVisibility(View.GONE);
                } else {
                    tvEvaluationHeader.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int code, String msg, String requestId) {
                // The adapter is told about the failure so it can reset its loading state; the
                // server message is then shown as a toast.
                evaluationAdapter.loadFailed();
                ToastUtils.showLong(msg);
            }
        });
    }

    /**
     * 初始化轮播图
     */
    private void setBannerList(List<AlbumManageBean> list) {
        // Builds one inflated page per album entry; the resulting view list becomes the pager's
        // data.
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(this, R.layout.item_school_detail_pic, null);
            // Each page captures its own index, so tapping it opens the picture screen at that
            // album. The whole album list is passed to that screen as a JSON string.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchoolPicsActivity.start(SchoolDetailActivity.this, stores_id, JSONArray.toJSONString(list), finalI);
                }
            });
            ImageView ivPic = view.findViewById(R.id.iv_pic);
            TextView tvPicType = view.findViewById(R.id.tv_pic_type);
            TextView tvPicNum = view.findViewById(R.id.tv_pic_num);
            AlbumManageBean bean = list.get(i);
            tvPicType.setText(bean.getName());
            // The album cover loads with corner radius 8; its name and image count are shown over
            // it.
            GlideUtils.loadRoundImg(ivPic, bean.getImage(), 8);

            tvPicNum.setText("" + bean.getCount());
            viewList.add(view);
        }
        BannerAdapter adapter = new BannerAdapter(viewList);
        vpPic.setAdapter(adapter);
        // The indicator dots are the existing children of llPoints; this method recolors them and
        // does not add any.
        vpPic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The selected page's dot gets the green shape and every other dot gets the white
                // one. For example, selecting page 2 of 4 highlights child 2 only.
                int childCount = llPoints.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    llPoints.getChildAt(j).setBackgroundResource(j == i ? R.drawable.shape_r6_solid_green : R.drawable.shape_r5_solid_white);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Sets the starting indicator state before any page change, so the first dot is
        // highlighted.
        int childCount = llPoints.getChildCount();
        for (int j = 0; j < childCount; j++) {
            llPoints.getChildAt(j).setBackgroundResource(j == 0 ? R.drawable.shape_r6_solid_green : R.drawable.shape_r5_solid_white);
        }
        // Auto-scroll runs only when there are at least 2 pages. It advances every 5000 ms and
        // stops while the user touches the pager.
        if (list.size() >= 2) {
            vpPic.startAutoScroll();
            vpPic.setInterval(5000);
            vpPic.setStopScrollWhenTouch(true);
        }
    }


    /**
     * Binds the bottom bar and the evaluation list, then inflates the header and attaches it to
     * the evaluation adapter, so the whole store section scrolls together with the evaluations.
     */
    private void initView() {
        titleDetail = findViewById(R.id.title_detail);
        titleDetail.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The complaint screen needs the store name and id, so the tap does nothing until
                // detail data has loaded.
                if (storeDetailBean == null) {
                    return;
                }
                ComplaintActivity.start(SchoolDetailActivity.this, 2, storeDetailBean.getName(), storeDetailBean.getId());
            }
        });
        llContainer = findViewById(R.id.ll_container);
        srlEvalation = findViewById(R.id.srl_evaluation);
        rvSchoolDetail = findViewById(R.id.rv_school_detail);
        llCall = findViewById(R.id.ll_call);
        llCollection = findViewById(R.id.ll_collection);
        llCollection.setOnClickListener(this);
        ivCollection = findViewById(R.id.iv_collection);
        tvOrder = findViewById(R.id.tv_order);
        llCall.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        rvSchoolDetail.setLayoutManager(new LinearLayoutManager(this));
        evaluationAdapter = new CourseEvaluationAdapter();
        rvSchoolDetail.setAdapter(evaluationAdapter);
        // Refresh reruns getData, which reloads the header and evaluations from page one;
        // load-more asks only for the next evaluation page.
        srlEvalation.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getEvaluationList(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
               getData();
            }
        });
        evaluationAdapter.attachToRefreshLayout(srlEvalation);
        // Inflated with no parent, so every header child below is looked up on this view rather
        // than through the activity's findViewById.
        View view = View.inflate(this, R.layout.header_school_detail, null);
        evaluationAdapter.addHeaderView(view);
        vpPic = view.findViewById(R.id.vp_pic);
        llPoints = view.findViewById(R.id.ll_points);
        tvStoreName = view.findViewById(R.id.tv_store_name);
        llAddress = view.findViewById(R.id.ll_address);
        tvStoreAddress = view.findViewById(R.id.tv_store_address);
        tvStoreTime = view.findViewById(R.id.tv_store_time);
        tvStoreTime.setOnClickListener(this);
        rvTag = view.findViewById(R.id.rv_tag);
        llMoreCoupon = view.findViewById(R.id.ll_more_coupon);
        rvCoupon = view.findViewById(R.id.rv_coupon);
        llStarTeacher = view.findViewById(R.id.ll_star_teacher);
        tvMoreTeacher = view.findViewById(R.id.tv_more_teacher);
        rvStarTeacher = view.findViewById(R.id.rv_star_teacher);
        llStarStudent = view.findViewById(R.id.ll_star_student);
        tvMoreStudent = view.findViewById(R.id.tv_more_student);
        rvStarStudent = view.findViewById(R.id.rv_star_student);
        llHotCourse = view.findViewById(R.id.ll_hot_course);
        tvMoreCourse = view.findViewById(R.id.tv_more_course);
        rvHotCourse = view.findViewById(R.id.rv_hot_course);
        tvEvaluationHeader = view.findViewById(R.id.tv_evaluation_header);
        // Gives only the item at layout position 0 a 15dp left inset, so a horizontal row starts
        // indented while later items get no extra gap. A single instance is shared by the teacher
        // and student rows.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childLayoutPosition = parent.getChildLayoutPosition(view);
                if (childLayoutPosition == 0) {
                    outRect.left = (int) getResources().getDimension(R.dimen.sw_15dp);
                }

            }
        };
        rvStarTeacher.addItemDecoration(itemDecoration);
        rvStarStudent.addItemDecoration(itemDecoration);
        llAddress.setOnClickListener(this);
        // Tag and coupon chips flow left to right and wrap onto new lines instead of scrolling.
        rvTag.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP));
        tagAdapter = new BaseStringAdapter(R.layout.item_home_tag);
        rvTag.setAdapter(tagAdapter);
        llMoreCoupon.setOnClickListener(this);
        rvCoupon.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP));
        couponAdapter = new BaseStringAdapter(R.layout.item_home_coupon);
        rvCoupon.setAdapter(couponAdapter);
        tvMoreTeacher.setOnClickListener(this);
        teacherAdapter = new StarTeacherAdapter();
        // Opens the tapped teacher's detail, passing both the store id and the teacher id.
        teacherAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeacherManageBean bean = teacherAdapter.getItem(position);

                TeacherDetailActivity.start(SchoolDetailActivity.this, stores_id, bean.getId());
            }
        });
        rvStarTeacher.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvStarTeacher.setAdapter(teacherAdapter);
        tvMoreStudent.setOnClickListener(this);
        studentAdapter = new StarStudentAdapter();
        rvStarStudent.setAdapter(studentAdapter);
        // Opens the tapped student's detail with the store id and the student id.
        studentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StarStudentBean bean = studentAdapter.getItem(position);

                StudentDetailActivity.start(SchoolDetailActivity.this, stores_id, bean.getId());
            }
        });
        rvStarStudent.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvStarStudent.setAdapter(studentAdapter);
        tvMoreCourse.setOnClickListener(this);
        courseAdapter = new SchoolHotCourseAdapter();
        rvHotCourse.setLayoutManager(new LinearLayoutManager(this));
        rvHotCourse.setAdapter(courseAdapter);
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view that initView registered with this listener.
        switch (v.getId()) {
            case R.id.ll_address:
                String latitude = storeDetailBean.getLatitude();
                String longitude = storeDetailBean.getLongitude();
                // If either coordinate is empty, the map screen is not opened.
                if (TextUtils.isEmpty(latitude)||TextUtils.isEmpty(longitude)){
                    return;
                }
                // The coordinates arrive as strings and are parsed to Double for the map screen.
                Double latitude1 = Double.valueOf(latitude);
                Double longitude1 = Double.valueOf(longitude);
                ViewSchoolAddressActivity.start(this, latitude1, longitude1, storeDetailBean.getName(), storeDetailBean.getBrief_address() + storeDetailBean.getAddress());
                break;
            case R.id.ll_call:
                // Shows the phone number as the dialog title. Only the right button acts: it opens
                // the dialer prefilled with a tel: URI, and ACTION_DIAL leaves the actual call to
                // the user.
                CommonTipDialog.show(getSupportFragmentManager())
                        .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                        .setTitle(storeDetailBean.getPhone())
                        .setDescText(getString(R.string.call_tip)).setRightText(getString(R.string.call))
                        .setOnClickListener(new CommonTipDialog.OnClickListener() {
                            @Override
                            public void onRightClick() {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + storeDetailBean.getPhone()));
                                startActivity(intent);
                            }

                            @Override
                            public void onLeftClick() {
                            }
                        });

                break;
            case R.id.ll_collection:
                // Favoriting requires login; a logged-out user is sent to the login screen with
                // the back flag set, and nothing is toggled.
                if (!UserHelper.isLoginState()) {
                    // 未登录
                    LoginActivity.startNeedBack(this, true);
                    return;
                }
                collection();
                break;
            case R.id.tv_order:
                // Booking requires login first, and then a student account.
                if (!UserHelper.isLoginState()) {
                    // 未登录
                    LoginActivity.startNeedBack(this, true);
                    return;
                }
                // A logged-in account that is not a student gets a single-button notice and no
                // booking dialog.
                if (!UserHelper.isStudent()) {
                    // 非学员账号不能预约
                    CommonTipDialog.show(getSupportFragmentManager())
                            .setBtnType(CommonTipDialog.TYPE_SINGLE_BTN)
                            .setDescText("请使用学员端预约体验课程");
                    return;
                }
                // Starts the booking chain: course dialog, then time dialog, then confirmation
                // screen.
                showChooseCourseDialog();
                break;
            case R.id.ll_more_coupon:
                showMoreCouponDialog();
                break;
            case R.id.tv_more_teacher:
                MoreTeacherActivity.start(this, stores_id);
                break;
            case R.id.tv_more_student:
                MoreStudentActivity.start(this, stores_id);
                break;
            case R.id.tv_more_course:
                MoreCourseActivity.start(this, stores_id);
                break;
            case R.id.tv_store_time:
                // Builds a three-line text. The first line lists the open months, or shows the
                // all-year text when there are exactly 12 entries; for example, entries "3","4"
                // give 3月,4月.
                List<String> months = storeDetailBean.getMonths();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("营业月份：");
                if (months.size() == 12) {
                    stringBuilder.append("全年");
                } else {
                    for (int i = 0; i < months.size(); i++) {
                        stringBuilder.append(months.get(i)+"月");
                        if (i != months.size() - 1) {
                            stringBuilder.append(",");
                        }
                    }
                }
                List<String> week_days = storeDetailBean.getWeek_days();
                stringBuilder.append("\n");
                // Exactly 7 entries show the full Monday-to-Sunday range. Otherwise each entry is
                // a 1-based day number mapped to a 0-based index in MyAppUtils.getWeekList(); for
                // example, "1" maps to index 0.
                if (week_days.size() == 7) {
                    stringBuilder.append("星期一~星期日");
                } else {
                    for (int i = 0; i < week_days.size(); i++) {
                        int index = Integer.valueOf(week_days.get(i)) - 1;
                        stringBuilder.append(MyAppUtils.getWeekList().get(index));
                        if (i != week_days.size() - 1) {
                            stringBuilder.append(",");
                        }
                    }
                }
                // The last line holds the opening and closing times, the same fields shown on the
                // header.
                stringBuilder.append("\n" + storeDetailBean.getOpend_start() + "~" + storeDetailBean.getOpend_end());
                CommonTipDialog.show(getSupportFragmentManager())
                        .setBtnType(CommonTipDialog.TYPE_SINGLE_BTN)
                        .setDescGravity(Gravity.LEFT).setTitle(getString(R.string.school_time))
                        .setDescText(stringBuilder.toString());
                break;
        }
    }

    /**
     * Blocks a second favorite request while one is in flight; both callbacks clear it so the
     * button works again.
     */
    boolean isCollectioning = false;

    private void collection() {
        if (storeDetailBean == null || isCollectioning) {
            return;
        }
        isCollectioning = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("store", stores_id);
        // The current icon state decides the request: type "2" when already favorited (remove),
        // "1" when not (add).
        boolean oldCollection = ivCollection.isSelected();
        map.put("type", oldCollection ? "2" : "1");

        OkGoUtils.post("http://api.app.example//api/account/v1/collection/store", map, new OkGoStringCallback() {

            @Override
            public void onSuccess(String response, String requestId) {
                isCollectioning = false;
                ToastUtils.showLong(oldCollection ? R.string.cancel_collection_success : R.string.collection_success);
                // The icon flips only after the server confirms, and the toast text is chosen from
                // the state held before the request.
                ivCollection.setSelected(!oldCollection);
            }

            @Override
            public void onFailed(int code, String msg, String requestId) {
                ToastUtils.showLong(msg);
                // On failure the icon keeps its old state, and only the in-flight guard is
                // cleared.
                isCollectioning = false;
            }
        });

    }

    private void showMoreCouponDialog() {
        // The coupon dialog receives the store id and loads coupons itself, independent of the
        // titles shown as chips.
        DialogMoreCoupon dialogMoreCoupon = DialogMoreCoupon.newInstance(stores_id, "");
        dialogMoreCoupon.show(getSupportFragmentManager());
    }

    /**
     * When the course dialog is confirmed, the chosen course is handed to the time dialog.
     */
    public void showChooseCourseDialog() {
        DialogChooseCourse dialogChooseCourse = DialogChooseCourse.newInstance(stores_id);
        dialogChooseCourse.setOnConfirmListener(new DialogChooseCourse.OnConfirmListener() {
            @Override
            public void onConfirm(AppointmentCourseBean item) {
                showChooseTimeDialog(item);
            }
        });
        dialogChooseCourse.show(getSupportFragmentManager());
    }

    public void showChooseTimeDialog(AppointmentCourseBean item) {
        // The chosen course is serialized to a JSON string to pass it into the time dialog.
        DialogChooseTime dialogChooseTime = DialogChooseTime.newInstance(JSONObject.toJSONString(item));
        dialogChooseTime.setConfirmListener(new DialogChooseTime.ConfirmListener() {
            @Override
            public void confirm(long timestamp) {
                // Combines the store id and name with the course's id, name, image, experience
                // price and duration, plus the timestamp picked in the time dialog, into the
                // confirmation screen's arguments.
                ConfirmAppointmentActivity.start(SchoolDetailActivity.this, stores_id, item.getId(), storeDetailBean.getName(), item.getName(), item.getImage_url(), item.getExperience_price(), item.getExperience_duration(), timestamp);
            }
        });
        dialogChooseTime.show(getSupportFragmentManager());
    }

}
