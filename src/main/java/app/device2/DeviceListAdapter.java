/*
 * Shows DeviceIssue items in a RecyclerView, one device_list_item row each. updateItems diffs the
 * held list against a new one with ItemDiffCallback, which matches rows by issue id and compares
 * contents with equals, then swaps the list and dispatches the changes. onBindViewHolder fills an
 * ItemHolder with a red fixable or green active status badge, a title, a description and a detail
 * card. The card is hidden when its resource ids are -1 or the description comes out empty, and
 * the last row hides its divider.
 */
package app.device2;

import app.common2.ViewExtensionsKt;

import androidx.core.content.res.ResourcesCompat;

import app.device3.DeviceIssue;

import com.lantavia.centralmgmt.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compares two issue lists for DiffUtil: rows are the same issue when their issue ids match,
     * and need no rebind when the DeviceIssue objects are equal.
     */
    private static final class ItemDiffCallback extends DiffUtil.Callback {

        private final List<DeviceIssue> oldList;
        private final List<DeviceIssue> newList;

        public ItemDiffCallback(List<DeviceIssue> oldList, List<DeviceIssue> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).getIssueId() == newList.get(newItemPosition).getIssueId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final DeviceIssue oldItem = oldList.get(oldItemPosition);
            final DeviceIssue newItem = newList.get(newItemPosition);
            return oldItem.equals(newItem);
        }
    }

    /**
     * The adapter keeps its own list and copies the caller's items into it.
     */
    private  final List<DeviceIssue> items = new ArrayList<>();

    public final void updateItems(List<DeviceIssue> newDataSet) {
        // The diff is computed before the clear because the callback holds a reference to items
        // itself, not a copy; clearing first would make the old list look empty.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(items, newDataSet));

        items.clear();
        items.addAll(newDataSet);
        // Dispatched once the adapter holds the new list, so observers see the new counts.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates ItemHolder, so this check passes for every holder this
        // adapter makes.
        if (holder instanceof ItemHolder) {

            final DeviceIssue item = items.get(position);

            final Context context = holder.itemView.getContext();
            final ItemHolder itemHolder = (ItemHolder) holder;

            // Holders are recycled, so views hidden for a previous item are shown again
            itemHolder.getCard().setVisibility(View.VISIBLE);
            itemHolder.getDivider().setVisibility(View.VISIBLE);

            TextView status = itemHolder.getStatusText();
            // Fixable issues get the red badge and text, all others the green ones.
            if (item.isFixable()) {
                status.setText(context.getString(R.string.bms_status_fixable));
                status.setTextColor(status.getResources().getColor(R.color.starRed));
                status.setBackground(ResourcesCompat.getDrawable(status.getResources(), R.drawable.shape_circle_color_red, null));
            } else {
                status.setText(context.getString(R.string.bms_status_active));
                status.setTextColor(status.getResources().getColor(R.color.green));
                status.setBackground(ResourcesCompat.getDrawable(status.getResources(), R.drawable.shape_circle_color_green, null));
            }

            // The title line comes from getMessage and the description line from the issue's title
            // resource.
            itemHolder.getTitleText().setText(item.getMessage(context));
            itemHolder.getDescriptionText().setText(context.getString(item.getTitleResId()));

            int statusStringId = item.getFixableStatusResId();
            int securityDescrId = item.getDescriptionResId();
            // A value of -1 marks a missing resource and both ids must be set; for example a valid
            // status id with a description id of -1 hides the card and leaves its detail texts as
            // they were.
            if (statusStringId != -1 && securityDescrId != -1) {
                itemHolder.getPrimaryDetail().setText(context.getString(statusStringId));
                itemHolder.getSecondaryDetail().setText(context.getString(securityDescrId));
            } else {
                ViewExtensionsKt.hideView(itemHolder.getCard());
            }

            // Checked after the description is set, so an empty description hides the card even
            // when both detail ids exist.
            if(itemHolder.getDescriptionText().getText().length()==0) {
                ViewExtensionsKt.hideView(itemHolder.getCard());
            }
            // Only the last row hides its divider: with 3 items, position 2 matches because 3 == 2
            // + 1.
            if(items.size() == position + 1)
            {
                ViewExtensionsKt.hideView(itemHolder.getDivider());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates the row layout against the parent.
        final View view = ViewExtensionsKt.inflateView(parent, R.layout.device_list_item);

        return new ItemHolder(view);
    }

    /**
     * Looks up the row's views once at inflation so each bind reuses them through the getters.
     */
    public static final class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView statusText;
        private final TextView titleText;
        private final TextView descriptionText;
        private final TextView primaryDetail;
        private final TextView secondaryDetail;
        private final View divider;
        private final CardView card;

        public ItemHolder(View view) {
            super(view);

            this.statusText = (TextView) view.findViewById(R.id.bms_status);
            this.titleText = (TextView) view.findViewById(R.id.bms_item_title_smart_status_monitor_1);
            this.descriptionText = (TextView) view.findViewById(R.id.bms_item_description_smart_status_monitor_2);
            this.primaryDetail = (TextView) view.findViewById(R.id.bms_item_primary_detail);
            this.secondaryDetail = (TextView) view.findViewById(R.id.bms_item_secondary_detail);
            this.divider = view.findViewById(R.id.view_separator_line);
            this.card = (CardView) view.findViewById(R.id.details_cardview);
        }

        public final TextView getDescriptionText() {
            return descriptionText;
        }

        public final View getDivider() {
            return divider;
        }

        public final TextView getStatusText() {
            return statusText;
        }

        public final CardView getCard() {
            return card;
        }

        public final TextView getSecondaryDetail() {
            return secondaryDetail;
        }

        public final TextView getPrimaryDetail() {
            return primaryDetail;
        }

        public final TextView getTitleText() {
            return titleText;
        }
    }
}
