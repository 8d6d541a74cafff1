/*
 * Maps each SupportType to its topic title string and opens the two support sites through
 * DialogHelper, taking their URLs from string resources read from the activity.
 */
package app.support.data;

import app.binding.CardViewBinding;
import app.binding.CompactCardBinding;
import app.common2.DialogHelper;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

/**
 * The title of each support topic, and the two support links shown under the topics.
 */
public final class SupportItemResources {
    private SupportItemResources() {
    }

    public static int getTextRes(SupportType type) {
        // A null type throws here, as switching on a null enum does.
        switch (type) {
            case TRY_BD:
                return R.string.support_topic_try;
            case ACTIVATE_SUBSCRIPTION:
                return R.string.support_topic_activate_subscription;
            case ACTIVATION_CODE:
                return R.string.support_topic_activation_code;
            case SUBSCRIPTION_INFO:
                return R.string.support_topic_subscription_info;
            case MOVE_DEVICE_SUBSCRIPTION:
                return R.string.support_topic_move_device;
            case REMOVE_DEVICE:
                return R.string.support_topic_remove_device;
            // Covers REQ_INTERNET_CONN and any constant added to SupportType without its own case,
            // which then shows the internet-connection title.
            default:
                return R.string.support_topic_internet_connection;
        }
    }

    public static void openAskCommunity(CompactCardBinding card, MainActivity activity) {
        // Because the URL is a resource, it can be given per locale or configuration like any
        // other string.
        DialogHelper.openUrl(activity.getString(R.string.support_community_site), activity, true);
    }

    public static void openContactSupport(CardViewBinding card, MainActivity activity) {
        DialogHelper.openUrl(activity.getString(R.string.support_site), activity, true);
    }
}
