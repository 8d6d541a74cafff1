/*
 * Draws a white circular progress indicator: a faint full-circle track at alpha 51, with the
 * progress arc at full alpha on top, both starting at 12 o'clock. setType chooses a filled pie
 * (type 0, the default) or a round-capped ring (type 1). setProgress sets the percentage. Either
 * call restyles the paint, recomputes the sweep angle and invalidates the view.
 */
package com.lantavia.centralmgmt.data.views;

import com.lantavia.centralmgmt.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class RoundedProgressCustom extends AppCompatImageView {

  public static final Companion Companion = new Companion();

  private final float strokeWidth;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
  private final RectF arcBounds;
  private final int trackAlpha;
  private final int progressAlpha;

  private int progress = 99;
  private short type;
  private float sweepAngle;
  private boolean filled;

  public RoundedProgressCustom(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundedProgressCustom(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.strokeWidth = context.getResources().getDimension(R.dimen.mvi_progress_stroke);
    this.arcBounds = new RectF();
    this.trackAlpha = 51;
    this.progressAlpha = 255;

    this.computeSweep();
    applyStyle();
  }

  private void refresh() {
    applyStyle();
    computeSweep();
    invalidate();
  }

  /**
   * Types other than 0 and 1 leave the paint and filled flag as they were.
   */
  private void applyStyle() {
    short currentType = this.type;
    if (currentType == 0) {
      this.paint.setStrokeWidth(this.strokeWidth);
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setStrokeCap(Paint.Cap.SQUARE);
      this.paint.setColor(-1);
      this.filled = true;
    } else if (currentType == 1) {
      this.paint.setStrokeWidth(this.strokeWidth);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeCap(Paint.Cap.ROUND);
      this.paint.setColor(-1);
      this.filled = false;
    }
  }

  /**
   * Maps progress to degrees: 100 or more draws a full circle, and below 0 progress is clamped to
   * 0. From 90 to 99, a ring leaves a gap of two stroke widths so the rounded ends don't meet.
   * With stroke 4 and progress 95, the sweep is 95 × 352 / 100 = 334.4 degrees. Pies use no gap.
   */
  private void computeSweep() {
    float gap = this.strokeWidth * 2;
    short currentType = this.type;
    if (currentType == 0) {
      gap = 0.0F;
    }

    int currentProgress = this.progress;
    if (currentProgress >= 100) {
      this.sweepAngle = 360.0F;
    } else if (currentProgress < 0) {
      this.progress = 0;
      this.sweepAngle = 0.0F;
    } else {
      float maxSweep = 360.0F - (currentProgress >= 90 ? gap : 0.0F);
      this.sweepAngle = (float) this.progress * maxSweep / 100;
    }

  }

  public final void setProgress(int value) {
    this.progress = value;
    this.refresh();
  }

  protected void onDraw(Canvas canvas) {
    this.paint.setAlpha(this.trackAlpha);
    canvas.drawArc(this.arcBounds, -90.0F, 360.0F, this.filled, this.paint);
    this.paint.setAlpha(this.progressAlpha);
    canvas.drawArc(this.arcBounds, -90.0F, this.sweepAngle, this.filled, this.paint);
  }

  /**
   * Insets the arc by half the stroke width so a ring's stroke stays inside the view.
   */
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    RectF bounds = this.arcBounds;
    float halfStroke = this.strokeWidth / 2;
    bounds.set(halfStroke, halfStroke, (float) this.getWidth() - this.strokeWidth / 2, (float) this.getHeight() - this.strokeWidth / 2);
    this.invalidate();
  }

  public final void setType(short tagType) {
    this.type = tagType;
    this.refresh();
  }

  public static final class Companion {
    private Companion() {
    }
  }
}
