/*
 * Abstract base for a data-binding layout whose only bound view is a SkeletonLoadingAnimation. The
 * static inflate methods pass the layout id to the data binding runtime, which builds the concrete
 * binding subclass, and the result is cast to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lantavia.centralmgmt.fragments.more.networkscan.ui.animations.SkeletonLoadingAnimation;

public abstract class SkeletonBinding extends ViewDataBinding {
  @NonNull
  public final SkeletonLoadingAnimation skeletonAnimation;

  /**
   * Subclasses pass in the animation view they take from their bindings array. It is stored once
   * and never replaced.
   */
  protected SkeletonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkeletonLoadingAnimation skeletonAnimation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.skeletonAnimation = skeletonAnimation;
  }

  @NonNull
  public static SkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, passing the result of DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Throws ClassCastException if the binding the runtime creates for this layout does not extend
    // this class.
    return (SkeletonBinding) ViewDataBinding.inflateInternal(inflater, 2131558625, root, attachToRoot, component);
  }
}
