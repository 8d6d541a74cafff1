/*
 * Animator listener that, once a progress animation ends, clears any view animation on the
 * activity's first progress bar and stores the bar's final progress on it as an Integer tag.
 * Start, cancel and repeat events are ignored.
 */
package com.lantavia.centralmgmt.main;

import android.animation.Animator;

import app.binding.ScreenContainerBinding;

public final class ProgressAnimatorListener implements Animator.AnimatorListener {
    final QuadeTixActivity activity;

    ProgressAnimatorListener(QuadeTixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ScreenContainerBinding binding = QuadeTixActivity.bindingOf(this.activity);
        binding.progressOne.clearAnimation();
        binding.progressOne.setTag(Integer.valueOf(binding.progressOne.getProgress()));
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
