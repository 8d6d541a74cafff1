/*
 * Declares insert, delete-all and observe-all operations on cached hourly browsing rows.
 */
package app.data.subscription;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface BrowsingDao {

    List<Long> insertAll(List<CachedBrowsingInfo> browsingInfos);

    int deleteAll();

    LiveData<List<CachedBrowsingInfo>> getAll();
}
