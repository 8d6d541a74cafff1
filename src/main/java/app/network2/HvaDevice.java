/*
 * Gson model of one device-detection result. It holds lists of candidate values, each candidate
 * scored by trust, along with four scalar detection scores and free-text fields, all mapped by
 * their SerializedName keys. The no-argument constructors let Gson create the outer record and the
 * four nested candidate types. getDeviceCategory and the get...Name accessors each scan one
 * candidate list and return the value of the highest-scoring entry, which
 * DeviceDetails.applyHvaDevice copies into its own fields. equals, hashCode and toString cover
 * every field.
 */
package app.network2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

public final class HvaDevice {

    /**
     * The four detection scores are compared with Double.compare in equals, so NaN equals NaN
     * while 0.0 and -0.0 differ.
     */
    @Expose
    @SerializedName("ambiguous_detection")
    private double ambiguousDetection;

    @Expose
    @SerializedName("anomalies")
    private List<String> anomalies;

    @Expose
    @SerializedName("apps")
    private List<String> apps;

    @Expose
    @SerializedName("broken_detection")
    private double brokenDetection;

    /**
     * The candidate lists are iterated directly by the accessors, so each one read by an accessor
     * must be non-null when that accessor runs.
     */
    @Expose
    @SerializedName("device_model")
    private List<DeviceModel> deviceModel;

    @Expose
    @SerializedName("device_name")
    private List<DeviceName> deviceName;

    @Expose
    @SerializedName("device_os")
    private List<DeviceOs> deviceOs;

    /**
     * Untyped list with no accessor; it is read only by equals, hashCode and toString.
     */
    @Expose
    @SerializedName("device_os_version")
    private List<Object> deviceOsVersion;

    @Expose
    @SerializedName("device_type")
    private List<DeviceType> deviceType;

    @Expose
    @SerializedName("extra_macs")
    private List<String> extraMacs;

    @Expose
    @SerializedName("incompatible_detection")
    private double incompatibleDetection;

    @Expose
    @SerializedName("location")
    private String location;

    @Expose
    @SerializedName("owner")
    private String owner;

    @Expose
    @SerializedName("unknown_detection")
    private double unknownDetection;

    @Expose
    @SerializedName("vendor")
    private String vendor;

    public HvaDevice() {
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HvaDevice)) {
            return false;
        }
        HvaDevice hvaDevice = (HvaDevice) obj;
        if (Double.compare(this.ambiguousDetection, hvaDevice.ambiguousDetection) != 0 || Double.compare(this.incompatibleDetection, hvaDevice.incompatibleDetection) != 0 || Double.compare(this.unknownDetection, hvaDevice.unknownDetection) != 0 || Double.compare(this.brokenDetection, hvaDevice.brokenDetection) != 0 || !Intrinsics.areEqual(this.deviceType, hvaDevice.deviceType) || !Intrinsics.areEqual(this.deviceOs, hvaDevice.deviceOs) || !Intrinsics.areEqual(this.deviceName, hvaDevice.deviceName) || !Intrinsics.areEqual(this.deviceModel, hvaDevice.deviceModel) || !Intrinsics.areEqual(this.deviceOsVersion, hvaDevice.deviceOsVersion) || !Intrinsics.areEqual(this.apps, hvaDevice.apps) || !Intrinsics.areEqual(this.anomalies, hvaDevice.anomalies) || !Intrinsics.areEqual(this.location, hvaDevice.location) || !Intrinsics.areEqual(this.owner, hvaDevice.owner) || !Intrinsics.areEqual(this.extraMacs, hvaDevice.extraMacs) || !Intrinsics.areEqual(this.vendor, hvaDevice.vendor)) {
            return false;
        }
        return true;
    }

    /**
     * Keeps the first entry with the strictly greatest trust score: scores 0.4, 0.9, 0.9 select
     * the second entry, because a tie does not replace the current winner. An entry scoring 0 or
     * less is never picked, so an empty list or all-zero scores return "".
     */
    public final String getDeviceCategory() {
        String result = "";
        double bestScore = 0.0d;
        for (DeviceType deviceType : this.deviceType) {
            if (deviceType.getTrustScore() > bestScore) {
                bestScore = deviceType.getTrustScore();
                result = deviceType.getCategory();
            }
        }
        return result;
    }

    /**
     * Same strict-maximum scan as getDeviceCategory, over the model candidates; returns "" if no
     * model scores above 0.
     */
    public final String getDeviceModelName() {
        String result = "";
        double bestScore = 0.0d;
        for (DeviceModel deviceModel : this.deviceModel) {
            if (deviceModel.getTrustScore() > bestScore) {
                bestScore = deviceModel.getTrustScore();
                result = deviceModel.getValue();
            }
        }
        return result;
    }

    /**
     * Uses prettyValue for the winning entry and falls back to value when prettyValue is null or
     * empty. For entries (value "a", pretty "", score 0.5) and (value "b", pretty "B", score 0.7),
     * the first sets "a" and the second overrides it with "B".
     */
    public final String getDeviceName() {
        String result = "";
        double bestScore = 0.0d;
        for (DeviceName deviceName : this.deviceName) {
            if (deviceName.getTrustScore() > bestScore) {
                bestScore = deviceName.getTrustScore();
                CharSequence prettyValue = deviceName.getPrettyValue();
                result = (prettyValue == null || prettyValue.length() == 0) ? deviceName.getValue() : deviceName.getPrettyValue();
            }
        }
        return result;
    }

    /**
     * Returns the raw value of the best OS candidate; DeviceDetails.isSupported later lowercases
     * it before matching.
     */
    public final String getDeviceOsName() {
        String result = "";
        double bestScore = 0.0d;
        for (DeviceOs deviceOs : this.deviceOs) {
            if (deviceOs.getTrustScore() > bestScore) {
                bestScore = deviceOs.getTrustScore();
                result = deviceOs.getValue();
            }
        }
        return result;
    }

    /**
     * Scans the same list with the same tie rule as getDeviceCategory, so both accessors read from
     * the same winning entry and the type stays paired with its category.
     */
    public final String getDeviceTypeName() {
        String result = "";
        double bestScore = 0.0d;
        for (DeviceType deviceType : this.deviceType) {
            if (deviceType.getTrustScore() > bestScore) {
                bestScore = deviceType.getTrustScore();
                result = deviceType.getValue();
            }
        }
        return result;
    }

    /**
     * Unlike the candidate accessors, returns the raw field, which Gson leaves null when the JSON
     * has no vendor.
     */
    public final String getVendor() {
        return this.vendor;
    }

    public int hashCode() {
        // Like equals, this tolerates null lists and strings; a null reference field hashes to 0.
        return (((((((((((((Double.hashCode(this.ambiguousDetection) * 31 + Double.hashCode(this.incompatibleDetection)) * 31
                + Double.hashCode(this.unknownDetection)) * 31 + Double.hashCode(this.brokenDetection)) * 31
                + Objects.hashCode(this.deviceType)) * 31 + Objects.hashCode(this.deviceOs)) * 31 + Objects.hashCode(this.deviceName)) * 31
                + Objects.hashCode(this.deviceModel)) * 31 + Objects.hashCode(this.deviceOsVersion)) * 31 + Objects.hashCode(this.apps)) * 31
                + Objects.hashCode(this.anomalies)) * 31 + Objects.hashCode(this.location)) * 31 + Objects.hashCode(this.owner)) * 31
                + Objects.hashCode(this.extraMacs)) * 31 + Objects.hashCode(this.vendor);
    }

    /**
     * Appends the fields in the same order equals compares them, with the lists rendered by their
     * own toString.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("HvaDevice(ambiguousDetection=");
        sb.append(this.ambiguousDetection);
        sb.append(", incompatibleDetection=");
        sb.append(this.incompatibleDetection);
        sb.append(", unknownDetection=");
        sb.append(this.unknownDetection);
        sb.append(", brokenDetection=");
        sb.append(this.brokenDetection);
        sb.append(", deviceType=");
        sb.append(this.deviceType);
        sb.append(", deviceOs=");
        sb.append(this.deviceOs);
        sb.append(", deviceName=");
        sb.append(this.deviceName);
        sb.append(", deviceModel=");
        sb.append(this.deviceModel);
        sb.append(", deviceOsVersion=");
        sb.append(this.deviceOsVersion);
        sb.append(", apps=");
        sb.append(this.apps);
        sb.append(", anomalies=");
        sb.append(this.anomalies);
        sb.append(", location=");
        sb.append(this.location);
        sb.append(", owner=");
        sb.append(this.owner);
        sb.append(", extraMacs=");
        sb.append(this.extraMacs);
        sb.append(", vendor=");
        sb.append(this.vendor);
        sb.append(")");
        return sb.toString();
    }

    /**
     * One type candidate: a value, its trust score and the category it belongs to.
     */
    public static final class DeviceType {

        @Expose
        @SerializedName("category")
        private String category;

        @Expose
        @SerializedName("trust_score")
        private double trustScore;

        @Expose
        @SerializedName("value")
        private String value;

        public DeviceType() {
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DeviceType)) {
                return false;
            }
            DeviceType deviceType = (DeviceType) obj;
            if (!Intrinsics.areEqual(this.value, deviceType.value) || Double.compare(this.trustScore, deviceType.trustScore) != 0 || !Intrinsics.areEqual(this.category, deviceType.category)) {
                return false;
            }
            return true;
        }

        public final String getCategory() {
            return this.category;
        }

        public final double getTrustScore() {
            return this.trustScore;
        }

        public final String getValue() {
            return this.value;
        }

        public int hashCode() {
            // Folds value, trustScore and category in that order with multiplier 31.
            return (this.value.hashCode() * 31 + Double.hashCode(this.trustScore)) * 31 + this.category.hashCode();
        }

        public String toString() {
            return "DeviceType(value=" + this.value + ", trustScore=" + this.trustScore + ", category=" + this.category + ")";
        }
    }

    /**
     * One OS candidate with its trust score; only value and trustScore take part in equality.
     */
    public static final class DeviceOs {

        @Expose
        @SerializedName("trust_score")
        private double trustScore;

        @Expose
        @SerializedName("value")
        private String value;

        public DeviceOs() {
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DeviceOs)) {
                return false;
            }
            DeviceOs deviceOs = (DeviceOs) obj;
            if (!Intrinsics.areEqual(this.value, deviceOs.value) || Double.compare(this.trustScore, deviceOs.trustScore) != 0) {
                return false;
            }
            return true;
        }

        public final double getTrustScore() {
            return this.trustScore;
        }

        public final String getValue() {
            return this.value;
        }

        public int hashCode() {
            // Equals value.hashCode() * 31 plus the score's hash, the same as folding value and
            // then trustScore.
            return Double.hashCode(this.trustScore) + (this.value.hashCode() * 31);
        }

        public String toString() {
            return "DeviceOs(value=" + this.value + ", trustScore=" + this.trustScore + ")";
        }
    }

    /**
     * One name candidate, with an optional display form and a source label beside the raw value.
     */
    public static final class DeviceName {

        /**
         * getDeviceName uses this only when it is non-empty.
         */
        @Expose
        @SerializedName("pretty_value")
        private String prettyValue;

        /**
         * Read only by equals, hashCode and toString.
         */
        @Expose
        @SerializedName("source")
        private String source;

        @Expose
        @SerializedName("trust_score")
        private double trustScore;

        @Expose
        @SerializedName("value")
        private String value;

        public DeviceName() {
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DeviceName)) {
                return false;
            }
            DeviceName deviceName = (DeviceName) obj;
            if (!Intrinsics.areEqual(this.value, deviceName.value) || !Intrinsics.areEqual(this.prettyValue, deviceName.prettyValue) || !Intrinsics.areEqual(this.source, deviceName.source) || Double.compare(this.trustScore, deviceName.trustScore) != 0) {
                return false;
            }
            return true;
        }

        public final String getPrettyValue() {
            return this.prettyValue;
        }

        public final double getTrustScore() {
            return this.trustScore;
        }

        public final String getValue() {
            return this.value;
        }

        public int hashCode() {
            // prettyValue and source may be null; Objects.hashCode maps null to 0 at their steps.
            return ((this.value.hashCode() * 31 + Objects.hashCode(this.prettyValue)) * 31 + Objects.hashCode(this.source)) * 31 + Double.hashCode(this.trustScore);
        }

        public String toString() {
            return "DeviceName(value=" + this.value + ", prettyValue=" + this.prettyValue + ", source=" + this.source + ", trustScore=" + this.trustScore + ")";
        }
    }

    /**
     * One model candidate with its trust score, used by getDeviceModelName.
     */
    public static final class DeviceModel {

        @Expose
        @SerializedName("trust_score")
        private double trustScore;

        @Expose
        @SerializedName("value")
        private String value;

        public DeviceModel() {
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof DeviceModel)) {
                return false;
            }
            DeviceModel deviceModel = (DeviceModel) obj;
            if (!Intrinsics.areEqual(this.value, deviceModel.value) || Double.compare(this.trustScore, deviceModel.trustScore) != 0) {
                return false;
            }
            return true;
        }

        public final double getTrustScore() {
            return this.trustScore;
        }

        public final String getValue() {
            return this.value;
        }

        public int hashCode() {
            return Double.hashCode(this.trustScore) + (this.value.hashCode() * 31);
        }

        public String toString() {
            return "DeviceModel(value=" + this.value + ", trustScore=" + this.trustScore + ")";
        }
    }
}
