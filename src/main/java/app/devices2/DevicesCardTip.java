/*
 * Turns a numeric tip id plus a Bundle of arguments into the message text and icon styling for a
 * devices card tip. buildMessage picks a string resource by id and reads counts, a scan age or a
 * device id from the bundle. For device-specific tips it looks the device up through
 * DeviceManagerV2 and shows its name in bold in place of an "@" marker. buildIconStyle gives id 1
 * a device icon and a shared style to every other id, and equality and hashing use the id and the
 * bundle.
 */
package app.devices2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.device2.DeviceIconMapper;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;

public final class DevicesCardTip {

    public static final Companion Companion = new Companion(null);

    public static final int MAX_DEVICE_ICONS = 8;

    /**
     * Selects the message and icon branch; buildMessage handles 1 to 5, and any other value yields
     * empty text.
     */
    private final int id;

    /**
     * Read by key: "tip.device.id", "tip.issues.count", "tip.protected.count" and
     * "tip.last.scan.days.ago"; a missing int key reads as 0.
     */
    private final Bundle args;

    public DevicesCardTip(int id, @NonNull Bundle args) {

        this.id = id;
        this.args = args;
    }

    /**
     * Kotlin default-argument entry point. Bit 2 of mask means the bundle was omitted, and a new
     * empty Bundle is used instead.
     */
    public DevicesCardTip(int id, Bundle args, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(id, (mask & 2) != 0 ? new Bundle() : args);
    }

    private String resolveDeviceName(Context ctx) {
        // Name derived from resolved DeviceItem
        DeviceItem device = DeviceManagerV2.findDeviceById(args.getString("tip.device.id"));
        String name = (device != null ? device.getName() : null);
        // Falls back to the localized unknown-device label when no device matches the id or the
        // match has no name, so the result is never null.
        return name != null ? name : ctx.getString(R.string.device_name_unknown);
    }

    // Replaces the "@" placeholder with the device name and makes the name bold
    private SpannableString applyBoldPlaceholder(String message, String deviceName) {
        // The bold range starts where the first "@" sits in the unreplaced message and spans the
        // name's length. For example, "Scanned @ today" with the name "Pixel" gives index 8, the
        // text "Scanned Pixel today" and a bold span from 8 to 13, so the message must contain
        // "@".
        int idx = StringsKt.indexOf(message, "@", 0, false);
        SpannableString spannable = new SpannableString(StringsKt.replace(message, "@", deviceName, false));
        spannable.setSpan(new StyleSpan(Typeface.BOLD), idx, idx + deviceName.length(), 33);
        return spannable;
    }

    public final Bundle getArgs() {
        return args;
    }

    @NonNull
    public final SpannableString buildMessage(@NonNull Context ctx) {

        // Cases 2 and 4 build plain text from a count, case 5 returns a fixed message, and cases 3
        // and 1 build a device-specific message with the bold name.
        switch (id) {
            case 2:
                int issuesCount = args.getInt("tip.issues.count");

                String issuesMessage;
                // Only a count of exactly one uses the singular text; 0 and larger counts use the
                // formatted variant, so 3 fills the plural string with 3. Case 4 follows the same
                // split.
                if(issuesCount == 1) {
                    issuesMessage = ctx.getString(R.string.devices_card_tip_sensors_issue);
                } else {
                    issuesMessage = ctx.getString(R.string.devices_card_tip_sensors_issues, issuesCount);
                }

                return new SpannableString(issuesMessage);


            case 5:
                return new SpannableString(ctx.getString(R.string.devices_card_tip_all_good));


            case 4:
                int protectedCount = args.getInt("tip.protected.count");
                String protectedMessage;
                if(protectedCount == 1) {
                    protectedMessage = ctx.getString(R.string.devices_card_tip_all_sensors_work);
                } else {
                    protectedMessage = ctx.getString(R.string.devices_card_tip_all_sensors_work_other, protectedCount);
                }

                return new SpannableString(protectedMessage);

            case 3:
                int days = args.getInt("tip.last.scan.days.ago");
                String name = resolveDeviceName(ctx);

                // A positive day count, such as 4, fills the days-ago text; 0, which a missing key
                // also gives, or a negative value selects the recently-scanned text.
                String message = days > 0
                        ? ctx.getString(R.string.devices_card_tip_last_scan_days_ago, days)
                        : ctx.getString(R.string.devices_card_tip_recently_scanned);

                return applyBoldPlaceholder(message, name);

            case 1:
                String criticalName = resolveDeviceName(ctx);
                String criticalMessage = ctx.getString(R.string.devices_card_tip_critical_warning);
                return applyBoldPlaceholder(criticalMessage, criticalName);

            default:
                return new SpannableString("");
        }

    }

    @NonNull
    public final TipIconStyle buildIconStyle(@NonNull Context ctx) {
        // Only the critical tip, id 1, gets a device-specific icon and keeps the fixed drawable
        // when the device can't be found. The tint is resolved to a color int here, while drawable
        // and background stay resource ids.
        if (id == 1) {
            int iconRes = 2131231420;
            DeviceItem device = DeviceManagerV2.findDeviceById(args.getString("tip.device.id"));
            if (device != null) {
                iconRes = DeviceIconMapper.INSTANCE.resolveIcon(device);
            }
            return new TipIconStyle(
                    iconRes,
                    ContextCompat.getColor(ctx, 2131099869),
                    2131230900
            );
        }
        return new TipIconStyle(
                2131231308,
                ContextCompat.getColor(ctx, 2131099686),
                2131230901
        );
    }

    @Override
    public boolean equals(@androidx.annotation.Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DevicesCardTip)) return false;
        DevicesCardTip other = (DevicesCardTip) obj;

        if (id != other.id) return false;
        if (!Intrinsics.areEqual(args, other.args)) return false;
        return true;
    }

    public final int getId() {
        return id;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(id);
        result = 31 * result + args.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DevicesCardTip(id=" + id + ", args=" + args + ")";
    }

    /**
     * Empty holder exposed through the static Companion field; the marker constructor only
     * forwards to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {}
    }

    /**
     * Icon description returned by buildIconStyle: a drawable resource id, a resolved tint color
     * int and a background drawable resource id, equal only when all three match.
     */
    public static final class TipIconStyle {

        private final int drawableRes;
        private final int tintColor;
        private final int backgroundRes;


        public TipIconStyle(int drawableRes, int tintColor, int backgroundRes) {
            this.drawableRes = drawableRes;
            this.tintColor = tintColor;
            this.backgroundRes = backgroundRes;
        }


        public final int getBackgroundRes() {
            return backgroundRes;
        }

        public final int getDrawableRes() {
            return drawableRes;
        }

        public final int getTintColor() {
            return tintColor;
        }

        @Override
        public boolean equals(@androidx.annotation.Nullable Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof TipIconStyle)) return false;
            TipIconStyle other = (TipIconStyle) obj;

            if (drawableRes != other.drawableRes) return false;
            if (tintColor != other.tintColor) return false;
            if (backgroundRes != other.backgroundRes) return false;
            return true;
        }

        @Override
        public int hashCode() {
            int result = Integer.hashCode(drawableRes);
            result = 31 * result + Integer.hashCode(tintColor);
            result = 31 * result + Integer.hashCode(backgroundRes);
            return result;
        }

        @Override
        public String toString() {
            return "TipIconStyle(drawableRes=" + drawableRes + ", tintColor=" + tintColor + ", backgroundRes=" + backgroundRes + ")";
        }
    }
}
