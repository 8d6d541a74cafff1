package fragment.callbacks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.q_2;

/**
 * The callback interface for {@link Fragment} attach
 * events.
 */
public interface FragmentAttachListener {
    /**
     * Called when a fragment is attached to a FragmentManager.
     *
     * @param fm FragmentManager the fragment is attaching to.
     * @param f  Fragment attached to the FragmentManager.
     */
    void onFragmentAttached(q_2 fm, Fragment f);
}
