/*
 * Notification for referral rewards not aimed at a guest user. The constructor reads the maximum
 * and actual usage counts and the reward duration, which arrives in seconds and is kept as whole
 * 30-day months. getUsageText chooses among three messages from these values, and the note wraps
 * that text.
 */
package notifications;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Notification used to inform users of the usage of the referral program
 * produced by themselves and the reward awarded for that
 */
public final class ReferralRewardNotification extends Notification {

    //data section
    private int maxUsages;
    private int actualUsages;
    private long rewardMonths;

    public static final ReferralRewardNotificationCompanion COMPANION = new ReferralRewardNotificationCompanion();

    public ReferralRewardNotification(@NotNull JSONObject json) {
        super(json);

        JSONObject data = NotificationFactory.extractDataJson(json);
        maxUsages = data.optInt("max_usages");
        actualUsages = data.optInt("actual_usages");
        // Seconds are truncated to whole days, then to whole 30-day blocks. Example: 5184000
        // seconds is 60 days, giving 2; 2591999 seconds is 29 days, giving 0.
        rewardMonths = TimeUnit.SECONDS.toDays(data.optLong("reward")) / 30;
    }

    @Override
    public String getDescription() {
        return super.getUserText();
    }

    public CharSequence getUsageText() {
        Context context = GlobalApp.getAppContext();

        // Exactly one use shows the remaining count. From 2 up to maxUsages - 1 uses, a plural of
        // the remaining count is shown. Anything else, including 0, negatives or maxUsages and
        // above, shows the reward in months. Example: max 5 with actual 3 gives the plural for 2
        // remaining; actual 5 gives the months message.
        if (actualUsages == 1) {
            return context.getString(R.string.reward_usage_last, (maxUsages - actualUsages));
        } else if (2 <= actualUsages && actualUsages < maxUsages) {

            Resources resources = context.getResources();
            return resources != null ? resources.getQuantityString(R.plurals.reward_usage, (maxUsages - actualUsages), maxUsages - actualUsages) : null;
        } else {

            Resources resources = context.getResources();
            // The long month count is cast to int only to pick the plural form; it is passed
            // unchanged as the format argument.
            return resources != null ? resources.getQuantityString(R.plurals.reward_usage_final, (int) (rewardMonths), rewardMonths) : null;
        }
    }

    @Override
    public SpannableString getSpannableNote() {
        CharSequence note = getUsageText();
        return note == null ? null : new SpannableString(note);
    }

    @Override
    protected String getChannelId() {
        return "bit_channel_info";
    }

    /**
     * Holds no state; its private constructor leaves COMPANION as the only instance created here.
     */
    public static final class ReferralRewardNotificationCompanion {
        private ReferralRewardNotificationCompanion() {
        }
    }
}
