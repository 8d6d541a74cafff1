/*
 * View binding for R.layout.profile_installed_section, exposing a count TextView and a
 * RecyclerView under a LinearLayout root. inflate builds the layout and hands its root to bind,
 * which looks up both children in turn and returns the binding or throws NullPointerException
 * naming the first id that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantavia.centralmgmt.R;

/**
 * Subscriptions installed on the account, on the profile page.
 */
public final class InstalledSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView installedCount;

  @NonNull
  public final RecyclerView installedList;

  private InstalledSectionBinding(@NonNull LinearLayout rootView, @NonNull TextView installedCount, @NonNull RecyclerView installedList) {
    this.rootView = rootView;
    this.installedCount = installedCount;
    this.installedList = installedList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstalledSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstalledSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off returns the section's own root for bind; the addView call then
    // relies on a non-null parent.
    View root = inflater.inflate(R.layout.profile_installed_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstalledSectionBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this labelled block, so control reaches the throw with id set
    // to the failed view.
    missingId: {
      id = R.id.installed_count;
      TextView installedCount = ViewBindings.findChildViewById(rootView, id);
      if (installedCount == null) {
        break missingId;
      }

      // Checked after installed_count, so a layout missing both views reports installed_count.
      id = R.id.installed_list;
      RecyclerView installedList = ViewBindings.findChildViewById(rootView, id);
      if (installedList == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast requires the layout's root to be a LinearLayout.
      return new InstalledSectionBinding((LinearLayout) rootView, installedCount, installedList);
    }
    // getResourceName gives the failed id in package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
