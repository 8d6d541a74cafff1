package app.common2;

public class Logger {
	/**
	 * All log methods are empty, so nothing is output. Callers still build the message strings.
	 */
	public static void logInfo(String str, String str2) {
	}

	public static void logError(String str, String str2) {
	}

	public static void logDebug(String str, String str2) {
	}

	public static void log(String str, String str2) {
		logDebug(str, str2);
	}

	public static void logNetworkError(String str) {
		logInfo("NETWORK_ERROR", "Connection Error on loading " + str);
	}

	public static void logVerbose(String str, String str2) {
	}

	public static void logWarning(String str, String str2) {
	}
}
