/*
 * Shows subscription cards in a RecyclerView. setSubscriptions diffs the incoming list against the
 * held one and then replaces it. onBindViewHolder fills each row from its SubscriptionListItem
 * through the bindLabel, bindDescription and bindMessage helpers, plus a freshly built set of
 * feature cards. The adapter owns its backing list, and rows read from it by position both at bind
 * time and at tap time. A tap on a row's action view reports that item's bundle id to the callback
 * given to the constructor. Show/hide decisions set visibility on both branches because
 * RecyclerView reuses row views across positions.
 */
package app.subscription;

import app.common2.ObjectCallback;
import app.common2.ViewExtensionsKt;

import app.devices.list.ProfileManager;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.NoWhenBranchMatchedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the bundle id of the tapped row; invoked only from onCtaClick.
     */
    private final ObjectCallback clickListener;
    /**
     * Adapter-owned backing list, refilled in place by setSubscriptions and indexed by position
     * when binding and when handling taps.
     */
    private final List<SubscriptionListItem> subscriptions;

    public SubscriptionAdapter(ObjectCallback ctaClickListener) {
        this.clickListener = ctaClickListener;
        this.subscriptions = new ArrayList();
    }

    /**
     * Looks up the row's position at tap time rather than at bind time, so after inserts or moves
     * the reported bundle id still matches the row. A position of -1 (RecyclerView.NO_POSITION)
     * means the row is being removed or is not laid out, and the tap is ignored.
     */
    private static final void onCtaClick(RecyclerView.ViewHolder viewHolder, SubscriptionAdapter subscriptionAdapter, View it) {
        SubscriptionViewHolder subscriptionViewHolder = (SubscriptionViewHolder) viewHolder;
        if (subscriptionViewHolder.getAdapterPosition() != -1) {
            subscriptionAdapter.clickListener.onValue(subscriptionAdapter.subscriptions.get(subscriptionViewHolder.getAdapterPosition()).getBundleId());
        }
    }

    public final void setSubscriptions(List<SubscriptionListItem> newSubscriptions) {
        // The diff is computed while this.subscriptions still holds the old items, since that list
        // object is what the callback receives as the old side. Only then are the new items copied
        // into it, so later changes to the caller's list do not reach the adapter.
        DiffUtil.DiffResult diffResultCalculateDiff = DiffUtil.calculateDiff(new SubscriptionDiffCallback(this.subscriptions, newSubscriptions));
        diffResultCalculateDiff.dispatchUpdatesTo(this);
        this.subscriptions.clear();
        this.subscriptions.addAll(newSubscriptions);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.subscriptions.size();
    }

    private final void setVisible(View view, boolean visible) {
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden view also takes no layout space.
        view.setVisibility(visible ? 0 : 8);
    }

    /**
     * Chooses a template and a date, then writes the template with '@' replaced by the date. Local
     * service hides the line. Trial shows expiry. LICENSE renews when the lifecycle is
     * "recurrent", except for the two listed bundle ids; otherwise it renews only with auto-renew.
     * SUBSCRIPTION with auto-renew shows the billing date as renewal, and otherwise shows expiry.
     * Any other type renews on the billing date when expireTimeSec is -1, and otherwise expires.
     */
    private final void bindDescription(TextView descriptionTextView, SubscriptionListItem subscription) {
        int messageId;
        String value = subscription.getExpirationDateText();
        if (subscription.hasLocalService()) {
            // Sentinel that makes the check after this chain hide the description.
            messageId = -1;
        } else if (subscription.isTrial()) {
            messageId = R.string.label_subscription_expires;
        } else if (subscription.getType() == SubscriptionListItem.SubscriptionType.LICENSE) {
            value = subscription.getExpirationDateText();
            messageId = (Objects.equals(subscription.getLifeCycle(), "recurrent") ?
                    !Objects.equals(subscription.getBundleId(), "com.lantavia.box_tsmd") && !Objects.equals(subscription.getBundleId(), "com.lantavia.boxse_tsmd") :
                    subscription.hasAutoRenew()) ? R.string.label_subscription_renews : R.string.label_subscription_expires;
        } else if (subscription.getType() == SubscriptionListItem.SubscriptionType.SUBSCRIPTION) {
            if (subscription.hasAutoRenew()) {
                value = subscription.getBillingDateText();
                messageId = R.string.label_subscription_renews;
            } else {
                value = subscription.getExpirationDateText().length() > 0 ? subscription.getExpirationDateText() : value;
                messageId = R.string.label_subscription_expires;
            }
        } else {
            if (subscription.getExpireTimeSec() == -1) {
                value = subscription.getBillingDateText();
                messageId = R.string.label_subscription_renews;
            } else {
                messageId = R.string.label_subscription_expires;
            }
        }
        // An empty date hides the line even when a template was chosen, e.g. an auto-renewing
        // SUBSCRIPTION whose billing date text is empty.
        if (messageId == -1 || value.length() <= 0) {
            ViewExtensionsKt.hideView(descriptionTextView);
        } else {
            ViewExtensionsKt.showView(descriptionTextView);
            descriptionTextView.setText("");
            String string = descriptionTextView.getContext().getString(messageId);
            // Every '@' in the template is replaced by the chosen date; e.g. the template 'Renews
            // on @' with value 'D' gives 'Renews on D'.
            SpannableString spannableString = new SpannableString(string.replace("@", value));
            descriptionTextView.setText(spannableString);
        }
        // An ownership suffix is added only when the item has more than one active account, the
        // description holds text, and the owner profile has an id. It reads as owner when that
        // profile is the item's primary account, and otherwise names the primary account id
        // through prp_shared.
        if (subscription.countActiveAccounts() > 1) {
            CharSequence text = descriptionTextView.getText();
            if (text.length() > 0) {
                String ownerProfileId = ProfileManager.getOwnerProfile().profileId;
                if (ownerProfileId != null) {
                    if (Objects.equals(ownerProfileId, subscription.getPrimaryAccountId())) {
                        descriptionTextView.append(" " + descriptionTextView.getContext().getString(R.string.prp_owner));
                    } else {
                        descriptionTextView.append(" " + descriptionTextView.getContext().getString(R.string.prp_shared, subscription.getPrimaryAccountId()));
                    }
                }
            }
        }
    }

    /**
     * Maps the item's label to text, colour, background and visibility. Each case sets visibility
     * itself because the label view is reused across rows.
     */
    private final void bindLabel(TextView labelTextView, SubscriptionListItem subscription) {
        Context context = labelTextView.getContext();

        switch (subscription.getLabel()) {
            case NEW:
                labelTextView.setText(R.string.label_subscription_new);
                labelTextView.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                labelTextView.setBackgroundResource(R.drawable.shape_card_value_label_type2);
                labelTextView.setVisibility(View.VISIBLE);
                break;
            case EXPIRING:
                int days = subscription.getRemainingDays();
                // A remaining-day count of -1 hides the label.
                if (days != -1) {
                    // 0 days uses the 'today' string; any other count is formatted into the
                    // 'expires in' string, e.g. 12 is inserted as 12.
                    labelTextView.setText(days == 0 ? context.getString(R.string.label_subscription_expires_today)
                            : context.getString(R.string.label_subscription_expires_in, days));

                    // Up to and including 30 days the label is highlighted with white text on the
                    // type1 shape. Beyond that it is plain secondary text, and background 0
                    // removes any shape left from an earlier bind.
                    if ( days <= 30) {
                        labelTextView.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                        labelTextView.setBackgroundResource(R.drawable.shape_card_value_label_type1);
                    } else {
                        labelTextView.setTextColor(ContextCompat.getColor(context, R.color.color_text_secondary));
                        labelTextView.setBackgroundResource(0);
                    }
                    labelTextView.setVisibility(View.VISIBLE);
                } else {
                    labelTextView.setVisibility(View.GONE);
                }
                break;
            case TRIAL:
                labelTextView.setText(R.string.label_subscription_trial);
                labelTextView.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                labelTextView.setBackgroundResource(R.drawable.shape_card_value_label_type1);
                labelTextView.setVisibility(View.VISIBLE);
                break;
            case NO_LABEL:
                labelTextView.setVisibility(View.GONE);
                subscription.isNotExcluded();
                break;
            default:
                // Reached only for a label value outside the four cases above.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Shows the plan-name row only for a non-null, non-empty plan name. The icon shows two people
     * when more than one share is allowed, e.g. maxShares 2, and one person for 1 or less.
     */
    private final void bindMessage(LinearLayoutCompat infoLayout, TextView infoTextView, ImageView iconView, SubscriptionListItem subscription) {
        boolean visible;
        if (subscription.getPlanName() == null || subscription.getPlanName().length() == 0) {
            visible = false;
        } else {
            visible = true;
        }
        setVisible(infoLayout, visible);
        if (visible) {
            infoTextView.setText(subscription.getPlanName());
            iconView.setImageResource(subscription.getMaxShares() > 1 ? R.drawable.ic_two_people : R.drawable.ic_one_person);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies its layout params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_subscription_v2, parent, false);
        return new SubscriptionViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only SubscriptionViewHolder rows are bound, and onCreateViewHolder creates no other
        // kind.
        if (holder instanceof SubscriptionViewHolder) {
            SubscriptionListItem subscription = this.subscriptions.get(position);

            SubscriptionViewHolder subscriptionViewHolder = (SubscriptionViewHolder) holder;
            subscriptionViewHolder.getTitleView().setText(subscription.getTitle());
            subscriptionViewHolder.getNameView().setText(subscription.getDescription());
            bindLabel(subscriptionViewHolder.getLabelView(), subscription);
            bindDescription(subscriptionViewHolder.getDescriptionView(), subscription);
            bindMessage(subscriptionViewHolder.getInfoLayout(), subscriptionViewHolder.getInfoView(), subscriptionViewHolder.getIconView(), subscription);


            // The action button appears only for fully enabled items and always reads
            // button_activate.
            if (subscription.isFullyEnabled()) {
                TextView actionView = subscriptionViewHolder.getActionView();
                ViewExtensionsKt.showView(actionView);
                String string = actionView.getContext().getString(R.string.button_activate);

                actionView.setText(string);
            } else {
                ViewExtensionsKt.hideView(subscriptionViewHolder.getActionView());
            }

            // Removes feature cards left from a previous bind of this recycled row; without this,
            // each bind would add another set.
            subscriptionViewHolder.getFeaturesContainer().removeAllViews();


            for (ApplicationCategory feature : subscription.getAppsCategories()) {
                // Each category inflates a new card into the container; cards are not reused
                // between binds.
                View categoryView = LayoutInflater.from(subscriptionViewHolder.getFeaturesContainer().getContext()).inflate(R.layout.li_subscription_feature_card_view, subscriptionViewHolder.getFeaturesContainer(), false);
                View findViewById = categoryView.findViewById(R.id.iv_feature_icon);
                ImageView iconView = (ImageView) findViewById;

                View findViewById2 = categoryView.findViewById(R.id.tv_feature_title);
                TextView titleView = (TextView) findViewById2;

                View findViewById3 = categoryView.findViewById(R.id.tv_feature_description);
                TextView descriptionView = (TextView) findViewById3;

                titleView.setText(feature.getCategoryTitle());
                iconView.setImageResource(feature.getIconResId());
                descriptionView.setText(feature.getCategoryDescription());

                subscriptionViewHolder.getFeaturesContainer().addView(categoryView);
            }
            // The listener is replaced on every bind and captures the holder, not the position, so
            // onCtaClick can resolve the position at tap time.
            subscriptionViewHolder.getActionView().setOnClickListener(view -> onCtaClick(holder, this, view));
        }
    }

    /**
     * Looks up the row's child views once when the row is inflated, so each bind reuses these
     * references instead of searching the view tree.
     */
    private static final class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        private final TextView actionView;
        private final TextView descriptionView;
        private final ViewGroup featuresContainer;
        private final ImageView iconView;
        private final TextView infoView;
        private final LinearLayoutCompat infoLayout;
        private final TextView labelView;
        private final TextView nameView;
        private final TextView titleView;

        public SubscriptionViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.tv_title);
            this.titleView = (TextView) findViewById;

            View findViewById2 = view.findViewById(R.id.tv_name);
            this.nameView = (TextView) findViewById2;

            View findViewById3 = view.findViewById(R.id.tv_label);
            this.labelView = (TextView) findViewById3;

            View findViewById4 = view.findViewById(R.id.tv_action);
            this.actionView = (TextView) findViewById4;

            View findViewById5 = view.findViewById(R.id.ll_info_layout);
            this.infoLayout = (LinearLayoutCompat) findViewById5;

            View findViewById6 = view.findViewById(R.id.tv_info);
            this.infoView = (TextView) findViewById6;

            View findViewById7 = view.findViewById(R.id.iv_info);
            this.iconView = (ImageView) findViewById7;

            View findViewById8 = view.findViewById(R.id.tv_description);
            this.descriptionView = (TextView) findViewById8;

            // Container that receives the feature cards added in onBindViewHolder.
            View findViewById9 = view.findViewById(R.id.flowLayout);
            this.featuresContainer = (ViewGroup) findViewById9;
        }

        public final ViewGroup getFeaturesContainer() {
            return this.featuresContainer;
        }

        public final TextView getDescriptionView() {
            return this.descriptionView;
        }

        public final TextView getActionView() {
            return this.actionView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getLabelView() {
            return this.labelView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getInfoView() {
            return this.infoView;
        }

        public final LinearLayoutCompat getInfoLayout() {
            return this.infoLayout;
        }
    }
}
