/*
 * Shows a bottom-sheet prompt asking the user to rate the app, gated by RatingPolicy and tracked
 * in analytics. showRatingIfNeeded shows the sheet only when a FragmentManager was given and the
 * policy allows it. On display it stamps the shown time; the accept button opens the store page
 * and marks rating as done, while the refuse button counts a refusal. Either button closes the
 * sheet and then shows RatingFinishDialog.
 */
package app.rating;

import app.binding.ActionBinding;
import app.analytics.AdobeAnalytics;
import app.settings2.SettingsPrefs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.joda.time.DateTimeUtils;

public final class RatingDialog extends BottomSheetDialogFragment {
    private ActionBinding binding;
    /**
     * Stays null when the no-argument constructor is used, in which case showRatingIfNeeded does
     * nothing and no finish sheet follows either button.
     */
    private FragmentManager fm;

    public RatingDialog() {}

    public RatingDialog(FragmentManager fm) {
        this.fm = fm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 2132082705);
        // The sheet cannot be dismissed by back or outside taps, so the user leaves only through
        // one of the two buttons.
        setCancelable(false);
    }

    public final void showRatingIfNeeded() {
        if (fm != null && RatingPolicy.INSTANCE.shouldShowRating()) {
            show(fm, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        binding = ActionBinding.inflate(layoutInflater, viewGroup, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding when the view goes, since the fragment can outlive its view.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs each time the view is created, so the stored display time reflects the latest
        // showing.
        SettingsPrefs.setRateUsDialogDisplayedTime(DateTimeUtils.currentTimeMillis());
        AdobeAnalytics.trackState("app:central:rating:start");

        // Accept path: the store link is built from this app's package name, and a missing store
        // app is tolerated so the flow still continues.
        binding.buttonSecondary.setOnClickListener(
                v -> {
                    AdobeAnalytics.trackAction("RatingYes", "app:central:rating:start");
                    try {
                        startActivity(
                                new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + requireContext().getPackageName())
                                )
                        );
                    } catch (ActivityNotFoundException ignored) {
                        // No app on the device handles the store link.
                    }

                    if (fm != null) {
                        new RatingFinishDialog(fm).show();
                    }

                    // Once set, shouldShowRating returns false from then on because it requires
                    // the rating not to be done.
                    SettingsPrefs.setRateUsDone();
                    dismiss();
                }
        );

        binding.buttonPrimary.setOnClickListener(
                v -> {
                    // Each refusal adds one; after the third (count 0, 1, 2, then 3) the policy's
                    // check of fewer than 3 refusals fails and the prompt stops appearing.
                    SettingsPrefs.incrementRateUsRefusal();
                    AdobeAnalytics.trackAction("RatingNo", "app:central:rating:start");
                    dismiss();

                    if (fm != null) {
                        new RatingFinishDialog(fm).show();
                    }
                }
        );
    }
}
