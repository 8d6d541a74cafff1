package com.lantavia.centralmgmt.fragments.quiz;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import W7.a_2;

// Supplies the fragment's arguments, failing when none were set.
public final class UserProfileArguments implements a_2<Bundle> {

    public UserProfileArguments(final Fragment fragment) {
        this.fragment = fragment;
    }

    final Fragment fragment;

    @Override
    public final Bundle c() {
        Bundle arguments = this.fragment.R();
        // A null bundle stops here with the fragment named, rather than surfacing later when the
        // quiz profile is read.
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
        } else {
            return arguments;
        }
    }
}
