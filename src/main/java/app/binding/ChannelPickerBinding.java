/*
 * View binding for R.layout.channel_picker: a title, a TabLayout of tabs, a RecyclerView of
 * channels and Done and Cancel buttons under a LinearLayout root. inflate creates the layout and
 * calls bind, which finds the five children in field order and returns the binding only if all
 * exist. Otherwise it throws NullPointerException naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.lantavia.centralmgmt.R;

/**
 * Views of the Wi-Fi channel picker dialog.
 */
public final class ChannelPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final RecyclerView channelList;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final Button cancelButton;

  private ChannelPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TabLayout tabs, @NonNull RecyclerView channelList, @NonNull Button doneButton, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.title = title;
    this.tabs = tabs;
    this.channelList = channelList;
    this.doneButton = doneButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the picker's own root, which bind expects; with
    // attachToParent true the caller must supply a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.channel_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelPickerBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this labelled block to the throw below; getting past all five
    // checks means every view was found.
    missingId: {
      // Lookups run top to bottom, so when several views are missing the error reports the
      // earliest: a layout lacking both channel_picker_tabs and channel_picker_done names
      // channel_picker_tabs.
      id = R.id.channel_picker_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.channel_picker_tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.channel_picker_list;
      RecyclerView channelList = ViewBindings.findChildViewById(rootView, id);
      if (channelList == null) {
        break missingId;
      }

      id = R.id.channel_picker_done;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.channel_picker_cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ChannelPickerBinding((LinearLayout) rootView, title, tabs, channelList, doneButton, cancelButton);
    }
    // id still holds the view whose lookup failed; getResourceName gives its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
