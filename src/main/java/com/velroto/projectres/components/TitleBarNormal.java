/*
 * Title bar inflated from titlebar_normal, with a left back area, a title, and a right area that
 * shows a button, text, an image or nothing. The two-argument constructor copies XML attributes
 * into fields before initViews builds the views from them. Clicks on both areas are routed by
 * isEditStatus: edit mode calls only the edit listeners, and normal mode calls the normal ones,
 * with the back area falling back to finishing the host Activity. enterEditStatus swaps the texts
 * and visibility, and exitEditStatus rebuilds the normal state from the stored title, texts,
 * backType and rightType.
 */
package com.velroto.projectres.components;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.velroto.projectres.R;

/**
 * 类描述：使用的是默认的标题栏
 */
public class TitleBarNormal extends RelativeLayout {
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvBack;
    private LinearLayout llLeft;
    private TextView tvRight;
    private TextView btnRight;
    private ImageView ivRight;
    private OnClickListener rightNormalListener;// 右侧文字(btn)正常监听
    private OnClickListener rightEditListener;// 编辑模式中的 右侧文字(btn)监听
    private OnClickListener backNormalListener;// 左侧返回 正常监听
    private OnClickListener backEditListener;// 左侧返回 编辑模式中的点击监听
    /**
     * These values are also used for backType, where BTN means the back icon and TEXT means the
     * back text.
     */
    public static final int RIGHT_TYPE_BTN = 0;// 右侧类型
    public static final int RIGHT_TYPE_TEXT = 1;// 右侧类型
    public static final int RIGHT_TYPE_IMAGE = 2;// 右侧类型
    public static final int RIGHT_TYPE_NONE = -1;// 无
    private LinearLayout llRight;
    private String title;// 标题
    private String rightStr;// 右侧文字
    private String backStr;// 左侧返回 文字
    private boolean hasLine;//是否有底线
    private int rightType;// 右侧类型
    private int backType;//左侧返回
    private int rightTextColor;// 右侧文字颜色
    private boolean isEditStatus;// 是否是编辑模式

    /**
     * Without attributes, rightType and backType keep the int default 0, which is RIGHT_TYPE_BTN,
     * so the right button and the back icon show; hasLine is false, so the line is INVISIBLE.
     */
    public TitleBarNormal(Context context) {
        super(context);
        initViews();
    }

    public TitleBarNormal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarNormal);
        title = typedArray.getString(R.styleable.TitleBarNormal_barTitle);
        rightStr = typedArray.getString(R.styleable.TitleBarNormal_rightText);
        backStr = typedArray.getString(R.styleable.TitleBarNormal_backText);
        hasLine = typedArray.getBoolean(R.styleable.TitleBarNormal_hasLine, false);
        // The XML defaults are no right view and the back icon.
        rightType = typedArray.getInt(R.styleable.TitleBarNormal_rightType, RIGHT_TYPE_NONE);
        backType = typedArray.getInt(R.styleable.TitleBarNormal_backType, RIGHT_TYPE_BTN);
        rightTextColor = typedArray.getColor(R.styleable.TitleBarNormal_rightTextColor, getResources().getColor(R.color.mainGreenColor));
        typedArray.recycle();
        initViews();
    }

    public TitleBarNormal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    void initViews() {
        inflate(getContext(), R.layout.titlebar_normal, this);
        llLeft = findViewById(R.id.ll_left);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvBack = findViewById(R.id.tv_back);
        View line = findViewById(R.id.line);
        llRight = findViewById(R.id.ll_right);
        tvRight = findViewById(R.id.tv_right);
        btnRight = findViewById(R.id.btn_right);
        ivRight = findViewById(R.id.iv_right);
        // 设置左侧返回的点击监听
        llLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditStatus) {// 处于编辑状态
                    if (backEditListener != null) {
                        backEditListener.onClick(v);
                    }
                } else {// 正常状态
                    if (backNormalListener != null) {
                        backNormalListener.onClick(v);
                    } else {
                        ((Activity) getContext()).finish();
                    }
                }
            }
        });
        // A backType other than 0 or 1 leaves both back views at the visibility set in the layout.
        if (backType == RIGHT_TYPE_BTN) {
            ivBack.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.GONE);
        } else if (backType == RIGHT_TYPE_TEXT) {
            ivBack.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);

        }
        // 标题
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // 返回文字
        if (!TextUtils.isEmpty(backStr)) {
            setBackText(backStr);
        }
        // INVISIBLE rather than GONE keeps the line's space, so the bar height does not change.
        line.setVisibility(hasLine ? VISIBLE : INVISIBLE);
        setRightType(rightType);
        if (!TextUtils.isEmpty(rightStr)) {
            // Both the text view and the button get the same text, so a later setRightType switch
            // shows the right label without setting it again.
            tvRight.setText(rightStr);
            btnRight.setText(rightStr);
        }
        // 设置右侧的点击监听问题
        llRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditStatus) {// 编辑模式
                    if (rightEditListener != null) {
                        rightEditListener.onClick(v);
                    }
                } else {// 正常模式
                    // In normal mode a right listener is ignored while rightType is NONE; in edit
                    // mode rightType is not checked, so the edit listener still runs.
                    if (rightNormalListener != null && rightType != RIGHT_TYPE_NONE) {
                        rightNormalListener.onClick(v);
                    }
                }
            }
        });
    }

    /**
     * Any value other than BTN, TEXT or IMAGE is treated like NONE and hides all three right
     * views, but the value itself is still stored.
     */
    public void setRightType(int rightType) {
        this.rightType = rightType;
        if (rightType == RIGHT_TYPE_BTN) {
            btnRight.setVisibility(VISIBLE);
            tvRight.setVisibility(GONE);
            ivRight.setVisibility(GONE);

        } else if (rightType == RIGHT_TYPE_TEXT) {
            btnRight.setVisibility(GONE);
            tvRight.setVisibility(VISIBLE);
            ivRight.setVisibility(GONE);
        } else if (rightType == RIGHT_TYPE_IMAGE) {
            btnRight.setVisibility(GONE);
            tvRight.setVisibility(GONE);
            ivRight.setVisibility(VISIBLE);
        } else {
            btnRight.setVisibility(GONE);
            tvRight.setVisibility(GONE);
            ivRight.setVisibility(GONE);
        }
    }

    /**
     * 设置左侧返回的文字
     */
    public void setBackText(String text) {
        backStr = text;
        tvBack.setText(text);
    }

    /**
     * 进入编辑状态
     */
    public void enterEditStatus() {
        isEditStatus = true;
        ivBack.setVisibility(GONE);
        tvBack.setVisibility(VISIBLE);
        tvBack.setText("取消");
        tvRight.setText("全选");
        // setRightType overwrites the rightType field, so the original value is saved and put
        // back; this lets exitEditStatus restore, for example, IMAGE after edit mode has shown
        // text.
        int type = rightType;
        setRightType(RIGHT_TYPE_TEXT);
        rightType = type;
    }

    /**
     * 退出编辑状态
     */
    public void exitEditStatus() {
        isEditStatus = false;
        // Here any backType other than TEXT shows the icon, unlike initViews, which leaves other
        // values untouched.
        ivBack.setVisibility(backType == RIGHT_TYPE_TEXT ? GONE : VISIBLE);
        tvBack.setVisibility(backType == RIGHT_TYPE_TEXT ? VISIBLE : GONE);
        // The texts are restored from the stored fields, so a null backStr or rightStr leaves the
        // view empty.
        tvBack.setText(backStr);
        tvRight.setText(rightStr);
        tvTitle.setText(title);
        setRightType(rightType);
    }

    /**
     * 左侧返回的正常点击监听
     */
    public void setBackClick(OnClickListener backNormalListener) {
        this.backNormalListener = backNormalListener;
    }

    /**
     * 左侧返回的编辑点击监听
     */
    public void setBackEditClick(OnClickListener backEditListener) {
        this.backEditListener = backEditListener;
    }

    /**
     * Set by setRightCanClick; the click handlers in initViews read only isEditStatus and
     * rightType.
     */
    private boolean rightCanUse = true;

    /**
     * 切换右侧可点击/不可点击的样式
     */
    public void setRightCanClick(boolean rightCanUse) {
        // Only the button background and the right text colour change; ivRight keeps its look.
        this.rightCanUse = rightCanUse;
        if (rightCanUse) {
            btnRight.setBackgroundResource(R.drawable.shape_r20_solid_green);
            tvRight.setTextColor(rightTextColor);
        } else {
            btnRight.setBackgroundResource(R.drawable.shape_r20_solid_disable_green);
            tvRight.setTextColor(ColorUtils.getColor(R.color.mainHintColor));
        }
    }

    public void setRightClick(OnClickListener rightNormalListener) {
        this.rightNormalListener = rightNormalListener;
    }

    public void setRightEditClick(OnClickListener rightEditListener) {
        this.rightEditListener = rightEditListener;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
        tvTitle.setText(title);
    }

    /**
     * The string is resolved and stored as well, so getTitle and exitEditStatus see the same text
     * that is shown.
     */
    public void setTitle(int titleId) {
        this.title = getContext().getString(titleId);
        tvTitle.setText(titleId);
    }

    public String getTitle() {
        return title;
    }
}
