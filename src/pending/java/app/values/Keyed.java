/*
 * Declares a typed element with a label, a description, a match test and a hash code.
 */
package app.values;

public interface Keyed<T> extends Element {
    String getLabel();

    boolean matches(Object obj);

    String getDescription();

    @Override
    int hashCode();
}
