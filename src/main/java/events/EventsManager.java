/*
 * Holds a PushManager and an EventStore, both set up in the constructor, to read incoming connect
 * events from a Bundle and to send events through push registration. parseBundle is static and
 * needs no instance. sendEvent and sendEventWithCallback both always return 0 and report their
 * outcomes only through the callbacks they are given.
 */
package events;

import utils.SdkUtils;
import network.EventStore;

import com.bd.android.connect.push.PushManager;
import callbacks.PushCallback;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public class EventsManager {
  private static final String TAG = "EventsManager";
  private PushManager pushManager = null;

  private EventStore eventStore = null;

  public EventsManager(Context context) {
    // initialize push manager
    PushManager.init(context);
    pushManager = PushManager.getInstance();
    eventStore = new EventStore();
  }

  public static ConnectEvent parseBundle(Bundle extras) {
    if (extras == null) {
      return null;
    }

    // The payload comes from the app_fields extra; a missing extra yields null, which ConnectEvent
    // marks invalid.
    ConnectEvent event = new ConnectEvent(extras.getString("app_fields"));

    // The event is logged before the validity check, so rejected payloads are logged as well.
    SdkUtils.log(TAG, "EventsManager parseBundle event: " + event.toString());

    if (event.isInvalid()) {
      return null;
    }

    return event;
  }

  public int sendEvent(String appId, String eventName, JSONObject params, FailureCallback callback) {
    int ret = 0; // status code

    // A non-null source and token lead to register, which receives this same callback object as
    // this. A null source or token reports failure with null, and onRegistered reports failure
    // with the value it receives.
    pushManager.registerFcm(appId, new PushCallback() {
      @Override
      public void onToken(String source, String token) {
        if (source != null && token != null) {
          pushManager.register(source, token, eventName, "event", params, this);
        } else {
          if (callback != null) {
            callback.onFailure(null);
          }
        }
      }

      @Override
      public void onRegistered(String what) {
        if (callback != null) {
          callback.onFailure(what);
        }
      }
    }, null);

    return ret;

  }

  public int sendEventWithCallback(String appId, String targetDeviceId, JSONObject params, SuccessCallback callback) {
    // When a callback is supplied, the result from unregister is passed straight to its onSuccess.
    pushManager.unregister(appId, targetDeviceId, "event", params, result -> {
      if (callback != null) {
        callback.onSuccess(result);
      }
    });
    return 0;
  }

  public interface FailureCallback {
    void onFailure(String what);
  }

  public interface SuccessCallback {
    void onSuccess(String cookie);
  }
}
