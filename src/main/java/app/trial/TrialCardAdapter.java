/*
 * A RecyclerView adapter for trial cards that shows only the cards whose showCondition LiveData
 * currently holds TRUE. getItemCount counts those cards, and onBindViewHolder rebuilds the same
 * filtered list on every bind and indexes it by position, so the two must filter the same way.
 * setPages swaps the whole list and redraws everything. A tap on a card hands its product to the
 * view model's purchase flow. The adapter does not observe the LiveData itself, so it redraws only
 * on setPages or another notify call.
 */
package app.trial;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.R;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"deprecation", "FieldMayBeFinal", "SetterMayBeFinal", "unused", "WeakerAccess"})
public final class TrialCardAdapter extends RecyclerView.Adapter<TrialCardAdapter.CardViewHolder> {

    // Receives startPurchase calls from card clicks.
    private final TrialViewModel viewModel;

    // Full, unfiltered list; the hidden cards stay in it and are skipped when counting and
    // binding.
    private List<TrialCardData> pages;

    /*
       Constructors
     */

    /**
     * Constructor
     */
    public TrialCardAdapter(final TrialViewModel viewModel, final List<TrialCardData> pages) {
        super();

        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        // Both arguments must be non-null, or construction throws.
        Intrinsics.checkNotNullParameter(pages, "pages");

        this.viewModel = viewModel;

        this.pages = pages;
    }

    /*
       Methods
     */

    /**
     *
     * @param holder Отображение
     * @param position Позиция среди показываемых карточек
     */
    @Override
    public void onBindViewHolder(final CardViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        final var cards = this.pages;
        // Filters again on every bind rather than caching, so it picks up the current
        // showCondition values. A value of false or null counts as hidden.
        final var destination = new ArrayList();
        for (final var element : cards) {
            if (Intrinsics.areEqual(((TrialCardData) element).getShowCondition().getValue(), Boolean.TRUE)) {
                destination.add(element);
            }
        }

        // Position indexes the filtered list. For example, with showCondition values TRUE, FALSE,
        // TRUE, the count is 2 and position 1 binds the third card.
        final var card = (TrialCardData) destination.get(position);
        final var context = holder.itemView.getContext();

        // Replaced on every bind because holders are recycled, so a reused holder never keeps the
        // previous card's product.
        holder.getCardView().setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(final android.view.View it) {
                viewModel.startPurchase(card.getProductType());
            }
        });

        // Only an eligibility value of TRUE shows the try-trial badge; false or null shows the buy
        // badge.
        final var tryTrialResId = Intrinsics.areEqual(card.getIsTrialEligible().getValue(), Boolean.TRUE) ? R.string.product_try_trial_badge : R.string.product_buy_badge;

        holder.getBadgeView().setText(context.getString(tryTrialResId));
        holder.getTitleView().setText(context.getString(card.getTitleResId()));

        // getText keeps styled text from the resource, where getString would drop the styling.
        holder.getDescriptionView().setText(context.getText(card.getDescriptionResId()));

        holder.getIconView().setImageResource(card.getBannerResId());
    }

    /**
     * Создаёт отображение данных
     *
     */
    @Override
    public @NonNull
    CardViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        // attachToRoot is false because RecyclerView attaches the item view itself.
        final var view = LayoutInflater.from(parent.getContext()).inflate(/*view=*/R.layout.trial_item, /*parent=*/parent, /*attachToRoot=*/false);

        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");

        return new CardViewHolder(view);
    }

    /**
     * Set new data to be redrawn
     * @param newPages New data
     */
    public final void setPages(final List<TrialCardData> newPages) {
        Intrinsics.checkNotNullParameter(newPages, "newPages");

        pages = newPages;

        // Every item is redrawn, since the visible count and positions can all change with the new
        // list.
        this.notifyDataSetChanged();
    }

    /*
       Overrides
     */

    /**
     * @return the count of shown elements in list
     */
    @Override
    public int getItemCount() {
        int result;

        final var cards = this.pages;

        // An empty list falls to the else branch and gives 0.
        if (!Objects.nonNull(cards) || !cards.isEmpty()) {

            result = 0;

            for (final var element : cards) {

                final var data = element.getShowCondition().getValue();

                if (Intrinsics.areEqual(data, Boolean.TRUE)) {

                    // Throws if the count ever wraps past Integer.MAX_VALUE.
                    if (++result < 0) {
                        CollectionsKt.throwCountOverflow();
                    }

                }

            }

        } else {
            result = 0;
        }

        return result;
    }

    /**
     * Class for storing views
     */
    public final class CardViewHolder extends RecyclerView.ViewHolder {

        private final CardView cardView;

        private final TextView titleView;

        private final TextView descriptionView;

        private final ImageView iconView;

        private final TextView badgeView;

        /*
           Constructors
         */

        /**
         * Constructor
         */
        public CardViewHolder(final @NonNull android.view.View itemView) {
            super(itemView);

            Intrinsics.checkNotNullParameter(itemView, "itemView");

            // Each lookup throws if the id is absent. A cast throws if the view has a different
            // type than trial_item is expected to provide.
            final var view = itemView.findViewById(R.id.purchase_area);
            Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");

            cardView = (CardView) view;

            final var resource = itemView.findViewById(R.id.purchase_name);
            Intrinsics.checkNotNullExpressionValue(resource, "findViewById(...)");

            titleView = (TextView) resource;

            final var resource2 = itemView.findViewById(R.id.purchase_info);
            Intrinsics.checkNotNullExpressionValue(resource2, "findViewById(...)");

            descriptionView = (TextView) resource2;

            final var resource3 = itemView.findViewById(R.id.purchase_icon);
            Intrinsics.checkNotNullExpressionValue(resource3, "findViewById(...)");

            iconView = (ImageView) resource3;

            /* Product offer badge */

            final var resource4 = itemView.findViewById(R.id.purchase_text);
            // Same check for the badge text view, which the bind step fills with the try-trial or
            // buy label.
            Intrinsics.checkNotNullExpressionValue(resource4, "findViewById(...)");

            badgeView = (TextView) resource4;
        }

        /*
           Properties
        */

        public final TextView getDescriptionView() {
            return descriptionView;
        }

        public final ImageView getIconView() {
            return iconView;
        }

        public final CardView getCardView() {
            return cardView;
        }

        public final TextView getBadgeView() {
            return badgeView;
        }

        public final TextView getTitleView() {
            return titleView;
        }
    }

}
