/*
 * Holds one process-wide set of device, app and subscription fields. Gson writes them as the
 * common_fields part of a request, and @SerializedName gives each field its JSON key.
 * Companion.init builds the instance once from the context and Build values, stores it in the
 * static instance, and refreshes it; Companion.getCommonFields refreshes it again before each
 * read. Account and subscription values are copied in only while a user token exists. A status
 * listener, added to SubscriptionManager at most once while the stored callback stays set, keeps
 * subscriptionType current between reads. The static ready flag is read only when an instance is
 * built.
 */
package subscriptions.bridge;

import app.account.AccountHelper;
import app.account.LoginManager;
import utils.SdkUtils;
import com.bd.android.connect.subscriptions.SubscriptionManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public final class CommonFields {
    /**
     * The single shared instance; it stays null until Companion.init runs, so getInstance and
     * getCommonFields return null before then.
     */
    private static CommonFields instance;
    /**
     * Copied into isStaging only when the default-arguments constructor builds an instance, so a
     * later setReady leaves an existing instance unchanged; it must be set before init to have any
     * effect.
     */
    private static boolean ready;

    @SerializedName("app_id")
    @Expose
    private String appId;

    @SerializedName("fingerprint")
    @Expose
    private String fingerprint;

    @SerializedName("sensor_id")
    @Expose
    private String sensorId;

    @SerializedName("bundle_id")
    @Expose
    private String bundleId;

    @SerializedName("subscription_type")
    @Expose
    private String subscriptionType;

    @SerializedName("subscription_level")
    @Expose
    private String subscriptionLevel;

    @SerializedName("sensor_name")
    @Expose
    private String sensorName;

    @SerializedName("bd_display_name")
    @Expose
    private String bdDisplayName;

    @SerializedName("install_source")
    @Expose
    private String installSource;

    @SerializedName("bd_locale")
    @Expose
    private String bdLocale;

    @SerializedName("os_version")
    @Expose
    private String osVersion;

    @SerializedName("os_type")
    @Expose
    private String osType;

    @SerializedName("device_manufacturer")
    @Expose
    private String deviceManufacturer;

    @SerializedName("device_type")
    @Expose
    private String deviceType;

    @SerializedName("os_build")
    @Expose
    private String osBuild;

    @SerializedName("device_class")
    @Expose
    private String deviceClass;

    @SerializedName("hw_device_id")
    @Expose
    private String hwDeviceId;

    @SerializedName("cpu_model")
    @Expose
    private String cpuModel;

    @SerializedName("machine_architecture")
    @Expose
    private String machineArchitecture;

    @SerializedName("ram_size")
    @Expose
    private String ramSize;

    @SerializedName("is_staging")
    @Expose
    private boolean isStaging;

    public static final Companion companion = new Companion();

    /**
     * The listener added to SubscriptionManager; refresh creates and adds a new one only while
     * this is null, so repeated refreshes add no further listener as long as it stays set.
     */
    private static SubscriptionManager.SubscriptionListener subscriptionCallback;

    /**
     * Stores every argument as given; the eight fields checked here are the ones hashCode
     * dereferences without a null test, while the rest may stay null.
     */
    public CommonFields(String appId, String fingerprint, String sensorId, String bundleId, String subscriptionType, String subscriptionLevel, String sensorName, String bdDisplayName, String installSource, String bdLocale, String osVersion, String osType, String deviceManufacturer, String deviceType, String osBuild, String deviceClass, String hwDeviceId, String cpuModel, String machineArchitecture, String ramSize, boolean isStaging) {
        Intrinsics.checkNotNullParameter(sensorName, "sensorName");
        Intrinsics.checkNotNullParameter(bdLocale, "bdLocale");
        Intrinsics.checkNotNullParameter(osVersion, "osVersion");
        Intrinsics.checkNotNullParameter(deviceManufacturer, "deviceManufacturer");
        Intrinsics.checkNotNullParameter(deviceType, "deviceType");
        Intrinsics.checkNotNullParameter(osBuild, "osBuild");
        Intrinsics.checkNotNullParameter(deviceClass, "deviceClass");
        Intrinsics.checkNotNullParameter(hwDeviceId, "hwDeviceId");
        this.appId = appId;
        this.fingerprint = fingerprint;
        this.sensorId = sensorId;
        this.bundleId = bundleId;
        this.subscriptionType = subscriptionType;
        this.subscriptionLevel = subscriptionLevel;
        this.sensorName = sensorName;
        this.bdDisplayName = bdDisplayName;
        this.installSource = installSource;
        this.bdLocale = bdLocale;
        this.osVersion = osVersion;
        this.osType = osType;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceType = deviceType;
        this.osBuild = osBuild;
        this.deviceClass = deviceClass;
        this.hwDeviceId = hwDeviceId;
        this.cpuModel = cpuModel;
        this.machineArchitecture = machineArchitecture;
        this.ramSize = ramSize;
        this.isStaging = isStaging;
    }

    // Default-arguments constructor: each set bit in mask replaces the matching argument with its default.
    public CommonFields(String appId, String fingerprint, String sensorId, String bundleId, String subscriptionType, String subscriptionLevel, String sensorName, String bdDisplayName, String installSource, String bdLocale, String osVersion, String osType, String deviceManufacturer, String deviceType, String osBuild, String deviceClass, String hwDeviceId, String cpuModel, String machineArchitecture, String ramSize, boolean isStaging, int mask, DefaultConstructorMarker marker) {
        // Trace for init's mask 1996351: its set bits are 1 through 32, 512, 1024, 4096, 8192,
        // 16384, 131072, 262144, 524288 and 1048576. So the six account and subscription fields
        // and the three hardware fields start null, and bdLocale, osVersion, deviceManufacturer,
        // deviceType and osBuild come from SdkUtils and Build. isStaging takes ready. sensorName,
        // deviceClass and hwDeviceId have no bit and always pass through, and bits 128, 256 and
        // 2048 are clear, so bdDisplayName, installSource and osType keep the passed values.
        this((mask & 1) != 0 ? null : appId, (mask & 2) != 0 ? null : fingerprint, (mask & 4) != 0 ? null : sensorId, (mask & 8) != 0 ? null : bundleId, (mask & 16) != 0 ? null : subscriptionType, (mask & 32) != 0 ? null : subscriptionLevel, sensorName, (mask & 128) != 0 ? null : bdDisplayName, (mask & 256) != 0 ? null : installSource, (mask & 512) != 0 ? SdkUtils.getNonNullLocaleDevice(false) : bdLocale, (mask & 1024) != 0 ? Build.VERSION.RELEASE : osVersion, (mask & 2048) != 0 ? null : osType, (mask & 4096) != 0 ? Build.MANUFACTURER : deviceManufacturer, (mask & 8192) != 0 ? Build.MODEL : deviceType, (mask & 16384) != 0 ? Build.ID : osBuild, deviceClass, hwDeviceId, (131072 & mask) != 0 ? null : cpuModel, (262144 & mask) != 0 ? null : machineArchitecture, (524288 & mask) != 0 ? null : ramSize, (mask & 1048576) != 0 ? ready : isStaging);
    }

    public static final CommonFields getInstance() {
        return instance;
    }

    public static final SubscriptionManager.SubscriptionListener getSubscriptionCallback() {
        return subscriptionCallback;
    }

    /**
     * Replaces the shared instance outright; the registered listener writes subscriptionType into
     * whichever instance is current when it fires.
     */
    public static final void setInstance(CommonFields commonFields) {
        instance = commonFields;
    }

    /**
     * Writes the same static flag as Companion.setReady and affects only instances built
     * afterwards through the default-arguments constructor.
     */
    public static final void setReady(boolean ready) {
        CommonFields.ready = ready;
    }

    /**
     * Setting this to null lets the next refresh create and add another listener, and this method
     * does not remove the previous one from SubscriptionManager.
     */
    public static final void setSubscriptionCallback(SubscriptionManager.SubscriptionListener listener) {
        subscriptionCallback = listener;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Does nothing without a user token. With one, it copies the app id, fingerprint and
         * device id into the instance. Then, only if SubscriptionManager is initialized, it fills
         * bundleId, subscriptionType and, when hasSubsLevel holds, subscriptionLevel for that app
         * id. Last, it adds the status listener if none is stored. The field writes are skipped
         * when init has not created an instance, but the listener is still added.
         */
        private final void refresh() {
            if (AccountHelper.hasUserToken()) {
                LoginManager loginManager = LoginManager.getInstance();
                CommonFields current = getInstance();
                if (current != null) {
                    current.setAppId(loginManager.getAppIdValue());
                    current.setFingerprint(loginManager.getFingerprint());
                    current.setSensorId(AccountHelper.getDeviceId());
                }
                if (SubscriptionManager.isInitialized()) {
                    SubscriptionManager subscriptionManager = SubscriptionManager.getInstance();
                    CommonFields fields = getInstance();
                    if (fields != null) {
                        fields.setBundleId(subscriptionManager.getSubscriptionToken(loginManager.getAppIdValue()));
                        // sanitizeValue prefixes the value with invalid_ when the retry delay is
                        // zero or less and gives invalid when the value is null; for example a
                        // delay of 0 with value abc gives invalid_abc.
                        fields.setSubscriptionType(SubscriptionHelpersKt.sanitizeValue(subscriptionManager.getPushId(loginManager.getAppIdValue()), subscriptionManager.getRetryDelay(loginManager.getAppIdValue())));
                        Boolean hasSubsLevel = subscriptionManager.hasSubsLevel(loginManager.getAppIdValue());
                        Intrinsics.checkNotNullExpressionValue(hasSubsLevel, "hasSubsLevel(...)");
                        // When hasSubsLevel is false the earlier subscriptionLevel is left in
                        // place rather than cleared.
                        if (hasSubsLevel.booleanValue()) {
                            Intrinsics.checkNotNull(subscriptionManager);
                            String appId = loginManager.getAppIdValue();
                            Intrinsics.checkNotNullExpressionValue(appId, "getAppID(...)");
                            fields.setSubscriptionLevel(SubscriptionHelpersKt.getSubscriptionLevel(subscriptionManager, appId));
                        }
                    }
                    if (getSubscriptionCallback() == null) {
                        // The listener captures the LoginManager and SubscriptionManager from the
                        // call that creates it and uses them for every later change.
                        setSubscriptionCallback(new SubscriptionManager.SubscriptionListener() {
                            @Override // com.bd.android.connect.subscriptions.SubscriptionManager.SubscriptionListener
                            public final void onStatusChanged(int type, String appId) {
                                CommonFields.Companion.onSubscriptionChanged(loginManager, subscriptionManager, type, appId);
                            }
                        });
                        subscriptionManager.addListener(getSubscriptionCallback());
                    }
                }
            }
        }

        /**
         * Changes for other app ids are ignored, and only subscriptionType is recomputed, so
         * bundleId and subscriptionLevel wait for the next refresh; the type argument is not used.
         */
        private static final void onSubscriptionChanged(LoginManager loginManager, SubscriptionManager subscriptionManager, int type, String appId) {
            if (appId.equals(loginManager.getAppIdValue())) {
                CommonFields current = getInstance();
                if (current != null) {
                    current.setSubscriptionType(SubscriptionHelpersKt.sanitizeValue(subscriptionManager.getPushId(loginManager.getAppIdValue()), subscriptionManager.getRetryDelay(loginManager.getAppIdValue())));
                }
            }
        }

        /**
         * Each call reads account and subscription state again and may create and add the listener
         * if none is stored; it returns null if init has not run.
         */
        public final CommonFields getCommonFields() {
            refresh();
            return getInstance();
        }

        /**
         * Builds and stores a new shared instance, replacing any earlier one, and refreshes it at
         * once. hwDeviceId is the getDeviceIDmd5 value upper-cased with the English locale, so the
         * result does not depend on the device's locale rules. osType is Android Go only when the
         * named package is both installed and enabled.
         */
        public final void init(Context context, String sensorName, String bdDisplayName) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(sensorName, "sensorName");
            String deviceClass = SdkUtils.getDeviceType(context);
            String hwDeviceId = SdkUtils.getDeviceIDmd5(context, false).toUpperCase(Locale.ENGLISH);
            Intrinsics.checkNotNullExpressionValue(hwDeviceId, "toUpperCase(...)");
            String installSource = SdkUtils.getInstallSource(context, context.getPackageName());
            String appStoreLabel = SubscriptionHelpersKt.getAppStoreLabel(context, "com.google.android.gm.lite");
            Intrinsics.checkNotNull(deviceClass);
            CommonFields.setInstance(new CommonFields(null, null, null, null, null, null, sensorName, bdDisplayName, installSource, null, null, appStoreLabel, null, null, null, deviceClass, hwDeviceId, null, null, null, false, 1996351, null));
            refresh();
        }

        /**
         * Mirrors the outer setReady for callers holding the companion; init must come after it
         * for isStaging to reflect the flag.
         */
        public final void setReady(boolean ready) {
            CommonFields.ready = ready;
        }
    }

    /**
     * These setters are called by refresh and the listener, and they change fields that equals and
     * hashCode read, so an instance's hash can change after each refresh.
     */
    public final void setSubscriptionLevel(String subscriptionLevel) {
        this.subscriptionLevel = subscriptionLevel;
    }

    public final void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public final void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public final void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    /**
     * Set once by init; refresh never changes it.
     */
    public final String getHwDeviceId() {
        return this.hwDeviceId;
    }

    /**
     * Compares all twenty-one fields by value, with Intrinsics.areEqual treating two nulls as
     * equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CommonFields)) {
            return false;
        }
        CommonFields commonFields = (CommonFields) other;
        if (!Intrinsics.areEqual(this.appId, commonFields.appId) || !Intrinsics.areEqual(this.fingerprint, commonFields.fingerprint) || !Intrinsics.areEqual(this.sensorId, commonFields.sensorId) || !Intrinsics.areEqual(this.bundleId, commonFields.bundleId) || !Intrinsics.areEqual(this.subscriptionType, commonFields.subscriptionType) || !Intrinsics.areEqual(this.subscriptionLevel, commonFields.subscriptionLevel) || !Intrinsics.areEqual(this.sensorName, commonFields.sensorName) || !Intrinsics.areEqual(this.bdDisplayName, commonFields.bdDisplayName) || !Intrinsics.areEqual(this.installSource, commonFields.installSource) || !Intrinsics.areEqual(this.bdLocale, commonFields.bdLocale) || !Intrinsics.areEqual(this.osVersion, commonFields.osVersion) || !Intrinsics.areEqual(this.osType, commonFields.osType) || !Intrinsics.areEqual(this.deviceManufacturer, commonFields.deviceManufacturer) || !Intrinsics.areEqual(this.deviceType, commonFields.deviceType) || !Intrinsics.areEqual(this.osBuild, commonFields.osBuild) || !Intrinsics.areEqual(this.deviceClass, commonFields.deviceClass) || !Intrinsics.areEqual(this.hwDeviceId, commonFields.hwDeviceId) || !Intrinsics.areEqual(this.cpuModel, commonFields.cpuModel) || !Intrinsics.areEqual(this.machineArchitecture, commonFields.machineArchitecture) || !Intrinsics.areEqual(this.ramSize, commonFields.ramSize) || this.isStaging != commonFields.isStaging) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order with multiplier 31, a null nullable field adding 0,
     * while the eight constructor-checked fields are hashed directly.
     */
    public int hashCode() {
        String appId = this.appId;
        int hash = (appId == null ? 0 : appId.hashCode()) * 31;
        String fingerprint = this.fingerprint;
        int hash2 = (hash + (fingerprint == null ? 0 : fingerprint.hashCode())) * 31;
        String sensorId = this.sensorId;
        int hash3 = (hash2 + (sensorId == null ? 0 : sensorId.hashCode())) * 31;
        String bundleId = this.bundleId;
        int hash4 = (hash3 + (bundleId == null ? 0 : bundleId.hashCode())) * 31;
        String subscriptionType = this.subscriptionType;
        int hash5 = (hash4 + (subscriptionType == null ? 0 : subscriptionType.hashCode())) * 31;
        String subscriptionLevel = this.subscriptionLevel;
        int hash6 = (((hash5 + (subscriptionLevel == null ? 0 : subscriptionLevel.hashCode())) * 31) + this.sensorName.hashCode()) * 31;
        String bdDisplayName = this.bdDisplayName;
        int hash7 = (hash6 + (bdDisplayName == null ? 0 : bdDisplayName.hashCode())) * 31;
        String installSource = this.installSource;
        int hash8 = (((((hash7 + (installSource == null ? 0 : installSource.hashCode())) * 31) + this.bdLocale.hashCode()) * 31) + this.osVersion.hashCode()) * 31;
        String osType = this.osType;
        int hash9 = (((((((((((hash8 + (osType == null ? 0 : osType.hashCode())) * 31) + this.deviceManufacturer.hashCode()) * 31) + this.deviceType.hashCode()) * 31) + this.osBuild.hashCode()) * 31) + this.deviceClass.hashCode()) * 31) + this.hwDeviceId.hashCode()) * 31;
        String cpuModel = this.cpuModel;
        int hash10 = (hash9 + (cpuModel == null ? 0 : cpuModel.hashCode())) * 31;
        String machineArchitecture = this.machineArchitecture;
        int hash11 = (hash10 + (machineArchitecture == null ? 0 : machineArchitecture.hashCode())) * 31;
        String ramSize = this.ramSize;
        return ((hash11 + (ramSize != null ? ramSize.hashCode() : 0)) * 31) + Boolean.hashCode(this.isStaging);
    }

    public String toString() {
        return "CommonFields(appId=" + this.appId + ", fingerprint=" + this.fingerprint + ", sensorId=" + this.sensorId + ", bundleId=" + this.bundleId + ", subscriptionType=" + this.subscriptionType + ", subscriptionLevel=" + this.subscriptionLevel + ", sensorName=" + this.sensorName + ", bdDisplayName=" + this.bdDisplayName + ", installSource=" + this.installSource + ", bdLocale=" + this.bdLocale + ", osVersion=" + this.osVersion + ", osType=" + this.osType + ", deviceManufacturer=" + this.deviceManufacturer + ", deviceType=" + this.deviceType + ", osBuild=" + this.osBuild + ", deviceClass=" + this.deviceClass + ", hwDeviceId=" + this.hwDeviceId + ", cpuModel=" + this.cpuModel + ", machineArchitecture=" + this.machineArchitecture + ", ramSize=" + this.ramSize + ", isStaging=" + this.isStaging + ')';
    }
}
