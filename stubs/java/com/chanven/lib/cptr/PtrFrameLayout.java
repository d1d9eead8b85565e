/*
 * Replacement for CommonPullToRefresh (com.chanven.lib.cptr, not served here): a FrameLayout
 * around the one content child declared in XML (a RecyclerView, a ScrollView or another view).
 * A downward drag while the content is at its top pulls a text header out; released past the
 * header's height it starts a refresh, which calls the handler's onRefreshBegin and keeps the
 * header shown until refreshComplete(). autoRefresh starts one the same way. When load more is
 * enabled and the RecyclerView content is scrolled to its last row, or an upward drag ends with
 * its last row shown (rows too few to scroll), the OnLoadMoreListener is called once, with a
 * "加载中..." footer row shown, until loadMoreComplete.
 */
package com.chanven.lib.cptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

public class PtrFrameLayout extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int HEADER_HEIGHT_DP = 60;
    private static final int OFFSET_ANIMATION_MS = 200;

    private final int headerHeight;
    private final int touchSlop;
    private final TextView header;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private View content;
    private PtrHandler ptrHandler;
    private OnLoadMoreListener onLoadMoreListener;

    private int state = STATE_IDLE;
    private float offset;
    private ValueAnimator offsetAnimator;
    private boolean pulling;
    private float downX;
    private float downY;
    private float pullStartY;

    private boolean loadMoreEnable;
    private boolean hasMore = true;
    private boolean loadingMore;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextSize(14);
        header.setTextColor(0xff666666);
        header.setText("下拉刷新");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        setOffset(0);
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only a scroll towards the end counts, so a layout pass alone never loads.
                    if (dy > 0 && isLastRowShown(recyclerView)) {
                        startLoadMore(recyclerView);
                    }
                }
            });
        }
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Starts a refresh as a pull would: shows the header and calls onRefreshBegin at once. Ignored
     * while a refresh runs. atOnce shows the header at once instead of sliding it in.
     */
    public void autoRefresh(boolean atOnce) {
        if (state != STATE_IDLE || ptrHandler == null || content == null) {
            return;
        }
        pulling = false;
        if (atOnce) {
            stopOffsetAnimation();
            setOffset(headerHeight);
        }
        startRefresh();
    }

    /**
     * Ends the running refresh: the header slides back and a new refresh may start at once.
     */
    public void refreshComplete() {
        if (state != STATE_REFRESHING) {
            return;
        }
        state = STATE_IDLE;
        header.setText("刷新完成");
        animateOffsetTo(0);
    }

    /**
     * Enabling also allows loading again after a loadMoreComplete(false).
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (enable) {
            hasMore = true;
        }
    }

    /**
     * Ends the running load: the footer row goes, and with hasMore false no load starts until load
     * more is enabled again.
     */
    public void loadMoreComplete(boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
        RecyclerAdapterWithHF adapter = adapterWithFooter();
        if (adapter != null) {
            adapter.setLoadMoreFooterShown(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (content == null || ptrHandler == null || !isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                super.dispatchTouchEvent(ev);
                // Kept, so the moves of this gesture come here even if no child took the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (state == STATE_IDLE && dy > touchSlop && dy > Math.abs(dx)
                            && ptrHandler.checkCanDoRefresh(this, content)) {
                        pulling = true;
                        pullStartY = ev.getY();
                        stopOffsetAnimation();
                        header.setText("下拉刷新");
                        // The content lets go of this gesture.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pulling) {
                    // Half the finger's travel, so the header resists the pull.
                    setOffset(Math.max(0, (ev.getY() - pullStartY) / 2));
                    header.setText(offset >= headerHeight ? "释放立即刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= headerHeight) {
                        startRefresh();
                    } else {
                        animateOffsetTo(0);
                    }
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY - ev.getY() > touchSlop
                        && content instanceof RecyclerView && isLastRowShown((RecyclerView) content)) {
                    startLoadMore((RecyclerView) content);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        header.setText("正在刷新...");
        animateOffsetTo(headerHeight);
        ptrHandler.onRefreshBegin(this);
    }

    private void startLoadMore(final RecyclerView recyclerView) {
        if (!loadMoreEnable || !hasMore || loadingMore || state == STATE_REFRESHING
                || onLoadMoreListener == null) {
            return;
        }
        loadingMore = true;
        // The footer row is added after this scroll callback, when the RecyclerView may change.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RecyclerAdapterWithHF adapter = adapterWithFooter();
                if (loadingMore && adapter != null) {
                    adapter.setLoadMoreFooterShown(true);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
        onLoadMoreListener.loadMore();
    }

    private RecyclerAdapterWithHF adapterWithFooter() {
        if (content instanceof RecyclerView
                && ((RecyclerView) content).getAdapter() instanceof RecyclerAdapterWithHF) {
            return (RecyclerAdapterWithHF) ((RecyclerView) content).getAdapter();
        }
        return null;
    }

    private static boolean isLastRowShown(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || recyclerView.getChildCount() == 0) {
            return false;
        }
        View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        return recyclerView.getChildAdapterPosition(last) >= adapter.getItemCount() - 1;
    }

    private void setOffset(float value) {
        offset = value;
        content.setTranslationY(value);
        header.setTranslationY(value - headerHeight);
    }

    private void animateOffsetTo(float target) {
        stopOffsetAnimation();
        if (offset == target) {
            return;
        }
        offsetAnimator = ValueAnimator.ofFloat(offset, target);
        offsetAnimator.setDuration(OFFSET_ANIMATION_MS);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        offsetAnimator.start();
    }

    private void stopOffsetAnimation() {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
            offsetAnimator = null;
        }
    }
}
