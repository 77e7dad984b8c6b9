/*
 * A search bar that inflates a layout holding a back button, a text field and a search button, and
 * passes trimmed query text to two separate callbacks. An explicit search, through the search
 * button or the keyboard's search action, goes to the OnSearchListener. Typing goes to the
 * OnInstantSearchListener after a two-second pause, and each edit restarts that pause through the
 * shared countDownTimer field. The hint comes from the first styled attribute or from
 * setSearchHint, and a pending countdown is cancelled when the view leaves the window.
 */
package com.velroto.sijin.utils.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.velroto.sijin.R;

public class CommonSearchLayout extends RelativeLayout {

    /**
     * Pending debounce for instant search, null when no countdown is running; replaced on each
     * edit and cancelled on detach.
     */
    private CountDownTimer countDownTimer;
    private LinearLayout llBack;
    private EditText etSearch;
    private TextView tvSearch;
    private OnSearchListener listener;

    public void setOnInstantSearchListener(OnInstantSearchListener instantSearchListener) {
        this.instantSearchListener = instantSearchListener;
    }

    private OnInstantSearchListener instantSearchListener;
    /**
     * Hint read from XML attributes before initViews runs; it stays null with the one-argument
     * constructor, which leaves the layout's own hint in place.
     */
    private String searchText;

    public CommonSearchLayout(Context context) {
        super(context);
        initViews();
    }


    public CommonSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonSearchLayout);
        // Index 0 is the first attribute of the CommonSearchLayout styleable, and it must be read
        // before initViews, which applies it.
        searchText = array.getString(0);
        array.recycle();
        initViews();
    }

    public CommonSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonSearchLayout, defStyleAttr, 0);
        searchText = array.getString(0);
        array.recycle();
        initViews();
    }

    private void initViews() {
        // Inflates the layout into this view itself, so the findViewById calls below find its own
        // children.
        inflate(getContext(), R.layout.layout_common_search, this);
        llBack = findViewById(R.id.ll_back);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        if (!TextUtils.isEmpty(searchText)) {
            etSearch.setHint(searchText);
        }
        llBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) getContext()).finish();
            }
        });
        tvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                // Whitespace-only input trims to empty and triggers no search, so a query of "  "
                // does nothing.
                String trim = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    return;
                }
                listener.onSearch(trim);
            }
        });
        etSearch.requestFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without an instant listener, no timer is created at all.
                if (instantSearchListener == null) {
                    return;
                }
                // Each edit cancels the previous countdown, so only the last edit in a burst
                // fires; edits at 0 s, 1 s and 1.5 s give one instant search at about 3.5 s.
                if (countDownTimer != null) {
                    LogUtils.eTag("CommonSearchLayout", "afterTextChanged===因为没有两秒,不执行搜索");
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Runs 2000 ms in total; the 1000 ms ticks do nothing, so only onFinish matters.
                countDownTimer = new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        String trim = s.toString().trim();
                        // Clearing the field produces no instant search.
                        if (TextUtils.isEmpty(trim)) {
                            return;
                        }
                        instantSearchListener.onSearch(trim);
                        countDownTimer = null;
                    }
                };
                countDownTimer.start();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (listener == null) {
                        // The search action returns true, marking it handled, even when nothing is
                        // searched; other actions return false so default handling still applies.
                        return true;
                    }
                    String trim = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(trim)) {
                        return true;
                    }
                    listener.onSearch(trim);

                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here keeps a pending countdown from calling the instant listener after the
        // view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 获取搜索文字
     */
    public String getSearchText() {
        // Trims the text the same way the search callbacks do.
        return etSearch.getText().toString().trim();
    }


    /**
     * 设置搜索占位文字
     */
    public void setSearchHint(String hint) {
        etSearch.setHint(hint);
    }

    /**
     * 设置搜索监听
     */
    public void setSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    /**
     * 搜索事件
     */
    public interface OnSearchListener {
        void onSearch(String text);
    }

    /**
     * 实时搜索事件
     */
    public interface OnInstantSearchListener {
        void onSearch(String text);
    }
}
