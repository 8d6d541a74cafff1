/*
 * Shows the shared notification list from the static NotificationFeed, with pull-to-refresh, menu
 * actions to mark all read, refresh or clear all, and a tap that opens a detail page chosen by
 * notification type. onResume acquires the feed adapter, restores the saved scroll state and
 * registers as a feed listener; onPause undoes these steps in reverse and saves the scroll state
 * for the next resume. Feed callbacks and resume both go through refreshListAndButtons, which sets
 * the refresh spinner and rebuilds the options menu. The static flags showRatingOnResume and
 * refreshOnResume let other code request a rating dialog or a feed clear on the next resume.
 * Static helpers run a multi-step rating dialog flow and keep per-category read counters in
 * PrefsStore, which stop growing once the rated flag is set.
 */
package app.box.settings;

import announcement.AnnouncementFragment;
import announcement.NotificationDetailsFragment;
import app.analytics.AdobeAnalytics;
import app.common2.DialogHelper;
import app.common2.Logger;
import app.common2.PrefsStore;
import app.common2.ContactImporter;
import app.connect.DataError;
import app.device2.DeviceManagerV2;
import androidx.core.content.ContextCompat;
import app.widget.ListScrollListener;
import notifications.Notification;
import notifications.NotificationFeed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NotificationsFragment extends BaseFragment implements AdapterView.OnItemClickListener, NotificationFeed.Listener
{
    /**
     * Bound in onActivityCreated; its adapter is replaced on every onResume with the one from
     * NotificationFeed.acquireAdapter.
     */
    private ListView listView;

    private ListScrollListener scrollListener;

    /**
     * Scroll state saved in onPause and restored in onResume; stays null until the first pause, so
     * the first resume skips the restore.
     */
    private Parcelable listState;

    private SwipeRefreshLayout refreshLayout;
    /**
     * These menu items stay null until onCreateOptionsMenu runs, which is why onPrepareOptionsMenu
     * checks each one before use.
     */
    private MenuItem clearAllItem;
    private MenuItem markAllReadItem;
    private MenuItem refreshItem;

    /**
     * Static request flag read in onResume; showRatingDialog clears it, but only when an activity
     * exists, so without one the request stays pending.
     */
    public static boolean showRatingOnResume = false;
    /**
     * Static request flag: on the next onResume the feed's notifications are cleared before the
     * load-state check, and the flag is reset so this happens once.
     */
    public static boolean refreshOnResume = false;

    @Override
    public int getLayoutResId()
    {
        return R.layout.notifications_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedState)
    {
        super.onActivityCreated(savedState);
        refreshLayout = (SwipeRefreshLayout) findChildView(R.id.layout_swipe_refresh);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.app_window_custom_background));
        // Pull-to-refresh forces a reload with ensureListIsLoaded(true) and disables the
        // activity's floating action button.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                Logger.logInfo(logTag, "onRefresh from refresh layout.");
                NotificationFeed.ensureListIsLoaded(true);
                // Copies the field into a local so the null check and the call use the same
                // reference.
                MainActivity activity = mainActivity;

                if (activity != null)
                {
                    activity.setFabEnabled(false);
                }
                AdobeAnalytics.trackAction("NotificationsPullToRefresh", "app:central:notifications");
            }
        });

        listView = (ListView) findChildView(R.id.notifications_list);
        listView.setNestedScrollingEnabled(true);
        listView.setOnItemClickListener(this);

        // The loading indicator doubles as the list's empty view, so it shows whenever the adapter
        // reports no items.
        View emptyView = findChildView(R.id.notifications_page_loading_indicator);
        listView.setEmptyView(emptyView);
        // Created once and reused when the view is recreated, so the state kept by saveState and
        // restoreState survives across pause and resume.
        if (scrollListener == null)
        {
            scrollListener = new ListScrollListener()
            {
                @Override
                public void onVisibilityChanged(boolean visible)
                {
                    if (mainActivity != null)
                        mainActivity.setLoadingState(visible);
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
                {
                    super.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);

                    // Defaults to true so a list with no child views keeps pull-to-refresh
                    // enabled.
                    boolean isOnTop = true;
                    if(listView != null && listView.getChildCount() > 0)
                    {
                        boolean firstItemOnTop = listView.getFirstVisiblePosition() == 0;
                        // Position 0 alone is not enough: the first row may be partly scrolled
                        // off, and then its top is negative and the list is not at the top.
                        boolean firstItemViewOnTop = listView.getChildAt(0).getTop() == 0;
                        isOnTop  = firstItemOnTop && firstItemViewOnTop;
                    }

                    if (refreshLayout != null)
                    {
                        // Swipe-to-refresh is enabled only at the top, so an upward drag in a
                        // scrolled list scrolls instead of starting a refresh.
                        refreshLayout.setEnabled(isOnTop);
                    }

                    if (mainActivity != null && listView != null)
                    {
                        // Toolbar back is disabled only when the first visible item is 0 and
                        // DialogHelper.canScrollUp reports true for the list; otherwise it stays
                        // enabled.
                        mainActivity.setToolbarBackEnabled(!((firstVisibleItem == 0) && (DialogHelper.canScrollUp(listView))));
                    }
                }
            };
        }
        listView.setOnScrollListener(scrollListener);
        AdobeAnalytics.trackState("app:central:notifications");
    }

    /**
     * Set when the menu has just been inflated, so the following onPrepareOptionsMenu
     * is not tracked as a menu open.
     */
    private boolean menuInflated = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        pageTitle = getString(R.string.notifications_page_title);

        // Without this the options-menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_notifications, menu);

        markAllReadItem = menu.findItem(R.id.action_mark_all_as_read);
        clearAllItem = menu.findItem(R.id.action_delete_all);
        refreshItem = menu.findItem(R.id.action_refresh_list);

        // The leading '@' is a placeholder: the ImageSpan covers exactly index 0 to 1, so the icon
        // replaces it and the two spaces separate icon from text, for example "@  " plus the
        // mark-all-read string.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("@  " + getString(R.string.mark_all_as_read));
        ImageSpan image = new ImageSpan(getContext(), R.drawable.ic_notifications_24dp);

        // EXCLUSIVE_EXCLUSIVE keeps the image span from growing over text inserted at its edges.
        spannableStringBuilder.setSpan(image, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        markAllReadItem.setTitle(spannableStringBuilder);

        spannableStringBuilder = new SpannableStringBuilder("@  " + getString(R.string.notifications_delete_all));
        image = new ImageSpan(getContext(), R.drawable.ic_delete_24dp);

        spannableStringBuilder.setSpan(image, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clearAllItem.setTitle(spannableStringBuilder);

        spannableStringBuilder = new SpannableStringBuilder("@  " + getString(R.string.refresh_list));
        image = new ImageSpan(getContext(), R.drawable.refresh);

        spannableStringBuilder.setSpan(image, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        refreshItem.setTitle(spannableStringBuilder);

        // Marks the next onPrepareOptionsMenu as following inflation, so it is not tracked as the
        // user opening the menu.
        menuInflated = true;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base class inflates the layout here, so the list can be looked up right after this
        // call.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ListView lv = (ListView) findChildView(R.id.notifications_list);

        // Inflated with the list as parent only to get the right layout params; attachToRoot is
        // false because addFooterView attaches it.
        View footer = LayoutInflater.from(container.getContext()).inflate(R.layout.list_footer, lv, false);
        // Added here, before onResume calls setAdapter, so the list wraps every later adapter with
        // this footer row.
        lv.addFooterView(footer);
        return view;
    }

    @Override
    public void onDataChanged(DataError error)
    {
        refreshListAndButtons();
    }

    @Override
    public void onDataRemoved()
    {
        // Only the menu is rebuilt, so item visibility follows the now smaller feed.
        mainActivity.invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_mark_all_as_read)
        {
            AdobeAnalytics.trackAction("NotificationsMarkAllAsRead", "app:central:notifications");

            // The status manager is updated only when markAllRead reports success.
            if (NotificationFeed.markAllRead())
            {
                mainActivity.getStatusManager().applyWorkType(1, false);
            }
            return true;
        }
        else if (item.getItemId() == R.id.action_refresh_list)
        {
            AdobeAnalytics.trackAction("NotificationsRefresh", "app:central:notifications");

            if (refreshLayout != null)
            {
                // Posted so setRefreshing runs after the current frame; mainActivity is checked at
                // run time because the fragment may be detached by then.
                refreshLayout.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mainActivity != null)
                        {
                            refreshLayout.setRefreshing(true);
                        }
                        else
                        {
                            // Inside the Runnable, this is the Runnable itself, not the fragment.
                            Logger.logInfo(logTag, "detached, too late. this=" + this);
                        }
                    }
                });
            }
            // The reload is requested whether or not the spinner could be posted.
            NotificationFeed.ensureListIsLoaded(true);
            return true;
        }
        else if (item.getItemId() == R.id.action_delete_all)
        {
            if (MainActivity.getActivity() != null)
            {
                AdobeAnalytics.trackAction("NotificationsClearAll", "app:central:notifications");

                String message = MainActivity.getActivity().getString(R.string.notifications_clear_all_confirmation_message);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getActivity(), R.style.AlertDialog)
                        .setMessage(message)
                        .setPositiveButton(MainActivity.getActivity().getString(R.string.facade_generic_ok), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Confirming clears the list through
                                // NotificationFeed.loadInitialState, and only a successful result
                                // updates the status manager; the Cancel button has no listener
                                // and just closes the dialog.
                                boolean successful = NotificationFeed.loadInitialState();

                                if (successful)
                                {
                                    mainActivity.getStatusManager().applyWorkType(1, false);
                                }
                            }
                        })
                        .setNegativeButton(MainActivity.getActivity().getString(R.string.facade_generic_cancel), null);

                builder.create().show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // These steps undo onResume: the status manager gets work type 0, the fragment stops
        // listening to the feed and the adapter goes back to the feed.
        mainActivity.getStatusManager().setWorkType(0);
        NotificationFeed.removeListener(this);
        NotificationFeed.releaseAdapter();

        if (listView != null)
        {
            // scrollListener is set whenever listView is, since onActivityCreated creates both.
            scrollListener.saveState();
            listState = listView.onSaveInstanceState();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
    {
        // With the footer present, its position is included in pos and getItem returns null for it,
        // so a footer click ends in the final else branch and only logs.
        final ListAdapter adapter = listView.getAdapter();
        Object clicked = adapter.getItem(pos);
        if (clicked instanceof Notification)
        {
            final Notification notification = (Notification) clicked;
            // TextUtils.isEmpty also covers null, so a notification without a device id is never
            // opened here, whatever its type.
            if (!TextUtils.isEmpty(notification.getDeviceId()))
            {
                openNotificationDetails(notification);
            }
            else
            {
                Logger.logInfo(logTag, "cannot click notification, device_id might be missing, notif=" + clicked);
            }
        }
        else
        {
            Logger.logInfo(logTag, "cannot click notification, device_id might be missing, notif=" + clicked);
        }
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu)
    {
        // Only a call that does not follow inflation is counted as a menu open; the flag is reset
        // either way.
        if (!menuInflated)
        {
            AdobeAnalytics.trackAction("NotificationsMenu", "app:central:notifications");
        }
        menuInflated = false;

        boolean buttonVisible = false;

        // With the footer added, getAdapter returns the wrapping adapter: its count includes the
        // footer row, while isEmpty reports only on the wrapped feed adapter.
        int adapterItems = listView.getAdapter() != null ? listView.getAdapter().getCount() : 0;
        boolean canDisplay = (listView.getAdapter() != null && !listView.getAdapter().isEmpty());

        if (markAllReadItem != null)
        {
            // Mark-all-read needs both unread notifications and a non-empty list; clear and
            // refresh need only the non-empty list.
            markAllReadItem.setVisible(NotificationFeed.getUnreadCount() > 0 && canDisplay);
        }

        if (clearAllItem != null)
        {
            clearAllItem.setVisible(canDisplay);
        }

        if (refreshItem != null)
        {
            refreshItem.setVisible(canDisplay);
        }

        // Used only in the log line below.
        buttonVisible = (markAllReadItem != null && markAllReadItem.isVisible());
        Logger.logInfo(logTag, "onPrepareOptionsMenu buttonVisible=" + buttonVisible  + " adapterItems=" + adapterItems + " notifCount=" + NotificationFeed.getUnreadCount());

        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(mainActivity!= null){
            mainActivity.setBottomNavVisible(true);
        }


        // A fresh adapter is acquired on each resume to pair with releaseAdapter in onPause.
        listView.setAdapter(NotificationFeed.acquireAdapter());

        if (listState != null)
        {
            // Runs after setAdapter so the restored scroll position applies to the new adapter.
            scrollListener.restoreState();
            listView.onRestoreInstanceState(listState);
        }

        // Registered after the adapter is set, so feed callbacks always find the list bound.
        NotificationFeed.addListener(this);

        if (refreshOnResume)
        {
            NotificationFeed.clearNotifications();
            refreshOnResume = false;
        }

        int loadState = NotificationFeed.getLoadState();
        // Only load states 0 and 3 force a reload; other states, such as 1, which
        // refreshListAndButtons treats as loading, are left alone.
        if (loadState == 0 || loadState == 3)
        {
            NotificationFeed.ensureListIsLoaded(true);
        }

        refreshListAndButtons();

        if (showRatingOnResume)
        {
            // showRatingDialog clears the flag itself when it can run.
            NotificationsFragment.showRatingDialog(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if(MainActivity.getActivity() != null) {
            MainActivity.getActivity().setBottomNavItem(R.id.menu_notifications);
        }
        // Called on each view creation, so every return to this page records a new last-shown
        // point.
        NotificationFeed.saveLastShown();
    }

    private void refreshListAndButtons()
    {
        // Feed callbacks can arrive after detach; without an activity there is no status manager
        // or menu to update.
        if (mainActivity == null)
        {
            Logger.logInfo(logTag, "want setRefreshAndButton but it's too late, not attached anymore.");
            return;
        }

        if (NotificationFeed.getLoadState() != 1)
        {
            // The status manager is resumed or hidden for every load state except 1.
            mainActivity.getStatusManager().resumeOrHide(true);
        }
        // the spinner is shown right away only while a feed with a single entry is still loading, otherwise updated after a second
        final boolean refreshing = listView.getAdapter() != null ? (listView.getAdapter().getCount() == 1 && NotificationFeed.getLoadState() == 1) : false;
        // The Runnable captures the value computed now; a later call posts its own update instead
        // of changing this one.
        refreshLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                refreshLayout.setRefreshing(refreshing);
            }
        }, refreshing ? 0 : 1000);
        // Leads to onPrepareOptionsMenu, which recomputes the menu item visibility.
        mainActivity.invalidateOptionsMenu();
    }

    /**
     * Runs the rating flow on the current MainActivity: "yes" on the first question leads to the
     * store prompt, "no" marks the app as rated and then offers a feedback email. Each answer on
     * the store prompt also marks it as rated.
     */
    public static void showRatingDialog(boolean openFromSettings)
    {       
        final MainActivity activity = MainActivity.getActivity();

        if (activity == null)
        {
            return;
        }

        // Cleared before the dialog shows, so later resumes do not show it again.
        showRatingOnResume = false;

        DialogHelper.showConfirmDialog(
                activity,
                activity.getString(NotificationDetailsFragment.getRatingScenarioTitle(openFromSettings)),
                activity.getString(R.string.rating_custom_word_yes),
                activity.getString(R.string.rating_custom_word_no),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        AdobeAnalytics.trackAction("RatingFlowCustomQuestionYes", "app:central:notifications");

                        DialogHelper.showConfirmDialog(
                                activity,
                                activity.getString(R.string.rating_ask_store_title),
                                activity.getString(R.string.rating_ask_store_rate),
                                activity.getString(R.string.rating_ask_not_now),
                                new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Both store answers set the rated flag, which stops
                                // countReadNotification from counting any more reads.
                                setRatedOnAmazon();

                                AdobeAnalytics.trackAction("RatingFlowBoxDone", "app:central:notifications");
                                // The activity is looked up again at click time; the store message
                                // text depends on the device country.
                                MainActivity mainActivity = MainActivity.getActivity();
                                if (mainActivity != null)
                                {
                                    DialogHelper.showMessage(activity.getString(getCountryRatingTitleId()), mainActivity, true);
                                }
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                setRatedOnAmazon();

                                AdobeAnalytics.trackAction("RatingFlowBoxNoThanks", "app:central:notifications");
                                dialog.dismiss();
                            }
                        });
                    }
                },
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Marked as rated before the feedback prompt, so the feedback answer does
                        // not change the flag.
                        setRatedOnAmazon();

                        AdobeAnalytics.trackAction("RatingFlowCustomQuestionNotReally", "app:central:notifications");
                        DialogHelper.showConfirmDialog(
                                activity,
                                activity.getString(R.string.rating_ask_feedback_title),
                                activity.getString(R.string.rating_ask_feedback_send),
                                activity.getString(R.string.rating_ask_feedback_not_now),
                                new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                AdobeAnalytics.trackAction("RatingFlowFeedbackDone", "app:central:notifications");

                                ContactImporter.sendEmail(activity);
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                AdobeAnalytics.trackAction("RatingFlowFeedbackNoThanks", "app:central:notifications");
                                dialog.dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * Returns the store title string for the default locale's country. Locale("", code).getCountry
     * gives back the two-letter code, so this compares against "DE" and "GB". For example, a
     * device set to en_GB gets the UK title and fr_FR gets the other title.
     */
    private static int getCountryRatingTitleId()
    {
        final String deCountryCode = "DE"; //Germany
        final String ukCountryCode = "GB"; //United Kingdom

        String countryCode = Locale.getDefault().getCountry();
        final Locale deLocale = new Locale("", deCountryCode);
        final Locale ukLocale = new Locale("", ukCountryCode);

        String result = countryCode;

        if (result.equals(deLocale.getCountry()))
        {
            return R.string.rating_store_title_amazon_de;
        }
        else if (result.equals(ukLocale.getCountry()))
        {
            return R.string.rating_store_title_amazon_uk;
        }
        return R.string.rating_store_title_other;
    }

    private static void setRatedOnAmazon()
    {
        // The same key is read by countReadNotification to stop counting once any rating answer is
        // given.
        PrefsStore.getInstance().putBoolean("prefs.rated.on.amazon", true);
    }

    /**
     * Adds one to one of three PrefsStore counters for a read notification, but only while the app
     * version is recent, the rating prompt is enabled and the rated flag is unset. Each branch
     * needs a matching type and subtype; for example, ("network_attack", "dos_incoming") counts as
     * a threat, but ("dangerous_url", "other") counts nothing. Null arguments match no branch,
     * since equals is called on the literals.
     */
    private static void countReadNotification(String notifType, String notifSubType)
    {
        PrefsStore prefsStore = PrefsStore.getInstance();

        boolean canSendRating = NotificationDetailsFragment.hasRecentAppVersion()  &&
                NotificationDetailsFragment.isRatingPromptEnabled() &&
                !prefsStore.getBooleanWithDefault("prefs.rated.on.amazon", false);

        if (!canSendRating)
        {
            return;
        }

        if (("dangerous_url".equals(notifType) && "dangerous_url".equals(notifSubType)) ||
            ("botnet".equals(notifType) && "botnet".equals(notifSubType)) ||
            ("network_anomaly".equals(notifType) && "network_anomaly".equals(notifSubType)) ||
            ("network_attack".equals(notifType) &&
             (("brute_force_attack".equals(notifSubType)) ||
              ("exploit_attack".equals(notifSubType)) ||
              ("scanning_attack".equals(notifSubType)) ||
              ("lfi_attack".equals(notifSubType)) ||
              ("auth_bypass".equals(notifSubType)) ||
              ("dos_outgoing".equals(notifSubType)) ||
              ("dos_incoming".equals(notifSubType))) ) ||
            ("privacy_threat".equals(notifType) &&
                    ("banking_privacy".equals(notifSubType) ||
                            ("auth_privacy".equals(notifSubType)))) ||
            ("malware".equals(notifType) &&
                    ("trojan".equals(notifSubType) ||
                       "metasploit".equals(notifSubType))) ||
            ("certificate".equals(notifType) &&
                    ("unsafe".equals(notifSubType) ||
                     "certificate_expired".equals(notifSubType) ||
                     "certificate_wrong_host".equals(notifSubType) ||
                     "cipher_suite_insecure".equals(notifSubType) ||
                     "key_exchange_insecure".equals(notifSubType))) )
        {
            // Read with a default of 0 and written back, so the first matching read stores 1.
            int countReadThreat = prefsStore.getInt("prefs.notif.threat.read.count", 0);
            countReadThreat++;
            prefsStore.putInt("prefs.notif.threat.read.count", countReadThreat);
        }
        else if ("boxse_new_device".equals(notifType))
        {
            // The new-device counter ignores the subtype.
            int countReadThreat = prefsStore.getInt("prefs.notif.new.device.v2.read.count", 0);
            countReadThreat++;
            prefsStore.putInt("prefs.notif.new.device.v2.read.count", countReadThreat);
        }
        else if ("vuln_report".equals(notifType) &&
                ("va_scan_status".equals(notifSubType)||"va_scan_status_single".equals(notifSubType)||"va_scan_result_safe".equals(notifSubType)))
        {
            // Only these three scan subtypes of vuln_report are counted.
            int countReadVa = prefsStore.getInt("prefs.notif.va.read.count", 0);
            countReadVa++;
            prefsStore.putInt("prefs.notif.va.read.count", countReadVa);
        }
    }


    /**
     * Maps the notification type to a detail page and opens it through MainActivity. Returns true
     * when a page opens or the matching page is already showing, and false for null input, unknown
     * types or no activity; every non-null path marks the notification as read. A switch on a
     * String calls hashCode, so a null type throws a NullPointerException before any mapping.
     */
    public static boolean openNotificationDetails(Notification notification)
    {
        Class<? extends BaseFragment> pageClass;
        if (notification == null)
        {
            return false;
        }
        else
        {
            // assign accordingly to each notification type.

            final String type = notification.getNotificationType();
            switch (type)
            {
                case "antitheft":
                case "network_attack":
                case "disk_cleanup":
                case "static_ip_allocation_error":
                case "competitive_product":
                case "boxse_ip_alloc_error":
                case "cl_trojan":
                case "network_update":
                case "botnet":
                case "cl_bot":
                case "install_win_updates":
                case "boxse_new_device":
                case "exploit":
                case "weak_password":
                case "box_detected_netattack":
                case "data_limit_reached":
                case "web_alert":
                case "dangerous_url":
                case "box_suspicious_activity_blocked":
                case "vuln_report":
                case "box_detected_exploit":
                case "box_update":
                case "box_weak_encryption_bank_info":
                case "boxse_port_fwd_error":
                case "boxse_dhcp_notifcation":
                case "boxse_update":
                case "network_anomaly":
                case "malicious_process":
                case "new_device":
                case "vulnerable_iot":
                case "vulnerability_report":
                case "ransomware":
                case "malicious_apps":
                case "malicious_file":
                case "malicious_host":
                case "box_update_finished":
                case "malicious_app":
                case "malicious_url":
                case "malware":
                case "box_weak_encryption_auth_blocked":
                case "malicious_processes":
                case "threat_alert":
                case "privacy_threat":
                case "cl_exploit":
                case "parental":
                case "box_weak_encryption_location_blocked":
                case "referral_reward_applied":
                case "certificate":
                case "port_fwd_error":
                case "cl_attack":
                case "cl_privacy":
                    // Every type listed above opens the same generic details page.
                    pageClass = NotificationDetailsFragment.class;
                    break;

                case "issues":
                    pageClass = DeviceDetailsFragment.class;
                    break;

                case "subscriptions":
                    pageClass = AnnouncementFragment.class;
                    break;

                default:
                    // Unknown types get no page, so the method falls through to mark the
                    // notification as read and return false.
                    pageClass = null;
                    break;
            }

            if (pageClass != null)
            {
                // Marked as read before navigating; the calls below repeat it on each exit path.
                notification.markAsRead();

                Logger.logWarning("goToNotificationDetails", "goToNotificationDetails device=" + DeviceManagerV2.findDeviceById(notification.getDeviceId()));
                if (MainActivity.getActivity() != null)
                {
                    Fragment alreadyInProgress = MainActivity.getActivity().getCurrentFragment();
                    // Navigation is skipped when the current fragment has the same class and its
                    // device id argument equals the notification's device id. Only the device id
                    // is compared, so a second notification for the same device shown on that page
                    // does not navigate. A null device id never matches, since the default is "".
                    if (alreadyInProgress != null && alreadyInProgress.getClass().equals(pageClass))
                    {
                        Bundle args = alreadyInProgress.getArguments();

                        if (args != null && args.getString(BaseFragment.DEVICE_ID_ARG, "").equals(notification.getDeviceId()))
                        {
                            Logger.logDebug("goToNotificationDetails", "we're already on the required class showing the required id, stop navigation.");
                            notification.markAsRead();
                            return true;
                        }
                    }
                    String notifType = notification.getNotificationType();
                    String notifSubType = notification.getSubtype();

                    // The target page gets the device id, the notification id and the whole
                    // notification as a JSON string.
                    Bundle pageArgs = new Bundle();
                    pageArgs.putString(DEVICE_ID_ARG, notification.getDeviceId());
                    pageArgs.putString("notification_id", notification.getNotifId());
                    pageArgs.putString("open_notification", notification.toJson().toString());
                    if (pageClass.equals(DeviceDetailsFragment.class))
                    {
                        // DeviceDetailsFragment is given an empty page title argument.
                        pageArgs.putString(PAGE_TITLE_ARG, "");
                    }

                    Map<String, String> data = new HashMap<>();
                    data.put("notification_type", notifType);
                    AdobeAnalytics.trackStateWithParams("app:central:notifications:details", data);

                    Logger.logInfo("goToNotificationDetails", "Trying to open page:" + pageClass.getSimpleName());
                    MainActivity.getActivity().openFragment(pageClass, pageArgs);

                    // Read counting happens only after a page is actually opened, not on the
                    // already-showing path.
                    countReadNotification(notifType, notifSubType);
                    notification.markAsRead();
                    return true;
                }
                else
                {
                    // Without an activity nothing opens; the code after the outer if marks the
                    // notification as read and returns false.
                    Logger.logInfo("goToNotificationDetails", "Main Activity null. Cannot open");
                }
            }
            else
                {
                Logger.logDebug("goToNotificationDetails", "cannot openNotification, since no pageClass was provided.");
            }

            notification.markAsRead();
            return false;
        }
    }
}
