/*
 * Binds R.layout.scan_full_report_fragment. inflate creates the layout, and bind takes its root,
 * finds the header, count and license texts, the RecyclerView and the footer text and button, and
 * stores them in final public fields. bind can also wrap a view inflated elsewhere, as long as its
 * root is a LinearLayout.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class ScanFullReportFragmentBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView headerText;
    public final android.widget.TextView countText;
    public final android.widget.TextView licenseText;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView footerText;
    public final android.widget.Button footerButton;

    private ScanFullReportFragmentBinding(android.widget.LinearLayout rootView, android.widget.TextView headerText, android.widget.TextView countText, android.widget.TextView licenseText, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView footerText, android.widget.Button footerButton) {
        this.rootView = rootView;
        this.headerText = headerText;
        this.countText = countText;
        this.licenseText = licenseText;
        this.recyclerView = recyclerView;
        this.footerText = footerText;
        this.footerButton = footerButton;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ScanFullReportFragmentBinding inflate(LayoutInflater inflater) {
        // Creates the root detached; with no parent, its layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    public static ScanFullReportFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The false keeps root pointing at the inflated view; addView attaches it only when the
        // caller asked.
        View root = inflater.inflate(R.layout.scan_full_report_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is independent. A missing id gives a null field and the binding is still built,
     * so a caller using recyclerView depends on recycler_view being in the layout.
     */
    public static ScanFullReportFragmentBinding bind(View rootView) {
        android.widget.TextView headerText = ViewBindings.findChildViewById(rootView, R.id.header_text);
        android.widget.TextView countText = ViewBindings.findChildViewById(rootView, R.id.count_text);
        android.widget.TextView licenseText = ViewBindings.findChildViewById(rootView, R.id.license_text);
        androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        android.widget.TextView footerText = ViewBindings.findChildViewById(rootView, R.id.footer_text);
        android.widget.Button footerButton = ViewBindings.findChildViewById(rootView, R.id.footer_button);
        // rootView is cast here, so passing a view whose class is not LinearLayout throws
        // ClassCastException.
        return new ScanFullReportFragmentBinding((android.widget.LinearLayout) rootView, headerText, countText, licenseText, recyclerView, footerText, footerButton);
    }
}
