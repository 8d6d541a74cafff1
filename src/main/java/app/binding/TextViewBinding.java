/*
 * Binds a layout whose root is itself a TextView, exposing that same object both as the root and
 * as textView. inflate builds R.layout.fragment_mltp_file_onaccess_opened_modified and calls bind,
 * which does no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lantavia.centralmgmt.R;

public final class TextViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  /**
   * Both arguments are the same view.
   */
  private TextViewBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflated unattached so the returned view is the TextView itself; it is added to parent only
   * when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static TextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mltp_file_onaccess_opened_modified, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextViewBinding bind(@NonNull View rootView) {
    // There are no lookups to catch a missing view. Casting null would succeed, so without this
    // check a null root would produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView textView = (TextView) rootView;

    return new TextViewBinding((TextView) rootView, textView);
  }
}
