package app.dashboard;

import app.cards.CentralTracker;

import android.graphics.Rect;

import androidx.lifecycle.L_2;
import androidx.lifecycle.Q_2;
import androidx.lifecycle.q0_2;

import app.subscriptions.SubscriptionItem;

import java.util.ArrayList;
import java.util.List;

import X7.r_2;

public final class ScreenStateViewModel extends q0_2 {
    private final Q_2<Boolean> loadingState = new Q_2<>();
    private final Q_2<Rect> boundsState = new Q_2<>();
    private final CentralTracker eventQueue = new CentralTracker();
    private final Q_2<Boolean> visibleState = new Q_2<>();

    /**
     * Joins the CTA labels of all use items, then all tryList items, with ", ". For example,
     * labels A and B followed by C give "A, B, C", and two empty lists give "".
     */
    public final String describeProducts(List<SubscriptionItem> use, List<SubscriptionItem> tryList) {
        r_2.g(use, "use");
        r_2.g(tryList, "tryList");
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<SubscriptionItem> productList = new ArrayList<>();
        productList.addAll(use);
        productList.addAll(tryList);
        for (SubscriptionItem item : productList) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(item.getCtaLabel());
        }
        String result = stringBuilder.toString();
        r_2.f(result, "toString(...)");
        return result;
    }

    public final void setVisible(boolean value) {
        this.visibleState.p(Boolean.valueOf(value));
    }

    public final CentralTracker getEventQueue() {
        return this.eventQueue;
    }

    public final L_2<Rect> getBounds() {
        return this.boundsState;
    }

    public final L_2<Boolean> getVisible() {
        return this.visibleState;
    }

    public final void showLoading() {
        this.loadingState.p(Boolean.valueOf(true));
    }

    public final void setBounds(Rect bounds) {
        r_2.g(bounds, "bounds");
        this.boundsState.p(bounds);
    }
}
