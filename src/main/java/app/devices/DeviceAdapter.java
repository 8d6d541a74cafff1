/*
 * Shows a list of devices in a RecyclerView, one row per DeviceItem inflated from the item_device
 * layout. updateItems diffs the held list against a new one, dispatches the row changes, then
 * takes over the new contents. Binding fills the icon, name and status from the item and sets two
 * click handlers. A row click passes the item at the holder's current position to the listener
 * given at construction. The connect button asks DevicesRepository to toggle the paused state and
 * redraws that row once the repository reports completion.
 */
package app.devices;

import app.common2.ViewExtensionsKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.device2.DeviceIconMapper;
import app.device2.DevicesRepository;
import app.device3.DeviceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Function1<DeviceItem, Unit> clickListener;
    private final List<DeviceItem> items = new ArrayList<>();

    public DeviceAdapter(@NonNull Function1<? super DeviceItem, Unit> clickListener) {
        // The cast narrows the wildcard type so the listener can be stored, and it is only ever
        // invoked with DeviceItem values taken from items.
        this.clickListener = (Function1<DeviceItem, Unit>) clickListener;
    }

    public final void updateItems(List<DeviceItem> newItems) {
        // The callback holds a reference to items itself as the old list, so the diff must be
        // computed before items is cleared; clearing first would make every new row look like an
        // insertion. Example: old [A, B] and new [B, C] yields A removed, C inserted and B
        // compared by contents.
        DiffCallback diffCallback = new DiffCallback(items, newItems);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        diffResult.dispatchUpdatesTo(this);

        // The elements are copied into the adapter's own list, so the caller's list object is not
        // kept.
        items.clear();
        items.addAll(newItems);
    }

    private static final class DiffCallback extends DiffUtil.Callback {
        private final List<DeviceItem> newItems;
        private final List<DeviceItem> oldItems;

        public DiffCallback(List<DeviceItem> oldItems, List<DeviceItem> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        // whole items equal
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // DiffUtil only asks this for pairs that areItemsTheSame has matched, so DeviceItem
            // equality decides whether a matched row is rebound.
            DeviceItem oldDevice = this.oldItems.get(oldItemPosition);
            DeviceItem newDevice = this.newItems.get(newItemPosition);
            return Objects.equals(oldDevice, newDevice);
        }

        // same device id
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            DeviceItem oldDevice = this.oldItems.get(oldItemPosition);
            DeviceItem newDevice = this.newItems.get(newItemPosition);
            // Rows are matched by device id, and Objects.equals treats two null ids as the same
            // device.
            return Objects.equals(oldDevice.getDeviceId(), newDevice.getDeviceId());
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


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof DeviceViewHolder) {
            DeviceItem item = this.items.get(i);
            DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
            viewHolder.getIconView().setImageResource(DeviceIconMapper.INSTANCE.resolveIcon(item));
            viewHolder.getNameView().setText(item.getName());
            // Holders are recycled, so each branch sets both the status text and the tint. Without
            // clearColorFilter, a paused row could keep the green tint from a device bound to it
            // earlier.
            viewHolder.getConnectButton().setActivated(item.isInternetPaused());

            if(!item.isInternetPaused()) {
                viewHolder.getConnectButton().setColorFilter(ContextCompat.getColor(viewHolder.getConnectButton().getContext(), R.color.green), PorterDuff.Mode.MULTIPLY );
                viewHolder.getStatusView().setText(viewHolder.getStatusView().getContext().getString(R.string.connected));
            } else {
                viewHolder.getStatusView().setText(viewHolder.getStatusView().getContext().getString(R.string.disconnected));
                viewHolder.getConnectButton().clearColorFilter();
            }

            // The listener is replaced on every bind so it captures the item currently shown in
            // this row.
            viewHolder.getConnectButton().setOnClickListener(view -> onConnectClick(item, this, holder, view));

            // The position is looked up when the click happens rather than taken from i, so it
            // follows moves made after binding.
            holder.itemView.setOnClickListener(view -> onItemClick(this, holder, view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DeviceViewHolder(ViewExtensionsKt.inflateView(viewGroup, R.layout.item_device));
    }

    private static final void onConnectClick(DeviceItem item, DeviceAdapter adapter, RecyclerView.ViewHolder viewHolder, View view) {
        // The row is refreshed only from the completion callback, using the holder's position at
        // that moment.
        DevicesRepository.INSTANCE.toggleInternetPaused(item, true, new DevicesRepository.CompletionCallback() {
            @Override
            public void onComplete() {
                adapter.notifyItemChanged(((DeviceViewHolder) viewHolder).getAdapterPosition());
            }
        });
    }

    private static final void onItemClick(DeviceAdapter adapter, RecyclerView.ViewHolder viewHolder, View view) {
        adapter.clickListener.invoke(adapter.items.get(((DeviceViewHolder) viewHolder).getAdapterPosition()));
    }

    static final class DeviceViewHolder extends RecyclerView.ViewHolder {
        private final ImageView connectButton;
        private final ImageView iconView;
        private final TextView nameView;
        private final TextView statusView;

        public DeviceViewHolder(@NonNull View view) {
            super(view);
            // The child views are looked up once per holder and cached, so binding does not search
            // the view hierarchy again.
            View findViewById = view.findViewById(R.id.deviceIcon);
            this.iconView = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.deviceName);
            this.nameView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.status);
            this.statusView = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.connectButton);
            this.connectButton = (ImageView) findViewById4;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final ImageView getConnectButton() {
            return this.connectButton;
        }

        public final TextView getStatusView() {
            return this.statusView;
        }
    }
}
