/*
 * Shows a list of AnomalyException items in a RecyclerView, one expandable row per item with a
 * title, an optional description and action label, text fields, and a remove action.
 * submitAnomalies diffs the held list against the new one with DiffCallback, sends the changes to
 * the RecyclerView, then replaces the held list. onCreateViewHolder inflates each row and
 * AnomalyViewHolder looks up its child views once. onBindViewHolder fills those views from the
 * item at that position and wires the clicks: the title toggles between the two panels, and the
 * action view hands the item to the callback given to the constructor.
 */
package app.anomaly.ui;

import app.common2.ObjectCallback;
import app.common2.ViewExtensionsKt;
import app.device2.AnomalyException;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class AnomalyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter and changed only in submitAnomalies; getItemCount and onBindViewHolder
     * read it, so positions always refer to this list.
     */
    private final List<AnomalyException> anomalies = new ArrayList<>();
    /**
     * Receives the AnomalyException whose action view was tapped; the adapter does not remove the
     * item from its own list, which changes only on the next submitAnomalies.
     */
    private final ObjectCallback removeListener;

    public AnomalyAdapter(ObjectCallback mRemoveClickListener) {
        Intrinsics.checkNotNullParameter(mRemoveClickListener, "mRemoveClickListener");
        this.removeListener = mRemoveClickListener;
    }

    // Toggles the row's activated state and updates both panels to match it.
    private static void onTitleClick(RecyclerView.ViewHolder holder, View v) {
        // The expanded state lives only in the item view's activated flag, and onBindViewHolder
        // does not set it.
        View view = holder.itemView;
        view.setActivated(!view.isActivated());
        // The cast holds because onCreateViewHolder creates only AnomalyViewHolder instances.
        AnomalyViewHolder anomalyHolder = (AnomalyViewHolder) holder;
        // Both panels are driven from the same flag, so exactly one of them is visible after each
        // tap.
        ViewExtensionsKt.setVisible(anomalyHolder.getExpandedPanel(), view.isActivated());
        ViewExtensionsKt.setVisible(anomalyHolder.getCollapsedPanel(), !view.isActivated());
    }

    private static void onRemoveClick(AnomalyAdapter adapter, AnomalyException anomaly, View v) {
        // The anomaly is the one captured when the row was bound.
        adapter.removeListener.onValue(anomaly);
    }

    private static final class AnomalyViewHolder extends RecyclerView.ViewHolder {
        private final View collapsedPanel;
        private final TextView categoryView;
        private final TextView descriptionView;
        private final View expandedPanel;
        private final TextView severityView;
        private final TextView timeView;
        private final TextView titleView;
        private final TextView actionLabel;
        private final TextView actionView;

        public AnomalyViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // A layout that lacks any of these ids makes the null check throw while the holder is
            // being created, not later during binding.
            View findViewById = view.findViewById(2131362892);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.titleView = (TextView) findViewById;
            View findViewById2 = view.findViewById(2131362889);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.descriptionView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(2131362888);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            this.timeView = (TextView) findViewById3;
            View findViewById4 = view.findViewById(2131362885);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            this.severityView = (TextView) findViewById4;
            View findViewById5 = view.findViewById(2131362890);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
            this.categoryView = (TextView) findViewById5;
            View findViewById6 = view.findViewById(2131362891);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
            this.actionView = (TextView) findViewById6;
            View findViewById7 = view.findViewById(2131361920);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
            this.actionLabel = (TextView) findViewById7;
            View findViewById8 = view.findViewById(2131362887);
            Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
            // Kept as plain View because the adapter only changes the visibility of the panels.
            this.expandedPanel = findViewById8;
            View findViewById9 = view.findViewById(2131362886);
            Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
            this.collapsedPanel = findViewById9;
        }

        public final View getCollapsedPanel() {
            return this.collapsedPanel;
        }

        public final TextView getActionView() {
            return this.actionView;
        }

        public final TextView getCategoryView() {
            return this.categoryView;
        }

        public final TextView getDescriptionView() {
            return this.descriptionView;
        }

        public final View getExpandedPanel() {
            return this.expandedPanel;
        }

        public final TextView getSeverityView() {
            return this.severityView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getActionLabel() {
            return this.actionLabel;
        }
    }

    private static final class DiffCallback extends DiffUtil.Callback {
        private final List<? extends AnomalyException> newList;
        private final List<? extends AnomalyException> oldList;

        public DiffCallback(List<? extends AnomalyException> oldAnomalies, List<? extends AnomalyException> newAnomalies) {
            super();
            Intrinsics.checkNotNullParameter(oldAnomalies, "oldAnomalies");
            Intrinsics.checkNotNullParameter(newAnomalies, "newAnomalies");
            this.oldList = oldAnomalies;
            this.newList = newAnomalies;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Compares whole items with equals, and Intrinsics.areEqual also accepts nulls; an
            // item whose id is unchanged but whose fields differ is reported as a change, not as a
            // removal plus an insertion.
            return Intrinsics.areEqual(this.oldList.get(oldItemPosition), this.newList.get(newItemPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows are matched by exception id; for example, old [A, B] and new [B, C] give a
            // removal of A, an insertion of C, and a content check for B.
            return Intrinsics.areEqual(this.oldList.get(oldItemPosition).getExceptionId(), this.newList.get(newItemPosition).getExceptionId());
        }

        @Override
        public int getNewListSize() {
            return this.newList.size();
        }

        @Override
        public int getOldListSize() {
            return this.oldList.size();
        }
    }

    public final void submitAnomalies(List<? extends AnomalyException> newAnomalies) {
        Intrinsics.checkNotNullParameter(newAnomalies, "newAnomalies");
        // DiffCallback holds this.anomalies by reference, so the list must stay unchanged until
        // calculateDiff returns; that is why it is cleared only afterwards.
        DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(new DiffCallback(this.anomalies, newAnomalies));
        Intrinsics.checkNotNullExpressionValue(calculateDiff, "calculateDiff(...)");
        // The dispatch uses the diff that was already computed, so replacing the list on the next
        // lines keeps the item count in step with the changes just reported.
        calculateDiff.dispatchUpdatesTo(this);
        this.anomalies.clear();
        // Copies the elements, so later changes to the caller's list do not reach the adapter.
        this.anomalies.addAll(newAnomalies);
    }

    @Override public int getItemCount() {
        return this.anomalies.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Any other holder type is left unbound.
        if (holder instanceof AnomalyViewHolder) {
            final AnomalyException anomaly = this.anomalies.get(position);
            AnomalyViewHolder anomalyViewHolder = (AnomalyViewHolder) holder;
            anomalyViewHolder.getTitleView().setText(anomaly.getDomain());
            // The listener is set again on every bind and captures this holder, so a recycled view
            // always toggles its own panels.
            anomalyViewHolder.getTitleView().setOnClickListener(view -> onTitleClick(holder, view));
            // The description and action label appear only when the domain matched; an object type
            // of "url" shows the blocked URL with one label, and any other type shows the URL with
            // the other label.
            if (anomaly.isDomainMatched()) {
                ViewExtensionsKt.showView(anomalyViewHolder.getDescriptionView());
                ViewExtensionsKt.showView(anomalyViewHolder.getActionLabel());
                if (Intrinsics.areEqual(anomaly.getObjectType(), "url")) {
                    anomalyViewHolder.getDescriptionView().setText(anomaly.getBlockedUrl());
                    anomalyViewHolder.getActionLabel().setText(2132020159);
                } else {
                    anomalyViewHolder.getDescriptionView().setText(anomaly.getUrl());
                    anomalyViewHolder.getActionLabel().setText(2132020158);
                }
            } else {
                // Hidden on every bind where there is no match, so a recycled row does not keep
                // text from an earlier item.
                ViewExtensionsKt.hideView(anomalyViewHolder.getDescriptionView());
                ViewExtensionsKt.hideView(anomalyViewHolder.getActionLabel());
            }
            anomalyViewHolder.getTimeView().setText(anomaly.getLastModified());
            anomalyViewHolder.getSeverityView().setText(anomaly.getDeviceId());
            anomalyViewHolder.getCategoryView().setText(anomaly.getThreat());
            // The captured anomaly is the item at bind time, so a tap reports that item even if
            // the list changes before the row is bound again.
            anomalyViewHolder.getActionView().setOnClickListener(view -> onRemoveClick(this, anomaly, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates the row layout against the parent; the view type is ignored because there is
        // only one kind of row.
        return new AnomalyViewHolder(ViewExtensionsKt.inflateView(parent, 2131558586));
    }
}
