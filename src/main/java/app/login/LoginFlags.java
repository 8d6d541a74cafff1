package app.login;

/** Flags of the current sign-in session, kept for the life of the process. */
public final class LoginFlags {
    /** Whether the account fingerprint was already reported to analytics in this session. */
    private static boolean reported;

    private LoginFlags() {
    }

    public static boolean isReported() {
        return reported;
    }

    public static void setReported(boolean value) {
        reported = value;
    }
}
