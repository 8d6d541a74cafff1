/*
 * Holds a lock task's result: the report time lives in RecordBase, while each PictureEntry carries
 * its own id, URL and capture time. All fields are final and set once in the constructors.
 */
package app.optimize;

import java.util.List;

/**
 * Result of a lock task: the pictures the device took, newest state kept in the device cache.
 */
public final class PictureReport extends RecordBase {
    private final List<PictureEntry> pictures;

    public PictureReport(List<PictureEntry> pictures, long timestamp) {
        super(timestamp);
        // The caller's list is kept, not copied, so later changes to it show through getPictures.
        this.pictures = pictures;
    }

    public final List<PictureEntry> getPictures() {
        return pictures;
    }

    public static final class PictureEntry {
        private final String pictureId;
        private final String url;
        /**
         * Each picture's own time, apart from the report's timestamp.
         */
        private final long timestamp;

        public PictureEntry(String pictureId, String url, long timestamp) {
            this.pictureId = pictureId;
            this.url = url;
            this.timestamp = timestamp;
        }

        public final String getPictureId() {
            return pictureId;
        }

        public final String getUrl() {
            return url;
        }

        public final long getTimestamp() {
            return timestamp;
        }
    }
}
