/*
 * Shows a bottom sheet describing one device's Wi-Fi state. show stores the device and adds the
 * fragment only when its dialog is not already showing and the fragment is not added. The view
 * lifecycle then inflates the binding, and onViewCreated picks one of three states from the device
 * flags. Each state sets a subtitle, a title formatted with the profile's info text, and a Lottie
 * animation asset. The device has to be set before the view is created, or onViewCreated leaves
 * the inflated layout unfilled.
 */
package app.wifi.ui;

import app.binding.LottieViewBinding;

import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.device3.BoxDeviceInfo;
import app.device3.DeviceItem;

public final class WifiStatusDialog extends BottomSheetDialogFragment {
   /**
    * Set only from onCreateView until onDestroyView. getBinding must not be used outside that span.
    */
   private LottieViewBinding binding;
   private DeviceItem device;

   /**
    * Fails fast through checkNotNull if called while binding is null, that is, before onCreateView
    * or after onDestroyView.
    */
   private final LottieViewBinding getBinding() {
      LottieViewBinding current = this.binding;
      Intrinsics.checkNotNull(current);
      return current;
   }

   public final void show(FragmentManager fm, DeviceItem device) {
      Intrinsics.checkNotNullParameter(fm, "fm");
      Intrinsics.checkNotNullParameter(device, "device");
      // Stored before the early return so that onViewCreated, which runs later, reads this device.
      this.device = device;
      Dialog dialog = this.getDialog();
      // A visible dialog means the fragment is already shown, so returning here stops a second add
      // of the same fragment.
      if (dialog != null && dialog.isShowing()) {
         return;
      }

      if (!this.isAdded()) {
         this.show(fm, this.getTag());
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // DialogFragment reads its style when it builds the dialog, so setStyle has to run here in
      // onCreate and not after the view exists.
      this.setStyle(0, 2132082705);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // attachToParent is false because the fragment manager inserts the returned root into the
      // container itself.
      this.binding = LottieViewBinding.inflate(inflater, container, false);
      return this.getBinding().getRoot();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Cleared so the view tree is not held after onDestroyView.
      this.binding = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      DeviceItem device = this.device;
      if (device != null) {
         // Three states: disconnected, paused (blocked) and connected
         if (!device.isOnBoxAndManaged()) {
            this.getBinding().subtitleText.setText(this.getString(2132017984));
            TextView disconnectedTitle = this.getBinding().titleText;
            BoxDeviceInfo disconnectedProfile = device.getProfile();
            String disconnectedText;
            // A null profile or null info text becomes "" so the formatted title gets an empty
            // slot rather than the word "null".
            if (disconnectedProfile != null) {
               disconnectedText = disconnectedProfile.getDeviceInfoText();
               if (disconnectedText == null) {
                  disconnectedText = "";
               }
            } else {
               disconnectedText = "";
            }

            disconnectedTitle.setText(this.getString(2132017983, disconnectedText));
            this.getBinding().animationView.setAnimation("wifi_disconnected.json");
         } else if (device.isBlocked()) {
            this.getBinding().subtitleText.setText(this.getString(2132017986));
            TextView pausedTitle = this.getBinding().titleText;
            BoxDeviceInfo pausedProfile = device.getProfile();
            String pausedText;
            if (pausedProfile != null) {
               pausedText = pausedProfile.getDeviceInfoText();
               if (pausedText == null) {
                  pausedText = "";
               }
            } else {
               pausedText = "";
            }

            pausedTitle.setText(this.getString(2132017985, pausedText));
            this.getBinding().animationView.setAnimation("wifi_paused.json");
         } else {
            this.getBinding().subtitleText.setText(this.getString(2132017982));
            TextView connectedTitle = this.getBinding().titleText;
            int titleRes;
            // Both connected titles receive the same info text and differ only in the resource
            // chosen by the network-enabled flag.
            if (device.isNetworkEnabled()) {
               titleRes = 2132017981;
            } else {
               titleRes = 2132017980;
            }

            BoxDeviceInfo connectedProfile = device.getProfile();
            String connectedText;
            if (connectedProfile != null) {
               connectedText = connectedProfile.getDeviceInfoText();
               if (connectedText == null) {
                  connectedText = "";
               }
            } else {
               connectedText = "";
            }

            connectedTitle.setText(this.getString(titleRes, connectedText));
            LottieAnimationView animationView = this.getBinding().animationView;
            animationView.setAnimation("wifi_connected.json");
            // A repeat count of -1 loops forever; only this branch sets looping and calls
            // playAnimation itself.
            animationView.setRepeatCount(-1);
            animationView.playAnimation();
            Intrinsics.checkNotNull(animationView);
         }
      }
   }
}
