/*
 * A zero-argument function returning the same fragment instance it was constructed with.
 */
package app.device.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.Fragment;

public final class SummaryFragmentOwner extends Lambda<Fragment> implements Function0<Fragment> {
    final Fragment owner;

    public SummaryFragmentOwner(Fragment owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Fragment invoke() {
        return this.owner;
    }
}
