/*
 * Renders an article with four expandable advice sections, each toggled from its arrow image or
 * its heading text, plus a back arrow and a close button. Each section pairs one boolean field
 * with a text view and an icon. A toggle reads the flag, applies it to the text, flips it, then
 * picks the icon from the new value.
 */
package com.lantavia.centralmgmt.fragments.quiz;

import app.binding.CardDetailBinding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import app.analytics.AdobeAnalytics;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

public final class QuizArticleFragment extends Fragment {

    private CardDetailBinding binding;

    /**
     * Each flag is the visibility the next tap applies: true means the next tap shows the text,
     * false means it hides it.
     */
    private boolean advice1Visible = true;
    private boolean advice2Visible = true;
    private boolean advice3Visible = true;
    private boolean advice4Visible = true;

    private void toggleAdvice1() {
        // The flag is read before it is flipped. From the initial true, the first tap makes the
        // text VISIBLE, leaves the flag false and sets vd_expand. The second tap hides the text
        // and restores lens_ic_collapse.
        binding.textTwo.setVisibility(advice1Visible ? View.VISIBLE : View.GONE);
        advice1Visible = !advice1Visible;
        binding.imageTwo.setImageResource(advice1Visible ? R.drawable.lens_ic_collapse : R.drawable.vd_expand);
    }

    private void toggleAdvice2() {
        binding.textThree.setVisibility(advice2Visible ? View.VISIBLE : View.GONE);
        advice2Visible = !advice2Visible;
        binding.imageThree.setImageResource(advice2Visible ? R.drawable.lens_ic_collapse : R.drawable.vd_expand);
    }

    private void toggleAdvice3() {
        binding.textFour.setVisibility(advice3Visible ? View.VISIBLE : View.GONE);
        advice3Visible = !advice3Visible;
        binding.imageFour.setImageResource(advice3Visible ? R.drawable.lens_ic_collapse : R.drawable.vd_expand);
    }

    private void toggleAdvice4() {
        binding.textFive.setVisibility(advice4Visible ? View.VISIBLE : View.GONE);
        advice4Visible = !advice4Visible;
        binding.imageFive.setImageResource(advice4Visible ? R.drawable.lens_ic_collapse : R.drawable.vd_expand);

        // This is tested after the flip, so the scroll to the bottom runs on taps that hide the
        // last section (flag false before, true after), not on taps that show it.
        if (advice4Visible) {
            binding.scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = CardDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped so the fragment, which can outlive its view, stops holding the
        // destroyed view hierarchy.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdobeAnalytics.trackState("app:central:quiz:article");

        binding.imageTwo.setOnClickListener(v -> toggleAdvice1());
        binding.textTwelve.setOnClickListener(v -> toggleAdvice1());

        binding.imageThree.setOnClickListener(v -> toggleAdvice2());
        binding.textThirteen.setOnClickListener(v -> toggleAdvice2());

        binding.imageFour.setOnClickListener(v -> toggleAdvice3());
        binding.textFourteen.setOnClickListener(v -> toggleAdvice3());

        binding.imageFive.setOnClickListener(v -> toggleAdvice4());
        binding.textFifteen.setOnClickListener(v -> toggleAdvice4());

        // The back arrow pops this destination off the navigation stack.
        binding.imageOne.setOnClickListener(v -> FragmentKt.findNavController(QuizArticleFragment.this).navigateUp());

        binding.closeButton.setOnClickListener(v -> {
            final Context context = requireActivity();
            final Intent mainIntent = new Intent(requireActivity(), MainActivity.class);
            // Starts MainActivity with the clear-task and clear-top flags so that the screens
            // above it leave the stack.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mainIntent);
        });
    }

}
