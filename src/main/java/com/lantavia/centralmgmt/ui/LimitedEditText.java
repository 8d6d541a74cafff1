/*
 * EditText whose setSelection calls lower any position above the current text length to that
 * length; for example, setSelection(10) on four characters selects position 4, and lower values
 * pass unchanged.
 */
package com.lantavia.centralmgmt.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LimitedEditText extends AppCompatEditText {

    public LimitedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int start) {
        super.setSelection(start > length() ? length() : start);
    }

    @Override
    public void setSelection(int start, int stop) {
        super.setSelection(start > length() ? length() : start, stop > length() ? length() : stop);
    }
}
