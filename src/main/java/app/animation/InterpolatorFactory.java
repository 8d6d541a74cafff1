package app.animation;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

/**
 * Factory class for creating interpolators backed by {@link PathInterpolator}.
 */
public final class InterpolatorFactory {

    /**
     * Creates a cubic Bezier interpolator with the specified control points.
     *
     * @param x1 first control point x-coordinate
     * @param y1 first control point y-coordinate
     * @param x2 second control point x-coordinate
     * @param y2 second control point y-coordinate
     * @return Interpolator for cubic bezier curve
     */
    @NonNull
    public static Interpolator createCubicInterpolator(float x1, float y1, float x2, float y2) {
        // Delegates to PathInterpolator, which needs API 21. The curve is fixed at (0,0) and
        // (1,1), so only the two inner control points are passed.
        return InterpolatorApi21.createCubicInterpolator(x1, y1, x2, y2);
    }

    /**
     * Creates a path-based interpolator.
     *
     * @param path the Android Path defining the interpolation curve
     * @return Interpolator for the path
     */
    @NonNull
    public static Interpolator createPathInterpolator(@NonNull Path path) {
        // PathInterpolator rejects, with IllegalArgumentException, a path that does not start at
        // (0,0), end at (1,1), or that moves backwards in x.
        return InterpolatorApi21.createPathInterpolator(path);
    }

    static class InterpolatorApi21 {

        @NonNull
        static Interpolator createCubicInterpolator(float x1, float y1, float x2, float y2) {
            return new PathInterpolator(x1, y1, x2, y2);
        }

        @NonNull
        static Interpolator createPathInterpolator(@NonNull Path path) {
            return new PathInterpolator(path);
        }
    }
}
