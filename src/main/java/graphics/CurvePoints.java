/*
 * Holds one curve segment as three mutable PointF values: two control points and a vertex. The
 * fields are final, but the setters change the points in place. Any reference returned by a
 * getter, or passed into the second constructor, therefore sees later updates.
 */
package graphics;

import android.annotation.SuppressLint;
import android.graphics.PointF;

public class CurvePoints {
    private final PointF controlPoint1;
    private final PointF controlPoint2;
    private final PointF vertex;

    public CurvePoints() {
        controlPoint1 = new PointF();
        controlPoint2 = new PointF();
        vertex = new PointF();
    }

    /**
     * Stores the caller's PointF objects themselves, so later setter calls write through to those
     * objects.
     */
    public CurvePoints(PointF controlPoint1, PointF controlPoint2, PointF vertex) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        this.vertex = vertex;
    }

    public PointF getControlPoint1() {
        return controlPoint1;
    }

    public PointF getControlPoint2() {
        return controlPoint2;
    }

    public PointF getVertex() {
        return vertex;
    }

    public void setControlPoint1(float cpx1, float cpy1) {
        this.controlPoint1.set(cpx1, cpy1);
    }

    public void setControlPoint2(float cpx2, float cpy2) {
        this.controlPoint2.set(cpx2, cpy2);
    }

    public void setVertex(float x, float y) {
        this.vertex.set(x, y);
    }
    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // String.format without a Locale uses the device's default one, so values may print as
        // 1,50 instead of 1.50.
        return String.format("v=%.2f,%.2f cp1=%.2f,%.2f cp2=%.2f,%.2f",
                vertex.x, vertex.y,
                controlPoint1.x, controlPoint1.y,
                controlPoint2.x, controlPoint2.y);
    }
}
