/*
 * Declares the typed views of a data-binding layout (a cancel button, a container, a scanning
 * animation view, a separator and fifteen text views) so that a concrete subclass can fill them in
 * through the protected constructor. Callers obtain an instance from either inflate overload. The
 * three-argument one supplies the default component and defers to the four-argument one, which
 * hands the layout to ViewDataBinding.inflateInternal. Setting a model goes through the abstract
 * setState, leaving how the views react to the subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.network2.NetworkScanViewModel;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.fragments.more.networkscan.ui.animations.ScanningCircleAnimation;

/**
 * Data-binding holder for R.layout.item_network_information. The concrete subclass drives these views from
 * the NetworkScanViewModel kept in mState.
 */
public abstract class ScanProgressBindingBase extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ScanningCircleAnimation scanningCircleAnimation;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text10;

  @NonNull
  public final TextView text11;

  @NonNull
  public final TextView text12;

  @NonNull
  public final TextView text13;

  @NonNull
  public final TextView text14;

  @NonNull
  public final TextView text15;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView text7;

  @NonNull
  public final TextView text8;

  @NonNull
  public final TextView text9;

  /**
   * Marked nullable, so any code reading it must handle the case where no model has been given or
   * null was set.
   */
  @Nullable
  protected NetworkScanViewModel mState;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it.
   * The view arguments are stored as given and are expected to be non-null, as the field
   * annotations declare.
   */
  protected ScanProgressBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, Button cancelButton, TextView text1, TextView text2, TextView text3,
      TextView text4, View separator, TextView text5, TextView text6, TextView text7,
      TextView text8, TextView text9, TextView text10, TextView text11, TextView text12,
      TextView text13, ScanningCircleAnimation scanningCircleAnimation, TextView text14,
      TextView text15) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.cancelButton = cancelButton;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.separator = separator;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.text9 = text9;
    this.text10 = text10;
    this.text11 = text11;
    this.text12 = text12;
    this.text13 = text13;
    this.scanningCircleAnimation = scanningCircleAnimation;
    this.text14 = text14;
    this.text15 = text15;
  }

  /**
   * The parameter is nullable, so every implementation must accept null.
   */
  public abstract void setState(@Nullable NetworkScanViewModel state);

  @NonNull
  public static ScanProgressBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the component registered through DataBindingUtil.setDefaultComponent, which
    // is null if none was set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScanProgressBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil, attaching to parent only when
    // attachToParent is true, and returns the binding created for that layout, cast to this type.
    return ViewDataBinding.<ScanProgressBindingBase>inflateInternal(inflater, R.layout.item_network_information, parent, attachToParent, component);
  }
}
