package app.devicestatus;

import app.common2.ListUtils;
import app.common2.ViewExtensionsKt;

import X7.r_2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavia.centralmgmt.R;

import java.util.ArrayList;
import java.util.List;

import app.optimize.ScanReport;

public final class SubscriptionListAdapter extends RecyclerView.h_2<RecyclerView.G_2> {
    private final List<ScanReport.ThreatDetails> items = new ArrayList<>();


    /**
     * The diff is computed against the current contents, so it has to run before the list is
     * replaced. The callback holds this.items itself, not a copy.
     */
    public final void submitItems(List<ScanReport.ThreatDetails> newItems) {
        r_2.g(newItems, "newItems");
        androidx.recyclerview.widget.h_2.b(
                new DiffCallback(this.items, newItems)
        ).c(this);
        ListUtils.replaceContents(this.items, newItems);
    }

    @Override
    public int e() {
        return this.items.size();
    }

    @Override
    public RecyclerView.G_2 s(ViewGroup parent, int viewType) {
        r_2.g(parent, "parent");
        // Every row uses the same layout and holder, so onBind's instanceof check always passes
        // here.
        return new ItemViewHolder(ViewExtensionsKt.inflateView(parent, R.layout.device_status_threat_list_item));
    }

    @Override
    public void q(RecyclerView.G_2 holder, int position) {
        r_2.g(holder, "holder");
        if (holder instanceof ItemViewHolder) {
            ScanReport.ThreatDetails item = this.items.get(position);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.getTitleView().setText(item.getThreat());
            itemHolder.getSubtitleView().setText(item.getPath());
        }
    }

    /**
     * Compares an old and a new snapshot of threat rows.
     */
    private static final class DiffCallback extends androidx.recyclerview.widget.h_2.b_2 {
        private final List<ScanReport.ThreatDetails> oldItems;
        private final List<ScanReport.ThreatDetails> newItems;

        public DiffCallback(List<ScanReport.ThreatDetails> oldItems, List<ScanReport.ThreatDetails> newItem) {
            r_2.g(oldItems, "oldItems");
            r_2.g(newItem, "newItem");
            super();
            this.oldItems = oldItems;
            this.newItems = newItem;
        }

        /**
         * New-list size.
         */
        @Override
        public int d() {
            return this.newItems.size();
        }

        /**
         * Old-list size.
         */
        @Override
        public int e() {
            return this.oldItems.size();
        }

        /**
         * Both item and content checks use the same full comparison. A row is either unchanged or
         * treated as removed and inserted; no in-place change is ever reported.
         */
        @Override
        public boolean a(int oldItemPosition, int newItemPosition) {
            boolean mo = r_2.b(this.oldItems.get(oldItemPosition), this.newItems.get(newItemPosition));
            return mo;
        }

        @Override
        public boolean b(int oldItemPosition, int newItemPosition) {
            boolean mo = r_2.b(this.oldItems.get(oldItemPosition), this.newItems.get(newItemPosition));
            return mo;
        }
    }

    private static final class ItemViewHolder extends RecyclerView.G_2 {
        private final TextView titleView;
        private final TextView subtitleView;

        /**
         * The layout must contain TextViews with ids title and subtitle. They are looked up once
         * here rather than per bind.
         */
        public ItemViewHolder(View view) {
            r_2.g(view, "view");
            super(view);
            View titleView = view.findViewById(R.id.title);
            r_2.f(titleView, "findViewById(...)");
            this.titleView = (TextView) titleView;
            View subtitleView = view.findViewById(R.id.subtitle);
            r_2.f(subtitleView, "findViewById(...)");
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
