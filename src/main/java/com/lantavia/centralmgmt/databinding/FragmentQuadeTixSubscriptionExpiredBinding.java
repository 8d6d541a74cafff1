/*
 * Holds an image and three buttons from the subscription-expired layout so the hosting screen can
 * wire them up without further searches. Inflation produces the root and attaches it only on
 * request. The private constructor then resolves each child by id once and stores it in a public
 * final field.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_quade_tix_subscription_expired. */
public final class FragmentQuadeTixSubscriptionExpiredBinding implements ViewBinding {
    private final View rootView;
    public final android.widget.ImageView imageTwo;
    public final android.widget.Button buttonOne;
    public final android.widget.Button buttonTwo;
    public final android.widget.Button buttonThree;

    private FragmentQuadeTixSubscriptionExpiredBinding(View rootView) {
        this.rootView = rootView;
        imageTwo = rootView.findViewById(R.id.image_two);
        buttonOne = rootView.findViewById(R.id.button_one);
        buttonTwo = rootView.findViewById(R.id.button_two);
        buttonThree = rootView.findViewById(R.id.button_three);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentQuadeTixSubscriptionExpiredBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentQuadeTixSubscriptionExpiredBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, the root is added as the last child of parent, so parent must
        // not be null in that case.
        View root = inflater.inflate(R.layout.fragment_quade_tix_subscription_expired, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentQuadeTixSubscriptionExpiredBinding(root);
    }
}
