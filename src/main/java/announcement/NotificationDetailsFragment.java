/*
 * Shows one notification on a details screen and lets the user like, dislike, act on or delete it.
 * onActivityCreated resolves the notification from the fragment arguments, wires the like and
 * dislike taps and calls loadNotification. That method either binds at once or waits for the
 * notification's resolveAction callback, and then runs bindContent, bindLinkSection,
 * bindToggleSections and bindActions in that order. Like states for each notification live as a
 * JSON array in PrefsStore, which loadLikeState and saveLikeState share. onResume registers the
 * fragment as the notification's listener and onPause removes it, and handleBackPress decides
 * whether a rating prompt follows.
 */
package announcement;

import app.box.settings.BaseFragment;
import app.box.settings.NotificationsFragment;

import app.common2.Logger;
import app.common2.NetUtils;
import app.common2.PrefsStore;
import app.common2.TimeUtils;

import app.connect.DataError;
import app.connect.NotificationsApi;
import app.connect.ResultListener;

import app.device2.DeviceIconMapper;
import app.device2.DeviceManagerV2;
import app.device3.DeviceApp;
import app.device3.DeviceItem;

import app.analytics.AdobeAnalytics;

import app.rating.RatingDialog;

import app.subscription.SubscriptionManager;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import notifications.ApplicationUpdateBox;
import notifications.Notification;
import notifications.NotificationFactory;
import notifications.NotificationFeed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so the notification can call back into onLoaded,
 * onUpdateFinished and onItemAdded while the fragment is registered between onResume and onPause.
 */
public class NotificationDetailsFragment extends BaseFragment implements ApplicationUpdateBox.UpdateListener, Notification.NotificationListener {

    /**
     * Gates the options-menu refresh in loadListener.onSuccess so that it is skipped once state
     * has been saved and until the fragment resumes again.
     */
    private boolean resumed = false;
    /**
     * Set only from the resolveAction error message; bindScanAction reads it to choose between the
     * underlined allow label and the undo controls.
     */
    private boolean linkWhitelisted = false;
    /**
     * True only after resolveAction reports through onError, and reset to false by onDone;
     * bindActions draws the scan-style action only when it is true.
     */
    private boolean contentLoaded = false;

    /**
     * Resolved in loadNotificationFromArgs; many bind methods return early when it is null, but
     * bindActions and the click handlers dereference it directly.
     */
    private Notification notification;

    /**
     * Network-equipment device cached by onResume on the first match, so later resumes reuse it
     * instead of looking it up again.
     */
    private DeviceItem ruleSet;

    // we keep track of this user action and show the rating dialog only when the user exists the details
    private boolean actionTaken = false;
    /**
     * Set only by a first-time like; handleBackPress then shows the rating dialog.
     */
    private boolean likedByUser = false;

    /**
     * Threshold compared against the first online device's getCreated value in
     * hasRecentAppVersion; a value equal to it passes.
     */
    public static long MIN_DEVICE_AGE = 7L;

    /**
     * True from the moment a delete request is sent until loadListener receives its result, so
     * showDeleteDialog ignores menu taps while a clear is in flight.
     */
    private boolean deleteDialogShown = false;

    /**
     * Receives the result of NotificationsApi.clear; both paths clear the in-flight flag and hide
     * the overlay that the status manager shows.
     */
    private final ResultListener loadListener = new ResultListener() {

        @Override
        public void onSuccess(Object ignored) {
            deleteDialogShown = false;
            if (mainActivity == null) return;
            if (isAdded()) {
                mainActivity.getStatusManager().showOverlay(false);
                // The refresh is requested only while resumed is false; resumed is set true in
                // onSaveInstanceState() and false in onResume().
                if (getActivity() != null && !resumed) {
                    getActivity().invalidateOptionsMenu();
                }

                // Runs only after a successful clear and only while the fragment is attached.
                NotificationFeed.ensureListIsLoaded(true);
            }
        }

        @Override
        public void onError(DataError error) {
            deleteDialogShown = false;
            if (mainActivity == null) {
                return;
            }

            mainActivity.getStatusManager().showOverlay(false);

            GlobalApp app = (GlobalApp) GlobalApp.getAppContext();
            // Falls back to showErrorDialog when showErrorToUser returns false.
            if (!app.showErrorToUser(error)) {
                app.showErrorDialog(1);
            }
        }
    };

    /**
     * Because this returns false, updateRatingFlag clears NotificationsFragment.showRatingOnResume
     * and skips all of its other checks.
     */
    public static boolean isRatingPromptEnabled() {
        return false;
    }


    /**
     * A like is accepted only when no state is stored yet (loadLikeState returns -1), so a second
     * tap, or a tap after a dislike, does nothing. The buttons are tinted first, then state 1 is
     * stored and likedByUser arms the rating dialog for the back press.
     */
    private void onLikeClicked(View view)
    {
        if (loadLikeState() == -1) {

            tintLikeButtons(1);

            saveLikeState(1);

            likedByUser = true;
        }
    }

    /**
     * Mirrors onLikeClicked with state 0 but leaves likedByUser unchanged, so a dislike never
     * leads to the rating dialog on back.
     */
    private void onDislikeClicked(View view)
    {
        if (loadLikeState() == -1) {

            tintLikeButtons(0);

            saveLikeState(0);
        }
    }

    /**
     * The undo icon and its label (onRetryClicked) both route to notification.onTapped; the
     * fragment keeps no state of its own for undo.
     */
    private void onUndoClicked(View view)
    {
        notification.onTapped();
    }

    private void onRetryClicked(View view)
    {
        notification.onTapped();
    }

    /**
     * Same path as the primary action button; it marks actionTaken so that updateRatingFlag
     * suppresses the rating prompt.
     */
    private void onLinkAllowClicked(View view)
    {
        actionTaken = true;
        notification.onActionClicked(true, view);
    }

    /**
     * The tag stores whether the text is currently collapsed, and bindTopToggle sets it to true.
     * Example: the first tap reads true, rebinds the full text and stores false; the label then
     * gets show = true and offers the less string with an up arrow; a second tap reverses both.
     */
    private void onToggleDescription(TextView description, boolean top, View view)
    {
        // Unboxing needs the tag to be set; bindTopToggle sets it before it attaches this
        // listener.
        boolean show = (Boolean) description.getTag();

        if (show) {
            bindSpannedText(top, false);
            description.setTag(false);
        }
        else {
            bindSpannedText(top, true);
            description.setTag(true);
        }

        bindDescriptionVisibility(description, !(Boolean) description.getTag(), top);
    }

    /**
     * Same collapse and expand cycle as onToggleDescription for the items text, with the label
     * drawn by bindToggleLabel, which depends on isPinned.
     */
    private void onToggleWhitelistDescription(TextView description, View view)
    {
        boolean show = (Boolean) description.getTag();

        if (show) {
            bindWhitelistText(false);
            description.setTag(false);
        }
        else {
            bindWhitelistText(true);
            description.setTag(true);
        }

        bindToggleLabel(description, !(Boolean) description.getTag());
    }

    /**
     * Same cycle for the hint text in the bottom section.
     */
    private void onToggleDetailsDescription(TextView description, View view)
    {
        boolean show = (Boolean) description.getTag();

        if (show) {
            bindDetailsText(false);
            description.setTag(false);
        }
        else {
            bindDetailsText(true);
            description.setTag(true);
        }

        bindToggleLabel(description, !(Boolean) description.getTag());
    }

    /**
     * Forwards the tap on the rating layout's footer button to the notification; actionTaken is
     * not set here.
     */
    private void onRatingAnswerClicked(View view)
    {
        notification.onButtonClicked(view);
    }

    /**
     * actionTaken is set before forwarding, so leaving the screen after any action suppresses the
     * rating prompt.
     */
    private void onPrimaryActionClicked(View view)
    {
        actionTaken = true;
        notification.onActionClicked(true, view);
    }

    private void onSecondaryActionClicked(View view)
    {
        actionTaken = true;
        notification.onActionClicked(false, view);
    }

    /**
     * Skipped when detached because getResources requires an attached fragment.
     */
    private void tintIcon(ImageView icon)
    {
        if (isAdded()) {
            ViewCompat.setBackground(icon, ResourcesCompat.getDrawable(getResources(), R.drawable.link_warning, null));
        }
    }

    /**
     * Shows the more or less label only for pinned notifications. A show value of true means the
     * full text is on screen, so the label offers the less string with an up arrow.
     */
    private void bindToggleLabel(TextView description, boolean show)
    {
        if (description == null) return;

        if (notification.isPinned()) {
            description.setVisibility(View.VISIBLE);

            if (show) {
                description.setText(getString(R.string.assets_less));
                description.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
            }
            else {
                description.setText(getString(R.string.assets_more));
                description.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            }
        }
        else {
            description.setVisibility(View.GONE);
        }
    }

    /**
     * main selects which flag decides the toggle: hasMultipleItems for the main section and
     * isExpandable for the second one.
     */
    private void bindDescriptionVisibility(TextView description, boolean show, boolean main)
    {
        // Returns early when detached because getString needs the fragment's context.
        if (description == null || !isAdded()) return;

        if (main) {
            if (notification.hasMultipleItems()) {
                description.setVisibility(View.VISIBLE);

                if (show) {
                    description.setText(getString(R.string.assets_less));
                    description.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                }
                else {
                    description.setText(getString(R.string.assets_more));
                    description.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                }
            }
            else {
                description.setVisibility(View.GONE);
            }
        }
        else {
            if (notification.isExpandable()) {
                description.setVisibility(View.VISIBLE);

                if (show) {
                    description.setText(getString(R.string.assets_less));
                    description.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                }
                else {
                    description.setText(getString(R.string.assets_more));
                    description.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                }
            }
            else {
                description.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the state for the current notification id in a JSON array of objects with id and
     * state fields, where 1 means like and 0 means dislike. An existing entry is overwritten in
     * place, otherwise a new entry is appended. Nothing is stored for a notification without an
     * id.
     */
    private void saveLikeState(int status)
    {
        if (notification == null || TextUtils.isEmpty(notification.getNotifId())) {
            return;
        }

        JSONArray array;

        // Same key that loadLikeState reads; both methods parse the whole array on every call.
        String data = PrefsStore.getInstance().getString("prefs.notifications.like.states");

        try {
            if (!TextUtils.isEmpty(data)) {
                array = new JSONArray(data);

                String id;
                for (int i = 0; i < array.length(); i++) {

                    JSONObject jStatus = array.optJSONObject(i);

                    if (jStatus == null) continue;

                    id = jStatus.optString("id");

                    // An existing entry is updated in place and sends the analytics event. A
                    // first-time entry is appended below and also tracked.
                    if (!TextUtils.isEmpty(id) && id.equals(notification.getNotifId())) {
                        jStatus.put("state", status);
                        PrefsStore.getInstance().putString("prefs.notifications.like.states", array.toString());

                        // track like state
                        trackLikeState(status == 1);

                        return;
                    }
                }
            }
            else {
                array = new JSONArray();
            }
        } catch (JSONException e) {
            // A stored string that is not valid JSON is discarded: the array restarts empty, so
            // the write below keeps only this notification's entry.
            array = new JSONArray();
        }

        JSONObject jStatus = new JSONObject();

        try {
            jStatus.putOpt("id", notification.getNotifId());
            jStatus.putOpt("state", status);

            array.put(jStatus);

            PrefsStore.getInstance().putString("prefs.notifications.like.states", array.toString());

            // track like state
            trackLikeState(status == 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a like or dislike action with the notification's subtype and type; nothing is sent
     * when either of them is empty.
     */
    private void trackLikeState(boolean likePressed) {
        final String action_name = (likePressed) ? "NotificationDetailsLike" :
                "NotificationDetailsDislike";

        if (notification == null
                || TextUtils.isEmpty(notification.getSubtype())
                || TextUtils.isEmpty(notification.getNotificationType())) {
            return;
        }

        AdobeAnalytics.trackActionWithValue(action_name, notification.getSubtype(),
                notification.getNotificationType(), "app:central:notifications");
    }

    /**
     * Returns true only when the text can be expanded and collapsed, that is when content is
     * present and contains no newline. top selects the list text and the first description view,
     * otherwise the detail text and the second view; less limits the view to two lines.
     */
    private boolean bindSpannedText(boolean top, boolean less)
    {
        if (notification == null) return false;

        SpannableString content;

        if (top) {
            content = notification.getSpannableList(less);
        }
        else {
            content = notification.getSpannableDetail(less);
        }

        TextView text = (TextView) findChildView(top ? R.id.notifications_details_link_desc_text: R.id.notifications_details_link_desc2_text);
        // The text is set before the checks so that the newline test sees exactly what is
        // displayed; with null content the view shows an empty string and is then hidden below.
        text.setText(content);

        // in case of notification list where string contains new line character show it always
        // and do not enable the expand/collapse functionality
        if (text.getText().toString().contains("\n")) {
            text.setVisibility(View.VISIBLE);
            return false;
        }

        if (less) {
            text.setMaxLines(2);
        }
        else {
            text.setMaxLines(Integer.MAX_VALUE);
        }

        if (content == null) {
            text.setVisibility(View.GONE);
            return false;
        }
        else {
            text.setVisibility(View.VISIBLE);
        }

        return true;
    }

    /**
     * Works like bindSpannedText for the items text but has no newline rule; it returns true
     * whenever content exists, which makes the middle section expandable.
     */
    private boolean bindWhitelistText(boolean less)
    {
        if (notification == null) return false;

        SpannableString content = notification.getSpannableItems(less);

        TextView text = (TextView) findChildView(R.id.notifications_details_link_desc3_text);

        if (less) {
            text.setMaxLines(2);
        }
        else {
            text.setMaxLines(Integer.MAX_VALUE);
        }

        if (content == null) {
            text.setVisibility(View.GONE);

            return false;
        }
        else {
            text.setVisibility(View.VISIBLE);
        }

        text.setText(content);

        return true;
    }

    /**
     * Same as bindWhitelistText, but for the hint text in the bottom section.
     */
    private boolean bindDetailsText(boolean less)
    {
        if (notification == null) return false;

        SpannableString content = notification.getSpannableHint(less);

        TextView text = (TextView) findChildView(R.id.notifications_details_link_desc4_text);

        if (less) {
            text.setMaxLines(2);
        }
        else {
            text.setMaxLines(Integer.MAX_VALUE);
        }

        if (content == null) {
            text.setVisibility(View.GONE);

            return false;
        }
        else {
            text.setVisibility(View.VISIBLE);
        }

        text.setText(content);

        return true;
    }

    /**
     * top picks the footer text for the first section and the summary for the second; null content
     * hides the matching view.
     */
    private void bindActionText(boolean top)
    {
        if (notification == null) return;

        SpannableString action;

        if (top) {
            action = notification.getSpannableFooter();
        }
        else {
            action = notification.getSpannableSummary();
        }

        TextView text = (TextView) findChildView(top ? R.id.notifications_details_footer_text : R.id.notifications_details_footer2_text);

        if (action == null) {
            text.setVisibility(View.GONE);

            return;
        }

        text.setVisibility(View.VISIBLE);
        text.setText(action);
    }

    /**
     * Action text under the middle section, bound together with it in bindBottomToggle.
     */
    private void bindSecondaryText()
    {
        if (notification == null) return;

        SpannableString action = notification.getSpannableAction();

        TextView text = (TextView) findChildView(R.id.notifications_details_footer4_text);

        if (action == null) {
            text.setVisibility(View.GONE);

            return;
        }

        text.setVisibility(View.VISIBLE);
        text.setText(action);
    }

    /**
     * Body text under the bottom section, bound together with it in bindSideToggle.
     */
    private void bindFooterText()
    {
        if (notification == null) return;

        SpannableString action = notification.getSpannableBody();

        TextView text = (TextView) findChildView(R.id.notifications_details_footer3_text);

        if (action == null) {
            text.setVisibility(View.GONE);

            return;
        }

        text.setVisibility(View.VISIBLE);
        text.setText(action);
    }

    /**
     * Returns whether a note exists; the link movement method lets spans in the note receive taps.
     * The icon row appears only when the notification reports a non-zero icon resource, and the
     * warning background is applied only while the fragment is attached.
     */
    private boolean bindLinkText()
    {
        if (notification == null) return false;

        SpannableString more_info = notification.getSpannableNote();

        TextView text = (TextView) findChildView(R.id.notifications_details_link_text);

        if (more_info == null) {
            text.setVisibility(View.GONE);

            return false;
        }

        text.setVisibility(View.VISIBLE);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(more_info);

        View icon = findChildView(R.id.notifications_details_link_icon);

        if (notification.getIconRes() != 0) {
            icon.setVisibility(View.VISIBLE);

            if (isAdded()) {
                ImageView warning = (ImageView) findChildView(R.id.notifications_details_link_warning);
                ViewCompat.setBackground(warning, ResourcesCompat.getDrawable(getResources(), R.drawable.link_warning, null));
            }
        }
        else {
            icon.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * Shows getExtra as the link section's title and returns false when it is empty; together with
     * bindLinkText this decides whether the section is shown.
     */
    private boolean bindTitleText()
    {
        if (notification == null) return false;

        String device = notification.getExtra();

        TextView text = (TextView) findChildView(R.id.notifications_details_link_title);

        if (!TextUtils.isEmpty(device)) {
            text.setVisibility(View.VISIBLE);
            text.setText(device);
        }
        else {
            text.setVisibility(View.GONE);

            return false;
        }

        return true;
    }

    /**
     * A null state key hides the whole priority row. The key is_safe is replaced with a localized
     * label, and any other key is shown as it is. The priority icon and light text color are
     * applied only for a non-zero icon resource.
     */
    private void bindSourceText()
    {
        if (notification == null || !isAdded()) return;

        String source = notification.getStateKey();
        int res = notification.getPriority();

        if (source == null) {
            findChildView(R.id.notifications_details_priority_layout).setVisibility(View.GONE);

            return;
        }

        findChildView(R.id.notifications_details_priority_layout).setVisibility(View.VISIBLE);

        if (source.equals("is_safe")) {
            source = getString(R.string.assets_safe);
        }

        if (res != 0 && mainActivity != null) {
            ((ImageView) findChildView(R.id.notifications_details_priority_icon)).setImageResource(res);
            ((TextView) findChildView(R.id.notifications_details_priority_text)).setTextColor(ContextCompat.getColor(mainActivity, R.color.text_light));
        }

        ((TextView) findChildView(R.id.notifications_details_priority_text)).setText(source);
    }

    private void bindDateText()
    {
        if (notification == null) return;

        long timestamp = notification.getTimestamp();

        TextView text = (TextView) findChildView(R.id.notifications_details_timestamp);

        text.setText(TimeUtils.formatDateTime(timestamp));
    }

    /**
     * The contact row appears only when the title span is non-empty; the movement method makes
     * links inside it tappable.
     */
    private void bindContactText()
    {
        if (notification == null) return;

        String from = getString(R.string.description_from);
        SpannableString device = notification.getSpannableTitle();

        View container = findChildView(R.id.notifications_details_contact_layout);

        if (!TextUtils.isEmpty(device)) {
            TextView from_text = (TextView) findChildView(R.id.notifications_details_contact_text);
            TextView device_text = (TextView) findChildView(R.id.notifications_details_contact_value);
            container.setVisibility(View.VISIBLE);

            from_text.setText(from);
            device_text.setText(device);
            device_text.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else {
            container.setVisibility(View.GONE);
        }
    }

    private void bindSubtitleText()
    {
        if (notification == null) return;

        String text = notification.getTitle();

        TextView name = (TextView) findChildView(R.id.notifications_details_subtitle);

        if (!TextUtils.isEmpty(text)) {
            name.setVisibility(View.VISIBLE);
            name.setText(text);
        }
        else {
            name.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the scan-style action inside the action layout. When the link is not whitelisted, an
     * underlined label taken from titleRes leads to onLinkAllowClicked. When it is whitelisted,
     * the title switches to the in-list text and the undo icon and label take over.
     */
    private void bindScanAction(TextView title, ImageView icon, TextView action, int titleRes)
    {
        icon.setVisibility(View.VISIBLE);

        ImageView undo = (ImageView) findChildView(R.id.notifications_details_undo_icon);
        TextView undo_text = (TextView) findChildView(R.id.notifications_details_undo_text);
        undo.setVisibility(View.GONE);

        tintIcon(icon);

        if (!linkWhitelisted) {
            action.setVisibility(View.VISIBLE);
            undo.setVisibility(View.GONE);
            undo_text.setVisibility(View.GONE);

            SpannableString label = new SpannableString(getString(titleRes));
            UnderlineSpan span = new UnderlineSpan();
            label.setSpan(span, 0, label.length(), 0);
            action.setText(label);

            action.setOnClickListener(this::onLinkAllowClicked);
        }
        else {
            title.setText(getString(R.string.notif_link_in_list_title));

            undo.setVisibility(View.VISIBLE);
            undo_text.setVisibility(View.VISIBLE);
            action.setVisibility(View.GONE);

            // Adds the underline flag while keeping the paint flags the view already has.
            undo_text.setPaintFlags(undo_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            undo.setOnClickListener(this::onUndoClicked);
            undo_text.setOnClickListener(this::onRetryClicked);
        }
    }

    /**
     * Precondition: notification is an ApplicationUpdateBox and ruleSet has at least one app. The
     * only callers are in onResume() inside the instanceof check, and get(0) on an empty app list would
     * throw.
     */
    private void bindRatingPolicy()
    {
        // The cast assumes that the app list holds DeviceApp items.
        DeviceApp device = (DeviceApp) ruleSet.getApps().get(0);

        if (device != null) {
            Button button = (Button) findChildView(R.id.notifications_details_positive_button);

            ApplicationUpdateBox update = (ApplicationUpdateBox) notification;

            // The positive button is enabled only when the installed version of the first app
            // is older than the latest version (or unreadable).
            button.setEnabled(update.isInvalidOrOlderVersion(device.getInstalledVersion()));
        }
    }

    /**
     * Looks up the device by the notification's device id and shows its name and icon in the logo
     * views.
     */
    private void bindLogo()
    {
        if (notification == null) return;

        String device = notification.getDeviceId();
        TextView text = (TextView) findChildView(R.id.notifications_details_logo_text);
        ImageView logo = (ImageView) findChildView(R.id.notifications_details_logo_icon);

        showDeviceLogo(text, logo, device);
    }

    /**
     * The device's name and type icon; an unknown device leaves both views as they are.
     */
    private static void showDeviceLogo(TextView text, ImageView logo, String deviceId)
    {
        DeviceItem device = DeviceManagerV2.findDeviceById(deviceId);
        if (device == null) return;

        text.setText(device.getName());
        DeviceIconMapper.applyIcon(logo, 1, device.getIcon());
    }

    /**
     * Binds the two description sections first, then the middle and bottom sections; each one sets
     * its own tag and click listener.
     */
    private void bindToggleSections()
    {
        bindTopToggle(true);
        bindTopToggle(false);

        bindBottomToggle();

        bindSideToggle();
    }

    /**
     * main selects the first or second top section. The text starts collapsed (less = true) with
     * tag true, and the section and its tap listener appear only when bindSpannedText reports that
     * the text can toggle.
     */
    private void bindTopToggle(boolean main)
    {
        if (notification != null) {
            boolean showMore = bindSpannedText(main, true);

            bindActionText(main);

            findChildView(main ? R.id.notifications_details_top_layout: R.id.notifications_details_top_layout2)
                .setVisibility(showMore ? View.VISIBLE: View.GONE);

            TextView text = (TextView) findChildView(main ? R.id.notifications_details_top_desc_text: R.id.notifications_details_top_desc_text2);

            // The initial label uses show = false to match the collapsed text, so it reads more
            // with a down arrow.
            bindDescriptionVisibility(text, false, main);

            View layout = findChildView(main ? R.id.notifications_details_top_content_layout: R.id.notifications_details_top_content_layout2);

            // Tag true records the collapsed state that onToggleDescription reads on the first
            // tap.
            text.setTag(true);

            if (showMore) {
                layout.setOnClickListener(view -> onToggleDescription(text, main, view));
            }
        }
    }

    /**
     * Middle section: items text, action text and a toggle label shown only for pinned
     * notifications, following the same pattern as bindTopToggle.
     */
    private void bindBottomToggle()
    {
        if (notification != null) {
            boolean showMore = bindWhitelistText(true);

            bindSecondaryText();

            findChildView(R.id.notifications_details_middle_layout)
                    .setVisibility(showMore ? View.VISIBLE: View.GONE);

            TextView text = (TextView) findChildView(R.id.notifications_details_middle_desc_text);

            bindToggleLabel(text, false);

            View layout = findChildView(R.id.notifications_details_middle_content_layout);

            text.setTag(true);

            if (showMore) {
                layout.setOnClickListener(view -> onToggleWhitelistDescription(text, view));
            }
        }
    }

    /**
     * Bottom section: hint text, body text and a toggle label shown only for pinned notifications.
     */
    private void bindSideToggle()
    {
        if (notification != null) {
            boolean showMore = bindDetailsText(true);

            bindFooterText();

            findChildView(R.id.notifications_details_bottom_layout)
                    .setVisibility(showMore ? View.VISIBLE: View.GONE);

            TextView text = (TextView) findChildView(R.id.notifications_details_bottom_desc_text);

            bindToggleLabel(text, false);

            View layout = findChildView(R.id.notifications_details_bottom_content_layout);

            text.setTag(true);

            if (showMore) {
                layout.setOnClickListener(view -> onToggleDetailsDescription(text, view));
            }
        }
    }

    /**
     * Both binds run before the check so that each one hides its own view; the section is hidden
     * only when neither a title nor a note exists.
     */
    private void bindLinkSection()
    {
        boolean title = bindTitleText();
        boolean link = bindLinkText();

        findChildView(R.id.notifications_details_link_layout).setVisibility((!title && !link) ? View.GONE :
                View.VISIBLE);
    }

    /**
     * Requires a non-null notification, and loadNotification calls it only then. The rating layout
     * is handled first, apart from the action permissions, and the action layout is hidden when
     * neither action is permitted. getSecondaryColor and getPrimaryColor serve as string resource
     * ids: the first for the action title, with -1 meaning none, the second as the scan label.
     */
    private void bindActions()
    {
        boolean primary = notification.isPermitted(true);
        boolean secondary = notification.isPermitted(false);

        if (notification.isActionable()) {
            // show the rating layout and its button
            findChildView(R.id.notifications_details_rating_layout).setVisibility(View.VISIBLE);

            Button positive = (Button) findChildView(R.id.notifications_details_footer_button);
            positive.setOnClickListener(this::onRatingAnswerClicked);
        }

        View layout = findChildView(R.id.notifications_details_action_layout);
        ImageView icon = (ImageView) findChildView(R.id.notifications_details_action_bug);
        View line = findChildView(R.id.notifications_details_line);

        if (!primary && !secondary) {
            layout.setVisibility(View.GONE);

            return;
        }

        layout.setVisibility(View.VISIBLE);

        TextView title = (TextView) findChildView(R.id.notifications_details_action_text);

        int rId = notification.getSecondaryColor();
        int image = notification.getPrimaryColor();

        if (rId != -1) {
            title.setVisibility(View.VISIBLE);
            title.setText(rId);
        }
        else {
            title.setVisibility(View.GONE);
        }

        TextView action = (TextView) findChildView(R.id.notifications_details_action_link);
        Button positive = (Button) findChildView(R.id.notifications_details_positive_button);

        if (primary) {
            int code = notification.getActionCode(true);

            // This action code selects the scan-style action instead of the primary button. It
            // needs a non-zero label and content that resolveAction returned through onError,
            // otherwise the title is hidden.
            if (code == 9999999) {
                if (image != 0) {
                    if (contentLoaded && isAdded()) {
                        bindScanAction(title, icon, action, image);
                    }
                    else {
                        title.setVisibility(View.GONE);
                    }
                }
            }
            else {
                line.setVisibility(View.VISIBLE);

                positive.setVisibility(View.VISIBLE);
                // The action code doubles as the string resource for the button label.
                positive.setText(notification.getActionCode(true));

                positive.setOnClickListener(this::onPrimaryActionClicked);
            }
        }
        else {
            positive.setVisibility(View.GONE);
        }

        Button negative = (Button) findChildView(R.id.notifications_details_negative_button);

        // The negative button follows the same rule with the secondary action code, independent of
        // the primary branch.
        if (secondary) {
            negative.setVisibility(View.VISIBLE);
            negative.setText(notification.getActionCode(false));

            negative.setOnClickListener(this::onSecondaryActionClicked);
        }
        else {
            negative.setVisibility(View.GONE);
        }
    }

    /**
     * Header binds run only while attached, because bindSourceText and bindContactText call
     * getString.
     */
    private void bindContent()
    {
        if (isAdded()) {
            bindSubtitleText();

            bindSourceText();

            bindLogo();

            bindDateText();

            bindContactText();
        }
    }

    /**
     * Returns 1 for like and 0 for dislike. It returns -1 when nothing is stored, when the
     * notification has no id, when the fragment is detached or when the stored JSON fails to
     * parse. The first entry with a matching id wins.
     */
    private int loadLikeState()
    {
        if (notification == null
                || TextUtils.isEmpty(notification.getNotifId())
                || !isAdded()) {
            return -1;
        }

        JSONArray array;

        String data = PrefsStore.getInstance().getString("prefs.notifications.like.states");

        try {
            if (!TextUtils.isEmpty(data)) {
                array = new JSONArray(data);

                String id;
                for (int i = 0; i < array.length(); i++) {

                    JSONObject jStatus = array.optJSONObject(i);

                    if (jStatus == null) continue;

                    id = jStatus.optString("id");

                    if (!TextUtils.isEmpty(id) && id.equals(notification.getNotifId())) {
                        // optInt returns 0 when the state is missing or not a number, and that
                        // reads as a dislike.
                        return jStatus.optInt("state");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Resets both icons to grey and then colors only the chosen one, so -1 leaves both grey. Does
     * nothing without mainActivity.
     */
    private void tintLikeButtons(int state)
    {
        if (mainActivity != null) {
            ImageView like = (ImageView) findChildView(R.id.notifications_details_like_icon);
            ImageView dislike = (ImageView) findChildView(R.id.notifications_details_dislike_icon);

            like.setColorFilter(ContextCompat.getColor(mainActivity, R.color.grey));
            dislike.setColorFilter(ContextCompat.getColor(mainActivity, R.color.grey));

            if (state == 1) {
                like.setColorFilter(ContextCompat.getColor(mainActivity, R.color.primary_green));
            }
            else if (state == 0) {
                dislike.setColorFilter(ContextCompat.getColor(mainActivity, R.color.primary_green));
            }
        }
    }

    /**
     * Refuses while a clear is in flight, when the notification has no id or when the fragment is
     * detached; the cancel button only dismisses the dialog.
     */
    private void showDeleteDialog()
    {
        if (mainActivity == null || notification == null || TextUtils.isEmpty(notification.getNotifId())
                || deleteDialogShown || !isAdded()) {
            return;
        }

        DialogInterface.OnClickListener ok_click = (dialog, which) -> onDeleteConfirmed(dialog, which);

        new androidx.appcompat.app.AlertDialog.Builder(mainActivity, 2132082706).setTitle(R.string.notifications_delete_single_desc)
                .setPositiveButton(R.string.assets_ok, ok_click).setNegativeButton(R.string.assets_cancel, null).create().show();
    }

    /**
     * Marks the request as in flight before sending the clear; loadListener clears the flag and
     * hides the overlay when the request returns.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which)
    {
        if (mainActivity == null) return;

        mainActivity.getStatusManager().applyWorkType(1, false);

        deleteDialogShown = true;

        NotificationsApi.clear(mainActivity, notification.getNotifId(), loadListener);
    }

    /**
     * Prefers the full JSON in open_notification. When that is absent, invalid or yields null, it
     * looks up notification_id in the feed. Without arguments the field keeps its previous value.
     */
    private void loadNotificationFromArgs()
    {
        Bundle args = getArguments();
        if (args != null) {
            final String resolve = args.getString("open_notification");

            if (!TextUtils.isEmpty(resolve)) {
                try {
                    notification = NotificationFactory.createNotification(new JSONObject(resolve));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (notification == null) {
                String notify_id = getArguments().getString("notification_id");
                if (notify_id != null) {
                    notification = NotificationFeed.findNotification(notify_id);
                }
                else {
                    notification = null;
                }
            }
        }
    }

    /**
     * Dismissable notifications are resolved asynchronously before binding, and others bind at
     * once. Both callback paths run the same four binds in the same order as the direct path.
     * bindActions comes last because it reads contentLoaded and linkWhitelisted, which are set
     * just before it.
     */
    private void loadNotification()
    {
        if (notification != null) {
            View frame = findChildView(R.id.notifications_details_layout);

            if (notification.isDismissable()) {
                notification.resolveAction(new Notification.ErrorCallback() {
                    @Override
                    public void onDone() {
                        contentLoaded = false;

                        bindContent();
                        bindLinkSection();
                        bindToggleSections();
                        bindActions();

                        // The frame becomes visible only after all binds have run.
                        frame.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(String message) {
                        if (mainActivity != null) {
                            mainActivity.getStatusManager().showOverlay(false);
                        }

                        // Set before binding so that bindActions can draw the scan action. Only
                        // the two known messages change linkWhitelisted; any other message leaves
                        // it as it was.
                        contentLoaded = true;

                        if (!TextUtils.isEmpty(message)) {
                            if (message.equals("link_in_whitelist")) {
                                linkWhitelisted = true;
                            }
                            else if (message.equals("link_not_in_whitelist")) {
                                linkWhitelisted = false;
                            }
                        }

                        bindContent();
                        bindLinkSection();
                        bindToggleSections();
                        bindActions();

                        frame.setVisibility(View.VISIBLE);
                    }
                });
            }
            else {
                // Hides the overlay directly because no asynchronous step follows.
                if (mainActivity != null) {
                    mainActivity.getStatusManager().showOverlay(false);
                }

                bindContent();
                bindLinkSection();
                bindToggleSections();
                bindActions();

                frame.setVisibility(View.VISIBLE);
            }
        }

        // Runs right away, even while binding waits for resolveAction, and also when no
        // notification was found, in which case both icons end up grey.
        tintLikeButtons(loadLikeState());
    }

    /**
     * Checks the scenarios in a fixed priority order and records an analytics action for the first
     * one that matches; the default title records nothing. Example: needsScanning false, a threat
     * count of 2 and a new-device count of 5 give the general rating title with the
     * blocked-threats event.
     */
    public static int getRatingScenarioTitle (boolean needsScanning) {
        int scenarioId;
        PrefsStore prefs = PrefsStore.getInstance();

        if (needsScanning) {
            scenarioId = R.string.rating_question_title_guest_network;
            AdobeAnalytics.trackAction("RatingFlowQuestionGuestNetworkCreatedScenario", "app:central:notifications");
        } else if (hasThreatReads(prefs)) {
            scenarioId = R.string.rating_question_title;
            AdobeAnalytics.trackAction("RatingFlowQuestionBlockedThreatsScenario", "app:central:notifications");
        } else if (hasVaReads(prefs)) {
            scenarioId = R.string.rating_question_title;
            AdobeAnalytics.trackAction("RatingFlowQuestionDeviceScannedScenario", "app:central:notifications");
        } else if (hasNewDeviceReads(prefs)) {
            scenarioId = R.string.rating_question_title_new_device;
            AdobeAnalytics.trackAction("RatingFlowQuestionNewDeviceScenario", "app:central:notifications");
        } else {
            scenarioId = R.string.rating_question_title_default;
        }

        return scenarioId;
    }

    /**
     * Looks only at the first online device id. Example: getCreated 7 with MIN_DEVICE_AGE 7 passes
     * and 6 fails; no online devices or an unknown id gives false.
     */
    public static boolean hasRecentAppVersion () {
        List<String> onlineDeviceIds = DeviceManagerV2.getOnlineDeviceIds();

        if(!onlineDeviceIds.isEmpty()) {
            String onlineDeviceId = onlineDeviceIds.get(0);
            DeviceItem current = DeviceManagerV2.findDeviceById(onlineDeviceId);

            return current != null && current.getCreated() >= MIN_DEVICE_AGE;
        } else {
            return false;
        }
    }

    /**
     * A count of 2 or more qualifies; 0, the default when the key is unset, or 1 does not.
     */
    private static boolean hasThreatReads(PrefsStore prefs) {
        return prefs.getInt("prefs.notif.threat.read.count", 0) > 1;
    }

    private static boolean hasNewDeviceReads(PrefsStore prefs) {
        return prefs.getInt("prefs.notif.new.device.v2.read.count", 0) > 1;
    }

    private static boolean hasVaReads(PrefsStore prefs) {
        return prefs.getInt("prefs.notif.va.read.count", 0) > 1;
    }

    /**
     * Sets the static flag that NotificationsFragment reads; the checks run in order and the first
     * failure clears it. The flag is cleared when the prompt is disabled or an action was taken.
     * Otherwise it needs at least one read count above 1, a recent device and no stored rated
     * flag.
     */
    private void updateRatingFlag() {
        if (!isRatingPromptEnabled()) {
            NotificationsFragment.showRatingOnResume = false;
            return;
        }

        if (actionTaken) {
            NotificationsFragment.showRatingOnResume = false;

            return;
        }

        final PrefsStore prefs = PrefsStore.getInstance();

        if ((hasThreatReads(prefs)
                || hasNewDeviceReads(prefs)
                || hasVaReads(prefs))
                && hasRecentAppVersion()
                && !prefs.getBooleanWithDefault("prefs.rated.on.amazon", false)) {
            NotificationsFragment.showRatingOnResume = true;
        } else {
            NotificationsFragment.showRatingOnResume = false;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_notification_details;
    }

    /**
     * Updates the flag only for box secure edition subscriptions, then shows the rating dialog if
     * the user liked this notification, and only then falls through to the normal back handling.
     */
    @Override
    public boolean handleBackPress() {
        if (SubscriptionManager.hasBoxSecureEdition()) {
            updateRatingFlag();
        }

        // ask for a rating if the user liked the notification
        if (likedByUser) {
            RatingDialog ratingDialog = new RatingDialog(getParentFragmentManager());
            ratingDialog.showRatingIfNeeded();
        }

        return super.handleBackPress();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        Logger.logInfo(logTag, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        pageTitle = " ";
        mainActivity.getStatusManager().applyWorkType(2, false);

        // Arguments must be read before loadNotification, which binds from the field; the like and
        // dislike listeners read stored state only when they are tapped.
        loadNotificationFromArgs();

        View action = findChildView(R.id.notifications_details_like_layout);
        View action2 = findChildView(R.id.notifications_details_dislike_layout);

        action.setOnClickListener(this::onLikeClicked);
        action2.setOnClickListener(this::onDislikeClicked);

        loadNotification();

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_notification_details, menu);
    }

    /**
     * Required by the listener interface; this screen does nothing when an item is added.
     */
    @Override
    public void onItemAdded(NetUtils.ResponseError error) {

    }

    /**
     * action_info only shows a hint message, while action_clear opens the delete confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_info){

            if(mainActivity != null) {
                mainActivity.showMessageRes(R.string.notifications_delete_single_toast);
            }

            return true;
        }

        if (id == R.id.action_clear) {
            showDeleteDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Detaches the listeners that onResume() attaches, so callbacks stop reaching this fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (notification instanceof ApplicationUpdateBox) {
            ((ApplicationUpdateBox) notification).setListener2(null);
        }
        if (notification != null) {
            notification.setListener(null);
        }
    }

    /**
     * Removes all views from the container after the base class has handled it.
     */
    @Override
    public void hideExtension(ViewGroup container) {
        super.hideExtension(container);
        container.removeAllViews();
    }

    /**
     * resumed is reset first so that delete results refresh the menu again. For an update
     * notification, bindRatingPolicy runs only once a network-equipment device is known, and later
     * resumes reuse the cached ruleSet.
     */
    @Override
    public void onResume() {
        super.onResume();

        resumed = false;

        if (mainActivity != null) {
            mainActivity.resetToolbar();
            mainActivity.setToolbarVisible(false);
        }

        if (notification instanceof ApplicationUpdateBox) {
            ((ApplicationUpdateBox) notification).setListener2(this);

            if (ruleSet != null) {
                bindRatingPolicy();
            }
            else {
                // A device that is not network equipment leaves ruleSet null, so the lookup
                // repeats on the next resume.
                DeviceItem edge = DeviceManagerV2.findDeviceById(getDeviceId2());

                if (edge != null && edge.isNetworkEquipment()) {
                    ruleSet = edge;

                    bindRatingPolicy();
                }
            }
        }

        if (notification != null) {
            notification.setListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        resumed = true;

        super.onSaveInstanceState(savedState);
    }

    @Override
    public void onRefresh() {
        // Refreshes the options menu only when both the activity reference and the host activity
        // exist.
        if (mainActivity != null && getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }


    /**
     * Each load callback rebinds the whole screen through loadNotification, including the like
     * tint.
     */
    @Override
    public void onLoaded(NetUtils.ResponseError error) {
        loadNotification();
    }


    @Override
    public void onUpdateFinished(NetUtils.ResponseError error) {
        // Only successful updates of an update notification refresh the options menu; any error,
        // or any other notification type, is ignored.
        if (!(notification instanceof ApplicationUpdateBox) || error != null) return;

        if (mainActivity != null && getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }
}
