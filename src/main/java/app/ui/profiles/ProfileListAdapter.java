/*
 * Feeds a RecyclerView with a fixed block of leading rows followed by the entries of an owned item
 * list. The block is a header, a scan progress row bound to the fragment's view model, and a
 * second header that counts DeviceDetails entries. While truncated is true, the block also ends in
 * a footer row. headerOffset holds the size of that block and maps later positions onto items.
 * getItemViewType picks a view type per position, onCreateViewHolder inflates the matching data
 * binding, and onBindViewHolder fills it through ItemViewHolder; setItems, showFullList and
 * collapseList change state and then redraw everything.
 */
package app.ui.profiles;

import app.binding.DialogBaseBinding;
import app.binding.ReportBinding;
import app.binding.ScanProgressBindingBase;
import app.binding.SkeletonBinding;
import app.binding.SummaryBindingBase;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.network2.DeviceDetails;
import app.network2.Header;
import app.network2.NetworkScanViewModel;
import app.network2.ScanViewModel;

import app.networkscan.ui.DevicesFragment;

public final class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.ItemViewHolder> {
  /**
   * Fragment whose view model feeds the progress row and which becomes the lifecycle owner of that
   * row's binding.
   */
  private final DevicesFragment lifecycleOwner;

  private final int profileType;

  private final int statusType;

  private final int footerType;

  private final int itemType;

  /**
   * Left at its default 0, so it differs from the four types set in the constructor and marks both
   * header rows.
   */
  private int headerType;

  /**
   * While true, position 3 is a footer and headerOffset is 4; while false, position 3 shows the
   * first item and headerOffset is 3.
   */
  private boolean truncated;

  private int headerOffset;

  /**
   * Adapter-owned list; setItems copies entries into it rather than keeping the caller's list.
   */
  private List<Object> items;

  public ProfileListAdapter(DevicesFragment lifecycleOwner) {
    super();
    this.lifecycleOwner = lifecycleOwner;
    this.profileType = 1;
    this.statusType = 2;
    this.footerType = 3;
    this.itemType = 4;
    this.truncated = true;
    this.headerOffset = 4;
    this.items = new ArrayList();
  }

  @Override
  public int getItemCount() {
    // Example: 5 items with truncated true gives 9 rows; after collapseList it gives 8.
    return this.items.size() + this.headerOffset;
  }

  @Override
  public int getItemViewType(int position) {
    return switch (position) {
      case 0 -> headerType;
      case 1 -> profileType;
      case 2 -> headerType;
      // With truncated false, position 3 maps to items[0]; it is only requested when getItemCount
      // is at least 4, i.e. items is non-empty.
      case 3 -> {
        if (truncated) {
          yield footerType;
        }
        // fall through to item check if not truncated for 3
        if (items.get(position - headerOffset) instanceof DeviceDetails) {
          yield itemType;
        }
        yield statusType;
      }
      // Positions past the fixed block map to items[position - headerOffset], e.g. position 6 with
      // offset 4 reads items[2]; DeviceDetails entries get itemType and all others statusType.
      default -> {
        if (items.get(position - headerOffset) instanceof DeviceDetails) {
          yield itemType;
        }
        yield statusType;
      }
    };
  }

  @Override
  public void onBindViewHolder(ItemViewHolder holder, int position) {
    int viewType = holder.getItemViewType();
    if (viewType == headerType) {
      // Position 0 shows a plain header from a string resource; only the second header carries a
      // count.
      String string = holder.itemView.getContext().getString(2132018804);
      Header defaultHeader = new Header(string, false, false);
      if (position != 0) {
        String string2 = holder.itemView.getContext().getString(2132018797);

        int count = 0;
        // filter items where item is DeviceDetails
        List<Object> filtered = items.stream()
            .filter(it -> it instanceof DeviceDetails)
            .collect(Collectors.toList());
        count = filtered.size();

        // The count fills the resource's format string; e.g. 3 DeviceDetails among 5 items with
        // truncated true gives that text with 3, plus a trailing ellipsis.
        String format = String.format(string2, Arrays.copyOf(new Object[]{count}, 1));

        if (truncated) {
          format = format + "…";
        }
        defaultHeader = new Header(format, true, false);
      }
      holder.bindHeader(defaultHeader);
      holder.itemView.setTag(defaultHeader);
      return;
    }

    if (viewType == profileType) {
      // The progress row binds the fragment's scan data, not an entry of items.
      app.networkscan.ui.ScanViewModel viewModel = lifecycleOwner.getViewModel();
      holder.bindProfile(viewModel.getScanData());
      holder.itemView.setTag(viewModel.getScanData());
      return;
    }

    if (viewType == statusType) {
      Object item = items.get(position - headerOffset);
      // Only ScanViewModel entries are bound to status rows; other objects leave the binding
      // unchanged but still become the view's tag.
      if (item instanceof ScanViewModel) {
        holder.bindViewModel((ScanViewModel) item);
      }
      holder.itemView.setTag(item);
      return;
    }

    // The footer carries no data and, unlike the other rows, sets no tag.
    if (viewType == footerType) {
      holder.bindFooter();
      return;
    }

    Object item = items.get(position - headerOffset);
    if (item instanceof DeviceDetails) {
      holder.bindItem((DeviceDetails) item);
    }
    holder.itemView.setTag(item);
  }

  @Override
  public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == headerType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      SummaryBindingBase binding = SummaryBindingBase.inflate(inflater, parent, false);
      return new ItemViewHolder(binding);
    }

    // With the fragment as lifecycle owner, observable data in the progress layout can refresh
    // while the fragment is active.
    if (viewType == profileType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      ViewDataBinding binding = ScanProgressBindingBase.inflate(inflater, parent, false);
      binding.setLifecycleOwner(lifecycleOwner);
      return new ItemViewHolder(binding);
    }

    if (viewType == statusType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      ViewDataBinding binding = DialogBaseBinding.inflate(inflater, parent, false);
      return new ItemViewHolder(binding);
    }

    if (viewType == footerType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      ViewDataBinding binding = SkeletonBinding.inflate(inflater, parent, false);
      return new ItemViewHolder(binding);
    }

    // Any type not matched above, which covers itemType, inflates the report layout.
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    ViewDataBinding binding = ReportBinding.inflate(inflater, parent, false);
    return new ItemViewHolder(binding);
  }

  public final void setItems(List<? extends Object> items) {
    this.items.clear();
    this.items.addAll(items);
    // Full redraw, since every item row's position and the header count may change.
    notifyDataSetChanged();
  }

  public final void showFullList() {
    this.truncated = true;
    this.headerOffset = 4;
    // Flag and offset change together so getItemCount and the position mapping stay in step; the
    // redraw also rebinds the header text, which ends in an ellipsis only while truncated.
    notifyDataSetChanged();
  }

  public final void collapseList() {
    this.truncated = false;
    this.headerOffset = 3;
    notifyDataSetChanged();
  }

  /**
   * Wraps one data binding; each bind method does nothing when the binding's class does not match,
   * and otherwise calls executePendingBindings so the row shows the new values before it is drawn.
   */
  public static final class ItemViewHolder extends RecyclerView.ViewHolder {
    private final ViewDataBinding binding;

    public ItemViewHolder(ViewDataBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public final void bindHeader(Header item) {
      ViewDataBinding binding = this.binding;
      if (binding instanceof SummaryBindingBase) {
        ((SummaryBindingBase) binding).setData(item);
        ((SummaryBindingBase) binding).executePendingBindings();
      }
    }

    public final void bindProfile(NetworkScanViewModel item) {
      ViewDataBinding binding = this.binding;
      if (binding instanceof ScanProgressBindingBase) {
        ((ScanProgressBindingBase) binding).setState(item);
        ((ScanProgressBindingBase) binding).executePendingBindings();
      }
    }

    public final void bindViewModel(ScanViewModel item) {
      ViewDataBinding binding = this.binding;
      if (binding instanceof DialogBaseBinding) {
        ((DialogBaseBinding) binding).setViewModel(item);
        ((DialogBaseBinding) binding).executePendingBindings();
      }
    }

    public final void bindFooter() {
      ViewDataBinding binding = this.binding;
      if (binding instanceof SkeletonBinding) {
        ((SkeletonBinding) binding).executePendingBindings();
      }
    }

    public final void bindItem(DeviceDetails item) {
      ViewDataBinding binding = this.binding;
      if (binding instanceof ReportBinding) {
        ((ReportBinding) binding).setModel(item);
        ((ReportBinding) binding).executePendingBindings();
      }
    }
  }
}
