/*
 * Shows an intro message with a two-second typing animation, then moves the navigation graph on to
 * the quiz questions when the animation ends. The animator is created in onViewCreated and kept in
 * a field only so that onDestroyView can cancel it before the binding is cleared.
 */
package com.lantavia.centralmgmt.fragments.quiz;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import app.binding.TextOnlyBinding;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import app.analytics.AdobeAnalytics;

import com.lantavia.centralmgmt.R;

public final class QuizIntroFragment extends Fragment {

    private TextOnlyBinding binding;

    /**
     * Sets the typing animation's duration in milliseconds, which is also how long the intro stays
     * on screen before navigating.
     */
    private final long delayMillis = 2000L;

    private TextTypingAnimator animator;

    private void animateAndNavigate() {
        // Each call builds a new animator bound to the current binding's message text.
        animator = TextTypingAnimator.Companion.create(binding.messageText);
        animator.setDuration(delayMillis);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // No-Op
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Navigation is driven from the end callback, so the move to the questions waits
                // for the animation to finish rather than for a separate timer.
                FragmentKt.findNavController(QuizIntroFragment.this).navigate(R.id.action_quizIntro_to_quizQuestions);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // No-Op
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // No-Op
            }
        });
        animator.start();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = TextOnlyBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animator is null when the view is destroyed before onViewCreated has run. Cancelling
        // stops an animation that is still running against a view being torn down.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The "central.form" parameter tags this state as part of the quiz flow, the same tag the
        // later quiz screens send.
        AdobeAnalytics.trackStateWithParams(
                "app:central:quiz:start",
                MapsKt.mapOf(TuplesKt.to("central.form", "quiz"))
        );

        animateAndNavigate();
    }

}
