// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout
// around one content child. Pulling the content down at its top starts a refresh, pulling it up
// at its end (or, with auto load-more, scrolling a list to its end) starts a load-more; the
// content stays shifted, with a spinner in the gap, until finishRefresh()/finishLoadMore().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD_MORE = 2;
    private static final float DRAG_RATE = 0.5f;

    private final int mTouchSlop;
    /** Content offset that must be passed to start a refresh/load-more, and is held meanwhile. */
    private final int mTriggerOffset;
    private final int mMaxOffset;
    private final ProgressBar mHeader;
    private final ProgressBar mFooter;
    private View mContent;
    private RecyclerView mWatchedList;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private float mDownX;
    private float mDownY;
    private int mDragMode = DRAG_NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerOffset = (int) (60 * density);
        mMaxOffset = (int) (150 * density);
        int size = (int) (32 * density);
        int margin = (int) (14 * density);
        mHeader = new ProgressBar(context);
        LayoutParams headerParams = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        headerParams.topMargin = margin;
        mHeader.setLayoutParams(headerParams);
        mHeader.setVisibility(GONE);
        mFooter = new ProgressBar(context);
        LayoutParams footerParams = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        footerParams.bottomMargin = margin;
        mFooter.setLayoutParams(footerParams);
        mFooter.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content();
        addView(mHeader);
        addView(mFooter);
    }

    /** The first child that is not one of the spinners; it also hooks auto load-more to a list. */
    private View content() {
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount() && mContent == null; i++) {
                View child = getChildAt(i);
                if (child != mHeader && child != mFooter) {
                    mContent = child;
                }
            }
        }
        View target = scrollTarget();
        if (target instanceof RecyclerView && target != mWatchedList) {
            mWatchedList = (RecyclerView) target;
            mWatchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && recyclerView == mWatchedList && mEnableAutoLoadMore && canLoadMore()
                            && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
        return mContent;
    }

    /** The view whose scroll position decides whether a pull is allowed. */
    private View scrollTarget() {
        if (mContent == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(mContent);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof WebView || view instanceof ViewPager) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return mContent;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * This only stores the listener, unlike the library's SmartRefreshLayout, where a non-null
     * load-more listener also turns load-more on unless setEnableLoadMore was called first. Here
     * load-more stays off until setEnableLoadMore(true), because mEnableLoadMore starts false.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh as a pull would; false when refresh is off or one is already running. */
    public boolean autoRefresh() {
        if (!canRefresh()) {
            return false;
        }
        startRefresh();
        return true;
    }

    /** Starts a load-more as a pull would; false when load-more is off or busy. */
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mLoading || mRefreshing) {
            return false;
        }
        startLoadMore();
        return true;
    }

    public void finishRefresh() {
        mRefreshing = false;
        springBack();
    }

    public void finishLoadMore() {
        mLoading = false;
        springBack();
    }

    private boolean canRefresh() {
        return mEnableRefresh && !mRefreshing && !mLoading;
    }

    private boolean canLoadMore() {
        if (!mEnableLoadMore || mLoading || mRefreshing) {
            return false;
        }
        View target = scrollTarget();
        boolean contentFull = target != null && (target.canScrollVertically(-1) || target.canScrollVertically(1));
        return mEnableLoadMoreWhenContentNotFull || contentFull;
    }

    private void startRefresh() {
        mRefreshing = true;
        moveContent(mTriggerOffset, true);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mLoading = true;
        moveContent(-mTriggerOffset, true);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void springBack() {
        if (!mRefreshing && !mLoading) {
            moveContent(0, true);
        }
    }

    private void moveContent(float offset, boolean animate) {
        mHeader.setVisibility(offset > 0 ? VISIBLE : GONE);
        mFooter.setVisibility(offset < 0 ? VISIBLE : GONE);
        View content = content();
        if (content == null) {
            return;
        }
        content.animate().cancel();
        if (animate) {
            content.animate().translationY(offset).setDuration(200).start();
        } else {
            content.setTranslationY(offset);
        }
    }

    /** Decides from a move whether it is a pull this layout takes over. */
    private int dragModeFor(float x, float y) {
        float dx = x - mDownX;
        float dy = y - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return DRAG_NONE;
        }
        View target = scrollTarget();
        if (dy > 0 && canRefresh() && (target == null || !target.canScrollVertically(-1))) {
            return DRAG_REFRESH;
        }
        if (dy < 0 && canLoadMore() && (target == null || !target.canScrollVertically(1))) {
            return DRAG_LOAD_MORE;
        }
        return DRAG_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == DRAG_NONE) {
                    mDragMode = dragModeFor(ev.getX(), ev.getY());
                }
                break;
            default:
                break;
        }
        return mDragMode != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragMode = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode == DRAG_NONE) {
                    mDragMode = dragModeFor(ev.getX(), ev.getY());
                }
                float pulled = (ev.getY() - mDownY) * DRAG_RATE;
                if (mDragMode == DRAG_REFRESH) {
                    moveContent(Math.max(0, Math.min(mMaxOffset, pulled)), false);
                } else if (mDragMode == DRAG_LOAD_MORE) {
                    moveContent(Math.min(0, Math.max(-mMaxOffset, pulled)), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = mContent == null ? 0 : mContent.getTranslationY();
                int mode = mDragMode;
                mDragMode = DRAG_NONE;
                if (mode == DRAG_REFRESH && offset >= mTriggerOffset) {
                    startRefresh();
                } else if (mode == DRAG_LOAD_MORE && -offset >= mTriggerOffset) {
                    startLoadMore();
                } else if (mode != DRAG_NONE) {
                    springBack();
                }
                return true;
            default:
                return true;
        }
    }
}
