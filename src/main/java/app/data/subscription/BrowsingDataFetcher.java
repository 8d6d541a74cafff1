/*
 * Requests the scan report for the seven days ending today, passing the device's current UTC
 * offset, and wraps the reply as Result data or a Result error.
 */
package app.data.subscription;

import app.common2.DateFormatter;

import app.common2.Result;

import app.connect.DataError;

import app.connect.ReportApi;

import com.lantavia.centralmgmt.GlobalApp;

import java.util.Calendar;

import org.json.JSONObject;

public final class BrowsingDataFetcher {
    public final Result<JSONObject> fetchLastWeek() {
        Object value;
        // The offset is in milliseconds at the current instant, with daylight saving included.
        final long currentTimeZoneOffset = Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis());
        final Calendar calendar = Calendar.getInstance();
        final DateFormatter instance = DateFormatter.instance;
        final String endDate = instance.formatDate(calendar);
        // Field 5 is Calendar.DATE; going back six days gives a seven-day inclusive window, e.g.
        // an end on the 10th gives a start on the 4th.
        calendar.add(5, -6);
        final String startDate = instance.formatDate(calendar);
        final Object data = ReportApi.INSTANCE.retrieveScanReport(GlobalApp.getAppContext(), startDate, endDate, currentTimeZoneOffset);
        if (data instanceof JSONObject) {
            value = new Result.Data(data);
        } else if (data instanceof DataError) {
            value = new Result.Error((DataError)data);
        } else {
            // Any other reply, null included, becomes a generic error.
            value = new Result.Error(DataError.genericError());
        }
        return (Result<JSONObject>)value;
    }
}
