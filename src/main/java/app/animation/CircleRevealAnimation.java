package app.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a view into a circle at (centerX, centerY) and grows it back; at the halfway point, when
 * the view is at its smallest, onHalfway runs (the caller swaps the content there).
 */
public class CircleRevealAnimation extends Animation {
    private final float centerX;
    private final float centerY;
    private final Runnable onHalfway;
    private boolean halfwayDone;

    public CircleRevealAnimation(float centerX, float centerY, Runnable onHalfway) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.onHalfway = onHalfway;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime >= 0.5f && !halfwayDone) {
            halfwayDone = true;
            onHalfway.run();
        }
        float scale = Math.abs(1f - 2f * interpolatedTime);
        t.getMatrix().setScale(scale, scale, centerX, centerY);
    }
}
