/*
 * Shows an hourly chart drawn by HourlyChartRenderer, with fixed 12AM and 11PM labels and a
 * separator line beneath it, in the strip reserved by bottomMargin. Data goes through setData to
 * the renderer. The renderer's findBarAt turns each touch into a bar index, and a newly touched
 * bar's centre and texts go to an optional BalloonView. A touch down also sends analytics events,
 * and lifting or cancelling clears the selection and hides the balloon.
 */
package com.lantavia.centralmgmt.data.views;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.analytics.AdobeAnalytics;
import app.analytics.FirebaseTracker;

import org.json.JSONObject;

public class GraphView extends AppCompatImageView {
    private final float bottomMargin;
    private final float labelPadding;
    HourlyChartRenderer renderer;
    Paint labelPaint;
    Rect labelBounds;
    String startLabel;
    String endLabel;
    /**
     * Index of the bar whose balloon is shown, or -1 for none; it stops the balloon from being
     * re-shown while the finger stays on one bar.
     */
    int selectedIndex = -1;
    BalloonView balloon;
    boolean moduleAppearance;
    /**
     * Set after the first module-appearance interaction, so the Firebase event is logged at most
     * once per view instance.
     */
    private boolean tracked = false;

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new HourlyChartRenderer(context);

        bottomMargin = context.getResources().getDimension(2131166085);
        labelPadding = context.getResources().getDimension(2131166088);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(context.getResources().getDimension(2131165290));
        labelPaint.setColor(ContextCompat.getColor(context, 2131100571));
        labelBounds = new Rect();

        startLabel = "12AM";
        endLabel = "11PM";
    }

    public void setBalloon(BalloonView balloon) {
        this.balloon = balloon;
    }

    public void setData(JSONObject data, int currentHour, String currentDayLabel) {
        renderer.setData(data, currentHour, currentDayLabel);
        invalidate();
    }

    public void clearSelection() {
        selectedIndex = -1;
        // Mirrors the touch call with the flag off and no coordinates.
        renderer.findBarAt(false, -1, -1);
        if (balloon != null) {
            balloon.hide();
        }
        invalidate();
    }

    public boolean isEmpty() {
        return renderer.isNoData();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // always draw the bars
        renderer.drawBars(canvas);
        // only draw the outlines when we have data
        if (!renderer.isNoData()) {
            renderer.drawOutlines(canvas);
        }

        // draw the bottom labels
        canvas.drawText(startLabel, 0, getHeight() - (labelBounds.height()) - labelPadding, labelPaint);
        canvas.drawText(endLabel, getWidth() - labelBounds.width(), getHeight() - (labelBounds.height()) - labelPadding, labelPaint);

        // draw bottom separator
        canvas.drawLine(labelBounds.width() + labelPadding, getHeight() - labelBounds.height() - labelBounds.height() / 2f - labelPadding,
                getWidth() - labelBounds.width() - labelPadding, getHeight() - labelBounds.height() - labelBounds.height() / 2f - labelPadding, labelPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The renderer gets the height minus bottomMargin, which leaves the strip for the labels.
        renderer.setSize(getWidth(), getHeight() - bottomMargin);
        labelPaint.getTextBounds(startLabel, 0, startLabel.length(), labelBounds);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!moduleAppearance) {
                    // Each down sends an Adobe action whose names depend on whether the graph is
                    // shown in module appearance.
                    AdobeAnalytics.trackAction("ActivityScannedWebPagesGraph", "app:central:activity:scannedwebpages");
                } else {
                    AdobeAnalytics.trackAction("ScannedWebPagesGraph", "app:central:activity");
                    if (!tracked) {
                        tracked = true; // only track the first interaction
                        FirebaseTracker.logEvent("browsing_activity_card_interaction", null);
                    }

                }

            }

            int index = renderer.findBarAt(true, event.getX(), event.getY());
            // No bar under the finger resets the index without hiding the balloon; returning false
            // on a down means Android sends this view no further events of that gesture.
            if (index < 0) {
                selectedIndex = -1;
                return false;
            }

            // Only a change of bar re-shows the balloon; touches on the same bar fall through to
            // super.onTouchEvent.
            if (index != selectedIndex) {
                selectedIndex = index;
                if (balloon != null) {
                    // The balloon's x is the bar's horizontal centre.
                    float x = renderer.bars.get(index).barBounds.left + renderer.bars.get(index).barBounds.width() / 2;
                    String title = renderer.bars.get(index).label;
                    String line1 = renderer.bars.get(index).scannedLabel;
                    String line2 = renderer.bars.get(index).blockedLabel;
                    balloon.show(x, title, line1, line2);
                }
                invalidate();
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            clearSelection();

            return false;
        }

        return super.onTouchEvent(event);
    }

    public void setModuleAppearance(boolean moduleAppearance) {
        this.moduleAppearance = moduleAppearance;
    }
}
