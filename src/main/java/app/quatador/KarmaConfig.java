/*
 * Holds Karma settings in static fields and fills them from an XML resource. An instance carries
 * only a Context. loadFromXml walks the resource with a pull parser and writes the API key, sensor
 * name, URL, display name, sync interval and unit into statics that every instance shares.
 * Companion, built on SingletonHolder with ConfigFactory, exposes getters that throw while a
 * string value is still unset, so loadFromXml must run before callers such as EventSync ask for
 * the URL.
 */
package app.quatador;

import utils.SdkUtils;

import app.callback.ResultCallback;

import app.util.SingletonHolder;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public final class KarmaConfig {
    public static final Companion companion = new Companion(null);
    public static String apiKey;
    /**
     * Stays -1 until an integer element named k_syncInterval is read; the unit stays MINUTES
     * unless that element carries a unit attribute.
     */
    private static int syncInterval = -1;
    private static TimeUnit syncTimeUnit = TimeUnit.MINUTES;
    private static ResultCallback syncUnit;
    public static String sensorName;
    public static String bdDisplayName;
    public static String karmaUrl;
    private final Context context;

    public static final ResultCallback getSyncUnit() {
        return syncUnit;
    }

    public static final int getSyncInterval() {
        return syncInterval;
    }

    public static final TimeUnit getSyncTimeUnit() {
        return syncTimeUnit;
    }

    private KarmaConfig(Context context) {
        this.context = context;
    }

    public KarmaConfig(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    private final TimeUnit parseTimeUnit(String unit) {
        // Case-sensitive match: any other unit, for example "days" or "Hours", maps to DAYS.
        switch (unit) {
            case "millis":
                return TimeUnit.MILLISECONDS;
            case "hours":
                return TimeUnit.HOURS;
            case "minutes":
                return TimeUnit.MINUTES;
            case "seconds":
                return TimeUnit.SECONDS;
            default:
                break;
        }
        return TimeUnit.DAYS;
    }

    public final void loadFromXml(int resId) {
        XmlResourceParser parser = this.context.getResources().getXml(resId);
        try {
            Intrinsics.checkNotNullExpressionValue(parser, "getXml(...)");
            SdkUtils.log("Configuration", "name " + parser.getText());
            parser.next();
            // Event type 1 is END_DOCUMENT and 2 is START_TAG, so the loop inspects every start
            // tag until the document ends; unknown tags and names are skipped.
            for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
                if (eventType == 2) {
                    String tagName = parser.getName();
                    if (Intrinsics.areEqual(tagName, "string")) {
                        String attributeName = parser.getAttributeValue(null, "name");
                        if (attributeName != null) {
                            switch (attributeName) {
                                case "k_xApiKey":
                                    // next() moves onto the element's text, so getText returns the
                                    // value between the tags; an empty element yields its END_TAG,
                                    // where getText is null.
                                    parser.next();
                                    companion.setApiKey(parser.getText());
                                    SdkUtils.log("Configuration", "attNAme = k_xApiKey");
                                    break;
                                case "k_sensorName":
                                    parser.next();
                                    companion.setSensorName(parser.getText());
                                    SdkUtils.log("Configuration", "attNAme = k_sensorName value = " + parser.getText());
                                    break;
                                case "k_Url":
                                    parser.next();
                                    companion.setKarmaUrl(parser.getText());
                                    SdkUtils.log("Configuration", "attNAme = k_Url value = " + parser.getText());
                                    break;
                                case "k_bdDisplayName":
                                    parser.next();
                                    companion.setBdDisplayName(parser.getText());
                                    SdkUtils.log("Configuration", "attNAme = k_bdDisplayName value = " + parser.getText());
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (Intrinsics.areEqual(tagName, "integer") && parser.getAttributeValue(null, "name").equals("k_syncInterval")) {
                        String unit = parser.getAttributeValue(null, "unit");
                        if (unit != null) {
                            // Without a unit attribute, the unit set earlier, MINUTES by default,
                            // is kept.
                            syncTimeUnit = this.parseTimeUnit(unit);
                        }
                        parser.next();
                        String text = parser.getText();
                        Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                        // Text that is not a plain integer, for example "5m", makes parseInt
                        // throw; the exception leaves the loop and propagates after the parser is
                        // closed.
                        syncInterval = Integer.parseInt(text);
                        SdkUtils.log("Configuration", "attNAme = k_syncInterval value = " + parser.getText() + " unit = " + unit);
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any failure propagates unchanged, and the finally block still closes the parser.
            throw rethrow(thrown);
        } finally {
            parser.close();
        }
    }

    // Rethrows checked parser exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original exception object is thrown as is and
        // nothing is ever returned; the return type only lets the caller write throw rethrow(...).
        throw (T) thrown;
    }

    public static final class Companion extends SingletonHolder<KarmaConfig, Context> {
        private Companion() {
            // SingletonHolder gets ConfigFactory as the function that builds a KarmaConfig from a
            // Context.
            super(ConfigFactory.INSTANCE);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ResultCallback getSyncUnitValue() {
            // May return null; EventSync and SyncResponseCallback check for null before reporting.
            return KarmaConfig.getSyncUnit();
        }

        public final void setApiKey(String value) {
            KarmaConfig.apiKey = value;
        }

        public final String getApiKey() {
            // Throws UninitializedPropertyAccessException while the value is null, so the return
            // null below is never reached; the other three string getters work the same way.
            String value = KarmaConfig.apiKey;
            if (value != null) {
                return value;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("apiKey");
                return null;
            }
        }

        public final void setKarmaUrl(String value) {
            KarmaConfig.karmaUrl = value;
        }

        public final String getKarmaUrl() {
            String value = KarmaConfig.karmaUrl;
            if (value != null) {
                return value;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("karmaUrl");
                return null;
            }
        }

        public final void setSensorName(String value) {
            KarmaConfig.sensorName = value;
        }

        public final String getSensorName() {
            String value = KarmaConfig.sensorName;
            if (value != null) {
                return value;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sensorName");
                return null;
            }
        }

        public final void setBdDisplayName(String value) {
            KarmaConfig.bdDisplayName = value;
        }

        public final String getBdDisplayName() {
            String value = KarmaConfig.bdDisplayName;
            if (value != null) {
                return value;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("bdDisplayName");
                return null;
            }
        }

        public final int getSyncInterval() {
            // Returns -1 until loadFromXml has read k_syncInterval.
            return KarmaConfig.getSyncInterval();
        }

        public final TimeUnit getSyncTimeUnit() {
            return KarmaConfig.getSyncTimeUnit();
        }
    }
}
