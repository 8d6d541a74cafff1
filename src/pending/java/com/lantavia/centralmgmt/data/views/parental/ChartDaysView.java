/*
 * Bar chart of per-day screen-time usage that adds day labels, schedule dots and a bottom line to
 * the base chart, and shows a tooltip for one selected bar. setBars copies each bar's usage into
 * barValues and sets the maximum before handing the bars on, and drawChart then paints the extras
 * for each bar. A touch or selectCurrentBar sets selectedIndex and calls updateTooltip.
 * updateTooltip reads barValues and the bar list at that same index to build the day title and the
 * usage text.
 */
package com.lantavia.centralmgmt.data.views.parental;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.common.analytics.AnalyticsTracker;
import com.lantavia.centralmgmt.common.parental.screentime.graph.UsageBar;
import com.lantavia.centralmgmt.common.utils.TimeUtils;
import com.lantavia.centralmgmt.data.views.chart.BaseBarChart;
import com.lantavia.centralmgmt.data.views.chart.ChartBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class ChartDaysView extends BaseBarChart {
    private final Paint limitLinePaint;
    private final Paint dotPaint;
    private final Paint labelPaint;
    private final Rect labelBounds;
    private float limitLineSpace;
    private int barsCount;
    private final Calendar calendar;
    private boolean showDays;
    /**
     * Usage of each bar in the order of getBars(), so an index into one list is an index into the
     * other.
     */
    private final List<Float> barValues;
    /**
     * Index of the bar whose tooltip is shown; -1 means no bar is selected.
     */
    private int selectedIndex;

    @Override
    public void setBars(List<ChartBar> currentBars, int maxBars, int radiusId, float fixedMaxValue) {
        // Every bar passed here must be a UsageBar, since each one is cast without a check.
        barValues.clear();
        for (ChartBar currentChild : currentBars) {
            barValues.add(((UsageBar) currentChild).getUsage());
        }
        updateMaxValue(currentBars);
        // The radiusId argument is replaced by this chart's own bar radius dimension.
        super.setBars(currentBars, maxBars, R.dimen.chart_days_bar_radius, fixedMaxValue);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int action;
        if (event == null) {
            action = MotionEvent.ACTION_CANCEL;
        } else {
            action = event.getAction();
        }

        // Up, cancel and a null event end the gesture. They log a tap event, named for the 7-day
        // chart when there are exactly seven bars and for the 30-day chart otherwise, and consume
        // the event without changing the selection.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            if (getBars().size() == 7) {
                AnalyticsTracker.logEvent("UserDetailsScreenTime7DaysChartTap", "app:central:users:screentime");
            } else {
                AnalyticsTracker.logEvent("UserDetailsLast30DaysChartTap", "app:central:users:screentime");
            }
            return true;
        }

        float x = event == null ? 0.0f : event.getX();
        float y = event == null ? 0.0f : event.getY();
        // Only touches between the top space and the bottom line can select a bar.
        if (y > getTopSpace() && y < getMHeight() - getBottomSpace()) {
            // Bars sit at a pitch of bar width plus spacing. For example, width 20, spacing 10 and
            // x 75 give 75 / 30 = 2.5, which truncates to bar 2.
            int barIndex = (int) (x / (getBarWidth() + getBarSpace()));
            // Touching the bar that is already selected does not rebuild the tooltip.
            if (barIndex >= 0 && selectedIndex != barIndex && barIndex < getBars().size()) {
                selectedIndex = barIndex;
                updateTooltip();
            }
        }
        invalidate();
        return true;
    }

    /**
     * Starts from zero, so an empty list or only non-positive values give a maximum of 0.
     */
    private void updateMaxValue(List<ChartBar> currentBars) {
        float maxValue = 0.0f;
        for (ChartBar currentBar : currentBars) {
            if ((currentBar instanceof UsageBar) && currentBar.getValue() > maxValue) {
                maxValue = currentBar.getValue();
            }
        }
        setFixedMaxValue(maxValue);
    }

    public ChartDaysView(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        limitLinePaint = new Paint(1);
        dotPaint = new Paint(1);
        labelPaint = new Paint(1);
        labelBounds = new Rect();
        limitLineSpace = 12.0f;
        barsCount = 5;
        calendar = Calendar.getInstance();
        showDays = true;
        limitLinePaint.setStyle(Paint.Style.STROKE);
        limitLinePaint.setStrokeWidth(5.0f);
        limitLinePaint.setColor(ContextCompat.getColor(ctx, R.color.screen_time_limit_line));
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setColor(ContextCompat.getColor(ctx, R.color.screen_time_schedule_dot));
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(getResources().getDimension(R.dimen.today_text_size));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        setTopSpace(getResources().getDimension(R.dimen.std_space_2x));
        selectedIndex = -1;
        barValues = new ArrayList();
    }

    public final boolean getShowDays() {
        return showDays;
    }

    public final void setShowDays(boolean showDays) {
        this.showDays = showDays;
    }

    public int getBarsCount() {
        return barsCount;
    }

    public void setBarsCount(int barsCount) {
        this.barsCount = barsCount;
    }

    public float getLimitLineSpace() {
        return limitLineSpace;
    }

    public void setLimitLineSpace(float limitLineSpace) {
        this.limitLineSpace = limitLineSpace;
    }

    @Override
    public void drawChart(Canvas canvas) {

        // Today is matched by day of year only, not by year.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Holds the last valid index; the loop runs from 0 to it inclusive and is skipped for an
        // empty list.
        int size = getBars().size() - 1;
        if (size >= 0) {
            int index = 0;
            while (true) {

                int i2 = index + 1;

                ChartBar currentChild = getBars().get(index);
                if (currentChild instanceof UsageBar) {
                    float barStart = (float) getBarStartX(index);
                    // A dot is drawn under the bar when it has a schedule and its limit is not the
                    // -2 value.
                    if (((UsageBar) currentChild).hasSchedule() && ((UsageBar) currentChild).getLimit() != -2.0f) {
                        float startX = barStart + ((float) getBarWidth() / 2);
                        // The dot centre sits 15 px below the bottom line.
                        float startY = (float) (getMHeight() - getBottomSpace()) + 15.0f;
                        // The radius is a third of the bar width, capped at 5. Width 12 gives 4,
                        // and width 30 gives 5.
                        float dotRadius = (((float) getBarWidth() / 3) > 5.0f) ? 5.0f : (float) getBarWidth() / 3;
                        if (canvas != null) {
                            canvas.drawCircle(startX, startY, dotRadius, dotPaint);
                        }
                    }
                    if (showDays) {
                        calendar.setTimeInMillis(((UsageBar) currentChild).getTimestamp());
                        String currentDay = "";
                        // Today's bar gets the localized "today" string and a highlight colour;
                        // every other bar gets the short weekday name in the default locale.
                        if (calendar.get(Calendar.DAY_OF_YEAR) == today) {
                            labelPaint.setColor(ContextCompat.getColor(getCtx(), R.color.chart_days_label_today));
                            currentDay = getCtx().getString(R.string.today);
                        } else {
                            labelPaint.setColor(ContextCompat.getColor(getCtx(), R.color.today_label_text));
                            currentDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK,
                                    Calendar.SHORT, Locale.getDefault());
                        }
                        labelPaint.getTextBounds(currentDay, 0, currentDay.length(), labelBounds);
                        if (canvas != null) {
                            // Centred on the bar because labelPaint uses centre alignment, with
                            // the baseline half a label height above the view's bottom.
                            canvas.drawText(currentDay, barStart + (float) (getBarWidth() / 2),
                                    (float) getMHeight() - (float) (labelBounds.height() / 2),
                                    labelPaint);
                        }
                    }
                }
                if (i2 <= size) {
                    index = i2;
                } else {
                    break;
                }
            }
        }
        // labelPaint is reused for the bottom line, so its colour is reset after the label loop.
        float lineHeight = getResources().getDimension(R.dimen.chart_days_bottom_line_height);
        labelPaint.setColor(ContextCompat.getColor(getCtx(), R.color.today_graph_usage));
        if (canvas != null) {
            canvas.drawRect(0.0f, (float) (getMHeight() - getBottomSpace()),
                    (float) getMWidth(), (float) (getMHeight() - getBottomSpace()) + lineHeight, labelPaint);
        }
    }

    public final void selectCurrentBar() {
        // Selects today's bar, or the last bar, and shows its tooltip without a touch.
        selectedIndex = getCurrentBarIndex();
        updateTooltip();
    }

    /**
     * Returns the last bar whose day of month equals today's; with no match it returns the last
     * index, which is -1 for an empty list. Matching on day of month alone means that, in a
     * month-long list, a bar from the previous month with the same date loses to the later one.
     */
    private int getCurrentBarIndex() {
        Calendar calendar1 = Calendar.getInstance();
        Calendar child = Calendar.getInstance();
        int index = getBars().size() - 1;
        if (index >= 0) {
            // search backwards for the bar of the current day of month
            while (true) {

                int previous = index - 1;
                child.setTimeInMillis(((UsageBar) getBars().get(index)).getTimestamp());
                if (calendar1.get(Calendar.DAY_OF_MONTH) == child.get(Calendar.DAY_OF_MONTH)) {
                    return index;
                }
                if (previous < 0) {
                    break;
                }
                index = previous;
            }
        }
        return getBars().size() - 1;
    }

    private void updateTooltip() {
        float currentUsageValue = 0.0f;
        // With no valid selection, usage stays 0 and the bar stays null, so only the plain time
        // text is built.
        if (selectedIndex >= 0 && selectedIndex < barValues.size()) {
            currentUsageValue = barValues.get(selectedIndex);
        }
        ChartBar currentBar = null;
        if (selectedIndex >= 0 && selectedIndex < getBars().size()) {
            currentBar = getBars().get(selectedIndex);
        }
        // By default the value text is only the time spent.
        String tooltipValueText = getCalendarTime();
        if (currentBar instanceof UsageBar) {
            // When the bar has a limit (any value but -1) and usage has not exceeded it, the text
            // also shows that limit split into hours and minutes.
            if (((UsageBar) currentBar).getLimit() != -1.0f && currentUsageValue <= ((UsageBar) currentBar).getLimit()) {
                tooltipValueText = getCtx().getString(R.string.screen_time_days_chart_tooltip_with_dtl,
                        getCalendarTime(), TimeUtils.getHours((long) ((UsageBar) currentBar).getLimit()),
                        TimeUtils.getMinutes((long) ((UsageBar) currentBar).getLimit()));
            }
        }
        // A usage of -2 marks the day as disabled; the tooltip then keeps the day title but gets
        // empty value text.
        boolean isDisabled = currentUsageValue == -2.0f;
        BaseBarChart.showTooltip(this, getCalendarDay(), selectedIndex, false, false, isDisabled ? "" : tooltipValueText, 12, null);
    }

    /**
     * Title for the selected bar: today, yesterday or tomorrow by day-of-year difference from now.
     * Otherwise it is month and day when there are exactly 30 usage bars, or the full weekday name
     * for any other count.
     */
    private String getCalendarDay() {
        int index = selectedIndex;
        List currentUsages = new ArrayList();
        for (Object it : getBars()) {
            if ((it instanceof UsageBar)) {
                currentUsages.add(it);
            }
        }
        // An empty string is returned when there are no usage bars.
        if (currentUsages.isEmpty() || !(index >= 0 || index < currentUsages.size())) {
            return "";
        }
        Calendar currentCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(((UsageBar) currentUsages.get(index)).getTimestamp());
        if (currentCalendar.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
            String string = getCtx().getString(R.string.today);
            return string;
        } else if (currentCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR) == 1) {
            String string2 = getCtx().getString(R.string.yesterday);
            return string2;
        } else if (calendar.get(Calendar.DAY_OF_YEAR) - currentCalendar.get(Calendar.DAY_OF_YEAR) == 1) {
            String string3 = getCtx().getString(R.string.tomorrow);
            return string3;
        } else {
            String string4;
            if (currentUsages.size() == 30) {
                string4 = new SimpleDateFormat("MMMM d", Locale.getDefault()).format(Long.valueOf(calendar.getTimeInMillis()));
            } else {
                string4 = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
            }
            return string4;
        }
    }

    private String getCalendarTime() {

        // Usage is split as seconds. For example, 5430 gives 5430 / 3600 = 1 hour and (5430 %
        // 3600) / 60 = 1830 / 60 = 30 minutes, both truncated, and the result is prefixed with two
        // spaces.
        if (barValues.size() >= 0 && selectedIndex < barValues.size() && selectedIndex >= 0) {
            float usageValue = barValues.get(selectedIndex);
            int hours = (int) (usageValue / 3600);
            int mins = (int) ((usageValue % 3600) / 60);
            return "  " + getCtx().getString(R.string.screen_time_time_spent_format, hours, mins);
        }
        return "";
    }
}
