/*
 * Shows a bottom sheet that describes one device task: its protection state, its run state and an
 * icon or animation. showTask stores the task and the fixing flag, then shows the sheet through
 * the FragmentManager given to the constructor. onCreateView inflates the binding, and
 * onViewCreated posts renderState for the stored task. renderState branches on protection status.
 * Only the ENABLED branch goes on to updateSubtitle and updateStatusText, which pick strings from
 * the task's state and id. While isFixing is true, the run state is overridden by the waiting text
 * and the id-based title. The binding is null outside the view's lifetime, so the writes check it
 * first.
 */
package app.device;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import app.binding.LottieStatusBinding;
import app.common2.ViewExtensionsKt;
import app.connect.ConnectTypes;
import app.data.threat.DeviceTask;
import app.device2.DeviceManagerV2;
import app.device3.AntitheftStatus;
import app.device3.DeviceItem;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class TaskStatusSheet extends BottomSheetDialogFragment {

    /**
     * This is the last task passed to showTask, read when the view is created.
     */
    private DeviceTask task;
    /**
     * While true, the subtitle becomes the waiting text and the title comes from getTitleRes
     * whatever the run state. The first ENABLED render clears it.
     */
    private boolean isFixing;
    private LottieStatusBinding binding;

    private FragmentManager fragmentManager;

    private LottieStatusBinding getBinding() {
        // Returns null before onCreateView and after onDestroyView; callers check for this.
        return binding;
    }

    /**
     * Maps a task id to a title string. Locate and lock share the confirm-dialog title, and every
     * other id falls back to status_updating. Example: TASK_ID_LOCK gives confirm_dialog_title.
     */
    private int getTitleRes(ConnectTypes.TaskId taskId) {
        switch (taskId) {
            case TASK_ID_WIPE -> {
                return R.string.erase_title;
            }
            case TASK_ID_ALERT -> {
                return R.string.alert_title;
            }
            case TASK_ID_LOCATE, TASK_ID_LOCK -> {
                return R.string.confirm_dialog_title;
            }
            default -> {
                return R.string.status_updating;
            }
        }
    }

    // Fills the sheet according to the task's protection status.
    private void renderState(DeviceTask task) {
        // Each listed status returns from its own branch; the trailing throw is reached only by a
        // status that matches none of them.
        switch (task.getProtectionStatus()) {
            case FREE_PROTECTION -> {
                if (getBinding() != null && getBinding().messageText != null) {
                    getBinding().messageText.setText(R.string.free_protection_text);
                }
                if (getBinding() != null && getBinding().titleText != null) {
                    getBinding().titleText.setText(R.string.free_protection_title);
                }

                if (getBinding() != null && getBinding().animationView != null) {
                    LottieAnimationView animationView = getBinding().animationView;
                    // Stops any running view animation before the static crown image replaces the
                    // content.
                    animationView.clearAnimation();
                    animationView.setImageResource(R.drawable.ic_crown);
                }
                return;
            }
            case NOT_LOCAL_PROTECTED -> {
                if (getBinding() != null && getBinding().messageText != null) {
                    getBinding().messageText.setText(R.string.new_used_ios);
                }
                if (getBinding() != null && getBinding().titleText != null) {
                    getBinding().titleText.setText(R.string.protection_not_active);
                }
                if (getBinding() != null && getBinding().animationView != null) {
                    LottieAnimationView animationView = getBinding().animationView;
                    animationView.clearAnimation();
                    animationView.setImageResource(R.drawable.ic_crown);
                }
                return;
            }
            case NO_SUBSCRIPTION -> {
                if (getBinding() != null && getBinding().messageText != null) {
                    getBinding().messageText.setText(R.string.remote_commands_require);
                }
                if (getBinding() != null && getBinding().titleText != null) {
                    getBinding().titleText.setText(R.string.remote_commands_protection_required);
                }

                if (getBinding() != null && getBinding().animationView != null) {
                    LottieAnimationView animationView = getBinding().animationView;
                    // This only sets the animation file; playAnimation is not called in this
                    // branch.
                    animationView.setAnimation("use_subscription.json");
                }
                return;
            }
            case ENABLED -> {
                // Both texts are written while isFixing still holds the caller's value. It is
                // reset only afterwards, so later renders show the real run state.
                updateSubtitle(task);
                updateStatusText(task);

                if (isFixing) {
                    isFixing = false;
                }

                if (getBinding() != null) {
                    // The start is posted, so the resource from getTaskAnimationResource(true) is
                    // set and played on a later pass of the view's queue.
                    LottieAnimationView animationView = getBinding().animationView;
                    animationView.post(() -> {
                        animationView.setAnimation(task.getTaskAnimationResource(true));
                        animationView.playAnimation();
                    });
                }
                return;
            }
            case NOT_ENABLED -> {
                // -1 marks a task with no title resource; in that case the message keeps whatever
                // text it already had.
                if (task.getTitleResource() != -1) {
                    if (getBinding() != null) {
                        String title = getString(task.getTitleResource());
                        getBinding().messageText.setText(getString(R.string.task_status_disabled, title));
                    }
                }

                if (getBinding() != null && getBinding().animationView != null) {
                    LottieAnimationView animationView = getBinding().animationView;
                    // Instead of an animation, the task's icon is shown tinted with the task's
                    // text color.
                    ViewExtensionsKt.setImageResourceSafe(animationView, task.getIconResource());
                    ViewExtensionsKt.tintImage(animationView, task.getTextColorResource());
                }
                // This is the default title when neither case below applies, for example a
                // non-mobile device running a task other than a VA scan.
                int titleResource = R.string.pull_to_refresh_message;
                DeviceItem device = DeviceManagerV2.findDeviceById(task.getDeviceId());
                // A VA scan on a device that is unknown or not on-box managed shows no data. This
                // test runs first, so it wins even for mobile devices.
                if ((device == null || !device.isOnBoxAndManaged()) &&
                        task.getTaskId() == ConnectTypes.TaskId.TASK_ID_VA_SCAN) {
                    titleResource = R.string.system_status_nodata;
                } else if (device != null && device.isMobileDevice()) {
                    // For a mobile device, the antitheft issue status picks the title. A null
                    // status, or one matching none of the four cases, keeps the pull-to-refresh
                    // default.
                    AntitheftStatus status = device.getIssueStatus();
                    if (status != null) {
                        switch (status.getStatus()) {
                            case OK -> {
                                titleResource = R.string.my_devices_elp_listing_status_unsecured_no_issue_title;
                            }
                            case ADMIN_OFF -> {
                                titleResource = R.string.my_devices_elp_listing_status_device_admin;
                            }
                            case NO_PERMISSIONS -> {
                                titleResource = R.string.my_devices_elp_listing_status_unsecured_permissions_title;
                            }
                            case PIN_NOT_SET -> {
                                titleResource = R.string.my_devices_elp_listing_status_unsecured_pin_title;
                            }
                        }
                    }
                }
                if (getBinding() != null && getBinding().titleText != null) {
                    getBinding().titleText.setText(titleResource);
                }
                return;
            }
        }
        throw new NoWhenBranchMatchedException();
    }

    private void updateStatusText(DeviceTask task) {
        int status;
        // While fixing, the run state is ignored. Example: a RUNNING lock task still shows
        // confirm_dialog_title.
        if (isFixing) {
            status = getTitleRes(task.getTaskId());
        } else {
            switch (task.getState()) {
                case IDLE -> {
                    status = getTitleRes(task.getTaskId());
                }
                case RUNNING -> {
                    // All scan-type ids share one text. Example: TASK_ID_QSCAN while RUNNING shows
                    // task_status_scanning.
                    switch (task.getTaskId()) {
                        case TASK_ID_QSCAN,
                                TASK_ID_SCAN, TASK_ID_VA_SCAN,
                                TASK_ID_VULNERABILITY_SCAN ->
                                status = R.string.task_status_scanning;
                        case TASK_ID_CLEAN -> {
                            status = R.string.task_status_cleanup;
                        }
                        case TASK_ID_UPDATE -> {
                            status = R.string.task_status_update;
                        }
                        case TASK_ID_LOCATE -> {
                            status = R.string.remote_locate_running;
                        }
                        case TASK_ID_LOCK -> {
                            status = R.string.remote_lock_running;
                        }
                        case TASK_ID_ALERT -> {
                            status = R.string.remote_alert_running;
                        }
                        // other running tasks are shown as queued
                        default -> {
                            status = R.string.task_status_queued;
                        }
                    }
                }
                case PENDING -> {
                    status = R.string.task_status_queued;
                }
                // Any other state throws, so a new state needs its own case here and in
                // updateSubtitle.
                default -> throw new NoWhenBranchMatchedException();
            }
        }

        if (getBinding() != null && getBinding().titleText != null) {
            getBinding().titleText.setText(status);
        }
    }

    private void updateSubtitle(DeviceTask task) {
        // Nothing is written when isAdded() is false or the task has no title resource (-1).
        if (!isAdded() || task.getTitleResource() == -1) {
            return;
        }
        String title = null;
        // If there is no activity, title stays null and is passed to the format as null.
        Context context = getActivity();
        if (context != null) {
            title = context.getString(task.getTitleResource());
        }

        String subtitle;
        if (isFixing) {
            // The fixing case takes the same waiting text as IDLE, even when the task is running
            // or pending.
            subtitle = getString(R.string.task_status_status_waiting, title);
        } else {
            switch (task.getState()) {
                case IDLE -> {
                    subtitle = getString(R.string.task_status_status_waiting, title);
                }
                case RUNNING -> {
                    subtitle = getString(R.string.task_status_status_running, title);
                }
                case PENDING -> {
                    subtitle = getString(R.string.task_status_status_pending, title);
                }
                default -> throw new NoWhenBranchMatchedException();
            }
        }

        Intrinsics.checkNotNull(subtitle);

        if (getBinding() != null && getBinding().messageText != null) {
            getBinding().messageText.setText(subtitle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is the normal dialog style; only the theme is replaced.
        setStyle(0, R.style.RoundedBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = LottieStatusBinding.inflate(inflater, container, false);
        return binding != null ? binding.getRoot() : null;
    }

    /**
     * Task and flag are stored before showing, so the render posted from x1 uses them. The sheet
     * is shown only when no dialog is showing and isAdded() is false. It is never shown when
     * fragmentManager is null.
     */
    public final void showTask(DeviceTask task, boolean isFixing) {
        Intrinsics.checkNotNullParameter(task, "task");
        this.task = task;
        this.isFixing = isFixing;

        Dialog dialog = getDialog();
        if (dialog == null || !dialog.isShowing()) {
            if (!this.isAdded()) {
                FragmentManager fm = fragmentManager;
                if (fm != null) {
                    this.show(fm, null);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view; renders that run after this see null and skip their writes.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Copied to a local, so the posted render uses the task present at view creation even if
        // showTask stores another first.
        DeviceTask task = this.task;
        if (task != null) {
            // Posted so renderState runs after onViewCreated returns. Nothing is rendered if no
            // task was stored.
            new Handler().post(() -> renderState(task));
        }
    }

    public TaskStatusSheet(FragmentManager fm) {
        this();
        Intrinsics.checkNotNullParameter(fm, "fm");
        // This is the manager showTask passes to show().
        fragmentManager = fm;
    }

    /**
     * Leaves task and fragmentManager unset. Fragments the framework recreates come through this
     * public no-arg constructor.
     */
    public TaskStatusSheet() {
    }
}
