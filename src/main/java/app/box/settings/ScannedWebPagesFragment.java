/*
 * Shows the blocked web pages for the day selected in a WebPagesCard graph. The report JSON comes
 * from the fragment arguments or from ConfigViewModel, and pages of 20 threat entries are fetched
 * through ReportApi, then filtered to URL entries and malicious-host entries. loadReport either
 * replays a cached day from BlockedPagesCache or posts a delayed DateRangeLoader. That loader's
 * callback accumulates pages through queuePageData, chains more requests while too few items
 * survive filtering, and finally hands them to showPageData, which appends to the static
 * scannedItems list behind the adapter. Reaching the bottom of the scroll view loads the next
 * page; a card event with value 1 restarts loading for a new day, and requestGeneration discards
 * responses from requests made before that restart.
 */
package app.box.settings;

import app.analytics.AdobeAnalytics;
import app.quadetix.ConfigViewModel;
import app.cards.BlockedPagesCache;
import app.cards.WebPageUtils;
import app.cards.WebPagesCard;
import app.common2.DialogHelper;
import app.common2.ItemCallback;
import app.common2.Logger;
import app.connect.DataError;
import app.connect.ReportApi;
import app.connect.ResultListener;
import app.connect.ThreatListApi;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import com.lantavia.centralmgmt.data.views.ObservableScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScannedWebPagesFragment extends BaseFragment implements ViewTreeObserver.OnScrollChangedListener, ItemCallback, AdapterView.OnItemClickListener {

    /**
     * Static, so it is shared by every instance of this fragment; it is emptied only when
     * showPageData runs with clearFirst, otherwise pages are appended.
     */
    private static final ArrayList<Object> scannedItems = new ArrayList<>();

    ListView listView;
    private ConfigViewModel reportViewModel;

    private TextView emptyView;
    private View loadingView;

    private WebPagesCard reportController;
    private JSONObject report;
    /**
     * Static adapter over scannedItems; showPageData rebuilds it after each change, onPause
     * detaches it from the list and onResume attaches it again.
     */
    private static WebPageUtils.ReportAdapter sharedAdapter;

    /**
     * Count of raw (unfiltered) entries received for the selected day; it is the offset of the
     * next request, so filtering never causes entries to be skipped or fetched twice.
     */
    private int loadedCount = 0;
    /**
     * Stays true from a reset until the first showPageData; while true, callbacks cache raw
     * results and showPageData clears the old list.
     */
    private boolean firstFetch = true;

    private ObservableScrollView scrollView;

    private final Handler handler = new Handler();

    /**
     * Set by queuePageData when a raw page came back full, and cleared at the start of every load
     * so that scrolling cannot queue a second request while one is pending.
     */
    private boolean moreItemsAvailable = false;
    /**
     * Both arrays accumulate across chained requests until showPageData shows them and sets them
     * back to null.
     */
    private JSONArray filteredResults = null;
    private JSONArray rawResults = null;

    /**
     * First value above zero selects the "nothing scanned today" message instead of the three-day
     * one when the list is empty.
     */
    private Pair<Long, Long> dayTotals;
    private int selectedDay = -1;
    /**
     * Incremented on every reset; each DateRangeLoader copies it at construction and its callback
     * ignores the response if the value has moved on.
     */
    private int requestGeneration = 0;

    // loads the next page once the scroll view reaches the bottom
    private final NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Subtracts the maximum scroll offset (child height minus viewport height) from
            // scrollY, so the result is zero exactly at the bottom. For example, a child of 3000
            // px in a 1000 px viewport gives zero at scrollY 2000.
            final int scrollViewHeight = scrollY - (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight());

            if (scrollViewHeight == 0) {
                if (moreItemsAvailable)
                    loadReport(false);
            }
        }
    };

    @Override
    public int getLayoutResId() {

        return R.layout.scanned_webpages_layout;
    }

    @Override
    public boolean handleBackPress() {

        mainActivity.resetToolbar();

        return super.handleBackPress();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        reportViewModel = new ViewModelProvider(this).get(ConfigViewModel.class);

        // -1 when no day was passed; the value goes straight to the WebPagesCard constructor.
        selectedDay = (getArguments() != null) ? getArguments().getInt("extra.data.selected.day.number", -1) : -1;

        final String json = (getArguments() != null) ? getArguments().getString("extra.data.report", "") : "";

        // A report passed in the arguments takes precedence over the view model; unparsable JSON
        // leaves an empty report rather than falling back to the view model.
        if (!TextUtils.isEmpty(json)) {
            try {
                report = new JSONObject(json);

            } catch (JSONException e) {

                report = new JSONObject();
            }
        }
        else {

            report = reportViewModel.getConfig();
        }

        // This listener drives paging; the tree-observer listener added in onResume is separate
        // and only dismisses the graph balloon.
        scrollView = (ObservableScrollView) findChildView(R.id.home_scrollview);

        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(scrollListener);
        }

        pageTitle = getString(R.string.title_blocked_pages);

        setHasOptionsMenu(true);

        setupViews();

        AdobeAnalytics.trackState("app:central:activity:scannedwebpages");
    }

    /**
     * All three conditions must hold; a malicious host reported with the listed app_id is treated
     * as not matching, so it is filtered out.
     */
    private boolean isMaliciousHost(final JSONObject o) {

        final String app_id = o.optString("app_id", "");
        final String threat_type = o.optString("threat_type", "");
        final String object_type = o.optString("object_type", "");

        return "host".equals(object_type) &&
                "malicious_host".equals(threat_type) && !"com.lantavia.boxse".equals(app_id);
    }

    /**
     * Keeps "url" entries and only those "host" entries that isMaliciousHost accepts. Non-object
     * elements and entries with a missing or empty object_type are dropped. The input array is
     * left unchanged.
     */
    private JSONArray filterThreatItems(final JSONArray data) {

        final JSONArray filtered = new JSONArray();

        for (int i = 0; i < data.length(); i++) {

            final JSONObject o = data.optJSONObject(i);

            if (o != null) {

                final String objectType = o.optString("object_type", "");

                if (!TextUtils.isEmpty(objectType)) {

                    if ("url".equals(objectType)) {

                        filtered.put(o);
                    }
                    else if (isMaliciousHost(o)) {

                        filtered.put(o);
                    }
                }
            }
        }

        return filtered;
    }

    /**
     * Appends the filtered entries to filteredResults and every raw entry to rawResults. It only
     * ever sets moreItemsAvailable to true; loadReport is what clears it.
     */
    private void queuePageData(final JSONArray results) {

        final JSONArray filtered = filterThreatItems(results);

        if (filteredResults == null) {

            filteredResults = new JSONArray();
        }

        for (int i = 0; i < filtered.length(); i++) {

            final JSONObject o = filtered.optJSONObject(i);

            if (o != null) {

                filteredResults.put(o);
            }
        }

        if (rawResults == null) {

            rawResults = new JSONArray();
        }

        for (int i = 0; i < results.length(); i++) {

            final JSONObject o = results.optJSONObject(i);

            if (o != null) {

                rawResults.put(o);
            }
        }

        // The threshold matches the page size requested in DateRangeLoader. For example, a raw
        // page of 20 with only 5 kept entries still signals that more pages may exist.
        if (results.length() >= 20) {

            moreItemsAvailable = true;
        }
    }

    /**
     * Expects every element to be a JSONObject, which holds for the output of filterThreatItems.
     */
    private void addItems(final JSONArray results) {

        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        final List<WebPageUtils.ReportItem> items = new ArrayList<>();

        for (int i = 0; i < results.length(); i++) {

            final WebPageUtils.ReportItem reportItem = new WebPageUtils.ReportItem();

            final JSONObject o = results.optJSONObject(i);

            reportItem.packageName = o.optString("device_id");
            reportItem.details = o;
            reportItem.timestamp = o.optLong("timestamp");

            // For a string object the title is the string itself; for an object it is the domain
            // of a malicious host or the blocked_url otherwise; anything else gets a generic
            // label.
            final Object obj = o.opt("object");

            if (obj instanceof String) {

                reportItem.title = (String) obj;
            }
            else if (obj instanceof JSONObject) {

                if (isMaliciousHost(o)) {

                    reportItem.title = ((JSONObject) obj).optString("domain");
                }
                else {

                    reportItem.title = ((JSONObject) obj).optString("blocked_url");
                }
            }
            else {

                reportItem.title = getString(R.string.web_page_overview_item_blocked);
            }

            items.add(reportItem);
        }

        // Appends rather than replaces, so later pages add to the rows already shown.
        scannedItems.addAll(items);
    }

    private void showPageData(final JSONArray results, final boolean clearFirst) {

        if (clearFirst) {

            // remove previous data, as we've loaded a different day
            scannedItems.clear();

            sharedAdapter = new WebPageUtils.ReportAdapter(scannedItems);

            listView.setAdapter(sharedAdapter);

            DialogHelper.adjustListViewHeight(listView);
        }

        // An empty page only shows the empty view when it is the day's first display or nothing
        // has loaded yet; an empty later page leaves the existing list visible.
        if (results.length() <= 0) {

            if (clearFirst || loadedCount <= 0) {

                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);

                if (dayTotals != null && dayTotals.first > 0) {

                    emptyView.setText(R.string.dashboard_no_webpages_scanned_today);

                }
                else {

                    emptyView.setText(R.string.dashboard_no_webpages_scanned_3_days);
                }
            }
        }
        else {

            addItems(results);
        }

        // The adapter is rebuilt after the items are added so the list picks up the new rows, and
        // the height is recomputed because the list sits inside a scroll view.
        sharedAdapter = new WebPageUtils.ReportAdapter(scannedItems);

        listView.setAdapter(sharedAdapter);

        DialogHelper.adjustListViewHeight(listView);

        if (firstFetch) {

            firstFetch = false;
        }

        // Clearing the accumulators makes the next page's callback start from empty arrays instead
        // of showing earlier entries again.
        filteredResults = null;
        rawResults = null;
    }

    private void loadReport(boolean reset) {

        // With no graph there is no selected day to query, so nothing is loaded.
        if (reportController == null || reportController.isGraphEmpty()) {

            return;
        }

        if (reset) {

            loadedCount = 0;
            firstFetch = true;
            filteredResults = null;
            rawResults = null;
            // Bumping the generation invalidates callbacks from requests made for the previously
            // selected day.
            requestGeneration++;
        }

        final String daySelected = reportController.getSelectedSummary();

        // The cache is only consulted for days other than today, and only at offset zero; today is
        // always fetched from the network.
        if (!reportController.getTodaySummary().equals(daySelected)) {

            // see if the selected day is cached
            if (BlockedPagesCache.isPageBlocked(daySelected) && loadedCount == 0) {

                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);

                moreItemsAvailable = false;

                final JSONArray o = BlockedPagesCache.getPageInfo(daySelected);

                if (o != null) {

                    // Uses the raw cached length, so that scrolling on requests the entries after
                    // the cached ones.
                    loadedCount = o.length();

                    final JSONArray filteredResults = filterThreatItems(o);

                    // This threshold is applied to the filtered count, whereas queuePageData
                    // applies it to the raw page length.
                    if (filteredResults.length() >= 20) {

                        moreItemsAvailable = true;
                    }

                    showPageData(filteredResults, true);
                }
                else {

                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(R.string.dashboard_no_webpages_scanned_3_days);
                }

                return;
            }
        }

        loadingView.setVisibility(View.VISIBLE);

        moreItemsAvailable = false;

        // Keeps rows already shown visible while the next page loads.
        listView.setVisibility((loadedCount <= 0) ? View.GONE : View.VISIBLE);

        emptyView.setVisibility(View.GONE);

        if (reportController != null) {

            // Removing pending loaders collapses several calls within the one-second delay into a
            // single request for the latest day and offset.
            handler.removeCallbacksAndMessages(null);

            handler.postDelayed(new DateRangeLoader(daySelected), 1000);
        }
    }

    /**
     * Labels the two summary headers, binds the views and creates the card for selectedDay. It
     * then either shows the empty card or sets up navigation and starts the first load.
     */
    private void setupViews() {

        View header = findChildView(R.id.today_summary);
        TextView todaySummary = (TextView) header.findViewById(R.id.summary_title);
        todaySummary.setText(R.string.title_today);
        todaySummary.setAllCaps(true);

        header = findChildView(R.id.selected_date_summary);
        TextView selectedSummary = (TextView) header.findViewById(R.id.summary_title);
        selectedSummary.setText(R.string.title_day_selected_summary);
        selectedSummary.setAllCaps(true);

        listView = (ListView) findChildView(R.id.home_listview);

        emptyView = (TextView) findChildView(R.id.barChartEmpty);

        if (sharedAdapter == null) {

            sharedAdapter = new WebPageUtils.ReportAdapter(scannedItems);
        }

        reportController = new WebPagesCard(findChildView(R.id.graph_container), this, false, selectedDay);

        reportController.setReport(report);

        loadingView = findChildView(R.id.loadingBar);

        if (reportController.isGraphEmpty()) {

            setContentState(true);

            return;
        }
        else {

            setContentState(false);
        }

        setupDateNavigation();

        loadReport(false);
    }

    /**
     * The pattern starts with a space, so a non-empty prefix yields "prefix, Month dd, yyyy", and
     * an empty prefix yields the date with a leading space.
     */
    private String buildDateTitle() {

        if (reportController == null) {

            return "";
        }

        final Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(reportController.getSelectedTime());

        final String prefix = reportController.getSelectedTitle();
        final SimpleDateFormat df = new SimpleDateFormat(" MMMM dd, yyyy", Locale.getDefault());

        final String dateStr = df.format(cal.getTime());

        return TextUtils.isEmpty(prefix) ? dateStr : prefix + "," + dateStr;
    }

    /**
     * Shows the date title, looks up the day's two totals in the report using a yyyy-MM-dd key,
     * wires the two scroll buttons and displays the formatted counts.
     */
    private void setupDateNavigation() {

        if (reportController == null) {

            return;
        }

        ((TextView) findChildView(R.id.selected_day_summary)).setText(buildDateTitle());

        final Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(reportController.getSelectedTime());

        // Locale.US keeps the key in ASCII digits regardless of the device locale, matching the
        // key format DateRangeLoader parses.
        final String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());

        dayTotals = WebPageUtils.getDailyTotals(day, report);

        final String count1 = WebPageUtils.formatCount(dayTotals.first);
        final String count2 = WebPageUtils.formatCount(dayTotals.second);

        final TextView activeView = (TextView) findChildView(R.id.selected_day_active);
        final TextView summaryDataView = (TextView) findChildView(R.id.selected_summary_data);

        final View scrollTopButton = findChildView(R.id.scroll_to_top);

        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (scrollView != null) {

                    scrollView.scrollTo(0, 0);
                }
            }
        });

        final View scrollSelectedButton = findChildView(R.id.scroll_to_selected);

        scrollSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (scrollView != null) {

                    // Posting defers the lookup until after pending layout, so getTop reflects the
                    // section's current position.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {

                            final View target = findChildView(R.id.selected_date_section);

                            final int deltaY = target.getTop();

                            scrollView.scrollTo(0, deltaY);
                        }
                    });
                }
            }
        });

        activeView.setText(count1);
        summaryDataView.setText(count2);
    }

    /**
     * Swaps between the normal sections and the empty card; only the empty card needs the date
     * title written here.
     */
    private void setContentState(final boolean empty) {

        findChildView(R.id.home_container_common).setVisibility(empty ? View.GONE : View.VISIBLE);
        findChildView(R.id.selected_date_section).setVisibility(empty ? View.GONE : View.VISIBLE);
        findChildView(R.id.empty_card).setVisibility(empty ? View.VISIBLE : View.GONE);

        if (empty) {

            ((TextView) findChildView(R.id.card_title)).setText(buildDateTitle());
        }
    }

    /**
     * Captures the day string and the current generation when created, then runs on the handler
     * after the one-second delay.
     */
    private class DateRangeLoader implements Runnable {

        private final String dateString;
        private final int generation;

        DateRangeLoader(final String dateString) {

            this.dateString = dateString;
            this.generation = requestGeneration;
        }

        @Override
        public void run() {

            try {

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                final Date d = df.parse(dateString);

                Calendar cal = Calendar.getInstance();
                cal.setTime(d);

                // Start is local midnight of the parsed day; adding one day and subtracting one
                // second gives 23:59:59 of the same day as the inclusive end.
                final long start = cal.getTimeInMillis();

                cal.add(Calendar.DAY_OF_MONTH, 1);
                cal.add(Calendar.SECOND, -1);

                final long end = cal.getTimeInMillis();

                final ThreatListApi api = ReportApi.INSTANCE;

                // Reads loadedCount when the loader runs, not when it was created, so the offset
                // reflects any pages received in between.
                api.getThreats(mainActivity, null, start, end, 20, loadedCount, new ReportCallback());
            }
            catch (ParseException pe) {

                pe.printStackTrace();
            }
        }

        private class ReportCallback implements ResultListener {

            @Override
            public void onSuccess(final Object response) {

                // Drops the response once the fragment is detached, removing or the activity is
                // stopped, since the views may no longer be usable.
                if (mainActivity == null || !mainActivity.isStarted() || !isAdded() || isRemoving()) {

                    return;
                }

                if (generation != requestGeneration) {

                    return;
                }

                final JSONArray data = (JSONArray) response;

                queuePageData(data);

                // While firstFetch stays true across chained requests, each callback re-caches the
                // growing rawResults, so the cache ends up holding every raw entry fetched before
                // the first display.
                if (firstFetch) {

                    BlockedPagesCache.cachePageInfo(dateString, rawResults);
                }

                loadedCount += data.length();

                // Chains another request when fewer than 20 entries survive filtering but a full
                // raw page arrived. For example, 20 raw entries with 3 kept fetch offset 20, and
                // the accumulators then carry those 3 plus the next page's kept entries.
                if (filteredResults.length() < 20 && moreItemsAvailable) {

                    loadReport(false);
                }
                else {

                    // On the first display of a day, firstFetch makes showPageData clear the
                    // previous day's rows.
                    showPageData(filteredResults, firstFetch);

                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(DataError e) {

                if (mainActivity == null || !mainActivity.isStarted() || !isAdded() || isRemoving()) {

                    return;
                }

                // Any error ends loading with the three-day empty message.
                loadingView.setVisibility(View.GONE);

                emptyView.setVisibility(View.VISIBLE);

                emptyView.setText(R.string.dashboard_no_webpages_scanned_3_days);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.webscanner_menu, menu);

        MenuItem menuInfoStatus = menu.findItem(R.id.webscanner_info);

        menuInfoStatus.setIcon(com.lantavia.centralmgmt.R.drawable.icon_info);
        menuInfoStatus.setVisible(true);

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.webscanner_info){

            WebPageUtils.showInfoDialog(mainActivity);

            AdobeAnalytics.trackAction("ScannedWebPagesInfo", "app:central:activity:scannedwebpages");

            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Detaches the tree-observer listener and the adapter; onResume restores both, and the static
     * adapter keeps the rows in between.
     */
    @Override
    public void onPause() {

        super.onPause();

        if (scrollView != null) {

            scrollView.setScrollDirectionChangedListener(null);
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }

        if (listView != null) {

            listView.setAdapter(null);
        }
    }

    /**
     * Value 1 re-checks whether the card has a graph and, if so, refreshes navigation and restarts
     * loading with a reset; value 2 scrolls to the top.
     */
    @Override
    public void onItem(Object o) {
        if (o instanceof Integer) {
            switch ((Integer) o) {
                case 1:
                    if (reportController != null) {
                        if (reportController.isGraphEmpty()) {
                            this.setContentState(true);
                        } else {
                            this.setContentState(false);
                            setupDateNavigation();
                            loadReport(true);
                        }
                    }break;
                case 2:
                    scrollView.scrollTo(0, 0);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Object item = parent.getItemAtPosition(position);

        if (item instanceof WebPageUtils.ReportItem) {
            Logger.logInfo(logTag, "on item clicked");
            AdobeAnalytics.trackAction("ScannedWebPagesItem", "app:central:activity:scannedwebpages");
        }
    }

    /**
     * Any scroll in the tree dismisses the graph's balloon so it does not stay over moved content.
     */
    @Override
    public void onScrollChanged() {
        if (reportController != null && scrollView != null) {
            reportController.dismissBalloon();
        }
    }

    /**
     * Re-attaches the static adapter, so rows loaded before a pause are shown again without
     * refetching.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (scrollView != null) {

            scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        }

        if (listView != null) {

            listView.setAdapter(sharedAdapter);

            listView.setOnItemClickListener(this);
        }
    }
}
