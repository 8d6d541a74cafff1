/*
 * RecyclerView adapter that shows a list of ScanItem rows using a single view type. submitItems
 * replaces the whole backing list and refreshes everything. onCreateViewHolder inflates the row
 * layout and caches its four views in a ScanItemViewHolder. onBindViewHolder turns the item's
 * resource ids into colored status text, a title and a description, and shows a divider under
 * every row except the last.
 */
package app.scan;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.common2.ViewExtensionsKt;

import com.lantavia.centralmgmt.R;

import java.util.ArrayList;
import java.util.List;

public final class ScanItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: submitted elements are copied into it, so later changes to the
     * caller's list don't reach the adapter.
     */
    private final List<ScanItem> items = new ArrayList();


    public final void submitItems(List<ScanItem> newItems) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        // Clearing first keeps no rows from an earlier submission; notifyDataSetChanged then
        // rebinds every visible row.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Only holders made by onCreateViewHolder are bound; any other holder type is left as it
        // is.
        if (holder instanceof ScanItemViewHolder) {
            Context context = holder.itemView.getContext();
            ScanItem item = items.get(position);
            ScanItemViewHolder viewHolder = (ScanItemViewHolder) holder;
            viewHolder.getStatusView().setTextColor(ResourcesCompat.getColor(context.getResources(), item.getColor(), null));
            viewHolder.getStatusView().setText(context.getString(item.getStatus()));
            if (item.getParam() != null) {
                // When a param is present, the description resource is formatted with it;
                // otherwise the raw string is used.
                viewHolder.getDescriptionView().setText(context.getString(item.getDescription(), item.getParam()));
            } else {
                viewHolder.getDescriptionView().setText(context.getString(item.getDescription()));
            }
            viewHolder.getTitleView().setText(context.getString(item.getTitle()));
            // With 3 items, positions 0 and 1 show the divider and position 2 hides it; with a
            // single item, no divider shows.
            ViewExtensionsKt.setVisible(viewHolder.getDividerView(), position != getItemCount() - 1 ? true : false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing the parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the row to RecyclerView.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_result, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new ScanItemViewHolder(inflate);
    }

    /**
     * Looks up the title, status, description and divider views once per inflated row, so binding
     * does no further lookups. Each lookup fails at once if its id is missing from the layout.
     */
    private static final class ScanItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView descriptionView;
        private final TextView statusView;
        private final TextView titleView;
        private final View dividerView;

        public ScanItemViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.titleView = (TextView) findViewById;

            View findViewById2 = view.findViewById(R.id.status);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.statusView = (TextView) findViewById2;

            View findViewById3 = view.findViewById(R.id.descritption);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            this.descriptionView = (TextView) findViewById3;

            View findViewById4 = view.findViewById(R.id.divider);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            this.dividerView = findViewById4;
        }

        public final TextView getDescriptionView() {
            return descriptionView;
        }

        public final TextView getStatusView() {
            return statusView;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final View getDividerView() {
            return dividerView;
        }
    }
}
