/*
 * Mutable per-host state for one network-scan result, keyed by an IP address. It holds naming,
 * type, OS, vendor, icon, restriction and protection flags, plus lists of discovered services,
 * alerts and Avahi entries. applyHvaDevice fills the descriptive fields from a detection record,
 * and describeType, isUnrecognizedType and isSupported then read them against the icon mapper and
 * KnownDeviceLists. describeType, statusColor and highlightIp turn this state into display values
 * through an Android Context. installProtection depends on isSupported and protectionRequired to
 * pick an install flow, send an analytics action and show a view in the main activity.
 */
package app.network2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.analytics.AdobeAnalytics;
import app.animation2.TypefaceColorSpan;
import app.device2.DeviceIconMapper;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import kotlin.text.StringsKt;

import install.InstallUtils;
import install.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DeviceDetails {
    /**
     * Read by describeType, statusColor and isSupported: when true, the type label is wrapped in
     * the restricted template, the error colour is used and isSupported returns false.
     */
    private boolean restricted;
    private boolean protectionRequired;
    private boolean scanPending;
    /**
     * Final, created empty in the constructor and returned by reference, so callers add entries to
     * this same list.
     */
    private final List<AvahiDevice> avahiDevices;
    private String deviceCategory;
    private String deviceLocation;
    private String deviceName;
    private String deviceOs;
    /**
     * Raw type key from the best detection candidate. It is matched against IconType keywords in
     * describeType and against KnownDeviceLists in isUnrecognizedType.
     */
    private String deviceTypeKey;
    private String displayName;

    private final String ip;
    private String vendor;
    /**
     * Generic unknown icon until applyHvaDevice resolves a better one.
     */
    private int iconRes = R.drawable.ic_unknown_device_generic;
    private List<UpnpDevice> services = new ArrayList<>();
    private List<UserAgent> alerts = new ArrayList<>();
    /**
     * Handed out through its getter so callers can claim a scan atomically, for example with
     * compareAndSet; the plain scanPending flag gives no such guarantee across threads.
     */
    private final AtomicBoolean scanInProgress = new AtomicBoolean();

    /**
     * Every string field starts as "" rather than null, so before applyHvaDevice runs, isSupported
     * lowercases an empty OS and the getters return "".
     */
    public DeviceDetails(String ip) {
        Intrinsics.checkNotNullParameter(ip, "ip");
        this.ip = ip;
        this.deviceName = "";
        this.deviceCategory = "";
        this.deviceOs = "";
        this.deviceTypeKey = "";
        this.displayName = "";
        this.vendor = "";
        this.deviceLocation = "";
        this.avahiDevices = new ArrayList<>();
    }

    /**
     * Collects every IconType whose keyword list contains deviceTypeKey and shows the string
     * resource of the first match in enum order. With no match the raw key is returned, so a key
     * "x" found in no list comes back as "x".
     */
    public final String describeType(Context context) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        DeviceIconMapper.IconType[] values = DeviceIconMapper.IconType.values();
        ArrayList<DeviceIconMapper.IconType> arrayList = new ArrayList<>();
        for (DeviceIconMapper.IconType iconType : values) {
            if (iconType.getKeywords().contains(this.deviceTypeKey)) {
                arrayList.add(iconType);
            }
        }
        String string;
        if (!arrayList.isEmpty()) {
            string = context.getString(arrayList.get(0).getStringRes());
        } else {
            string = this.deviceTypeKey;
        }
        Intrinsics.checkNotNull(string);
        if (!this.restricted) {
            return string;
        }
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // When restricted, the resolved label is passed as the only format argument of
        // text_device_type_restricted; String.format here uses the default locale.
        String template = context.getString(R.string.text_device_type_restricted);
        Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
        String format = String.format(template, Arrays.copyOf(new Object[]{string}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    public final int statusColor(Context context) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        return ContextCompat.getColor(context, this.restricted ? R.color.bd_ui_color_error_1 : R.color.disabled_state_color);
    }

    public final List<AvahiDevice> getAvahiDevices() {
        return this.avahiDevices;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final SpannableString highlightIp(Context context) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        String ip = this.ip;
        SpannableString spannableString = new SpannableString(ip);
        Typeface font = ResourcesCompat.getFont(context, R.font.latobold);
        Intrinsics.checkNotNull(font);
        spannableString.setSpan(new TypefaceColorSpan(font, ContextCompat.getColor(context, R.color.gray_600)), this.ip.lastIndexOf(".") + 1, this.ip.length(), 33);
        return spannableString;
    }

    public final List<UserAgent> getAlerts() {
        return this.alerts;
    }

    public final boolean getProtectionRequired() {
        return this.protectionRequired;
    }

    public final AtomicBoolean getScanInProgress() {
        return this.scanInProgress;
    }

    public final List<UpnpDevice> getServices() {
        return this.services;
    }

    public final boolean getScanPending() {
        return this.scanPending;
    }

    /**
     * Exact, case-sensitive lookup, so "Phone" or an empty key count as unrecognized.
     */
    public final boolean isUnrecognizedType() {
        return !KnownDeviceLists.getDeviceTypes().contains(this.deviceTypeKey);
    }

    /**
     * Does nothing unless isSupported. If protection is required and the product is not installed
     * here, the on-this-device flow opens; in every other case the general install flow starts
     * with true and its third argument left at its default. After either flow, the action is
     * tracked and llBenIncludedWrapper is shown, but only when both the activity and the view
     * exist.
     */
    public final void installProtection() {
        if (isSupported()) {
            AppCompatActivity activity = MainActivity.getActivity();
            if (this.protectionRequired && !InstallUtils.INSTANCE.isProductInstalled(Product.PROTECTION)) {
                InstallUtils.openInstallOnThisDeviceFlow(Product.PROTECTION);
            } else {
                InstallUtils.startInstallFlow$default(Product.PROTECTION, true, null, 4, null);
            }
            AdobeAnalytics.trackAction("NetworkScanInstallProtection", "app:central:networkscan");
            if (activity != null) {
                View findViewById = activity.findViewById(R.id.llBenIncludedWrapper);
                if (findViewById != null) {
                    findViewById.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public final void setScanPending(boolean scanPending) {
        this.scanPending = scanPending;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getIp() {
        return this.ip;
    }

    public final String getDeviceName() {
        return this.deviceName;
    }

    public final boolean getRestricted() {
        return this.restricted;
    }

    public final String getDeviceLocation() {
        return this.deviceLocation;
    }

    public final String getVendor() {
        return this.vendor;
    }

    public final void setDisplayName(String displayName) {
        Intrinsics.checkNotNullParameter(displayName, "<set-?>");
        this.displayName = displayName;
    }

    /**
     * Empty values and values equal to the IP are ignored and the previous name stays, so the name
     * is never blanked or replaced by the address.
     */
    public final void setDeviceName(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        if (!Intrinsics.areEqual(this.ip, value) && value.length() > 0) {
            this.deviceName = value;
        }
    }

    public final void setProtectionRequired(boolean protectionRequired) {
        this.protectionRequired = protectionRequired;
    }

    public final void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    /**
     * Lowercases with Locale.US so the result does not depend on the device locale, then needs an
     * exact entry in osNames: "Windows" passes, "Windows 10" does not. A restricted device is
     * never supported.
     */
    public final boolean isSupported() {
        List<String> osNames = KnownDeviceLists.getOsNames();
        String os = this.deviceOs;
        Locale locale = Locale.US;
        Intrinsics.checkNotNullExpressionValue(locale, "US");
        String lowerCase = os.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        if (!osNames.contains(lowerCase) || this.restricted) {
            return false;
        }
        return true;
    }

    public final void setDeviceLocation(String deviceLocation) {
        Intrinsics.checkNotNullParameter(deviceLocation, "<set-?>");
        this.deviceLocation = deviceLocation;
    }

    /**
     * Copies the highest-trust values from the detection record. An empty name becomes the
     * placeholder, which then passes setDeviceName's filter. deviceCategory receives the model
     * name, while getDeviceCategory feeds only the icon choice.
     */
    public final void applyHvaDevice(HvaDevice hvaDevice) {
        int icon;
        Intrinsics.checkNotNullParameter(hvaDevice, "hvaDevice");
        String deviceName = hvaDevice.getDeviceName();
        if (deviceName.length() == 0) {
            deviceName = "Device name not detected";
        }
        setDeviceName(deviceName);
        this.deviceTypeKey = hvaDevice.getDeviceTypeName();
        this.deviceCategory = hvaDevice.getDeviceModelName();
        this.vendor = hvaDevice.getVendor();
        this.deviceOs = hvaDevice.getDeviceOsName();
        DeviceIconMapper deviceIconMapper = DeviceIconMapper.INSTANCE;
        int typeIcon = deviceIconMapper.resolve(hvaDevice.getDeviceTypeName());
        int categoryIcon = deviceIconMapper.resolve(hvaDevice.getDeviceCategory());
        // A resolve result of 0 is treated as no mapping: the type-name icon wins, then the
        // category icon, then the generic unknown icon.
        if (typeIcon != 0) {
            icon = typeIcon;
        } else if (categoryIcon != 0) {
            icon = categoryIcon;
        } else {
            icon = R.drawable.ic_unknown_device_generic;
        }
        this.iconRes = icon;
    }
}
