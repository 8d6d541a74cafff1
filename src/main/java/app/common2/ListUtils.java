/*
 * Replaces a list's contents in place, and parses integers with a fallback while logging each
 * failure.
 */
package app.common2;

import java.util.List;

public final class ListUtils {
	public static final <T> void replaceContents(List<T> list, List<? extends T> newList) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<this>");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newList, "newList");
		// newList must be a different object, or clearing first leaves both empty.
		list.clear();
		list.addAll(newList);
	}

	public static final int parseIntOrDefault(String text, int defaultValue) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "<this>");
		try {
			// Any text parseInt rejects, such as "", "1.5" or a value outside int range, returns
			// defaultValue.
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			Logger.logInfo("MiscUtils", "Failed to convert " + text + " to safe int. Exception:" + e.getMessage());
			return defaultValue;
		}
	}

	public static int parseIntOrDefault$default(String text, int defaultValue, int mask, Object obj) {
		// Bit 1 of mask substitutes 0 as the default value.
		if ((mask & 1) != 0) {
			defaultValue = 0;
		}
		return parseIntOrDefault(text, defaultValue);
	}
}
