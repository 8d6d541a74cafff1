/*
 * Per-date aggregate of threats, shown to the user. recordThreat increments one of sixteen
 * counters chosen by type string, addDevice collects devices by distinct id, and getThreatCounts
 * turns the counters into labelled, sorted entries. equals and hashCode use only the date, while
 * the counters and the device list stay mutable. When a device is added,
 * ThreatSummary.ThreatDevice looks up its name and icon through DeviceManagerV2.
 */
package app.threats2;

import android.content.Context;

import app.device2.DeviceIconMapper;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;

import com.lantavia.centralmgmt.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ThreatSummary {

    public static final Companion Companion = new Companion(null);
    public static final int DEFAULT_CAPACITY = 8;

    /**
     * The date is the identity key; its format is not checked here.
     */
    private final String date;
    /**
     * Every counter starts at 0 and changes only through recordThreat, which adds one at a time.
     */
    private long malwareCount;
    private long phishingCount;
    private long fraudCount;
    private long puaCount;
    private long ransomwareCount;
    private long untrustedCount;
    private long exploitCount;
    private long attackCount;
    private long privacyCount;
    private long botnetCount;
    private long anomalyCount;
    private long spamCount;
    private long trojanCount;
    private long certificateCount;
    private long minerCount;
    private long maliciousHostCount;
    /**
     * Holds at most one entry per deviceId, in the order the ids were first added.
     */
    private final List<ThreatDevice> devices;

    public ThreatSummary(final String threatDate) {
        Intrinsics.checkNotNullParameter(threatDate, "date");
        date = threatDate;
        devices = new ArrayList<>();
    }

    /**
     * Scans the list linearly for a matching deviceId and returns early if one is found, so a
     * repeated id keeps the name and icon resolved the first time. For example, adding "a" twice
     * leaves one entry. An empty list skips the scan.
     */
    public final void addDevice(final String deviceId) {
        boolean exists;
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");

        List<ThreatDevice> threatDevices = devices;
        if (Objects.nonNull(threatDevices) && threatDevices.isEmpty()) {
            exists = false;
        } else {
            exists = false;
            for (Object element : threatDevices) {
                if (Intrinsics.areEqual(((ThreatDevice) element).getDeviceId(), deviceId)) {
                    exists = true;
                    break;
                }
            }
        }
        if (exists) {
            return;
        }

        // The device is looked up only now; later changes to its name or icon are not picked up.
        devices.add(ThreatDevice.Companion.fromDeviceId(deviceId));
    }

    public final void recordThreat(final String threatType) {
        Intrinsics.checkNotNullParameter(threatType, "threatType");

        // The string "bot" increments botnetCount. A type matching no case, such as "unknown", is
        // ignored: it adds to no counter and is left out of getTotal.
        switch (threatType) {
            case "malware" -> malwareCount++;
            case "phishing" -> phishingCount++;
            case "fraud" -> fraudCount++;
            case "pua" -> puaCount++;
            case "ransomware" -> ransomwareCount++;
            case "malicious_host" -> maliciousHostCount++;
            case "untrusted" -> untrustedCount++;
            case "exploit" -> exploitCount++;
            case "attack" -> attackCount++;
            case "privacy" -> privacyCount++;
            case "bot" -> botnetCount++;
            case "anomaly" -> anomalyCount++;
            case "miner" -> minerCount++;
            case "spam" -> spamCount++;
            case "trojan" -> trojanCount++;
            case "certificate" -> certificateCount++;
        }
    }

    /**
     * Sums all sixteen counters; the device list plays no part.
     */
    public final long getTotal() {
        return malwareCount + phishingCount + fraudCount + puaCount
                + ransomwareCount + untrustedCount + exploitCount + attackCount
                + privacyCount + botnetCount + anomalyCount + spamCount
                + trojanCount + certificateCount + minerCount + maliciousHostCount;
    }

    public final String getDate() {
        return date;
    }

    /**
     * Builds one labelled entry per counter and drops the entries whose count is zero. The rest
     * are sorted by count, highest first, with ties broken by label. For example, fraud 5, malware
     * 3 and spam 3 give fraud first, then malware and spam in the order of their localized labels.
     * Tie order can therefore change with the locale.
     */
    public final List<ThreatCount> getThreatCounts(final Context ctx) {
        ThreatCount[] pairs = {
                new ThreatCount(malwareCount, ctx.getString(R.string.threat_type_malware)),
                new ThreatCount(phishingCount, ctx.getString(R.string.threat_type_phising)),
                new ThreatCount(fraudCount, ctx.getString(R.string.threat_type_fraud)),
                new ThreatCount(puaCount, ctx.getString(R.string.threat_type_pua)),
                new ThreatCount(ransomwareCount, ctx.getString(R.string.threat_type_ransomware)),
                new ThreatCount(untrustedCount, ctx.getString(R.string.threat_type_untrusted)),
                new ThreatCount(exploitCount, ctx.getString(R.string.threat_type_exploit)),
                new ThreatCount(attackCount, ctx.getString(R.string.threat_type_attack)),
                new ThreatCount(privacyCount, ctx.getString(R.string.threat_type_privacy)),
                new ThreatCount(botnetCount, ctx.getString(R.string.threat_type_botnet)),
                new ThreatCount(anomalyCount, ctx.getString(R.string.threat_type_anomaly)),
                new ThreatCount(spamCount, ctx.getString(R.string.threat_type_spam)),
                new ThreatCount(trojanCount, ctx.getString(R.string.threat_type_trojan)),
                new ThreatCount(certificateCount, ctx.getString(R.string.threat_type_certificate)),
                new ThreatCount(minerCount, ctx.getString(R.string.threat_type_miner)),
                new ThreatCount(maliciousHostCount, ctx.getString(R.string.threat_type_malicious_host))
        };

        List<ThreatCount> nonZeroThreats = new ArrayList<>();
        for (ThreatCount pair : CollectionsKt.listOf(pairs)) {
            if (pair.getCount() > 0) {
                nonZeroThreats.add(pair);
            }
        }

        // sortedWith returns a new list, so each call yields a fresh list that the caller can
        // change freely.
        return CollectionsKt.sortedWith(nonZeroThreats,
                new ThreatNameComparator<>(new ThreatCountComparator<>()));
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof ThreatSummary)) return false;
        // Two summaries with the same date are equal even when their counts or devices differ, so
        // sets and maps keep only one per date.
        if (!Intrinsics.areEqual(this.date, ((ThreatSummary) other).date)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this summary.
     */
    public final List<ThreatDevice> getDevices() {
        return devices;
    }

    @Override
    public int hashCode() {
        return this.date.hashCode();
    }

    public String toString() {
        // Prints the date, then each counter as label:count, separated by pipes. The labels are
        // fixed English text, not the localized names.
        return this.date + "|" + "malware:" + this.malwareCount + "|" + "phising:" + this.phishingCount + "|" + "fraud:" + this.fraudCount + "|" + "pua:" + this.puaCount + "|" + "ransomware:" + this.ransomwareCount + "|" + "untrusted:" + this.untrustedCount + "|" + "exploit:" + this.exploitCount + "|" + "attack:" + this.attackCount + "|" + "privacy:" + this.privacyCount + "|" + "botnet:" + this.botnetCount + "|" + "anomaly:" + this.anomalyCount + "|" + "spam:" + this.spamCount + "|" + "trojan:" + this.trojanCount + "|" + "certificate:" + this.certificateCount + "|" + "miner:" + this.minerCount + "|" + "malicious_host:" + this.maliciousHostCount;
    }

    public static final class Companion {
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

    }

    /**
     * Pairs a count with its display label; equality and hashing use both fields.
     */
    public static final class ThreatCount {
        private final long count;
        private final String name;

        public ThreatCount(final long threatCount, final String threatName) {
            Intrinsics.checkNotNullParameter(threatName, "name");
            this.count = threatCount;
            this.name = threatName;
        }

        public final long getCount() {
            return this.count;
        }

        public final String getName() {
            return this.name;
        }

        public boolean equals(final Object other) {
            if (this == other) return true;
            if (!(other instanceof ThreatCount)) return false;
            if (this.count != ((ThreatCount) other).count) {
                return false;
            }
            if (!Intrinsics.areEqual(this.name, ((ThreatCount) other).name)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = Long.hashCode(this.count);
            result = 31 * result + this.name.hashCode();
            return result;
        }

        public String toString() {
            return "Info(count=" + this.count + ", name=" + this.name + ")";
        }
    }

    /**
     * One device tied to a summary. deviceName is null when the device was not found, and
     * iconResId always holds a drawable resource id.
     */
    public static final class ThreatDevice {

        public static final Companion Companion = new Companion(null);
        private final String deviceId;
        private final String deviceName;
        private final int iconResId;

        public ThreatDevice(final String deviceId, final String deviceName, final int iconResId) {
            Intrinsics.checkNotNullParameter(deviceId, "deviceId");
            this.deviceId = deviceId;
            this.deviceName = deviceName;
            this.iconResId = iconResId;
        }

        public final String getDeviceId() {
            return this.deviceId;
        }

        public final int getIconResId() {
            return this.iconResId;
        }

        public final String getDeviceName() {
            return this.deviceName;
        }

        public boolean equals(final Object other) {
            if (this == other) return true;
            if (!(other instanceof ThreatDevice)) return false;
            if (!Intrinsics.areEqual(this.deviceId, ((ThreatDevice) other).deviceId)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.deviceName, ((ThreatDevice) other).deviceName)) {
                return false;
            }
            if (this.iconResId != ((ThreatDevice) other).iconResId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = this.deviceId.hashCode();
            // A null name hashes as 0, matching equals, which treats two null names as equal.
            result = 31 * result + (this.deviceName == null ? 0 : this.deviceName.hashCode());
            result = 31 * result + this.iconResId;
            return result;
        }

        public String toString() {
            return "ThreatDevice(deviceId=" + this.deviceId + ", name=" + this.deviceName + ", iconResId=" + this.iconResId + ")";
        }

        public static final class Companion {
            public Companion(final DefaultConstructorMarker marker) {
                this();
            }

            private Companion() {
            }

            public final ThreatDevice fromDeviceId(final String deviceId) {
                Intrinsics.checkNotNullParameter(deviceId, "deviceId");
                DeviceItem device = DeviceManagerV2.findDeviceById(deviceId);
                // An unknown id gives a null name and the ic_device_pc icon; a known device gives
                // its name and the icon chosen by DeviceIconMapper.
                return new ThreatDevice(deviceId, device != null ? device.getName() : null, device != null ? DeviceIconMapper.INSTANCE.resolveIcon(device) : R.drawable.ic_device_pc);
            }
        }
    }
}
