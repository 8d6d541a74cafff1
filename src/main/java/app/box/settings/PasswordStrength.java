/*
 * Maps a password to one of five strengths, each carrying a label, color, bar and icon resource
 * for the UI. ratePassword returns EMPTY for null or "", WEAK under 8 characters, and otherwise
 * grades by letter case and non-letter characters. rateComplexPassword grades by character classes
 * and by the number of characters outside a-z, A-Z and 0-9. The static methods on the enum forward
 * to the Companion.
 */
package app.box.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.text.Regex;

import com.lantavia.centralmgmt.R;

public enum PasswordStrength {
    /**
     * EMPTY carries -1 for its label, color and bar ids, so for EMPTY only getIconRes returns a
     * resource id. Each constant's arguments follow the constructor order: label, color, bar,
     * icon.
     */
    EMPTY(-1, -1, -1, R.drawable.ic_vector_lock),
    WEAK(R.string.PASSWORD_WEAK, R.color.pwd_almost_weak, R.drawable.shape_rectangle_lower_fill, R.drawable.pwd_weak),
    POOR(R.string.PASSWORD_POOR, R.color.red, R.drawable.shape_rectangle_threequarter_fill, R.drawable.pwd_poor),
    GOOD(R.string.PASSWORD_GOOD, R.color.primary, R.drawable.shape_rectangle_three_fill, R.drawable.pwd_good),
    STRONG(R.string.PASSWORD_STRONG, R.color.green, R.drawable.shape_rectangle_full_fill, R.drawable.pwd_strong);

    private static final EnumEntries<PasswordStrength> entries;

    private final int barRes;

    private final int colorRes;

    private final int iconRes;

    private final int labelRes;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * Removes every ASCII letter and returns true if anything remains, that is, when pwd has
         * at least one character outside a-z and A-Z. For example, "abc" gives false and "abc1"
         * gives true.
         */
        public final boolean containsLetter(String pwd) {
            return pwd != null && new Regex("[a-zA-Z]").replace(pwd, "").length() > 0;
        }

        public final boolean hasMixedCase(String pwd) {
            // Keeping only lowercase letters and then only uppercase letters, this is true when
            // both results are non-empty. For example, "aB" gives true and "ab" gives false.
            return pwd != null && new Regex("[^a-z]").replace(pwd, "").length() > 0 && new Regex("[^A-Z]").replace(pwd, "").length() > 0;
        }

        public final boolean isLongEnough(String pwd) {
            return pwd != null && pwd.length() >= 8;
        }

        private final boolean matchesAlphanumeric(String pwd) {
            return new Regex("^[a-zA-Z0-9]*$").matches(pwd);
        }

        private final boolean matchesDigitsOnly(String pwd) {
            return new Regex("^[0-9]*$").matches(pwd);
        }

        private final boolean matchesLettersOnly(String pwd) {
            return new Regex("^[a-zA-Z]*$").matches(pwd);
        }

        private final boolean matchesLowerOnly(String pwd) {
            return new Regex("^[a-z]*$").matches(pwd);
        }

        private final boolean matchesUpperOnly(String pwd) {
            return new Regex("^[A-Z]*$").matches(pwd);
        }

        public final PasswordStrength rateComplexPassword(String pwd) {
            // The anchored patterns use *, so they would also match "". The length check rules
            // that out before any pattern runs.
            if (pwd == null || pwd.length() < 8 || matchesDigitsOnly(pwd) || matchesLowerOnly(pwd) || matchesUpperOnly(pwd)) {
                return PasswordStrength.WEAK;
            }
            // Letters-only is a subset of alphanumeric, so this branch is reached by any 8+
            // character password made only of ASCII letters and digits that mixes classes, such as
            // "abc12345".
            if (matchesLettersOnly(pwd) || matchesAlphanumeric(pwd)) {
                return PasswordStrength.POOR;
            }
            // exactly one special character rates as good, more as strong
            return pwd.length() - new Regex("[^a-zA-Z0-9]").replace(pwd, "").length() == 1 ? PasswordStrength.GOOD : PasswordStrength.STRONG;
        }

        public final PasswordStrength ratePassword(String pwd) {
            if (pwd == null || pwd.length() == 0) {
                return PasswordStrength.EMPTY;
            }
            if (!isLongEnough(pwd)) {
                return PasswordStrength.WEAK;
            }
            // For 8+ characters: "Abcdefg1" has both checks and rates STRONG. "Abcdefgh" and
            // "abcdefg1" each have one and rate GOOD. "abcdefgh" has neither and falls to POOR.
            if (hasMixedCase(pwd) || containsLetter(pwd)) {
                return (hasMixedCase(pwd) && containsLetter(pwd)) ? PasswordStrength.STRONG : PasswordStrength.GOOD;
            }
            return PasswordStrength.POOR;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static boolean containsLetter(String pwd) {
        return Companion.containsLetter(pwd);
    }

    public static boolean hasMixedCase(String pwd) {
        return Companion.hasMixedCase(pwd);
    }

    public static boolean isLongEnough(String pwd) {
        return Companion.isLongEnough(pwd);
    }

    public static PasswordStrength ratePassword(String pwd) {
        return Companion.ratePassword(pwd);
    }

    static {
        entries = EnumEntriesKt.enumEntries(values());
    }

    PasswordStrength(int labelRes, int colorRes, int barRes, int iconRes) {
        this.labelRes = labelRes;
        this.colorRes = colorRes;
        this.barRes = barRes;
        this.iconRes = iconRes;
    }

    public final int getBarRes() {
        return this.barRes;
    }

    public final int getColorRes() {
        return this.colorRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }
}
