/*
 * Records analytics for dismissed notifications: the receiver reads a type and a subtype from the
 * dismiss intent and sends a PushNotificationDismissed action whose value depends on them.
 */
package com.lantavia.centralmgmt.data.notifications;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.AdobeAnalytics;

public final class NotificationDismissBroadcastReceiver extends BroadcastReceiver {
   public static final int MAX_COUNT = 8;
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

   @Override
   public void onReceive(Context context, Intent intent) {
      // A null intent is ignored, so nothing is tracked.
      if (intent != null) {
         String type = intent.getStringExtra("extra.key.dismiss.notification.type");
         String subtype = intent.getStringExtra("extra.key.dismiss.notification.subtype");
         // Subscription dismissals are tracked only when the subtype is non-empty, and the subtype
         // becomes the tracked value; an empty subtype drops the event.
         if (subtype != null && subtype.length() != 0) {
            if (Intrinsics.areEqual("subscriptions", type)) {
               AdobeAnalytics.trackActionWithValue("PushNotificationDismissed", "central.notificationtype", subtype, "app:central:notifications:announcement");
            }
         }

         // This is checked independently of the subtype, so a share dismissal is always tracked
         // with the fixed value share_apps and an empty page name.
         if (Intrinsics.areEqual(type, "share")) {
            AdobeAnalytics.trackActionWithValue("PushNotificationDismissed", "central.notificationtype", "share_apps", "");
         }
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
