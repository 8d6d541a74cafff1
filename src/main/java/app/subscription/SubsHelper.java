package app.subscription;

import android.content.Context;
import android.text.TextUtils;

import app.common2.Logger;
import app.device2.DeviceManagerV2;
import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Locale;

/**
 *  Common subs methods.
 *
 */
public final class SubsHelper {
    public static final SubsHelper INSTANCE = new SubsHelper();
    private static final String TAG = "SubsCommon";
    public static final int LIMIT = 8;
    /**
     * Order matters because matching stops at the first prefix. "en_GB" must stay before "en_" or
     * British locales get the generic label. Prefixes are compared case-sensitively against
     * Locale.toString(), such as "de_AT".
     */
    private static final String[] LOCALES = {"en_GB", "en_", "de_", "fr_", "ro_", "ja_", "nl_", "be_", "it_", "pl_", "pt_"};

    private SubsHelper() {

    }

    /**
     * locate url based on server's sent TS.
     *
     * @param appId        - user app id.
     * @param t            - user server token.
     * @param key          - active product key.
     * @param remains      - remaining slots.
     * @param currLanguage - currently set language.
     * @return - a #{@link String} representing the buy url (to be open in browser).
     */
    public static String buildBuyLink(String appId, String t, String key, int remains, String currLanguage) {
        // The product link with bundle_id and t is used only when appId, t and key are all
        // non-empty and findProduct returns a product. Otherwise the d_activate resource is used.
        String buyUrlTemp;
        StringBuilder buyUrl = new StringBuilder();
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(t) && !TextUtils.isEmpty(key)) {
            CommercialDetails mSubOb = SubscriptionManager.findProduct(key);
            if (mSubOb != null) {
                buyUrlTemp = mSubOb.getBuyUrlTs();
                Logger.logInfo(TAG, "Buy BOX V2 Link from TS=" + buyUrlTemp);
                buyUrl.append(buyUrlTemp);
                buyUrl.append("?bundle_id=");
                buyUrl.append(appId);
                buyUrl.append("&t=");
                buyUrl.append(t);
            }
        }
        if (TextUtils.isEmpty(buyUrl)) {
            // no product link available, fall back to the default buy link
            Context ctx = GlobalApp.getAppContext();
            String holder = ctx.getString(R.string.d_activate);
            buyUrl.append(holder);
        }
        // These parameters are added to whichever link was chosen. Example: remains 3 and
        // currLanguage "en" add "&d=3&sep=central_android&lang=en".
        buyUrl.append("&d=");
        buyUrl.append(remains);
        buyUrl.append("&sep=central_android");
        buyUrl.append("&lang=");
        buyUrl.append(currLanguage);
        String status = SubscriptionManager.getStatus();
        // The token parameter is left out when the status is null or empty.
        if (!TextUtils.isEmpty(status)) {
            buyUrl.append("&token=");
            buyUrl.append(status);
        }
        Logger.logInfo(TAG, "Buy BOX V2 Link built");
        buyUrlTemp = buyUrl.toString();

        return buyUrlTemp;
    }

    /**
     * Based on the matched locale prefix, a correspondent localized text is built (to be replaced the domain with it~ e.g. @lantavia.com).
     *
     * @param context - a #{@link Context} to access resources.
     * @param locale  - locale prefix matched from the supported list.
     * @return - a #{@link String} representing the localized text (based on locale).
     */
    private String localizedText(Context context, String locale) {
        // Expects one of the LOCALES prefixes. "en_", "ja_" and any other value fall back to
        // com_label.
        String localized;
        switch (locale) {
            case "be_":
                localized = context.getString(R.string.be_label);
                break;
            case "de_":
                localized = context.getString(R.string.de_label);
                break;
            case "fr_":
                localized = context.getString(R.string.fr_label);
                break;
            case "it_":
                localized = context.getString(R.string.it_label);
                break;
            case "nl_":
                localized = context.getString(R.string.nl_label);
                break;
            case "pl_":
                localized = context.getString(R.string.pl_label);
                break;
            case "pt_":
                localized = context.getString(R.string.pt_label);
                break;
            case "ro_":
                localized = context.getString(R.string.ro_label);
                break;
            case "en_GB":
                localized = context.getString(R.string.gb_label);
                break;
            case "en_":
            case "ja_":
            default:
                localized = context.getString(R.string.com_label);
                break;


        }

        return localized;
    }

    /**
     * Build the correct url for user to be click on (by targeted country and number of devices).
     *
     * @return - a #{@link String} representing @box url, built based on number of devices and locale.
     */
    public String getBuyBoxUrl() {
        // getCountry returns an empty string rather than null when no country is set. An empty or
        // unlisted country leaves url null, and callers receive null.
        final String country = Locale.getDefault().getCountry();
        String url = null;
        if (country != null) {
            switch (country) {
                case "CA":
                case "US":
                case "AU":
                case "BE":
                case "IE":
                case "NZ":
                case "ZA":
                    // With no unprotected devices the plain box page is returned, otherwise the
                    // upsell page. GB and RO below ignore the device count.
                    if (DeviceManagerV2.countUnprotectedDevices() == 0) {
                        url = "https://www.lantavia.com/box/?icid=button%7Cbox%7Ccentral-app%7Cbuy-box";
                    } else {
                        url = "https://www.lantavia.com/media/html/consumer/new/box-upsell-opt/?force_country=us&pid=EMM_NA_RENEWAL_BOX_CL_PGEN&cid=emm%7Cbox%7Crp%7Crenewal_box_cl%7Cna&icid=button%7Cbox%7Ccentral-app%7Cbuy-box";
                    }
                    break;
                case "FR":
                    if (DeviceManagerV2.countUnprotectedDevices() == 0) {
                        url = "https://www.lantavia.fr/box/?icid=button%7Cbox%7Ccentral-app%7Cbuy-box";
                    } else {
                        url = "https://www.lantavia.fr/media/html/consumer/new/box-upsell-opt/?force_country=fr&pid=EMM_FR_RENEWAL_BOX_CL_PGEN&cid=emm%7Cbox%7Crp%7Crenewal_box_cl%7Cfr&icid=button%7Cbox%7Ccentral-app%7Cbuy-box";
                    }
                    break;
                case "NL":
                    if (DeviceManagerV2.countUnprotectedDevices() == 0) {
                        url = "https://www.lantavia.be/box/?icid=button%7Cbox%7Ccentral-app%7Cbuy-box";
                    } else {
                        url = "https://www.lantavia.fr/media/html/consumer/new/box-upsell-opt/?force_country=fr&pid=EMM_FR_RENEWAL_BOX_CL_PGEN&cid=emm%7Cbox%7Crp%7Crenewal_box_cl%7Cfr&icid=button%7Cbox%7Ccentral-app%7Cbuy-box";
                    }
                    break;
                case "DE":
                case "AT":
                case "CH":
                    if (DeviceManagerV2.countUnprotectedDevices() == 0) {
                        url = "https://www.lantavia.de/box/?icid=button%7Cbox%7Ccentral-app%7Cbuy-box";
                    } else {
                        url = "https://www.lantavia.de/media/html/consumer/new/box-upsell-opt/?force_country=de&pid=EMM_DE_RENEWAL_BOX_CL_PGEN&cid=emm%7Cbox%7Crp%7Crenewal_box_cl%7Cde&icid=button%7Cbox%7Ccentral-app%7Cbuy-box";
                    }
                    break;
                case "GB":
                    url = "https://www.lantavia.co.uk/box/?icid=button%7Cbox%7Ccentral-app%7Cbuy-box";
                    break;
                case "RO":
                    url = "https://www.lantavia.ro/box/?icid=button%7Cbox%7Ccentral-app%7Cbuy-box";
                    break;
            }
        }

        return url;
    }

    /**
     * Replace the #domain placeholder of a string resource with the localized domain.
     *
     * @param context    - a #{@link Context} to access resources.
     * @param resourceId - the #{@link String} id hosting the #domain placeholder.
     * @return - a #{@link String} with the placeholder replaced (based on locale).
     */
    public String getDomainString(Context context, int resourceId) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        String local = Locale.getDefault().toString();
        String correspondDom = context.getString(resourceId);
        String newLocalized = "";
        // When no prefix matches, the last miss leaves com_label, so the generic label is the
        // default. Example: "ja_JP" reaches "ja_", which localizedText also maps to com_label.
        for (String locale : LOCALES) {
            if (StringsKt.startsWith(local, locale, false)) {
                newLocalized = localizedText(context, locale);
                break;
            } else {
                newLocalized = context.getString(R.string.com_label);
            }
        }
        // Every "#domain" occurrence is replaced, case-sensitively. A resource without it is
        // returned unchanged.
        correspondDom = StringsKt.replace(correspondDom, "#domain", newLocalized, false);

        return correspondDom;
    }
}
