/*
 * Compares a stored text case-insensitively with another string, tolerating one trailing carriage
 * return on the stored side.
 */
package graphics;

public class TextMatcher {
    private final String text;
    public final float height;
    public final float width;

    public TextMatcher(String text, float width, float height) {
        this.text = text;
        this.height = height;
        this.width = width;
    }

    public boolean matchesIgnoreLineEnding(String otherText) {
        if (text.equalsIgnoreCase(otherText)) return true;
        // Only the stored text is trimmed: "Ok\r" matches "ok", but "ok" does not match "Ok\r".
        if (this.text.endsWith("\r")) {
            String textWithoutEnding = text.substring(0, text.length() - 1);
            return textWithoutEnding.equalsIgnoreCase(otherText);
        }
        return false;
    }
}
