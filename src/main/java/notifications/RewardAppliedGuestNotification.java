/*
 * Notification for a referral reward applied to a guest user. The constructor converts the reward
 * from seconds to whole days, and the note formats that day count into the guest reward text. The
 * description reuses the base user text.
 */
package notifications;

import android.text.SpannableString;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Notification shown when a referral reward is applied
 * and the current user is a guest user
 */
public final class RewardAppliedGuestNotification extends Notification {

    private final long rewardDays;

    public static final RewardNotificationCompanion COMPANION = new RewardNotificationCompanion();

    public RewardAppliedGuestNotification(@NotNull JSONObject json) {
        super(json);

        JSONObject data = NotificationFactory.extractDataJson(json);
        // Truncates toward zero: 86399 seconds gives 0 days, 172800 gives 2, and a missing reward
        // gives 0.
        rewardDays = TimeUnit.SECONDS.toDays(data.optLong("reward"));
    }

    @Override
    public String getDescription() {
        return super.getUserText();
    }

    public CharSequence getRewardText() {
        // The day count is the only format argument.
        return GlobalApp.getAppContext().getString(R.string.reward_usage_guest, rewardDays);
    }

    @Override
    protected String getChannelId() {
        return "bit_channel_info";
    }

    @Override
    public SpannableString getSpannableNote() {
        CharSequence note = getRewardText();
        return note == null ? null : new SpannableString(note);
    }

    /**
     * Holds no state; its private constructor leaves COMPANION as the only instance created here.
     */
    public static final class RewardNotificationCompanion {
        private RewardNotificationCompanion() {
        }
    }
}
