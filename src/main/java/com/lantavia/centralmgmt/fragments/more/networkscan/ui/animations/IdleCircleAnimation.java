/*
 * Draws an idle animation of overlapping coloured discs inside a circular clip. Each frame paints
 * a white disc, three coloured discs in MULTIPLY mode and one grey disc in OVERLAY mode into an
 * offscreen bitmap, then draws that bitmap onto the view canvas. Each disc's position is an angle
 * around the bitmap centre plus a distance. onSizeChanged scales those distances and the radius to
 * the view width and builds one AnimatorSet per disc through RotateTranslateAnimationsKt, handing
 * it property-reference wrappers over the private float fields that onDraw reads. pauseAnimations
 * and cancelAnimations act on those sets, and the paused flag carries a pause across a resize.
 */
package com.lantavia.centralmgmt.fragments.more.networkscan.ui.animations;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.lantavia.centralmgmt.R;

import app.animation2.RotateTranslateAnimationsKt;

import app.dialog.BooleanFlags;

public final class IdleCircleAnimation extends AppCompatImageView {

    /**
     * Radius shared by every disc and by the clip circle; the 60dp default only matters before the
     * first non-zero size, after which onSizeChanged sets it to half the width, e.g. 150 for a
     * 300-px-wide view.
     */
    private float circleRadius = RotateTranslateAnimationsKt.getDpToPx(60);

    /**
     * Set by pauseAnimations and cleared by cancelAnimations; onSizeChanged rereads it so that
     * animator sets rebuilt for a new size go through pauseAnimations again.
     */
    private boolean paused;

    /**
     * Offscreen target for all disc drawing; blending into this bitmap means the MULTIPLY and
     * OVERLAY modes combine the discs with each other rather than with whatever the view already
     * drew. Replaced by a view-sized bitmap in onSizeChanged.
     */
    private Bitmap bitmap;
    private Canvas canvas;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by the red, yellow and blue discs; onDraw sets its colour just before each of the
     * three draws, so each setColor must stay paired with the drawCircle that follows it.
     */
    private final Paint multiplyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Enabled and disabled colours are resolved once here and picked per frame from isEnabled(),
     * so a change of enabled state shows at the next redraw.
     */
    private final int redColor;
    private final int redDisabledColor;
    /**
     * Base distance from the centre in pixels; the 30dp default is overwritten with 0.20 of the
     * width in onSizeChanged, and this is the field whose reference the red looping sequence
     * receives.
     */
    private float redCircleInitialTranslation = RotateTranslateAnimationsKt.getDpToPx(30);
    /**
     * Angle in degrees about the bitmap centre, starting at 0, which is also the first angle in
     * the red keyframe list.
     */
    private float redCircleAngle;
    private float redCircleTranslation;

    private final int yellowColor;
    private final int yellowDisabledColor;
    /**
     * Starts at 180, the first angle of the yellow keyframe list.
     */
    private float yellowCircleAngle = 180f;
    private float yellowCircleInitialTranslation = RotateTranslateAnimationsKt.getDpToPx(20);
    private float yellowCircleTranslation;

    private final int blueColor;
    private final int blueDisabledColor;
    /**
     * Starts at 90, the first angle of the blue keyframe list.
     */
    private float blueCircleAngle = 90f;
    private float blueCircleInitialTranslation = RotateTranslateAnimationsKt.getDpToPx(70);
    private float blueCircleTranslation;

    /**
     * Used for the opaque base disc; its colour and alpha are set in onDraw on every frame.
     */
    private final Paint whitePaint;
    /**
     * Draws the fourth disc in OVERLAY mode with a heavy grey; that disc is tracked by the white*
     * fields but is not painted white.
     */
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float whiteCircleAngle = 90f;
    private float whiteCircleInitialTranslation = RotateTranslateAnimationsKt.getDpToPx(90);
    private float whiteCircleTranslation;

    /**
     * All four stay null until onSizeChanged sees a non-zero size, which is why cancelAnimations
     * null-checks each one.
     */
    private AnimatorSet redAnimator;
    private AnimatorSet yellowAnimator;
    private AnimatorSet blueAnimator;
    private AnimatorSet whiteAnimator;

    /**
     * Empty until onSizeChanged fills it with the circle that the view canvas is clipped to.
     */
    private final Path clipPath = new Path();

    /**
     * Two-argument form used when the view is inflated from XML; it delegates with a default style
     * attribute of 0.
     */
    public IdleCircleAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdleCircleAnimation(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 1×1 placeholder so onDraw has a bitmap and canvas to draw into before the first non-zero
        // onSizeChanged replaces both.
        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // MULTIPLY over the white base yields the disc colour itself, and where coloured discs
        // overlap their colours multiply into a darker mix.
        multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        multiplyPaint.setStyle(Paint.Style.FILL);

        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        overlayPaint.setColor(ContextCompat.getColor(context, R.color.grayscaleOverlaySuperHeavy));
        overlayPaint.setStyle(Paint.Style.FILL);

        redColor = ContextCompat.getColor(getContext(), R.color.scan_red);
        redDisabledColor = ContextCompat.getColor(getContext(), R.color.grayscaleLight);

        yellowColor = ContextCompat.getColor(getContext(), R.color.secaudit_severity_medium);
        yellowDisabledColor = ContextCompat.getColor(getContext(), R.color.grayscaleDisabled);

        blueColor = ContextCompat.getColor(getContext(), R.color.scan_blue);
        blueDisabledColor = ContextCompat.getColor(getContext(), R.color.grayscaleLight);

        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    //region getters & setters
    private float getRedCircleInitialTranslation() {
        // These private accessors give each MutablePropertyReference0Impl wrapper in onSizeChanged
        // a getter and setter for one animated float field.
        return redCircleInitialTranslation;
    }

    private void setRedCircleInitialTranslation(float redCircleInitialTranslation) {
        this.redCircleInitialTranslation = redCircleInitialTranslation;
    }

    private float getRedCircleAngle() {
        return redCircleAngle;
    }

    private void setRedCircleAngle(float redCircleAngle) {
        this.redCircleAngle = redCircleAngle;
    }

    private float getRedCircleTranslation() {
        return redCircleTranslation;
    }

    private void setRedCircleTranslation(float redCircleTranslation) {
        this.redCircleTranslation = redCircleTranslation;
    }

    private float getYellowCircleInitialTranslation() {
        return yellowCircleInitialTranslation;
    }

    private void setYellowCircleInitialTranslation(float yellowCircleInitialTranslation) {
        this.yellowCircleInitialTranslation = yellowCircleInitialTranslation;
    }

    private float getYellowCircleAngle() {
        return yellowCircleAngle;
    }

    private void setYellowCircleAngle(float yellowCircleAngle) {
        this.yellowCircleAngle = yellowCircleAngle;
    }

    private float getYellowCircleTranslation() {
        return yellowCircleTranslation;
    }

    private void setYellowCircleTranslation(float yellowCircleTranslation) {
        this.yellowCircleTranslation = yellowCircleTranslation;
    }

    private float getBlueCircleInitialTranslation() {
        return blueCircleInitialTranslation;
    }

    private void setBlueCircleInitialTranslation(float blueCircleInitialTranslation) {
        this.blueCircleInitialTranslation = blueCircleInitialTranslation;
    }

    private float getBlueCircleAngle() {
        return blueCircleAngle;
    }

    private void setBlueCircleAngle(float blueCircleAngle) {
        this.blueCircleAngle = blueCircleAngle;
    }

    private float getBlueCircleTranslation() {
        return blueCircleTranslation;
    }

    private void setBlueCircleTranslation(float blueCircleTranslation) {
        this.blueCircleTranslation = blueCircleTranslation;
    }

    private float getWhiteCircleInitialTranslation() {
        return whiteCircleInitialTranslation;
    }

    private void setWhiteCircleInitialTranslation(float whiteCircleInitialTranslation) {
        this.whiteCircleInitialTranslation = whiteCircleInitialTranslation;
    }

    private float getWhiteCircleAngle() {
        return whiteCircleAngle;
    }

    private void setWhiteCircleAngle(float whiteCircleAngle) {
        this.whiteCircleAngle = whiteCircleAngle;
    }

    private float getWhiteCircleTranslation() {
        return whiteCircleTranslation;
    }

    private void setWhiteCircleTranslation(float whiteCircleTranslation) {
        this.whiteCircleTranslation = whiteCircleTranslation;
    }
    //endregion

    public void pauseAnimations() {
        // When BooleanFlags.DEFAULT_VALUE is true the call does nothing at all, leaving paused
        // unchanged.
        if (BooleanFlags.DEFAULT_VALUE) {
            return;
        }
        // Set before touching the animators so that a later onSizeChanged, which builds new sets,
        // repeats this call for them.
        paused = true;
        // The four sets are still null here if the view has not yet had a non-zero size.
        RotateTranslateAnimationsKt.startIfIdle(redAnimator);
        RotateTranslateAnimationsKt.startIfIdle(yellowAnimator);
        RotateTranslateAnimationsKt.startIfIdle(blueAnimator);
        RotateTranslateAnimationsKt.startIfIdle(whiteAnimator);
    }

    public void cancelAnimations() {
        // Clearing the flag stops onSizeChanged from calling pauseAnimations on the sets it
        // rebuilds later.
        paused = false;

        // Listeners are removed before cancel() because Animator.cancel() sends cancel and end
        // callbacks to its listeners; in the other order, any listener the helpers attached would
        // react to this cancellation.
        if (redAnimator != null) {
            redAnimator.removeAllListeners();
        }

        if (redAnimator != null) {
            redAnimator.cancel();
        }

        if (yellowAnimator != null) {
            yellowAnimator.removeAllListeners();
        }

        if (yellowAnimator != null) {
            yellowAnimator.cancel();
        }

        if (blueAnimator != null) {
            blueAnimator.removeAllListeners();
        }

        if (blueAnimator != null) {
            blueAnimator.cancel();
        }

        if (whiteAnimator != null) {
            whiteAnimator.removeAllListeners();
        }

        if (whiteAnimator != null) {
            whiteAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // The ImageView content is drawn before the clip is applied, so it is not limited to the
        // circle.
        super.onDraw(canvas);

        // Only the final drawBitmap below is limited to this circle.
        canvas.clipPath(clipPath);

        // this.canvas is the offscreen canvas, not the parameter; each save/restore pair undoes
        // one disc's rotation so it does not carry into the next disc.
        this.canvas.save();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setAlpha(255);
        // Opaque white base under the coloured discs; Android's MULTIPLY also multiplies alpha, so
        // over transparent pixels the coloured discs would not show.
        this.canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, circleRadius, whitePaint);
        this.canvas.restore();

        this.canvas.save();
        multiplyPaint.setColor(isEnabled() ? redColor : redDisabledColor);
        // Rotating about the centre and then offsetting along x puts the disc centre at distance
        // redCircleTranslation + redCircleInitialTranslation in the direction of redCircleAngle;
        // for a 300-px view at angle 90 with translation 0, the centre is 60 px from the middle
        // along the axis rotated by 90 degrees.
        this.canvas.rotate(redCircleAngle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        this.canvas.drawCircle(bitmap.getWidth() / 2f + redCircleTranslation + redCircleInitialTranslation, bitmap.getHeight() / 2f, circleRadius, multiplyPaint);
        this.canvas.restore();

        this.canvas.save();
        // Same rotate-then-offset placement as red, using the yellow angle and distances.
        multiplyPaint.setColor(isEnabled() ? yellowColor : yellowDisabledColor);
        this.canvas.rotate(yellowCircleAngle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        this.canvas.drawCircle(bitmap.getWidth() / 2f + yellowCircleTranslation + yellowCircleInitialTranslation, bitmap.getHeight() / 2f, circleRadius, multiplyPaint);
        this.canvas.restore();

        this.canvas.save();
        // The blue disabled colour is the same grayscaleLight as red's.
        multiplyPaint.setColor(isEnabled() ? blueColor : blueDisabledColor);
        this.canvas.rotate(blueCircleAngle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        this.canvas.drawCircle(bitmap.getWidth() / 2f + blueCircleTranslation + blueCircleInitialTranslation, bitmap.getHeight() / 2f, circleRadius, multiplyPaint);
        this.canvas.restore();

        this.canvas.save();
        // The overlay disc has no enabled/disabled variant. For a 300-px view with translation 0,
        // its centre sits 180 px out with radius 150, so along that direction it covers the clip
        // circle only from 30 px to the edge.
        this.canvas.rotate(whiteCircleAngle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        this.canvas.drawCircle(bitmap.getWidth() / 2f + whiteCircleTranslation + whiteCircleInitialTranslation, bitmap.getHeight() / 2f, circleRadius, overlayPaint);
        this.canvas.restore();

        // Centres the offscreen bitmap in the view; once onSizeChanged has sized it to the view
        // both offsets are 0, while the 1×1 placeholder lands in the middle.
        canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f, bitmapPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Bitmap.createBitmap throws for a zero width or height, so zero sizes keep the previous
        // bitmap, animators and clip.
        if (w > 0 && h > 0) {
            // Half the width, so the discs and the clip circle span the full width; a height
            // smaller than the width cuts the circle at the top and bottom of the bitmap.
            circleRadius = w / 2f;

            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);

            // getWidth() already equals w at this point. For w = 300 the base distances become 60
            // (red), 39 (yellow), 138 (blue) and 180 (overlay disc), matching the first distance
            // in each keyframe list below.
            redCircleInitialTranslation = getWidth() * 0.2f;
            yellowCircleInitialTranslation = getWidth() * 0.13f;
            blueCircleInitialTranslation = getWidth() * 0.46f;
            whiteCircleInitialTranslation = getWidth() * 0.60f;

            // Each animator drives the circle's properties through bound property references
            redAnimator = RotateTranslateAnimationsKt.createLoopingSequence(
                    new MutablePropertyReference0Impl(this, IdleCircleAnimation.class, "redCircleInitialTranslation", "getRedCircleInitialTranslation()F", 0) {
                        // get returns the field boxed as an Object; set accepts any Number and
                        // narrows it with floatValue(), so any Number subtype works.
                        @Override
                        public Object get() {
                            return getRedCircleInitialTranslation();
                        }

                        @Override
                        public void set(Object value) {
                            setRedCircleInitialTranslation(((Number) value).floatValue());
                        }
                    },
                    RotateTranslateAnimationsKt.createKeyFrameAnimators(
                            12000L,
                            0f, getWidth() * 0.20f,
                            90f, getWidth() * 0.53f,
                            180f, getWidth() * 0.20f,
                            270f, getWidth() * 0.33f,
                            360f, getWidth() * 0.20f,
                            new MutablePropertyReference0Impl(this, IdleCircleAnimation.class, "redCircleAngle", "getRedCircleAngle()F", 0) {
                                // The red list pairs the angles 0, 90, 180, 270 and 360 with 0.20,
                                // 0.53, 0.20, 0.33 and 0.20 of the width (60, 159, 60, 99, 60 for
                                // w = 300), has a duration argument of 12000L, and ends where it
                                // starts.
                                @Override
                                public Object get() {
                                    return getRedCircleAngle();
                                }

                                @Override
                                public void set(Object value) {
                                    setRedCircleAngle(((Number) value).floatValue());
                                }
                            },
                            new MutablePropertyReference0Impl(this, IdleCircleAnimation.class, "redCircleTranslation", "getRedCircleTranslation()F", 0) {
                                @Override
                                public Object get() {
                                    return getRedCircleTranslation();
                                }

                                @Override
                                public void set(Object value) {
                                    setRedCircleTranslation(((Number) value).floatValue());
                                }
                            },
                            this
                    )
            );

            // Yellow runs from angle 180 to 540, one full turn like red, with distances of 0.13,
            // 0.20, 0.26, 0.26 and 0.13 of the width (39, 60, 78, 78, 39 for w = 300) and the same
            // 12000L duration argument.
            yellowAnimator = RotateTranslateAnimationsKt.createLoopingSequence(
                    new MutablePropertyReference0Impl(this, IdleCircleAnimation.class, "yellowCircleInitialTranslation", "getYellowCircleInitialTranslation()F", 0) {
                        @Override
                        public Object get() {
                            return getYellowCircleInitialTranslation();
                        }

                        @Override
                        public void set(Object value) {
                            setYellowCircleInitialTranslation(((Number) value).floatValue());
                        }
                    },
                    RotateTranslateAnimationsKt.createKeyFrameAnimators(
                            12000L,
                            180f, getWidth() * 0.13f,
                            270f, getWidth() * 0.20f,
                            360f, getWidth() * 0.26f,
                            450f, getWidth() * 0.26f,
                            540f, getWidth() * 0.13f,
                            new MutablePropertyReference0Impl(this, IdleCircleAnimation.class, "yellowCircleAngle", "getYellowCircleAngle()F", 0) {
                                @Override
                                public Object get() {
                                    return getYellowCircleAngle();
                                }

                                @Override
                                public void set(Object value) {
                                    setYellowCircleAngle(((Number) value).floatValue());
                                }
                            },
                            new MutablePropertyReference0Impl(this, IdleCircleAnimation.class, "yellowCircleTranslation", "getYellowCircleTranslation()F", 0) {
                                @Override
                                public Object get() {
                                    return getYellowCircleTranslation();
                                }

                                @Override
                                public void set(Object value) {
                                    setYellowCircleTranslation(((Number) value).floatValue());
                                }
                            },
                            this
                    )
            );

            // Blue turns from 90 to 450 with distances of 0.46, 0.26, 0.20, 0.33 and 0.46 of the
            // width (138, 78, 60, 99, 138 for w = 300) and a longer 16000L duration argument.
            blueAnimator = RotateTranslateAnimationsKt.createLoopingSequence(
                    new MutablePropertyReference0Impl(this, IdleCircleAnimation.class, "blueCircleInitialTranslation", "getBlueCircleInitialTranslation()F", 0) {
                        @Override
                        public Object get() {
                            return getBlueCircleInitialTranslation();
                        }

                        @Override
                        public void set(Object value) {
                            setBlueCircleInitialTranslation(((Number) value).floatValue());
                        }
                    },
                    RotateTranslateAnimationsKt.createKeyFrameAnimators(
                            16000L,
                            90f, getWidth() * 0.46f,
                            180f, getWidth() * 0.26f,
                            270f, getWidth() * 0.20f,
                            360f, getWidth() * 0.33f,
                            450f, getWidth() * 0.46f,
                            new MutablePropertyReference0Impl(this, IdleCircleAnimation.class, "blueCircleAngle", "getBlueCircleAngle()F", 0) {
                                @Override
                                public Object get() {
                                    return getBlueCircleAngle();
                                }

                                @Override
                                public void set(Object value) {
                                    setBlueCircleAngle(((Number) value).floatValue());
                                }
                            },
                            new MutablePropertyReference0Impl(this, IdleCircleAnimation.class, "blueCircleTranslation", "getBlueCircleTranslation()F", 0) {
                                @Override
                                public Object get() {
                                    return getBlueCircleTranslation();
                                }

                                @Override
                                public void set(Object value) {
                                    setBlueCircleTranslation(((Number) value).floatValue());
                                }
                            },
                            this
                    )
            );

            // The overlay disc's angles go down from 360 to 0, the opposite direction to the other
            // three, with distances of 0.60, 0.40, 0.66, 0.53 and 0.60 of the width (180, 120,
            // 198, 159, 180 for w = 300) and an 18000L duration argument.
            whiteAnimator = RotateTranslateAnimationsKt.createLoopingSequence(
                    new MutablePropertyReference0Impl(this, IdleCircleAnimation.class, "whiteCircleInitialTranslation", "getWhiteCircleInitialTranslation()F", 0) {
                        @Override
                        public Object get() {
                            return getWhiteCircleInitialTranslation();
                        }

                        @Override
                        public void set(Object value) {
                            setWhiteCircleInitialTranslation(((Number) value).floatValue());
                        }
                    },
                    RotateTranslateAnimationsKt.createKeyFrameAnimators(
                            18000L,
                            360f, getWidth() * 0.60f,
                            270f, getWidth() * 0.40f,
                            180f, getWidth() * 0.66f,
                            90f, getWidth() * 0.53f,
                            0f, getWidth() * 0.60f,
                            new MutablePropertyReference0Impl(this, IdleCircleAnimation.class, "whiteCircleAngle", "getWhiteCircleAngle()F", 0) {
                                @Override
                                public Object get() {
                                    return getWhiteCircleAngle();
                                }

                                @Override
                                public void set(Object value) {
                                    setWhiteCircleAngle(((Number) value).floatValue());
                                }
                            },
                            new MutablePropertyReference0Impl(this, IdleCircleAnimation.class, "whiteCircleTranslation", "getWhiteCircleTranslation()F", 0) {
                                @Override
                                public Object get() {
                                    return getWhiteCircleTranslation();
                                }

                                @Override
                                public void set(Object value) {
                                    setWhiteCircleTranslation(((Number) value).floatValue());
                                }
                            },
                            this
                    )
            );

            // Reset first so repeated size changes do not stack circles in the path; the clip uses
            // the same centre and radius as the discs.
            clipPath.reset();
            clipPath.addCircle(
                    bitmap.getWidth() / 2f,
                    bitmap.getHeight() / 2f,
                    circleRadius,
                    Path.Direction.CCW
            );

            // Requests a redraw so the new bitmap, radius and clip show right away.
            invalidate();

            // Reapplies a pause requested before this resize to the freshly built sets, since the
            // earlier call only reached the sets they replaced.
            if (paused) {
                pauseAnimations();
            }
        }
    }
}
