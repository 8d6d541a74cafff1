/*
 * c() evaluates t_2.a(owner) on every call and returns its z(), without caching either value.
 */
package app.box.settings;

import androidx.lifecycle.w0_2;

import H7.i_2;

import X7.s_2;

import fragment.callbacks.t_2;

public final class ViewModelStoreProvider extends s_2<w0_2> implements W7.a_2<w0_2> {

    final i_2 owner;

    public ViewModelStoreProvider(i_2 lazy) {
        super(0);
        this.owner = lazy;
    }

    @Override
    public final w0_2 c() {
        return t_2.a(this.owner).z();
    }
}
