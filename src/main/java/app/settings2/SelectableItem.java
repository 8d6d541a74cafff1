/*
 * The contract for list rows: each item binds itself to a text view, reports its title and
 * selectability, and says whether it matches a lowercase query.
 */
package app.settings2;

import android.widget.TextView;

public interface SelectableItem {

    void bindView(TextView view, boolean useDarkIcon);

    void attachObserver(ItemObserver observer);

    boolean matchesQuery(String query);

    boolean isSelectable();

    String getTitle();

    interface ItemObserver {
    }

    interface ItemPredicate {
        boolean matches(SelectableItem item);
    }
}
