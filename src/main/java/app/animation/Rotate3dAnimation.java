/*
 * Spins a view once around a vertical axis through (centerX, centerY) and tells a one-method
 * listener when the spin ends. The constructor installs a bridge from Android's listener, and
 * initialize makes the Camera that applyTransformation uses on every frame.
 */
package app.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * One full turn of a view around its vertical axis through (centerX, centerY); the listener is told
 * when the turn ends.
 */
public class Rotate3dAnimation extends Animation {
    public interface AnimationListener {
        void onAnimationEnd();
    }

    private final float centerX;
    private final float centerY;
    private Camera camera;

    public Rotate3dAnimation(float centerX, float centerY, final AnimationListener listener) {
        this.centerX = centerX;
        this.centerY = centerY;
        // An Animation holds a single listener, so a later setAnimationListener call replaces this
        // bridge and the given listener is no longer told of the end.
        setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // The angle grows linearly: at 0.25 the view stands at 90 degrees, edge-on; at 1.0 it
        // reaches 360 and faces front again.
        camera.rotateY(360f * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting to the origin and back makes the spin pivot on the given centre.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
