/*
 * Draws a 24-hour bar chart of traffic totals from a JSON array whose items carry in, out and
 * timestamp fields, with one bar per hour ending at the current hour. Data arrives through setData
 * or clearData. Bars are only built once onSizeChanged has set the plot geometry and the mode is
 * 1, and buildIfReady gates this with the ready and loaded flags, so either call order works.
 * buildBars fills the shared Bar list with geometry, values and texts; onDraw paints that list and
 * onTouchEvent hit-tests it to select a bar and show a tooltip. A Callback receives the formatted
 * total after each build and hears of selection changes during touches.
 */
package com.lantavia.centralmgmt.data.views;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoxChartView extends AppCompatImageView {
    private final int normalColor;
    /**
     * Highlight colour for the current hour and for non-empty bars, and during a touch only for
     * the selected bar and its label; normalColor covers everything else.
     */
    private final int selectedColor;
    /**
     * After buildBars the list is oldest hour first, so index 23 is the current hour.
     */
    private final List<Bar> bars = new ArrayList<>();
    /**
     * Bounds of a sample of axis text, measured in onSizeChanged; it sizes the value-label column
     * and the backgrounds behind those labels.
     */
    private final Rect measureRect = new Rect();
    // size unit labels, smallest first
    private final String[] unitLabels = new String[5];
    JSONArray data;
    int mode;
    Paint axisPaint = new Paint();
    Paint valuePaint = new Paint();
    Paint timePaint = new Paint();
    Paint labelBgPaint = new Paint();
    Paint barPaint = new Paint();
    boolean pressed = false;
    boolean moved = false;
    long touchDownTime = 0;
    float touchStartY;
    Callback callback;
    /**
     * ready is set once a size is known, loaded once bars are built for the current data, and
     * hasData when some hour had a non-zero sum.
     */
    boolean ready;
    boolean loaded;
    boolean hasData;
    Paint backgroundPaint = new Paint();
    Paint tooltipPaint = new Paint();
    private RectF viewBounds;
    private RectF plotRect;
    private float padding;
    private float labelSpacing;
    private float plotTop;
    private float tooltipWidth;
    private float tooltipPadding;
    private float textGap;
    private float cornerRadius;
    private RectF tooltipRect = new RectF(0, 0, 0, 0);
    /**
     * baseValue is shown as the bottom axis label and buildBars resets it to zero; peakValue is
     * the largest hourly sum, which scales bars and is shown as the top label.
     */
    private long baseValue;
    private long peakValue;

    public BoxChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelBgPaint.setColor(ContextCompat.getColor(context, 2131099840));
        barPaint.setAntiAlias(true);
        backgroundPaint.setColor(ContextCompat.getColor(context, 2131099840));
        backgroundPaint.setAlpha(125);
        tooltipPaint.setColor(ContextCompat.getColor(getContext(), 2131100572));
        tooltipPaint.setAntiAlias(true);
        tooltipPaint.setStrokeWidth(getContext().getResources().getDimension(2131166075));
        selectedColor = ContextCompat.getColor(getContext(), 2131099845);
        normalColor = ContextCompat.getColor(getContext(), 2131100572);
        unitLabels[0] = getResources().getString(2132017741);
        unitLabels[1] = getResources().getString(2132018472);
        unitLabels[2] = getResources().getString(2132018662);
        unitLabels[3] = getResources().getString(2132018266);
        unitLabels[4] = getResources().getString(2132020061);
    }

    /**
     * Builds bars at most once per data change. It returns false before the first size change,
     * after a build until setData or clearData clears loaded, and for any mode other than 1, which
     * leaves the bars as they were. A true result tells the caller to invalidate.
     */
    private boolean buildIfReady() {
        if (!ready) {
            return false;
        }
        if (loaded) {
            return false;
        }
        if (mode == 1) {
            // buildBars appends to the list, so it must start empty or a rebuild would hold 48
            // bars.
            bars.clear();
            buildBars();
            loaded = true;
            return true;
        }
        return false;
    }

    // 12-hour text of one end of a slot: 0 gives "12:00AM", 9 "9:00AM", 12 "12PM" and 15 "3PM"
    private static String formatHour12(int hour) {
        return hour < 12 ? (hour == 0 ? 12 : hour) + ":00AM" : (hour > 12 ? hour - 12 : 12) + "PM";
    }

    // text of the form "from - to" for the hour slot starting at the given hour
    private String formatHourRange(int hour, boolean is24Hour) {
        // Hour 23 wraps to 0, so the last slot of the day reads 23:00 - 00:00.
        int nextHour = hour + 1;
        if (nextHour > 23) {
            nextHour = 0;
        }
        String from;
        String to;
        if (is24Hour) {
            // Zero-padded, so hour 9 gives "09:00 - 10:00".
            from = (hour < 10 ? "0" : "") + hour + ":00";
            to = (nextHour < 10 ? "0" : "") + nextHour + ":00";
        } else {
            from = formatHour12(hour);
            to = formatHour12(nextHour);
            // French locales replace the 12-hour text with an h suffix; for example, hour 14 gives
            // "14:00h - 15:00h".
            if (Locale.getDefault().toString().contains("fr_")) {
                from = hour + ":00h";
                to = nextHour + ":00h";
            }
        }
        return String.format("%1$s - %2$s", from, to);
    }

    private void buildBars() {
        // Starts at the current hour and steps back one hour per slot.
        Calendar calendar = Calendar.getInstance();
        boolean is24Hour = DateFormat.is24HourFormat(getContext());
        // The plot width is split evenly, so a 480 px plot gives 20 px per hour.
        float slotWidth = plotRect.width() / 24f;
        int index = 0;
        // one bar per hour, going back from the current hour
        for (int slot = 23; slot >= 0; slot--) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            Bar bar = new Bar(hour, day, 0);
            bar.isFirst = index == 0;
            // Labels go on the current hour (index 0) and on every fourth hour back (index 3, 7,
            // ... 23), which gives seven labelled slots. With the current hour at 14, index 3 is
            // hour 11, labelled "11" in 24-hour mode or "11AM" in 12-hour mode.
            if (index % 4 == 3 || index == 0) {
                if (index == 0) {
                    // The current hour gets a fixed resource string instead of a time.
                    bar.label = getContext().getString(2132017216);
                } else if (is24Hour) {
                    if (hour < 10) {
                        bar.label = "0" + hour;
                    } else {
                        bar.label = String.valueOf(hour);
                    }
                } else {
                    int amPm = calendar.get(Calendar.AM_PM);
                    // Calendar.HOUR is 0 at noon and midnight, hence the switch to 12.
                    bar.label = String.valueOf(calendar.get(Calendar.HOUR));
                    if (bar.label.equals("0")) {
                        bar.label = "12";
                    }
                    bar.label = bar.label + (amPm == 0 ? "AM" : "PM");
                    if (Locale.getDefault().toString().contains("fr_")) {
                        // French locales use 24-hour numbers with an h suffix, so 3 PM becomes
                        // "15h".
                        bar.label = String.valueOf(amPm == 0 ? calendar.get(Calendar.HOUR) : calendar.get(Calendar.HOUR) + 12);
                        bar.label = bar.label + "h";
                    }
                }
                bar.labelBounds = new Rect();
                // onDraw uses these bounds to centre the label; only labelled bars get them, and
                // onDraw skips the rest.
                axisPaint.getTextBounds(bar.label, 0, bar.label.length(), bar.labelBounds);
            }
            // Slot 0 sits at the plot's left edge and slot 23 at its right, so time runs left to
            // right.
            bar.slotRect = new RectF(plotRect.left + slot * slotWidth, plotRect.top, plotRect.left + slot * slotWidth + slotWidth, plotRect.bottom);
            // Inserting at the front while walking back in time leaves the list oldest first,
            // which matches the left-to-right slot order.
            bars.add(0, bar);
            // Stepping back across midnight changes the day of month, which is why each bar keeps
            // its day as well as its hour.
            calendar.add(Calendar.HOUR_OF_DAY, -1);
            index++;
        }

        peakValue = 0;
        baseValue = 0;
        long total = 0;
        if (data != null) {
            Calendar time = Calendar.getInstance();
            // Each item goes to the bar with the same hour and day of month, and items matching no
            // bar are ignored. A null item reads as zeros.
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                long in = item != null ? item.optLong("in") : 0;
                long out = item != null ? item.optLong("out") : 0;
                long timestamp = item != null ? item.optLong("timestamp") : 0;
                long sum = in + out;
                time.setTimeInMillis(timestamp);
                for (Bar bar : bars) {
                    if (bar.hour != time.get(Calendar.HOUR_OF_DAY) || bar.day != time.get(Calendar.DAY_OF_MONTH)) {
                        continue;
                    }
                    peakValue = Math.max(peakValue, sum);
                    // A second item for the same hour replaces the bar's value, while total counts
                    // both sums.
                    bar.value = sum;
                    total += sum;
                    break;
                }
            }
        }
        // A zero total, including empty data, leads to the dimmed empty state in onDraw and
        // disables touches.
        hasData = total > 0;

        // Tooltip texts and their bounds are prepared here, so onDraw and touch handling format
        // nothing.
        for (Bar bar : bars) {
            String valueText = formatSize(bar.value);
            bar.valueText = valueText;
            valuePaint.getTextBounds(valueText, 0, valueText.length(), bar.valueBounds);
            String rangeText = formatHourRange(bar.hour, is24Hour);
            bar.rangeText = rangeText;
            timePaint.getTextBounds(rangeText, 0, rangeText.length(), bar.rangeBounds);
        }

        if (callback != null) {
            // The callback gets the formatted total even when it is zero, with hasValues false.
            callback.onTotalChanged(hasData, formatSize(total));
        }

        for (Bar bar : bars) {
            bar.barRect = new RectF(bar.slotRect);
            // ratio is the bar's share of the peak; the check avoids dividing by a zero peak.
            if (bar.value != 0 && peakValue != 0) {
                bar.ratio = (float) bar.value / peakValue;
            } else {
                bar.ratio = 0f;
            }
            // bars are never lower than they are wide
            float height = bar.slotRect.height() * bar.ratio;
            // With a 24 px slot, a 200 px slot height and half the peak, the height is 100, so the
            // top sits 100 above the bottom. A zero value gets a 24 px tall box instead. The inset
            // then trims 6 px from every side, giving a 12 px wide bar and turning the zero-value
            // box into a 12 px square.
            bar.barRect.top = bar.barRect.bottom - (height <= bar.slotRect.width() ? bar.slotRect.width() : height);
            float inset = 0.25f * slotWidth;
            bar.barRect.inset(inset, inset);
        }
    }

    /**
     * Divides by 1024 once per unit step and prints two decimals with the matching label. Values
     * from 999 to 1023 show as a fraction of the next unit: 1000 gives "0.98" plus the second
     * label, and 1536 gives "1.50" plus the second label. A value that reaches the fifth label's
     * step prints "999+" with that label. Zero uses the same string resource as the third label.
     */
    private String formatSize(double size) {
        if (size == 0) {
            return "0" + getResources().getString(2132018662);
        }
        for (int i = 0; i < unitLabels.length; i++) {
            if (i >= unitLabels.length - 1) {
                return "999+" + unitLabels[i];
            }
            if (size < 1024) {
                if (size < 999) {
                    return String.format(Locale.US, "%.2f", size) + unitLabels[i];
                }
                return String.format(Locale.US, "%.2f", (float) size / 1024f) + unitLabels[i + 1];
            }
            size /= 1024;
        }
        return "";
    }

    /**
     * A null argument becomes an empty array, so it builds as an empty chart. Clearing loaded lets
     * the next ready build use the new data; before the first size change the build waits for
     * onSizeChanged.
     */
    public void setData(JSONArray data, int mode) {
        this.data = data;
        this.mode = mode;
        if (data == null) {
            this.data = new JSONArray();
        }
        loaded = false;
        if (buildIfReady()) {
            invalidate();
        }
    }

    /**
     * Does nothing unless a touch is active. Otherwise it ends the touch, deselects every bar and
     * reports onBarSelected(false, false). Zeroing touchDownTime also turns off the quick-move
     * check in onTouchEvent.
     */
    public void clearSelection() {
        if (!pressed) {
            return;
        }
        pressed = false;
        touchDownTime = 0;
        for (Bar bar : bars) {
            bar.selected = false;
        }
        if (callback != null) {
            callback.onBarSelected(false, false);
        }
        invalidate();
    }

    /**
     * Resets to an empty chart in mode 1; if the view is already sized, the rebuild gives
     * zero-valued bars and an onTotalChanged call with hasValues false.
     */
    public void clearData() {
        data = new JSONArray();
        mode = 1;
        loaded = false;
        if (buildIfReady()) {
            invalidate();
        }
    }

    @Override
    public boolean isPressed() {
        return pressed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        axisPaint.setColor(normalColor);

        // horizontal grid lines
        for (int i = 0; i < 4; i++) {
            canvas.drawLine(viewBounds.left, plotRect.top + plotRect.height() * i / 3f, viewBounds.right, plotRect.top + i * plotRect.height() / 3f, axisPaint);
        }

        String peakText = formatSize(peakValue);
        // Background behind the peak label, one fifth of the sample width per character, spanning
        // half a text height above and below the plot's top line.
        canvas.drawRect(viewBounds.left + padding, plotRect.top + measureRect.height() / 2f, viewBounds.left + padding + measureRect.width() / 5f * peakText.length(),
                plotRect.top + measureRect.height() / 2 - measureRect.height(), labelBgPaint);
        canvas.drawText(peakText, viewBounds.left + padding, plotRect.top + measureRect.height() / 2f, axisPaint);

        String baseText = formatSize(baseValue);
        // Same background for the base label, centred on the plot's bottom line.
        canvas.drawRect(viewBounds.left + padding, plotRect.bottom + measureRect.height() / 2f, viewBounds.left + padding + measureRect.width() / 5f * baseText.length(),
                plotRect.bottom + measureRect.height() / 2 - measureRect.height(), labelBgPaint);
        canvas.drawText(baseText, viewBounds.left + padding, plotRect.bottom + measureRect.height() / 2f, axisPaint);

        // hour labels and ticks
        for (Bar bar : bars) {
            // Only labelled bars draw a label and a tick at the left edge of their slot.
            if (!TextUtils.isEmpty(bar.label)) {
                axisPaint.setColor(normalColor);
                axisPaint.setFakeBoldText(bar.isFirst);
                if (pressed) {
                    axisPaint.setColor(bar.selected ? selectedColor : normalColor);
                }
                // The label is centred on the bar's inset left edge, with its baseline a label
                // height plus four spacings below the bar's bottom.
                canvas.drawText(bar.label, 0, bar.label.length(), bar.barRect.left - bar.labelBounds.width() / 2f,
                        labelSpacing * 4f + (bar.barRect.bottom + bar.labelBounds.height()), axisPaint);
                canvas.drawLine(bar.slotRect.left, plotRect.bottom, bar.slotRect.left, plotRect.bottom + labelSpacing * 2f, axisPaint);
            }
        }

        // With no data the bars are skipped and the whole view is covered by the half-transparent
        // background paint.
        if (!hasData) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
            return;
        }

        for (Bar bar : bars) {
            barPaint.setStyle(Paint.Style.FILL);
            // Outside a touch, empty hours use the normal colour and all other bars, plus the
            // current hour, use the highlight; during a touch only the selected bar is
            // highlighted.
            barPaint.setColor(bar.value == 0 && !bar.isFirst ? normalColor : selectedColor);
            if (pressed) {
                barPaint.setColor(bar.selected ? selectedColor : normalColor);
            }
            canvas.drawRoundRect(bar.barRect, bar.barRect.width(), bar.barRect.width(), barPaint);

            if (bar.selected) {
                // tooltip centered above the bar, kept inside the view
                tooltipRect.left = bar.slotRect.centerX() - tooltipWidth / 2f;
                // With a 100 px tooltip, a slot centre at 30 and 10 px padding, left becomes 10
                // and right 110; the right-side clamp shifts the box left in the same way.
                if (tooltipRect.left < padding) {
                    tooltipRect.left = padding;
                }
                tooltipRect.right = tooltipRect.left + tooltipWidth;
                if (tooltipRect.right > getWidth() - padding) {
                    tooltipRect.right = getWidth() - padding;
                    tooltipRect.left = tooltipRect.right - tooltipWidth;
                }
                tooltipRect.top = tooltipPadding;
                // The tooltip fills the band above the plot, from tooltipPadding down to two
                // paddings above plotTop.
                tooltipRect.bottom = plotTop - tooltipPadding * 2f;
                canvas.drawRoundRect(tooltipRect, cornerRadius, cornerRadius, tooltipPaint);
                canvas.drawText(bar.rangeText, tooltipRect.centerX() - bar.rangeBounds.width() / 2f, tooltipRect.top + bar.rangeBounds.height() + textGap, timePaint);
                canvas.drawText(bar.valueText, tooltipRect.centerX() - bar.valueBounds.width() / 2f, tooltipRect.centerY() + textGap + tooltipPadding, valuePaint);
                // Connector from the tooltip down to the plot bottom, through the bar's centre.
                canvas.drawLine(bar.barRect.centerX(), tooltipRect.bottom, bar.barRect.centerX(), plotRect.bottom, tooltipPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Setting ready lets buildIfReady proceed. loaded is not reset here, so a resize after a
        // build keeps the earlier bar geometry until the next setData or clearData.
        ready = true;

        float topInset = getContext().getResources().getDimension(2131166089);
        float bottomInset = getContext().getResources().getDimension(2131166088);
        padding = getContext().getResources().getDimension(2131166078);
        labelSpacing = getContext().getResources().getDimension(2131166080);

        float textSize = getContext().getResources().getDimension(2131165287);
        axisPaint.setTextSize(textSize);
        // Measures the first four characters of the sample: its width reserves the value-label
        // column left of the plot, and its height the label rows.
        axisPaint.getTextBounds("MMMMM", 0, 4, measureRect);

        textSize = getContext().getResources().getDimension(2131165273);
        valuePaint.setTextSize(textSize);
        valuePaint.setColor(ContextCompat.getColor(getContext(), 2131100578));

        textSize = getContext().getResources().getDimension(2131166119);
        timePaint.setTextSize(textSize);
        timePaint.setColor(ContextCompat.getColor(getContext(), 2131100578));

        viewBounds = new RectF(0, topInset, getWidth(), getHeight() - bottomInset);
        // Plot area, with the value-label column to its left, half a text height above it for the
        // peak label and a text height below it for the hour labels.
        plotRect = new RectF(viewBounds.left + measureRect.width() + padding, viewBounds.top + measureRect.height() / 2f + padding / 2, viewBounds.right - padding, viewBounds.bottom - padding / 2 - measureRect.height());
        plotTop = plotRect.top;
        tooltipWidth = getContext().getResources().getDimension(2131165280);
        tooltipPadding = getContext().getResources().getDimension(2131166088);
        textGap = getContext().getResources().getDimension(2131166098);
        // Tooltip corner radius scales with the space above the plot; plotTop 120 gives 10.
        cornerRadius = plotTop / 12;

        // Perform building bars.
        if (buildIfReady()) {
            invalidate();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data, touches are not consumed.
        if (!hasData) {
            return false;
        }

        // A down selects the bar under the finger and reports onBarSelected(true, false). A down
        // outside every slot still sets pressed and returns true.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            touchDownTime = System.currentTimeMillis();
            touchStartY = event.getY();

            pressed = true;
            moved = false;
            for (Bar bar : bars) {
                if (bar.slotRect.contains(event.getX(), event.getY())) {
                    bar.selected = true;
                    if (callback != null) {
                        callback.onBarSelected(true, false);
                    }
                    invalidate();
                    return true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Leaving the plot ends the selection.
            if (!plotRect.contains(event.getX(), event.getY())) {
                clearSelection();
                return true;
            }
            // Vertical movement of more than 2 px within 100 ms of the down ends the selection.
            // Because clearSelection clears pressed, later moves in the same gesture select
            // nothing.
            if (Math.abs(touchStartY - event.getY()) > 2 && touchDownTime != 0 && System.currentTimeMillis() - touchDownTime < 100) {
                clearSelection();
                return true;
            }

            // Sliding keeps the bar under the finger selected; the callback and the redraw fire
            // only when a new bar is entered.
            if (pressed) {
                moved = false;
                for (Bar bar : bars) {
                    if (bar.slotRect.contains(event.getX(), event.getY())) {
                        if (!bar.selected) {
                            bar.selected = true;
                            moved = true;
                            if (callback != null) {
                                callback.onBarSelected(true, true);
                            }
                        }
                    } else {
                        bar.selected = false;
                    }
                }
                if (moved) {
                    invalidate();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling ends the selection; true is still returned.
            clearSelection();
        }

        return true;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the formatted total after each build, and selection changes with whether they came
     * from sliding between bars.
     */
    public interface Callback {
        void onTotalChanged(boolean hasValues, String totalSize);

        void onBarSelected(boolean selected, boolean moved);
    }

    /**
     * Per-hour state built in buildBars: slot geometry for hit tests, the drawn bar, the value and
     * precomputed texts; touches change selected.
     */
    private class Bar {
        int hour, day; // for building
        RectF slotRect; // for building and hit testing
        public RectF barRect;
        public long value; // bound data for each bar
        public String label;
        boolean isFirst; // used to draw differently

        // draw scaling values
        float ratio;
        Rect labelBounds; // for drawing
        Rect valueBounds;
        String valueText;
        Rect rangeBounds;
        String rangeText;
        boolean selected = false;

        Bar(int hour, int day, long value) {
            this.hour = hour;
            this.day = day;
            this.value = value;
            valueBounds = new Rect();
            rangeBounds = new Rect();
        }
    }
}
