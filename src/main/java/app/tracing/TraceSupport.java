/*
 * Reports whether platform tracing is currently enabled, via android.os.Trace.
 */
package app.tracing;

final class TraceSupport {

    public static boolean isTracingEnabled() {
        return android.os.Trace.isEnabled();
    }
}
