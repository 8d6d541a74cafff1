/*
 * Result variants that BoxConnectionManager posts to its results LiveData, each carrying the box's
 * traffic as a JSONArray; observers tell them apart by subclass.
 */
package app.box;

import app.device3.DeviceItem;
import app.setupbox.SetupUtils;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;

public abstract class ConnectionResult {
    /**
     * Not checked here; subclasses check traffic only after super runs, and EmptyResult always
     * passes a new empty array.
     */
    private final JSONArray traffic;

    public ConnectionResult(JSONArray traffic) {
        this.traffic = traffic;
    }

    public final JSONArray getTraffic() {
        return this.traffic;
    }

    /**
     * Posted in local mode for the default device when the box is not connected.
     */
    public static final class BoxResult extends ConnectionResult {
        private final DeviceItem box;

        public BoxResult(DeviceItem box, JSONArray traffic) {
            super(traffic);
            Intrinsics.checkNotNullParameter(box, "box");
            Intrinsics.checkNotNullParameter(traffic, "traffic");
            this.box = box;
        }

        public final DeviceItem getBox() {
            return this.box;
        }
    }


    /**
     * Posted after a connected check with an ok status, by postCachedResult, and by
     * refreshResults.
     */
    public static final class ConnectedResult extends ConnectionResult {
        private final DeviceItem box;

        public ConnectedResult(DeviceItem box, JSONArray traffic) {
            super(traffic);
            Intrinsics.checkNotNullParameter(box, "box");
            Intrinsics.checkNotNullParameter(traffic, "traffic");
            this.box = box;
        }

        public final DeviceItem getBox() {
            return this.box;
        }
    }

    /**
     * Posted by postResponse when the box is connected but its status key is not "ok"; reason
     * holds that key.
     */
    public static final class ErrorResult extends ConnectionResult {
        /**
         * May be null, because the parsed status is passed through without a check.
         */
        private final SetupUtils.BoxStatus apiStatus;
        private final DeviceItem box;
        private final String reason;

        public ErrorResult(DeviceItem box, String reason, SetupUtils.BoxStatus apiStatusResponse, JSONArray traffic) {
            super(traffic);
            Intrinsics.checkNotNullParameter(box, "box");
            Intrinsics.checkNotNullParameter(reason, "reason");
            Intrinsics.checkNotNullParameter(traffic, "traffic");
            this.box = box;
            this.reason = reason;
            this.apiStatus = apiStatusResponse;
        }

        public final SetupUtils.BoxStatus getApiStatus() {
            return this.apiStatus;
        }

        public final DeviceItem getBox() {
            return this.box;
        }

        public final String getReason() {
            return this.reason;
        }
    }



    public static final class EmptyResult extends ConnectionResult {
        private final DeviceItem box;

        /**
         * box is not null-checked, since the non-local, not-connected path passes whatever
         * getBoxById returned, which may be null.
         */
        public EmptyResult(DeviceItem box) {
            super(new JSONArray());
            this.box = box;
        }

        public final DeviceItem getBox() {
            return this.box;
        }
    }


}
