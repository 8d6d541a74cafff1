/*
 * Adds a new TextView as the last child of the given layout and registers itself as a text watcher
 * on each EditText that is a direct child of that layout. showError switches the line to an error
 * message in the error colour and makes it visible. The next edit in any watched field restores
 * the hint text, the colour captured at construction and the visibility chosen by showHint.
 */
package app.central.box;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A hint line under the input of a field layout. It shows the hint (when asked for) while the
 * field is fine, and an error in the error colour until the field is edited again.
 */
public class HintDecorator implements TextWatcher {
    private final TextView hintView;
    private final int hintRes;
    private final boolean showHint;
    private final int errorColor;
    private final int hintColor;
    private boolean error;

    public HintDecorator(ViewGroup layout, int hintRes, int errorColor, boolean showHint) {
        this.hintRes = hintRes;
        this.errorColor = errorColor;
        this.showHint = showHint;
        hintView = new TextView(layout.getContext());
        // Read from the new TextView before any colour is set, so this is the default text colour
        // that clearError restores.
        hintColor = hintView.getCurrentTextColor();
        layout.addView(hintView);
        // Only direct children are scanned, so an EditText nested deeper gets no watcher, and
        // edits there will not clear an error.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof EditText) {
                ((EditText) layout.getChildAt(i)).addTextChangedListener(this);
            }
        }
        // Starts in the hint state, so the text and visibility match showHint from the first
        // frame.
        clearError();
    }

    public boolean hasError() {
        return error;
    }

    public void showError(int messageRes) {
        error = true;
        hintView.setText(messageRes);
        hintView.setTextColor(errorColor);
        hintView.setVisibility(View.VISIBLE);
    }

    private void clearError() {
        error = false;
        hintView.setText(hintRes);
        hintView.setTextColor(hintColor);
        hintView.setVisibility(showHint ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This check keeps ordinary keystrokes from resetting the text and colour when no error is
        // shown.
        if (error) {
            clearError();
        }
    }
}
