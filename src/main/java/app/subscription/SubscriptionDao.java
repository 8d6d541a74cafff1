/*
 * Declares storage access for SubscriptionBundle lists: clearing, inserting, updating, and two
 * LiveData views of the stored list.
 */
package app.subscription;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface SubscriptionDao {
    void clear();

    List<Long> insert(List<SubscriptionBundle> subscription);

    LiveData<List<SubscriptionBundle>> getSubscriptions();

    LiveData<List<SubscriptionBundle>> observeSubscriptions();

    void update(List<SubscriptionBundle> subscriptions);
}
