/*
 * A key over a list of q_2 items plus a type character, weight, score, label and name. Its hash
 * depends only on type, name and label.
 */
package graphics;

import java.util.List;

import y1.q_2;

public class EntryKey {
    private final char type;
    private final List<q_2> items;
    private final double weight;
    private final double score;
    private final String label;
    private final String name;

    public EntryKey(final List<q_2> items, final char type, final double weight, final double score, String label, String name) {
        this.items = items;
        this.type = type;
        this.weight = weight;
        this.score = score;
        this.label = label;
        this.name = name;
    }

    public List<q_2> getItems() {
        return items;
    }

    public double getScore() {
        return  score;
    }

    @Override
    public int hashCode() {
        return combineHash(type, name, label);
    }

    /**
     * name and label must be non-null, because their hashCode is called directly. For type 'a'
     * (97) the result is 31 * (31 * 97 + name.hashCode()) + label.hashCode(), with int overflow
     * wrapping.
     */
    public static int combineHash(char type, String name, String label) {
        return 31 * (31 * type + name.hashCode()) + label.hashCode();
    }

}
