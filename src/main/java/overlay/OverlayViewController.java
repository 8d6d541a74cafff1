package overlay;

import android.view.View;

/**
 * Shows and hides one overlay view: show fades it in, hide fades it out (or drops it at once),
 * reset drops it at once.
 */
public class OverlayViewController {
    private static final long FADE_MILLIS = 200L;

    private final View view;
    private boolean shown;

    public OverlayViewController(View view) {
        this.view = view;
    }

    public void show() {
        shown = true;
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(FADE_MILLIS).start();
    }

    public void reset() {
        shown = false;
        view.animate().cancel();
        view.setAlpha(1f);
        view.setVisibility(View.GONE);
    }

    /** animate: fade out before the view goes; otherwise it goes at once. */
    public void hide(boolean animate) {
        if (!animate) {
            reset();
            return;
        }
        shown = false;
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction(() -> {
            view.setVisibility(View.GONE);
            view.setAlpha(1f);
        }).start();
    }

    /** checkView: also require the view itself to be visible. */
    public boolean isShown(boolean checkView) {
        return shown && (!checkView || view.getVisibility() == View.VISIBLE);
    }
}
