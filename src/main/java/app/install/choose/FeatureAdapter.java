/*
 * Shows a list of ProductItem rows in a RecyclerView, each with an icon, a title and a description
 * taken from resource ids on the item. submitList compares the held list with the new one through
 * FeatureDiffCallback, sends the resulting change notifications, then replaces the held list;
 * binding reads rows from that same list by position. A tap sets the card elevation to the small
 * dimension when the row view is a CardView, then reports the row's adapter position through the
 * IntCallback, so the receiver maps that index back onto the list it submitted.
 */
package app.install.choose;

import app.common2.IntCallback;
import app.common2.ViewExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavia.centralmgmt.R;

import install.ProductItem;

import java.util.ArrayList;
import java.util.List;

public final class FeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final IntCallback itemClickListener;

    /**
     * The adapter's own ArrayList, refilled by copying the submitted elements, so later changes to
     * the caller's list object do not alter what is shown.
     */
    private final List<ProductItem> items;

    public FeatureAdapter(IntCallback mItemClickListener) {
        Intrinsics.checkNotNullParameter(mItemClickListener, "mItemClickListener");

        this.itemClickListener = mItemClickListener;
        this.items = new ArrayList<>();
    }

    public final void submitList(List<ProductItem> newItems) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");

        // The diff must run while items still holds the old rows, because the callback reads this
        // very list; clearing it first would make every new row look like an insertion.
        DiffUtil.DiffResult diffUtilResult = DiffUtil.calculateDiff(
                new FeatureDiffCallback(this.items, newItems)
        );
        Intrinsics.checkNotNullExpressionValue(diffUtilResult, "calculateDiff(...)");
        diffUtilResult.dispatchUpdatesTo(this);
        // Replaced only after the diff result has been dispatched; the callback still references
        // this list but has finished reading it.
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
        // onCreateViewHolder only creates FeatureViewHolder, so in practice every holder passes
        // this check.
        if (!(holder instanceof FeatureViewHolder)) {
            return;
        }

        final ProductItem item = this.items.get(position);
        FeatureViewHolder featureViewHolder = (FeatureViewHolder) holder;
        featureViewHolder.getIcon().setImageResource(item.getIconResId());
        featureViewHolder.getTitle().setText(item.getTitleResId());
        featureViewHolder.getSubtitle().setText(item.getDescriptionResId());

        // Holders are recycled, so the listener is set again on every bind; it captures the holder
        // rather than the position so a tap reports where the row is now.
        holder.itemView.setOnClickListener(view -> {
            onItemClick(holder, this, view);
        });
    }

    /**
     * getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is pending removal,
     * and that value goes to the callback as is.
     */
    private static void onItemClick(RecyclerView.ViewHolder holder, FeatureAdapter adapter, View view) {
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        if (itemView instanceof CardView) {
            CardView cardView = (CardView) itemView;
            // getDimension converts the dimension resource to pixels as a float, the unit
            // setCardElevation takes.
            cardView.setCardElevation(cardView.getContext().getResources().getDimension(R.dimen.card_elevation_small));
        }

        adapter.itemClickListener.onCode(((FeatureViewHolder) holder).getAdapterPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new FeatureViewHolder(ViewExtensionsKt.inflateView(parent, R.layout.item_feature));
    }

    /**
     * Looks up the three child views once at creation so binding does not search the view tree
     * each time; the layout must contain these ids with these view types, or the null check or
     * cast fails.
     */
    private static final class FeatureViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;

        private final TextView title;

        private final TextView subtitle;

        public FeatureViewHolder(View view) {
            super(view);

            Intrinsics.checkNotNullParameter(view, "view");

            View findViewById = view.findViewById(R.id.feature_icon);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.icon = (ImageView) findViewById;

            View findViewById2 = view.findViewById(R.id.feature_title);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.title = (TextView) findViewById2;

            View findViewById3 = view.findViewById(R.id.feature_subtitle);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            this.subtitle = (TextView) findViewById3;
        }

        public final TextView getSubtitle() {
            return this.subtitle;
        }

        public final ImageView getIcon() {
            return this.icon;
        }

        public final TextView getTitle() {
            return this.title;
        }
    }
}
