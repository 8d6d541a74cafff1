/*
 * Binds the generic error screen: a progress bar, several titles and subtitles, three containers
 * and two action buttons. Both inflate overloads end in the constructor, which looks each field up
 * once by ID from the root, so the fields are ready right after inflation and need no further
 * searches.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_quade_tix_generic_error. */
public final class FragmentQuadeTixGenericErrorBinding implements ViewBinding {
    /**
     * getRoot returns this view unchanged, whatever its type.
     */
    private final View rootView;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView fifthTitle;
    public final android.widget.TextView fourthTitle;
    public final android.widget.TextView fourthSubtitle;
    public final android.widget.LinearLayout firstContainer;
    public final android.widget.TextView firstSubtitle;
    public final android.widget.LinearLayout thirdContainer;
    public final android.widget.TextView thirdSubtitle;
    public final android.widget.LinearLayout footerContainer;
    public final android.widget.TextView footerSubtitle;
    public final android.widget.Button secondActionButton;
    public final android.widget.Button firstActionButton;

    private FragmentQuadeTixGenericErrorBinding(View rootView) {
        this.rootView = rootView;
        // View.findViewById checks the root and then its descendants; an absent ID gives null and
        // a view of another type throws ClassCastException.
        progressBar = rootView.findViewById(R.id.progress_bar);
        fifthTitle = rootView.findViewById(R.id.fifth_title);
        fourthTitle = rootView.findViewById(R.id.fourth_title);
        fourthSubtitle = rootView.findViewById(R.id.fourth_subtitle);
        firstContainer = rootView.findViewById(R.id.first_container);
        firstSubtitle = rootView.findViewById(R.id.first_subtitle);
        thirdContainer = rootView.findViewById(R.id.third_container);
        thirdSubtitle = rootView.findViewById(R.id.third_subtitle);
        footerContainer = rootView.findViewById(R.id.footer_container);
        footerSubtitle = rootView.findViewById(R.id.footer_subtitle);
        secondActionButton = rootView.findViewById(R.id.second_action_button);
        firstActionButton = rootView.findViewById(R.id.first_action_button);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentQuadeTixGenericErrorBinding inflate(LayoutInflater inflater) {
        // The root gets no parent layout parameters and stays detached until a caller adds it.
        return inflate(inflater, null, false);
    }

    public static FragmentQuadeTixGenericErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_quade_tix_generic_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The constructor is private, so inflate is the only way to create an instance.
        return new FragmentQuadeTixGenericErrorBinding(root);
    }
}
