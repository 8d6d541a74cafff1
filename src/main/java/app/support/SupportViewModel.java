/*
 * Holds the support topic the user has selected and turns it into content for the support screen.
 * Each topic's detail text comes from an ordered list of string resource IDs passed to
 * SupportTextBuilder. getDetailText picks the builder for the selected topic, and getSupportTag
 * maps the same topic to a fixed tag string. getItems gives the fixed order of the seven topics.
 * Until setSelectedItem is called, the detail, tag and position getters return their empty results
 * or -1. The title depends on the login state reported by AuthManager.
 */
package app.support;

import com.lantavia.centralmgmt.R;

import app.support.data.SupportItemResources;
import app.support.data.SupportTextBuilder;
import app.support.data.SupportType;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.lifecycle.ViewModel;

import app.devices.list.ProfileManager;


import java.util.List;
import java.util.Locale;

import androidx.core.content.ContextCompat;

import app.common2.AuthManager;

import app.common2.ExtensionUtils;

public final class SupportViewModel extends ViewModel {
    /**
     * Null means nothing is selected, which every getter that depends on it checks first.
     */
    private SupportType selectedType;

    private final SpannableStringBuilder buildActivationCodeText(Context context) {
        SupportTextBuilder instance = SupportTextBuilder.INSTANCE;
        // The builder receives the IDs in list order, so reordering this list reorders the text.
        List<Integer> items_resources = CollectionsKt.listOf(new Integer[]{
                Integer.valueOf(R.string.support_activation_code_why_question),
                Integer.valueOf(R.string.support_activation_code_why)
        });
        return instance.build(context, items_resources);
    }

    private final SpannableStringBuilder buildActivationText(Context context) {
        SupportTextBuilder instance = SupportTextBuilder.INSTANCE;
        // support_activation_or appears twice, at positions 7 and 15; listOf keeps duplicates, so
        // the builder receives it twice.
        List<Integer> items_resources = CollectionsKt.listOf(new Integer[]{
                Integer.valueOf(R.string.support_activation_account),
                Integer.valueOf(R.string.support_activation_where_can_i_find_them),
                Integer.valueOf(R.string.support_activation_bd_id),
                Integer.valueOf(R.string.support_activation_number),
                Integer.valueOf(R.string.support_activation_email),
                Integer.valueOf(R.string.support_activation_password),
                Integer.valueOf(R.string.support_activation_or),
                Integer.valueOf(R.string.support_activation_facebook),
                Integer.valueOf(R.string.support_activation_google),
                Integer.valueOf(R.string.support_activation_apple),
                Integer.valueOf(R.string.support_activation_richtext_or),
                Integer.valueOf(R.string.support_activation_add_new_device),
                Integer.valueOf(R.string.support_activation_sign),
                Integer.valueOf(R.string.support_activation_into_your),
                Integer.valueOf(R.string.support_activation_or)
        });
        return instance.build(context, items_resources);
    }

    public final SpannableStringBuilder buildInternetConnText(Context context) {
        SupportTextBuilder instance = SupportTextBuilder.INSTANCE;
        List<Integer> items_resources = CollectionsKt.listOf(new Integer[]{
                Integer.valueOf(R.string.support_internet_connect_explain),
                Integer.valueOf(R.string.support_internet_connect_retry)
        });
        return instance.build(context, items_resources);
    }

    private final SpannableStringBuilder buildMoveDeviceText(Context context) {
        SupportTextBuilder instance = SupportTextBuilder.INSTANCE;
        List<Integer> items_resources = CollectionsKt.listOf(new Integer[]{
                Integer.valueOf(R.string.support_move_device_subscription),
                Integer.valueOf(R.string.support_move_device_log_in),
                Integer.valueOf(R.string.support_move_device_verify),
                Integer.valueOf(R.string.support_move_device_subscription_tab),
                Integer.valueOf(R.string.support_move_device_access_from_another_account),
                Integer.valueOf(R.string.support_move_device_code)
        });
        SpannableStringBuilder build = instance.build(context, items_resources);
        // The "@" marks where the icon is drawn.
        // The icon goes where the first "@" in the built text sits.
        int index = build.toString().indexOf("@");
        // Replacing the empty range index..index with "" leaves the text unchanged, so the "@"
        // stays as the character the span covers. The built text must contain an "@". Otherwise
        // index is -1, and this call and setSpan receive a negative position.
        SpannableStringBuilder replace = build.replace(index, index, "");
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_signature_reg_support);
        if (drawable != null) {
            // Drawable bounds are in pixels, so the icon is 28 by 28 pixels whatever the screen
            // density.
            drawable.setBounds(0, 0, 28, 28);
            // The span covers only the single marker character from index to index + 1, and the
            // image is drawn in its place.
            replace.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return replace;
    }

    private final SpannableStringBuilder buildRemoveDeviceText(Context context) {
        SupportTextBuilder instance = SupportTextBuilder.INSTANCE;
        List<Integer> items_resources = CollectionsKt.listOf(new Integer[]{
                Integer.valueOf(R.string.support_manage_devices_android_bd_version),
                Integer.valueOf(R.string.support_manage_devices_six_limit),
                Integer.valueOf(R.string.support_manage_devices_remove),
                Integer.valueOf(R.string.support_manage_devices_icon),
                Integer.valueOf(R.string.support_manage_devices_remove_devices)
        });
        return instance.build(context, items_resources);
    }

    private final SpannableStringBuilder buildSubscriptionInfoText(Context context) {
        SupportTextBuilder instance = SupportTextBuilder.INSTANCE;
        List<Integer> items_resources = CollectionsKt.listOf(new Integer[]{
                Integer.valueOf(R.string.support_subscription_info_adding_family),
                Integer.valueOf(R.string.support_subscription_info_open_app),
                Integer.valueOf(R.string.support_subscription_info_family),
                Integer.valueOf(R.string.support_subscription_info_admin),
                Integer.valueOf(R.string.support_subscription_info_choose),
                Integer.valueOf(R.string.support_subscription_info_accept),
                Integer.valueOf(R.string.support_subscription_info_then),
                Integer.valueOf(R.string.support_subscription_info_terms),
                Integer.valueOf(R.string.support_subscription_info_use),
                Integer.valueOf(R.string.support_subscription_info_as),
                Integer.valueOf(R.string.support_subscription_info_familly_tab),
                Integer.valueOf(R.string.support_subscription_info_code)
        });
        return instance.build(context, items_resources);
    }

    private final SpannableStringBuilder buildTryBdText(Context context) {
        SupportTextBuilder instance = SupportTextBuilder.INSTANCE;
        List<Integer> items_resources = CollectionsKt.listOf(new Integer[]{
                Integer.valueOf(R.string.support_try_bd_customize_bd_id),
                Integer.valueOf(R.string.support_try_bd_start),
                Integer.valueOf(R.string.support_try_bd_email),
                Integer.valueOf(R.string.support_try_bd_or),
                Integer.valueOf(R.string.support_try_bd_facebook),
                Integer.valueOf(R.string.support_try_bd_google),
                Integer.valueOf(R.string.support_try_bd_apple),
                Integer.valueOf(R.string.support_try_bd_type)
        });
        return instance.build(context, items_resources);
    }

    public final SpannableStringBuilder getDetailText(Context ctx) {
        if (this.selectedType == null) {
            // An empty builder lets the caller display the result without checking for null.
            return new SpannableStringBuilder("");
        }
        switch (this.selectedType) {
            case TRY_BD:
                return buildTryBdText(ctx);
            case ACTIVATE_SUBSCRIPTION:
                return buildActivationText(ctx);
            case ACTIVATION_CODE:
                return buildActivationCodeText(ctx);
            case SUBSCRIPTION_INFO:
                return buildSubscriptionInfoText(ctx);
            case MOVE_DEVICE_SUBSCRIPTION:
                return buildMoveDeviceText(ctx);
            case REMOVE_DEVICE:
                return buildRemoveDeviceText(ctx);
            case REQ_INTERNET_CONN:
                return buildInternetConnText(ctx);
            // Reached only by a SupportType constant not listed above; each of the seven topics in
            // getItems has its own case.
            default:
                return new SpannableStringBuilder("");
        }
    }

    public final List<SupportType> getItems() {
        // This order sets the list order in the adapter; the same seven constants are handled in
        // getDetailText and getSupportTag.
        SupportType[] supportTypeArr = new SupportType[]{SupportType.TRY_BD, SupportType.ACTIVATE_SUBSCRIPTION, SupportType.ACTIVATION_CODE, SupportType.SUBSCRIPTION_INFO, SupportType.MOVE_DEVICE_SUBSCRIPTION, SupportType.REMOVE_DEVICE, SupportType.REQ_INTERNET_CONN};
        return CollectionsKt.listOf(supportTypeArr);
    }

    /**
     * When logged in, the title is the profile title. Otherwise it is the
     * introduction text with the code of the default locale as it stands at call time.
     */
    public final String getLocalizedTitle(Context ctx) {
        if (isLoggedIn()) {
            // A logged-in user sees the profile title, and the locale is not consulted.
            return ProfileManager.getProfileStore().getTitle();
        }
        Locale default_locale = Locale.getDefault();
        // The locale code is passed as the format argument of the introduction string.
        return ctx.getString(R.string.support_settings_introduction, new Object[]{ExtensionUtils.getLocaleCode(default_locale)});
    }

    public final int getSelectedPosition() {
        // The value is the selected topic's text resource ID from SupportItemResources, not an
        // index into getItems; -1 means nothing is selected.
        return this.selectedType != null ? SupportItemResources.getTextRes(selectedType) : -1;
    }

    public final String getSupportTag() {
        if (this.selectedType == null) {
            return "";
        }
        // Each tag is a fixed string per topic; an unselected or unlisted topic yields "".
        switch (this.selectedType) {
            case TRY_BD:
                return "app:central:support:activatetrial";
            case ACTIVATE_SUBSCRIPTION:
                return "app:central:support:activatesubscription";
            case ACTIVATION_CODE:
                return "app:central:support:activationcode";
            case SUBSCRIPTION_INFO:
                return "app:central:support:mysubscriptions";
            case MOVE_DEVICE_SUBSCRIPTION:
                return "app:central:support:movedevice";
            case REMOVE_DEVICE:
                return "app:central:support:removedevice";
            case REQ_INTERNET_CONN:
                return "app:central:support:internetconnection";
            default:
                return "";
        }
    }

    /**
     * Reads the login state on every call, so a change in login state takes
     * effect at the next call.
     */
    public final boolean isLoggedIn() {
        return AuthManager.isLoggedIn();
    }

    public final void setSelectedItem(SupportType item) {
        // Passing null clears the selection, so the getters return their empty results or -1
        // again.
        this.selectedType = item;
    }
}
