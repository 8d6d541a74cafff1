/*
 * Callback receiving either a list of AppSummary children from a start index, or a typed property
 * value.
 */
package graphics;

import java.util.List;

public interface NodeListener {
    void onList(final AppSummary node, final int start, final List<AppSummary> children, AppSummary all);

    <T> void onValue(final T value, final E1.c_2<T> property);
}
