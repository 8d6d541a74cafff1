package app.device.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.Fragment;

/**
 * A zero-argument function that returns the fragment given to its constructor, unchanged, on every
 * call.
 */
public final class UsageFragmentOwner extends Lambda<Fragment> implements Function0<Fragment> {
    final Fragment owner;

    public UsageFragmentOwner(Fragment owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Fragment invoke() {
        return this.owner;
    }
}
