/*
 * Adapts a fragment into the Bundle supplier that NavArgsLazy needs, as used by
 * UserProfileFragment to read its navigation arguments.
 */
package com.lantavia.centralmgmt.fragments.quiz;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

// Supplies the fragment's arguments, failing when none were set.
public final class UserProfileArguments implements Function0<Bundle> {

    public UserProfileArguments(final Fragment fragment) {
        this.fragment = fragment;
    }

    final Fragment fragment;

    @Override
    public final Bundle invoke() {
        Bundle arguments = this.fragment.getArguments();
        if (arguments == null) {
            // A missing Bundle fails on the first argument access, naming the fragment, rather
            // than at construction.
            throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
        } else {
            return arguments;
        }
    }
}
