/*
 * Drives a dashboard card that charts scanned and blocked web pages per day and lets the user pick
 * a day for more detail. A BrowsingViewModel scoped to this fragment supplies the grouped days and
 * the load state. Once loading has finished, a list with any non-zero scanned count fills the
 * chart and the counts; otherwise an empty-state panel with an info dialog is shown. Chart presses
 * arrive through the chart's pressed-index LiveData, which re-reads the selection, flips the arrow
 * icon when the selection state changes and refreshes the counts, with -1 meaning all days. The
 * view binding exists only between onCreateView and onDestroyView, so delayed callbacks check for
 * it before touching views.
 */
package app.browsing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.analytics.AdobeAnalytics;
import app.animation.Flip3dAnimation;
import app.cards.CardFragment;
import app.binding.BrowsingActivityChartBinding;
import app.box.settings.ScannedWebPagesFragment;
import androidx.core.content.ContextCompat;
import app.common2.ExtensionUtils;
import app.common2.LoadState;
import app.common2.ViewExtensionsKt;
import app.data.subscription.BrowsingItem;
import app.dialog.BooleanFlags;
import app.rating.RatingDialog;
import app.settings2.SettingsPrefs;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class WebPagesFragment extends CardFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws if it is read outside
     * that window.
     */
    private BrowsingActivityChartBinding binding;
    /**
     * Resolved on the first getViewModel call through the provider classes below, with this
     * fragment as the ViewModelStoreOwner, so the view model is kept in the fragment's own store.
     */
    private final Lazy viewModel;
    /**
     * Chart index of the chosen day, -1 when none; refreshed from the chart on each updateContent.
     */
    private int selectedIndex;
    /**
     * Whether the previous updateContent had a real selection; compared with the new selection to
     * decide if the arrow should flip.
     */
    private boolean hasSelection;
    /**
     * Held in a field so each observeData call registers this same observer instance.
     */
    private final Observer<List<BrowsingItem>> itemsObserver;
    private final View.OnClickListener clickListener;


    public static final int MAX_ITEMS = 8;

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public WebPagesFragment() {
        WebPagesFragment fragment;

        fragment = this;
        // The owner producer simply returns this fragment.
        Function0 ownerProducer = new FragmentOwnerProvider(fragment);
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelStoreOwnerProvider(ownerProducer));
        // Nothing is created here; the view model is built on first access, using the owner's
        // default creation extras and factory.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(fragment,
                Reflection.getOrCreateKotlinClass(BrowsingViewModel.class), new ViewModelStoreProvider(ownerLazy),
                new CreationExtrasProvider(null, ownerLazy),
                new ViewModelFactoryProvider(fragment, ownerLazy));

        this.selectedIndex = (int) -1;

        this.itemsObserver = list -> onItemsChanged(this, list);

        this.clickListener = view -> onSeeDetailsClick(this, view);
    }

    /**
     * The positive button is recoloured after show because AlertDialog only returns its buttons
     * once the dialog has been shown.
     */
    private final void showInfoDialog() {
        AlertDialog dialog;

        dialog = new AlertDialog.Builder(this.requireActivity(), R.style.StyledBinding_TestingStyle)
                .setTitle(R.string.dialog_alert_title)
                .setMessage(R.string.webPages_no_data_bottom_sheet_content)
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> dismissDialog(dialogInterface, i))
                .show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(this.requireContext(), R.color.bdOrange)
        );
    }

    private static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Handles every chart press emission: -2 is ignored entirely, and any other value, null
     * included, is logged as selected or deselected from the chart's current selection before the
     * counts are redrawn with animation.
     */
    private static final void onChartPressed(WebPagesFragment fragment, Integer index) {
        if (index != null && index == -2) {
            return;
        }

        String adobeAction;

        adobeAction = fragment.getChartSelection() == -1
                ? "ActivityNewScannedPagesDaysGraphDeselected" :
                "ActivityNewScannedPagesDaysGraphSelected";
        AdobeAnalytics.trackAction(adobeAction, "app:central:activity");
        fragment.updateContent(true);
    }

    /**
     * Flips the arrow icon 180 degrees about its centre over 300 ms and swaps the drawable after
     * 150 ms, half the animation's duration.
     */
    private final void animateArrow() {
        Animation rotation;
        rotation = new Flip3dAnimation(
                0f, 180f,
                (float) getBinding().firstIcon.getWidth() / 2,
                (float) getBinding().firstIcon.getHeight() / 2
        );
        rotation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotation.setDuration(300);
        rotation.start();
        // new Handler() binds to the calling thread's looper; this runs from updateContent, which
        // the LiveData observers call on the main thread.
        new Handler().postDelayed(() -> updateArrowImage(this), 150);

        getBinding().firstIcon.startAnimation(rotation);
    }

    /**
     * Runs after a delay, so it returns without touching views if the fragment or its activity is
     * going away; the arrow points up with no selection and down with one.
     */
    private static final void updateArrowImage(WebPagesFragment fragment) {
        if (fragment.isDetached() || fragment.isRemoving() || fragment.getView() == null) return;
        FragmentActivity parentActivity = fragment.requireActivity();
        if (parentActivity.isFinishing() || parentActivity.isDestroyed()) return;

        if (fragment.selectedIndex == -1) {
            fragment.getBinding().firstIcon.setImageResource(R.drawable.ic_arrow_up);
        } else {
            fragment.getBinding().firstIcon.setImageResource(R.drawable.ic_arrow_down);
        }

    }

    private final BrowsingActivityChartBinding getBinding() {
        BrowsingActivityChartBinding browsingActivityChartBinding = this.binding;
        Intrinsics.checkNotNull(browsingActivityChartBinding);
        return browsingActivityChartBinding;
    }

    // -1 when no day of the chart is selected
    private final int getChartSelection() {
        Integer safeIndex;
        // A null value, before any press has been published, is also mapped to -1.
        safeIndex = getBinding().chartView.getChartPressedLiveData().getValue();
        return safeIndex != null ? safeIndex : -1;
    }

    private final BrowsingViewModel getViewModel() {
        return (BrowsingViewModel) this.viewModel.getValue();
    }

    /**
     * Ignores emissions until the load state reports finished. A list with at least one day whose
     * scanned count is non-zero refreshes the counts without animation and, if the card is
     * visible, hands the list to the chart; an empty list or one with only zero scanned counts
     * shows the empty state.
     */
    private static final void onItemsChanged(WebPagesFragment fragment, List items) {
        boolean isFinished;
        List list = items;
        Intrinsics.checkNotNullParameter(list, "items");
        LoadState loadState = fragment.getViewModel().getAccessState().getValue();
        isFinished = loadState != null && loadState.isFinished();
        if (!isFinished) {
            return;
        }

        if (!Objects.nonNull(list) || !list.isEmpty()) {
            boolean hasData;
            List dataItems;

            boolean hasItem = false;
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                BrowsingItem item = (BrowsingItem) iterator.next();
                if (item.getScanned() != 0) {
                    hasItem = true;
                    break;
                }
            }
            hasData = hasItem;
            if (hasData) {
                fragment.updateContent(false);
                // While the card is hidden the chart is left as is; onVisibilityChanged fills it
                // when the card is shown.
                if (!fragment.isPageVisible()) return;
                BrowsingActivityChartBinding binding = fragment.getBinding();
                dataItems = items;
                binding.chartView.setItems(dataItems);
                return;
            }
        }
        fragment.showEmptyStateInfo();
    }

    /**
     * Opens the scanned-pages detail screen, passing the chosen day as a 1-based number, so index
     * 0 becomes 1; with no selection the argument is left out.
     */
    private static final void onSeeDetailsClick(WebPagesFragment fragment, View view) {
        AdobeAnalytics.trackAction("ActivityNewScannedWebPagesSeeDetails", "app:central:activity");
        Bundle args = new Bundle();
        if (fragment.selectedIndex != -1) {
            args.putInt("extra.data.selected.day.number", (int) (fragment.selectedIndex + 1));
        }
        // mainActivity comes from the base class; when it is null the click only logs the
        // analytics action.
        MainActivity mainActivity = fragment.mainActivity;
        if (mainActivity != null) {
            mainActivity.navigateTo(ScannedWebPagesFragment.class, args);
        }
    }

    /**
     * Replaces the "#" in the summary string with the formatted blocked count and bolds that
     * number. The span starts at the first "#" and is as long as the formatted number, e.g. "#" at
     * 0 and a 5-character number gives a span from 0 to 5. Without a "#" the string is shown
     * unchanged.
     */
    private final void setSummaryText(long blocked) {
        String summaryText = getString(R.string.webPages_chart_bubble_blocked_cardBrowsingBlockedText_text);
        Intrinsics.checkNotNullExpressionValue(summaryText, "getString(...)");

        int start = summaryText.indexOf("#");
        if (start != -1) {
            String formatWithSign = ExtensionUtils.formatThousands(blocked);
            // the bold span covers the number that replaces the "#" placeholder
            int end = start + formatWithSign.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(summaryText.replace("#", formatWithSign));
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getBinding().firstText.setText(builder);
        } else {
            getBinding().firstText.setText(summaryText);
        }
    }

    /**
     * When animated, the icon is left alone because updateArrowImage swaps it mid-flip; otherwise
     * the up arrow is set at once. The bubble then gets the no-selection colours and text.
     */
    private final void showNoDataState(boolean animated) {
        if (!animated) {
            getBinding().firstIcon.setImageResource(R.drawable.ic_arrow_up);
        }
        getBinding().sixthText.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.bdWhiteToBlack));
        getBinding().sixthText.setBackgroundResource(R.drawable.bkg_bubble_white);
        getBinding().sixthText.setText(getString(R.string.webPages_chart_bubble_blocked_when_selected_sixthText_text));
    }

    /**
     * The selected-day counterpart of showNoDataState: down arrow unless animating, orange bubble,
     * and the day label from getDayLabel for the current index.
     */
    private final void showDataState(boolean animated) {
        if (!animated) {
            getBinding().firstIcon.setImageResource(R.drawable.ic_arrow_down);
        }
        getBinding().sixthText.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.bdOrange));
        getBinding().sixthText.setBackgroundResource(R.drawable.bkg_bubble_orange);
        getBinding().sixthText.setText(getViewModel().getDayLabel(this.selectedIndex));
    }

    /**
     * Switches to the chart panel and reloads everything that depends on the chart selection.
     */
    private final void updateContent(boolean hasAnimation) {
        boolean animateArrow;
        long blockedDurationAtIndex;
        ViewExtensionsKt.hideView(getBinding().groupB);
        ViewExtensionsKt.showView(getBinding().groupA);

        this.selectedIndex = getChartSelection();
        // Animates only when asked and the selection has switched between none and some; moving
        // from one day to another keeps the arrow still. Example: hasSelection false and a new
        // index of 3 gives true.
        animateArrow = hasAnimation && this.hasSelection != (this.selectedIndex != -1);
        // Both -1 and -2 are stored as no selection.
        this.hasSelection = this.selectedIndex != -1
                && this.selectedIndex != -2 ? true : false;

        if (this.hasSelection) {
            showDataState(animateArrow);
        } else {
            showNoDataState(animateArrow);
        }
        // The flip only runs while BooleanFlags.DEFAULT_VALUE is false.
        if (animateArrow) {
            if (!BooleanFlags.DEFAULT_VALUE) {
                animateArrow();
            }
        }

        // With -1 both view-model lookups return totals across all days instead of one day's
        // values.
        getBinding().thirdText.setText(getViewModel().getFormattedDuration(this.selectedIndex));
        blockedDurationAtIndex = getViewModel().getDurationAt(this.selectedIndex);
        setSummaryText(blockedDurationAtIndex);

        // The colouring is posted to the main looper, so it runs after this call returns; by then
        // the view may be gone, which updateBlockedText checks first.
        new Handler(Looper.getMainLooper()).post(() -> updateBlockedText(this, blockedDurationAtIndex));

        // Both the text and the icon share one listener instance, and it is set again on every
        // refresh.
        getBinding().secondText.setOnClickListener(this.clickListener);
        getBinding().secondIcon.setOnClickListener(this.clickListener);
    }

    /**
     * Zero blocked pages keep the neutral colour for the text and its compound drawables; any
     * other count uses the alert colour for both.
     */
    private static final void updateBlockedText(WebPagesFragment fragment, long blocked) {
        if (!fragment.isAdded() || fragment.binding == null) {
            return;
        }

        if (blocked == 0) {
            fragment.getBinding().firstText.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.bdWhiteToBlack));
            TextView textView = fragment.getBinding().firstText;
            Intrinsics.checkNotNullExpressionValue(textView, "cardBrowsingBlockedText");
            ViewExtensionsKt.tintCompoundDrawables(textView, R.color.bdWhiteToBlack);
        } else {
            fragment.getBinding().firstText.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.bdAlert));
            TextView textView = fragment.getBinding().firstText;
            Intrinsics.checkNotNullExpressionValue(textView, "cardBrowsingBlockedText");
            ViewExtensionsKt.tintCompoundDrawables(textView, R.color.bdAlert);
        }
    }

    /**
     * Swaps to the empty-state panel and makes its info icon log the tap and open the explanation
     * dialog.
     */
    private final void showEmptyStateInfo() {
        ViewExtensionsKt.hideView(getBinding().groupA);
        ViewExtensionsKt.showView(getBinding().groupB);

        getBinding().thirdIcon.setOnClickListener(view -> onEmptyInfoClick(this, view));
    }

    private static final void onEmptyInfoClick(WebPagesFragment fragment, View view) {
        AdobeAnalytics.trackAction("ActivityNewScannedPagesEmptyStateInfo", "app:central:activity");
        fragment.showInfoDialog();
    }

    @Override
    public boolean handleBackPress() {
        FragmentManager fragment;
        // After at least two visits, counted in onViewCreated, the rating dialog decides whether
        // to appear; back handling is then left to the base class either way.
        if (SettingsPrefs.getBrowsingEnterTimes() >= 2) {
            fragment = this.getParentFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragment, "getParentFragmentManager(...)");
            new RatingDialog(fragment).showRatingIfNeeded();
        }
        return super.handleBackPress();
    }

    @Override
    public int getCardId() {
        return 2;
    }

    @Override
    public void onVisibilityChanged(boolean visibleToUser) {
        // Fills the chart when the card becomes visible, covering data that onItemsChanged skipped
        // while the card was hidden. It applies the same rules: loading finished and at least one
        // day with a non-zero scanned count; hiding the card does nothing.
        List<BrowsingItem> browsingItems = getViewModel().getBrowsingItems().getValue();
        List items = browsingItems != null ? browsingItems : CollectionsKt.emptyList();
        if (visibleToUser) {
            LoadState loadState = this.getViewModel().getAccessState().getValue();
            boolean isFinished = loadState != null && loadState.isFinished();
            if (!isFinished) return;
            if (items != null && !items.isEmpty()) {
                if (Objects.nonNull(items) && items.isEmpty()) return;
                boolean hasItem = false;
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    BrowsingItem item = (BrowsingItem) iterator.next();
                    if (item.getScanned() != 0) {
                        hasItem = true;
                        break;
                    }
                }
                if (hasItem) getBinding().chartView.setItems(items);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching to the container; the binding stays valid until onDestroyView
        // clears it.
        this.binding = BrowsingActivityChartBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void observeData() {
        // All three subscriptions use the view lifecycle owner, so they stop with the view and are
        // set up again for the next view; getLoadStateObserver comes from the base class.
        getViewModel().getBrowsingItems().observe(getViewLifecycleOwner(), this.itemsObserver);
        getViewModel().getAccessState().observe(getViewLifecycleOwner(), getLoadStateObserver());
        getBinding().chartView.getChartPressedLiveData().observe(getViewLifecycleOwner(), index -> onChartPressed(this, index));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets posted callbacks detect the destroyed view through the null
        // check in updateBlockedText.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        requireActivity().invalidateOptionsMenu();
        // Raises the visit counter that handleBackPress reads.
        SettingsPrefs.incrementBrowsingEnterTimes();
    }

    /**
     * Supplies the fragment itself as the owner for the view model lazy.
     */
    public static final class FragmentOwnerProvider extends Lambda<Fragment> implements Function0<Fragment> {
        final Fragment fragment;

        public FragmentOwnerProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        public final Fragment invoke() {
            return fragment;
        }
    }

    /**
     * Wrapped in a lazy without synchronisation, so the owner producer is called once, on first
     * use.
     */
    public static final class ViewModelStoreOwnerProvider extends Lambda<ViewModelStoreOwner> implements Function0<ViewModelStoreOwner> {
        final Function0 provider;

        public ViewModelStoreOwnerProvider(Function0 provider) {
            super(0);
            this.provider = provider;
        }

        public final ViewModelStoreOwner invoke() {
            return (ViewModelStoreOwner) provider.invoke();
        }
    }

    public static final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {

        final Lazy lazy;

        public ViewModelStoreProvider(Lazy lazy) {
            super(0);
            this.lazy = lazy;
        }

        public final ViewModelStore invoke() {
            // Takes the store from the owner, which here is the fragment's own store.
            return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
        }
    }

    public static final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
        final Function0 provider;
        final Lazy lazy;

        public CreationExtrasProvider(Function0 provider, Lazy lazy) {
            super(0);
            this.provider = provider;
            this.lazy = lazy;
        }

        /**
         * Uses the explicit provider first, which this fragment passes as null, then the owner's
         * default creation extras, and finally empty extras when the owner offers no default
         * factory.
         */
        public final CreationExtras invoke() {
            CreationExtras it;
            if (provider != null && (it = (CreationExtras) provider.invoke()) != null) {
                return it;
            }
            ViewModelStoreOwner owner = ((ViewModelStoreOwner) lazy.getValue());
            CreationExtras creationExtras;
            HasDefaultViewModelProviderFactory factory = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
            if (factory != null) {
                return factory.getDefaultViewModelCreationExtras();
            }
            creationExtras = CreationExtras.Empty.INSTANCE;
            return creationExtras;
        }
    }

    public static final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
        final Fragment fragment;
        final Lazy lazy;

        public ViewModelFactoryProvider(Fragment fragment, Lazy lazy) {
            super(0);
            this.fragment = fragment;
            this.lazy = lazy;
        }

        /**
         * Prefers the owner's default factory and otherwise falls back to the fragment's; because
         * the owner is this fragment, both paths give the fragment's default factory.
         */
        public final ViewModelProvider.Factory invoke() {
            ViewModelProvider.Factory vMFactory;
            ViewModelStoreOwner owner = ((ViewModelStoreOwner) lazy.getValue());
            HasDefaultViewModelProviderFactory it = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
            if (it != null && (vMFactory = it.getDefaultViewModelProviderFactory()) != null) {
                return vMFactory;
            }
            vMFactory = fragment.getDefaultViewModelProviderFactory();
            Intrinsics.checkNotNullExpressionValue(vMFactory, "defaultViewModelProviderFactory");
            return vMFactory;
        }
    }
}
