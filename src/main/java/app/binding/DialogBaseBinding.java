/*
 * Base type for a data binding over the item_promo layout that exposes five views (a button, an
 * image, a frame and two text views) and takes a ScanViewModel through an abstract setter. Both
 * static inflate methods end in ViewDataBinding.inflateInternal with the item_promo layout id,
 * which builds the concrete subclass. The three-argument form passes the library's default binding
 * component to the deprecated four-argument form.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lantavia.centralmgmt.R;

import app.network2.ScanViewModel;

/**
 * Abstract base: setViewModel has no body here, and viewModel is only declared, never assigned,
 * in this class.
 */
public abstract class DialogBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView title;

  protected ScanViewModel viewModel;

  /**
   * Passes the component, root and local field count up to ViewDataBinding and keeps the five
   * child views as final references. The parameter order (button, title, icon, container, label)
   * differs from the field order, so callers must match arguments by position.
   */
  protected DialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, TextView title, ImageView icon, FrameLayout container, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.title = title;
    this.icon = icon;
    this.container = container;
    this.label = label;
  }

  public abstract void setViewModel(@Nullable ScanViewModel viewModel);

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBaseBinding>inflateInternal(inflater, R.layout.item_promo, root, attachToRoot, component);
  }

}
