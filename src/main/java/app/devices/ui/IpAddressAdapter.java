/*
 * Shows each string of the list it was given as the text of one row built from simple_list_item_1.
 */
package app.devices.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.lantavia.centralmgmt.R;

/**
 * Lists a device's IP (or MAC) addresses, one per row.
 */
public final class IpAddressAdapter extends RecyclerView.Adapter<IpAddressAdapter.AddressViewHolder> {
    /**
     * The list is kept by reference, not copied, so a caller that changes it must notify the
     * adapter itself.
     */
    private final List<String> addresses;

    public IpAddressAdapter(List<String> addresses) {
        this.addresses = addresses;
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item_1, parent, false));
    }

    /**
     * The cast relies on the inflated row's root being a TextView, and the holder keeps no fields
     * of its own.
     */
    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(addresses.get(position));
    }

    public static final class AddressViewHolder extends RecyclerView.ViewHolder {
        public AddressViewHolder(View view) {
            super(view);
        }
    }
}
