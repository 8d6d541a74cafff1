/*
 * Observable LiveData state for one device's detail view during a network scan. It holds twelve
 * text fields, loading, expanded and visible flags, and a progress label. The constructor runs
 * reset, so every field holds a non-null value from construction on. toggleAdvancedInfo flips the
 * expanded flag and reports an analytics action when opening. highlightLastOctet styles an address
 * the same way DeviceDetails.highlightIp does.
 */
package app.network2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;

import app.analytics.AdobeAnalytics;
import app.animation2.TypefaceColorSpan;

import com.lantavia.centralmgmt.R;

import kotlin.text.StringsKt;

public final class NetworkScanViewModel {
    private MutableLiveData<String> deviceName = new MutableLiveData<>();
    private MutableLiveData<String> deviceIp = new MutableLiveData<>();
    private MutableLiveData<String> deviceType = new MutableLiveData<>();
    private MutableLiveData<String> deviceOs = new MutableLiveData<>();
    private MutableLiveData<String> deviceModel = new MutableLiveData<>();
    private MutableLiveData<String> vendor = new MutableLiveData<>();
    private MutableLiveData<String> owner = new MutableLiveData<>();
    private MutableLiveData<String> location = new MutableLiveData<>();
    private MutableLiveData<String> apps = new MutableLiveData<>();
    private MutableLiveData<String> anomalies = new MutableLiveData<>();
    private MutableLiveData<String> extraMacs = new MutableLiveData<>();
    private MutableLiveData<String> deviceOsVersion = new MutableLiveData<>();
    /**
     * These four are final while the twelve text fields are not, though the getters return every
     * holder by reference.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final MutableLiveData<Boolean> expanded = new MutableLiveData<>();
    private final MutableLiveData<Boolean> visible = new MutableLiveData<>();
    private final MutableLiveData<String> progress = new MutableLiveData<>();

    public NetworkScanViewModel() {
        reset();
    }

    /**
     * MutableLiveData.setValue must be called on the main thread, so the constructor and reset
     * must run there. Progress restarts at "1%", loading and visible become true, and the advanced
     * panel collapses.
     */
    public final void reset() {
        this.deviceName.setValue("");
        this.deviceIp.setValue("");
        this.deviceType.setValue("");
        this.deviceOs.setValue("");
        this.deviceModel.setValue("");
        this.vendor.setValue("");
        this.owner.setValue("");
        this.location.setValue("");
        this.apps.setValue("");
        this.anomalies.setValue("");
        this.extraMacs.setValue("");
        this.deviceOsVersion.setValue("");
        this.expanded.setValue(Boolean.FALSE);
        this.loading.setValue(Boolean.TRUE);
        this.visible.setValue(Boolean.TRUE);
        this.progress.setValue("1%");
    }

    /**
     * Acts only when expanded already holds a value; a null value is left unchanged. The analytics
     * action fires only on the collapsed-to-expanded step, before the flip.
     */
    public final void toggleAdvancedInfo() {
        Boolean value = this.expanded.getValue();
        if (value != null) {
            if (!value.booleanValue()) {
                AdobeAnalytics.trackAction("NetworkScanAdvancedInfo", "app:central:networkscan");
            }
            this.expanded.setValue(!value.booleanValue());
        }
        MutableLiveData<Boolean> mutableLiveData = this.expanded;
        System.out.println(mutableLiveData);
    }

    public final MutableLiveData<String> getExtraMacs() {
        return this.extraMacs;
    }

    public final MutableLiveData<String> getOwner() {
        return this.owner;
    }

    public final MutableLiveData<String> getDeviceOsVersion() {
        return this.deviceOsVersion;
    }

    public final MutableLiveData<String> getDeviceName() {
        return this.deviceName;
    }

    public final MutableLiveData<String> getVendor() {
        return this.vendor;
    }

    public final MutableLiveData<String> getDeviceModel() {
        return this.deviceModel;
    }

    public final MutableLiveData<String> getApps() {
        return this.apps;
    }

    public final MutableLiveData<String> getDeviceIp() {
        return this.deviceIp;
    }

    public final MutableLiveData<String> getLocation() {
        return this.location;
    }

    public final MutableLiveData<String> getAnomalies() {
        return this.anomalies;
    }

    /**
     * Percentage text, starting at "1%" after reset.
     */
    public final MutableLiveData<String> getProgress() {
        return this.progress;
    }

    public final MutableLiveData<String> getDeviceType() {
        return this.deviceType;
    }

    public final MutableLiveData<String> getDeviceOs() {
        return this.deviceOs;
    }

    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }

    public final MutableLiveData<Boolean> getExpanded() {
        return this.expanded;
    }

    public final MutableLiveData<Boolean> getVisible() {
        return this.visible;
    }

    /**
     * The bold font must resolve, because checkNotNull throws otherwise. The span runs from one
     * past the index lastIndexOf returns to the end of the text. Flag 33 is
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not styled.
     */
    public final SpannableString highlightLastOctet(Context context, String address) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(address, "address");
        SpannableString spannableString = new SpannableString(address);
        Typeface font = ResourcesCompat.getFont(context, R.font.latobold);
        Intrinsics.checkNotNull(font);
        spannableString.setSpan(new TypefaceColorSpan(font, ContextCompat.getColor(context, R.color.gray_600)), address.lastIndexOf(".") + 1, address.length(), 33);
        return spannableString;
    }
}
