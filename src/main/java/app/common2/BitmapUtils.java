/*
 * Gets a square thumbnail from an image pick and encodes bitmaps for upload.
 * createImagePickerIntent offers gallery or camera. extractImageFromIntent then either crops a
 * camera "data" bitmap at once, or reads the content URI on a background task. That read goes
 * through decodeSampledBitmap, which uses calculateInSampleSize to shrink large images while
 * decoding, and the result is posted back to the caller's thread. compressToJpegBytes turns a
 * bitmap into JPEG bytes under a 2 MiB cap.
 */
package app.common2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.LayerDrawable;
import android.media.ThumbnailUtils;
import android.os.BaseBundle;
import android.os.Handler;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class BitmapUtils {
	private static final String TAG = "BitmapUtils";

	public interface ImageCallback {
		void onImageReady(Bitmap bitmap, Intent intent);
	}

	/**
	 * Draws the drawable at its own bounds onto a transparent size-by-size ARGB_8888 bitmap.
	 */
	public static Bitmap drawableToBitmap(LayerDrawable layerDrawable, int size) {
		Bitmap bitmapCreateBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapCreateBitmap);
		layerDrawable.draw(canvas);
		return bitmapCreateBitmap;
	}

	/**
	 * Encodes at quality 100. Null comes back both for a null bitmap and for output above 2097152
	 * bytes (2 MiB).
	 */
	public static byte[] compressToJpegBytes(Bitmap bitmap) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		if (bitmap == null) {
			return null;
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		byte[] byteArray = byteArrayOutputStream.toByteArray();
		if (byteArray.length > 2097152) {
			Logger.logInfo(TAG, "image exceeds bounds or another upload in progress, cancelling upload, size=" + byteArray.length);
			return null;
		}
		return byteArray;
	}

	/**
	 * Doubles the factor while both halved sides, divided by it, still exceed the request. For
	 * 4000x3000 asked for 500x500 the halves are 2000x1500: factor 2 gives 1000x750, and factor 4
	 * gives 500x375, where 500 is no longer above 500, so 4 is returned. Images already within the
	 * request get 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while (true) {
				if (halfHeight / inSampleSize <= reqHeight || halfWidth / inSampleSize <= reqWidth) {
					break;
				}
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * A bounds-only pass fills outWidth and outHeight, then reset rewinds the stream so the real
	 * decode can use the sample size. A zero or negative request skips that pass and decodes at
	 * full size. Closing the wrapper in finally also closes the caller's stream.
	 */
	public static Bitmap decodeSampledBitmap(InputStream inputStream, int reqWidth, int reqHeight) {
		BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 32768);
		try {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				if (reqWidth > 0 && reqHeight > 0) {
					options.inJustDecodeBounds = true;
					// The mark has no read limit, so reset holds however far the bounds pass
					// reads. An IOException still makes the method return null.
					bufferedInputStream.mark(Integer.MAX_VALUE);
					BitmapFactory.decodeStream(bufferedInputStream, null, options);
					bufferedInputStream.reset();
					options.inJustDecodeBounds = false;
					options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
				}
				return BitmapFactory.decodeStream(bufferedInputStream, null, options);
			} catch (IOException unused) {
				return null;
			}
		} finally {
			try {
				bufferedInputStream.close();
			} catch (IOException unused2) {
			}
		}
	}

	public static void extractImageFromIntent(final Intent intent, final int size, final ImageCallback imageCallback) {
		BaseBundle extras = intent.getExtras();
		final Bitmap bitmap = extras != null ? (Bitmap) extras.get("data") : null;
		// new Handler() binds to the calling thread's Looper, so this method must run on a thread
		// that has one, such as the main thread.
		final Handler handler = new Handler();
		// Only the background path holds the callback weakly, and if it is collected before
		// decoding ends the result is dropped.
		final WeakReference weakReference = imageCallback != null ? new WeakReference(imageCallback) : null;
		if (bitmap == null) {
			Logger.logInfo(TAG, "image not from camera, probably, try reading from url.");
			NetUtils.submitExternalTask(new Runnable() {
				@Override
				public void run() {
					InputStream inputStreamOpenInputStream;
					Bitmap bitmapExtractThumbnail2 = null;
					try {
						// With no data URI, or on the failures caught below, the callback still
						// runs, with a null bitmap.
						if (intent.getData() != null) {
							inputStreamOpenInputStream = MainActivity.getActivity().getContentResolver().openInputStream(intent.getData());
							Bitmap decodedBitmap = BitmapUtils.decodeSampledBitmap(inputStreamOpenInputStream, size, size);
							int thumbnailSize = size;
							// extractThumbnail center-crops the sampled image to an exact
							// size-by-size square.
							Bitmap thumbnail = ThumbnailUtils.extractThumbnail(decodedBitmap, thumbnailSize, thumbnailSize);
							if (inputStreamOpenInputStream != null) {
								inputStreamOpenInputStream.close();
							}
							bitmapExtractThumbnail2 = thumbnail;
						}
					} catch (IOException | SecurityException e) {
						e.printStackTrace();
					}
					final Bitmap bitmap2 = bitmapExtractThumbnail2;
					handler.post(new Runnable() {
						@Override
						public void run() {
							ImageCallback imageCallback2;
							WeakReference weakReference2 = weakReference;
							if (weakReference2 != null) {
								imageCallback2 = (ImageCallback) weakReference2.get();
							} else {
								imageCallback2 = null;
							}
							if (imageCallback2 != null) {
								imageCallback2.onImageReady(bitmap2, intent);
							}
						}
					});
				}
			});
			return;
		}
		// When size exceeds either side the crop shrinks to the shorter side, so a 160x120 bitmap
		// with size 200 gives 120x120. Flag 2 is OPTIONS_RECYCLE_INPUT, so the camera bitmap may
		// be recycled here.
		Bitmap bitmapExtractThumbnail2 = ThumbnailUtils.extractThumbnail(bitmap, (size > bitmap.getHeight() || size > bitmap.getWidth()) ? Math.min(bitmap.getHeight(), bitmap.getWidth()) : size, (size > bitmap.getHeight() || size > bitmap.getWidth()) ? Math.min(bitmap.getHeight(), bitmap.getWidth()) : size, 2);
		if (imageCallback != null) {
			imageCallback.onImageReady(bitmapExtractThumbnail2, intent);
		}
	}

	public static Intent createImagePickerIntent(Context context) {
		if (context == null) {
			return null;
		}
		// The chooser lists GET_CONTENT image sources and adds camera capture as an extra initial
		// entry, so both appear in one dialog.
		Intent intent = new Intent("android.intent.action.GET_CONTENT");
		intent.setType("image/*");
		Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		Intent intentCreateChooser = Intent.createChooser(intent, context.getString(R.string.choose_profile_image));
		intentCreateChooser.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{captureIntent});
		return intentCreateChooser;
	}
}
