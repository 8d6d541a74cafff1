/*
 * Holds one quiz question's text, a yes value and a no value for each of four profiles (cautious,
 * online, social, trusting), and a boolean answer. All values are set once in the constructor and
 * read back through getters. equals, hashCode and toString each take in every field, answer
 * included, so two questions with the same text but a different number or answer are not equal.
 */
package quiz;

import java.util.Objects;

public final class QuizQuestion {

    private final String text;
    /**
     * Values come in yes/no pairs, one pair per profile; the constructor takes the pairs in the
     * order cautious, online, social, trusting, each as yes then no.
     */
    private final double cautiousYesProbability;
    private final double cautiousNoProbability;
    private final double onlineYesProbability;
    private final double onlineNoProbability;
    private final double socialYesProbability;
    private final double socialNoProbability;
    private final double trustingYesProbability;
    private final double trustingNoProbability;
    /**
     * The only field not declared final; it starts from the constructor's default answer and
     * counts in equals and hashCode.
     */
    private boolean answer;

    /**
     * Stores every argument as given, with no range check: values outside 0 to 1, NaN or a null
     * text are all accepted here.
     */
    public QuizQuestion(String text, double yesProbabilityCautious, double noProbabilityCautious, double yesProbabilityOnline, double noProbabilityOnline, double yesProbabilitySocial, double noProbabilitySocial, double yesProbabilityTrusting, double noProbabilityTrusting, boolean defaultAnswer) {
        this.text = text;
        this.cautiousYesProbability = yesProbabilityCautious;
        this.cautiousNoProbability = noProbabilityCautious;
        this.onlineYesProbability = yesProbabilityOnline;
        this.onlineNoProbability = noProbabilityOnline;
        this.socialYesProbability = yesProbabilitySocial;
        this.socialNoProbability = noProbabilitySocial;
        this.trustingYesProbability = yesProbabilityTrusting;
        this.trustingNoProbability = noProbabilityTrusting;
        this.answer = defaultAnswer;
    }

    public double getCautiousNoProbability() {
        return this.cautiousNoProbability;
    }

    public double getCautiousYesProbability() {
        return this.cautiousYesProbability;
    }

    public double getOnlineNoProbability() {
        return this.onlineNoProbability;
    }

    public double getOnlineYesProbability() {
        return this.onlineYesProbability;
    }

    public double getSocialNoProbability() {
        return this.socialNoProbability;
    }

    /**
     * Checks text first, then the eight doubles in declaration order, then answer, returning false
     * at the first field that differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without reaching the casts
        // below.
        if (!(o instanceof QuizQuestion)) {
            return false;
        }
        QuizQuestion other = (QuizQuestion) o;
        // Objects.equals lets two null texts count as equal instead of throwing.
        if (!Objects.equals(this.text, other.text)) {
            return false;
        }
        // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0,
        // which matches how Double.hashCode treats them.
        if (Double.compare(this.cautiousYesProbability, other.cautiousYesProbability) != 0) {
            return false;
        }
        if (Double.compare(this.cautiousNoProbability, other.cautiousNoProbability) != 0) {
            return false;
        }
        if (Double.compare(this.onlineYesProbability, other.onlineYesProbability) != 0) {
            return false;
        }
        if (Double.compare(this.onlineNoProbability, other.onlineNoProbability) != 0) {
            return false;
        }
        if (Double.compare(this.socialYesProbability, other.socialYesProbability) != 0) {
            return false;
        }
        if (Double.compare(this.socialNoProbability, other.socialNoProbability) != 0) {
            return false;
        }
        if (Double.compare(this.trustingYesProbability, other.trustingYesProbability) != 0) {
            return false;
        }
        if (Double.compare(this.trustingNoProbability, other.trustingNoProbability) != 0) {
            return false;
        }
        return this.answer == other.answer;
    }

    public double getSocialYesProbability() {
        return this.socialYesProbability;
    }

    public String getText() {
        return this.text;
    }

    public double getTrustingNoProbability() {
        return this.trustingNoProbability;
    }

    /**
     * Folds the ten fields in the same order as equals as h = h * 31 + fieldHash, starting from
     * the text's hash; int overflow wraps with no error. Example with two fields: text hash 2 and
     * next hash 5 give 2 * 31 + 5 = 67. text.hashCode() throws NullPointerException when text is
     * null, so hashing needs a non-null text even though equals accepts one.
     */
    @Override
    public int hashCode() {
        return ((((((((this.text.hashCode() * 31 + Double.hashCode(this.cautiousYesProbability)) * 31
                + Double.hashCode(this.cautiousNoProbability)) * 31 + Double.hashCode(this.onlineYesProbability))
                * 31 + Double.hashCode(this.onlineNoProbability)) * 31 + Double.hashCode(this.socialYesProbability))
                * 31 + Double.hashCode(this.socialNoProbability)) * 31 + Double.hashCode(this.trustingYesProbability))
                * 31 + Double.hashCode(this.trustingNoProbability)) * 31 + Boolean.hashCode(this.answer);
    }

    public double getTrustingYesProbability() {
        return this.trustingYesProbability;
    }

    /**
     * Prints all ten fields in declaration order, answer last, with doubles in Java's default
     * form, so 0.5 prints as 0.5.
     */
    @Override
    public String toString() {
        return "QuizQuestion(text=" + this.text + ", cautiousYesProbability=" + this.cautiousYesProbability
                + ", cautiousNoProbability=" + this.cautiousNoProbability
                + ", onlineYesProbability=" + this.onlineYesProbability
                + ", onlineNoProbability=" + this.onlineNoProbability
                + ", socialYesProbability=" + this.socialYesProbability
                + ", socialNoProbability=" + this.socialNoProbability
                + ", trustingYesProbability=" + this.trustingYesProbability
                + ", trustingNoProbability=" + this.trustingNoProbability
                + ", answer=" + this.answer + ")";
    }

}
