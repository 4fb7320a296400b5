// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), written
// from the app's calls: a layout around one content child (its list). autoRefresh() or a pull down
// at the top of the content starts a refresh and calls the refresh listener; scrolling to the end of
// the content or a pull up there starts a load-more and calls the load-more listener. The header or
// footer shows until finishRefresh/finishLoadMore returns the state to None.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreWhenContentNotFull = true;
    private View header;
    private View footer;
    private final int touchSlop;
    private final float pullDistance;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The content: load-more starts when it is scrolled to its end.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == getContent()) {
            child.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (!v.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshHeader(View view) {
        removeView(header);
        header = view;
        add(view, Gravity.TOP);
    }

    public void setRefreshFooter(View view) {
        removeView(footer);
        footer = view;
        add(view, Gravity.BOTTOM);
    }

    /**
     * With false, load-more starts only when the content is longer than the layout.
     */
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
    }

    public RefreshState getState() {
        return state;
    }

    /**
     * Starts a refresh when none or no load-more runs; false otherwise.
     */
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        setState(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    public void finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.None);
        }
    }

    public void finishRefresh(boolean success) {
        finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
        }
    }

    public void finishLoadMore(boolean success) {
        finishLoadMore();
    }

    private boolean loadMore() {
        View content = getContent();
        if (state != RefreshState.None || loadMoreListener == null || content == null
                || !(loadMoreWhenContentNotFull || content.canScrollVertically(-1))) {
            return false;
        }
        setState(RefreshState.Loading);
        loadMoreListener.onLoadMore(this);
        return true;
    }

    private void setState(RefreshState newState) {
        state = newState;
        if (header != null) {
            header.setVisibility(state == RefreshState.Refreshing ? VISIBLE : GONE);
        }
        if (footer != null) {
            footer.setVisibility(state == RefreshState.Loading ? VISIBLE : GONE);
        }
    }

    private void add(View view, int gravity) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        setState(state);
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private boolean canScroll(int direction) {
        View content = getContent();
        return content != null && content.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            if ((dy > touchSlop && !canScroll(-1)) || (dy < -touchSlop && !canScroll(1))) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Takes the gestures the content leaves: a pull down at its top refreshes, a pull up at its end
     * loads more.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (dy > pullDistance && !canScroll(-1)) {
                autoRefresh();
            } else if (dy < -pullDistance && !canScroll(1)) {
                loadMore();
            }
        }
        return true;
    }
}
