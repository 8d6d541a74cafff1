/*
 * Replaces all stored subscriptions by clearing the DAO first and then inserting the new list.
 */
package app.subscription;

import java.util.List;

public final class SubscriptionSync {
    public static void refresh(SubscriptionDao dao, List<SubscriptionBundle> newSubscriptions) {
        dao.clear();
        dao.insert(newSubscriptions);
    }
}
