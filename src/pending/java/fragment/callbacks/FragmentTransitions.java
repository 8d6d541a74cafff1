/*
 * Provides static enter and exit transition hooks that take an operation, a fragment and a pop
 * flag; both ignore their arguments and do nothing.
 */
package fragment.callbacks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.q_2;

public final class FragmentTransitions {
    // No-op.
    public static void applyEnterTransition(q_2.m_2 mo,
                                            Fragment fragment,
                                            boolean isPop) {
    }

    // No-op.
    public static void applyExitTransition(q_2.m_2 mo,
                                           Fragment fragment,
                                           boolean isPop) {
    }

}
