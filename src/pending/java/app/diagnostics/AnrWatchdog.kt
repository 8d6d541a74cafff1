/*
 * Polls every 500 ms for processes that share this app's uid and are in error state with condition
 * 2, and reports them through c_2.a_2.a(...).g(). startWatchdog schedules anrCheckTask on a
 * single-thread scheduler. That task fetches the ActivityManager and calls reportAnrProcesses.
 * lastReportedProcess stops the same k_2.g value from being reported twice in a row.
 */
package app.diagnostics

import J4.c_2
import J4.k_2
import M4.a_2
import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import app.scan2.E_2
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object AnrWatchdog {

    private val ownUid = Process.myUid()
    private var lastReportedProcess: String = ""
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    @JvmStatic
    fun startWatchdog() {
        if (a_2.d(AnrWatchdog::class.java)) {
            return
        }
        try {
            // Starts at once and repeats every 500 ms; a run that threw would cancel all later
            // runs, which is why anrCheckTask catches every Throwable.
            scheduler.scheduleAtFixedRate(anrCheckTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (thr: Throwable) {
            a_2.b(thr, AnrWatchdog::class.java)
        }
    }

    private val anrCheckTask = Runnable {
        if (a_2.d(AnrWatchdog::class.java)) {
            return@Runnable
        }
        try {
            val am = E_2.l().getSystemService(android.content.Context.ACTIVITY_SERVICE) as ActivityManager
            @Suppress("DEPRECATION")
            reportAnrProcesses(am)
        } catch (th: Exception) {
            // exceptions are ignored; other throwables go to the crash handler below
        } catch (thr: Throwable) {
            a_2.b(thr, AnrWatchdog::class.java)
        }
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun reportAnrProcesses(activityManager: ActivityManager?) {
        if (a_2.d(AnrWatchdog::class.java)) {
            return
        }
        try {
            if (activityManager == null) {
                return
            }
            var processes = activityManager.processesInErrorState ?: return
            for (processInfo in processes) {
                if (processInfo.condition != 2 || processInfo.uid != ownUid) {
                    continue
                }
                val thread = Looper.getMainLooper().thread
                val anrProcess = k_2.g(thread)
                // Reports only when k_2.k(thread) is true and the k_2.g value differs from the
                // last one reported, so a repeat of the same value is skipped.
                if (anrProcess != lastReportedProcess && k_2.k(thread)) {
                    lastReportedProcess = anrProcess
                    c_2.a_2.a(processInfo.shortMsg, anrProcess).g()
                }
            }
        } catch (thr: Throwable) {
            a_2.b(thr, AnrWatchdog::class.java)
        }
    }
}
