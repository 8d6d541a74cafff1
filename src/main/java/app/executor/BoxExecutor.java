/*
 * An Executor that also reports whether queued work is still pending.
 */
package app.executor;

import java.util.concurrent.Executor;

public interface BoxExecutor extends Executor {

    boolean hasPendingWork();
}
