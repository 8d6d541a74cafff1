/*
 * Shows a full-height bottom sheet that invites the user to share the app, filled with fixed
 * header, body and footer rows, a close icon and a share button. onCreateDialog opens the sheet
 * expanded without a collapsed stop, and onStart stretches the root view to the display height.
 * The share button records that a share was requested. The close icon dismisses the sheet and,
 * only after such a request, asks RatingDialog whether to show a rating prompt. Analytics are sent
 * when the view is created and on each button click.
 */
package app.box.settings;

import app.binding.ActionRowBinding;
import app.binding.ItemImageBinding;

import app.analytics.AdobeAnalytics;
import install.InstallUtils;
import app.rating.RatingDialog;
import app.settings.AppPrefs;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.lantavia.centralmgmt.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Objects;

public final class ShareCardDialogFragment extends BottomSheetDialogFragment {
    /**
     * Set at construction, null when the system recreates this sheet. It is used both to show this
     * sheet and to build the RatingDialog.
     */
    private final FragmentManager fragmentManager;
    /**
     * Set by the share button and read by the close icon. Nothing resets it, so once a share is
     * requested, every later close on this instance runs the rating check.
     */
    private boolean shareRequested;
    private ActionRowBinding binding;

    public ShareCardDialogFragment(FragmentManager fm) {
        super();
        this.fragmentManager = fm;
    }

    /**
     * The system uses this constructor when it recreates the sheet, which leaves fragmentManager
     * null. show() relies on the one-argument constructor, while onCloseClicked falls back to the
     * parent manager.
     */
    public ShareCardDialogFragment() {
        this((FragmentManager) null);
    }

    /**
     * binding is set in onCreateView and cleared in onDestroyView. Calling this outside that span throws
     * NullPointerException.
     */
    private final ActionRowBinding getBinding() {
        ActionRowBinding viewBinding = this.binding;
        Objects.requireNonNull(viewBinding);
        return viewBinding;
    }

    /**
     * Dismisses the sheet before logging the close with this fragment's tag. The rating dialog is
     * built only after a share request, using the construction-time manager when there is one and
     * the parent manager otherwise.
     */
    private static final void onCloseClicked(ShareCardDialogFragment shareCardDialogFragment, View view) {
        shareCardDialogFragment.dismiss();
        AdobeAnalytics.trackAction("ActivityShareCardClose", shareCardDialogFragment.getTag());
        if (shareCardDialogFragment.shareRequested) {
            FragmentManager fm = shareCardDialogFragment.fragmentManager != null
                    ? shareCardDialogFragment.fragmentManager
                    : shareCardDialogFragment.getParentFragmentManager();
            new RatingDialog(fm).showRatingIfNeeded();
        }
    }

    /**
     * Sets the flag before handing this fragment to InstallUtils.shareApp, so a close after any
     * share attempt triggers the rating check, then logs the action with the tag.
     */
    private static final void onMoreClicked(ShareCardDialogFragment shareCardDialogFragment, View view) {
        shareCardDialogFragment.shareRequested = true;
        InstallUtils.INSTANCE.shareApp(shareCardDialogFragment);
        AdobeAnalytics.trackAction("MoreShareCentral", shareCardDialogFragment.getTag());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With skipCollapsed and a peek height equal to the full screen height in pixels, the
        // sheet never rests half open. State 3 is BottomSheetBehavior.STATE_EXPANDED, so it opens
        // fully expanded.
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), getTheme());
        dialog.getBehavior().setSkipCollapsed(true);
        dialog.getBehavior().setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
        dialog.getBehavior().setState(3);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL. The theme must be set here in onCreate, before onCreateDialog
        // reads getTheme().
        setStyle(0, R.style.AppBottomSheetDialogTheme);
    }

    /**
     * Shows the sheet with a null tag, so the getTag() values passed to analytics are null for
     * sheets shown this way.
     */
    public final void show() {
        show(this.fragmentManager, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = ActionRowBinding.inflate(inflater, container, false);
        // Tracked each time the view is created, including when the sheet is recreated.
        AdobeAnalytics.trackState("app:central:share");
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts from the system display metrics and overwrites them with the activity's default
        // display when one is available. The root's height is then set to that pixel height, so a
        // 2340-pixel-tall display gives a 2340-pixel root.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics.setTo(Resources.getSystem().getDisplayMetrics());
        WindowManager windowManager = requireActivity().getWindowManager();
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            if (defaultDisplay != null) {
                defaultDisplay.getMetrics(displayMetrics);
            }
        }
        ConstraintLayout root = getBinding().getRoot();
        root.getLayoutParams().height = displayMetrics.heightPixels;
        root.requestLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records in AppPrefs that the share sheet was opened, each time its view is created.
        AppPrefs.setOpenShare(true);
        ActionRowBinding actionRowBinding = getBinding();
        ItemImageBinding headerSection = actionRowBinding.headerSection;
        headerSection.iconImage.setImageResource(R.drawable.ic_welcome_protect);
        headerSection.secondaryText.setText(getString(R.string.share_header_secondary));
        headerSection.primaryText.setText(getString(R.string.share_header_primary));
        ItemImageBinding bodySection = actionRowBinding.bodySection;
        bodySection.iconImage.setImageResource(R.drawable.ic_share);
        bodySection.secondaryText.setText(getString(R.string.share_body_secondary));
        bodySection.primaryText.setText(getString(R.string.share_body_primary));
        ItemImageBinding footerSection = actionRowBinding.footerSection;
        footerSection.iconImage.setImageResource(R.drawable.ic_welcome_hat);
        footerSection.secondaryText.setText(getString(R.string.share_footer_secondary));
        footerSection.primaryText.setText(getString(R.string.share_footer_primary));
        ShareCardDialogFragment fragment = this;
        // The listeners capture the fragment, not the binding, which onDestroyView sets to null.
        actionRowBinding.iconImage.setOnClickListener(clicked -> onCloseClicked(fragment, clicked));
        actionRowBinding.actionButton.setOnClickListener(clicked -> onMoreClicked(fragment, clicked));
    }
}
