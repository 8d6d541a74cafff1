/*
 * Tells DiffUtil how two snapshots of threat counts differ. Rows are matched by name, and a
 * matched row is redrawn only when the whole ThreatCount is unequal under equals, so a count
 * change under the same name becomes an update rather than a removal plus an insertion.
 */
package app.threats;

import androidx.recyclerview.widget.DiffUtil;

import app.threats2.ThreatSummary;

import java.util.List;
import java.util.Objects;

/**
 * DiffUtil callback that identifies threat items by name.
 */
public final class ThreatDiffCallback extends DiffUtil.Callback {

    private final List<ThreatSummary.ThreatCount> newItems;
    private final List<ThreatSummary.ThreatCount> oldItems;

    public ThreatDiffCallback(List<ThreatSummary.ThreatCount> oldItems, List<ThreatSummary.ThreatCount> newItems) {
        super();
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Two rows with the same name, including two null names, count as the same item.
        return Objects.equals(oldItems.get(oldItemPosition).getName(), newItems.get(newItemPosition).getName());
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }
}
