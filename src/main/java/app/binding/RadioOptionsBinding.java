/*
 * Declares the data-binding holder for a layout with three AppCompat radio buttons, a RadioGroup,
 * a confirm button and a description text, each held in a final field set once by the protected
 * constructor. Both static inflate methods build the layout without a parent; the one-argument
 * form supplies the library's default binding component. RadioOptionsDataBindingImpl in the same
 * package is a subclass that fills these fields from its bindings array.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class RadioOptionsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton firstOption;

  @NonNull
  public final AppCompatRadioButton secondOption;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final AppCompatRadioButton thirdOption;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final TextView descriptionText;

  protected RadioOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatRadioButton firstOption, AppCompatRadioButton secondOption,
      Button confirmButton, AppCompatRadioButton thirdOption, RadioGroup optionGroup,
      TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.confirmButton = confirmButton;
    this.thirdOption = thirdOption;
    this.optionGroup = optionGroup;
    this.descriptionText = descriptionText;
  }

  @NonNull
  public static RadioOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RadioOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root is left unattached, so the
    // caller must add getRoot() to a container itself.
    return ViewDataBinding.inflateInternal(inflater, 2131558763, null, false, component);
  }
}
