/*
 * Shows one row per threat count, with the number in the title view and the name in the subtitle
 * view. Callers pass each full new list to submitItems, which diffs it against the held copy
 * through ThreatDiffCallback so RecyclerView receives fine-grained change events.
 */
package app.threats;

import app.common2.ViewExtensionsKt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.threats2.ThreatSummary;

import java.util.ArrayList;
import java.util.List;

/** RecyclerView adapter backed by DiffUtil to compute minimal update diffs. */
public final class ThreatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ThreatSummary.ThreatCount> items = new ArrayList<>();

    /** Swap in a new list and let DiffUtil animate the changes. */
    public final void submitItems(List<ThreatSummary.ThreatCount> newItems) {
        // The diff must be taken before items is cleared, because the callback holds this same
        // list as its old side; clearing first would make every row look inserted.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ThreatDiffCallback(items, newItems));
        result.dispatchUpdatesTo(this);
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the adapter until the next submit.
        items.clear();
        items.addAll(newItems);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the single holder type made in onCreateViewHolder is filled; any other holder is
        // left untouched.
        if (holder instanceof ThreatViewHolder) {
            ThreatSummary.ThreatCount item = (ThreatSummary.ThreatCount) items.get(position);
            ThreatViewHolder viewHolder = (ThreatViewHolder) holder;
            viewHolder.getTitleView().setText(String.valueOf(item.getCount()));
            viewHolder.getSubtitleView().setText(item.getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewExtensionsKt.inflateView(parent, 2131558639);
        return new ThreatViewHolder(view);
    }

    private static final class ThreatViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;

        public ThreatViewHolder(View view) {
            super(view);
            View title = view.findViewById(2131363875);
            titleView = (TextView) title;
            View subtitle = view.findViewById(2131363874);
            subtitleView = (TextView) subtitle;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getSubtitleView() {
            return subtitleView;
        }
    }
}
