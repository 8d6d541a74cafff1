/*
 * Tells DiffUtil how two snapshots of subscription list items differ. Rows count as the same item
 * when their service ids match, and as unchanged when the items are equal. A row with the same id
 * but changed fields is therefore reported as a content change.
 */
package app.subscription;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class SubscriptionDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {

    private final List<SubscriptionListItem> newItems;

    private final List<SubscriptionListItem> oldItems;

    public SubscriptionDiffCallback(List<SubscriptionListItem> oldList, List<SubscriptionListItem> newList) {
        Intrinsics.checkNotNullParameter(oldList, "oldList");
        Intrinsics.checkNotNullParameter(newList, "newList");
        this.oldItems = oldList;
        this.newItems = newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for pairs that areItemsTheSame accepted.
        return Intrinsics.areEqual(this.oldItems.get(oldItemPosition), this.newItems.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity uses the service id alone.
        return Intrinsics.areEqual(this.oldItems.get(oldItemPosition).getServiceId(), this.newItems.get(newItemPosition).getServiceId());
    }

    @Override
    public int getNewListSize() {
        return this.newItems.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldItems.size();
    }
}
