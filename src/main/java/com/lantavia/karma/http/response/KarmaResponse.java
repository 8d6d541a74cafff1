/*
 * Nested holder of the reply: KarmaResponse holds a Result, which holds Details, which holds the
 * Entry list, and each Entry carries one event as a key-value map. Any level can be null, so a
 * reader has to check each getter in turn before going deeper.
 */
package com.lantavia.karma.http.response;

import java.util.List;
import java.util.Map;

/**
 * Reply of the Karma service to addJsonEvent: result.details.entries lists the events it did not
 * accept.
 */
public class KarmaResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private Details details;

        public Details getDetails() {
            return details;
        }

        public static class Details {
            private List<Entry> entries;

            public List<Entry> getEntries() {
                return entries;
            }

            public static class Entry {
                private Map<String, Object> event;

                public Map<String, Object> getEvent() {
                    return event;
                }
            }
        }
    }
}
