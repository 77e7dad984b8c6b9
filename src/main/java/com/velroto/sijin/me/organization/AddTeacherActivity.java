/*
 * Drives a form for creating or editing a teacher under an organization, keeping every entry in
 * one AddTeacherBean that the UI controls write into. An empty "id" extra selects add mode with a
 * blank bean; otherwise initData fetches the teacher and fills both the bean and the views before
 * any click is acted on. Picker dialogs, crop pickers and two child screens each update one bean
 * field, and the child screens' answers return through onActivitySuccessResult. Saving validates
 * the inputs, copies the text fields into the bean, uploads the ID-card images and then the album
 * images, and only then submits the bean.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.component.Grid3SpanDecoration;
import com.velroto.sijin.me.organization.adapter.AddAlbumAdapter;
import com.velroto.sijin.me.organization.javabean.AddTeacherBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseStringAdapter;
import com.velroto.sijin.utils.component.CommonChooseDialog;
import com.velroto.sijin.utils.component.CommonItemNew;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;
import com.velroto.sijin.utils.picutils.PicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加/编辑老师
 */
public class AddTeacherActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 选择教授课程
     */
    public static final int REQUEST_CODE_CHOOSE_TEACHER_COURSE = 1000;
    /**
     * 选择特长
     */
    public static final int REQUEST_CODE_CHOOSE_TEACHER_SKILL = 1001;


    /**
     * 空:添加；非空：编辑
     */
    private String id;
    /**
     * 所属机构
     */
    private String stores_id;
    /**
     * true:添加；false：编辑
     */
    private boolean isAdd;
    /**
     * 添加/编辑老师bean
     */
    private AddTeacherBean addTeacherBean;


    private NestedScrollView svTeacher;
    private CircleImageView ivTeacher;
    private EditText etRealName;
    private EditText etNickName;
    private EditText etPhone;
    private LinearLayout llIdCard;
    private EditText etIdCard;
    private CommonItemNew itemSex;
    private ImageView ivIdcardFront;
    private ImageView ivIdcardBack;
    private CommonItemNew itemLevel;
    private EditText etTeacherPosition;
    private CommonItemNew itemCourse;
    private LinearLayout llSkills;
    private TextView tvSkills;
    private RecyclerView rvSkills;
    /**
     * Its data list is the set of skills currently shown; it is passed to the tag screen as the
     * starting list and replaced by whatever that screen returns.
     */
    private BaseStringAdapter skillsAdapter;
    private EditText etTeacherIntro;
    private RecyclerView rvTeacherAlbum;
    /**
     * Its data is what addNewTeacher uploads as the album on save; in add mode its initEmptyList
     * result also seeds the bean's images_list.
     */
    private AddAlbumAdapter addTeacherAlbumAdapter;
    private Button btnSave;


    /**
     * A null or empty id opens the screen in add mode; stores_id becomes the organization a new
     * teacher is stored under.
     */
    public static void start(Context context, String id, String stores_id) {
        Intent starter = new Intent(context, AddTeacherActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("stores_id", stores_id);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_teacher);
        fixKeyboard();
        // initView must run first because initData uses the adapters it creates, and the edit-mode
        // callback writes into the views it looks up.
        initView();
        initData();
    }


    private void initView() {
        svTeacher = findViewById(R.id.sv_teacher);
        ivTeacher = findViewById(R.id.iv_teacher);
        etRealName = findViewById(R.id.et_real_name);
        etNickName = findViewById(R.id.et_nick_name);
        etPhone = findViewById(R.id.et_phone);
        llIdCard = findViewById(R.id.ll_id_card);
        etIdCard = findViewById(R.id.et_id_card);
        itemSex = findViewById(R.id.item_sex);
        ivIdcardFront = findViewById(R.id.iv_idcard_front);
        ivIdcardBack = findViewById(R.id.iv_idcard_back);
        itemLevel = findViewById(R.id.item_level);
        etTeacherPosition = findViewById(R.id.et_teacher_position);
        itemCourse = findViewById(R.id.item_course);
        llSkills = findViewById(R.id.ll_skills);
        tvSkills = findViewById(R.id.tv_skills);
        rvSkills = findViewById(R.id.rv_skills);
        etTeacherIntro = findViewById(R.id.et_teacher_intro);
        rvTeacherAlbum = findViewById(R.id.rv_teacher_album);
        btnSave = findViewById(R.id.btn_save);

        btnSave.setOnClickListener(this);
        ivIdcardFront.setOnClickListener(this);
        llSkills.setOnClickListener(this);
        ivIdcardBack.setOnClickListener(this);
        itemCourse.setOnClickListener(this);
        itemLevel.setOnClickListener(this);
        itemSex.setOnClickListener(this);

        // 特长
        rvSkills.setLayoutManager(new FlexboxLayoutManager(this, 1, 1));
        // Skills are laid out as wrapping tags by the flexbox manager set just above.
        skillsAdapter = new BaseStringAdapter(R.layout.item_school_show_set_tag);
        rvSkills.setAdapter(skillsAdapter);

        // 师资相册
        addTeacherAlbumAdapter = new AddAlbumAdapter();
        // Album thumbnails are shown three per row.
        rvTeacherAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        rvTeacherAlbum.addItemDecoration(new Grid3SpanDecoration());
        rvTeacherAlbum.setAdapter(addTeacherAlbumAdapter);
    }


    private void initData() {
        id = getIntent().getStringExtra("id");
        stores_id = getIntent().getStringExtra("stores_id");
        // 添加老师
        isAdd = TextUtils.isEmpty(id);

        // Edit mode fills the form from the server copy; until the response arrives addTeacherBean
        // stays null, so onClick ignores every tap.
        if (!isAdd) {
            // 预先填充数据
            DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
            OkGoUtils.getInstance().getTeacherManageInfo(id, new OkGoStringCallback() {

                @Override
                public void onSuccess(String result, String method) {
                    dialogLoading.dismiss();
                    // The form is made visible only once data has arrived; on failure the loading
                    // dialog is dismissed and a toast shown, and the bean stays null.
                    svTeacher.setVisibility(View.VISIBLE);
                    // The ID-number row is hidden in edit mode while etIdCard is still filled, so
                    // the required-field check in checkTeacherFields passes when the stored value
                    // is non-empty.
                    llIdCard.setVisibility(View.GONE);
                    ivTeacher.setVisibility(View.VISIBLE);
                    addTeacherBean = GsonUtils.fromJson(result, AddTeacherBean.class);

                    GlideUtils.loadHeaderImage(ivTeacher, addTeacherBean.getImage());
                    etRealName.setText(addTeacherBean.getReal_name());
                    etNickName.setText(addTeacherBean.getNick_name());
                    etPhone.setText(addTeacherBean.getPhone());
                    etIdCard.setText(addTeacherBean.getId_card());
                    etTeacherPosition.setText(addTeacherBean.getPosition());

                    List<String> cardPics = addTeacherBean.getCard_image();
                    // ID-card pictures are drawn only when the server returns exactly two entries,
                    // front at index 0 and back at index 1; any other count leaves both image
                    // views unchanged.
                    if (cardPics.size() == 2) {
                        GlideUtils.loadRoundImg(ivIdcardFront, cardPics.get(0), 6);
                        GlideUtils.loadRoundImg(ivIdcardBack, cardPics.get(1), 6);
                    }

                    // Only sex codes 1 and 2 are displayed; any other value leaves the row blank,
                    // and checkTeacherFields will demand a choice if the value is below 1.
                    if (addTeacherBean.getSex() == 1 || addTeacherBean.getSex() == 2) {
                        itemSex.setDetail(MyAppUtils.getSex(addTeacherBean.getSex()));
                    }
                    // c_level is 1-based while the level list is 0-based, so level 3 shows list
                    // entry 2.
                    itemLevel.setDetail(MyAppUtils.getTeacherLevelList().get(addTeacherBean.getC_level() - 1));

                    List<String> skills = addTeacherBean.getSkills();
                    skillsAdapter.setNewData(skills);
                    skillsAdapter.notifyDataSetChanged();
                    // Switches between the empty-skills hint and the tag list once the new data is
                    // in the adapter.
                    setSkillsStatus();

                    List<AddTeacherBean.ClassIdsBean> classIdsList = addTeacherBean.getClass_ids();
                    // For example, three linked courses show "已选择3门课程"; an empty list leaves the
                    // row's detail untouched.
                    if (!classIdsList.isEmpty()) {
                        itemCourse.setDetail("已选择" + classIdsList.size() + "门课程");
                    }

                    etTeacherIntro.setText(addTeacherBean.getDescription());

                    // Loads the server album into the album adapter, whose data is what
                    // addNewTeacher later uploads.
                    addTeacherAlbumAdapter.getNetPicList(addTeacherBean.getImages_list());
                }


                @Override
                public void onFailed(int errorCode, String errorMsg, String method) {
                    dialogLoading.dismiss();
                    ToastUtils.showLong(errorMsg);
                }
            });
        } else {
            // 添加
            svTeacher.setVisibility(View.VISIBLE);
            // Add mode starts from a blank bean with level 1 and empty course and skill lists, so
            // the pickers and onActivitySuccessResult can read and replace them without null
            // checks.
            addTeacherBean = new AddTeacherBean();
            addTeacherBean.setStores_id(stores_id);
            addTeacherBean.setC_level(1);
            addTeacherBean.setClass_ids(new ArrayList<>());
            addTeacherBean.setSkills(new ArrayList<>());
            // Two empty placeholders let the front and back pickers write index 0 and 1 directly;
            // checkTeacherFields rejects the form while either is still empty.
            ArrayList<String> cardPics = new ArrayList<>();
            cardPics.add("");
            cardPics.add("");
            addTeacherBean.setCard_image(cardPics);
            addTeacherBean.setImages_list(addTeacherAlbumAdapter.initEmptyList());
        }
    }


    @Override
    public void onClick(View v) {
        // Nothing is editable until a bean exists, which in edit mode means the fetch has
        // succeeded.
        if (addTeacherBean == null) {
            return;
        }

        switch (v.getId()) {
            // 性别
            case R.id.item_sex:
                CommonChooseDialog.newInstance()
                        .setData(MyAppUtils.getSexList())
                        .setOptionsSelectChangeListener(new CommonChooseDialog.OnOptionsSelectChangeListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int option2, int options3) {
                                        // The picker index is 0-based and sex codes start at 1, so
                                        // the first option stores 1.
                                        addTeacherBean.setSex(options1 + 1);
                                        itemSex.setDetail(MyAppUtils.getSexList().get(options1));
                                    }
                                }
                        ).show(getSupportFragmentManager());
                break;

            // 身份证正面照
            case R.id.iv_idcard_front:
                // Both sides use the same crop settings; the chosen local path replaces slot 0 and
                // is uploaded only when saving.
                PicUtils.chooseCropPic(this, 158, 100, new PicUtils.OnPicChooseListener() {
                    @Override
                    public void onResult(String picPath) {
                        addTeacherBean.getCard_image().set(0, picPath);
                        GlideUtils.loadRoundImg(ivIdcardFront, picPath, 6);
                    }


                    // Cancelling keeps whatever path slot 0 already held.
                    @Override
                    public void onCancel() {

                    }
                });
                break;

            // 身份证反面照
            case R.id.iv_idcard_back:
                PicUtils.chooseCropPic(this, 158, 100, new PicUtils.OnPicChooseListener() {
                    @Override
                    public void onResult(String picPath) {
                        // The back picture goes to slot 1, the same order initData reads the
                        // server pictures in.
                        addTeacherBean.getCard_image().set(1, picPath);
                        GlideUtils.loadRoundImg(ivIdcardBack, picPath, 6);
                    }


                    @Override
                    public void onCancel() {

                    }
                });
                break;

            // 职级
            case R.id.item_level:
                CommonChooseDialog.newInstance()
                        .setData(MyAppUtils.getTeacherLevelList())
                        .setOptionsSelectChangeListener(new CommonChooseDialog.OnOptionsSelectChangeListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int option2, int options3) {
                                        // Stored 1-based, so the first listed level saves as 1,
                                        // the encoding initData reverses with c_level - 1.
                                        addTeacherBean.setC_level(options1 + 1);
                                        itemLevel.setDetail(MyAppUtils.getTeacherLevelList().get(options1));
                                    }
                                }
                        ).show(getSupportFragmentManager());
                break;

            // 教授课程
            case R.id.item_course:
                // The current course selection is serialized to a JSON array and sent with the
                // organization id; the new selection comes back through onActivitySuccessResult as
                // a "class_ids" JSON string.
                String ids = JSONArray.toJSONString(addTeacherBean.getClass_ids());
                ChooseTeacherCourseActivity.start(this, addTeacherBean.getStores_id(), ids);
                break;

            // 特长
            case R.id.ll_skills:
                // The current tags go along as the starting list; the edited list returns under
                // REQUEST_CODE_CHOOSE_TEACHER_SKILL as "tags".
                AddSchoolTagActivity.start(this, REQUEST_CODE_CHOOSE_TEACHER_SKILL,
                        getString(R.string.special_skills),
                        (ArrayList<String>) skillsAdapter.getData());
                break;

            case R.id.btn_save:
                // Validation runs first, then the text fields are copied into the bean, and only
                // then does the upload-and-submit chain start.
                if (!checkTeacherFields()) {
                    return;
                }
                completeTeacherData();
                addNewTeacher();
                break;
        }

    }


    /**
     * 检查输入内容
     */
    private boolean checkTeacherFields() {
        // Intro is read here but not required; the other five text fields must be non-blank after
        // trimming.
        String realName = etRealName.getText().toString().trim();
        String nickName = etNickName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String position = etTeacherPosition.getText().toString().trim();
        String intro = etTeacherIntro.getText().toString().trim();
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(nickName) || TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(position)) {
            ToastUtils.showLong(R.string.plz_input_must);
            return false;
        }
        List<String> cardPics = addTeacherBean.getCard_image();
        // Both ID-card slots must hold a path; in edit mode these are the server's values unless a
        // picker replaced them.
        if (cardPics.size() != 2 || TextUtils.isEmpty(cardPics.get(0)) || TextUtils.isEmpty(cardPics.get(1))) {
            ToastUtils.showLong("请上传身份证照片");
            return false;
        }

        // A value below 1 means no sex has been chosen.
        if (addTeacherBean.getSex() < 1) {
            ToastUtils.showLong("请选择性别");
            return false;
        }

        return true;
    }


    /**
     * Copies only the trimmed text fields into the bean, overwriting prefilled values; pickers and
     * child screens have already written their own fields.
     */
    private void completeTeacherData() {
        String realName = etRealName.getText().toString().trim();
        String nickName = etNickName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String position = etTeacherPosition.getText().toString().trim();
        String intro = etTeacherIntro.getText().toString().trim();
        addTeacherBean.setReal_name(realName);
        addTeacherBean.setNick_name(nickName);
        addTeacherBean.setPhone(phone);
        addTeacherBean.setId_card(idCard);
        addTeacherBean.setPosition(position);
        addTeacherBean.setDescription(intro);
    }


    /**
     * Runs three network steps in sequence, each started from the previous one's success: ID-card
     * upload, album upload, then the submit call with isAdd passed along. One loading dialog spans
     * all three, and any failure dismisses it and shows the error, leaving the screen open.
     */
    private void addNewTeacher() {
        // 上传身份证
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        PicUtils.uploadPicList(addTeacherBean.getCard_image(), new PicUtils.OnUploadPicListListener() {
            @Override
            public void onUpLoadSuccess(List<String> cardResultList) {
                // 上传图片
                PicUtils.uploadPicList(addTeacherAlbumAdapter.getData(), new PicUtils.OnUploadPicListListener() {
                    @Override
                    public void onUpLoadSuccess(List<String> albumResultList) {
                        // The album list is replaced by the upload results before the bean is
                        // sent.
                        addTeacherBean.setImages_list(albumResultList);
                        // 身份证照片
                        if (cardResultList.size() == 2) {
                            // The uploaded card results replace the local paths only when both
                            // came back; otherwise the bean keeps the paths it had.
                            addTeacherBean.setCard_image(cardResultList);
                        }

                        // 上传内容
                        OkGoUtils.getInstance().addTeacher(addTeacherBean, isAdd, new OkGoStringCallback() {

                            @Override
                            public void onSuccess(String result, String method) {
                                dialogLoading.dismiss();
                                ToastUtils.showLong(method);
                                // Posts "update_teacher" with the bean's id so screens listening
                                // on that tag can refresh, then closes this screen.
                                BusUtils.post("update_teacher", addTeacherBean.getId());
                                finish();
                            }


                            @Override
                            public void onFailed(int errorCode, String errorMsg, String method) {
                                // On a failed submit the uploaded album results are handed back to
                                // the album adapter, then the dialog closes and the server message
                                // is shown; the activity stays open.
                                addTeacherAlbumAdapter.getNetPicList(albumResultList);
                                dialogLoading.dismiss();
                                ToastUtils.showLong(errorMsg);
                            }
                        });
                    }


                    @Override
                    public void onUpLoadFail(int state, String errorMsg, String errorInfo) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(errorMsg);
                    }
                });
            }


            @Override
            public void onUpLoadFail(int state, String errorMsg, String errorInfo) {
                dialogLoading.dismiss();
                ToastUtils.showLong(errorMsg);
            }
        });
    }


    @Override
    public void onActivitySuccessResult(int requestCode, Intent data) {
        super.onActivitySuccessResult(requestCode, data);
        // Answers from the course and skill screens arrive here; both branches read their extra
        // without a null check, so each result must carry it.
        if (requestCode == REQUEST_CODE_CHOOSE_TEACHER_COURSE) {
            // 课程
            String classIds = data.getStringExtra("class_ids");
            // The "class_ids" JSON array string is parsed back into ClassIdsBean entries that
            // replace the bean's selection.
            List<AddTeacherBean.ClassIdsBean> classIdsList = JSONArray.parseArray(classIds, AddTeacherBean.ClassIdsBean.class);
            addTeacherBean.setClass_ids(classIdsList);

            // An empty selection clears the detail text; two courses, for example, show "已选择2门课程".
            if (classIdsList.isEmpty()) {
                itemCourse.setDetail("");
            } else {
                itemCourse.setDetail("已选择" + classIdsList.size() + "门课程");
            }
        }

        if (requestCode == REQUEST_CODE_CHOOSE_TEACHER_SKILL) {
            // The returned tag list replaces both the adapter data and the bean's skills, so the
            // shown tags and the saved skills stay the same list.
            ArrayList<String> res = data.getStringArrayListExtra("tags");
            skillsAdapter.setNewData(res);
            setSkillsStatus();
            addTeacherBean.setSkills(res);
        }

    }


    /**
     * Shows the hint text when there are no skills and the tag list otherwise; it must run after
     * each change to the adapter data.
     */
    private void setSkillsStatus() {
        if (skillsAdapter.getData().size() > 0) {
            tvSkills.setVisibility(View.GONE);
            rvSkills.setVisibility(View.VISIBLE);
        } else {
            tvSkills.setVisibility(View.VISIBLE);
            rvSkills.setVisibility(View.GONE);
        }
    }

}
