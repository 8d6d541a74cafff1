/*
 * Shows a closing bottom sheet after the user answers the rating prompt and records its display in
 * analytics. The owning FragmentManager is passed in the constructor and show() uses it; without
 * one nothing is shown.
 */
package app.rating;

import app.binding.LinearFooterBinding;
import app.analytics.AdobeAnalytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class RatingFinishDialog extends BottomSheetDialogFragment {

    private LinearFooterBinding binding;

    /**
     * Null when built with the no-argument constructor, which turns show() into a no-op.
     */
    private FragmentManager fm;

    public RatingFinishDialog() {}

    public RatingFinishDialog(FragmentManager fm) {
        this.fm = fm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same style as RatingDialog but, unlike it, stays cancelable.
        setStyle(STYLE_NORMAL, 2132082705);
    }

    public final void show() {
        if (fm != null) {
            show(fm, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        binding = LinearFooterBinding.inflate(layoutInflater, viewGroup, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logged on each view creation, pairing with the start state that RatingDialog logs.
        AdobeAnalytics.trackState("app:central:rating:finish");
    }
}
