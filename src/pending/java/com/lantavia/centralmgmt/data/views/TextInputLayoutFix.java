/*
 * Extends the support-library text input layout so that turning the error or counter display off
 * clears a superclass field, found by reflection, when it holds a ViewGroup with no children. The
 * field is looked up once in the static block, and every instance shares it. If the lookup fails,
 * a warning is logged and the cleanup is skipped.
 */
package com.lantavia.centralmgmt.data.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Drops the reference to the inner ViewGroup once it has no children left
 * after the error or counter view has been disabled.
 */
public class TextInputLayoutFix extends TextInputLayout {

    private static final String TAG = TextInputLayoutFix.class.getSimpleName();
    private static final Field inputFrameField;

    static {
        // Starting at null keeps inputFrameField final and lets clearEmptyFrame detect a failed
        // lookup.
        Field field = null;
        try {
            field = TextInputLayout.class.getDeclaredField("d");
            field.setAccessible(true);
        } catch (final NoSuchFieldException e) {
            Log.w(TAG, e);
        }
        inputFrameField = field;
    }

    public TextInputLayoutFix(final Context context) {
        super(context);
    }

    public TextInputLayoutFix(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputLayoutFix(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setErrorEnabled(final boolean enabled) {
        // The superclass runs first so the emptiness check sees the layout after the change.
        super.setErrorEnabled(enabled);
        if (!enabled) {
            clearEmptyFrame();
        }
    }

    @Override
    public void setCounterEnabled(final boolean enabled) {
        super.setCounterEnabled(enabled);
        if (!enabled) {
            clearEmptyFrame();
        }
    }

    private void clearEmptyFrame() {
        if (inputFrameField != null) {
            try {
                final Object frame = inputFrameField.get(this);
                // instanceof is false for null, so an already-cleared field is left alone, and a
                // frame that still has children is kept.
                if (frame instanceof ViewGroup && ((ViewGroup) frame).getChildCount() == 0) {
                    inputFrameField.set(this, null);
                }
            } catch (final IllegalAccessException e) {
                // A failed access is only logged, and the field keeps its value.
                Log.w(TAG, e);
            }
        }
    }
}
