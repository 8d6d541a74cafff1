/*
 * Holds two text views of a relative-layout root, plus a nested binding for an included
 * sub-layout. inflate builds R.layout.fragment_mdps_reactivatecancel and calls bind. bind finds
 * the two texts and the include's root view by id, hands that view to SingleViewBinding.bind and
 * stores the result. A missing view ends the search with an exception naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantavia.centralmgmt.R;

public final class RelativeIncludeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the binding object for the included sub-layout rather than its root view; reach the
   * include's views through this field.
   */
  @NonNull
  public final SingleViewBinding includedLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Private; bind passes the two texts first, then the nested binding.
   */
  private RelativeIncludeBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull SingleViewBinding includedLayout) {
    this.rootView = rootView;
    this.includedLayout = includedLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates unattached so the returned view is the layout root; it is added to parent only when
   * attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static RelativeIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mdps_reactivatecancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first records its id, so a null result breaks out with the failing id ready for
   * the error message.
   */
  @NonNull
  public static RelativeIncludeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.dwc_nvg_item_description;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.dwc_nvg_item_label;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The include is first found as a plain View, so if it is absent, the error names
      // layoutHandleMenuItem like any other missing view.
      id = R.id.layoutHandleMenuItem;
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // The nested bind is called only after the include's root was found, and the returned
      // binding, not the view, is what gets stored.
      SingleViewBinding binding_layoutHandleMenuItem = SingleViewBinding.bind(includedLayout);

      return new RelativeIncludeBinding((RelativeLayout) rootView, titleText, subtitleText,
          binding_layoutHandleMenuItem);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
