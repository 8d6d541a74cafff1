/*
 * Shows a blinking overlay for 3.2 seconds, then navigates to the user profile, passing on the
 * user type it received. The delay runs on a main-looper Handler with one stored Runnable, and
 * onDestroyView removes that Runnable so navigation cannot fire after the view is gone. Arguments
 * are parsed lazily, on their first use inside navigateToUserProfile.
 */
package com.lantavia.centralmgmt.fragments.quiz;

import androidx.navigation.NavArgsLazy;

import kotlin.jvm.internal.Reflection;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import app.binding.ProgressOverlayBinding;

import app.quiz.QuizQuestionAssessFragmentArgs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentKt;

import app.analytics.AdobeAnalytics;

import com.lantavia.centralmgmt.R;

public final class QuizQuestionAssessFragment extends Fragment {

    private ProgressOverlayBinding binding;
    /**
     * Parses the Bundle into QuizQuestionAssessFragmentArgs on the first getValue call. Its
     * supplier throws when the fragment has no arguments.
     */
    private final NavArgsLazy viewModel = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(QuizQuestionAssessFragmentArgs.class), new QuizQuestionAssessArguments(this));

    private final long delayMillis = 3200L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance because removeCallbacks only removes the exact Runnable object that was
     * posted.
     */
    private final Runnable navigateRunnable = this::navigateToUserProfile;

    private QuizQuestionAssessFragmentArgs getViewModel() {
        return (QuizQuestionAssessFragmentArgs) viewModel.getValue();
    }

    private void navigateToUserProfile() {
        FragmentKt.findNavController(QuizQuestionAssessFragment.this)
                .navigate(QuizQuestionAssessDirections.instance.create(getViewModel().getUserType()));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = ProgressOverlayBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The callback is removed before the super call and before the binding is cleared, so a
        // pending navigation never runs against a destroyed view.
        handler.removeCallbacks(navigateRunnable);
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdobeAnalytics.trackStateWithParams(
                "app:central:quiz:accessingresult",
                MapsKt.mapOf(TuplesKt.to("central.form", "quiz"))
        );

        final Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.blink);
        binding.primaryText.startAnimation(animation);

        // Each onViewCreated posts once. A recreated view posts again only after onDestroyView has
        // removed the earlier post.
        handler.postDelayed(navigateRunnable, delayMillis);
    }

}
