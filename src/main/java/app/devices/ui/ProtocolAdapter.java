/*
 * Lists the device types from DeviceIconMapper for picking one. Each row shows the type's label,
 * its icon tinted white, and a selection mark. A row is marked when its connect icon name equals
 * the TrackedValue's current string. That value is read only when the row binds, so callers call
 * refresh after it changes. A tap passes the row's DeviceType to the click callback.
 */
package app.devices.ui;

import app.common2.ImageViewUtils;
import app.common2.ObjectCallback;
import app.common2.ViewExtensionsKt;
import app.device2.DeviceIconMapper;
import app.device3.DeviceType;
import app.device3.TrackedValue;

import com.lantavia.centralmgmt.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

public final class ProtocolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken once in the constructor from DeviceIconMapper.getDeviceTypes().
     */
    private final List<DeviceType> protocols;
    /**
     * Holds a connect icon name to match rows against. When it is null, or its value is null, only
     * a type whose connect icon name is null is marked.
     */
    private final TrackedValue<String> selected;
    private final ObjectCallback itemClickListener;


    private static final void onProtocolClick(final ProtocolAdapter adapter, final DeviceType protocol, View view) {
        adapter.itemClickListener.onValue(protocol);
    }

    public final void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.protocols.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProtocolAdapter.ProtocolViewHolder) {
            final DeviceType protocol = this.protocols.get(position);
            Context context = holder.itemView.getContext();
            String protocolName = protocol.getConnectIconName();
            String selectedValue = this.selected != null ? this.selected.getValue() : null;
            int iconResId;
            // For example, a selected value equal to this row's getConnectIconName() gets
            // selector_round, and every other row gets gl_ic_round.
            if (Objects.equals(protocolName, selectedValue)) {
                iconResId = R.drawable.selector_round;
            } else {
                iconResId = R.drawable.gl_ic_round;
            }

            ProtocolAdapter.ProtocolViewHolder protocolViewHolder = (ProtocolAdapter.ProtocolViewHolder)holder;
            protocolViewHolder.getCheckView().setImageResource(iconResId);
            // getType() is used as a string resource id, so the label follows the app's locale.
            protocolViewHolder.getLabelView().setText((CharSequence)context.getString(protocol.getType()));
            ImageView iconView = protocolViewHolder.getIconView();
            // The white tint is applied to the view, then the icon is set.
            ImageViewUtils.setTint(iconView, R.color.white);
            iconView.setImageResource(protocol.getIcon());
            // Set again on each bind, so a reused view reports the type it now shows.
            holder.itemView.setOnClickListener(view -> onProtocolClick(this, protocol, view));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProtocolAdapter.ProtocolViewHolder(ViewExtensionsKt.inflateView(parent, R.layout.row_protocol));
    }

    public ProtocolAdapter(TrackedValue<String> selected, ObjectCallback mItemClickListener) {
        super();
        this.selected = selected;
        this.itemClickListener = mItemClickListener;
        this.protocols = DeviceIconMapper.getDeviceTypes();
    }


    private static final class ProtocolViewHolder extends RecyclerView.ViewHolder {
        private final ImageView checkView;
        private final ImageView iconView;
        private final TextView labelView;

        public final ImageView getCheckView() {
            return this.checkView;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getLabelView() {
            return this.labelView;
        }

        /**
         * The row_protocol layout must hold these ids with these view types, or the casts throw
         * ClassCastException.
         */
        public ProtocolViewHolder(View view) {
            super(view);
            View found = view.findViewById(R.id.row_protocol_label);
            this.labelView = (TextView)found;
            found = view.findViewById(R.id.row_protocol_icon);
            this.iconView = (ImageView)found;
            found = view.findViewById(R.id.row_protocol_checkbox);
            this.checkView = (ImageView)found;
        }
    }
}
