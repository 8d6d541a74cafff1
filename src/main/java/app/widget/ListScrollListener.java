package app.widget;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scroll listener of a list that reports the scroll direction once per change: true when the list
 * starts moving down (content goes up), false when it moves back up.
 */
public abstract class ListScrollListener implements AbsListView.OnScrollListener {
    private int lastFirstVisible;
    private int lastTop;
    private boolean hidden;
    private boolean paused;
    private boolean rebase;

    public abstract void onVisibilityChanged(boolean visible);

    /** Stops reporting while the list is away (its page paused). */
    public void saveState() {
        paused = true;
    }

    /** Reports again; the next scroll position (the restored one) is taken as the new start. */
    public void restoreState() {
        paused = false;
        rebase = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        int top = first == null ? 0 : first.getTop();
        boolean down = firstVisibleItem > lastFirstVisible || (firstVisibleItem == lastFirstVisible && top < lastTop);
        boolean up = firstVisibleItem < lastFirstVisible || (firstVisibleItem == lastFirstVisible && top > lastTop);
        lastFirstVisible = firstVisibleItem;
        lastTop = top;
        if (paused || rebase) {
            rebase = paused;
            return;
        }
        if (down != hidden && (down || up)) {
            hidden = down;
            onVisibilityChanged(down);
        }
    }

    public void pauseTracking() {
        paused = true;
    }

    public void resumeTracking() {
        paused = false;
    }
}
