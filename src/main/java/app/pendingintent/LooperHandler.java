/*
 * Handler subclass whose two constructors bind it to a given Looper, optionally with a callback.
 */
package app.pendingintent;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

}
