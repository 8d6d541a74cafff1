package app.common2;

import java.util.List;

public final class ListUtils {
	public static final <T> void replaceContents(List<T> list, List<? extends T> list2) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<this>");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list2, "newList");
		// list2 must be a different object, or clearing first leaves both empty.
		list.clear();
		list.addAll(list2);
	}

	public static final int parseIntOrDefault(String str, int defaultValue) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<this>");
		try {
			// Input with spaces or outside the int range falls back to defaultValue.
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			Logger.logInfo("MiscUtils", "Failed to convert " + str + " to safe int. Exception:" + e.getMessage());
			return defaultValue;
		}
	}

	public static int parseIntOrDefault$default(String str, int defaultValue, int mask, Object obj) {
		// Bit 1 means no default was given, so 0 is used.
		if ((mask & 1) != 0) {
			defaultValue = 0;
		}
		return parseIntOrDefault(str, defaultValue);
	}
}
