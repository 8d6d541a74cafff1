/*
 * Data-access contract for cached threats, implemented with Room by ThreatDaoImpl over
 * cached_threats_v2.
 */
package app.threats2;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface ThreatDao {

    List<Long> insertThreats(final List<CachedThreat> threats);

    LiveData<List<CachedThreat>> observeThreatsSince(final long since);

    long getLatestTimestamp();

    int deleteOlderThan(final long cutoff);
}
