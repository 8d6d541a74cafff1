/*
 * Helpers for version comparison, map launching and file-size text, reachable statically or
 * through the INSTANCE singleton. isOlderVersion and compareVersions both compare dot-separated
 * numbers part by part, but they differ on uneven lengths and on non-numeric parts. openMap builds
 * a geo URI for any app that handles VIEW. formatFileSize scales by powers of 1024 and labels the
 * result with string resources.
 */
package app.common2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lantavia.centralmgmt.R;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class MiscUtils {
	public static final MiscUtils INSTANCE = new MiscUtils();

	/**
	 * True only when both strings have the same number of parts and the first differing part is
	 * smaller. "1.2.3" against "1.10.0" is true since 2 < 10, while "1.2" against "1.2.1" is
	 * false. A non-integer part makes parseInt throw NumberFormatException.
	 */
	public static final boolean isOlderVersion(String version, String latestVersion) {
		if (version == null || version.length() == 0 || latestVersion == null || latestVersion.length() == 0) {
			return false;
		}
		String[] parts = new kotlin.text.Regex("\\.").split(version, 0).toArray(new String[0]);
		String[] latestParts = new kotlin.text.Regex("\\.").split(latestVersion, 0).toArray(new String[0]);
		if (parts.length != latestParts.length) {
			return false;
		}
		int length = parts.length;
		for (int index = 0; index < length; index++) {
			if (Integer.valueOf(Integer.parseInt(parts[index])).intValue() < Integer.valueOf(Integer.parseInt(latestParts[index])).intValue()) {
				return true;
			}
			if (Integer.parseInt(parts[index]) > Integer.parseInt(latestParts[index])) {
				return false;
			}
		}
		return false;
	}

	public static final boolean isEnabled() {
		return true;
	}

	private MiscUtils() {
	}

	public static final void openMap(Context context, double latitude, double longitude,
			String label) {
		try {
			kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
			StringBuilder builder = new StringBuilder("geo:");
			StringBuilder coordinates = new StringBuilder();
			coordinates.append(latitude);
			coordinates.append(',');
			coordinates.append(longitude);
			builder.append(coordinates.toString());
			builder.append("?");
			// The coordinates appear both as the map centre and as the query that drops a pin,
			// which the encoded label in parentheses names, for example
			// "geo:1.5,2.5?q=1.5,2.5(Home)&z=18"; z=18 sets the zoom.
			builder.append("q=" + latitude + "," + longitude);

			if (ExtensionUtils.isNotEmpty(label)) {
				builder.append("("
						+ URLEncoder.encode(label, "utf-8") + ")");
			}

			builder.append("&z=18");
			Uri uri = Uri.parse(builder.toString());
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logger.logError("MiscUtils", "Error opening map:"
						+ e.getMessage());
			}
		} catch (Throwable thrown) {
			// URLEncoder.encode declares a checked exception, and rethrow passes it and anything
			// else on unchanged without a throws clause.
			throw rethrow(thrown);
		}
	}

	// Rethrows any throwable, checked or not, without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original throwable is thrown as is; the return
		// type only lets callers write "throw rethrow(...)".
		throw (T) thrown;
	}

	/**
	 * Returns -1, 0 or 1. A non-numeric part counts as 0, so "1.x" equals "1.0". When all shared
	 * parts match, the longer list is greater, so "1.2" is below "1.2.0" and "1.10" is above
	 * "1.9".
	 */
	public static final int compareVersions(String first, String second) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(first, "first");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(second, "second");
		List firstParts = kotlin.text.StringsKt.split(first, new String[] {"."},
				false, 0);
		List secondParts = kotlin.text.StringsKt.split(second, new String[] {"."},
				false, 0);
		int count = Math.min(firstParts.size(), secondParts.size());

		for (int index = 0; index < count; index++) {
			int firstValue = ListUtils
					.parseIntOrDefault$default((String) firstParts.get(index), 0, 1, null);
			int secondValue = ListUtils
					.parseIntOrDefault$default((String) secondParts.get(index), 0, 1, null);
			if (firstValue < secondValue) {
				return -1;
			}
			if (firstValue > secondValue) {
				return 1;
			}
		}

		if (firstParts.size() < secondParts.size()) {
			return -1;
		}

		return firstParts.size() > secondParts.size() ? 1 : 0;
	}

	public static final String formatFileSize(Context context, long bytes,
			String precisionFormat, boolean withUnit) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(precisionFormat, "precisionFormat");
		// withUnit only affects zero, which gives "0 " with no label when false; negative sizes
		// fall into the plain-byte branch.
		if (bytes == 0) {
			return "0 " + (withUnit ? context
					.getString(R.string.lbl_unit_byte_not_plural) : "");
		}
		if (bytes < 1024) {
			String unit = context.getString(R.string.lbl_unit_byte_not_plural);
			return bytes + " " + unit;
		}
		// Thresholds are 1024, 1024² and 1024³: 1536 bytes with "%.2f" gives "1.50" plus the
		// kilobyte label, using the default locale's decimal separator.
		if (bytes < 1048576) {
			kotlin.jvm.internal.StringCompanionObject stringFormatter = kotlin.jvm.internal.StringCompanionObject.INSTANCE;
			String kilobytes = String.format(Locale.getDefault(), precisionFormat,
					Arrays.copyOf(new Object[] { Float.valueOf((float) bytes / 1024) }, 1));
			kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(kilobytes, "format(...)");
			String unit = context.getString(R.string.lbl_unit_kilobyte_not_plural);
			return kilobytes + " " + unit;
		}
		if (bytes < 1073741824) {
			kotlin.jvm.internal.StringCompanionObject stringFormatter2 = kotlin.jvm.internal.StringCompanionObject.INSTANCE;
			String megabytes = String.format(Locale.getDefault(), precisionFormat,
					Arrays.copyOf(new Object[] { Float.valueOf((float) bytes / 1048576) }, 1));
			kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(megabytes, "format(...)");
			String unit = context.getString(R.string.lbl_unit_megabyte_not_plural);
			return megabytes + " " + unit;
		}
		kotlin.jvm.internal.StringCompanionObject stringFormatter3 = kotlin.jvm.internal.StringCompanionObject.INSTANCE;
		String gigabytes = String.format(Locale.getDefault(), precisionFormat,
				Arrays.copyOf(new Object[] { Float.valueOf((float) bytes / 1073741824) }, 1));
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(gigabytes, "format(...)");
		String unit = context.getString(R.string.lbl_unit_gigabyte_not_plural);
		return gigabytes + " " + unit;
	}

	public static String formatFileSize$default(Context context, long bytes,
			String precisionFormat, boolean withUnit, int mask, Object sourceType) {
		// Bit 4 of mask substitutes "%.2f" for precisionFormat, and bit 8 substitutes true for
		// withUnit.
		return formatFileSize(context, bytes, (mask & 4) != 0 ? "%.2f"
				: precisionFormat, (mask & 8) != 0 ? true : withUnit);
	}
}
