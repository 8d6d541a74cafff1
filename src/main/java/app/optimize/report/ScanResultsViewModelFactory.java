/*
 * Lets a ViewModelProvider build a ScanResultsViewModel for one device id. create ignores the
 * requested class and always returns that view model, cast unchecked to the caller's type.
 */
package app.optimize.report;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ScanResultsViewModelFactory implements ViewModelProvider.Factory {
   private final String deviceId;

   public ScanResultsViewModelFactory(String deviceId) {
      super();
      Intrinsics.checkNotNullParameter(deviceId, "deviceId");
      this.deviceId = deviceId;
   }

   @Override
   public <T extends ViewModel> T create(Class<T> modelClass) {
      Intrinsics.checkNotNullParameter(modelClass, "modelClass");
      return (T)(new ScanResultsViewModel(this.deviceId));
   }
}
