/*
 * Lists the trust profiles, each with a lowercase label, and a parser that maps a label back to
 * its constant through the shared Companion instance.
 */
package quiz;

public enum TrustType {
    CAUTIOUS("cautious"),
    SOCIAL("social"),
    ONLINE("online"),
    TRUSTING("trusting"),
    NONE("none");

    private final String label;

    public static final class Parser {
        private Parser() {
        }

        /**
         * Matching is exact and case-sensitive, so "Social" fails; a null type throws
         * NullPointerException from the string switch.
         */
        public final TrustType parse(String type) {
            switch (type) {
                case "cautious":
                    return TrustType.CAUTIOUS;
                case "social":
                    return TrustType.SOCIAL;
                case "online":
                    return TrustType.ONLINE;
                case "trusting":
                    return TrustType.TRUSTING;
                // Any other text, "none" included, lands here, so parse never returns NONE.
                default:
                    throw new IllegalArgumentException();
            }
        }

    }

    public static final Parser Companion = new Parser();

    TrustType(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

}
