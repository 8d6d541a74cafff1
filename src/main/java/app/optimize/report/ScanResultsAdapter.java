/*
 * Shows an optimize report as a RecyclerView list of header rows and detail rows. setItems
 * replaces the whole list and redraws it. getItemViewType marks each OptimizeHeaderInfo as type 1
 * and every other item as type 2. onCreateViewHolder inflates a badge layout for type 1 and a
 * detail layout for anything else, and onBindViewHolder fills a holder only when its kind matches
 * the item's class. Detail rows get their second line from formatSummary, which picks a plural or
 * file-size text from the item's id and category.
 */
package app.optimize.report;

import app.common2.ViewExtensionsKt;
import app.common2.MiscUtils;

import app.binding.ItemDetailBinding;
import app.binding.ItemBadgeBinding;

import app.optimize.OptimizeReport;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.lantavia.centralmgmt.GlobalApp;

import java.util.ArrayList;
import java.util.List;

public final class ScanResultsAdapter extends Adapter<ViewHolder> {
   public static final int DEFAULT_SPAN_COUNT = 8;
   public static final ScanResultsAdapter.Companion Companion = new ScanResultsAdapter.Companion((DefaultConstructorMarker)null);
   /**
    * Owned by the adapter: setItems copies the references in, so the caller's list can change
    * afterwards without affecting what is shown.
    */
   private final List<OptimizeReport.ItemBase> items = new ArrayList<>();

   /**
    * Checks the three summary ids first and only then the category. Example: an item with id
    * total_issues and size 7 yields the plural resource's text for quantity 7. An item of category
    * 2 or 4 with 3 files gets a quantity string chosen by the file count 3 and filled with the
    * formatted size and that count. Any other category, except 3, yields an empty string.
    */
   private final String formatSummary(OptimizeReport.ItemInfo item) {
      Context context = GlobalApp.getAppContext();
      Intrinsics.checkNotNullExpressionValue(context, "getAppContext(...)");
      if (Intrinsics.areEqual(item.getId(), "total_issues")) {
         // The long size is narrowed to int for the plural quantity, so values beyond the int
         // range wrap.
         return ViewExtensionsKt.getPluralStringFromContext(context, 2131886090, (int)item.getSize());
      } else if (Intrinsics.areEqual(item.getId(), "total_space_cleaned")) {
         // mask 12: the last two arguments take their default values
         return MiscUtils.formatFileSize$default(context, item.getSize(), null, false, 12, null);
      } else if (Intrinsics.areEqual(item.getId(), "total_registry_cleaned")) {
         return ViewExtensionsKt.getPluralStringFromContext(context, 2131886091, (int)item.getSize());
      } else if (item.getCategory() != 2 && item.getCategory() != 4) {
         if (item.getCategory() == 3) {
            return ViewExtensionsKt.getPluralStringFromContext(context, 2131886091, (int)item.getSize());
         } else {
            return "";
         }
      } else {
         String quantityString = context.getResources().getQuantityString(2131886092, (int)item.getFiles(), new Object[]{MiscUtils.formatFileSize$default(context, item.getSize(), null, false, 12, null), item.getFiles()});
         Intrinsics.checkNotNullExpressionValue(quantityString, "getQuantityString(...)");
         return quantityString;
      }
   }

   public final void setItems(List<? extends OptimizeReport.ItemBase> newItems) {
      Intrinsics.checkNotNullParameter(newItems, "newItems");
      this.items.clear();
      this.items.addAll(newItems);
      // notifyDataSetChanged redraws every row, since no per-item difference is computed.
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public int getItemViewType(int position) {
      int type;
      if (this.items.get(position) instanceof OptimizeReport.OptimizeHeaderInfo) {
         type = 1;
      } else {
         type = 2;
      }

      return type;
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      OptimizeReport.ItemBase item = this.items.get(position);
      // Each branch also checks the item's class, so a type-2 item that is not an ItemInfo leaves
      // its recycled row showing whatever it held before.
      if (holder instanceof ScanResultsAdapter.HeaderViewHolder) {
         if (item instanceof OptimizeReport.OptimizeHeaderInfo) {
            ScanResultsAdapter.HeaderViewHolder headerHolder = (ScanResultsAdapter.HeaderViewHolder)holder;
            headerHolder.getBinding().icon.setImageResource(((OptimizeReport.OptimizeHeaderInfo)item).getIconResId());
            headerHolder.getBinding().title.setText(((OptimizeReport.OptimizeHeaderInfo)item).getTitleResId());
         }
      } else if (holder instanceof ScanResultsAdapter.ItemViewHolder) {
         if (item instanceof OptimizeReport.ItemInfo) {
            ScanResultsAdapter.ItemViewHolder itemHolder = (ScanResultsAdapter.ItemViewHolder)holder;
            itemHolder.getBinding().title.setText(((OptimizeReport.ItemInfo)item).getNameResId());
            itemHolder.getBinding().detail.setText(this.formatSummary((OptimizeReport.ItemInfo)item));
         }
      }

   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      ViewHolder holder;
      // Type 1 comes only from getItemViewType for header items; any other value, including 2,
      // gets a detail row.
      if (viewType == 1) {
         holder = new ScanResultsAdapter.HeaderViewHolder(ViewExtensionsKt.inflateView(parent, 2131558621));
      } else {
         holder = new ScanResultsAdapter.ItemViewHolder(ViewExtensionsKt.inflateView(parent, 2131558620));
      }

      return holder;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }

   private static final class ItemViewHolder extends ViewHolder {
      private final ItemDetailBinding binding;

      public ItemViewHolder(View view) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "view");
         ItemDetailBinding binding = ItemDetailBinding.bind(view);
         Intrinsics.checkNotNullExpressionValue(binding, "bind(...)");
         this.binding = binding;
      }

      public final ItemDetailBinding getBinding() {
         return this.binding;
      }
   }

   private static final class HeaderViewHolder extends ViewHolder {
      private final ItemBadgeBinding binding;

      public HeaderViewHolder(View view) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "view");
         ItemBadgeBinding binding = ItemBadgeBinding.bind(view);
         Intrinsics.checkNotNullExpressionValue(binding, "bind(...)");
         this.binding = binding;
      }

      public final ItemBadgeBinding getBinding() {
         return this.binding;
      }
   }
}
