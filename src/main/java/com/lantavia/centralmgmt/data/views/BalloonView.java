/*
 * Draws a speech-balloon tooltip whose arrow points down at a position chosen by the caller. show
 * stores the texts and the arrow position. updateBubbleLayout builds the geometry, but only once
 * the view has a size, so a show that comes before the first onSizeChanged is held back through
 * needsLayout. onDraw paints the arrow, the rounded bubble and the centered lines from that cached
 * geometry. show and hide both report visibility to the listener.
 */
package com.lantavia.centralmgmt.data.views;

import androidx.core.content.ContextCompat;
import app.common2.ItemCallback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BalloonView extends AppCompatImageView {
   private final float arrowHeight;
   Paint bubblePaint = new Paint();
   Path bubblePath = new Path();
   RectF bubbleRect = new RectF();
   private final float arrowOffset;
   /**
    * Horizontal position of the arrow tip in view pixels, with arrowOffset already added; hide
    * sets it to -1.
    */
   float arrowX;
   private final float cornerRadius;
   private final float balloonWidth;
   private final float titleTopPadding;
   String title;
   Paint titlePaint = new Paint();
   Rect titleBounds = new Rect();
   String message;
   Paint messagePaint = new Paint();
   private final float lineSpacing;
   Rect messageBounds = new Rect();
   String footer;
   Paint footerPaint = new Paint();
   Rect footerBounds = new Rect();
   boolean hasSize = false;
   /**
    * Set by show and never cleared here, so every later size change rebuilds the layout as well.
    */
   boolean needsLayout = false;
   boolean isVisibleBalloon = false;
   ItemCallback visibilityListener;

   public BalloonView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      this.arrowHeight = context.getResources().getDimension(2131165279);
      this.balloonWidth = context.getResources().getDimension(2131166069);
      this.cornerRadius = context.getResources().getDimension(2131166068);
      this.arrowOffset = context.getResources().getDimension(2131166078);
      this.titleTopPadding = context.getResources().getDimension(2131166098);
      this.lineSpacing = context.getResources().getDimension(2131166088);
      this.bubblePaint.setAntiAlias(true);
      this.bubblePaint.setColor(ContextCompat.getColor(context, 2131100576));
      this.bubblePaint.setStyle(Paint.Style.FILL);
      this.bubblePath.setFillType(Path.FillType.EVEN_ODD);
      this.titlePaint.setAntiAlias(true);
      this.titlePaint.setTextSize(context.getResources().getDimension(2131165287));
      this.titlePaint.setColor(-1);
      this.titlePaint.setAlpha(114);
      this.messagePaint.setAntiAlias(true);
      this.messagePaint.setTextSize(context.getResources().getDimension(2131165273));
      this.messagePaint.setColor(-1);
      this.footerPaint.setAntiAlias(true);
      this.footerPaint.setTextSize(context.getResources().getDimension(2131165273));
      this.footerPaint.setColor(-1);
      this.title = "";
      this.message = "";
      this.footer = "";
   }

   // Rebuilds the arrow path, clamps the bubble inside the view and measures the texts.
   private void updateBubbleLayout() {
      this.bubblePath.rewind();
      // The arrow is a triangle with its tip on the bottom edge at arrowX and a base 2 *
      // arrowHeight wide, lying arrowHeight above the bottom.
      this.bubblePath.moveTo(this.arrowX, (float)this.getHeight());
      this.bubblePath.lineTo(this.arrowX - this.arrowHeight, (float)this.getHeight() - this.arrowHeight);
      this.bubblePath.lineTo(this.arrowX + this.arrowHeight, (float)this.getHeight() - this.arrowHeight);
      this.bubblePath.lineTo(this.arrowX, (float)this.getHeight());
      this.bubblePath.close();
      // The bubble is centered on the arrow unless that would cross a side edge, in which case it
      // is pinned to that edge. For example, width 200 and arrowX 50 give 50 - 100 < 0, so the
      // bubble spans 0 to 200 and the arrow sits off-center.
      if (this.arrowX - this.balloonWidth / 2.0F < 0.0F) {
         this.bubbleRect.left = 0.0F;
         this.bubbleRect.right = this.balloonWidth;
      } else if (this.arrowX + this.balloonWidth / 2.0F > (float)this.getWidth()) {
         this.bubbleRect.right = (float)this.getWidth();
         this.bubbleRect.left = (float)this.getWidth() - this.balloonWidth;
      } else {
         RectF rect = this.bubbleRect;
         rect.left = this.arrowX - this.balloonWidth / 2.0F;
         rect.right = rect.left + this.balloonWidth;
      }

      // The bottom sits cornerRadius below the arrow's base, so the rounded lower corners overlap
      // the triangle.
      this.bubbleRect.bottom = (float)this.getHeight() - this.arrowHeight + this.cornerRadius;
      this.bubbleRect.top = 0.0F;
      Paint paint = this.titlePaint;
      String text = this.title;
      // onDraw centers each line with these widths and stacks the lines with these heights.
      paint.getTextBounds(text, 0, text.length(), this.titleBounds);
      paint = this.messagePaint;
      text = this.message;
      paint.getTextBounds(text, 0, text.length(), this.messageBounds);
      paint = this.footerPaint;
      text = this.footer;
      paint.getTextBounds(text, 0, text.length(), this.footerBounds);
      this.invalidate();
   }

   public void setVisibilityListener(ItemCallback listener) {
      this.visibilityListener = listener;
   }

   /**
    * setVisibilityListener must be called first, because the listener is called here without a
    * null check.
    */
   public void hide() {
      this.arrowX = -1.0F;
      this.isVisibleBalloon = false;
      this.visibilityListener.onItem(false);
      this.invalidate();
   }

   public boolean isShowing() {
      return this.isVisibleBalloon;
   }

   /**
    * Has the same listener precondition as hide.
    */
   public void show(float x, String title, String message, String footer) {
      this.title = title;
      this.message = message;
      this.footer = footer;
      this.arrowX = this.arrowOffset + x;
      this.needsLayout = true;
      this.isVisibleBalloon = true;
      this.visibilityListener.onItem(true);
      // If the view has no size yet, layout waits for onSizeChanged, which sees needsLayout.
      if (this.hasSize) {
         this.updateBubbleLayout();
      }

   }

   @Override
   protected void onDraw(Canvas canvas) {
      if (this.isVisibleBalloon) {
         canvas.drawPath(this.bubblePath, this.bubblePaint);
         canvas.drawRoundRect(this.bubbleRect, this.cornerRadius, this.cornerRadius, this.bubblePaint);
         // Each line is centered at the bubble's center minus half its measured width. The title
         // baseline lies its own height plus titleTopPadding below the bubble top.
         canvas.drawText(this.title, this.bubbleRect.left + this.bubbleRect.width() / 2.0F - (float)this.titleBounds.width() / 2.0F, this.bubbleRect.top + (float)this.titleBounds.height() + this.titleTopPadding, this.titlePaint);
         // With a footer, the message baseline lies lineSpacing plus another title height below
         // the title baseline. The footer sits a further lineSpacing plus the message height
         // lower.
         if (!TextUtils.isEmpty(this.footer)) {
            canvas.drawText(this.message, this.bubbleRect.left + this.bubbleRect.width() / 2.0F - (float)this.messageBounds.width() / 2.0F, this.bubbleRect.top + (float)this.titleBounds.height() + this.titleTopPadding + this.lineSpacing + (float)this.titleBounds.height(), this.messagePaint);
            canvas.drawText(this.footer, this.bubbleRect.left + this.bubbleRect.width() / 2.0F - (float)this.footerBounds.width() / 2.0F, this.bubbleRect.top + (float)this.titleBounds.height() + this.titleTopPadding + this.lineSpacing * 2.0F + (float)this.titleBounds.height() + (float)this.messageBounds.height(), this.messagePaint);
         } else {
            // Without a footer, the message moves down by half the height left under the title.
            // For example, top 0, title height 20, padding 10, spacing 8 and bubble height 100
            // give 20 + 10 + 8 + 45 = 83.
            float baseline = this.bubbleRect.top + (float)this.titleBounds.height() + this.titleTopPadding + this.lineSpacing + (this.bubbleRect.height() - (float)this.titleBounds.height() - this.titleTopPadding) / 2.0F;
            canvas.drawText(this.message, this.bubbleRect.left + this.bubbleRect.width() / 2.0F - (float)this.messageBounds.width() / 2.0F, baseline, this.messagePaint);
         }
      }

   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // Marks the view as sized, so later show calls lay out at once.
      this.hasSize = true;
      if (this.needsLayout) {
         this.updateBubbleLayout();
      }

   }
}
