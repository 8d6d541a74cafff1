/*
 * Drives a seven-day scanned-web-pages card. setReport builds one DayEntry per day, from today
 * back six days, each looked up in the report JSON by its yyyy-MM-dd key. It then draws the
 * selected day into GraphView and styles the seven day slots. Clicking a slot moves the selection,
 * redraws the slots and the graph, and notifies the listener with 1; balloon visibility changes
 * are forwarded as 2 when shown and 3 when hidden. The selected slot lives in the static
 * daysToShow, so it carries over between setReport calls and between instances, and setReport must
 * run before the selection getters because they iterate days directly.
 */
package app.cards;

import app.common2.ItemCallback;

import app.box.settings.ScannedWebPagesFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.AdobeAnalytics;

import app.data.subscription.BrowsingResponseParser;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.data.views.BalloonView;
import com.lantavia.centralmgmt.data.views.GraphView;
import com.lantavia.centralmgmt.main.MainActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

public class WebPagesCard implements View.OnClickListener {
    /**
     * Holds the selected slot number, from 1 (oldest) to 7 (today), shared by all instances.
     * setReport selects the entry where 7 - i equals this value, so 7 selects today.
     */
    private static int daysToShow = 7;

    private final View rootView;
    private final BalloonView balloonView;
    private final GraphView graphView;

    private final TextView dayLabel1;
    private final View dayMarker1;
    private final TextView dayLabel2;
    private final View dayMarker2;
    private final TextView dayLabel3;
    private final View dayMarker3;
    private final TextView dayLabel4;
    private final View dayMarker4;
    private final TextView dayLabel5;
    private final View dayMarker5;
    private final TextView dayLabel6;
    private final View dayMarker6;
    private final TextView dayLabel7;
    private final View dayMarker7;

    private final ItemCallback listener;

    private final boolean moduleAppearance;
    /**
     * The last report given to setReport, keyed by date string. openDetails passes it whole to the
     * details screen.
     */
    private JSONObject report;
    /**
     * Holds seven entries, with index 0 for today and index 6 for six days ago. It stays null
     * until setReport runs.
     */
    private ArrayList<DayEntry> days;
    /**
     * Hour of day (0-23) captured in setReport. It is passed to the graph as the hour limit for
     * today instead of 24.
     */
    private int currentHour;
    private final int selectedIndex = -1;

    /**
     * A selectedIndex other than -1 overrides the shared daysToShow before any report is set. The
     * constructor wires the balloon, graph, day labels and markers, and registers this card as
     * click listener on the seven day slots. It places the graph container below either the
     * module-limitation space or the old space, depending on moduleAppearance.
     */
    public WebPagesCard(View view, ItemCallback listener, boolean moduleAppearance, int selectedIndex) {
        if (selectedIndex != -1) {
            daysToShow = selectedIndex;
        }
        rootView = view;
        this.moduleAppearance = moduleAppearance;
        balloonView = view.findViewById(R.id.wpBalloonView);
        balloonView.setVisibilityListener(new ItemCallback() {
            @Override
            public void onItem(Object object) {
                // The listener field is assigned further down this constructor, so it is read when
                // the callback fires and is checked for null there.
                if (object instanceof Boolean && WebPagesCard.this.listener != null) {
                    WebPagesCard.this.listener.onItem(((boolean) object) ? 2 : 3);
                }
            }
        });

        graphView = (GraphView) view.findViewById(R.id.wpGraphView);
        graphView.setBalloon(balloonView);
        graphView.setModuleAppearance(moduleAppearance);

        dayLabel1 = view.findViewById(R.id.wpLabel1);
        dayMarker1 = view.findViewById(R.id.wpMarker1);
        dayLabel2 = view.findViewById(R.id.wpLabel2);
        dayMarker2 = view.findViewById(R.id.wpMarker2);
        dayLabel3 = view.findViewById(R.id.wpLabel3);
        dayMarker3 = view.findViewById(R.id.wpMarker3);
        dayLabel4 = view.findViewById(R.id.wpLabel4);
        dayMarker4 = view.findViewById(R.id.wpMarker4);
        dayLabel5 = view.findViewById(R.id.wpLabel5);
        dayMarker5 = view.findViewById(R.id.wpMarker5);
        dayLabel6 = view.findViewById(R.id.wpLabel6);
        dayMarker6 = view.findViewById(R.id.wpMarker6);
        dayLabel7 = view.findViewById(R.id.wpLabel7);
        dayMarker7 = view.findViewById(R.id.wpMarker7);

        this.rootView.findViewById(R.id.wpDay1).setOnClickListener(this);
        this.rootView.findViewById(R.id.wpDay2).setOnClickListener(this);
        this.rootView.findViewById(R.id.wpDay3).setOnClickListener(this);
        this.rootView.findViewById(R.id.wpDay4).setOnClickListener(this);
        this.rootView.findViewById(R.id.wpDay5).setOnClickListener(this);
        this.rootView.findViewById(R.id.wpDay6).setOnClickListener(this);
        this.rootView.findViewById(R.id.wpDay7).setOnClickListener(this);

        this.listener = listener;

        View moduleLimitationView = rootView.findViewById(R.id.moduleLimitView);
        ((TextView) moduleLimitationView.findViewById(R.id.txtGetAV)).setText(R.string.Dashboard_ModuleNotSubscribed_Txt);
        View moduleLimitationTopSpace = rootView.findViewById(R.id.moduleLimitTopSpace);
        View moduleLimitationOldSpace = rootView.findViewById(R.id.wpModuleLimitationOldSpace);

        View graphCont = rootView.findViewById(R.id.wpGraphContainer);

        // The BELOW rule is added to the container's current params, and the params are set back
        // at the end so the new rule applies.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) graphCont.getLayoutParams();
        if (moduleAppearance) {
            moduleLimitationOldSpace.setVisibility(View.GONE);
            moduleLimitationView.setVisibility(View.VISIBLE);
            moduleLimitationTopSpace.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.moduleLimitTopSpace);
        } else {
            moduleLimitationView.setVisibility(View.GONE);
            moduleLimitationTopSpace.setVisibility(View.GONE);
            moduleLimitationOldSpace.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.wpModuleLimitationOldSpace);
        }
        graphCont.setLayoutParams(layoutParams);
    }

    /**
     * Loads the entry's day report into the graph, limited to currentHour for today and 24
     * otherwise, and stores the entry's slot in daysToShow. If the graph then reports no data, an
     * info block with a dated title is shown, and the graph stays visible only in module
     * appearance.
     */
    private void updateSelectedDay(DayEntry dayEntry) {
        if (null != graphView && null != dayEntry && null != rootView) {
            graphView.setData(dayEntry.dayReport, dayEntry.isToday ? currentHour : 24,
                    formatDayTitle(dayEntry.dayOfWeek, dayEntry.isToday));
            daysToShow = dayEntry.weekdayIndex;
            if (graphView.isEmpty()) {
                rootView.findViewById(R.id.wpGraphInfoHolder).setVisibility(View.VISIBLE);
                graphView.setVisibility(moduleAppearance ? View.VISIBLE : View.GONE);
                TextView dateText = rootView.findViewById(R.id.wpGraphTitle);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(dayEntry.timestamp);
                String dateStr = (new SimpleDateFormat(" MMMM dd, yyyy", Locale.getDefault())).
                        format(cal.getTime());
                // weekDayStr is empty when there is no current activity, and then only the date is
                // shown. The date pattern starts with a space, so the joined text has a space
                // after the comma.
                String weekDayStr = formatDayTitle(dayEntry.dayOfWeek, dayEntry.isToday);
                String dateInfo = dateStr;
                if (!TextUtils.isEmpty(weekDayStr)) {
                    dateInfo = weekDayStr + "," + dateStr;
                }
                dateText.setText(rootView.getContext().getString(R.string.WebPages_Detail_Label)
                        + "\n" + dateInfo);
            } else {
                rootView.findViewById(R.id.wpGraphInfoHolder).setVisibility(View.GONE);
                graphView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the "today" string for today and the short weekday name for other days. It returns
     * an empty string when MainActivity has no current activity.
     */
    private static String formatDayTitle(int dayOfWeek, boolean today) {
        if (today) {
            if (MainActivity.getActivity() == null) {
                return "";
            }
            return MainActivity.getActivity().getString(R.string.WebPages_Today_Label);
        } else {
            return getWeekdayName(dayOfWeek);
        }
    }

    /**
     * Gives the same result as formatDayTitle and is used for the slot labels.
     */
    private static String formatDayLabel(int dayOfWeek, boolean today) {
        if (today) {
            if (MainActivity.getActivity() == null) {
                return "";
            }
            return MainActivity.getActivity().getString(R.string.WebPages_Today_Label);
        } else {
            return getWeekdayName(dayOfWeek);
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK constants to short label strings. Any other value, or the lack of
     * a current activity, gives an empty string.
     */
    private static String getWeekdayName(int dayOfWeek) {
        if (MainActivity.getActivity() == null) {
            return "";
        }
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                return MainActivity.getActivity().getString(R.string.WebPages_MO_Label);
            case Calendar.TUESDAY:
                return MainActivity.getActivity().getString(R.string.WebPages_TU_Label);
            case Calendar.WEDNESDAY:
                return MainActivity.getActivity().getString(R.string.WebPages_WE_Label);
            case Calendar.THURSDAY:
                return MainActivity.getActivity().getString(R.string.WebPages_TH_Label);
            case Calendar.FRIDAY:
                return MainActivity.getActivity().getString(R.string.WebPages_FR_Label);
            case Calendar.SATURDAY:
                return MainActivity.getActivity().getString(R.string.WebPages_SA_Label);
            case Calendar.SUNDAY:
                return MainActivity.getActivity().getString(R.string.WebPages_SU_Label);
            default:
                return "";
        }
    }

    /**
     * Tracks the action on every call, but opens ScannedWebPagesFragment only when days exist, a
     * report is set and an activity is available. The whole report is sent as a JSON string under
     * "extra.data.report".
     */
    private void openDetails(View v) {
        AdobeAnalytics.trackAction("ActivityScannedWebPagesSeeDetails", "app:central:activity");
        if (days != null && !days.isEmpty() && report != null && MainActivity.getActivity() != null) {
            Bundle params = new Bundle();
            params.putString("extra.data.report", report.toString());
            MainActivity.getActivity().showFragment(ScannedWebPagesFragment.class, params);
        }
    }

    /**
     * Code 1 tells the listener that the selected day changed; codes 2 and 3 come from the balloon
     * callback.
     */
    private void notifyListener() {
        if (listener != null) {
            listener.onItem(1);
        }
    }

    /**
     * Redraws each slot from its DayEntry: text, marker visibility and color (main1 when selected,
     * gray95 otherwise). Unselected markers use INVISIBLE, so they keep their layout space.
     */
    private void updateDayLabels() {
        for (DayEntry dayEntry : days) {
            int visibility = dayEntry.selected ? View.VISIBLE : View.INVISIBLE;
            int labelColor = ContextCompat.getColor(dayLabel1.getContext(),
                    dayEntry.selected ? R.color.main1 : R.color.gray95);
            switch (dayEntry.weekdayIndex) {
                case 1:
                    dayLabel1.setText(formatDayLabel(dayEntry.dayOfWeek, false));
                    dayMarker1.setVisibility(visibility);
                    dayLabel1.setTextColor(labelColor);
                    break;
                case 2:
                    dayLabel2.setText(formatDayLabel(dayEntry.dayOfWeek, false));
                    dayMarker2.setVisibility(visibility);
                    dayLabel2.setTextColor(labelColor);
                    break;
                case 3:
                    dayLabel3.setText(formatDayLabel(dayEntry.dayOfWeek, false));
                    dayMarker3.setVisibility(visibility);
                    dayLabel3.setTextColor(labelColor);
                    break;
                case 4:
                    dayLabel4.setText(formatDayLabel(dayEntry.dayOfWeek, false));
                    dayMarker4.setVisibility(visibility);
                    dayLabel4.setTextColor(labelColor);
                    break;
                case 5:
                    dayLabel5.setText(formatDayLabel(dayEntry.dayOfWeek, false));
                    dayMarker5.setVisibility(visibility);
                    dayLabel5.setTextColor(labelColor);
                    break;
                case 6:
                    dayLabel6.setText(formatDayLabel(dayEntry.dayOfWeek, false));
                    dayMarker6.setVisibility(visibility);
                    dayLabel6.setTextColor(labelColor);
                    break;
                // Calendar.SATURDAY equals 7, so this case handles weekdayIndex 7, which is
                // today's slot and is labelled with the today string.
                case Calendar.SATURDAY:
                    dayLabel7.setText(formatDayLabel(dayEntry.dayOfWeek, true));
                    dayMarker7.setVisibility(visibility);
                    dayLabel7.setTextColor(labelColor);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Redraws only the first selected entry.
     */
    private void updateSelectedDetails() {
        for (DayEntry dayEntry : days) {
            if (dayEntry.selected) {
                updateSelectedDay(dayEntry);
                break;
            }
        }
    }

    /**
     * Returns the timestamp of the selected day, or the current time when no entry is selected.
     */
    public long getSelectedTime() {
        long result = System.currentTimeMillis();
        for (DayEntry dayEntry : days) {
            if (dayEntry.selected) {
                result = dayEntry.timestamp;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the selected day's title, or an empty string when none is selected.
     */
    public String getSelectedTitle() {
        String result = "";
        for (DayEntry dayEntry : days) {
            if (dayEntry.selected) {
                result = formatDayTitle(dayEntry.dayOfWeek, dayEntry.isToday);
                break;
            }
        }
        return result;
    }

    /**
     * Returns the selected day's yyyy-MM-dd key, or an empty string when none is selected.
     */
    public String getSelectedSummary() {
        String result = "";
        for (DayEntry dayEntry : days) {
            if (dayEntry.selected) {
                result = dayEntry.dateKey;
                break;
            }
        }
        return result;
    }

    /**
     * Returns today's yyyy-MM-dd key; index 0 is always today after setReport.
     */
    public String getTodaySummary() {
        String result = "";
        for (DayEntry dayEntry : days) {
            if (dayEntry.isToday) {
                result = dayEntry.dateKey;
                break;
            }
        }
        return result;
    }

    /**
     * Also returns true when there is no graph view.
     */
    public boolean isGraphEmpty() {
        return graphView == null || graphView.isEmpty();
    }

    /**
     * reportData must not be null, because each day's lookup calls optJSONObject on it. The days
     * list is rebuilt in place, and currentHour is refreshed from the clock.
     */
    public void setReport(JSONObject reportData) {
        report = reportData;
        if (null != days) {
            days.clear();
        } else {
            days = new ArrayList<>();
        }
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        currentHour = cal.get(Calendar.HOUR_OF_DAY);
        boolean hasReport = false;
        for (int i = 0; i < 7; i++) {
            DayEntry dayEntry = new DayEntry();
            dayEntry.isToday = (i == 0);
            // daysToShow 7 selects i 0 (today, weekdayIndex 7), and daysToShow 1 selects i 6
            // (weekdayIndex 1). A value outside 1..7 selects no entry.
            dayEntry.selected = (i == (7 - daysToShow));
            dayEntry.weekdayIndex = 7 - i;
            dayEntry.dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            // The key is formatted with the default locale and must match the report's day keys
            // for dayReport to be found.
            dayEntry.dateKey = sdf.format(cal.getTime());
            dayEntry.dayReport = report.optJSONObject(dayEntry.dateKey);
            // The timestamp is taken before the calendar steps back, so each entry keeps the time
            // of day at which setReport ran.
            dayEntry.timestamp = cal.getTimeInMillis();
            days.add(dayEntry);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            // hasReport becomes true if any of the seven days has scanned pages according to
            // BrowsingResponseParser. It decides whether the details holder is shown and
            // clickable.
            if (!hasReport && null != dayEntry.dayReport && BrowsingResponseParser.hasScannedPages(dayEntry.dayReport)) {
                hasReport = true;
            }
        }
        // At most one entry is selected here, since only one i can equal 7 - daysToShow.
        for (DayEntry dayEntry : days) {
            if (dayEntry.selected) {
                updateSelectedDay(dayEntry);
            }
        }
        updateDayLabels();

        View relativeLayout = rootView.findViewById(R.id.wpDetailsHolder);
        if (!hasReport) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            relativeLayout.setOnClickListener(this::openDetails);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before setReport are ignored. The method remembers the previously
        // selected slot, then marks only the entry whose slot matches the clicked view id.
        if (null != days && !days.isEmpty() && null != graphView) {
            int selectedDayIndex = -1;
            for (DayEntry dayEntry : days) {
                if (dayEntry.selected) {
                    selectedDayIndex = dayEntry.weekdayIndex;
                    break;
                }
            }
            for (DayEntry dayEntry : days) {
                switch (dayEntry.weekdayIndex) {
                    case 1:
                        dayEntry.selected = (view.getId() == R.id.wpDay1);
                        break;
                    case 2:
                        dayEntry.selected = (view.getId() == R.id.wpDay2);
                        break;
                    case 3:
                        dayEntry.selected = (view.getId() == R.id.wpDay3);
                        break;
                    case 4:
                        dayEntry.selected = (view.getId() == R.id.wpDay4);
                        break;
                    case 5:
                        dayEntry.selected = (view.getId() == R.id.wpDay5);
                        break;
                    case 6:
                        dayEntry.selected = (view.getId() == R.id.wpDay6);
                        break;
                    // Calendar.SATURDAY is 7, which matches today's slot and wpDay7.
                    case Calendar.SATURDAY:
                        dayEntry.selected = (view.getId() == R.id.wpDay7);
                        break;
                    default:
                        break;
                }
            }
            // The click is tracked every time, including a repeat click on the day that is already
            // selected.
            if (moduleAppearance) {
                AdobeAnalytics.trackAction("ActivityScannedWebPagesDays", "app:central:activity");
            } else {
                AdobeAnalytics.trackAction("ScannedWebPagesDays", "app:central:activity:scannedwebpages");
            }
            // Clicking the already selected day again returns here, before any redraw and before
            // the listener is notified.
            for (DayEntry dayEntry : days) {
                if (dayEntry.selected) {
                    if (dayEntry.weekdayIndex == selectedDayIndex) {
                        // do nothing!!
                        return;
                    }
                    break;
                }
            }
            // Labels are redrawn first, then the graph, then the listener is called, so the
            // getters already reflect the new selection when the listener runs.
            updateDayLabels();
            updateSelectedDetails();
            notifyListener();
        }
    }

    /**
     * Clears the graph selection only while the balloon is showing.
     */
    public void dismissBalloon() {
        if (balloonView != null && balloonView.isShowing()) {
            graphView.clearSelection();
        }
    }

    private class DayEntry {
        boolean selected;
        boolean isToday;
        /**
         * Slot number from 1 to 7, with 7 for today. It is matched against wpDay1..wpDay7 and the
         * label views.
         */
        int weekdayIndex;
        /**
         * A Calendar.DAY_OF_WEEK value, used to pick the weekday name.
         */
        int dayOfWeek;
        /**
         * That day's object from the report, or null when the report has no entry for its dateKey.
         */
        JSONObject dayReport;
        String dateKey;
        /**
         * Epoch milliseconds at the time setReport ran, shifted back by the entry's day offset.
         */
        long timestamp;
    }
}
