/*
 * Shows a list of threat details in a RecyclerView, with one row per threat: its name as the title
 * and its path as the subtitle. New data arrives only through submitItems, which diffs the current
 * contents against the incoming list, sends the resulting change events to this adapter and then
 * calls ListUtils.replaceContents on the backing list. The diff must come first, because
 * DiffCallback reads this.items by reference and would otherwise compare the new list with itself.
 */
package app.devicestatus;

import kotlin.jvm.internal.Intrinsics;
import app.common2.ListUtils;
import app.common2.ViewExtensionsKt;


import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavia.centralmgmt.R;

import java.util.ArrayList;
import java.util.List;

import app.optimize.ScanReport;

public final class SubscriptionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list; the field is final and is changed only through submitItems.
     */
    private final List<ScanReport.ThreatDetails> items = new ArrayList<>();


    public final void submitItems(List<ScanReport.ThreatDetails> newItems) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        // calculateDiff runs synchronously here, so the old contents are read before the list is
        // touched on the next line.
        DiffUtil.calculateDiff(
                new DiffCallback(this.items, newItems)
        ).dispatchUpdatesTo(this);
        ListUtils.replaceContents(this.items, newItems);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // There is a single view type, so every row uses the same layout.
        return new ItemViewHolder(ViewExtensionsKt.inflateView(parent, R.layout.device_status_threat_list_item));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A guard against holders of any other type, which are left unbound.
        if (holder instanceof ItemViewHolder) {
            ScanReport.ThreatDetails item = this.items.get(position);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.getTitleView().setText(item.getThreat());
            itemHolder.getSubtitleView().setText(item.getPath());
        }
    }

    /**
     * Both callbacks use equals. An item whose fields changed is therefore not treated as the same
     * item; DiffUtil reports it as a removal plus an insertion, not as an in-place change.
     */
    private static final class DiffCallback extends DiffUtil.Callback {
        private final List<ScanReport.ThreatDetails> oldItems;
        private final List<ScanReport.ThreatDetails> newItems;

        public DiffCallback(List<ScanReport.ThreatDetails> oldItems, List<ScanReport.ThreatDetails> newItem) {
            super();
            Intrinsics.checkNotNullParameter(oldItems, "oldItems");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            this.oldItems = oldItems;
            this.newItems = newItem;
        }

        @Override
        public int getNewListSize() {
            return this.newItems.size();
        }

        @Override
        public int getOldListSize() {
            return this.oldItems.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            boolean mo = Intrinsics.areEqual(this.oldItems.get(oldItemPosition), this.newItems.get(newItemPosition));
            return mo;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            boolean mo = Intrinsics.areEqual(this.oldItems.get(oldItemPosition), this.newItems.get(newItemPosition));
            return mo;
        }
    }

    private static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;

        /**
         * Each view is looked up once per holder. If the layout has no title or subtitle id, the
         * null check throws here instead of failing later during binding.
         */
        public ItemViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View titleView = view.findViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
            this.titleView = (TextView) titleView;
            View subtitleView = view.findViewById(R.id.subtitle);
            Intrinsics.checkNotNullExpressionValue(subtitleView, "findViewById(...)");
            this.subtitleView = (TextView) subtitleView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getSubtitleView() {
            return this.subtitleView;
        }
    }
}
