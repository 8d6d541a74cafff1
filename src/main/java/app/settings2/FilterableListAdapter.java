/*
 * Shows SelectableItem rows in a list that can be narrowed by a text query. The base ArrayAdapter
 * holds the full list, which refreshItems fills from the subclass's loadItems. The filter writes
 * the matching subset into the items field, and getItem and getCount read that subset when it is
 * set, otherwise the full list. refreshItems tells a weakly held CountListener when the full count
 * changes. getView binds each row's title, icon and selection indicator.
 */
package app.settings2;

import app.common2.DialogHelper;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavia.centralmgmt.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class FilterableListAdapter extends ArrayAdapter<SelectableItem>
        implements SelectableItem.ItemObserver, Filterable {
    /**
     * Held weakly, so the adapter does not keep the listener alive; once it is collected,
     * refreshItems simply skips the notification.
     */
    private WeakReference<CountListener> listenerRef;
    /**
     * The filtered subset; null means no query is active, so getItem and getCount use the full
     * list in the base adapter.
     */
    private List<SelectableItem> items = null;
    private Filter filter = null;
    private final int iconTint;
    protected final int itemLayoutId;
    private final boolean readOnly;

    public FilterableListAdapter(List<? extends SelectableItem> items, Context context, int resource, boolean readOnly) {
        // The same text view id is stored as itemLayoutId, and getView looks the row's text view
        // up by it.
        super(context, resource, R.id.upgradePremiumSettingsText, (List<SelectableItem>) items);
        this.itemLayoutId = R.id.upgradePremiumSettingsText;
        this.iconTint = ContextCompat.getColor(context, R.color.colorPrimary);
        this.readOnly = readOnly;
    }

    /**
     * Called only from the filter's publishResults; passing null removes the filter.
     */
    static void setItems(FilterableListAdapter adapter, List items) {
        adapter.items = items;
    }

    @Override
    public SelectableItem getItem(int position) {
        // While a query is active, positions index the filtered subset, so position 0 is the first
        // match, not the first loaded item.
        return items != null ? items.get(position) : super.getItem(position);
    }

    public void refreshItems() {
        // Both counts come from super.getCount, so they measure the full list and not the filtered
        // one. For example, with 5 items before and 7 after a reload, the listener receives 7; a
        // reload that keeps 5 sends nothing.
        int oldCount = super.getCount();
        clear();
        addAll(loadItems());

        int newCount = super.getCount();
        if (oldCount != newCount && listenerRef != null) {
            CountListener listener = listenerRef.get();
            if (listener != null) {
                listener.onCountChanged(newCount);
            }
        }
    }

    /**
     * Supplies the full list on each refreshItems call.
     */
    protected abstract List<? extends SelectableItem> loadItems();

    public void setCountListener(CountListener listenerRef) {
        // Passing null removes the listener.
        this.listenerRef = listenerRef != null ? new WeakReference<>(listenerRef) : null;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : super.getCount();
    }

    @Override // android.widget.Filterable
    public Filter getFilter() {
        // The filter is built once and reused by later calls.
        Filter filter = this.filter;
        if (filter != null) {
            return filter;
        }
        final FilterableListAdapter filterableListAdapter = this;
        return this.filter = new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                // The query is lowercased before matchesQuery sees it, so items compare against
                // lowercase text.
                String query = constraint != null ? constraint.toString().toLowerCase() : "";
                Filter.FilterResults results = new Filter.FilterResults();
                List<SelectableItem> values = null;

                // A null or empty constraint leaves values null, and publishResults turns that
                // into clearing the filter, so every item shows again.
                if (!TextUtils.isEmpty(constraint)) {
                    values = new ArrayList<>();

                    // Scans the full list through super rather than the current subset, so each
                    // query starts from all items. For example, typing "ab" after "a" still
                    // searches everything.
                    for (int i = 0; i < FilterableListAdapter.super.getCount(); i++) {
                        SelectableItem item = (SelectableItem) FilterableListAdapter.super.getItem(i);
                        if (item != null && item.matchesQuery(query)) {
                            values.add(item);
                        }
                    }
                }

                results.values = values;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // Filter runs publishResults on the UI thread. The subset is swapped in there
                // before the list is redrawn.
                FilterableListAdapter.setItems(filterableListAdapter, results.values != null ? (List) results.values : null);
                filterableListAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Called from getView only when the row's icon view is an ImageView.
     */
    protected abstract void bindIcon(ImageView view, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base getView calls the overridden getItem, so a filtered position maps to the right
        // item before the text is replaced below.
        View view = super.getView(position, convertView, parent);
        SelectableItem item = getItem(position);

        // A null item leaves the row exactly as the base adapter bound it.
        if (item == null) return view;

        // Runs on every bind, including for recycled rows.
        item.attachObserver(this);

        TextView textView = (TextView) view.findViewById(itemLayoutId);
        // Receives !readOnly as its second argument.
        item.bindView(textView, !readOnly);

        // The title serves as the visible text, the view tag and the accessibility description.
        textView.setText(item.getTitle());
        textView.setTag(item.getTitle());
        textView.setContentDescription(item.getTitle());

        View iconView = view.findViewById(R.id.date_of_paymentSettings);
        if (iconView instanceof ImageView) {
            bindIcon((ImageView) iconView, position);
        }


        // The indicator is tinted with the colorPrimary value read in the constructor, and its
        // state follows item.isSelectable().
        DialogHelper.applySelectionIndicator(view, 2131230924, iconTint, item.isSelectable());
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // While a filter is active, getCount can be smaller than the base list, so positions
        // outside the current count report false rather than reaching the base adapter.
        return position >= 0 && position < getCount() ? super.isEnabled(position) : false;
    }

    public interface CountListener {
        void onCountChanged(int newCount);
    }
}
