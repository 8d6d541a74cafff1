/*
 * Binds R.layout.scan_report_card_fragment, a card with an icon and title, a title, value and
 * status text, and three value-and-label rows. inflate creates the layout and hands the root to
 * bind. bind resolves all twelve child views in one pass and stores them in final public fields
 * for callers to fill in.
 */
package com.lantavia.centralmgmt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class ScanReportCardFragmentBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.ImageView reportCardScanIcon;
    public final android.widget.TextView reportCardScanTitle;
    public final android.widget.TextView titleText;
    public final android.widget.TextView valueText;
    public final android.widget.TextView statusText;
    public final android.widget.TextView rowOneValue;
    public final android.widget.TextView rowOneLabel;
    public final android.widget.TextView rowTwoValue;
    public final android.widget.TextView rowTwoLabel;
    /**
     * The third row is the only row bound as a LinearLayout of its own; rows one and two expose
     * only their value and label texts.
     */
    public final android.widget.LinearLayout rowThree;
    public final android.widget.TextView rowThreeValue;
    public final android.widget.TextView rowThreeLabel;

    private ScanReportCardFragmentBinding(android.widget.LinearLayout rootView, android.widget.ImageView reportCardScanIcon, android.widget.TextView reportCardScanTitle, android.widget.TextView titleText, android.widget.TextView valueText, android.widget.TextView statusText, android.widget.TextView rowOneValue, android.widget.TextView rowOneLabel, android.widget.TextView rowTwoValue, android.widget.TextView rowTwoLabel, android.widget.LinearLayout rowThree, android.widget.TextView rowThreeValue, android.widget.TextView rowThreeLabel) {
        this.rootView = rootView;
        this.reportCardScanIcon = reportCardScanIcon;
        this.reportCardScanTitle = reportCardScanTitle;
        this.titleText = titleText;
        this.valueText = valueText;
        this.statusText = statusText;
        this.rowOneValue = rowOneValue;
        this.rowOneLabel = rowOneLabel;
        this.rowTwoValue = rowTwoValue;
        this.rowTwoLabel = rowTwoLabel;
        this.rowThree = rowThree;
        this.rowThreeValue = rowThreeValue;
        this.rowThreeLabel = rowThreeLabel;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ScanReportCardFragmentBinding inflate(LayoutInflater inflater) {
        // With no parent given, the root is left detached and its layout_ attributes are not
        // resolved.
        return inflate(inflater, null, false);
    }

    public static ScanReportCardFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false, so root is the inflated view itself; when attachToParent is true,
        // addView then adds it to parent.
        View root = inflater.inflate(R.layout.scan_report_card_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every id is looked up with ViewBindings.findChildViewById, which yields null when nothing
     * matches. The null goes into the binding unchecked, so a card layout without row_three, for
     * example, leaves rowThree null while the other fields still bind.
     */
    public static ScanReportCardFragmentBinding bind(View rootView) {
        android.widget.ImageView reportCardScanIcon = ViewBindings.findChildViewById(rootView, R.id.report_card_scan_icon);
        android.widget.TextView reportCardScanTitle = ViewBindings.findChildViewById(rootView, R.id.report_card_scan_title);
        android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
        android.widget.TextView valueText = ViewBindings.findChildViewById(rootView, R.id.value_text);
        android.widget.TextView statusText = ViewBindings.findChildViewById(rootView, R.id.status_text);
        android.widget.TextView rowOneValue = ViewBindings.findChildViewById(rootView, R.id.row_one_value);
        android.widget.TextView rowOneLabel = ViewBindings.findChildViewById(rootView, R.id.row_one_label);
        android.widget.TextView rowTwoValue = ViewBindings.findChildViewById(rootView, R.id.row_two_value);
        android.widget.TextView rowTwoLabel = ViewBindings.findChildViewById(rootView, R.id.row_two_label);
        android.widget.LinearLayout rowThree = ViewBindings.findChildViewById(rootView, R.id.row_three);
        android.widget.TextView rowThreeValue = ViewBindings.findChildViewById(rootView, R.id.row_three_value);
        android.widget.TextView rowThreeLabel = ViewBindings.findChildViewById(rootView, R.id.row_three_label);
        // The argument order must match the constructor's parameter order, since many neighbours
        // share the type TextView. Swapping rowOneValue and rowOneLabel would still compile and
        // would put each text in the other's field.
        return new ScanReportCardFragmentBinding((android.widget.LinearLayout) rootView, reportCardScanIcon, reportCardScanTitle, titleText, valueText, statusText, rowOneValue, rowOneLabel, rowTwoValue, rowTwoLabel, rowThree, rowThreeValue, rowThreeLabel);
    }
}
