/*
 * Draws a status card with an illustration on the right and either a looping ripple animation or a
 * static info panel. The title, body and fix-it text views sit in a RelativeLayout that is never
 * added as a child. In loading mode, onDraw measures, lays out and draws that layout onto the
 * canvas, and onTouchEvent hit-tests the fix-it label by hand. onSizeChanged must run before any
 * drawing, because it creates the ripples, circleBounds and layout params that onDraw uses.
 * updateState switches between the two modes.
 */
package com.lantavia.centralmgmt.data.views;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lantavia.centralmgmt.R;

import app.dialog.BooleanFlags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BoxAnimationImageView extends AppCompatImageView {
   Paint ripplePaint;
   Paint overlayPaint;
   Paint ringPaint;
   /**
    * Rebuilt as ten entries on each size change; onDraw advances each one by one step per frame.
    */
   List<Ripple> ripples;
   float circleTop;
   /**
    * Three times baseRadius; a ripple that grows past it restarts.
    */
   float maxRadius;
   float baseRadius;
   float headerHeight;
   Bitmap illustration;
   Rect illustrationBounds;
   RectF circleBounds;
   RelativeLayout container;
   TextView titleView;
   TextView bodyView;
   RelativeLayout.LayoutParams infoLayoutParams;
   TextView fixItView;
   private BoxAnimationImageView.OnFixItClickListener onFixItClickListener;
   Drawable iconDrawable;
   /**
    * When true, the view shows the info panel with fixed rings; when false, it runs the ripple
    * animation.
    */
   private boolean loadingMode = false;
   String messageText;

   public BoxAnimationImageView(Context context, AttributeSet set) {
      super(context, set);
      this.ripples = new ArrayList<>();
      this.overlayPaint = new Paint();
      this.overlayPaint.setAntiAlias(true);
      this.overlayPaint.setColor(ContextCompat.getColor(this.getContext(), android.R.color.transparent));
      this.ringPaint = new Paint();
      this.ringPaint.setAntiAlias(true);
      this.ringPaint.setColor(-1);
      this.ripplePaint = new Paint();
      this.ripplePaint.setAntiAlias(true);
      this.ripplePaint.setColor(-1);
      this.messageText = context.getString(2132017327);
      this.illustration = BitmapFactory.decodeResource(this.getResources(), 2131231106);
      // If the bitmap is missing, the bounds fall back to a width and height of 0.
      this.illustrationBounds = new Rect(0, 0, this.illustration != null ? this.illustration.getWidth() : 0, this.illustration != null ? this.illustration.getHeight() : 0);
      int verticalPadding = (int)this.getResources().getDimension(2131166088);
      int horizontalPadding = (int)this.getResources().getDimension(2131166098);
      int containerPadding = (int)this.getResources().getDimension(2131166078);
      this.container = new RelativeLayout(context);
      this.container.setPadding(containerPadding, 0, containerPadding, containerPadding);
      this.titleView = new TextView(context);
      this.titleView.setId(R.id.rl_info_header);
      this.titleView.setText(context.getString(2132017285));
      this.titleView.setTextColor(-1);
      this.titleView.setTextSize(12.0F);
      this.titleView.setBackground(ContextCompat.getDrawable(context, 2131230894));
      this.titleView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      RelativeLayout.LayoutParams params;
      (params = new RelativeLayout.LayoutParams(-2, -2)).addRule(10);
      params.setMargins(0, (int)this.getResources().getDimension(2131166078), 0, (int)this.getResources().getDimension(2131166098));
      this.titleView.setLayoutParams(params);
      this.bodyView = new TextView(context);
      this.bodyView.setEllipsize(TextUtils.TruncateAt.END);
      this.bodyView.setSingleLine(false);
      this.bodyView.setMaxLines(3);
      this.bodyView.setText(this.messageText);
      this.bodyView.setTextColor(-1);
      this.bodyView.setTextSize(14.0F);
      this.fixItView = new TextView(context);
      this.fixItView.setText(context.getString(2132017302));
      this.fixItView.setTextSize(14.0F);
      this.fixItView.setTextColor(-1);
      this.container.setBackgroundColor(ContextCompat.getColor(context, 2131099686));
      this.iconDrawable = ContextCompat.getDrawable(this.getContext(), 2131231073);
      // With no icon the constructor stops here, so none of the three text views is added to the
      // container.
      if (this.iconDrawable == null) {
         return;
      } else {
         // Assumes the drawable is a BitmapDrawable; its bitmap is rescaled to 24 by 24 pixels for
         // the fix-it label.
         Bitmap bitmap = ((BitmapDrawable)this.iconDrawable).getBitmap();
         BitmapDrawable scaledIcon = new BitmapDrawable(this.getResources(), Bitmap.createScaledBitmap(bitmap, 24, 24, true));
         this.fixItView.setCompoundDrawablesWithIntrinsicBounds(scaledIcon, null, null, null);
         this.fixItView.setCompoundDrawablePadding((int)this.getResources().getDimension(2131166098));

         (params = new RelativeLayout.LayoutParams(-2, -2)).addRule(12);
         this.fixItView.setLayoutParams(params);
         this.container.addView(this.titleView);
         this.container.addView(this.bodyView);
         this.container.addView(this.fixItView);
      }

   }

   private final void updateIllustrationBounds() {
      this.illustrationBounds = new Rect(0, 0, this.illustration.getWidth(), this.illustration.getHeight());
   }

   public void setOnFixItClickListener(OnFixItClickListener listener) {
      this.onFixItClickListener = listener;
   }

   /**
    * A null context leaves all state unchanged. Outside loading mode only the illustration
    * changes, and the texts and fix-it presence keep their last values.
    */
   public void updateState(Context context, boolean loadingMode, String message, boolean showFixIt, String titleArgument) {
      if (context != null) {
         this.loadingMode = loadingMode;
         if (!loadingMode) {
            this.illustration = BitmapFactory.decodeResource(this.getResources(), 2131231106);
            this.updateIllustrationBounds();
         } else {
            this.illustration = BitmapFactory.decodeResource(this.getResources(), 2131231107);
            this.updateIllustrationBounds();
            this.bodyView.setText(message);
            this.fixItView.setText(context.getString(2132017302));
            // Removing the label first lets it be re-added without already having a parent, and
            // leaves it out when showFixIt is false.
            this.container.removeView(this.fixItView);
            if (showFixIt) {
               this.container.addView(this.fixItView);
            }

            // An empty argument selects the plain title string; otherwise the argument is
            // formatted into the second string.
            if (TextUtils.isEmpty(titleArgument)) {
               this.titleView.setText(context.getString(2132017285));
            } else {
               this.titleView.setText(context.getString(2132017286, new Object[]{titleArgument}));
            }
         }

         this.invalidate();
      }

   }

   public void setTexts(String title, String fixText) {
      this.titleView.setText(title);
      this.fixItView.setText(fixText);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (this.loadingMode) {
         // The container is re-measured at exactly the view's size on every draw, because it is
         // not part of the view tree.
         this.container.measure(View.MeasureSpec.makeMeasureSpec(this.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.getHeight(), View.MeasureSpec.EXACTLY));
         this.container.layout(0, 0, this.getWidth(), this.getHeight());
         this.container.draw(canvas);
         // Draws three fixed rings with alpha 60, 30 and 10, each radius 0.3 of the view height
         // larger than the last. For example, height 200 and baseRadius 40 give radii of 40, 100
         // and 160.
         this.ripplePaint.setAlpha(60);
         canvas.drawCircle(this.circleBounds.centerX(), this.circleBounds.centerY(), this.baseRadius, this.ripplePaint);
         this.ripplePaint.setAlpha(30);
         canvas.drawCircle(this.circleBounds.centerX(), this.circleBounds.centerY(), (float)(this.baseRadius + this.getHeight() * 0.3), this.ripplePaint);
         this.ripplePaint.setAlpha(10);
         canvas.drawCircle(this.circleBounds.centerX(), this.circleBounds.centerY(), (float)(this.baseRadius + this.getHeight() * 0.3 * 2.0), this.ripplePaint);
      } else {
         Iterator<Ripple> iterator = this.ripples.iterator();

         while(iterator.hasNext()) {
            Ripple ripple = iterator.next();
            // A ripple is drawn only after its delay has run out; each drawn frame grows it by 3
            // pixels and fades it by 2 alpha.
            if (ripple.delay <= 0.0F) {
               this.ripplePaint.setAlpha(ripple.alpha);
               canvas.drawCircle(this.circleBounds.centerX(), this.circleBounds.centerY(), ripple.radius, this.ripplePaint);
               ripple.radius += 3.0F;
               int alphaValue = ripple.alpha - 2;
               ripple.alpha = alphaValue;
               // A ripple that grew too large or faded out restarts after a delay.
               if (ripple.radius > this.maxRadius || alphaValue <= 20) {
                  // For example, baseRadius 60 gives maxRadius 180. After 41 frames the radius
                  // reaches 183, so the ripple restarts before its alpha (180 - 82 = 98) falls to
                  // 20, and then it waits 360 frames.
                  ripple.delay = 360.0F;
                  ripple.radius = baseRadius;
                  ripple.alpha = 180;
               }
            }

            // Decremented on every frame, even while the ripple is active, so the delay goes
            // negative and the ripple keeps being drawn until the reset.
            ripple.delay -= 1.0F;
         }
      }

      // Paints the header band, headerHeight tall and full width, with overlayPaint.
      canvas.drawRect(0.0F, 0.0F, (float)this.getWidth(), this.headerHeight, this.overlayPaint);
      // The whole illustration is scaled into circleBounds.
      canvas.drawBitmap(this.illustration, this.illustrationBounds, this.circleBounds, null);
      // Asking for another draw from inside onDraw keeps the ripples moving frame after frame.
      // This happens only outside loading mode and while BooleanFlags.DEFAULT_VALUE is false.
      if (!this.loadingMode && !BooleanFlags.DEFAULT_VALUE) {
         this.invalidate();
      }

   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      this.circleTop = this.getResources().getDimension(2131166077);
      this.headerHeight = this.getResources().getDimension(2131166076);
      this.baseRadius = this.getResources().getDimension(2131165265);
      this.maxRadius = this.baseRadius * 3.0F;
      // Old ripples are dropped, so a size change restarts the animation from its first frame.
      this.ripples.clear();

      // Delays of 0, 40, ..., 360 frames stagger the ten ripples so they start 40 frames apart.
      for (int index = 0; index <= 9; ++index) {
         Ripple ripple = new Ripple();
         ripple.alpha = 180;
         ripple.radius = this.baseRadius;
         ripple.delay = (float)index * 40.0F;
         this.ripples.add(ripple);
      }

      this.updateIllustrationBounds();
      // circleBounds has the illustration's width at the right edge and runs from circleTop to the
      // bottom.
      RectF bounds = new RectF((float)(this.getWidth() - this.illustrationBounds.width()), this.circleTop, (float)this.getWidth(), (float)this.getHeight());
      this.circleBounds = bounds;
      // The body gets the width left of the illustration. Rule 3 (BELOW) places it under the
      // title, and rule 15 centers it vertically.
      int infoWidth = this.getWidth() - this.illustrationBounds.width();
      this.infoLayoutParams = new RelativeLayout.LayoutParams(infoWidth, -2);
      this.infoLayoutParams.addRule(15);
      this.infoLayoutParams.addRule(3, this.titleView.getId());
      this.infoLayoutParams.setMargins(0, 0, 0, 0);
      this.bodyView.setLayoutParams(this.infoLayoutParams);
      // The container is 20 pixels narrower than the space left of the illustration and as tall as
      // the view.
      this.container.setLayoutParams(new RelativeLayout.LayoutParams(this.getWidth() - this.illustration.getWidth() - 20, this.getHeight()));
   }

   @Override
   @SuppressLint("ClickableViewAccessibility")
   public boolean onTouchEvent(MotionEvent motionEvent) {
      float y = motionEvent.getY();
      float x = motionEvent.getX();
      // The label's coordinates come from the manual layout at origin 0,0, so they are already in
      // this view's space. The callback fires for any motion event inside the label, not only a
      // release, and only in loading mode while the label is in the container.
      if (this.loadingMode && this.fixItView.getParent() == this.container && y < this.fixItView.getY() + (float)this.fixItView.getHeight() && y > this.fixItView.getY() && x < this.fixItView.getX() + (float)this.fixItView.getWidth() && x > this.fixItView.getX() && this.onFixItClickListener != null) {
         this.onFixItClickListener.onFixItClick();
      }

      return super.onTouchEvent(motionEvent);
   }

   /**
    * Animation state for one ripple; the delay counts drawn frames, not time.
    */
   private class Ripple {
      int alpha;
      float radius;
      float delay;
   }

   public interface OnFixItClickListener {
      void onFixItClick();
   }
}
