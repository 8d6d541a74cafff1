/*
 * Logging entry points whose bodies are empty, so messages passed in are discarded. log forwards
 * to logDebug, and logNetworkError forwards to logInfo.
 */
package app.common2;

public class Logger {
	public static void logInfo(String tag, String message) {
	}

	public static void logError(String tag, String message) {
	}

	public static void logDebug(String tag, String message) {
	}

	public static void log(String tag, String message) {
		logDebug(tag, message);
	}

	public static void logNetworkError(String source) {
		logInfo("NETWORK_ERROR", "Connection Error on loading " + source);
	}

	public static void logVerbose(String tag, String message) {
	}

	public static void logWarning(String tag, String message) {
	}
}
