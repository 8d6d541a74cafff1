package app.device.ui;

import functions.Function0;

import kotlin.internal.Lambda;

import androidx.fragment.app.Fragment;

public final class SummaryFragmentOwner extends Lambda<Fragment> implements Function0<Fragment> {
    final Fragment owner;

    public SummaryFragmentOwner(Fragment owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Fragment c() {
        return this.owner;
    }
}
