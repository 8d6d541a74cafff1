/*
 * Declares the cache operations on CachedProfile rows: single and bulk insert, lookup by id, full
 * listing, parental status update, single delete and clear.
 */
package app.data.profile;

import app.cache.CachedProfile;

import java.util.List;

public interface ProfileDao {
  int deleteProfile(CachedProfile profile);

  List<CachedProfile> getAllProfiles();

  int updateParentalStatus(String id, String parentalStatus, long timestamp);

  long insertProfile(CachedProfile profile);

  CachedProfile getProfileById(String id);

  int clearProfiles();

  List<Long> insertProfiles(List<CachedProfile> profiles);
}
