/*
 * Fills a TextView from a format string resource with one argument; an id of -1 leaves the text
 * unchanged, and a null view or argument is rejected by the Kotlin null checks.
 */
package app.common2;

import android.widget.TextView;

public final class TextResourceSetter {

    public static final TextResourceSetter INSTANCE = new TextResourceSetter();

    private TextResourceSetter() {
    }

    public static final void setFormattedText(TextView textView, int stringResInt, String arg) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(textView, "textView");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arg, "arg");
        if (stringResInt == -1) {
            return;
        }
        textView.setText(textView.getContext().getString(stringResInt, arg));
    }
}
