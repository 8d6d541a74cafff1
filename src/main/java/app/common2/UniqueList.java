package app.common2;

import java.util.ArrayList;

/**
 * A list that rejects duplicates and iterates with a cursor, skipping removed (null) slots
 *
 * @param <E> generic type of the element
 */
public class UniqueList<E> extends ArrayList<E> {

    private final static String tag = "UniqueList";
    private int cursor = -1;

    private boolean cleaning = false;

    /**
     * True while cursor indexes an element: with size 3, cursors 0 to 2 pass and 3 fails.
     */
    private boolean hasMoreItems() {
        return cursor + 1 <= size();
    }

    @Override
    public boolean add(E e) {
        // contains compares with equals; a duplicate is not added and false is returned.
        if (contains(e)) {
            Logger.logWarning(tag, "avoiding the same item to be added multiple times");
            return false;
        } else {
            return super.add(e);
        }
    }

    /**
     * Removes every null slot, which shifts the later elements down, and ends the cleaning phase.
     */
    void clean() {
        cleaning = false;
        while (super.remove(null)) {
            Logger.logWarning(tag, "cleaning..");
        }
    }

    /**
     * Skips null slots and returns null once the end is passed.
     */
    public E next() {
        E next = null;
        do {
            cursor++;
            if (hasMoreItems()) {
                next = super.get(cursor);
            }
        } while ((next == null) && hasMoreItems());
        return next;
    }

    /**
     * Rewinds the cursor and starts the cleaning phase, so removals during this pass leave null
     * slots in place.
     */
    E restart() {
        cursor = -1;
        cleaning = true;
        return next();
    }

    @Override
    public boolean remove(Object e) {
        // While cleaning, a removed element's slot is set to null instead of shifting the list, so
        // the cursor index stays valid. A null argument returns false.
        if (!cleaning) {
            super.remove(e);
        }
        if (e == null) {
            return false;
        }
        int i = super.indexOf(e);
        if (i != -1) {
            super.set(i, null);
            return true;
        }
        return false;
    }
}
