/*
 * Maps a dashboard layout's 29 required child views onto final typed fields, and its
 * ConstraintLayout root onto both getRoot() and footerContainer. inflate() inflates the layout
 * without attaching it, optionally adds the root to the parent, then hands the root to bind().
 * bind() looks up every child id in a fixed order, stops at the first one that is absent, and
 * throws a NullPointerException carrying that id's resource name. Only bind() calls the private
 * constructor, so an instance exists only when every lookup succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavia.centralmgmt.ui.activity.ThreatsChartView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field except footerContainer comes from a required lookup. footerContainer is the root
 * view itself, so it and getRoot() return the same object.
 */
public final class ThreatsDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final TextView alertCount;

  @NonNull
  public final TextView alertDetail;

  @NonNull
  public final TextView alertSubtitle;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final TextView alertValue;

  @NonNull
  public final FrameLayout chartContainer;

  @NonNull
  public final TextView chartTitle;

  /**
   * A ConstraintLayout Group: setting its visibility also applies that visibility to the views it
   * references.
   */
  @NonNull
  public final Group emptyStateGroup;

  @NonNull
  public final LinearLayout filterBar;

  @NonNull
  public final TextView filterLabel;

  @NonNull
  public final ConstraintLayout footerContainer;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final Group listGroup;

  @NonNull
  public final TextView scanCount;

  @NonNull
  public final TextView scanDuration;

  @NonNull
  public final TextView scanStatus;

  @NonNull
  public final TextView scanTime;

  @NonNull
  public final ImageView statsIcon;

  /**
   * A ConstraintLayout found among the root's descendants, distinct from footerContainer, which is
   * the root itself.
   */
  @NonNull
  public final ConstraintLayout statsContainer;

  @NonNull
  public final TextView statsTitle;

  @NonNull
  public final TextView statsValue;

  /**
   * Typed as ThreatsChartView, so the view under this id in the layout must be that class or a
   * subclass, or bind() fails with ClassCastException at the lookup.
   */
  @NonNull
  public final ThreatsChartView threatsChart;

  @NonNull
  public final RecyclerView threatsList;

  @NonNull
  public final TextView lastScanLabel;

  @NonNull
  public final TextView lastScanValue;

  /**
   * Typed as a plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final Group footerGroup;

  @NonNull
  public final Group secondaryGroup;

  /**
   * Arguments are positional and many share a type, so swapping two TextViews in the call at the
   * end of bind() still compiles but wires the wrong views. The argument order follows the field
   * list, not the lookup order in bind().
   */
  private ThreatsDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView alertIcon, @NonNull TextView alertCount, @NonNull TextView alertDetail,
      @NonNull TextView alertSubtitle, @NonNull TextView alertTitle, @NonNull TextView alertValue,
      @NonNull FrameLayout chartContainer, @NonNull TextView chartTitle,
      @NonNull Group emptyStateGroup, @NonNull LinearLayout filterBar,
      @NonNull TextView filterLabel, @NonNull ConstraintLayout footerContainer,
      @NonNull TextView footerText, @NonNull Group listGroup, @NonNull TextView scanCount,
      @NonNull TextView scanDuration, @NonNull TextView scanStatus, @NonNull TextView scanTime,
      @NonNull ImageView statsIcon, @NonNull ConstraintLayout statsContainer,
      @NonNull TextView statsTitle, @NonNull TextView statsValue,
      @NonNull ThreatsChartView threatsChart, @NonNull RecyclerView threatsList,
      @NonNull TextView lastScanLabel, @NonNull TextView lastScanValue, @NonNull View dividerTop,
      @NonNull View dividerBottom, @NonNull Group footerGroup,
      @NonNull Group secondaryGroup) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.alertCount = alertCount;
    this.alertDetail = alertDetail;
    this.alertSubtitle = alertSubtitle;
    this.alertTitle = alertTitle;
    this.alertValue = alertValue;
    this.chartContainer = chartContainer;
    this.chartTitle = chartTitle;
    this.emptyStateGroup = emptyStateGroup;
    this.filterBar = filterBar;
    this.filterLabel = filterLabel;
    this.footerContainer = footerContainer;
    this.footerText = footerText;
    this.listGroup = listGroup;
    this.scanCount = scanCount;
    this.scanDuration = scanDuration;
    this.scanStatus = scanStatus;
    this.scanTime = scanTime;
    this.statsIcon = statsIcon;
    this.statsContainer = statsContainer;
    this.statsTitle = statsTitle;
    this.statsValue = statsValue;
    this.threatsChart = threatsChart;
    this.threatsList = threatsList;
    this.lastScanLabel = lastScanLabel;
    this.lastScanValue = lastScanValue;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.footerGroup = footerGroup;
    this.secondaryGroup = secondaryGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreatsDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params for the root. Passing false keeps inflate() returning
    // the layout root rather than the parent, and bind() needs that root.
    View root = inflater.inflate(2131558764, parent, false);
    // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreatsDashboardBinding bind(@NonNull View rootView) {
    // Each step overwrites id before its lookup, so after a break id still holds the one that
    // returned null; the exception at the end relies on this.
    int id;
    missingId: {
      id = 2131362123;
      // The generic lookup casts its result to the declared local type, so a view of another class
      // under this id throws ClassCastException instead of breaking out.
      FrameLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = 2131362124;
      TextView chartTitle = ViewBindings.findChildViewById(rootView, id);
      if (chartTitle == null) {
        break missingId;
      }

      id = 2131362125;
      ThreatsChartView threatsChart = ViewBindings.findChildViewById(rootView, id);
      if (threatsChart == null) {
        break missingId;
      }

      id = 2131362126;
      ConstraintLayout statsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statsContainer == null) {
        break missingId;
      }

      id = 2131362127;
      ImageView statsIcon = ViewBindings.findChildViewById(rootView, id);
      if (statsIcon == null) {
        break missingId;
      }

      id = 2131362128;
      TextView statsTitle = ViewBindings.findChildViewById(rootView, id);
      if (statsTitle == null) {
        break missingId;
      }

      id = 2131362129;
      TextView statsValue = ViewBindings.findChildViewById(rootView, id);
      if (statsValue == null) {
        break missingId;
      }

      id = 2131362130;
      ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = 2131362131;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = 2131362132;
      TextView alertValue = ViewBindings.findChildViewById(rootView, id);
      if (alertValue == null) {
        break missingId;
      }

      id = 2131362133;
      TextView alertSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (alertSubtitle == null) {
        break missingId;
      }

      id = 2131362134;
      TextView alertDetail = ViewBindings.findChildViewById(rootView, id);
      if (alertDetail == null) {
        break missingId;
      }

      id = 2131362135;
      TextView alertCount = ViewBindings.findChildViewById(rootView, id);
      if (alertCount == null) {
        break missingId;
      }

      id = 2131362136;
      LinearLayout filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }

      id = 2131362137;
      TextView filterLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterLabel == null) {
        break missingId;
      }

      id = 2131362138;
      // Both groups are required; a layout variant that drops either one makes bind() throw naming
      // that group's id.
      Group emptyStateGroup = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateGroup == null) {
        break missingId;
      }

      id = 2131362139;
      Group listGroup = ViewBindings.findChildViewById(rootView, id);
      if (listGroup == null) {
        break missingId;
      }

      id = 2131362140;
      RecyclerView threatsList = ViewBindings.findChildViewById(rootView, id);
      if (threatsList == null) {
        break missingId;
      }

      id = 2131362141;
      TextView lastScanLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastScanLabel == null) {
        break missingId;
      }

      id = 2131362142;
      TextView lastScanValue = ViewBindings.findChildViewById(rootView, id);
      if (lastScanValue == null) {
        break missingId;
      }

      id = 2131362143;
      TextView scanStatus = ViewBindings.findChildViewById(rootView, id);
      if (scanStatus == null) {
        break missingId;
      }

      id = 2131362144;
      TextView scanTime = ViewBindings.findChildViewById(rootView, id);
      if (scanTime == null) {
        break missingId;
      }

      id = 2131362145;
      TextView scanCount = ViewBindings.findChildViewById(rootView, id);
      if (scanCount == null) {
        break missingId;
      }

      id = 2131362146;
      TextView scanDuration = ViewBindings.findChildViewById(rootView, id);
      if (scanDuration == null) {
        break missingId;
      }

      // The root is cast here, between lookups. A root that is not a ConstraintLayout therefore
      // throws ClassCastException at this point, after the earlier children were found and before
      // the divider and footer lookups run.
      ConstraintLayout footerContainer = (ConstraintLayout) rootView;

      id = 2131362148;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = 2131362149;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = 2131362150;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131362653;
      Group footerGroup = ViewBindings.findChildViewById(rootView, id);
      if (footerGroup == null) {
        break missingId;
      }

      id = 2131362654;
      Group secondaryGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondaryGroup == null) {
        break missingId;
      }

      // Reached only when all 29 lookups returned non-null, which keeps every @NonNull field
      // honest.
      return new ThreatsDashboardBinding((ConstraintLayout) rootView, alertIcon, alertCount,
          alertDetail, alertSubtitle, alertTitle, alertValue, chartContainer, chartTitle,
          emptyStateGroup, filterBar, filterLabel, footerContainer, footerText, listGroup,
          scanCount, scanDuration, scanStatus, scanTime, statsIcon, statsContainer, statsTitle,
          statsValue, threatsChart, threatsList, lastScanLabel, lastScanValue, dividerTop,
          dividerBottom, footerGroup, secondaryGroup);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message
    // identifies the missing view. Only the first absent id is reported, even when later ones are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
