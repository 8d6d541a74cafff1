package app.support.data;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.List;

/**
 * Joins the texts of string resources, in list order and with their styling, into one text.
 */
public final class SupportTextBuilder {
    public static final SupportTextBuilder INSTANCE = new SupportTextBuilder();

    public SpannableStringBuilder build(Context context, List<Integer> textResIds) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Integer resId : textResIds) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(context.getText(resId));
        }
        return builder;
    }
}
