/*
 * Picks the note text by subtype. The auth-blocked and location-blocked subtypes share one
 * weak-encryption message, the bank-info subtype gets its own message, and any other subtype or a
 * missing context gives no note.
 */
package notifications;

import android.content.Context;
import android.text.SpannableString;

import com.lantavia.centralmgmt.GlobalApp;
import com.lantavia.centralmgmt.R;

import org.json.JSONObject;

/**
 * Custom box for weak encryption
 */
class WeakEncryptionBox extends Notification {

    WeakEncryptionBox(JSONObject json) {
        super(json);
    }

    public CharSequence getWeakEncryptionText() {
        CharSequence weakEncryptText = null;
        Context context = GlobalApp.getAppContext();
        // getSubtype() must not be null here, because a switch on a null String throws.
        switch (getSubtype()) {
            case "box_weak_encryption_auth_blocked":
            case "box_weak_encryption_location_blocked":
                if (null != context) {
                    weakEncryptText = context.getString(R.string.weak_encryption_text);
                }
                break;
            // Bank information gets its own message; unmatched subtypes leave the text null.
            case "box_weak_encryption_bank_info":
                if (null != context) {
                    weakEncryptText = context.getString(R.string.weak_encryption_bank_text);
                }
                break;
        }
        return weakEncryptText;
    }

    @Override
    public SpannableString getSpannableNote() {
        SpannableString creation = null;
        CharSequence cs = getWeakEncryptionText();
        if (null != cs) {
            creation = new SpannableString(cs);
        }
        return creation;
    }
}
