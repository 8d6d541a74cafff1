/*
 * Runs a box reboot from a screen: a confirmation dialog, a reboot command sent to the gateway,
 * and a 120-second countdown shown in the activity's loading overlay. onRebootClicked either asks
 * for confirmation or, while a countdown is active, shows the overlay again. Confirming sends the
 * command, and its result comes back through handleResult. A result of "ok" updates the
 * device-state label, shows the overlay and starts a CountDownTimer, whose ticks rewrite
 * secondsLeft and the overlay text. When the timer finishes, the overlay is hidden and the label
 * changes; resetCountdown cancels the countdown early and clears secondsLeft.
 */
package app.central.box;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.LoadingOverlay;
import com.lantavia.centralmgmt.main.MainActivity;

import app.analytics.AdobeAnalytics;

import app.setupbox.SetupBoxCommands;
import app.setupbox.SetupUtils;

import app.device3.DeviceItem;

import androidx.core.content.ContextCompat;

public final class BoxRebootController {
    public static final Companion Companion = new Companion();
    private static boolean rebootPending;
    private final MainActivity activity;
    private final DeviceItem box;
    private final View rootView;
    /**
     * Listener handed to each reboot command; it forwards every result, with this controller, to
     * handleResult.
     */
    private final SetupBoxCommands.CommandResultListener rebootCallback;
    // Seconds left in the reboot countdown; zero when no countdown is running.
    private long secondsLeft;
    /**
     * Created lazily by startTimer and set back to null by onFinish; resetCountdown cancels it but
     * keeps the reference, so the next startTimer reuses the same instance.
     */
    private CountDownTimer timer;
    /**
     * Tick period and total length of the countdown, 1000 ms and 120000 ms, fixed in the
     * constructor.
     */
    private final long tickMillis;
    private final long totalMillis;

    public static final class Companion {
        private Companion() {
        }

        public final void setRebootPending(boolean value) {
            BoxRebootController.rebootPending = value;
        }
    }

    public BoxRebootController(View rootView, DeviceItem box) {
        this.rootView = rootView;
        this.box = box;
        this.tickMillis = 1000L;
        this.totalMillis = 120000L;
        // The activity may be null here; every method that needs it checks for null first or runs
        // only on a path reached after such a check.
        this.activity = MainActivity.getActivity();
        this.rebootCallback = new SetupBoxCommands.CommandResultListener() {
            @Override
            public final void onCommandResult(int operation, int reqId, String resultMessage, Object data) {
                BoxRebootController.handleResult(BoxRebootController.this, operation, reqId, resultMessage, data);
            }
        };
    }

    /**
     * Chooses between three outcomes: "ok" starts the countdown UI; any data that is not an empty
     * String shows the no-local-connection message; an empty-String data shows the generic request
     * error.
     */
    private static void handleResult(BoxRebootController controller, int operation, int reqId, String resultMessage, Object data) {
        if ("ok".equals(resultMessage)) {
            ((TextView) controller.rootView.findViewById(R.id.deviceState)).setText(R.string.box_reboot_loading_title);
            controller.showRebootLoading();
            controller.startTimer();
            return;
        }
        // The condition is also true for null data, since null is not an instance of String, so a
        // null payload gets the no-local-connection message.
        if (!(data instanceof String) || ((String) data).length() != 0) {
            if (controller.activity != null) {
                controller.activity.showMessageRes(R.string.ecp_custom_message_router_no_local_connection);
                return;
            }
            return;
        }
        controller.showGenericError();
    }

    private final void showGenericError() {
        MainActivity mainActivity = this.activity;
        if (mainActivity != null) {
            mainActivity.showMessageRes(R.string.error_ecp_request);
        }
    }

    /**
     * secondsLeft decides the branch: zero means no countdown has been seeded, so the user is
     * asked to confirm a reboot; a nonzero value means one is under way, so only the loading
     * overlay is shown again.
     */
    public final void onRebootClicked() {
        if (this.activity == null) {
            return;
        }
        if (this.secondsLeft == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(R.string.factory_reset_settings_title);
            builder.setMessage(R.string.reset_internet_dialog);
            builder.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    BoxRebootController.onConfirmReboot(BoxRebootController.this, dialogInterface, i);
                }
            });
            builder.setNegativeButton(R.string.no_button_v4, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    BoxRebootController.onCancelReboot(dialogInterface, i);
                }
            });
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Records the state when the confirmation dialog opens; the dialog has not been
            // answered yet at this point.
            AdobeAnalytics.trackState("app:central:box:reset");
            // AlertDialog returns the buttons only once the dialog is shown, so this must stay
            // after show().
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this.activity, 2131099741));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this.activity, 2131099741));
            return;
        }
        // Reopens the overlay with the current remaining seconds without sending another command
        // or restarting the timer.
        showRebootLoading();
    }

    /**
     * Sends the reboot only when SetupUtils reports a connection to the box, addressing the
     * command to the gateway address; otherwise shows the request error. The dialog is dismissed
     * in both cases.
     */
    private static void onConfirmReboot(BoxRebootController controller, DialogInterface dialogInterface, int i) {
        if (SetupUtils.isConnectedToBox(controller.activity)) {
            new SetupBoxCommands(SetupUtils.getGatewayAddress(controller.activity), controller.rebootCallback, true).reboot();
        } else {
            controller.activity.showMessageRes(R.string.error_ecp_request);
        }
        dialogInterface.dismiss();
    }

    private static void onCancelReboot(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Builds the overlay text by formatting the loading-message string with secondsLeft, so the
     * first display after a successful command reads 120 seconds. The OK button only hides the
     * overlay.
     */
    private final void showRebootLoading() {
        if (this.activity == null) {
            return;
        }
        AdobeAnalytics.trackState("app:central:box:loading:reboot");
        // Seeds the count with totalMillis / 1000 = 120 when no tick has set it yet. The timer's
        // ticks overwrite it afterwards.
        if (this.secondsLeft == 0) {
            this.secondsLeft = this.totalMillis / 1000;
        }
        String messageFormat = this.activity.getString(R.string.box_reboot_loading_message);
        String okText = this.activity.getString(R.string.box_button_ok_text);
        LoadingOverlay mLoadingOverlay = this.activity.getLoadingOverlay();
        String message = String.format(messageFormat, Long.valueOf(this.secondsLeft));
        mLoadingOverlay.showMessage(message, okText, new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View view) {
                BoxRebootController.onLoadingOkClicked(BoxRebootController.this, view);
            }
        });
    }

    /**
     * The controller's activity is not null-checked here because this listener is only registered
     * by showRebootLoading after that method has checked it. The timer is not cancelled, so the
     * countdown continues after the overlay is hidden.
     */
    private static void onLoadingOkClicked(BoxRebootController controller, android.view.View view) {
        AdobeAnalytics.trackAction("BoxRebootLoadingOk", "app:central:box:loading:reboot");
        controller.activity.getLoadingOverlay().resumeOrHide(false);
    }

    /**
     * Resolves the message format once and captures it for the ticks; with no activity the format
     * is the empty string, and ticks then write empty text.
     */
    private final void startTimer() {
        String text;
        MainActivity mainActivity = this.activity;
        String messageFormat = "";
        if (mainActivity != null && (text = mainActivity.getString(R.string.box_reboot_loading_message)) != null) {
            messageFormat = text;
        }
        final String tickFormat = messageFormat;
        // The timer is built only when none exists, so repeated successful results reuse it; each
        // start() call counts the full totalMillis from the moment it is called.
        if (this.timer == null) {
            this.timer = new CountDownTimer(this.totalMillis, this.tickMillis) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction; for example, 119600 ms left becomes 119
                    // seconds, which is also the value onRebootClicked later sees.
                    BoxRebootController.this.secondsLeft = millisUntilFinished / 1000;
                    MainActivity mainActivity2 = BoxRebootController.this.activity;
                    if (mainActivity2 != null) {
                        LoadingOverlay mLoadingOverlay = mainActivity2.getLoadingOverlay();
                        if (mLoadingOverlay != null) {
                            String message = String.format(tickFormat, Long.valueOf(BoxRebootController.this.secondsLeft));
                            // Only the overlay's message text is updated on a tick; the overlay is
                            // not shown again if the user has already hidden it.
                            mLoadingOverlay.setMessage2(message);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (BoxRebootController.this.activity == null) {
                        return;
                    }
                    LoadingOverlay mLoadingOverlay = BoxRebootController.this.activity.getLoadingOverlay();
                    if (mLoadingOverlay != null) {
                        mLoadingOverlay.resumeOrHide(false);
                    }
                    // Clearing the reference makes the next startTimer build a fresh timer.
                    // secondsLeft keeps its last tick value and is not set to zero here.
                    BoxRebootController.this.timer = null;
                    TextView stateView = (TextView) BoxRebootController.this.getRootView().findViewById(R.id.deviceState);
                    DeviceItem device = BoxRebootController.this.getBox();
                    String boxName;
                    // A missing box or box name yields an empty string, so the label is still
                    // formatted.
                    if (device == null || (boxName = device.getName()) == null) {
                        boxName = "";
                    }
                    stateView.setText(BoxRebootController.this.activity.getString(R.string.box_reboot_garbled_screen, boxName));
                }
            };
        }
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Cancelling does not clear the timer field, and zeroing secondsLeft makes the next
     * onRebootClicked show the confirmation dialog again.
     */
    public final void resetCountdown() {
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.secondsLeft = 0L;
        MainActivity mainActivity = this.activity;
        if (mainActivity != null) {
            LoadingOverlay mLoadingOverlay = mainActivity.getLoadingOverlay();
            if (mLoadingOverlay != null) {
                mLoadingOverlay.resumeOrHide(false);
            }
        }
    }

    public final DeviceItem getBox() {
        return this.box;
    }

    public final View getRootView() {
        return this.rootView;
    }
}
