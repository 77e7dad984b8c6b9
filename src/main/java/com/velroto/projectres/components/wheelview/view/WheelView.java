/*
 * A vertical picker that draws adapter items as centred text rows of fixed height. The user drags,
 * flings or taps to bring a row into the middle band between two divider lines. The position is
 * one float, scrollOffset, and item i is centred when the offset is i * itemHeight. Dragging moves
 * the offset directly, while an OverScroller drives flings and short settle animations, and
 * computeScroll reads the scroller back. When motion ends, settle snaps to the nearest row; once
 * the offset lands exactly, the index is posted to the listener if it changed. setAdapter and
 * setCurrentItem jump there without animation or callback.
 */
package com.velroto.projectres.components.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.velroto.projectres.components.wheelview.adapter.WheelAdapter;
import com.velroto.projectres.components.wheelview.listener.OnItemSelectedListener;

/**
 * 项目名称：projectres
 * 类描述：滚轮选择控件，拖动/快速滑动后停在某一项上，并回调选中项
 */
public class WheelView extends View {
    // 可见的条目数(奇数，中间一条为选中项)
    private static final int VISIBLE_ITEMS = 5;
    // 条目高度 = 文字高度 * 行距倍数
    private static final float LINE_SPACING_MULTIPLIER = 2.2f;
    private static final float TEXT_SIZE_SP = 16;
    private static final int COLOR_CENTER = 0xFF333333;
    private static final int COLOR_OUT = 0xFF999999;
    private static final int COLOR_DIVIDER = 0xFFE5E5E5;
    // 停靠到某一项的动画时长
    private static final int SETTLE_DURATION = 200;

    /**
     * Items are shown through toString, and a null item is shown as empty text.
     */
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Paint for the centred row; the other rows use outPaint with a fading alpha.
     */
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared buffer, refilled by getFontMetrics before each use.
     */
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private float textSize;
    private int itemHeight;

    // 滚动距离(px)，第 i 项居中时为 i * itemHeight
    private float scrollOffset;
    // 最近一次回调(或设置)的选中项
    private int selectedItem;

    private final OverScroller scroller;
    private boolean scrolling;// scroller 是否在运行(结束后需要停靠)
    private VelocityTracker velocityTracker;
    /**
     * The slop and the fling velocity limits come from the system ViewConfiguration.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * downY is where the touch began and is used for the slop test; lastY is the previous event,
     * used to move the offset step by step.
     */
    private float downY;
    private float lastY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 16 sp converted to pixels using the current display metrics.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, getResources().getDisplayMetrics());
        centerPaint.setColor(COLOR_CENTER);
        centerPaint.setTextSize(textSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setColor(COLOR_OUT);
        outPaint.setTextSize(textSize);
        outPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(COLOR_DIVIDER);
        // At least 1 px wide, and about 1 dp on denser screens: density 3 gives 3 px.
        dividerPaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        centerPaint.getFontMetrics(fontMetrics);
        // The row height is the larger of the text size and the font's ascent-to-descent height,
        // times 2.2. A 21 px line gives 46 px. The floor of 1 px keeps every division by
        // itemHeight away from zero.
        itemHeight = Math.max(1, (int) (Math.max(textSize, fontMetrics.descent - fontMetrics.ascent) * LINE_SPACING_MULTIPLIER));

        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        stopScroll();
        // 保留原来的位置，超出新数据范围时取最后一项
        int index = clampIndex(selectedItem);
        selectedItem = index;
        scrollOffset = index * itemHeight;
        // A new adapter can change the widest text, and so the measured width.
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        // Any fling or settle is dropped first so it cannot move the wheel off the new row.
        // selectedItem is set as well, so no callback fires for this position.
        stopScroll();
        int index = clampIndex(currentItem);
        selectedItem = index;
        scrollOffset = index * itemHeight;
        invalidate();
    }

    /**
     * 当前位于中间的条目
     */
    public int getCurrentItem() {
        // Nearest row to the offset: with itemHeight 40 and offset 70, round(1.75) gives 2. The
        // result is clamped to the item range.
        return clampIndex(Math.round(scrollOffset / itemHeight));
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int clampIndex(int index) {
        int count = getItemsCount();
        // With no items the index is 0, so the selection of an empty wheel stays 0.
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    private float maxOffset() {
        // The offset that centres the last item; it is 0 for an empty or single-item adapter.
        return Math.max(0, getItemsCount() - 1) * itemHeight;
    }

    private void stopScroll() {
        scroller.forceFinished(true);
        // Clearing scrolling too stops computeScroll from settling after the interrupted
        // animation.
        scrolling = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            textWidth = Math.max(textWidth, (int) Math.ceil(centerPaint.measureText(getItemText(i))));
        }
        // The width fits the widest item text plus one itemHeight of side room and padding. The
        // height fits five rows plus padding. Every item's text is measured, so this pass grows
        // with the adapter size.
        int desiredWidth = textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        int desiredHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private String getItemText(int index) {
        Object item = adapter.getItem(index);
        // Only called with an index below getItemsCount, which is 0 whenever adapter is null.
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentTop = getPaddingTop();
        int contentBottom = getHeight() - getPaddingBottom();
        // The selected band spans itemHeight around the middle of the padded area.
        float centerY = (contentTop + contentBottom) / 2f;
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        // 选中区域上下的分割线
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(), centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(), centerY + itemHeight / 2f, dividerPaint);

        // The dividers are drawn even when there are no items.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float halfHeight = (contentBottom - contentTop) / 2f;
        int middle = (int) Math.floor(scrollOffset / itemHeight);
        // Draws four rows either side of the row under the centre, more than the two visible, so
        // rows partly scrolled in at the edges are drawn too. Offset 130 with itemHeight 40 gives
        // middle 3 and rows 0 to 7, clamped to the adapter.
        int range = VISIBLE_ITEMS / 2 + 2;
        int first = Math.max(0, middle - range);
        int last = Math.min(count - 1, middle + range);
        canvas.save();
        // Rows scrolled past the padded area are clipped.
        canvas.clipRect(getPaddingLeft(), contentTop, getWidth() - getPaddingRight(), contentBottom);
        for (int i = first; i <= last; i++) {
            // When the offset is 0, item i sits i rows below the centre, and it moves up as the
            // offset grows. An offset of 40 puts item 1 exactly at centreY.
            float itemCenterY = centerY + i * itemHeight - scrollOffset;
            float distance = Math.abs(itemCenterY - centerY);
            // Only the row within half a row of the centre uses centerPaint.
            boolean isCenter = distance < itemHeight / 2f;
            Paint paint = isCenter ? centerPaint : outPaint;
            if (!isCenter) {
                // 离中间越远越淡
                float fraction = Math.min(1f, distance / Math.max(1f, halfHeight));
                // Alpha falls from 255 to 76 at half the content height or farther away. A
                // fraction of 0.5 gives 255 * 0.65, which is 165.
                paint.setAlpha((int) (255 * (1f - 0.7f * fraction)));
            }
            String text = getItemText(i);
            // 文字过长时缩小字号以放得下
            float textWidth = paint.measureText(text);
            if (availableWidth > 0 && textWidth > availableWidth) {
                // The size is scaled by available over measured width: 300 px of text at size 48
                // in 240 px becomes size 38.4.
                paint.setTextSize(textSize * availableWidth / textWidth);
            }
            paint.getFontMetrics(fontMetrics);
            // Shifts the baseline so the midpoint of ascent and descent, at the current size,
            // falls on itemCenterY.
            float baseline = itemCenterY - (fontMetrics.ascent + fontMetrics.descent) / 2f;
            canvas.drawText(text, centerX, baseline, paint);
            // The paints are shared across rows, so size and alpha are reset after each row.
            // Otherwise the next row and the next frame would inherit them.
            paint.setTextSize(textSize);
            paint.setAlpha(255);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel falls back to default View handling.
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        // One tracker per gesture, obtained on the first event and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down stops any fling or settle, so the finger takes over at the current
                // offset. The parent is asked not to intercept the vertical drag.
                stopScroll();
                downY = y;
                lastY = y;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within touchSlop of the down point is ignored, so a small wobble still
                // counts as a tap.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger up, so that y decreases, raises the offset and brings
                    // later items into view. The offset is held within [0, maxOffset].
                    scrollOffset = Math.max(0, Math.min(maxOffset(), scrollOffset + lastY - y));
                    invalidate();
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in px per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityY = velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        // The fling starts at the truncated offset. Its velocity is negated to
                        // match the offset direction, and it is bounded to [0, maxOffset].
                        // computeScroll settles when it ends.
                        scroller.fling(0, (int) scrollOffset, 0, (int) -velocityY, 0, 0, 0, (int) maxOffset());
                        scrolling = true;
                        postInvalidateOnAnimation();
                    } else {
                        settle();
                    }
                } else {
                    // 点击上下的条目时滚动到该条目
                    float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
                    // The tap distance from the centre, counted in rows: with itemHeight 40 and
                    // offset 80, a tap 50 px below the centre gives round(130 / 40), which is 3.
                    int target = clampIndex(Math.round((scrollOffset + y - centerY) / itemHeight));
                    scrollToOffset(target * itemHeight);
                    // A tap also reaches any click listener.
                    performClick();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel snaps to the nearest row and never flings.
                settle();
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        // Every event is consumed while the wheel is enabled and non-empty, so the whole gesture
        // stays here.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, its position becomes the clamped offset and another frame is
        // requested. On the first frame after it finishes, scrolling is cleared and settle runs.
        if (scroller.computeScrollOffset()) {
            scrollOffset = Math.max(0, Math.min(maxOffset(), scroller.getCurrY()));
            postInvalidateOnAnimation();
        } else if (scrolling) {
            scrolling = false;
            settle();
        }
    }

    /**
     * 停靠到最近的条目，停稳后回调选中项
     */
    private void settle() {
        scrollToOffset(getCurrentItem() * itemHeight);
    }

    private void scrollToOffset(float target) {
        // The animation starts from the truncated offset, so a fractional offset can stop short.
        // For offset 70.6 and target 80, round(9.4) moves 70 to 79, and one more 1 px settle
        // reaches 80. Only a zero distance ends the chain.
        int distance = Math.round(target - scrollOffset);
        if (distance != 0) {
            scroller.startScroll(0, (int) scrollOffset, 0, distance, SETTLE_DURATION);
            scrolling = true;
            postInvalidateOnAnimation();
            return;
        }
        // The offset lands exactly on the row. The listener hears only of an index that differs
        // from selectedItem, so repeated settles on the same row stay silent.
        scrollOffset = target;
        invalidate();
        final int index = getCurrentItem();
        if (index != selectedItem) {
            selectedItem = index;
            if (onItemSelectedListener != null) {
                // Posted, so the callback runs on the main thread after the current touch or frame
                // handling.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onItemSelectedListener.onItemSelected(index);
                    }
                });
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // No settle runs after this, so the snap below sends no callback and selectedItem keeps
        // its old value.
        stopScroll();
        // 停在滚动途中时直接对齐到最近的条目
        scrollOffset = getCurrentItem() * itemHeight;
    }
}
