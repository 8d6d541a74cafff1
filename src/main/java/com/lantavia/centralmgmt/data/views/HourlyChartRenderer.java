/*
 * Lays out and paints a 24-column hourly chart of per-hour page counts onto a host's Canvas, and
 * maps touches back to an hour. setData and setSize can arrive in either order. Whichever call
 * completes the pair runs layoutBars, which builds one HourBar per hour with its column
 * rectangles, scanned and blocked heights and labels, then sets laidOut. drawBars paints the
 * column backgrounds, and drawOutlines paints the scanned and blocked bars up to currentHour.
 * findBarAt marks the touched bar as selected, and drawOutlines then greys out every other bar.
 */
package com.lantavia.centralmgmt.data.views;

import app.cards.WebPageUtils;
import androidx.core.content.ContextCompat;

import com.lantavia.centralmgmt.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

import org.json.JSONObject;

public class HourlyChartRenderer {

  private final Context context;
  private final Paint barPaint;
  private final Paint outlinePaint;
  private final Paint highlightPaint;
  private final Paint fillPaint;
  private final Paint accentPaint;

  /**
   * True while the chart shows a placeholder for a null data object; layout and drawing take
   * separate branches in that state.
   */
  private boolean noData = false;
  private boolean dataSet;
  private boolean sizeSet;
  private boolean laidOut;

  /**
   * Holds 24 bars indexed by hour once laid out, and stays null before the first layout.
   */
  ArrayList<HourBar> bars;

  private float viewWidth;
  private float viewHeight;

  private JSONObject data;
  /**
   * The last hour drawn and selectable; -1 before data is set or when data is null, so no bar
   * passes the checks against it.
   */
  private int currentHour;

  private float cornerRadius;
  private String dateLabel;

  HourlyChartRenderer(Context context) {
    this.context = context;

    dataSet = false;
    sizeSet = false;
    laidOut = false;
    bars = null;
    viewWidth = -1;
    viewHeight = -1;
    data = null;
    currentHour = -1;

    barPaint = new Paint();
    barPaint.setAntiAlias(true);
    barPaint.setColor(ContextCompat.getColor(context, R.color.hour_bar_background));

    outlinePaint = new Paint();
    outlinePaint.setAntiAlias(true);
    outlinePaint.setColor(ContextCompat.getColor(context, R.color.surface));
    outlinePaint.setStrokeWidth(2.0f);
    outlinePaint.setStyle(Paint.Style.STROKE);
    outlinePaint.setStrokeCap(Paint.Cap.ROUND);

    highlightPaint = new Paint();
    highlightPaint.setAntiAlias(true);
    highlightPaint.setColor(ContextCompat.getColor(context, R.color.surface));

    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setColor(ContextCompat.getColor(context, R.color.action_positive));

    accentPaint = new Paint();
    accentPaint.setAntiAlias(true);
    accentPaint.setColor(ContextCompat.getColor(context, R.color.teal_200));
  }

  /**
   * Per-hour geometry and counts. outlineBounds is the scanned bar, innerBounds the blocked bar,
   * barBounds the narrowed background column and touchBounds the full-width hit column. The ratios
   * are fractions of the chart's largest count.
   */
  class HourBar {
    int hour;

    RectF outlineBounds;
    RectF innerBounds;
    RectF barBounds;
    RectF touchBounds;

    long blockedPages;
    long scannedPages;
    float blockedRatio;
    float scannedRatio;
    String label;
    String scannedLabel;
    String blockedLabel;

    boolean selected;

    HourBar(int hour) {
      this.hour = hour;
    }

    public int getHour() {
      return hour;
    }
  }

  private boolean isDataSet() {
    return dataSet;
  }

  private boolean isSizeSet() {
    return sizeSet;
  }

  /**
   * Gives two-digit hour text, with 24 wrapping to 00, so 5 gives 05 and 24 gives 00.
   */
  private String formatHour(int hour) {
    if (hour < 10) {
      return "0" + hour;
    } else if (hour == 24) {
      return "00";
    } else {
      return String.valueOf(hour);
    }
  }

  /**
   * Builds a 12-hour range after the date: hour 13 gives ", 01 PM-02 PM" and hour 11 gives ", 11
   * AM-12 PM". Hours above 23 return only the date.
   */
  private String buildLabel(int hour) {
    if (hour > 23) {
      return dateLabel;
    }

    String hourStr = formatHour(hour);
    String nextHourStr = formatHour(hour + 1);

    if (hour <= 11) {
      return dateLabel + ", " + hourStr + " AM" + "-" + nextHourStr + (hour == 11 ? " PM" : " AM");
    } else if (hour == 12) {
      String hourNext = formatHour(hour - 11);
      return dateLabel + ", " + hourStr + " PM" + "-" + hourNext + " PM";
    }

    // Hours 13 to 23 are shifted down by 12, and hour 23 ends in AM, giving 11 PM-12 AM.
    hourStr = formatHour(hour - 12);
    nextHourStr = formatHour(hour - 11);
    return dateLabel + ", " + hourStr + " PM" + "-" +
      nextHourStr + (hour == 23 ? " AM" : " PM");
  }

  /**
   * Rebuilds every bar from scratch, so any earlier selection is dropped. For a 480 by 200 view,
   * columns are 20 wide, outlinePadding is 10 and cornerRadius is 5. Each background is inset 5
   * per side to 10 wide, and the outline and inner rectangles span y 50 to 200 before their tops
   * are scaled below.
   */
  private void layoutBars() {
    bars = new ArrayList<>();

    float barWidth = viewWidth / 24.0f;
    float outlinePadding = barWidth * 0.5f;
    float radiusIfSquare = outlinePadding / 2.0f;
    cornerRadius = radiusIfSquare;
    float maxOutline = viewHeight * 0.75f;

    for (int i = 0; i < 24; i++) {
      HourBar bar = new HourBar(i);
      bar.blockedPages = 0;
      bar.scannedPages = 0;
      bar.blockedRatio = 1.0f;
      bar.scannedRatio = 1.0f;
      bar.selected = false;

      // touchBounds is copied before the inset, so hit tests use the full column width.
      bar.barBounds = new RectF(i * barWidth, 0, i * barWidth + barWidth, viewHeight);
      bar.touchBounds = new RectF(bar.barBounds);
      bar.barBounds.inset((barWidth - outlinePadding) / 2, 0);

      bar.outlineBounds = new RectF(bar.barBounds);
      bar.outlineBounds.top = viewHeight - maxOutline;
      bar.outlineBounds.bottom = viewHeight;
      bar.innerBounds = new RectF(bar.outlineBounds);

      bars.add(bar);
    }

    // The placeholder alternates heights of 65% and 50% of the full span, with no blocked bar and
    // no labels.
    if (noData) {
      for (int i = 0; i < 24; i++) {
        bars.get(i).blockedPages = 0;
        bars.get(i).scannedPages = 0;
        bars.get(i).scannedRatio = (i % 2) == 0 ? 0.65f : 0.5f;
        bars.get(i).blockedRatio = 0;
      }
    } else {
      if (data == null) {
        return;
      }

      long maxCount;

      for (int i = 0; i < 24; i++) {
        String key = String.valueOf(i);
        // Missing or null hour keys keep zero counts. Scanned is raised to at least blocked, so
        // the blocked bar never exceeds the scanned one.
        if (!data.isNull(key)) {
          JSONObject pagesInfo = data.optJSONObject(key);
          if (pagesInfo != null) {
            bars.get(i).blockedPages = pagesInfo.optLong("blocked_pages");
            bars.get(i).scannedPages = pagesInfo.optLong("scanned_pages");

            if (bars.get(i).scannedPages < bars.get(i).blockedPages) {
              bars.get(i).scannedPages = bars.get(i).blockedPages;
            }
          }
        }
      }

      // Because scanned is already at least blocked, the maximum over scanned decides maxCount.
      maxCount = bars.get(0).scannedPages;
      for (int i = 0; i < 24; i++) {
        if (maxCount < bars.get(i).scannedPages) {
          maxCount = bars.get(i).scannedPages;
        }
        if (maxCount < bars.get(i).blockedPages) {
          maxCount = bars.get(i).blockedPages;
        }
      }

      for (int i = 0; i < 24; i++) {
        // When every count is zero, the ratio is 0 instead of a division by zero. Labels need a
        // context; without one they stay null.
        bars.get(i).scannedRatio = (maxCount == 0) ? 0 : ((float) bars.get(i).scannedPages) / maxCount;
        bars.get(i).blockedRatio = (maxCount == 0) ? 0 : ((float) bars.get(i).blockedPages) / maxCount;
        if (bars.get(i).scannedPages > 0 || bars.get(i).blockedPages > 0) {
          bars.get(i).scannedLabel = context == null ? null : context.getString(R.string.scanned_pages_details,
            WebPageUtils.formatCount(bars.get(i).scannedPages));
          if (bars.get(i).blockedPages <= 0) {
            bars.get(i).blockedLabel = context == null ? null : context.getString(R.string.no_blocked_pages);
          } else {
            bars.get(i).blockedLabel = context == null ? null : context.getString(R.string.blocked_pages_details,
              WebPageUtils.formatCount(bars.get(i).blockedPages));
          }
        } else {
          bars.get(i).scannedLabel = context == null ? null : context.getString(R.string.no_scanned_pages);
          bars.get(i).blockedLabel = "";
        }
        bars.get(i).label = buildLabel(i);
      }
    }

    // Turns ratios into heights measured up from the bottom. A blocked bar is empty at ratio 0,
    // and otherwise at least outlinePadding tall. A scanned bar at ratio 0 still gets an
    // outlinePadding stub. On the 150 span, ratio 0.5 gives 75, and a blocked ratio of 0.02 gives
    // 3, which is raised to 10.
    for (int i = 0; i < 24; i++) {
      if (bars.get(i).blockedRatio == 0) {
        bars.get(i).innerBounds.top = bars.get(i).innerBounds.bottom;
      } else {
        bars.get(i).innerBounds.top = bars.get(i).innerBounds.bottom - bars.get(i).innerBounds.height() * bars.get(i).blockedRatio;
        if (bars.get(i).innerBounds.height() < outlinePadding) {
          bars.get(i).innerBounds.top = bars.get(i).innerBounds.bottom - outlinePadding;
        }
      }
      if (bars.get(i).scannedRatio == 0) {
        bars.get(i).outlineBounds.top = bars.get(i).outlineBounds.bottom - outlinePadding;
      } else {
        bars.get(i).outlineBounds.top = bars.get(i).outlineBounds.bottom - bars.get(i).outlineBounds.height() * bars.get(i).scannedRatio;
      }
    }

    // Set last, so isReady stays false until the layout has finished.
    laidOut = true;
  }

  /**
   * Paints the background column for every hour, dimmed to alpha 100 in the placeholder state.
   */
  void drawBars(Canvas canvas) {
    if (!isReady()) {
      return;
    }

    if (isNoData()) {
      barPaint.setAlpha(100);
    } else {
      barPaint.setAlpha(255);
    }

    for (HourBar bar : bars) {
      canvas.drawRoundRect(bar.barBounds, cornerRadius, cornerRadius, barPaint);
    }
  }

  void drawOutlines(Canvas canvas) {
    if (!isReady()) {
      return;
    }

    // If any bar is selected, the unselected bars are filled with the disabled colour.
    boolean hasSelection = false;
    for (HourBar bar : bars) {
      if (bar.selected) {
        hasSelection = true;
        break;
      }
    }

    for (HourBar bar : bars) {
      if (noData) {
        fillPaint.setColor(ContextCompat.getColor(context, R.color.background_disabled));
      } else {
        // Bars are in hour order, so the loop stops at the first hour after currentHour.
        if (bar.getHour() > currentHour)
          break;

        if (hasSelection) {
          fillPaint.setColor(ContextCompat.getColor(context, bar.selected ? R.color.action_positive : R.color.background_disabled));
        } else {
          fillPaint.setColor(ContextCompat.getColor(context, R.color.action_positive));
        }
      }

      // Draws the stroked outline, then a fill inset by 2 px. The inset is undone so the stored
      // rectangle stays the same for later frames.
      canvas.drawRoundRect(bar.outlineBounds, cornerRadius, cornerRadius, outlinePaint);
      bar.outlineBounds.inset(2, 2);
      canvas.drawRoundRect(bar.outlineBounds, cornerRadius, cornerRadius, fillPaint);
      bar.outlineBounds.inset(-2, -2);

      // empty hours and the current hour get an inner highlight
      if (bar.scannedRatio == 0 || bar.getHour() == currentHour) {
        // The highlight sits 5 px inside, and the rectangle is restored in the same way.
        bar.outlineBounds.inset(5, 5);
        canvas.drawRoundRect(bar.outlineBounds, cornerRadius, cornerRadius, highlightPaint);
        bar.outlineBounds.inset(-5, -5);
      }
    }

    if (noData) {
      return;
    }

    // Blocked bars are drawn after all scanned bars so they lie on top, again only up to
    // currentHour.
    for (HourBar bar : bars) {
      if (bar.getHour() > currentHour) {
        return;
      }

      if (bar.blockedRatio == 0) {
        continue;
      }

      canvas.drawRoundRect(bar.innerBounds, cornerRadius, cornerRadius, outlinePaint);
      if (hasSelection) {
        accentPaint.setColor(ContextCompat.getColor(context, bar.selected ? R.color.teal_200 : R.color.background_disabled));
      } else {
        accentPaint.setColor(ContextCompat.getColor(context, R.color.teal_200));
      }
      bar.innerBounds.inset(2, 2);
      canvas.drawRoundRect(bar.innerBounds, cornerRadius, cornerRadius, accentPaint);
      bar.innerBounds.inset(-2, -2);
    }
  }

  boolean isNoData() {
    return noData;
  }

  public boolean isReady() {
    return sizeSet && dataSet && laidOut;
  }

  /**
   * If the chart is laid out and has data, clears every selection. On a click, it selects the
   * first column whose full-width touch area holds the point and whose hour is not after
   * currentHour, and returns its index. Otherwise it returns -1 and leaves nothing selected.
   */
  int findBarAt(boolean clicked, float touchX, float touchY) {
    if (!isReady()) {
      return -1;
    }

    if (isNoData() || bars == null || bars.isEmpty()) {
      return -1;
    }

    for (HourBar bar : bars) {
      bar.selected = false;
    }

    if (clicked) {
      for (int i = 0; i < bars.size(); i++) {
        if (bars.get(i).touchBounds.contains(touchX, touchY) && bars.get(i).getHour() <= currentHour) {
          bars.get(i).selected = true;
          return i;
        }
      }
    }

    return -1;
  }

  /**
   * A null jsonData switches to the placeholder and resets currentHour to -1. Layout runs only
   * once a size is known.
   */
  void setData(JSONObject jsonData, int newHour, String chartDateLabel) {
    data = jsonData;
    currentHour = newHour;
    dateLabel = chartDateLabel;

    if (data == null) {
      noData = true;
      currentHour = -1;
    } else {
      noData = false;
    }

    dataSet = true;
    if (isSizeSet()) {
      layoutBars();
    }
  }

  /**
   * A pair containing -1 does not set sizeSet. Once data is set, every call lays out all bars
   * again.
   */
  void setSize(float width, float height) {
    viewWidth = width;
    viewHeight = height;
    if (viewHeight != -1 && viewWidth != -1) {
      sizeSet = true;
    }

    if (isDataSet()) {
      layoutBars();
    }
  }
}
