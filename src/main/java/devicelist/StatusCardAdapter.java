/*
 * Shows device-status cards in a RecyclerView, one card per DeviceCardItem, and sends taps on each
 * card to one of two listeners. updateItems diffs the held list against a new one with
 * CardDiffCallback, dispatches the changes, then replaces the list's contents. getItemViewType
 * picks one of two layouts depending on whether there is exactly one card. onBindViewHolder fills
 * a CardViewHolder according to the card type. It wires the upper views to one listener and the
 * message, arrow and action button to the other. It also sets the card's end margin from its
 * position in the row.
 */
package devicelist;

import androidx.core.content.ContextCompat;
import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AdobeAnalytics;
import app.devices2.DeviceCardItem;

import com.lantavia.centralmgmt.GlobalApp;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StatusCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Has no members and only a private constructor, so this field is its only instance.
     */
    public static final Companion Companion = new Companion();
    /**
     * Called with the bound card when any view in the holder's clickable list is tapped.
     */
    private final AreaClickListener upperAreaClickListener;
    /**
     * Called with the bound card after a tap on the message, arrow or action button, once the
     * analytics checks in onLowerAreaClicked have run.
     */
    private final AreaClickListener lowerAreaClickListener;
    /**
     * The adapter's own list of cards. It starts empty and only updateItems changes it; that
     * method copies the elements in, so later edits to the caller's list do not reach the adapter.
     */
    private final List<DeviceCardItem> items;

    /**
     * Looks up each child view once, when the holder is created, and groups them into the two tap
     * areas that onBindViewHolder wires up. Each cast throws ClassCastException if the inflated
     * layout has a different view class at that id.
     */
    private static final class CardViewHolder extends RecyclerView.ViewHolder {
        private final List<View> clickableViews;
        private final List<View> actionViews;
        private final CardView cardView;
        private final ImageView iconView;
        private final TextView countView;
        private final TextView subtitleView;
        private final ImageView statusIcon;
        private final ImageView badgeIcon;
        private final TextView messageView;
        private final ImageView arrowView;
        private final FloatingActionButton fab;
        /**
         * End margin the card had when inflated. It lets a recycled holder that once showed the
         * last card go back to its original margin.
         */
        private final int defaultMarginEnd;

        public CardViewHolder(@NonNull View view) {
            super(view);
            View findViewById = view.findViewById(2131362902);
            cardView = (CardView)findViewById;
            View findViewById2 = view.findViewById(2131362901);
            iconView = (ImageView)findViewById2;
            View findViewById3 = view.findViewById(2131362903);
            countView = (TextView)findViewById3;
            View findViewById4 = view.findViewById(2131362900);
            subtitleView = (TextView)findViewById4;
            View findViewById5 = view.findViewById(2131362910);
            statusIcon = (ImageView)findViewById5;
            View findViewById6 = view.findViewById(2131362912);
            badgeIcon = (ImageView)findViewById6;
            View findViewById7 = view.findViewById(2131362908);
            messageView = (TextView)findViewById7;
            View findViewById8 = view.findViewById(2131362909);
            arrowView = (ImageView)findViewById8;
            View findViewById9 = view.findViewById(2131362911);
            fab = (FloatingActionButton)findViewById9;
            ViewGroup.LayoutParams cardParams = cardView.getLayoutParams();
            // Read in the constructor, before any bind has changed the margin, so it holds the
            // layout's own value; it is 0 when the card's params are not
            // RecyclerView.LayoutParams.
            defaultMarginEnd = cardParams instanceof RecyclerView.LayoutParams ? ((RecyclerView.LayoutParams)cardParams).getMarginEnd() : 0;
            View findViewById10 = view.findViewById(2131362914);
            // Views that lead to the upper-area listener. The last one is looked up only here and
            // has no field of its own.
            clickableViews = CollectionsKt.listOf(new View[]{this.iconView, this.countView, this.statusIcon, this.statusIcon, this.badgeIcon, findViewById10});
            // The three views that lead to the lower-area listener; onLowerAreaClicked tells them
            // apart by id.
            actionViews = CollectionsKt.listOf(new View[]{this.messageView, this.arrowView, this.fab});
        }

        public final CardView getCardView() {
            return this.cardView;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getCountView() {
            return this.countView;
        }

        public final TextView getSubtitleView() {
            return this.subtitleView;
        }

        public final ImageView getStatusIcon() {
            return this.statusIcon;
        }

        public final ImageView getBadgeIcon() {
            return this.badgeIcon;
        }

        public final TextView getMessageView() {
            return this.messageView;
        }

        public final ImageView getArrowView() {
            return this.arrowView;
        }

        public final FloatingActionButton getFab() {
            return this.fab;
        }

        public final List<View> getClickableViews() {
            return clickableViews;
        }

        public final List<View> getActionViews() {
            return actionViews;
        }
    }

    /**
     * Lets DiffUtil compare two card lists by position. Cards count as the same item when their
     * types match, and as unchanged only when they are equal as whole objects.
     * StatusCardsViewModel builds at most one card of each type, so the type acts as a stable key.
     * For example, an AT_RISK card whose device ids go from two to three is reported as changed,
     * not as removed and re-added.
     */
    private static final class CardDiffCallback extends DiffUtil.Callback {
        private final List<DeviceCardItem> oldItems;
        private final List<DeviceCardItem> newItems;

        /**
         * Keeps references to both lists rather than copies, so neither list may change until the
         * diff has been calculated; updateItems keeps that order.
         */
        public CardDiffCallback(@NonNull List<DeviceCardItem> oldItems, @NonNull List<DeviceCardItem> newItems) {
            super();
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return this.oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return this.newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return (this.oldItems.get(oldItemPosition)).getType() == (this.newItems.get(newItemPosition)).getType();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Decides whether a matched card needs rebinding.
            return r_2Equals(this.oldItems.get(oldItemPosition), this.newItems.get(newItemPosition));
        }

        /**
         * Equality that accepts nulls and otherwise defers to first.equals(second).
         */
        private static boolean r_2Equals(Object first, Object second) {
            return Intrinsics.areEqual(first, second);
        }
    }

    /**
     * Receives the card whose area was tapped; the adapter holds one instance for each of the two
     * areas.
     */
    public interface AreaClickListener {
        void onClick(@NonNull DeviceCardItem deviceCardItem);
    }

    /**
     * The lower-area listener comes first in the parameter list, which is the reverse of the field
     * order.
     */
    public StatusCardAdapter(@NonNull AreaClickListener lowerAreaClickListener, @NonNull AreaClickListener upperAreaClickListener) {
        super();
        this.lowerAreaClickListener = lowerAreaClickListener;
        this.upperAreaClickListener = upperAreaClickListener;
        this.items = new ArrayList<>();
    }

    /**
     * The diff is calculated while items still holds the old cards, because the callback reads
     * that list. Only after the diff has been dispatched are the old contents cleared and newItems
     * copied in. If the refill came first, the callback would compare the new list with itself and
     * report no changes.
     */
    public final void updateItems(@NonNull List<DeviceCardItem> newItems) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CardDiffCallback(this.items, newItems));
        diffResult.dispatchUpdatesTo(this);
        this.items.clear();
        this.items.addAll(newItems);
    }

    /**
     * Static target of the upper-area clicks; the clicked view is not used.
     */
    private static final void onUpperAreaClicked(StatusCardAdapter statusCardAdapter, DeviceCardItem deviceCardItem, View view) {
        statusCardAdapter.upperAreaClickListener.onClick(deviceCardItem);
    }

    /**
     * actionView is the view the listener was attached to, and both analytics checks use its id.
     * The lower-area listener then runs in every case.
     */
    private static final void onLowerAreaClicked(View actionView, DeviceCardItem deviceCardItem, StatusCardAdapter statusCardAdapter, View clickedView) {
        if (actionView.getId() == 2131362911) {
            AdobeAnalytics.trackAction("ActivityPlusInstallProtection", "app:central:activity");
        }

        // The message view is tracked only on PROTECTED cards, the only type that also shows the
        // action button. A message tap on any other card type goes straight to the listener.
        if ((actionView.getId() == 2131362908) && deviceCardItem.getType() == DeviceCardItem.DeviceCardType.PROTECTED) {
            AdobeAnalytics.trackAction("InstallProtection", "app:central:activity");
        }

        statusCardAdapter.lowerAreaClickListener.onClick(deviceCardItem);
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns type 2 when the list holds exactly one card, otherwise type 1; onCreateViewHolder
     * inflates a different layout for each. For example, one card gives 2, and zero or three cards
     * give 1. Because the type depends on the list size, going from two cards to one changes the
     * type of the card that remains.
     */
    public int getItemViewType(int position) {
        return this.getItemCount() == 1 ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other class are left unbound.
        if (!(holder instanceof CardViewHolder)) {
            return;
        }

        // The click lambdas below capture this card, so each bind replaces the listeners with ones
        // for the current card.
        DeviceCardItem model = items.get(position);
        Context context = holder.itemView.getContext();
        // Each branch sets the same nine view properties. This means a recycled holder never keeps
        // an icon, colour, visibility or text from a card of another type.
        switch (model.getType()) {
            case PROTECTED:
                CardViewHolder cardViewHolder0 = (CardViewHolder)holder;
                cardViewHolder0.getIconView().setImageResource(2131231309);
                cardViewHolder0.getIconView().setColorFilter(ContextCompat.getColor(context, 2131099845), PorterDuff.Mode.SRC_IN);
                cardViewHolder0.getCountView().setText(String.valueOf(model.getDeviceIds().size()));
                // A count of exactly 1 picks the singular string and any other count, including 0,
                // the plural one. For example, an empty PROTECTED card shows 0 with the plural
                // text.
                cardViewHolder0.getSubtitleView().setText((model.getDeviceIds().size() == 1 ? context.getString(2132017764) : context.getString(2132017763)));
                cardViewHolder0.getStatusIcon().setVisibility(View.VISIBLE);
                cardViewHolder0.getBadgeIcon().setImageResource(2131231175);
                // The action button appears only on PROTECTED cards, which in turn hide the arrow.
                cardViewHolder0.getFab().show();
                cardViewHolder0.getArrowView().setVisibility(View.GONE);
                cardViewHolder0.getMessageView().setText(context.getString(2132017758));
                break;
            case AT_RISK:
                CardViewHolder cardViewHolder1 = (CardViewHolder)holder;
                cardViewHolder1.getIconView().setImageResource(2131231306);
                cardViewHolder1.getIconView().setColorFilter(ContextCompat.getColor(context, 2131099732), PorterDuff.Mode.SRC_IN);
                cardViewHolder1.getCountView().setText(String.valueOf(model.getDeviceIds().size()));
                cardViewHolder1.getSubtitleView().setText((model.getDeviceIds().size() == 1 ? context.getString(2132017760) : context.getString(2132017759)));
                cardViewHolder1.getStatusIcon().setVisibility(View.GONE);
                cardViewHolder1.getBadgeIcon().setImageResource(2131231173);
                cardViewHolder1.getFab().hide();
                cardViewHolder1.getArrowView().setVisibility(View.VISIBLE);
                // Unlike the other branches, the message here is a quantity string picked by the
                // device count and read from the application context.
                cardViewHolder1.getMessageView().setText(GlobalApp.getAppContext().getResources().getQuantityString(2131886107, model.getDeviceIds().size()));
                break;
            case DISCONNECTED:
                CardViewHolder cardViewHolder2 = (CardViewHolder)holder;
                cardViewHolder2.getIconView().setImageResource(2131231307);
                cardViewHolder2.getIconView().setColorFilter(ContextCompat.getColor(context, 2131100648), PorterDuff.Mode.SRC_IN);
                cardViewHolder2.getCountView().setText(String.valueOf(model.getDeviceIds().size()));
                cardViewHolder2.getSubtitleView().setText((model.getDeviceIds().size() == 1 ? context.getString(2132017762) : context.getString(2132017761)));
                cardViewHolder2.getStatusIcon().setVisibility(View.VISIBLE);
                cardViewHolder2.getBadgeIcon().setImageResource(2131231174);
                cardViewHolder2.getFab().hide();
                cardViewHolder2.getArrowView().setVisibility(View.VISIBLE);
                cardViewHolder2.getMessageView().setText(context.getString(2132017757));
                break;
            default:
                // Thrown for any type other than the three handled above, which makes the bind
                // fail.
                throw new NoWhenBranchMatchedException();
        }

        // The instanceof check above guarantees this cast.
        CardViewHolder cardViewHolder = (CardViewHolder)holder;
        Iterator iterator = cardViewHolder.getClickableViews().iterator();

        while (iterator.hasNext()) {
            ((View) iterator.next()).setOnClickListener((View view) -> {
                onUpperAreaClicked(this, model, view);
            });
        }

        Iterator<View> actionIterator = cardViewHolder.getActionViews().iterator();

        while (actionIterator.hasNext()) {
            // Each lambda captures its own actionView, so onLowerAreaClicked can tell which of the
            // three views was tapped.
            View actionView = actionIterator.next();
            actionView.setOnClickListener((View view) -> {
                onLowerAreaClicked(actionView, model, this, view);
            });
        }

        // The last card of a multi-card row gets an end margin.
        if (position == this.getItemCount() - 1 && this.getItemCount() > 1) {
            // For example, with three cards position 2 gets the dimension margin while positions 0
            // and 1 get defaultMarginEnd back. With one card, that card always gets
            // defaultMarginEnd.
            android.view.ViewGroup.LayoutParams layoutParams = cardViewHolder.getCardView().getLayoutParams();
            if (layoutParams instanceof RecyclerView.LayoutParams) {
                ((RecyclerView.LayoutParams)layoutParams).setMarginEnd((int)holder.itemView.getContext().getResources().getDimension(2131166077));
            }
        } else if (cardViewHolder.getCardView().getLayoutParams() instanceof RecyclerView.LayoutParams) {
            ((RecyclerView.LayoutParams)cardViewHolder.getCardView().getLayoutParams()).setMarginEnd(cardViewHolder.defaultMarginEnd);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 1 (zero or several cards) and type 2 (exactly one card) inflate different layouts.
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(2131558605, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(2131558603, parent, false);
        }
        return new CardViewHolder(view);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
