/*
 * Tells DiffUtil how two ProductItem lists differ, reading by index from the lists it was given
 * without copying them. Identity and content both use ProductItem equality, so an item whose
 * equality changes is reported as a removal plus an insertion, never as an in-place change.
 */
package app.install.choose;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.DiffUtil;

import install.ProductItem;

import java.util.List;

final class FeatureDiffCallback extends DiffUtil.Callback {

    /**
     * FeatureAdapter passes its live items list here, so that list must not change until
     * calculateDiff returns.
     */
    private final List<ProductItem> oldItems;

    private final List<ProductItem> newItems;

    public FeatureDiffCallback(List<ProductItem> oldItems, List<ProductItem> newItems) {
        Intrinsics.checkNotNullParameter(oldItems, "oldItems");
        Intrinsics.checkNotNullParameter(newItems, "newItems");

        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return Intrinsics.areEqual(
                this.oldItems.get(oldItemPosition),
                this.newItems.get(newItemPosition)
        );
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return Intrinsics.areEqual(
                this.oldItems.get(oldItemPosition),
                this.newItems.get(newItemPosition)
        );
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
