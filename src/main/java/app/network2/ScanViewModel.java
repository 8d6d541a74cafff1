package app.network2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lantavia.centralmgmt.R;

import install.InstallUtils;
import install.Product;

/**
 * The upgrade and trial cards that the network-scan result list shows among the devices (status
 * rows bound through the dialog_base layout). ScanViewModel in app.networkscan.ui picks one by the
 * account's subscriptions.
 */
public enum ScanViewModel {
    BOX_NO_CTA(R.string.netscan_card_box_title, R.string.netscan_card_box_message),
    FREE_TRIAL_WITH_IOTS(R.string.netscan_card_trial_title, R.string.netscan_card_trial_iot_message),
    FREE_TRIAL_NO_IOTS(R.string.netscan_card_trial_title, R.string.netscan_card_trial_message),
    NO_SLOTS(R.string.netscan_card_no_slots_title, R.string.netscan_card_no_slots_message),
    FREE_SLOTS(R.string.netscan_card_free_slots_title, R.string.netscan_card_free_slots_message);

    private final int titleRes;
    private final int messageRes;
    private String productName = "";
    private int freeSlots;

    ScanViewModel(int titleRes, int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    public final void setProductName(String productName) {
        this.productName = productName;
    }

    public final void setFreeSlots(int freeSlots) {
        this.freeSlots = freeSlots;
    }

    public final String getTitle(Context context) {
        return this == NO_SLOTS ? context.getString(titleRes, productName) : context.getString(titleRes, freeSlots);
    }

    public final int getMessageRes() {
        return messageRes;
    }

    public final boolean hasMessage() {
        return true;
    }

    public final int getButtonTextRes() {
        return this == BOX_NO_CTA ? R.string.common_ok : R.string.netscan_card_protect_button;
    }

    public final boolean isDismissible() {
        return false;
    }

    public final Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_unknown_device_generic);
    }

    public final int getBackgroundColor(Context context) {
        return ContextCompat.getColor(context, R.color.netscan_card_background);
    }

    /**
     * The box card has no call to action; the others open the install flow of the protection
     * (NO_SLOTS first on the product the account already has).
     */
    public final void onActionClick(Context context, View view) {
        if (this == BOX_NO_CTA) {
            return;
        }
        InstallUtils.startInstallFlow(Product.PROTECTION, this == NO_SLOTS || this == FREE_SLOTS, null);
    }

    public final void onDismissClick(View view) {
    }
}
