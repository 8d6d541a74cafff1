/*
 * View binding for R.layout.profile_account_card, holding its LinearLayout root and the
 * contactImage view. inflate builds the layout and hands the root to bind, which looks the child
 * up and throws NullPointerException naming the id if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantavia.centralmgmt.R;

/**
 * The organization card of the profile page; its texts are looked up by id.
 */
public final class AccountCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactImage;

  private AccountCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView contactImage) {
    this.rootView = rootView;
    this.contactImage = contactImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new layout's root instead of parent;
    // attaching is then done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.profile_account_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountCardBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks straight out of this block to the throw, with id still holding the
    // view that was not found.
    missingId: {
      id = R.id.contactImage;
      ImageView contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded; the cast requires the layout's root to be a
      // LinearLayout.
      return new AccountCardBinding((LinearLayout) rootView, contactImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
