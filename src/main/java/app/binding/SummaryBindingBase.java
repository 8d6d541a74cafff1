/*
 * Declares the three views of the item_header data-binding layout and a Header field that a
 * subclass fills through setData. Instances come from the inflate overloads, which route through
 * ViewDataBinding.inflateInternal with that layout and return the binding created for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.network2.Header;

import com.lantavia.centralmgmt.R;

/**
 * Data-binding holder for R.layout.item_header. The concrete subclass decides how mData drives the
 * container, divider and label.
 */
public abstract class SummaryBindingBase extends ViewDataBinding {
  @NonNull
  public final View container;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView label;

  /**
   * Starts null and carries no nullability annotation, yet setData accepts null, so readers must
   * treat it as possibly null.
   */
  protected Header mData;

  protected SummaryBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View container, View divider, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.divider = divider;
    this.label = label;
  }

  /**
   * The parameter is nullable, so implementations must handle a null Header.
   */
  public abstract void setData(@Nullable Header data);

  @NonNull
  public static SummaryBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SummaryBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates item_header, attaching to parent only when asked, and casts the binding produced
    // for that layout to this type.
    return ViewDataBinding.<SummaryBindingBase>inflateInternal(inflater, R.layout.item_header, parent, attachToParent, component);
  }
}
