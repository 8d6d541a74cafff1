/*
 * RecyclerView adapter that shows one radio row per Wi-Fi channel for a single band and tracks the
 * selection of each band separately. The 2.4 GHz list is "auto" plus 1 to 11. The 5 GHz list is
 * rebuilt by setBand from the region: "FCC" gets the extra upper channels and any other region
 * gets "auto" plus 36 to 48. No rows exist until setBand fills displayedChannels. Checking a row
 * stores that channel for the current band and rebinds every row, so only the selected row stays
 * checked; callers read the result back through the two getters.
 */
package app.box.settings;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavia.centralmgmt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class WifiChannelAdapter extends RecyclerView.Adapter<WifiChannelAdapter.ChannelViewHolder> {
    public static final int $stable = 8;
    /**
     * 0 selects the 2.4 GHz list and any other value selects the 5 GHz list. It starts at 0 until
     * setBand runs.
     */
    private int band;

    private final Context context;

    /**
     * The rows currently shown, copied from the band list on each setBand.
     */
    private final List<String> displayedChannels;

    private final List<String> fccFiveGhzChannels;

    /**
     * Empty until setBand calls resetChannelList. Until then, indexOf on it returns -1 and no 5
     * GHz row can be checked.
     */
    private List<String> fiveGhzChannels;

    private final String region;

    private String selectedFiveGhzChannel;

    private String selectedTwoGhzChannel;

    private final List<String> twoGhzChannels;

    private final List<String> defaultFiveGhzChannels = CollectionsKt.listOf(new String[]{"auto", "36", "40", "44", "48"});

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final class ChannelViewHolder extends RecyclerView.ViewHolder {

        private RadioButton radioButton;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View view = itemView.findViewById(R.id.channel_radio_button);
            Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
            this.radioButton = (RadioButton) view;
        }

        public final RadioButton getRadioButton() {
            return this.radioButton;
        }
    }

    public final String getSelectedFiveGhzChannel() {
        return this.selectedFiveGhzChannel;
    }

    public final String getSelectedTwoGhzChannel() {
        return this.selectedTwoGhzChannel;
    }

    /**
     * The initial selections must equal list entries exactly, such as "auto" or "36", for a row to
     * show as checked.
     */
    public WifiChannelAdapter(Context context, String twoChannel, String fiveChannel, String region) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(twoChannel, "twoChannel");
        Intrinsics.checkNotNullParameter(fiveChannel, "fiveChannel");
        Intrinsics.checkNotNullParameter(region, "region");
        this.context = context;
        this.region = region;
        this.twoGhzChannels = CollectionsKt.listOf(new String[]{"auto", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"});
        this.fiveGhzChannels = new ArrayList<>();
        this.fccFiveGhzChannels = CollectionsKt.listOf(new String[]{"auto", "36", "40", "44", "48", "149", "153", "157", "161", "165"});
        this.displayedChannels = new ArrayList<>();
        this.selectedTwoGhzChannel = twoChannel;
        this.selectedFiveGhzChannel = fiveChannel;
    }

    /**
     * The region match is exact and case-sensitive. "FCC" yields 10 entries and every other region
     * yields 5.
     */
    private final void resetChannelList() {
        this.fiveGhzChannels.clear();
        if (Intrinsics.areEqual("FCC", this.region)) {
            this.fiveGhzChannels.addAll(this.fccFiveGhzChannels);
        } else {
            this.fiveGhzChannels.addAll(this.defaultFiveGhzChannels);
        }
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(this.context).inflate(R.layout.wifi_channel, parent, false);
        Intrinsics.checkNotNull(view);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        RadioButton radioButton = holder.getRadioButton();
        boolean checked = false;
        if (this.band == 0) {
            // A row is checked only when holder.getBindingAdapterPosition() equals the saved channel's index in the band
            // list. indexOf gives -1 for an unknown value, so then no row matches.
            if (holder.getBindingAdapterPosition() == this.twoGhzChannels.indexOf(this.selectedTwoGhzChannel)) {
                checked = true;
            }
        } else if (holder.getBindingAdapterPosition() == this.fiveGhzChannels.indexOf(this.selectedFiveGhzChannel)) {
            checked = true;
        }
        radioButton.setChecked(checked);
        // Style 1 is Typeface.BOLD and 0 is Typeface.NORMAL, so only the checked row is bold.
        holder.getRadioButton().setTypeface(null, holder.getRadioButton().isChecked() ? 1 : 0);
        // Position 0 is always the "auto" entry in both band lists, so it gets the fixed label.
        // Other rows format their channel value, for example "40" at position 2 of a 5 GHz list.
        if (holder.getBindingAdapterPosition() == 0) {
            holder.getRadioButton().setText(this.context.getString(R.string.WIFI_AUTO_FREQ_LABEL));
        } else {
            RadioButton radioButton2 = holder.getRadioButton();
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            String titleFormat = this.context.getString(R.string.WIFI_CHANNEL_TITLE);
            Intrinsics.checkNotNullExpressionValue(titleFormat, "getString(...)");
            String text = String.format(titleFormat, Arrays.copyOf(new Object[]{this.displayedChannels.get(holder.getBindingAdapterPosition())}, 1));
            Intrinsics.checkNotNullExpressionValue(text, "format(...)");
            radioButton2.setText(text);
        }
        holder.getRadioButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                WifiChannelAdapter.onChannelChecked(WifiChannelAdapter.this, holder, compoundButton, isChecked);
            }
        });
    }

    /**
     * Rebuilds the 5 GHz list first, so a band switch always reflects the region. For example,
     * setBand(1) with region "FCC" shows 10 rows.
     */
    public final void setBand(int band) {
        resetChannelList();
        this.band = band;
        this.displayedChannels.clear();
        List<String> list = this.displayedChannels;
        List<String> channels = band == 0 ? this.twoGhzChannels : this.fiveGhzChannels;
        list.addAll(channels);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.displayedChannels.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the item id, so ids shift whenever setBand changes the list.
        return position;
    }

    /**
     * Reacts only to a row becoming checked. It takes the channel at the holder's current position
     * in the band list and stores it as that band's selection.
     */
    private static final void onChannelChecked(WifiChannelAdapter adapter, ChannelViewHolder holder, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (adapter.band == 0) {
                adapter.selectedTwoGhzChannel = adapter.twoGhzChannels.get(holder.getBindingAdapterPosition());
            } else {
                adapter.selectedFiveGhzChannel = adapter.fiveGhzChannels.get(holder.getBindingAdapterPosition());
            }
            try {
                // Rebinding clears the previously checked row. A RuntimeException, such as
                // RecyclerView refusing the call while it computes a layout, leaves the rows
                // unrebound, but the new selection is already stored.
                adapter.notifyDataSetChanged();
            } catch (RuntimeException e) {
                // ignored
            }
        }
    }
}
