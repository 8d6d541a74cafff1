/*
 * Models one card in the subscription pager, and its type drives most of the behaviour. Type 1
 * gives "try" analytics and a "try:" label, type 2 gives "use" analytics and a "use:" label, and
 * any other value gets no analytics and an empty label. bind fills a progress or mini progress
 * layout and attaches a click handler, onCtaClick, which records analytics and may start the
 * protection install flow. getCtaLabel builds its text from a product key that resolveProductKey
 * derives from the subscription's bundle id or level code. equals, hashCode and toString all cover
 * the nine constructor fields.
 */
package app.subscriptions;

import app.subscription.SubscriptionBundle;
import app.subscription.SubscriptionManager;

import app.binding.ProgressItemBinding;
import app.binding.MiniProgressItemBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Color;
import android.view.View;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import install.Product;
import install.InstallUtils;

import app.analytics.AdobeAnalytics;

public final class SubscriptionItem {
    public static final Companion Companion = new Companion(null);
    /**
     * Only 1 and 2 have meaning in this class. The pager also uses this value to pick the layout
     * passed to bind.
     */
    private final int type;
    private final String title;
    private final int iconRes;
    /**
     * Nullable. Without a subscription, resolveProductKey returns "" and a type 1 click only
     * records the tap.
     */
    private final SubscriptionBundle subscription;
    private final int ctaProgress;
    private String ctaTextTitle;
    private String ctaTextDesc;
    private String trialEndsDate;
    private String metricExtraParam;
    public static final int TYPE_COUNT;

    static {
        TYPE_COUNT = 8;
    }

    /**
     * title, ctaTextTitle, ctaTextDesc and metricExtraParam must be non-null, and the checks throw
     * at construction if they are not; subscription and trialEndsDate may be null.
     */
    public SubscriptionItem(int type,
                     String title,
                     int iconRes,
                     SubscriptionBundle subscription,
                     int ctaProgress,
                     String ctaTextTitle,
                     String ctaTextDesc,
                     String trialEndsDate,
                     String metricExtraParam) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(ctaTextTitle, "ctaTextTitle");
        Intrinsics.checkNotNullParameter(ctaTextDesc, "ctaTextDesc");
        Intrinsics.checkNotNullParameter(metricExtraParam, "metricExtraParam");

        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
        this.subscription = subscription;
        this.ctaProgress = ctaProgress;
        this.ctaTextTitle = ctaTextTitle;
        this.ctaTextDesc = ctaTextDesc;
        this.trialEndsDate = trialEndsDate;
        this.metricExtraParam = metricExtraParam;
    }

    private final void trackTap() {
        int i = this.type;

        // Type 1 records the "try" action and type 2 the "use" action, both with metricExtraParam
        // as the value; every other type records nothing.
        if (i != 1) {
            if (i == 2) {
                AdobeAnalytics.trackActionWithValue(
                        "ActivityTapUseProtectionCTA",
                        "central.protectiontype",
                        metricExtraParam,
                        "app:central:activity"
                );
            }
        } else {
            AdobeAnalytics.trackActionWithValue(
                    "ActivityTapTryProtectionCTA",
                    "central.protectiontype",
                    metricExtraParam,
                    "app:central:activity"
            );
        }
    }

    /**
     * A static form that takes the item explicitly, so the click lambda in bind can delegate to
     * it.
     */
    private static final void onCtaClick(SubscriptionItem this0, View view) {
        // The tap is tracked on every click, including clicks that start no install flow.
        this0.trackTap();

        MainActivity mainActivity = MainActivity.getActivity();
        int i = this0.type;

        // Type 2 always starts the install flow, even with no activity; its second argument is
        // true only when an activity exists and protection is installed. Type 1 needs both an
        // activity and a subscription. The install action is tracked after the flow starts for
        // type 2 but before it for type 1.
        if (i == 2) {
            // mask 4 leaves the third argument at its default
            InstallUtils.startInstallFlow$default(
                    Product.PROTECTION,
                    mainActivity != null && InstallUtils.isProtectionInstalled(),
                    null,
                    4,
                    null
            );
            AdobeAnalytics.trackAction("InstallProtection", "app:central:activity:useprotectioncards");
        } else if (i == 1 && mainActivity != null && this0.subscription != null) {
            AdobeAnalytics.trackAction("InstallProtection", "app:central:activity:tryprotectioncards");
            InstallUtils.startInstallFlow$default(Product.PROTECTION, InstallUtils.isProtectionInstalled(), null, 4, null);
        }
    }

    /**
     * Returns "" only when there is no subscription; any subscription that matches no rule gives
     * "n/a". Rules run from top to bottom and the first match returns, so reordering them changes
     * the result for input that matches more than one rule.
     */
    private final String resolveProductKey() {
        SubscriptionBundle sub = this.subscription;

        if (sub == null) {
            return "";
        }

        // A null application type becomes "", so levelCodeToId always gets a non-null string.
        String productKey = sub.getApplicationType(sub.getBundleId());

        if (productKey == null) {
            productKey = "";
        }

        // Each of the first eight rules matches either the exact bundle id or the level code from
        // levelCodeToId. Several rules test the same code, so the earliest of them decides the
        // result.
        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.cl.av") ||
                SubscriptionManager.levelCodeToId(productKey) == 1) {
            return "av";
        }

        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.cl.avplus.v2") ||
                SubscriptionManager.levelCodeToId(productKey) == 1) {
            return "av_v2";
        }

        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.cl.is") ||
                SubscriptionManager.levelCodeToId(productKey) == 3) {
            return "is";
        }

        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.cl.ts") ||
                SubscriptionManager.levelCodeToId(productKey) == 2) {
            return "ts_old";
        }

        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.start_plan") ||
                SubscriptionManager.levelCodeToId(productKey) == 4) {
            return "start_plan";
        }

        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.personal_plan") ||
                SubscriptionManager.levelCodeToId(productKey) == 5) {
            return "personal plan";
        }

        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.family_plan") ||
                SubscriptionManager.levelCodeToId(productKey) == 5) {
            return "family_plan";
        }

        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.ultimate_plan") ||
                SubscriptionManager.levelCodeToId(productKey) == 5) {
            return "ultimate_plan";
        }

        // From here on, rules match the bundle id only; the level code no longer takes part.
        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.iossecurity")) {
            return "bms_ios";
        }
        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.iosbms")) {
            return "iosbms";
        }
        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.iosprotection")) {
            return "wp_ios";
        }
        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.avformac")) {
            return "avfm";
        }
        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.bms")) {
            return "bms_and";
        }
        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.fp")) {
            return "fp";
        }
        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.premiumsecurity")) {
            return "premium_s";
        }
        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.premiumsecurity.v2")) {
            return "premium_s_v2";
        }
        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.premiumsecurityplus")) {
            return "premium_security_plus";
        }
        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.tsmd")) {
            return "ts";
        }
        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.tsmd.v2")) {
            return "ts_v2";
        }
        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.boxse_tsmd")) {
            return "box_v2";
        }
        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.avlite")) {
            return "avlite";
        }
        if (Intrinsics.areEqual(sub.getBundleId(), "com.lantavia.vpn")) {
            // The vpn bundle id splits on whether it has the premium application. For example,
            // premium gives "premium_vpn" and no premium gives "basic_vpn".
            return sub.hasPremiumApplication("com.lantavia.vpn")
                    ? "premium_vpn"
                    : "basic_vpn";
        }

        return "n/a";
    }

    /**
     * The click listener is set for every binding type. A binding that matches neither branch, as
     * the pager creates for types other than 1 and 2, gets only the listener and no content.
     */
    public final void bind(androidx.viewbinding.ViewBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");

        binding.getRoot().setOnClickListener(view ->
                onCtaClick(SubscriptionItem.this, view)
        );

        if (binding instanceof ProgressItemBinding) {
            ProgressItemBinding progressBinding = (ProgressItemBinding) binding;

            // The text goes in crosswise: title into valueText, ctaTextTitle into subtitleText and
            // ctaTextDesc into titleText. The mini branch below uses the same mapping.
            progressBinding.iconImage.setImageResource(iconRes);
            progressBinding.valueText.setText(title);
            progressBinding.subtitleText.setText(ctaTextTitle);
            progressBinding.titleText.setText(ctaTextDesc);

            progressBinding.progressRing.setProgress(ctaProgress);
            // The full card uses ring type 0 and a red badge resolved from resources; the mini
            // card uses type 1 and a plain white badge.
            progressBinding.progressRing.setType((short) 0);

            progressBinding.badgeImage.setColorFilter(
                    androidx.core.content.ContextCompat.getColor(
                            progressBinding.getRoot().getContext(),
                            R.color.red
                    )
            );
        } else if (binding instanceof MiniProgressItemBinding) {
            MiniProgressItemBinding miniBinding = (MiniProgressItemBinding) binding;

            miniBinding.iconImage.setImageResource(iconRes);
            miniBinding.valueText.setText(title);
            miniBinding.subtitleText.setText(ctaTextTitle);
            miniBinding.titleText.setText(ctaTextDesc);

            miniBinding.progressRing.setProgress(ctaProgress);
            miniBinding.progressRing.setType((short) 1);

            miniBinding.badgeImage.setColorFilter(
                    Color.WHITE
            );
        }
    }

    /**
     * For example, type 1 with a subscription that resolves to "is" gives "try:is", and type 2
     * gives "use:is". An unmatched subscription gives "try:n/a" or "use:n/a", since "n/a" is not
     * empty. No subscription, or a type other than 1 or 2, gives "".
     */
    public final String getCtaLabel() {
        String en = resolveProductKey();

        if (en.length() == 0) {
            return "";
        }

        int i = this.type;

        if (i != 1) {
            if (i == 2) {
                return "use:" + en;
            }
            return "";
        }

        return "try:" + en;
    }

    /**
     * All nine fields are compared, using Intrinsics.areEqual so that the nullable subscription
     * and trialEndsDate compare without throwing.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SubscriptionItem)) {
            return false;
        }

        SubscriptionItem o = (SubscriptionItem) other;
        if (this.type != o.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, o.title)) {
            return false;
        }
        if (this.iconRes != o.iconRes) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subscription, o.subscription)) {
            return false;
        }
        if (this.ctaProgress != o.ctaProgress) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ctaTextTitle, o.ctaTextTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ctaTextDesc, o.ctaTextDesc)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.trialEndsDate, o.trialEndsDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.metricExtraParam, o.metricExtraParam)) {
            return false;
        }

        return true;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        // Combines the same nine fields as equals with a multiplier of 31, so equal items hash
        // alike. Null fields add 0, and int overflow simply wraps.
        int h = this.type;
        h = h * 31 + this.title.hashCode();
        h = h * 31 + this.iconRes;
        h = h * 31 + (this.subscription == null ? 0 : this.subscription.hashCode());
        h = h * 31 + this.ctaProgress;
        h = h * 31 + this.ctaTextTitle.hashCode();
        h = h * 31 + this.ctaTextDesc.hashCode();
        h = h * 31 + (this.trialEndsDate == null ? 0 : this.trialEndsDate.hashCode());
        h = h * 31 + this.metricExtraParam.hashCode();
        return h;
    }

    @Override
    public String toString() {
        int type = this.type;
        String title = this.title;
        int iconRes = this.iconRes;

        SubscriptionBundle subscription = this.subscription;

        int ctaProgress = this.ctaProgress;
        String ctaTextTitle = this.ctaTextTitle;
        String ctaTextDesc = this.ctaTextDesc;
        String trialEndsDate = this.trialEndsDate;
        String metricExtraParam = this.metricExtraParam;

        // Null fields print as "null" through string concatenation.
        return "SubsRec(type=" + type +
                ", title=" + title +
                ", iconRes=" + iconRes +
                ", subscription=" + subscription +
                ", ctaProgress=" + ctaProgress +
                ", ctaTextTitle=" + ctaTextTitle +
                ", ctaTextDesc=" + ctaTextDesc +
                ", trialEndsDate=" + trialEndsDate +
                ", metricExtraParam=" + metricExtraParam +
                ")";
    }

    /**
     * Has no members; the public constructor only ignores its marker and delegates to the private
     * one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
