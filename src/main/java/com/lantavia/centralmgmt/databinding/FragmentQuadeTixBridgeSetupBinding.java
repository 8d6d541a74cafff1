/*
 * Binds the bridge setup screen: layers, connectors, modem, computer and status images, an info
 * row, a button and a label. The constructor resolves every field once from the inflated root, so
 * callers read fields instead of searching the tree again; both inflate overloads end there.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

/** Views of R.layout.fragment_quade_tix_bridge_setup. */
public final class FragmentQuadeTixBridgeSetupBinding implements ViewBinding {
    /**
     * Typed as a plain View, so the layout root may be any view type and no cast is made.
     */
    private final View rootView;
    public final android.view.View boxLayer;
    public final android.view.View modemLayer;
    public final android.widget.ImageView modemImage;
    public final android.widget.ImageView computerImage;
    public final android.widget.ImageView statusImage;
    public final android.view.View bridgeConnector;
    public final android.view.View boxConnector;
    public final android.widget.LinearLayout infoRow;
    public final android.widget.Button actionButton;
    public final android.widget.TextView infoLabelTwo;

    private FragmentQuadeTixBridgeSetupBinding(View rootView) {
        this.rootView = rootView;
        // View.findViewById also matches the root itself and returns null when nothing matches;
        // each assignment casts to the field's type, so a view of another type under the same ID
        // throws ClassCastException here.
        boxLayer = rootView.findViewById(R.id.box_layer);
        modemLayer = rootView.findViewById(R.id.modem_layer);
        modemImage = rootView.findViewById(R.id.modem_image);
        computerImage = rootView.findViewById(R.id.computer_image);
        statusImage = rootView.findViewById(R.id.status_image);
        bridgeConnector = rootView.findViewById(R.id.bridge_connector);
        boxConnector = rootView.findViewById(R.id.box_connector);
        infoRow = rootView.findViewById(R.id.info_row);
        actionButton = rootView.findViewById(R.id.action_button);
        infoLabelTwo = rootView.findViewById(R.id.info_label_two);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentQuadeTixBridgeSetupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentQuadeTixBridgeSetupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_quade_tix_bridge_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // All lookups happen in the constructor, so the returned binding is complete as soon as
        // inflation finishes.
        return new FragmentQuadeTixBridgeSetupBinding(root);
    }
}
