/*
 * Helpers for the scanned-web-pages report. They format counts in compact form, sum one day's
 * hourly scanned and blocked counts from a JSON report, show a static info dialog, and provide a
 * list adapter that renders ReportItem rows with a device icon, device name and time. The static
 * methods hold no state and do not depend on each other. ReportAdapter keeps its own list of rows,
 * filled once at construction.
 */
package app.cards;

import app.common2.DialogHelper;
import app.common2.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.device2.DeviceIconMapper;
import app.device2.DeviceManagerV2;

import com.lantavia.centralmgmt.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import app.device3.DeviceItem;

public class WebPageUtils {
    /**
     * Abbreviates a count to at most one decimal, so 1234 gives "1.2K" and 2_500_000 gives "2.5M".
     * Negative values give "0", and anything from 999_950_000 up gives "999+M".
     */
    public static String formatCount(long value) {
        if (value < 0) { return "0"; }
        if (value < 1_000) {
            return String.valueOf(value);
        }
        // The bound is 999_950 rather than 1_000_000 so a value that would round to "1000K"
        // switches to the M branch instead. For example, 999_960 becomes 0.99996 and prints as
        // "1M".
        if (value < 999_950) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            double k = value / 1_000.0d;
            return decimalFormat.format(k) + "K";
        }
        // This bound works the same way for millions: values from 999_950_000 up would round to
        // "1000M", so they fall through to the capped text.
        if (value < 999_950_000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            double m = value / 1_000.0d / 1_000.0d;
            return decimalFormat.format(m) + "M";
        }
        return "999+M";
    }

    /**
     * Returns (total, found) for the day key in report by walking the hourly objects keyed "0" to
     * "23". A missing report, day or hour adds nothing, so no data gives (0, 0). Fields that are
     * absent read as 0 through optLong.
     */
    public static Pair<Long, Long> getDailyTotals(String day, JSONObject report) {
        JSONObject dayReports = null;
        if (null != report) {
            dayReports = report.optJSONObject(day);
        }
        long total = 0L;
        long found = 0L;
        if (null != dayReports) {
            for (int hourIndex = 0; hourIndex < 24; hourIndex++) {
                JSONObject hourly = dayReports.optJSONObject(String.valueOf(hourIndex));
                if (null != hourly) {
                    long scanned = hourly.optLong("scanned_pages");
                    long blocked = hourly.optLong("blocked_pages");
                    total += scanned;
                    // When an hour has more blocked than scanned pages, blocked is added on top of
                    // scanned. For example, scanned 3 and blocked 5 add 8 to total and 5 to found.
                    if (scanned < blocked) {
                        total += blocked;
                    }
                    found += blocked;
                }
            }
        }
        // Clamps the day's total so it is never below the day's found count.
        if (total < found) {
            total = found;
        }
        return new Pair<>(total, found);
    }

    /**
     * Shows a cancelable alert with the weekly stats info text. The OK handler is empty, so
     * pressing it only closes the dialog.
     */
    public static void showInfoDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.Weekly_Stats_Info_Title);
        builder.setMessage(R.string.Weekly_Stats_Info_Desc);
        builder.setPositiveButton(R.string.GeneralOK_Action, (dialog, which) -> {
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * Row model for ReportAdapter. packageName is passed to DeviceManagerV2.findDeviceById as a
     * device id, and timestamp is in epoch milliseconds.
     */
    public static class ReportItem {
        public String packageName;
        public String title;
        public long timestamp;
        public JSONObject details;
    }

    public static class ReportAdapter extends DialogHelper.BaseListAdapter {

        private final static String TAG = "ReportAdapter";

        /**
         * The constructor clears and then fills this list, so later add or remove calls on the
         * caller's list do not change the adapter's rows.
         */
        private final List<Object> items = new ArrayList<>();

        public ReportAdapter(List<Object> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Reuses the recycled view when there is one, otherwise inflates the row layout. For a
         * ReportItem it fills the label, the device icon and a "device • hh:mm AM/PM" line. It
         * falls back to a default device name when the id matches no device.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            Context ctx = parent.getContext();
            if (v == null) {
                v = LayoutInflater.from(ctx).inflate(R.layout.cell_wp_report, parent, false);
            }

            Object item = getItem(position);
            if (item instanceof ReportItem) {
                ReportItem reportItem = (ReportItem) item;
                DeviceItem deviceItem = DeviceManagerV2.findDeviceById(reportItem.packageName);
                ((TextView) DialogHelper.ViewFinder.find(v, R.id.idTextLabel)).setText(reportItem.title);
                ((ImageView) DialogHelper.ViewFinder.find(v, R.id.idTextIcon)).
                        setImageResource(DeviceIconMapper.INSTANCE.resolveIcon(deviceItem));
                TextView detailsText = (TextView) DialogHelper.ViewFinder.find(v, R.id.idTextInfo);
                String deviceName = (null != deviceItem) ? deviceItem.getName() :
                        v.getContext().getString(R.string.ActivityStatsDefaultDeviceName);

                DateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(reportItem.timestamp);
                String timeStr = sdf.format(cal.getTime());
                detailsText.setText(deviceName + " \u2022 " + timeStr);
            } else {
                // Other item types are only logged, and the returned view keeps whatever content a
                // recycled view already had.
                Logger.logInfo(TAG, "problem...should not happen");
            }
            return v;
        }
    }

}
