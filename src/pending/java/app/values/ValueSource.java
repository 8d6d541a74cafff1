/*
 * Declares no members of its own; it only joins AppItem and c_2 for type R.
 */
package app.values;

import H7.c_2;

public interface ValueSource<R> extends AppItem<R>, c_2<R> {
}
