/*
 * Shows a list of DeviceItem rows in a RecyclerView and reports taps on them. submitList diffs the
 * held list against the new one through DiffCallback, sends the changes to the view, then replaces
 * its own copy. onBindViewHolder sets the shared title and label icon, then sends network
 * equipment rows to bindPendingState and all other rows to bindDeviceDetails. bindPendingState
 * counts the secured devices behind the equipment through DeviceManagerV2. Row taps and taps on a
 * disconnected status pass the bound DeviceItem to the ObjectCallback given at construction.
 */
package app.device2;

import com.lantavia.centralmgmt.R;
import app.common2.ObjectCallback;
import app.common2.ViewExtensionsKt;
import androidx.core.content.ContextCompat;
import kotlin.Triple;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.device3.DeviceItem;
import app.device3.ProtectionStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Creates only one view type, so every holder it binds is a DeviceViewHolder whose child views are
 * reset for whichever kind of row it now shows.
 */
public final class DeviceListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ObjectCallback clickListener;
    /**
     * The adapter's own list of rows; submitList is the only writer, and getItemCount and
     * onBindViewHolder read positions from it.
     */
    private final List<DeviceItem> devices;

    public DeviceListAdapter2(ObjectCallback mItemClickListener) {
        Intrinsics.checkNotNullParameter(mItemClickListener, "mItemClickListener");
        this.clickListener = mItemClickListener;
        // Starts empty, so the first submitList diff reports every new row as an insertion.
        this.devices = new ArrayList();
    }

    /**
     * Gets the item from the listener built in onBindViewHolder, so the device reported is the one
     * bound when that listener was set.
     */
    private static void onRowClicked(DeviceListAdapter2 adapter, DeviceItem device, View view) {
        adapter.clickListener.onValue(device);
    }

    /**
     * Fills a network equipment row, where the status depends on the device's protection level.
     * AT_RISK shows the at-risk text in capitals with the at_risk colour. DISCONNECTED shows the
     * disconnected text in capitals with dark_amber. Any other level uses bright_teal and a count
     * of secured devices behind this equipment. The colour tints both the icon and the status
     * text.
     */
    private final void bindPendingState(final DeviceViewHolder holder, final DeviceItem device) {
        String stateText;
        int badgeColor;
        int iconRes;
        holder.getLabelView().setText(R.string.device_status_cyber_coach_label);
        // onBindViewHolder may have just shown this for a sync-pending icon; hiding it here
        // afterwards means equipment rows never show it.
        ViewExtensionsKt.hideView(holder.getWarningView());
        // bindDeviceDetails shows this layout again, which matters because a recycled holder can
        // move between the two kinds of row.
        ViewExtensionsKt.hideView(holder.getRootLayout());
        Context context = holder.itemView.getContext();
        ProtectionStatus.ProtectionState status = device.getProtectionLevel();
        switch (status) {
            case AT_RISK:
                String string = context.getString(R.string.protection_at_risk);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                stateText = string.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(stateText, "toUpperCase(...)");
                badgeColor = ContextCompat.getColor(context, R.color.at_risk);
                // Only the AT_RISK and DISCONNECTED cases set this label icon; the other case sets
                // its own after counting.
                holder.getLabelView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.device_status_vector, 0, 0, 0);
                break;
            case DISCONNECTED:
                String string2 = context.getString(R.string.protection_status_disconnected);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                stateText = string2.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(stateText, "toUpperCase(...)");
                badgeColor = ContextCompat.getColor(context, R.color.dark_amber);
                holder.getLabelView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.device_status_vector, 0, 0, 0);
                break;
            default:
                badgeColor = ContextCompat.getColor(context, R.color.bright_teal);
                // The equipment's own device id is used as the box id to fetch the devices
                // connected through it.
                Iterable connectedDevices = DeviceManagerV2.INSTANCE.getDevicesByBoxId(device.getDeviceId());
                ArrayList securedDevices = new ArrayList();
                // Count only secured devices that are not network equipment themselves
                for (Object element : connectedDevices) {
                    DeviceItem it = (DeviceItem) element;
                    if (!it.isNetworkEquipment() && it.isSecured()) {
                        securedDevices.add(element);
                    }
                }
                int securedCount = securedDevices.size();
                // Example: five devices on the box, two of them equipment and two of the remaining
                // three secured, gives securedCount 2 and the plural text for 2. With none
                // secured, the disconnected-devices text is used. Both branches set the same label
                // icon.
                if (securedCount == 0) {
                    stateText = context.getString(R.string.disconnected_devices);
                    Intrinsics.checkNotNull(stateText);
                    iconRes = R.drawable.device_connected;
                } else {
                    Intrinsics.checkNotNull(context);
                    stateText = ViewExtensionsKt.getPluralStringFromContext(context, R.plurals.protection_status_secured_devices, securedCount);
                    iconRes = R.drawable.device_connected;
                }
                holder.getLabelView().setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                break;
        }
        // Applied after the switch so every case sets the icon, its tint and the status text the
        // same way, replacing whatever a recycled holder showed before.
        holder.getIconView().setImageResource(R.drawable.cyber_coach_device_icon);
        holder.getIconView().setColorFilter(badgeColor);
        holder.getStatusView().setText(stateText);
        holder.getStatusView().setTextColor(badgeColor);
    }

    /**
     * Fills an ordinary device row. It shows or hides each optional view in both directions so
     * that no state is left over from a recycled holder. Its steps cover the type icon and text,
     * subtitle, box state icon, badge, and the status text with its colour.
     */
    private final void bindDeviceDetails(final DeviceViewHolder holder, final DeviceItem device) {
        Context context = holder.itemView.getContext();
        DeviceIconMapper.IconType type = DeviceIconMapper.getIconMapping(device.getIcon());
        // Undoes the hide done by bindPendingState when this holder last showed network equipment.
        ViewExtensionsKt.showView(holder.getRootLayout());
        holder.getIconView().setImageResource(type.getIconRes());
        holder.getLabelView().setText(device.getStatusText(context));
        int iconRes = device.getIconRes();
        holder.getLabelView().setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        if (iconRes == R.drawable.device_sync_pending) {
            ViewExtensionsKt.showView(holder.getWarningView());
        } else {
            ViewExtensionsKt.hideView(holder.getWarningView());
        }
        // An empty icon key hides the detail text. Any other key shows the string from its
        // DeviceIconMapper entry.
        if (device.getIcon().length() == 0) {
            ViewExtensionsKt.hideView(holder.getExtraView());
        } else {
            ViewExtensionsKt.showView(holder.getExtraView());
            holder.getExtraView().setText(context.getString(type.getStringRes()));
        }
        CharSequence description = device.getLookupName();
        TextView descriptionView = holder.getDescriptionView();
        // An empty lookup name hides the subtitle rather than showing a blank line.
        if (description.length() == 0) {
            ViewExtensionsKt.hideView(descriptionView);
        } else {
            ViewExtensionsKt.showView(descriptionView);
            descriptionView.setText(description);
        }
        // A box-managed device gets a state icon. When it is on the box and managed, the icon is a
        // red exclamation circle, or the attention icon if the device is blocked. Otherwise it is
        // an amber triangle. A device that is not box-managed has the icon made invisible through
        // makeInvisible rather than hideView.
        if (device.isBoxManaged()) {
            ImageView stateIconView = holder.getStateIconView();
            if (device.isOnBoxAndManaged()) {
                int stateIconRes = R.drawable.exclamation_circle_vector_ic_24;
                if (device.isBlocked()) {
                    stateIconRes = R.drawable.device_attention_vector_ic_24;
                }
                stateIconView.setImageResource(stateIconRes);
                ViewExtensionsKt.tintImage(stateIconView, R.color.text_red);
            } else {
                stateIconView.setImageResource(R.drawable.exclamation_triangle_vector_ic_24);
                ViewExtensionsKt.tintImage(stateIconView, R.color.dark_amber);
            }
            ViewExtensionsKt.showView(stateIconView);
        } else {
            ViewExtensionsKt.makeInvisible(holder.getStateIconView());
        }
        // A stale box status keeps this dark_cyan tint because the status colour below is applied
        // only when the status is not stale. Clearing the filter in the other branch removes a
        // tint left by a recycled holder.
        if (device.isStaleBoxStatus()) {
            holder.getIconView().setColorFilter(ContextCompat.getColor(context, R.color.dark_cyan));
        } else {
            holder.getIconView().clearColorFilter();
        }
        // Connect is checked first, so a device that is both Connect and New shows only the
        // Connect badge.
        if (device.isConnectDevice()) {
            TextView badgeView = holder.getBadgeView();
            badgeView.setBackgroundResource(R.drawable.device_connect_badge_background);
            badgeView.setTextColor(ContextCompat.getColor(context, R.color.teal_accent));
            badgeView.setText(R.string.device_connect_label);
            ViewExtensionsKt.showView(badgeView);
        } else if (device.isNew()) {
            TextView badgeView = holder.getBadgeView();
            badgeView.setBackgroundResource(R.drawable.device_new_badge_background);
            badgeView.setTextColor(ContextCompat.getColor(context, R.color.purple));
            badgeView.setText(R.string.device_new_label);
            ViewExtensionsKt.showView(badgeView);
        } else {
            ViewExtensionsKt.hideView(holder.getBadgeView());
        }
        // The second value is a colour resource id, which is turned into a colour integer below.
        // The third value decides whether the status text can be tapped.
        Triple<String, Integer, ProtectionStatus.ProtectionState> statusDisplay = device.getStatusDisplay(context);
        String statusText = statusDisplay.getFirst();
        Integer num = statusDisplay.getSecond();
        ProtectionStatus.ProtectionState state = statusDisplay.getThird();
        int color = ContextCompat.getColor(context, num.intValue());
        // A disconnected status becomes selected, scrollable and tappable, and a tap reports the
        // device to the same callback as the row. Every other state clears the listener.
        // setClickable(false) is called after it because setOnClickListener makes a view clickable
        // even when given null.
        if (state == ProtectionStatus.ProtectionState.DISCONNECTED) {
            holder.getStatusView().setMovementMethod(new ScrollingMovementMethod());
            holder.getStatusView().setSelected(true);
            holder.getStatusView().setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    DeviceListAdapter2.onDetailClicked(DeviceListAdapter2.this, device, view);
                }
            });
        } else {
            holder.getStatusView().setSelected(false);
            holder.getStatusView().setOnClickListener(null);
            holder.getStatusView().setClickable(false);
        }
        if (!device.isStaleBoxStatus()) {
            holder.getIconView().setColorFilter(color);
        }
        holder.getStatusView().setText(statusText);
        holder.getStatusView().setTextColor(color);
    }

    /**
     * Fed by the status-text listener set for disconnected rows, so it reports the same device and
     * callback as a row tap.
     */
    private static final void onDetailClicked(DeviceListAdapter2 adapter, DeviceItem device, View view) {
        adapter.clickListener.onValue(device);
    }

    /**
     * The diff must be computed before the list is cleared because DiffCallback reads the old
     * contents from this.devices. The new items are then copied in, so later changes to the
     * caller's list object do not change the adapter's rows. calculateDiff runs on the calling
     * thread.
     */
    public final void submitList(List<DeviceItem> newDataSet) {
        Intrinsics.checkNotNullParameter(newDataSet, "newDataSet");
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(this.devices, newDataSet));
        Intrinsics.checkNotNullExpressionValue(result, "calculateDiff(...)");
        result.dispatchUpdatesTo(this);
        this.devices.clear();
        this.devices.addAll(newDataSet);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.devices.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof DeviceViewHolder) {
            final DeviceItem device = this.devices.get(position);
            DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
            TextView titleView = deviceHolder.getTitleView();
            titleView.setText(device.getName());
            int iconRes = device.getIconRes();
            deviceHolder.getLabelView().setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            // Shows the sync-pending text whenever the device's label icon is the sync-pending
            // drawable. bindDeviceDetails applies the same rule again, and bindPendingState hides
            // it for equipment.
            if (iconRes == R.drawable.device_sync_pending) {
                ViewExtensionsKt.showView(deviceHolder.getWarningView());
            } else {
                ViewExtensionsKt.hideView(deviceHolder.getWarningView());
            }
            if (device.isNetworkEquipment()) {
                bindPendingState(deviceHolder, device);
            } else {
                bindDeviceDetails(deviceHolder, device);
            }
            // A new listener is set on every bind, replacing the old one, so a recycled row always
            // reports the device it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    DeviceListAdapter2.onRowClicked(DeviceListAdapter2.this, device, view);
                }
            });
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View v = ViewExtensionsKt.inflateView(parent, R.layout.device_item);
        return new DeviceViewHolder(v);
    }

    /**
     * Rows are matched by device id. Contents compare name, device type, icon, protection level,
     * profile id, protection product name, the blocked flag, the New and Connect flags, lookup
     * name and stale box status.
     */
    private static final class DiffCallback extends DiffUtil.Callback {
        private final List<DeviceItem> newList;
        private final List<DeviceItem> oldList;

        public DiffCallback(List<DeviceItem> oldList, List<DeviceItem> newList) {
            Intrinsics.checkNotNullParameter(oldList, "oldList");
            Intrinsics.checkNotNullParameter(newList, "newList");
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override // androidx.recyclerview.widget.DiffUtil.Callback
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Network equipment rows are always rebound
            if (this.oldList.get(oldItemPosition).isNetworkEquipment() && this.newList.get(newItemPosition).isNetworkEquipment()) {
                return false;
            }
            // A difference in any one of these fields makes RecyclerView rebind the row. A field
            // read during binding but not listed here, such as the status text, does not trigger a
            // rebind.
            return Intrinsics.areEqual(this.oldList.get(oldItemPosition).getName(), this.newList.get(newItemPosition).getName()) && Intrinsics.areEqual(this.oldList.get(oldItemPosition).getDeviceType(), this.newList.get(newItemPosition).getDeviceType()) && Intrinsics.areEqual(this.oldList.get(oldItemPosition).getIcon(), this.newList.get(newItemPosition).getIcon()) && this.oldList.get(oldItemPosition).getProtectionLevel() == this.newList.get(newItemPosition).getProtectionLevel() && Intrinsics.areEqual(this.oldList.get(oldItemPosition).getProfileId(), this.newList.get(newItemPosition).getProfileId()) && Intrinsics.areEqual(this.oldList.get(oldItemPosition).getProtectionProductName(), this.newList.get(newItemPosition).getProtectionProductName()) && this.oldList.get(oldItemPosition).isBlocked() == this.newList.get(newItemPosition).isBlocked()
                    && this.oldList.get(oldItemPosition).isNew() == this.newList.get(newItemPosition).isNew() && this.oldList.get(oldItemPosition).isConnectDevice() == this.newList.get(newItemPosition).isConnectDevice() && Intrinsics.areEqual(this.oldList.get(oldItemPosition).getLookupName(), this.newList.get(newItemPosition).getLookupName()) && this.oldList.get(oldItemPosition).isStaleBoxStatus() == this.newList.get(newItemPosition).isStaleBoxStatus();
        }

        @Override // androidx.recyclerview.widget.DiffUtil.Callback
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Identity is the device id alone, so a device whose id stays the same is treated as
            // moved or changed rather than removed and inserted.
            return Intrinsics.areEqual(this.oldList.get(oldItemPosition).getDeviceId(), this.newList.get(newItemPosition).getDeviceId());
        }

        @Override // androidx.recyclerview.widget.DiffUtil.Callback
        public int getNewListSize() {
            return this.newList.size();
        }

        @Override // androidx.recyclerview.widget.DiffUtil.Callback
        public int getOldListSize() {
            return this.oldList.size();
        }
    }

    /**
     * Looks up each child view once per inflated row. If the layout lacks any of these ids,
     * checkNotNullExpressionValue throws when the holder is created.
     */
    public static final class DeviceViewHolder extends RecyclerView.ViewHolder {
        private final TextView badgeView;
        private final TextView descriptionView;
        private final ImageView iconView;
        private final TextView labelView;
        private final TextView extraView;
        private final ConstraintLayout rootLayout;
        private final ImageView stateIconView;
        private final TextView statusView;
        private final TextView titleView;
        private final TextView warningView;

        public DeviceViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.deviceNameTextView);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.titleView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.deviceStatusTextView);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.statusView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.deviceIconImageView);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            this.iconView = (ImageView) findViewById3;
            View findViewById4 = view.findViewById(R.id.deviceTypeTextView);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            this.labelView = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.deviceStateImageView);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
            this.stateIconView = (ImageView) findViewById5;
            View findViewById6 = view.findViewById(R.id.deviceStatusDetailTextView);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
            this.extraView = (TextView) findViewById6;
            View findViewById7 = view.findViewById(R.id.deviceSubTitleTextView);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
            this.descriptionView = (TextView) findViewById7;
            View findViewById8 = view.findViewById(R.id.device_item_root_layout);
            Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
            this.rootLayout = (ConstraintLayout) findViewById8;
            View findViewById9 = view.findViewById(R.id.deviceNewBadgeTextView);
            Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
            this.badgeView = (TextView) findViewById9;
            View findViewById10 = view.findViewById(R.id.deviceSyncPendingTextView);
            Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");
            this.warningView = (TextView) findViewById10;
        }

        public final ConstraintLayout getRootLayout() {
            return this.rootLayout;
        }

        public final ImageView getStateIconView() {
            return this.stateIconView;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getBadgeView() {
            return this.badgeView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getWarningView() {
            return this.warningView;
        }

        public final TextView getDescriptionView() {
            return this.descriptionView;
        }

        public final TextView getLabelView() {
            return this.labelView;
        }

        public final TextView getStatusView() {
            return this.statusView;
        }

        public final TextView getExtraView() {
            return this.extraView;
        }
    }
}
