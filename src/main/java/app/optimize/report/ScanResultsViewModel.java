/*
 * Turns a device's cached optimize report into the ordered rows the results list displays. The
 * constructor looks the report up once by device id and keeps null when the device or its cache is
 * missing. buildItems starts with a fixed header and adds up to three summary rows, whose ids
 * match the branches of ScanResultsAdapter.formatSummary. It then appends the disk-space, registry
 * and privacy sections in that order. With a null report the result holds only the first header.
 */
package app.optimize.report;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;

import app.optimize.DeviceEntry;
import app.optimize.OptimizeReport;

import kotlin.collections.CollectionsKt;

public final class ScanResultsViewModel extends ViewModel {
   /**
    * Null when the device is unknown or has no cache entry; every read in buildItems then falls
    * back to zero or skips the section.
    */
   private final OptimizeReport summary;

   public ScanResultsViewModel(String deviceId) {
      super();
      Intrinsics.checkNotNullParameter(deviceId, "deviceId");
      DeviceItem device = DeviceManagerV2.findDeviceById(deviceId);
      DeviceEntry entry;
      OptimizeReport report;
      if (device != null && (entry = device.getDeviceCache()) != null) {
         report = entry.getOptimizeReport();
      } else {
         report = null;
      }

      this.summary = report;
   }

   /**
    * Returns a new list on each call, so callers can hand it straight to
    * ScanResultsAdapter.setItems. A summary row is added only when its total is above zero. For
    * example, zero cleaned issues and 4096 cleaned space give the header followed by the
    * total_space_cleaned row alone.
    */
   public final List<OptimizeReport.ItemBase> buildItems() {
      List items = new ArrayList();
      // The first row is always this header, whether or not a report exists.
      items.add(new OptimizeReport.OptimizeHeaderInfo(2131231362, 2132019257));
      OptimizeReport report = this.summary;
      long issuesCount;
      if (report != null) {
         issuesCount = report.getCleanedIssues();
      } else {
         issuesCount = 0L;
      }

      if (issuesCount > 0L) {
         items.add(new OptimizeReport.ItemInfo("total_issues", issuesCount, 0L, 2132019260, 1));
      }

      report = this.summary;
      long spaceSaved;
      if (report != null) {
         spaceSaved = report.getCleanedSpace();
      } else {
         spaceSaved = 0L;
      }

      if (spaceSaved > 0L) {
         items.add(new OptimizeReport.ItemInfo("total_space_cleaned", spaceSaved, 0L, 2132019258, 1));
      }

      report = this.summary;
      OptimizeReport.RegistryKeys registryKeys;
      long registrySize;
      if (report != null) {
         registryKeys = report.getRegistryKeys();
         if (registryKeys != null) {
            registrySize = registryKeys.getTotalSize();
            if (registrySize > 0L) {
               report = this.summary;
               if (report != null) {
                  registryKeys = report.getRegistryKeys();
                  if (registryKeys != null) {
                     registrySize = registryKeys.getTotalSize();
                  } else {
                     registrySize = 0L;
                  }
               } else {
                  registrySize = 0L;
               }

               items.add(new OptimizeReport.ItemInfo("total_registry_cleaned", registrySize, 0L, 2132019259, 1));
            }
         }
      }

      // Each section below lists only the entries with a size or a file count.
      report = this.summary;
      Iterable sourceItems;
      Collection filtered;
      if (report != null) {
         OptimizeReport.DiskSpace diskSpace = report.getDiskSpace();
         if (diskSpace != null) {
            sourceItems = diskSpace.getItems();
            if (sourceItems != null) {
               filtered = (Collection)(new ArrayList());
               Iterator iterator = sourceItems.iterator();

               while(iterator.hasNext()) {
                  Object element = iterator.next();
                  // Each element is cast to ItemInfo, so the section lists must hold only ItemInfo
                  // objects or this throws ClassCastException.
                  OptimizeReport.ItemInfo info = (OptimizeReport.ItemInfo)element;
                  // An entry with size 0 and 0 files is dropped; one with size 0 but 2 files is
                  // kept.
                  if (info.getSize() > 0L || info.getFiles() > 0L) {
                     filtered.add(element);
                  }
               }

               List mappedItems = (List)filtered;
               // The section header is added only when at least one entry passes the filter, so an
               // empty section leaves no header behind.
               if (!mappedItems.isEmpty()) {
                  items.add(new OptimizeReport.OptimizeHeaderInfo(2131231183, 2132019233));
                  items.addAll(mappedItems);
               }
            }
         }
      }

      report = this.summary;
      if (report != null) {
         registryKeys = report.getRegistryKeys();
         if (registryKeys != null) {
            sourceItems = registryKeys.getItems();
            if (sourceItems != null) {
               filtered = (Collection)(new ArrayList());
               Iterator iterator = sourceItems.iterator();

               while(iterator.hasNext()) {
                  Object element = iterator.next();
                  OptimizeReport.ItemInfo info = (OptimizeReport.ItemInfo)element;
                  if (info.getSize() > 0L || info.getFiles() > 0L) {
                     filtered.add(element);
                  }
               }

               List mappedItems = (List)filtered;
               if (!mappedItems.isEmpty()) {
                  items.add(new OptimizeReport.OptimizeHeaderInfo(2131231358, 2132019263));
                  // Only the registry section is sorted, by localized name through
                  // ItemNameComparator; the disk-space and privacy sections keep the report's
                  // order.
                  items.addAll(CollectionsKt.sortedWith(mappedItems, new ItemNameComparator<>()));
               }
            }
         }
      }

      report = this.summary;
      if (report != null) {
         OptimizeReport.PrivacyData privacyData = report.getPrivacyData();
         if (privacyData != null) {
            sourceItems = privacyData.getItems();
            if (sourceItems != null) {
               filtered = (Collection)(new ArrayList());
               Iterator iterator = sourceItems.iterator();

               while(iterator.hasNext()) {
                  Object element = iterator.next();
                  OptimizeReport.ItemInfo info = (OptimizeReport.ItemInfo)element;
                  if (info.getSize() > 0L || info.getFiles() > 0L) {
                     filtered.add(element);
                  }
               }

               List mappedItems = (List)filtered;
               if (!mappedItems.isEmpty()) {
                  items.add(new OptimizeReport.OptimizeHeaderInfo(2131231338, 2132019261));
                  items.addAll(mappedItems);
               }
            }
         }
      }

      return items;
   }
}
