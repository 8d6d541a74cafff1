/*
 * Holds screen state for a fragment as LiveData: a visibility flag, bounds as a Rect and a loading
 * flag. It also holds a CentralTracker instance. describeProducts turns two subscription lists
 * into one comma-separated label string.
 */
package app.dashboard;

import app.cards.CentralTracker;

import android.graphics.Rect;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.subscriptions.SubscriptionItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenStateViewModel extends ViewModel {
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    private final MutableLiveData<Rect> boundsState = new MutableLiveData<>();
    private final CentralTracker eventQueue = new CentralTracker();
    private final MutableLiveData<Boolean> visibleState = new MutableLiveData<>();

    /**
     * Joins the CTA labels of the use list and then the try list with ", ". For example, [A] and
     * [B, C] give "A, B, C", and two empty lists give "". Either list being null throws at the
     * parameter checks.
     */
    public final String describeProducts(List<SubscriptionItem> use, List<SubscriptionItem> tryList) {
        Intrinsics.checkNotNullParameter(use, "use");
        Intrinsics.checkNotNullParameter(tryList, "tryList");
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<SubscriptionItem> productList = new ArrayList<>();
        productList.addAll(use);
        productList.addAll(tryList);
        for (SubscriptionItem item : productList) {
            // The separator goes before every label except the first, so there is never a trailing
            // comma.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(item.getCtaLabel());
        }
        String result = stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    public final void setVisible(boolean value) {
        // setValue, used by every setter here, must run on the main thread and notifies active
        // observers right away.
        this.visibleState.setValue(Boolean.valueOf(value));
    }

    public final CentralTracker getEventQueue() {
        return this.eventQueue;
    }

    public final LiveData<Rect> getBounds() {
        return this.boundsState;
    }

    public final LiveData<Boolean> getVisible() {
        return this.visibleState;
    }

    public final void showLoading() {
        // Only ever sets true; nothing in this class sets the flag back to false.
        this.loadingState.setValue(Boolean.valueOf(true));
    }

    public final void setBounds(Rect bounds) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        this.boundsState.setValue(bounds);
    }
}
