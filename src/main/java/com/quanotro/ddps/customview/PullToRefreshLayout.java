/*
 * Stacks a header, a content view and a footer in one column and shifts that column with the
 * finger, so content can be pulled down at its top or up at its bottom. dispatchTouchEvent turns
 * finger movement into pullDownY or pullUpY at half speed and drives a small state machine.
 * onLayout places all three views from the sum of those two offsets. Releasing past the header or
 * footer height holds it open and calls the listener. The caller must then call refreshFinish or
 * loadmoreFinish, which show the result and slide back to rest.
 */
package com.quanotro.ddps.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 功能：下拉刷新、上拉加载的布局。子View依次为 头部、内容(最好实现 Pullable)、尾部；
 * 布局里只放一个内容View时，头部和尾部在代码里生成。
 * 在顶部下拉超过头部高度后松手调用 onRefresh，在底部上拉超过尾部高度后松手调用 onLoadMore，
 * 完成后调用 refreshFinish / loadmoreFinish 收回。
 */
public class PullToRefreshLayout extends RelativeLayout {
    /**
     * Result codes for the finish methods; any value other than SUCCEED shows the failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * INIT is idle or short of the trigger, RELEASE_TO_* is past it, REFRESHING and LOADING wait
     * for the caller, DONE shows the result before sliding back.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;
    /** 手指移动距离与布局移动距离之比，模拟拉动的阻力 */
    private static final float RADIO = 2f;

    private int state = INIT;
    private OnRefreshListener mListener;
    /**
     * Set from child order in onFinishInflate; if pullableView stays null, touches and layout
     * behave as in a plain RelativeLayout.
     */
    private View refreshView, pullableView, loadmoreView;
    private TextView refreshText, loadmoreText;
    /** 下拉距离(>=0)和上拉距离(<=0) */
    private float pullDownY = 0, pullUpY = 0;
    /**
     * Y of the previous event, so each move adds only its own delta.
     */
    private float lastY;
    /** 多点触控时忽略这一次移动 */
    private boolean ignoreMove;
    /**
     * Single running animation; animateTo cancels the previous one so two never write the offsets
     * at once.
     */
    private ValueAnimator animator;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // First three children are taken in order as header, content and footer.
        if (getChildCount() >= 3) {
            refreshView = getChildAt(0);
            pullableView = getChildAt(1);
            loadmoreView = getChildAt(2);
            // findText returns the first TextView found depth-first, or null, in which case
            // changeState skips that label.
            refreshText = findText(refreshView);
            loadmoreText = findText(loadmoreView);
        } else if (getChildCount() > 0) {
            pullableView = getChildAt(0);
            refreshText = newStateText(getContext());
            loadmoreText = newStateText(getContext());
            refreshView = refreshText;
            loadmoreView = loadmoreText;
            // Header is inserted at index 0 and the footer appended, giving the same order as the
            // three-child case.
            addView(refreshView, 0);
            addView(loadmoreView);
        }
        changeState(INIT);
    }

    /** 刷新、加载状态的提示文字，也用于 RefreshLayout 的头部和尾部 */
    static TextView newStateText(Context context) {
        // Height is 50 dp, the same as the fallback trigger distance.
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setTextSize(14);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
        return tv;
    }

    /**
     * Depth-first search: the view itself if it is a TextView, otherwise each child in order.
     */
    private static TextView findText(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView tv = findText(g.getChildAt(i));
                if (tv != null) return tv;
            }
        }
        return null;
    }

    /**
     * Trigger distance is the measured header height, or 50 dp while the header has no measured
     * height.
     */
    private float refreshDist() {
        return refreshView.getMeasuredHeight() > 0 ? refreshView.getMeasuredHeight() : 50 * getResources().getDisplayMetrics().density;
    }

    private float loadmoreDist() {
        return loadmoreView.getMeasuredHeight() > 0 ? loadmoreView.getMeasuredHeight() : 50 * getResources().getDisplayMetrics().density;
    }

    /**
     * Pullable content decides for itself; any other view counts as at its top when it cannot
     * scroll further up (direction -1).
     */
    private boolean canPullDown() {
        if (pullableView instanceof Pullable) return ((Pullable) pullableView).canPullDown();
        return !pullableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (pullableView instanceof Pullable) return ((Pullable) pullableView).canPullUp();
        return !pullableView.canScrollVertically(1);
    }

    /**
     * Only states with a text update a label; DONE leaves the result text from the finish methods
     * in place, and each release or busy state changes only its own side.
     */
    private void changeState(int to) {
        state = to;
        String down = null, up = null;
        switch (to) {
            case INIT:
                down = "↓ 下拉刷新";
                up = "↑ 上拉加载更多";
                break;
            case RELEASE_TO_REFRESH:
                down = "↑ 释放立即刷新";
                break;
            case REFRESHING:
                down = "正在刷新...";
                break;
            case RELEASE_TO_LOAD:
                up = "↓ 释放立即加载";
                break;
            case LOADING:
                up = "正在加载...";
                break;
        }
        if (down != null && refreshText != null) refreshText.setText(down);
        if (up != null && loadmoreText != null) loadmoreText.setText(up);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a content view, touches pass straight through.
        if (pullableView == null) return super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                ignoreMove = false;
                if (animator != null && state == INIT) animator.cancel();//接住正在收回的头部/尾部
                break;
            // getY follows pointer index 0, which can change when a finger is added or lifted, so
            // the next move's delta is dropped while lastY is still resynced.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                ignoreMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a 60 px finger move shifts the column by 30 px.
                float dy = (ev.getY() - lastY) / RADIO;
                lastY = ev.getY();
                if (ignoreMove) {
                    ignoreMove = false;
                } else if (state == REFRESHING || state == LOADING || state == DONE) {
                    break;//正在刷新或加载时不再拉动
                } else if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
                    pullDownY = Math.max(0, pullDownY + dy);
                    // Example: a 150 px header reaches RELEASE_TO_REFRESH at pullDownY 150, after
                    // 300 px of finger travel, and drops back to INIT below that.
                    changeState(pullDownY >= refreshDist() ? RELEASE_TO_REFRESH : INIT);
                } else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
                    // pullUpY is negative, so its magnitude is compared with the footer height;
                    // Math.min stops it at 0.
                    pullUpY = Math.min(0, pullUpY + dy);
                    changeState(-pullUpY >= loadmoreDist() ? RELEASE_TO_LOAD : INIT);
                }
                if (pullDownY > 0 || pullUpY < 0) {
                    // Relayout applies the new offsets through onLayout.
                    requestLayout();
                    //拉动时内容View不再处理这次手势，防止滚动或点击
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release past the trigger snaps the header to exactly its own height and holds it
                // there until refreshFinish.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    animateTo(refreshDist(), 0);
                    if (mListener != null) mListener.onRefresh(this);
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    // Footer is held open by setting pullUpY to minus its height.
                    animateTo(0, -loadmoreDist());
                    if (mListener != null) mListener.onLoadMore(this);
                } else if (state == INIT && (pullDownY > 0 || pullUpY < 0)) {
                    animateTo(0, 0);
                }
                break;
        }
        // Event is always forwarded, possibly as CANCEL, and reported handled, so this layout
        // keeps receiving the rest of the gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /** 刷新结束，result 为 SUCCEED 或 FAIL */
    public void refreshFinish(int result) {
        if (refreshText != null) refreshText.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        finish();
    }

    /** 加载结束，result 为 SUCCEED 或 FAIL */
    public void loadmoreFinish(int result) {
        if (loadmoreText != null) loadmoreText.setText(result == SUCCEED ? "加载成功" : "加载失败");
        finish();
    }

    private void finish() {
        // Already at rest, so only the prompts are reset.
        if (pullDownY == 0 && pullUpY == 0) {
            changeState(INIT);
            return;
        }
        // DONE blocks dragging and keeps the result text; animateTo turns it back into INIT when
        // the slide reaches 0.
        changeState(DONE);
        //结果显示一会再收回
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTo(0, 0);
            }
        }, 500);
    }

    /**
     * Moves both offsets linearly from their current values to down and up over 200 ms, relaying
     * out every frame; e.g. pullDownY going from 150 to 0 is 75 at f 0.5.
     */
    private void animateTo(final float down, final float up) {
        if (animator != null) animator.cancel();
        final float fromDown = pullDownY, fromUp = pullUpY;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                pullDownY = fromDown + (down - fromDown) * f;
                pullUpY = fromUp + (up - fromUp) * f;
                // Only a return to rest after DONE resets the state; holding open for REFRESHING
                // or LOADING keeps it.
                if (f >= 1f && down == 0 && up == 0 && state == DONE) changeState(INIT);
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (pullableView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // Positive offset moves the column down to reveal the header above the content, negative
        // moves it up to reveal the footer; at 0 the header sits just above the top edge and the
        // footer just below the content.
        int offset = (int) (pullDownY + pullUpY);
        int bottom = offset + pullableView.getMeasuredHeight();
        refreshView.layout(0, offset - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), offset);
        pullableView.layout(0, offset, pullableView.getMeasuredWidth(), bottom);
        loadmoreView.layout(0, bottom, loadmoreView.getMeasuredWidth(), bottom + loadmoreView.getMeasuredHeight());
    }
}
