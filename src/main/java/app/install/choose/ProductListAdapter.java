/*
 * Lists Profile entries in a RecyclerView, each with a picture loaded from a URL and the first
 * name. submitList diffs the held list against the new one with ProductDiffCallback, which treats
 * rows with the same profileId as one item and compares whole profiles for content, so an edited
 * profile is redrawn in place rather than removed and reinserted. A tap reports that row's
 * profileId through the ObjectCallback.
 */
package app.install.choose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.ImageViewUtils;
import app.common2.ObjectCallback;
import app.common2.ViewExtensionsKt;
import app.devices.list.Profile;

import com.lantavia.centralmgmt.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ObjectCallback itemClickListener;

    /**
     * The adapter's own list, refilled by copying the submitted elements, so later changes to the
     * caller's list object do not reach it.
     */
    private final List<Profile> items;

    public ProductListAdapter(ObjectCallback itemClickListener)  {
        super();

        Intrinsics.checkNotNullParameter(itemClickListener, "mItemClickListener");
        this.itemClickListener = itemClickListener;
        this.items = new ArrayList();
    }

    public final void submitList(List<? extends Profile> newItems) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        // Like FeatureAdapter, the diff must run before items is cleared, because the callback
        // reads this same list.
        DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(
                new ProductListAdapter.ProductDiffCallback(this.items, newItems)
        );
        Intrinsics.checkNotNullExpressionValue(calculateDiff, "calculateDiff(...)");
        calculateDiff.dispatchUpdatesTo(this);
        this.items.clear();
        this.items.addAll(newItems);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (!(holder instanceof ProductListAdapter.ProductViewHolder)) {
            return;
        }

        final Profile profile = this.items.get(position);
        ProductListAdapter.ProductViewHolder productHolder = (ProductListAdapter.ProductViewHolder) holder;
        // A null profilePic fails this check and stops binding with an exception before any image
        // is requested.
        String iconUrl = profile.profilePic;
        Intrinsics.checkNotNullExpressionValue(iconUrl, "iconUrl");
        ImageViewUtils.loadImage(
                productHolder.getIcon(),
                iconUrl,
                R.drawable.ic_default_profile_picture
        );
        // TextView shows an empty text when given null, so a missing first name leaves the title
        // blank.
        productHolder.getTitle().setText(profile.firstName);
        // The profile is captured at bind time and the listener is replaced on each bind, so a tap
        // reports the profile bound to this holder most recently.
        holder.itemView.setOnClickListener(view -> {
            onItemClick(this, profile, view);
        });
    }

    private static void onItemClick(
            ProductListAdapter productListAdapter,
            Profile profile,
            View view
    ) {
        // The id must be non-null; otherwise the check throws before the callback runs.
        String id = profile.profileId;
        Intrinsics.checkNotNullExpressionValue(id, "id");
        productListAdapter.itemClickListener.onValue(id);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new ProductListAdapter.ProductViewHolder(
                ViewExtensionsKt.inflateView(parent, R.layout.item_feature_small)
        );
    }

    /**
     * Caches the icon and title views once; the layout must contain these ids as an ImageView and
     * a TextView.
     */
    private static final class ProductViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;

        private final TextView title;

        public ProductViewHolder(View view) {
            super(view);

            Intrinsics.checkNotNullParameter(view, "view");

            View findViewById = view.findViewById(R.id.feature_small_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.icon = (ImageView) findViewById;

            View findViewById2 = view.findViewById(R.id.feature_content);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.title = (TextView) findViewById2;
        }

        public final ImageView getIcon() {
            return this.icon;
        }

        public final TextView getTitle() {
            return this.title;
        }
    }

    private static final class ProductDiffCallback extends DiffUtil.Callback {

        private final List<Profile> oldItems;

        private final List<Profile> newItems;

        public ProductDiffCallback(List<? extends Profile> oldItems, List<? extends Profile> newItems) {
            super();

            Intrinsics.checkNotNullParameter(oldItems, "oldItems");
            Intrinsics.checkNotNullParameter(newItems, "newItems");
            // The casts only widen the element type for reading; the callback never adds to these
            // lists.
            this.oldItems = (List<Profile>) oldItems;
            this.newItems = (List<Profile>) newItems;
        }

        /**
         * DiffUtil only asks this for pairs that areItemsTheSame has matched.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return Intrinsics.areEqual(
                    this.oldItems.get(oldItemPosition),
                    this.newItems.get(newItemPosition)
            );
        }

        /**
         * areEqual treats two null ids as equal; a profile with the same id but a changed name
         * counts as the same item with changed contents, which produces a change notification.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return Intrinsics.areEqual(
                    this.oldItems.get(oldItemPosition).profileId,
                    this.newItems.get(newItemPosition).profileId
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
}
