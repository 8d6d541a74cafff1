package notifications;

import androidx.core.content.ContextCompat;
import app.connect.DataError;
import app.connect.NotificationsApi;
import app.connect.ResultListener;
import app.common2.DialogHelper;
import app.common2.NetUtils;
import app.common2.Logger;
import app.common2.PrefsStore;
import app.common2.TimeUtils;
import app.dialog.BooleanFlags;
import app.devices.list.Profile;
import app.device2.DeviceManagerV2;
import app.device2.DeviceIconMapper;
import app.device3.DeviceItem;
import app.devices.list.ProfileManager;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;
import com.lantavia.centralmgmt.push.PushEvent;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the notification list, unread count and load state as static state shared by every screen,
 * and tells weakly held listeners and the one list adapter when it changes.
 */
public class NotificationFeed {
	private static final String TAG = "NotificationFeed";

	private static BaseAdapter adapter;
	private static boolean fetching;
	private static boolean hasMore;
	private static boolean initRequested;
	private static int lastInsertMode;
	private static List<Notification> notifications = new ArrayList<Notification>();
	private static int skippedCount = 0;
	private static int unreadCount;

	private static int loadMode = 0; // 0 -> no load started, 1 -> load in progress, 2 -> loaded, 3 -> error

	/**
	 * Weak references, so a registered screen is not kept alive by the feed; entries whose screen
	 * has been collected are skipped, not pruned.
	 */
	private static final List<WeakReference<Listener>> listeners = new ArrayList<>();
	/**
	 * Number of acquireAdapter calls not yet matched by releaseAdapter; the adapter is dropped
	 * when it reaches zero.
	 */
	private static int adapterRefs = 0;

	// Callbacks
	private static final ResultListener initCallback = new ResultListener() {
		// The local list is wiped only when the server confirms the clear; the pending flag is
		// reset either way.
		@Override
		public void onSuccess(Object response) {
			if (NetUtils.isSuccessResponse(response, /* nullable */ false)) {
				NotificationBar.clearAllNotifications();
				clearNotifications();
			}
			setInitRequested(false);
			notifyListeners(true /* modified */, null /* err */);
		}

		@Override
		public void onError(DataError err) {
			setLoadMode(3); // LOAD_MODE_ERR
			notifyListeners(false, null);
			setInitRequested(false);
		}
	};
	private static final ResultListener markReadCallback = new ResultListener() {
		// Listeners see a "removed" call for the zeroed count first, then a "modified" call, which
		// is also sent when the response is not a success.
		@Override
		public void onSuccess(Object response) {
			if (NetUtils.isSuccessResponse(response, /* nullable */ false)) {
				setUnreadCount(0);

				// Every row is marked read locally, so the rows redraw as read without refetching.
				for(Notification notif : (List<Notification>) getNotifications()) {
					if(notif != null) {
						notif.acknowledge();
					}
				}
				notifyListeners(/* modified */ false, null /* err */);
				if(NotificationFeed.getAdapter() != null) {
					NotificationFeed.getAdapter().notifyDataSetChanged();
				}
				setFetching(false);
			}
			notifyListeners(true, null);

		}

		@Override
		public void onError(DataError err) {
			notifyListeners(true, err);
			setFetching(false);
		}
	};
	private static final ResultListener loadCallback = new ResultListener() {
		@Override
		public void onSuccess(Object response) {
			if (response instanceof JSONObject) {
				onUnreadCountLoaded(/* error */ false, (JSONObject) response);
			} else {
				onUnreadCountLoaded(/* error */ true, null);
			}
		}

		@Override
		public void onError(DataError err) {
			onUnreadCountLoaded(/* error */ true, null);
		}
	};
	/**
	 * Handles every page and single-item response; lastInsertMode, read when the response arrives,
	 * selects 1 = prepend one item by id, 2 = append a page, 0 = replace the list.
	 */
	private static final ResultListener pageCallback = new ResultListener() {
		@Override
		public void onSuccess(Object response) {
			Logger.logWarning(getTag(), "onDataReady insertMode=" + getLastInsertMode());
			final boolean isNotifArray = response instanceof JSONArray;
			// A non-array response is recorded as an error but still runs through as an empty
			// array.
			setLoadMode(isNotifArray ? 2 : 3);
			final JSONArray notifications = isNotifArray ? (JSONArray)response : new JSONArray();
			final List<Notification> updatedNotifications = new ArrayList<>();
			if(getLastInsertMode() == 1) {
				final JSONObject singleNotification = notifications.optJSONObject(0);
				final Notification notif = NotificationFactory.createNotification(singleNotification);
				final boolean notificationNull = notif == null;
				// An id already in the list is neither added nor shown again in the status bar.
				if (!notificationNull && findNotification(notif.getNotifId()) == null) {
					updatedNotifications.add(notif);
					Logger.logInfo(getTag(), "appending the processed notification=" + notif);
					// The new item adds one to the unread count unless it arrives already read.
					int totalUnread = getUnreadTotal() + (notif.isAcked() ?  0 : 1);
					// Builds the new list with the new item first, then the old items minus any
					// with the same id and any null entries.
					for(Notification prevNotif : (List<Notification>) getNotifications()) {
						if(prevNotif != null && !prevNotif.getNotifId().equals(notif.getNotifId())) {
							updatedNotifications.add(prevNotif);
						}
					}

					if (getUnreadTotal() != totalUnread) {
						Logger.logInfo(getTag(), "totalUnread changed from #"
								+ getUnreadTotal() + " #" + totalUnread + " updating...");
						setUnreadCount(totalUnread);
						notifyListeners(/* modified */ false, null /* err */);
					}
					NotificationBar.showNotification(notif);
					setNotifications(updatedNotifications);
				} else {
					if (notificationNull) {
						setSkippedCount(getSkippedCount() + 1);
						Logger.logInfo(getTag(), "Unknown notification skipped because couldn't be parsed.");
					} else {
						Logger.logInfo(getTag(), "avoided multiple inserts with the same notification id.");
					}
				}
			} else {
				// Mode 2 keeps the current items and appends the page; mode 0 starts from an empty
				// list, replacing it. Any other mode leaves the list empty.
				if(getLastInsertMode() == 2 || getLastInsertMode() == 0) {
					if(getLastInsertMode() == 2) {
						for(Notification prevNotif : (List<Notification>) getNotifications()) {
							if(prevNotif != null) {
								updatedNotifications.add(prevNotif);
							}
						}
					}
					for (int i = 0; i < notifications.length(); i++) {
						JSONObject jsonNotif = notifications.optJSONObject(i);
						final Notification notification = NotificationFactory.createNotification(jsonNotif);
						if (notification != null) {
							// Only for the first item kept: if it is not the one saved by
							// saveLastShown, the notifications tab is brought forward.
							if(updatedNotifications.isEmpty()
									&& !PrefsStore.getInstance().getString("prefs.notifications.last.showed")
											.equals(notification.getNotifId())) {
								openNotificationsScreen();
							}

							updatedNotifications.add(notification);

						} else {
							// Unparsable items are counted so the next page offset still matches
							// the server's positions.
							setSkippedCount(getSkippedCount() + 1);
						}
					}
					// A full page of 20 leaves hasMore false, which makes the last row type 1 and
					// lets getView request the next page.
					setHasMore(notifications.length() >= 20 ? false : true);
				}
				setNotifications(updatedNotifications);
			}

			notifyListeners(/* modified */ true, null /* err */);
			if(NotificationFeed.getAdapter() != null) {
				NotificationFeed.getAdapter().notifyDataSetChanged();
			}
		}

		// Items already loaded are kept; listeners are told only when there is nothing to show.
		@Override
		public void onError(DataError err) {
			setLoadMode(3); // LOAD_MODE_ERR
			if(getNotifications().isEmpty()) {
				setSkippedCount(0);
				notifyListeners(/* modified */ true, err);
			}
			if(NotificationFeed.getAdapter() != null) {
				NotificationFeed.getAdapter().notifyDataSetChanged();
			}
		}
	};

	// Functions
	public static Notification findNotification(final String notifId) {
		// Null or empty ids never match.
		if(TextUtils.isEmpty(notifId)) {
			return null;
		}

		for(Notification notif : notifications) {
			if(notif != null && notif.getNotifId().equals(notifId)) {
				return notif;
			}
		}
		return null;
	}

	public static int getLoadState() {
		return loadMode;
	}

	public static int getUnreadCount() {
		return unreadCount;
	}

	/**
	 * Sends both a "modified" and a "removed" dispatch when notify is set, so listeners of either
	 * kind refresh.
	 */
	public static void clearAll(boolean notify) {
		loadMode = 0;
		notifications.clear();
		skippedCount = 0;
		unreadCount = 0;
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if(notify) {
			dispatchToListeners(true, null);
			dispatchToListeners(false, null);
		}
	}

	public static void clearNotifications() {
		clearAll(true);
	}

	public static boolean isFetching() {
		return fetching;
	}

	/**
	 * Returns false only when a clear is already marked as requested; otherwise asks the server to
	 * clear all notifications.
	 */
	public static boolean loadInitialState() {
		if(initRequested) {
			return false;
		}
		if (GlobalApp.getAppContext() != null) {
			NotificationsApi.INSTANCE.clearAll(GlobalApp.getAppContext(), initCallback);
		}
		return true;
	}

	public interface Listener {
		void onDataChanged(DataError error);

		void onDataRemoved();
	}

	/**
	 * Stores the id of the first (newest) item; pageCallback compares against it to decide whether
	 * to open the notifications tab.
	 */
	public static void saveLastShown() {
		if (!notifications.isEmpty()) {
			final String lastNotifId = notifications.get(0).getNotifId();
			PrefsStore.getInstance().putString("prefs.notifications.last.showed", lastNotifId);
		}
	}

	private static void openNotificationsScreen() {
		//don't care when activity is null - nothing;
		MainActivity mainActivity = MainActivity.getActivity();
		if(mainActivity != null && mainActivity.getBottomNavSelectedIndex() != R.id.menu_notifications) {
			mainActivity.selectBottomNavItem(R.id.menu_notifications);
		}
	}

	/**
	 * Sends one mark-all request only if at least one unread item exists and no request is already
	 * running; returns whether it was sent.
	 */
	public static boolean markAllRead() {
		if (fetching) {
			return false;
		}

		// search for non-read notification
		for (Notification n : notifications) {
			if (n == null || n.isAcked()) {
				continue;
			}
			if (null != GlobalApp.getAppContext()) {
				fetching = true;
				NotificationsApi.INSTANCE.markAllAsRead(GlobalApp.getAppContext(), markReadCallback);
				return true;
			}
			break;
		}

		return false;
	}

	/**
	 * Clamped at zero, so an extra release cannot leave the count negative and block the next
	 * acquire from sharing the adapter.
	 */
	public static void releaseAdapter() {
		adapterRefs--;
		if(adapterRefs < 0) {
			adapterRefs = 0;
		}

		if(adapterRefs == 0) {
			adapter = null;
		}
	}

	/**
	 * Any error counts as zero unread. loadMode is set to 2 first because loadNewItems does
	 * nothing while it is 1, which ensureListIsLoaded has just set.
	 */
	private static void applyUnreadCount(boolean error, JSONObject response) {
		if(error) {
			unreadCount = 0;
		} else {
			unreadCount = response == null ? 0 : response.optInt("count");
		}
		dispatchToListeners(false, null);
		loadMode = 2;
		// First page: 20 items from offset 0, replacing the list.
		loadNewItems(0, 20, 0);
	}

	public static void onPushEvent(PushEvent event) {
		// Only events with id 8 are handled here.
		if (event == null || event.eventId != 8) {
			Logger.logInfo(TAG, "cannot process non notification event=" + event);
			return;
		}

		final List<String> notifIds = event.getNotificationIds();
		if(notifIds.size() == 0) {
			// client got invalid data, log this and leave.
			Logger.logError(TAG, "notification lost because empty notifIds array");
			return;
		}

		// Every recalled id is cancelled in the status bar, but the unread count drops only for
		// listed items that were still unread.
		if(event.isRecall()) {
			Logger.logInfo(TAG, "notification to recall=" + notifIds);
			for(String notifId : notifIds) {
				Notification notification = findNotification(notifId);
				NotificationBar.cancelNotification(notifId, GlobalApp.getAppContext());
				if(notification != null && !notification.isAcked()) {
					notification.acknowledge();
					decrementUnreadCount();
					notifyListeners(true, null);
				}
			}
		} else {
			// fetch the new notification by its first id
			requestNotificationById(notifIds.get(0));
			openNotificationsScreen();
		}
	}

	/**
	 * First acquire creates the adapter; later ones reuse it and refresh its rows.
	 */
	public static BaseAdapter acquireAdapter() {
		adapterRefs++;
		if(adapter == null) {
			adapter = new NotificationAdapter();
		} else {
			adapter.notifyDataSetChanged();
		}
		return adapter;
	}

	/**
	 * Skipped while a load is in progress, which also stops repeated scroll-triggered requests for
	 * the same page.
	 */
	private static void loadNewItems(int offset, int count, int insertMode) {
		if (loadMode != 1) {
			Logger.logInfo(TAG, "requestNewItems insertMode=" + insertMode);
			JSONObject params = new JSONObject();
			JSONObject paging = new JSONObject();
			try {
				paging.put("count", count);
				paging.put("offset", offset);
				params.put("paging", paging);
			} catch(JSONException e) {
				Logger.logInfo(TAG, "cannot insert, reason=" + e.getMessage());
			}
			loadMode = 1;
			lastInsertMode = insertMode;
			if (null != GlobalApp.getAppContext()) {
				NotificationsApi.INSTANCE.list(GlobalApp.getAppContext(), params, pageCallback);
			}
		}
	}

	private static void requestNotificationById(String notifId) {
		JSONObject params = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			array.put(notifId);
			params.put("ids", array);
		} catch(JSONException e) {
			Logger.logInfo(TAG, "cannot insert, reason=" + e.getMessage());
		}
		// Unlike loadNewItems this is not skipped during a load; lastInsertMode must be set before
		// the request because pageCallback reads it on arrival.
		loadMode = 1;
		lastInsertMode = 1;
		if (null != GlobalApp.getAppContext()) {
			NotificationsApi.INSTANCE.getInfoById(GlobalApp.getAppContext(), params, pageCallback);
		}
	}

	/**
	 * Rejects null and a listener already registered (by identity); returns whether it was added.
	 */
	public static boolean addListener(final Listener listener) {
		if (listener == null) {
			Logger.logInfo(TAG, "cannot toggleListener null listener, check the code.");
			return false;
		}
		for (WeakReference<Listener> wk : listeners) {
			final Listener ls = wk == null ? null : wk.get();
			if (ls != null && listener == ls) {
				//is already in there
				return false;
			}
		}
		if (listeners.add(new WeakReference<Listener>(listener))) {
			return true;
		}
		return false;
	}

	public static boolean removeListener(final Listener listener) {
		if (listener == null) {
			Logger.logInfo(TAG, "cannot toggleListener null listener, check the code.");
			return false;
		}
		Reference<Listener> keyToRemove = null;
		for (Reference<Listener> wk : listeners) {
			final Listener ls = wk == null ? null : wk.get();
			if (ls != null && listener == ls) {
				keyToRemove = wk;
				break;
			}
		}
		if(keyToRemove == null) {
			return false;
		}
		return listeners.remove(keyToRemove);
	}

	/**
	 * true calls onDataChanged(err), false calls onDataRemoved; collected listeners are skipped.
	 */
	private static void dispatchToListeners(boolean modified, DataError err) {
		for(int i = 0; i < listeners.size(); i++) {
			final Listener ls = listeners.get(i).get();
			if(ls != null) {
				if(modified) {
					ls.onDataChanged(err);
				} else {
					ls.onDataRemoved();
				}
			}
		}
	}

	/**
	 * Never goes below zero; a call at zero only logs.
	 */
	static void decrementUnreadCount() {
		if(unreadCount > 0) {
			unreadCount--;
			dispatchToListeners(false, null);
			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
			return;
		}
		Logger.logInfo(TAG, "cannot decreaseNotificationCount, check the code.");
	}

	public static void ensureListIsLoaded() {
		ensureListIsLoaded(false);
	}

	/**
	 * Starts only when no load is running and, unless forced, when the list is not already loaded;
	 * e.g. state 2 reloads only with force, states 0 and 3 always.
	 */
	public static void ensureListIsLoaded(boolean force) {
		final int state = loadMode;
		// skip while loading, and when already loaded unless forced
		if(state != 1 && (force || state != 2)) {
			Logger.logInfo(TAG, "ensureListIsLoaded start request");
			loadMode = 1;
			if(force) {
				// A forced reload starts again from offset 0, so the skipped count from earlier
				// pages no longer applies.
				skippedCount = 0;
			}
			dispatchToListeners(true, null);
			if (null != GlobalApp.getAppContext()) {
				NotificationsApi.INSTANCE.count(GlobalApp.getAppContext(), loadCallback);
			}
			return;
		}
		Logger.logInfo(TAG, "ensureListIsLoaded: already loaded or loading in progress");
	}

	static String getTag() {
		return TAG;
	}

	static boolean hasMore() {
		return hasMore;
	}

	static BaseAdapter getAdapter() {
		return adapter;
	}

	static int getLastInsertMode() {
		return lastInsertMode;
	}

	static int getLoadMode() {
		return loadMode;
	}

	static List getNotifications() {
		return notifications;
	}

	static int getSkippedCount() {
		return skippedCount;
	}

	static int getUnreadTotal() {
		return unreadCount;
	}

	static void setHasMore(boolean more) {
		hasMore = more;
	}

	static void setInitRequested(boolean requested) {
		initRequested = requested;
	}

	static void setLoadMode(int mode) {
		loadMode = mode;
	}

	static void setFetching(boolean mode) {
		fetching = mode;
	}

	static void setNotifications(List not) {
		notifications = not;
	}

	static void setSkippedCount(int count) {
		skippedCount = count;
	}

	static void setUnreadCount(int count) {
		unreadCount = count;
	}

	static void notifyListeners(boolean modified, DataError err) {
		dispatchToListeners(modified, err);
	}

	static void onUnreadCountLoaded(boolean error, JSONObject response) {
		applyUnreadCount(error, response);
	}

	static void loadMoreItems(int offset, int count, int insertMode) {
		loadNewItems(offset, count, insertMode);
	}

	static void openNotificationsFromList() {
		openNotificationsScreen();
	}

	/** private classes */

	private static class NotificationAdapter extends DialogHelper.BaseListAdapter {
		@Override
		public int getViewTypeCount() {
			// Type 0 rows use info_list_item, type 1 (the last row once a full page arrived
			// without error) uses info_list_item_last; two types keep recycled views on the
			// matching layout.
			return 2;
		}

		@Override
		public int getCount() {
			return getNotifications().size();
		}

		@Override
		public Object getItem(int position) {
			return getNotifications().get(position);
		}

		@Override
		public int getItemViewType(int position) {
			return !hasMore() && position == getCount() - 1 && getLoadMode() != 3 // LOAD_MODE_ERR
					? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			final Context context = parent.getContext();
			final int viewType = getItemViewType(position);
			if (v == null) {
				v = LayoutInflater.from(context).inflate(
						(viewType == 1) ? R.layout.info_list_item_last : R.layout.info_list_item,
						parent,
						false);
				//when the flag is set, do not show the divider on the last item
				if(viewType == 1 && BooleanFlags.DEFAULT_VALUE) {
					v.findViewById(R.id.bd_item_divider).setVisibility(View.GONE);
				}
			}
			// The last row, type 1, is left as inflated and gets no notification data.
			if(viewType == 0) {
				final Notification notif = (Notification) getItem(position);
				if(notif != null) {
					// set notification description
					TextView tvDescription = (TextView) DialogHelper.ViewFinder.findView(v, R.id.bd_info_list_item_title);
					tvDescription.setText(notif.getDescription());
					tvDescription.setTextColor(ContextCompat.getColor(context, notif.isAcked() ?
							R.color.bdColor_neutral_light_dark : R.color.bdColor_neutral_dark));
					tvDescription.setTypeface(null, notif.isAcked() ? Typeface.NORMAL : Typeface.BOLD);

					// recolor the bullet
					((ImageView) DialogHelper.ViewFinder.findView(v, R.id.bd_info_list_item_bullet)).setColorFilter(
							ContextCompat.getColor(context, R.color.bdColor_neutral_light_dark)
					);

					// set notification time
					final TextView tvTime = (TextView) DialogHelper.ViewFinder.findView(v,
							R.id.bd_info_list_item_footer);
					tvTime.setText(TimeUtils.getTimeAgo(context, notif.getTimestamp()));
					tvTime.setTextColor(ContextCompat.getColor(context, R.color.bdColor_neutral_medium_light));
					TextView tvDeviceContent = (TextView) DialogHelper.ViewFinder.findView(v,
							R.id.bd_info_list_item_content);
					if(notif instanceof DeviceProtectedNotification) {
						tvDeviceContent.setText(R.string.label_info_device_center_info_protect_new_protected_devices);
						Drawable shieldIcon = null;
						// A failed icon load is logged and the row is shown without the icon.
						try {
							// loading the drawable may run out of memory
							shieldIcon = ContextCompat.getDrawable(tvDeviceContent.getContext(),
									 R.drawable.ic_notification_shield);
						} catch(OutOfMemoryError oome) {
							Logger.logError(getTag(), "Error loading notif announcement icon:" + oome.getMessage());
						}
						if (shieldIcon != null) {
							int iconSize = (int) tvDeviceContent.getContext().getResources().getDimension(R.dimen.bd_notif_announcement_icon_size);
							shieldIcon.setBounds(0, 0, iconSize, iconSize);
							tvDeviceContent.setCompoundDrawables(shieldIcon, null, null, null);
						}
					} else if(notif instanceof NewIssuesNotification) {
						tvDeviceContent.setText(R.string.label_dash_some_issue_to_report);
						tvDeviceContent.setTextColor(ContextCompat.getColor(tvDeviceContent.getContext(),
								R.color.bdColor_information));
						Drawable issuesIcon = null;
						try {
							// loading the drawable may run out of memory
							issuesIcon = ContextCompat.getDrawable(tvDeviceContent.getContext(),
									R.drawable.ic_notification_issues);
							if (issuesIcon != null) {
								issuesIcon.setColorFilter(ContextCompat.getColor(tvDeviceContent.getContext(), R.color.bdColor_information), PorterDuff.Mode.SRC_ATOP);
							}
						} catch(OutOfMemoryError oome) {
							Logger.logError(getTag(), "Error loading notif issues icon:" + oome.getMessage());
						}
						if (issuesIcon != null) {
							int iconSize = (int) tvDeviceContent.getContext().getResources().getDimension(R.dimen.bd_notif_announcement_icon_size);
							issuesIcon.setBounds(0, 0, iconSize, iconSize);
							tvDeviceContent.setCompoundDrawables(issuesIcon, null, null, null);
						}
					} else {
						// set notification subtitle
						TextView tvSubtitle = (TextView) DialogHelper.ViewFinder.findView(v, R.id.bd_info_list_item_subtitle);
						tvSubtitle.setText(notif.getUserText());
						tvSubtitle.setTextColor(ContextCompat.getColor(context, notif.isAcked() ?
								R.color.bdColor_neutral_light_dark : R.color.bdColor_neutral_dark));
						tvSubtitle.setTypeface(null, notif.isAcked() ? Typeface.NORMAL : Typeface.BOLD);
						final DeviceItem currentDevice = DeviceManagerV2.findDeviceById(notif.getDeviceId());
						final JSONObject notificationParams = notif.getNotificationParams();
						final JSONObject notifData = notificationParams.optJSONObject("data");
						final boolean isNewDevice = notif.getNotificationType().contentEquals("new_device");
						String profileId = "";
						String label;
						String deviceType;
						// For new_device and boxse_new_device items with a data object, name and
						// icon come from that data; otherwise from the known device, or the
						// removed-device label and icon when it is not found.
						if ((!isNewDevice && !notif.getNotificationType().contentEquals("boxse_new_device")) || notifData == null) {
							if (currentDevice != null) {
								label = currentDevice.getName();
								profileId = currentDevice.getProfileId();
								deviceType = currentDevice.getIcon();
							} else {
								label = context.getString(R.string.label_unknown_removed_device);
								deviceType = "removed_device";
							}
						} else {
							label = notifData.optString("display_name");
							deviceType = notifData.optString("device_icon");
							if (currentDevice != null) {
								profileId = currentDevice.getProfileId();
							}
						}
						//load labels into their views.
						tvDeviceContent.setTextColor(ContextCompat.getColor(context, R.color.bdColor_neutral_medium_light));
						tvDeviceContent.setText(label);
						DeviceIconMapper.applyIcon(tvDeviceContent, 1, deviceType);
						// A profile is looked up only for a known device; without one, the avatar
						// and device name are hidden.
						final Profile profile = currentDevice == null ? null
								: ProfileManager.findProfileById(profileId);
						final TextView deviceName = (TextView) DialogHelper.ViewFinder.findView(v,
								R.id.bd_info_list_item_text);
						final ImageView deviceImage = (ImageView) DialogHelper.ViewFinder.findView(v,
								R.id.bd_info_list_item_icon);
						final int deviceImageSize = (int) deviceImage.getContext().getResources().getDimension(R.dimen.bd_notif_announcement_icon_size);
						ProfileManager.setDefaultDeviceImage(deviceImage, deviceImageSize, profile);
						// Tints the icon applyIcon placed, if any.
						if(tvDeviceContent.getCompoundDrawables()[0] != null) {
							tvDeviceContent.getCompoundDrawables()[0].setColorFilter(ContextCompat.getColor(tvDeviceContent.getContext(), R.color.bdColor_neutral_dark), PorterDuff.Mode.SRC_ATOP);
						}
						if (profile != null) {
							deviceName.setTextColor(ContextCompat.getColor(context, notif.isAcked() ?
									R.color.bdColor_neutral_light_dark : R.color.bdColor_neutral_dark));
							deviceName.setText(profile.buildTitle(false));
							profile.loadAvatar(deviceImage, false);
							deviceImage.setVisibility(View.VISIBLE);
							deviceName.setVisibility(View.VISIBLE);
						} else {
							deviceImage.setVisibility(View.GONE);
							deviceName.setVisibility(View.GONE);
						}
					}
					//if referral_reward_applied, hide the content line and align the time with the title
					RelativeLayout.LayoutParams timeLayoutParams = (RelativeLayout.LayoutParams)tvTime.getLayoutParams();
					// Both branches set the rules in full because recycled rows may carry the
					// other layout's rules.
					if(notif.getNotificationType().equals("referral_reward_applied")) {
						tvDeviceContent.setVisibility(View.GONE);
						timeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.bd_info_list_item_title);
						timeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.bd_info_list_item_title);
						timeLayoutParams.addRule(RelativeLayout.START_OF, R.id.bd_info_list_item_bullet);
						timeLayoutParams.topMargin = 0;
						timeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					} else {
						tvDeviceContent.setVisibility(View.VISIBLE);
						timeLayoutParams.removeRule(RelativeLayout.ALIGN_TOP);
						timeLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
						timeLayoutParams.removeRule(RelativeLayout.START_OF);
						timeLayoutParams.setMargins(timeLayoutParams.leftMargin, (int) v.getContext().getResources().getDimension(R.dimen.bd_listview_bullet_corner_side_margin),timeLayoutParams.rightMargin, timeLayoutParams.bottomMargin);
						timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					}
					tvTime.setLayoutParams(timeLayoutParams);
				}
			}
			// Prefetch once the last 5 rows are reached; e.g. with 20 items, positions 15 to 19
			// trigger it.
			if(position >= getCount() - 5) {
				final int itemViewType = getItemViewType(getCount() - 1);
				if(itemViewType == 1) {
					// Skipped items count toward the offset; e.g. 18 kept plus 2 skipped asks for
					// offset 20.
					final int offset = getNotifications().size() + skippedCount;
					loadMoreItems(offset, 20, 2);
				}
			}
			return v;
		}
	}
}
