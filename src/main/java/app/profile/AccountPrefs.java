/*
 * Reads and writes the account name, email and profile picture in PrefsStore, reached through the
 * one static companion instance. The picture is kept as a Base64 string under a single key.
 * savePicture writes it, and loadPicture decodes it into a circular drawable on an ImageView or a
 * TextView. Clearing writes empty strings rather than removing the keys.
 */
package app.profile;

import app.common2.PrefsStore;

import app.devices.list.ImageLoader;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.lantavia.centralmgmt.R;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/*
 * This class is the interface to the PrefsStore for account related settings.
 */

public final class AccountPrefs {

    /**
     * The only Companion instance; its constructor is private, so every caller goes through this
     * field or the static clear().
     */
    public static final Companion companion = new Companion();

    public static void clear()
    {
        companion.clearAccount();
    }

    public static final class Companion {

        private Companion() {
            super();
        }

        public final void savePicture(Drawable drawable)
        {
            // A null bitmap means the drawable could not be converted, and the method then returns
            // without touching the stored picture.
            Bitmap b = ImageLoader.toBitmap(drawable);
            if (b == null)
            {
                return;
            }
            String base64EncodedBitmap;

            final String base64EncodedBitmap2 = ImageLoader.encodeBitmapToBase64(b);
            base64EncodedBitmap = base64EncodedBitmap2;
            PrefsStore.getInstance().putString("prefs.account.profile.pic", base64EncodedBitmap);
        }

        public final void clearAccount()
        {
            PrefsStore prefsStore = PrefsStore.getInstance();
            // The keys are blanked with empty strings, not removed, so readers see "" afterwards;
            // loadPicture treats an empty picture string as no picture.
            prefsStore.putString("prefs.account.name", "");
            prefsStore.putString("prefs.account.email", "");
            clearProfilePic();
        }

        public final void clearProfilePic()
        {
            PrefsStore.getInstance().putString("prefs.account.profile.pic", "");
        }

        public final void loadPicture(View v)
        {
            /*
             * Method to load user profile picture and set it in interface.
             * Target view may be an ImageView, or a TextView which will have
             * the picture applied as the left drawable.
             */
            if(v != null){
                Resources resources =  v.getContext().getResources();

                String base64 = PrefsStore.getInstance().getString("prefs.account.profile.pic");

                // On an ImageView, an empty or missing picture shows the bundled placeholder
                // resource and stops; any other view falls through to decoding.
                if(TextUtils.isEmpty(base64) && v instanceof ImageView) {
                    ((ImageView) v).setImageResource(R.drawable.bd_branded_title_small);
                    return;
                }

                RoundedBitmapDrawable roundedPicture = RoundedBitmapDrawableFactory.create(resources, ImageLoader.decodeBase64Bitmap(base64));
                roundedPicture.setCircular(true);

                // Filling both axes stretches the circular image over the whole drawable bounds.
                roundedPicture.setGravity(Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL);
                if (v instanceof ImageView) {
                    ImageView iv = (ImageView) v;
                    // Clearing the color filter and padding makes the picture draw untinted and
                    // reach the edges of the view.
                    iv.setColorFilter(null);
                    iv.setImageDrawable(roundedPicture);
                    iv.setPadding(0,0,0,0);
                }
                if (v instanceof TextView) {
                    ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(roundedPicture, null, null, null);
                }
            }
        }
    }
}
