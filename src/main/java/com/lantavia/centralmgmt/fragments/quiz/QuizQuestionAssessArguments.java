/*
 * Adapts a fragment into the Bundle supplier that NavArgsLazy needs, which
 * QuizQuestionAssessFragment uses to read its navigation arguments on first access.
 */
package com.lantavia.centralmgmt.fragments.quiz;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

// Supplies the fragment's arguments, failing when none were set.
public final class QuizQuestionAssessArguments implements Function0<Bundle> {

    public QuizQuestionAssessArguments(final Fragment fragment) {
        this.fragment = fragment;
    }

    final Fragment fragment;

    @Override
    public final Bundle invoke() {
        Bundle arguments = this.fragment.getArguments();
        // Missing arguments fail at the first read, naming the fragment, instead of reaching the
        // argument parser as null.
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
        } else {
            return arguments;
        }
    }
}
