/*
 * Builds the rows of a list for picking one of a device's accounts. The constructor makes a fixed
 * first row with sid "0" and the no-connection title, then adds one DeviceAccountItem per
 * DeviceAccount, in the same order. When a row binds, it reads the current item from the
 * TrackedValue and marks the row whose sid matches it. The selection is read only at bind time, so
 * callers call refresh after it changes. A tap on a row passes that row's DeviceAccountItem to the
 * click callback.
 */
package app.devices.ui;

import kotlin.collections.CollectionsKt;

import app.common2.ObjectCallback;
import app.common2.ViewExtensionsKt;
import app.device2.DeviceAccount;
import app.device3.TrackedValue;
import app.profiles.DeviceAccountItem;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Built once in the constructor, with the no-connection row at position 0 and account rows
     * after it.
     */
    private final List<DeviceAccountItem> items;
    /**
     * May be null. Then, or when its value is null, selectedSid is null and only a row whose own
     * sid is null gets marked.
     */
    private final TrackedValue<DeviceAccountItem> selectedAccount;
    private final ObjectCallback itemClickListener;
    private final List<DeviceAccount> deviceAccounts;


    /**
     * Static target of the row lambda, so the click passes the item captured at bind time to the
     * callback.
     */
    private static final void onAccountClick(final AccountAdapter adapter, final DeviceAccountItem account, View view) {
        adapter.itemClickListener.onValue(account);
    }

    /**
     * Rebinds every row, which re-reads the selection and moves the marker.
     */
    public final void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AccountAdapter.AccountViewHolder) {
            final DeviceAccountItem account = this.items.get(position);
            AccountAdapter.AccountViewHolder accountViewHolder = (AccountAdapter.AccountViewHolder)holder;
            accountViewHolder.getNameView().setText((CharSequence)account.getName());
            // Rows are matched by sid, not by object identity: a selected item with sid "0" marks
            // the first row, even if it is a different DeviceAccountItem instance.
            DeviceAccountItem selected = this.selectedAccount != null ? this.selectedAccount.getValue() : null;
            String selectedSid = selected != null ? selected.getSid() : null;
            int iconResId;
            if (Objects.equals(selectedSid, account.getSid())) {
                iconResId = R.drawable.gl_icn_act;
            } else {
                iconResId = R.drawable.gl_ic_round;
            }

            accountViewHolder.getCheckView().setImageResource(iconResId);
            // Set again on each bind, so a reused row view reports the item it now shows, not the
            // one it showed before.
            holder.itemView.setOnClickListener(view -> onAccountClick(this, account, view));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountAdapter.AccountViewHolder(ViewExtensionsKt.inflateView(parent, R.layout.row_member));
    }

    public AccountAdapter(TrackedValue<DeviceAccountItem> selectedAccount, List<DeviceAccount> deviceAccounts, ObjectCallback mItemClickListener) {
        super();
        this.selectedAccount = selectedAccount;
        this.deviceAccounts = deviceAccounts;
        this.itemClickListener = mItemClickListener;
        // The title is read once here, so the first row keeps this text for the adapter's
        // lifetime.
        Context context = GlobalApp.getAppContext();
        String noConnectionTitle = context.getString(R.string.select_account_no_connection_title);
        // The no-connection entry is inserted first, so account rows always start at position 1.
        List list = CollectionsKt.mutableListOf(new DeviceAccountItem[]{new DeviceAccountItem("0", noConnectionTitle)});
        // Pre-sized to the number of device accounts. The Kotlin helper falls back to 10 only for
        // a non-Collection Iterable.
        Collection<DeviceAccountItem> accountItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(deviceAccounts, 10));

        for (DeviceAccount deviceAccount : deviceAccounts) {
            accountItems.add(new DeviceAccountItem(deviceAccount.getSid(), deviceAccount.getName()));
        }

        list.addAll(accountItems);
        this.items = list;
    }


    private static final class AccountViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView checkView;


        public final TextView getNameView() {
            return this.nameView;
        }

        public final ImageView getCheckView() {
            return this.checkView;
        }

        /**
         * The row_member layout must hold these ids with these view types, or the casts throw
         * ClassCastException.
         */
        public AccountViewHolder(View view) {
            super(view);
            View found = view.findViewById(R.id.row_member_name);
            this.nameView = (TextView)found;
            found = view.findViewById(R.id.row_member_checkbox);
            this.checkView = (ImageView)found;
        }
    }
}
