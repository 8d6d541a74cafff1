/*
 * Turns text marked with "[b|...|b]", "[u|...|u]" and "[a|...|a]" pairs into a SpannableString.
 * parseFormatting strips each tag pair and records a (start, end, type) triple in terms of the
 * stripped text. format then applies a bold, underline or clickable span to each range. A clicked
 * link passes its visible text to DialogHelper.openLink when a MainActivity exists.
 */
package app.common2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import androidx.core.content.ContextCompat;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextFormatter {
    public static final TextFormatter INSTANCE = new TextFormatter();

    public enum SpanType {
        BOLD,
        UNDERLINE,
        LINK,
        UNKNOWN;

        private static final EnumEntries<SpanType> lookup = EnumEntriesKt.enumEntries(values());

    }

    private TextFormatter() {
    }

    // Extract the formatting tags from the text
    private FormattingInfo parseFormatting(String text) {
        String input = text;
        FormattingInfo result;

        List<Triple<Integer, Integer, SpanType>> spans = new ArrayList<>();
        List<String> tags = CollectionsKt.listOf("[b|", "[u|", "[a|");
        // The loop runs while findFirstDelimiter still finds one of the three opening tags in the
        // partly stripped text; its first value is where the tag starts.
        while (ExtensionUtils.findFirstDelimiter(input, input, tags).getSecond().length() > 0) {
            Pair<Integer, String> token = ExtensionUtils.findFirstDelimiter(input, input, tags);

            // Only the first occurrence is removed, so a second pair of the same type gets its
            // own span on a later pass. Example: "a [b|bold|b] c", with the tag found
            // at index 2, becomes "a bold c" with span (2, 6).
            input = StringsKt.replaceFirst(input, token.getSecond(), "", false);
            String endTag = closingTagFor(token.getSecond());
            if (endTag.length() > 0) {
                // The closing index is looked up after the opening tag is gone but before the
                // closing tag is removed. So it is already the exclusive end of the span in the
                // stripped text.
                int end = StringsKt.indexOf(input, endTag, 0, false);
                input = StringsKt.replaceFirst(input, endTag, "", false);
                spans.add(new Triple<>(token.getFirst(), Integer.valueOf(end), spanTypeFor(token.getSecond())));
            }
        }
        result = new FormattingInfo(input, spans);

        return result;
    }

    /**
     * Branches on the tag's hash code and then confirms with equals, so only the exact opening
     * tags "[b|", "[u|" and "[a|" get a closing tag; anything else yields "".
     */
    private String closingTagFor(String tag) {
        String result;
        int hashCode = tag.hashCode();
        if (hashCode != 90613) {
            if (hashCode != 90582) {
                if (hashCode == 91202 && tag.equals("[u|")) {
                    result = "|u]";
                } else {
                    result = "";
                }
            } else if (tag.equals("[a|")) {
                result = "|a]";
            } else {
                result = "";
            }
        } else if (tag.equals("[b|")) {
            result = "|b]";
        } else {
            result = "";
        }

        return result;
    }

    // Map an opening or closing tag to its span type
    private SpanType spanTypeFor(String tag) {
        SpanType result;
        switch (tag) {
            case "|b]":
            case "[b|":
                result = SpanType.BOLD;
                break;
            case "|u]":
            case "[u|":
                result = SpanType.UNDERLINE;
                break;
            case "|a]":
            case "[a|":
                result = SpanType.LINK;
                break;

            default:
                result = SpanType.UNKNOWN;
        }
        return result;
    }

    /**
     * Triples of type UNKNOWN match no case and get no span.
     */
    public final SpannableString format(String text) {
        final FormattingInfo info = parseFormatting(text);
        SpannableString spannableString = new SpannableString(info.getFinalText());

        for (final Triple<Integer, Integer, SpanType> span : info.getSpans()) {
            SpanType read = span.getThird();
            switch (read) {
                case BOLD:
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a range from
                    // taking on the style.
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), span.getFirst(), span.getSecond(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

                case UNDERLINE:
                    spannableString.setSpan(new UnderlineSpan(), span.getFirst(), span.getSecond(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

                case LINK:
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            MainActivity activity = MainActivity.getActivity();
                            if (activity != null) {
                                // The link target is the span's visible text, cut from the
                                // stripped text using the same start and end as the span.
                                String text =  info.getFinalText().substring(span.getFirst(), span.getSecond());
                                DialogHelper.openLink(text, activity, true);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Underlines the link and gives it the link colour.
                            ds.setUnderlineText(true);
                            ds.setColor(ContextCompat.getColor(GlobalApp.getAppContext(), R.color.animated_link_color));
                        }
                    };
                    spannableString.setSpan(clickableSpan, span.getFirst(), span.getSecond(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
        }

        return spannableString;
    }

    /**
     * Result of parseFormatting: the text without tags plus its span triples, compared by both
     * fields.
     */
    static final class FormattingInfo {
        @NotNull
        private final String finalText;
        @NotNull
        private final List<Triple<Integer, Integer, SpanType>> spans;

        public FormattingInfo(@NotNull String finalText, @NotNull List<Triple<Integer, Integer, TextFormatter.SpanType>> spans) {
            Intrinsics.checkNotNullParameter(finalText, "finalText");
            Intrinsics.checkNotNullParameter(spans, "spans");
            this.finalText = finalText;
            this.spans = spans;
        }

        @NotNull
        public final String getFinalText() {
            return this.finalText;
        }

        @NotNull
        public final List<Triple<Integer, Integer, SpanType>> getSpans() {
            return this.spans;
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FormattingInfo)) {
                return false;
            }
            FormattingInfo other2 = (FormattingInfo) other;
            if (!Intrinsics.areEqual(this.finalText, other2.finalText)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.spans, other2.spans)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return (this.finalText.hashCode() * 31) + this.spans.hashCode();
        }

        @NotNull
        public String toString() {
            return "FormattingInfo(finalText=" + this.finalText + ", spans=" + this.spans + ")";
        }
    }
}
