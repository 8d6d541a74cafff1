package com.lantavia.centralmgmt.fragments.quiz;

import B0.u_2;

import X7.H_2;

import pairs.PairFactory;

import util.MapUtils;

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
import androidx.navigation.fragment.a_2;

import app.analytics.AdobeAnalytics;

import com.lantavia.centralmgmt.R;

public final class QuizQuestionAssessFragment extends Fragment {

    private ProgressOverlayBinding binding;
    private final u_2 viewModel = new u_2<>(H_2.b(QuizQuestionAssessFragmentArgs.class), new QuizQuestionAssessArguments(this));

    /**
     * A fixed wait in milliseconds while the blinking text shows. Nothing else gates opening the
     * result screen.
     */
    private final long delayMillis = 3200L;

    /**
     * The arguments come from QuizQuestionAssessArguments, which throws IllegalStateException when
     * the fragment has no arguments bundle.
     */
    private QuizQuestionAssessFragmentArgs getViewModel() {
        return (QuizQuestionAssessFragmentArgs) viewModel.getValue();
    }

    private void navigateToUserProfile() {
        // The userType argument is passed on to the profile screen under the bundle key "type".
        a_2.a(QuizQuestionAssessFragment.this)
                .F(QuizQuestionAssessDirections.instance.create(getViewModel().getUserType()));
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
    public void f1() {
        super.f1();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdobeAnalytics.trackStateWithParams(
                "app:central:quiz:accessingresult",
                MapUtils.mapOf(PairFactory.create("central.form", "quiz"))
        );

        final Animation animation = AnimationUtils.loadAnimation(d2(), R.anim.blink);
        binding.primaryText.startAnimation(animation);

        // This is posted on the main looper, so navigation runs on the UI thread 3200 ms after the
        // view is created.
        new Handler(Looper.getMainLooper()).postDelayed(this::navigateToUserProfile, delayMillis);
    }

}
