/*
 * Provides the base for list screens where the user ticks items and then saves them from a toolbar
 * action. A subclass supplies the adapter, screen name, state and save step, while this class
 * wires up the list view, a search action view and a scroll listener. Filtering changes row
 * positions, so the ticked items are kept by identity in checkedItems. syncCheckedItems re-applies
 * the ticks after search opens or closes and after each filter pass. onPrepareOptionsMenu turns
 * getState into the save item's title, visibility and enabled state. Scroll position is saved on
 * pause and restored on resume.
 */
package app.box.settings;

import app.common2.DialogHelper;
import app.common2.Logger;
import app.settings2.FilterableListAdapter;
import app.settings2.SelectableItem;
import app.widget.ListScrollListener;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.data.views.ScrollAwareFABBehavior;
import com.lantavia.centralmgmt.main.MainActivity;

import app.analytics.AdobeAnalytics;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableListFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, FilterableListAdapter.CountListener {
    /**
     * The save item found in onCreateOptionsMenu; onOptionsItemSelected compares against it to
     * trigger save().
     */
    private MenuItem actionMenuItem;
    private View closeSearchButton;
    /**
     * Captured in onPause and restored in onResume; it stays null until the first pause, so a
     * fresh screen skips the restore.
     */
    private Parcelable listState;
    protected ListView listView;
    private ListScrollListener scrollListener;
    private View searchShadowView;
    private MenuItem searchMenuItem;
    /**
     * Values returned by getState and compared only for equality in onPrepareOptionsMenu.
     */
    static int STATE_SELECTION = 1;
    static int STATE_NONE = 2;
    static int STATE_ASSIGNING = 4;

    /**
     * Holds the ticked items themselves rather than positions, so a selection survives filtering;
     * onItemClick adds and removes entries.
     */
    final List<SelectableItem> checkedItems = new ArrayList<>();

    protected abstract FilterableListAdapter createAdapter();

    protected abstract String getScreenName();

    protected abstract int getState();

    protected abstract void save();

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter when header or footer views are
     * present, so that wrapper is unwrapped first; any adapter that is not a FilterableListAdapter
     * yields null.
     */
    private FilterableListAdapter getUnwrappedAdapter() {
        ListAdapter adapter;
        if (this.listView.getAdapter() instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) this.listView.getAdapter()).getWrappedAdapter();
        } else {
            adapter = this.listView.getAdapter();
        }
        if (adapter instanceof FilterableListAdapter) {
            return (FilterableListAdapter) adapter;
        }
        return null;
    }

    /**
     * Rebuilds the row checks from checkedItems. For example, if checkedItems holds B and the
     * filtered list shows [B, D], row 0 becomes checked and row 1 unchecked. Nothing happens when
     * choice mode is 0 (CHOICE_MODE_NONE) or no filterable adapter is found.
     */
    private void syncCheckedItems() {
        FilterableListAdapter adapter = getUnwrappedAdapter();
        if (this.listView.getChoiceMode() == 0 || adapter == null) {
            return;
        }
        this.listView.clearChoices();
        for (int i = 0; i < adapter.getCount(); i++) {
            this.listView.setItemChecked(i, this.checkedItems.contains(adapter.getItem(i)));
        }
    }

    /**
     * The menu is rebuilt so that the search item's visibility follows the new item count.
     */
    @Override
    public void onCountChanged(int count) {
        AppCompatActivity appCompatActivity = this.mainActivity;
        if (appCompatActivity != null) {
            appCompatActivity.invalidateOptionsMenu();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_selectable_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.pageTitle = " ";
        this.listView = (ListView) this.rootView.findViewById(R.id.list_view);
        // createAdapter may return null, which leaves the list empty; onPrepareOptionsMenu then
        // hides search.
        this.listView.setAdapter(createAdapter());
        this.listView.setOnItemClickListener(this);
        this.closeSearchButton = findChildView(R.id.close_search_button);
        this.closeSearchButton.setOnClickListener(this);
        // Created once and reused across view recreations, so pauseTracking and resumeTracking act
        // on the same object.
        if (this.scrollListener == null) {
            this.scrollListener = new ListScrollListener() {
                @Override
                public void onVisibilityChanged(final boolean visible) {
                    if (SelectableListFragment.this.floatingButton != null) {
                        // Hides the button when visible is true and the tag is either null or
                        // HIDE_LOCK_TAG; every other combination shows it.
                        if (visible && (SelectableListFragment.this.floatingButton.getTag() == null || SelectableListFragment.this.floatingButton.getTag().equals(ScrollAwareFABBehavior.HIDE_LOCK_TAG))) {
                            SelectableListFragment.this.floatingButton.hide();
                            return;
                        } else {
                            SelectableListFragment.this.floatingButton.show();
                            return;
                        }
                    }
                    // Reached only when the fragment has no floating button.
                    Logger.logInfo(SelectableListFragment.this.logTag, "fab not found, check the code.");
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    MainActivity activity = SelectableListFragment.this.mainActivity;
                    if (activity != null) {
                        ListView list = SelectableListFragment.this.listView;
                        if (list != null) {
                            // Back stays enabled unless the list sits at its top and cannot scroll.
                            activity.setToolbarBackEnabled(firstVisibleItem != 0 || !DialogHelper.isListScrollable(list));
                        }
                    }
                }
            };
        }
        this.listView.setOnScrollListener(this.scrollListener);
        this.searchShadowView = findChildView(R.id.search_shadow_view);
        ((TextView) findChildView(R.id.search_hint)).setText(R.string.search_subtitle);
        setHasOptionsMenu(true);
    }

    /**
     * The search item's expand and collapse handlers toggle the close button and shadow and then
     * resync the checks; the query listener filters the adapter as text changes.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_actions, menu);
        this.actionMenuItem = menu.findItem(R.id.action_save);
        this.searchMenuItem = menu.findItem(R.id.search);
        MenuItem menuItem = this.searchMenuItem;
        if (menuItem != null) {
            final SearchView searchView = (SearchView) menuItem.getActionView();
            this.searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    AdobeAnalytics.trackAction("Search", SelectableListFragment.this.getScreenName());
                    // On expand the close button is shown only when the query is empty, while the
                    // shadow is shown in every case.
                    if (searchView != null && searchView.getQuery().length() == 0) {
                        SelectableListFragment.this.closeSearchButton.setVisibility(View.VISIBLE);
                    } else {
                        Logger.logInfo(SelectableListFragment.this.logTag, "menuItem expanded but cannot show shadow");
                    }
                    SelectableListFragment.this.searchShadowView.setVisibility(View.VISIBLE);
                    SelectableListFragment.this.syncCheckedItems();
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Hiding is posted to each view's queue, so it runs after the collapse
                    // callback has returned.
                    SelectableListFragment.this.closeSearchButton.post(new Runnable() {
                        @Override
                        public void run() {
                            SelectableListFragment.this.closeSearchButton.setVisibility(View.GONE);
                        }
                    });
                    SelectableListFragment.this.searchShadowView.post(new Runnable() {
                        @Override
                        public void run() {
                            SelectableListFragment.this.searchShadowView.setVisibility(View.GONE);
                        }
                    });
                    SelectableListFragment.this.syncCheckedItems();
                    return true;
                }
            });
            if (searchView != null) {
                searchView.setQueryHint(searchView.getContext().getString(R.string.search_default));
                TextView searchTextView = (TextView) searchView.findViewById(R.id.search_src_text);
                if (searchTextView != null) {
                    // -1 is 0xFFFFFFFF, opaque white, applied to both the text and the hint.
                    searchTextView.setTextColor(-1);
                    searchTextView.setHintTextColor(-1);
                } else {
                    Logger.logError(this.logTag, "search text color cannot be changed.");
                }
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        SelectableListFragment.this.hideKeyboard();
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        FilterableListAdapter adapter = SelectableListFragment.this.getUnwrappedAdapter();
                        if (adapter != null) {
                            // Filtering runs asynchronously, so the checks are re-applied in
                            // onFilterComplete, after the new rows are published.
                            adapter.getFilter().filter(newText, new Filter.FilterListener() {
                                @Override
                                public void onFilterComplete(int count) {
                                    SelectableListFragment.this.syncCheckedItems();
                                }
                            });
                        } else {
                            Logger.logError(SelectableListFragment.this.logTag, "unknown adapter=" + SelectableListFragment.this.listView.getAdapter() + ", check the code333");
                        }
                        if (SelectableListFragment.this.searchMenuItem.isActionViewExpanded()) {
                            // 0 is VISIBLE and 8 is GONE; while search is expanded the close
                            // button shows only when the query is empty.
                            SelectableListFragment.this.closeSearchButton.setVisibility(TextUtils.isEmpty(newText) ? 0 : 8);
                        }
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save action triggers save(), but the click is still passed to super, and its result
        // is returned.
        if (item.equals(this.actionMenuItem)) {
            save();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching the count listener stops count callbacks while off screen; onResume attaches
        // it again.
        if (this.listView.getAdapter() instanceof FilterableListAdapter) {
            ((FilterableListAdapter) this.listView.getAdapter()).setCountListener(null);
        }
        if (this.listView != null) {
            this.scrollListener.pauseTracking();
            // Keeps the scroll position for onResume to restore.
            this.listState = this.listView.onSaveInstanceState();
        }
    }

    @Override
    public void onClick(View v) {
        if (this.closeSearchButton == v) {
            MenuItem menuItem = this.searchMenuItem;
            if (menuItem != null) {
                menuItem.collapseActionView();
                return;
            }
            return;
        }
        Logger.logInfo(this.logTag, "unknown button clicked.");
    }

    /**
     * In multiple-choice mode the ListView toggles the row before calling this listener, so
     * isItemChecked already reflects the new state when checkedItems is updated.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppCompatActivity appCompatActivity = this.mainActivity;
        if (appCompatActivity != null) {
            appCompatActivity.invalidateOptionsMenu();
        }
        FilterableListAdapter adapter = getUnwrappedAdapter();
        SelectableItem item = adapter != null ? adapter.getItem(position) : null;
        if (item != null) {
            if (this.listView.isItemChecked(position)) {
                this.checkedItems.add(item);
            } else {
                this.checkedItems.remove(item);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The save item is hidden for STATE_NONE, shown but disabled with the assigning title for
        // STATE_ASSIGNING, and shown and enabled for STATE_SELECTION.
        boolean show = true;
        if (this.actionMenuItem != null) {
            int stateToApply = getState();
            if (stateToApply == STATE_ASSIGNING) {
                this.actionMenuItem.setTitle(R.string.assigning);
            } else {
                this.actionMenuItem.setTitle(R.string.save);
            }
            if (stateToApply == STATE_NONE) {
                this.actionMenuItem.setVisible(false);
            } else {
                this.actionMenuItem.setVisible(true);
                this.actionMenuItem.setEnabled(stateToApply == STATE_SELECTION);
            }
        }
        if (this.searchMenuItem != null) {
            // Search is hidden when the list has no adapter or zero rows.
            if (this.listView.getAdapter() == null || this.listView.getAdapter().getCount() <= 0) {
                show = false;
            }
            this.searchMenuItem.setVisible(show);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the count listener and reloads the items, so changes made while paused reach
        // the list.
        if (this.listView.getAdapter() instanceof FilterableListAdapter) {
            FilterableListAdapter adapter = (FilterableListAdapter) this.listView.getAdapter();
            adapter.setCountListener(this);
            adapter.refreshItems();
        }
        // The scroll position is restored only when onPause saved one earlier.
        if (this.listState != null) {
            this.scrollListener.resumeTracking();
            this.listView.onRestoreInstanceState(this.listState);
        }
        DialogHelper.updateFloatingButton(this.floatingButton);
    }
}
