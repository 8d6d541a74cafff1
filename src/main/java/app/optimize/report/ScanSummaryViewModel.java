/*
 * Supplies a scan summary screen with text and flags derived from a device's cached optimize
 * report. The constructor resolves the report once from the device id and keeps null if the device
 * or its cache is missing. Every getter then reads that snapshot and treats a missing report or
 * section as zero or null. Sizes become text through MiscUtils.formatFileSize with the %.1f
 * pattern.
 */
package app.optimize.report;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import app.common2.MiscUtils;

import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;

import app.optimize.DeviceEntry;
import app.optimize.OptimizeReport;

public final class ScanSummaryViewModel extends AndroidViewModel {
   private final String deviceId;
   private final Application app;
   /**
    * Fixed at construction; a report stored for the device later is not seen by this instance.
    */
   private final OptimizeReport summary;

   public ScanSummaryViewModel(String deviceId, Application app) {
      super(app);
      Intrinsics.checkNotNullParameter(deviceId, "deviceId");
      Intrinsics.checkNotNullParameter(app, "app");
      this.deviceId = deviceId;
      this.app = app;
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
    * Formats the privacy data's total size; a missing report or privacy section gives the text for
    * 0.
    */
   public final String getMainSpaceText() {
      Context context = (Context)this.app;
      OptimizeReport report = this.summary;
      OptimizeReport.PrivacyData privacyData;
      long totalSize;
      if (report != null) {
         privacyData = report.getPrivacyData();
         if (privacyData != null) {
            totalSize = privacyData.getTotalSize();
         } else {
            totalSize = 0L;
         }
      } else {
         totalSize = 0L;
      }

      // mask 8: the last argument takes its default value
      return MiscUtils.formatFileSize$default(context, totalSize, "%.1f", false, 8, null);
   }

   /**
    * Returns the registry keys' total size, or 0 when the report or its registry keys are absent.
    */
   public final long getRegistryCleaned() {
      long registryCleaned;
      if (this.summary != null) {
         OptimizeReport.RegistryKeys registryKeys = this.summary.getRegistryKeys();
         if (registryKeys != null) {
            registryCleaned = registryKeys.getTotalSize();
            return registryCleaned;
         }
      }

      registryCleaned = 0L;
      return registryCleaned;
   }

   public final String getDeviceId() {
      return this.deviceId;
   }

   /**
    * Null when no report was found; otherwise the report's description as stored.
    */
   public final String getSummaryName() {
      String name;
      if (this.summary != null) {
         name = this.summary.getDescription();
      } else {
         name = null;
      }

      return name;
   }

   /**
    * Same formatting as getMainSpaceText, applied to the disk-space total.
    */
   public final String getIssuesSpaceText() {
      Context context = (Context)this.app;
      OptimizeReport report = this.summary;
      OptimizeReport.DiskSpace diskSpace;
      long totalSize;
      if (report != null) {
         diskSpace = report.getDiskSpace();
         if (diskSpace != null) {
            totalSize = diskSpace.getTotalSize();
         } else {
            totalSize = 0L;
         }
      } else {
         totalSize = 0L;
      }

      return MiscUtils.formatFileSize$default(context, totalSize, "%.1f", false, 8, null);
   }

   /**
    * True when any of disk space, registry keys or privacy data has a total above zero. They are
    * checked in that order, stopping at the first positive one. Example: disk 0 and registry 12
    * give true without reading privacy data; all three at 0, or no report, give false.
    */
   public final boolean hasFindings() {
      OptimizeReport report = this.summary;
      OptimizeReport.DiskSpace diskSpace;
      long size;
      if (report != null) {
         diskSpace = report.getDiskSpace();
         if (diskSpace != null) {
            size = diskSpace.getTotalSize();
         } else {
            size = 0L;
         }
      } else {
         size = 0L;
      }

      if (size <= 0L) {
         report = this.summary;
         if (report != null) {
            OptimizeReport.RegistryKeys registryKeys = report.getRegistryKeys();
            if (registryKeys != null) {
               size = registryKeys.getTotalSize();
            } else {
               size = 0L;
            }
         } else {
            size = 0L;
         }

         if (size <= 0L) {
            report = this.summary;
            if (report != null) {
               OptimizeReport.PrivacyData privacyData = report.getPrivacyData();
               if (privacyData != null) {
                  size = privacyData.getTotalSize();
               } else {
                  size = 0L;
               }
            } else {
               size = 0L;
            }

            if (size <= 0L) {
               return false;
            }
         }
      }

      return true;
   }
}
