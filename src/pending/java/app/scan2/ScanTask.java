/*
 * Callable whose call builds an IssueNotification from the stored listener and returns it as the
 * call's result.
 */
package app.scan2;

import java.util.concurrent.Callable;

public final class ScanTask implements Callable {
    private final IssueNotification.Listener listener;

    public ScanTask(IssueNotification.Listener listener) {
        this.listener = listener;
    }

    public final Object call() {
        return IssueNotification.create(this.listener);
    }
}
