/*
 * Draws a bitmap centred horizontally above a block of centred, wrapped text, fitting both into
 * the view's height. layoutContent needs both a size from onSizeChanged and content from
 * setContent, so it works in either order, and onDraw only paints what the last layout decided.
 * Depending on the space, the image is drawn at natural size, scaled down or dropped in favour of
 * the text; if even the text does not fit, nothing is drawn.
 */
package com.lantavia.centralmgmt.data.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

@SuppressLint("ViewConstructor")
public class CenteredImageWithTextView extends AppCompatImageView {
    float spacing;
    float minGap;
    StaticLayout textLayout;
    Bitmap image;
    Paint bgPaint;
    TextPaint textPaint;
    String text = "";
    int imageResId = -1;
    boolean sized = false;
    boolean laidOut = false;
    boolean tooSmall = false;
    boolean textOnly = false;
    Rect imageBounds = new Rect();
    RectF imageRect = new RectF();
    float textOffsetY;

    public CenteredImageWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint = new Paint();
        bgPaint.setColor(Color.CYAN);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimension(2131165273));
        textPaint.setColor(getResources().getColor(2131100577));

        spacing = getResources().getDimension(2131166078);
        minGap = getResources().getDimension(2131166095);
    }

    private void layoutContent() {
        // Waits until the view is sized and has an image; -1 means no content yet.
        if (!sized || imageResId == -1) {
            return;
        }

        tooSmall = false;
        textOnly = false;

        image = BitmapFactory.decodeResource(getResources(), imageResId);

        imageBounds.left = 0;
        imageBounds.right = image.getWidth();
        imageBounds.top = 0;
        imageBounds.bottom = image.getHeight();

        // Text wraps to the full view width.
        textLayout = new StaticLayout(text, textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1f, 1f, true);
        float textHeight = getTextHeight();
        // Height 200, a 100 px image, 40 px of text and spacing 10 leave 40 px spare, so the image
        // starts at 20 and the text at 130.
        int spareSize = getHeight() - image.getHeight() - (int) textHeight - ((int) spacing * 2);

        if (spareSize >= 0) {
            // place all
            imageRect.left = getWidth() / 2 - imageBounds.width() / 2;
            imageRect.right = getWidth() / 2 + imageBounds.width() / 2;
            imageRect.top = spareSize / 2;
            imageRect.bottom = imageRect.top + imageBounds.height();
            textOffsetY = imageRect.bottom + spacing;
        } else {
            // try to draw only title
            int textOnlyMaxSpace = (int) (getHeight() - textHeight);
            if (textOnlyMaxSpace > 0) {
                // Scales the image to the height left after the text and two spacings, keeping its
                // aspect ratio. Height 150, 40 px of text and spacing 10 give a 90 px image, a 0.9
                // scale for a 100 px bitmap. minGap is the smallest remaining space that still
                // takes an image.
                if (textOnlyMaxSpace - ((int) spacing * 2) - minGap >= 0) {
                    // will draw image and title, image will be fitting in remaining space
                    imageRect.top = 0;
                    imageRect.bottom = textOnlyMaxSpace - ((int) spacing * 2);
                    float scaleFactor = imageRect.height() / imageBounds.height();
                    imageRect.left = getWidth() / 2f - imageBounds.width() * scaleFactor / 2;
                    imageRect.right = getWidth() / 2f + imageBounds.width() * scaleFactor / 2;
                    textOffsetY = imageRect.bottom + spacing;
                } else {
                    // Too little room for an image: the text is drawn alone, centred vertically.
                    textOnly = true;
                    textOffsetY = (getHeight() - textHeight) / 2;
                    if (textOffsetY < 0) {
                        textOffsetY = 0;
                    }
                }
            } else {
                // The text is taller than the view, so onDraw draws nothing.
                tooSmall = true;
            }
        }

        laidOut = true;
        invalidate();
    }

    /**
     * Estimates the height as line count times the bounds height of the whole text on one line;
     * three lines of 14 px text give 42.
     */
    private float getTextHeight() {
        if (textLayout == null) {
            return 0;
        }

        int textLines = textLayout.getLineCount();
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        return textLines * bounds.height();
    }

    /**
     * Lays out at once if the view is already sized; otherwise onSizeChanged does it.
     */
    public void setContent(String text, int imageResId) {
        this.text = text;
        this.imageResId = imageResId;
        layoutContent();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (tooSmall || !laidOut) {
            return;
        }

        if (!textOnly) {
            canvas.drawBitmap(image, imageBounds, imageRect, null);
        }

        canvas.save();
        canvas.translate(0, textOffsetY);
        textLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sized = true;
        layoutContent();
    }
}
