/*
 * Stateless helpers that drive the install and sharing screens: they route to the right install
 * fragment through the current MainActivity, build share and view intents and launch them from a
 * fragment, and check through the package manager whether a product's app is present. Each routing
 * call reads MainActivity.getActivity() anew and only logs when it is null. Share intents pass
 * through startShareChooser, which uses request code 921, while openInstallLink uses 923, so
 * results from the two reach the fragment with different codes. Store links get the central_app
 * referrer through replaceReferrerSource.
 */
package install;

import app.common2.Logger;


import kotlin.jvm.internal.Intrinsics;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.fragments.install.ShareBroadcastReceiver;
import com.lantavia.centralmgmt.main.MainActivity;

import androidx.fragment.app.Fragment;

import app.box.settings.BaseFragment;
import app.devices.list.ProfileManager;
import app.install.choose.ChooseDeviceFragment;
import app.install.choose.InstallChooseFragment;
import app.install.choose.InstallProductFragment;

import kotlin.text.StringsKt;

public final class InstallUtils {

    /**
     * Single shared instance; the static methods reach instance methods such as isProductInstalled
     * through it.
     */
    public static final InstallUtils INSTANCE = new InstallUtils();

    private InstallUtils() {
    }

    public static final boolean isProtectionInstalled() {
        return INSTANCE.isProductInstalled(Product.PROTECTION);
    }

    public static final void openInstallFlow() {
        // Mask 7 sets bits 1, 2 and 4, so all three arguments take their defaults (null, false,
        // null) and the flow opens the product chooser.
        startInstallFlow$default(null, false, null, 7, null);
    }

    /**
     * Routing order matters. With no activity it logs and stops, and a null product opens the
     * chooser. When chooseDevice is false and the product is not installed here, the install screen opens.
     * Every other case goes to device selection.
     */
    public static final void startInstallFlow(Product product, boolean chooseDevice, String profileId) {
        MainActivity mainActivity = MainActivity.getActivity();
        if (mainActivity == null) {
            Logger.logInfo("InstallUtils", "Cannot open install flow. Activity is null");
            return;
        }
        if (product == null) {
            mainActivity.openFragment(InstallChooseFragment.class);
            return;
        }
        // The two target fragments get the product name under different keys, "install.product"
        // here and "arg.key.install.share.product" on the device-selection path below.
        if (!chooseDevice && !INSTANCE.isProductInstalled(product)) {
            Bundle bundle = new Bundle();
            // Stores the enum constant's name, for example "VPN", which Product.valueOf can turn
            // back into the constant.
            bundle.putString("install.product", product.name());
            // profileId may be null, as it is when the default bridge fills it; Bundle.putString
            // stores the null value.
            bundle.putString(BaseFragment.PROFILE_ID_ARG, profileId);
            mainActivity.openFragmentWithArgs(InstallProductFragment.class, bundle);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("arg.key.install.share.product", product.name());
        bundle.putString(BaseFragment.PROFILE_ID_ARG, profileId);
        bundle.putBoolean("arg.key.install.is.flow.start", true);
        mainActivity.openFragmentWithArgs(ChooseDeviceFragment.class, bundle);
    }

    // Default-argument bridge: each set bit of the mask replaces that argument with its default.
    public static void startInstallFlow$default(Product product, boolean chooseDevice, String profileId, int mask, Object marker) {
        if ((mask & 1) != 0) {
            product = null;
        }
        if ((mask & 2) != 0) {
            chooseDevice = false;
        }
        if ((mask & 4) != 0) {
            profileId = null;
        }
        startInstallFlow(product, chooseDevice, profileId);
    }

    /**
     * Unlike startInstallFlow, this skips the installed check and device choice, always targets
     * InstallProductFragment, and adds the "install.open.install" flag set to true.
     */
    public static final void openInstallOnThisDeviceFlow(Product product) {
        Intrinsics.checkNotNullParameter(product, "product");
        MainActivity mainActivity = MainActivity.getActivity();
        if (mainActivity == null) {
            Logger.logInfo("InstallUtils", "Could not start install on this device flow. Activity is null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("install.product", product.name());
        bundle.putBoolean("install.open.install", true);
        mainActivity.openFragmentWithArgs(InstallProductFragment.class, bundle);
    }

    private final void startShareChooser(Fragment fragment, Intent intent, String chooserTitle) {
        // The createChooser overload that takes an IntentSender exists from API 22 (LOLLIPOP_MR1),
        // so older releases get a plain chooser with no callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent receiverIntent = new Intent(fragment.getContext(), (Class<?>) ShareBroadcastReceiver.class);
            Context context = fragment.getContext();
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
            // matching receiver intent before this one is created.
            IntentSender intentSender = PendingIntent.getBroadcast(context, 921, receiverIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender();
            // The chooser fills the picked target into the broadcast, which an immutable
            // PendingIntent would drop. Both branches use request code 921, the same code given to
            // the broadcast PendingIntent.
            fragment.startActivityForResult(Intent.createChooser(intent, chooserTitle, intentSender), 921);
            return;
        }
        fragment.startActivityForResult(Intent.createChooser(intent, chooserTitle), 921);
    }

    /**
     * Keeps the URL from the first "download" onward behind an ellipsis, so "a/b/download/x.apk"
     * becomes "...download/x.apk"; a URL without "download" is returned unchanged.
     */
    public final String abbreviateDownloadUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        int i = url.indexOf("download");
        if (i == -1) {
            return url;
        }
        String tail = url.substring(i);
        Intrinsics.checkNotNullExpressionValue(tail, "substring(...)");
        return "..." + tail;
    }

    /**
     * If the connect_new_device referrer is present, every occurrence is swapped for central_app;
     * otherwise the central_app referrer is appended, so either way the result carries the
     * central_app source.
     */
    public static final String replaceReferrerSource(String url) {
        Intrinsics.checkNotNullParameter(url, "url");

        if (url.contains("&referrer=utm_source%3Dconnect_new_device")) {
            return url.replace("&referrer=utm_source%3Dconnect_new_device", "&referrer=utm_source%3Dcentral_app");
        }

        return url + "&referrer=utm_source%3Dcentral_app";
    }

    public final String getMarketLink(ProductItem product) {
        Intrinsics.checkNotNullParameter(product, "product");
        String marketLink = "market://details?id=" + product.getPackageName();
        Intrinsics.checkNotNullExpressionValue(marketLink, "toString(...)");
        return replaceReferrerSource(marketLink);
    }

    /**
     * Looks up getPackageName, not getInstallPackageName, so for PROTECTION and PARENTAL it checks
     * a different package than the install mapping names. A NameNotFoundException from
     * getPackageInfo means the package is absent and is mapped to false; an empty package name
     * also gives false without a lookup.
     */
    public final boolean isProductInstalled(Product product) {
        Intrinsics.checkNotNullParameter(product, "product");
        try {
            ProductItem productItem = new ProductItem(product);
            String packageName = productItem.getPackageName();
            if (packageName.length() == 0) {
                return false;
            }
            GlobalApp.getAppContext().getPackageManager().getPackageInfo(productItem.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    public final void shareApp(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");

        Context contextT = fragment.getContext();
        // Each string resource is read only when the fragment has a context; otherwise the subject
        // stays null and the chooser title falls back to an empty string below.
        String shareContent = contextT != null ? contextT.getString(R.string.install_share_app_content) : null;
        intent.putExtra("android.intent.extra.TEXT", shareContent + "\nhttps://links.example/app");

        Context contextT2 = fragment.getContext();
        intent.putExtra("android.intent.extra.SUBJECT", contextT2 != null ? contextT2.getString(R.string.share_sms_subject_text) : null);

        Context contextT3 = fragment.getContext();
        String chooserTitle = contextT3 != null ? contextT3.getString(R.string.share_en_popup) : null;
        if (chooserTitle == null) {
            chooserTitle = "";
        }
        startShareChooser(fragment, intent, chooserTitle);
    }

    public final void shareInstallLink(Fragment fragment, String link) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(link, "link");
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        String shareText = link;
        // When the stored profile has a non-empty first name, the link is wrapped in a formatted
        // message with the name and link as arguments; otherwise the bare link is shared.
        CharSequence profileName = ProfileManager.getProfileStore().firstName;
        if (profileName != null && profileName.length() != 0) {
            shareText = fragment.getString(R.string.install_share_link_message, profileName, link);
        }
        Intrinsics.checkNotNull(shareText);
        intent.putExtra("android.intent.extra.TEXT", shareText);
        // The link itself serves as the chooser title.
        startShareChooser(fragment, intent, link);
    }

    public final void openInstallLink(Fragment fragment, String link) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(link, "link");
        Uri uri = Uri.parse(link);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            fragment.startActivityForResult(intent, 923);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the URI, the error is only logged, and the caller gets
            // neither a result nor an exception.
            Logger.logError("InstallUtils", e.getMessage());
        }
    }
}
