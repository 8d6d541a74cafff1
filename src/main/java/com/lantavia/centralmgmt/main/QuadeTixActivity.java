/*
 * Hosts a multi-step device setup wizard in a pager whose page, header label, progress bar and
 * button icons follow index values from a shared view model. The view model's LiveData drives the
 * UI: index updates switch pages and show or hide controls, current-index values relabel and
 * animate the progress bar, and device-list load states finish the activity on completion or
 * error. Connection checks are posted through scheduleSetupCheck and probe the Wi-Fi state.
 * Depending on the result they set the box's gateway address and advance, ask for location
 * permission, or fall back to a Wi-Fi prompt or error steps. Three static flags, changed through
 * Companion, outlive a single instance, pick the starting step and reshape the controls. The
 * visible instance is exposed statically between onStart and onStop.
 */
package com.lantavia.centralmgmt.main;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.QuadeTixStep;
import app.binding.ScreenContainerBinding;
import app.binding.TwoButtonsTextBinding;
import app.quadetix.QuadeTixSharedViewModel;
import app.common2.LoadState;
import app.common2.Logger;
import app.cyvibex.ConnectToWifiFragment;
import app.cyvibex.GenericErrorFragment;
import app.network.NetworkState;
import app.setupbox.SetupPagerAdapter;
import app.setupbox.SetupStep;
import app.setupbox.SetupUtils;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.data.views.NoSwipeViewPager;
import com.google.android.material.snackbar.Snackbar;

public final class QuadeTixActivity extends AppCompatActivity {

    public static final Companion companion = new Companion();
    public static final int STEP_COUNT = 8;
    /**
     * Static session, reset and up-and-running flags are shared by every instance and read or
     * changed through Companion. The reset and up-and-running flags pick the start step in
     * onCreate and change button, label and progress behaviour in the handlers below.
     */
    private static boolean sessionFlag;
    private static boolean resetFlag;
    private static boolean upAndRunningFlag;
    /**
     * Set in onStart and cleared in onStop, so Companion.getActivity returns null whenever no
     * instance is started.
     */
    private static QuadeTixActivity currentActivity;
    private QuadeTixSharedViewModel sharedViewModel;
    private ScreenContainerBinding binding;
    /**
     * Becomes true after the first startConnectionFlow call, so every later call shows the Wi-Fi
     * error steps instead of the Wi-Fi page.
     */
    private boolean wifiPromptShown;
    /**
     * True until the pager's first setCurrentItem; while it is set, page changes jump without
     * scrolling and progress changes skip their animation.
     */
    private boolean initialNavigation = true;

    private final Observer<LoadState> stateObserver = (LoadState it) -> handleState(QuadeTixActivity.this, it);

    /** Gives the progress animator listener access to the view binding. */
    public static final ScreenContainerBinding bindingOf(QuadeTixActivity activity) {
        return activity.getBinding();
    }

    private final ScreenContainerBinding getBinding() {
        return binding;
    }

    /**
     * Idle sets the setup title and posts true to progress visibility, which shows the list
     * layout. Done clears the stored network state, stops auto-refresh and finishes; Error only
     * finishes. Any other state is ignored.
     */
    private static final void handleState(QuadeTixActivity activity, LoadState it) {
        if (it instanceof LoadState.Idle) {
            activity.getBinding().textTitle.setText(activity.getString(R.string.title_setup));
            activity.sharedViewModel.getProgressLiveData().postValue(Boolean.TRUE);
        } else if (it instanceof LoadState.Done) {
            NetworkState.clear();
            activity.sharedViewModel.disableAutoRefresh();
            activity.finish();
        } else {
            if (it instanceof LoadState.Error) {
                activity.finish();
            }
        }
    }

    /**
     * The first call only moves to the Wi-Fi page, and only while the Wi-Fi fragment reports it is
     * animating. Every later call shows error steps with three recovery options.
     */
    private final void startConnectionFlow() {
        if (this.wifiPromptShown) {
            // Error code 1001 is the same code onResume checks on the generic-error page to rerun
            // the connection check.
            this.sharedViewModel.showErrorSteps(1001, R.string.title_error, R.string.msg_error_connect_box_wifi, java.util.Arrays.asList(Integer.valueOf(R.string.option_advanced_status), Integer.valueOf(R.string.option_network_reset), Integer.valueOf(R.string.option_start_again)));
        } else if (ConnectToWifiFragment.Companion.getAnimating()) {
            // mask 2: the second argument keeps its default value
            this.sharedViewModel.setIndex(SetupStep.CONNECT_TO_WIFI.ordinal());
        }
        this.wifiPromptShown = true;
    }

    private final void showLocationPermissionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView,
            // which is why it comes first.
            window.requestFeature(1);
        }
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            // Color 0 is fully transparent, so only the inflated layout's own background is drawn.
            window2.setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setContentView(R.layout.dialog_permission);
        Window window3 = dialog.getWindow();
        if (window3 != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the dialog window.
            window3.setLayout(-1, -2);
        }
        dialog.show();
        ((AppCompatButton) dialog.findViewById(R.id.button_continue)).setOnClickListener((View v) -> requestLocationPermission(dialog, this, v));
        ((AppCompatButton) dialog.findViewById(R.id.button_decline)).setOnClickListener((View v) -> onLocationDeclined(dialog, this, v));
    }

    private static final void requestLocationPermission(Dialog dialog, QuadeTixActivity activity, View v) {
        dialog.dismiss();
        // Request code 2 is the value onRequestPermissionsResult checks; the grant or denial
        // arrives there, not here.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 2);
    }

    private static final void onLocationDeclined(Dialog dialog, QuadeTixActivity activity, View v) {
        dialog.dismiss();
        // Declining opens the exit dialog, whose close button reopens this dialog, so the user
        // moves between the two until continuing or proceeding.
        activity.showExitDialog();
    }

    /**
     * Every successful branch of checkConnectionAndProceed ends here, after the box address has
     * been set.
     */
    private final void moveToNextStep() {
        this.sharedViewModel.executeCommand(1, 0, null);
    }

    /**
     * Runs only when Wi-Fi is connected and one of three cases holds; otherwise it falls through
     * to startConnectionFlow.
     */
    private final void checkConnectionAndProceed() {
        if (SetupUtils.isWifiConnected(this)) {
            if (SetupUtils.canReadWifiSsid(this, true)) {
                // With a readable SSID, the modem-powered flag gates progress: while it is false,
                // the location permission dialog is shown and nothing advances.
                if (!this.sharedViewModel.getModemPowered()) {
                    showLocationPermissionDialog();
                    return;
                }
                // The current network's gateway address is taken as the box address before
                // advancing.
                this.sharedViewModel.getCommandManager().setBoxAddress(SetupUtils.getGatewayAddress(this), false);
                moveToNextStep();
                return;
            } else if (SetupUtils.isBoxNetwork(this)) {
                this.sharedViewModel.getCommandManager().setBoxAddress(SetupUtils.getGatewayAddress(this), false);
                moveToNextStep();
                return;
            } else if (SetupUtils.isWifiConnected(this) && SetupUtils.isSsidMissing(this)) {
                // A connected network with no SSID is treated as if the modem were on, so the flag
                // is set before advancing.
                this.sharedViewModel.setModemPowered(true);
                this.sharedViewModel.getCommandManager().setBoxAddress(SetupUtils.getGatewayAddress(this), false);
                moveToNextStep();
                return;
            }
        }
        // Reached when Wi-Fi is not connected, or when it is connected but none of the three cases
        // above matched.
        startConnectionFlow();
    }

    /**
     * Applies each index update: it sets the action button, the back icon, and the visibility of
     * the progress bar and container, then moves the pager. Reselecting the current page only
     * refreshes it.
     */
    private static final void onPageSelected(QuadeTixActivity activity, NoSwipeViewPager pager, SetupPagerAdapter adapter, int position) {
        // The action button is hidden on the welcome, support, internet-error, connection-type and
        // generic-error pages, and whenever either static flag is set.
        if (position == SetupStep.WELCOME.ordinal() || position == SetupStep.SUPPORT.ordinal() || position == SetupStep.INTERNET_ERROR.ordinal() || position == SetupStep.CHOOSE_CONNECTION_TYPE.ordinal() || position == SetupStep.GENERIC_ERROR.ordinal() || upAndRunningFlag || resetFlag) {
            activity.getBinding().buttonAction.setVisibility(View.GONE);
        } else {
            activity.getBinding().buttonAction.setVisibility(View.VISIBLE);
        }
        // The back button shows a close icon instead of an arrow on the bridge, ISP and
        // activate-subscription pages, and whenever either static flag is set.
        if (position == SetupStep.BRIDGE.ordinal() || position == SetupStep.ISP.ordinal() || position == SetupStep.ACTIVATE_SUBSCRIPTION.ordinal() || upAndRunningFlag || resetFlag) {
            activity.getBinding().buttonBack.setImageResource(R.drawable.ic_close_black);
        } else {
            activity.getBinding().buttonBack.setImageResource(R.drawable.ic_arrow_back_black_24dp);
        }
        // Subscription-expired hides both views with GONE, and the else-if guards below skip this
        // position, so neither view becomes visible again here.
        if (position == SetupStep.SUBSCRIPTION_EXPIRED.ordinal()) {
            activity.getBinding().progressOne.setVisibility(View.GONE);
            activity.getBinding().container.setVisibility(View.GONE);
        }
        if (position == SetupStep.SUPPORT.ordinal() || position == SetupStep.FINALIZE.ordinal() || position == SetupStep.UP_AND_RUNNING.ordinal() || position == SetupStep.BRIDGE.ordinal() || position == SetupStep.ISP.ordinal() || position == SetupStep.ACTIVATE_SUBSCRIPTION.ordinal() || resetFlag) {
            activity.getBinding().progressOne.setVisibility(View.INVISIBLE);
        } else if (position != SetupStep.SUBSCRIPTION_EXPIRED.ordinal()) {
            activity.getBinding().progressOne.setVisibility(View.VISIBLE);
        }
        // The container hides on finalize always, and on up-and-running only when up-and-running
        // mode is off.
        if (position == SetupStep.FINALIZE.ordinal() || (position == SetupStep.UP_AND_RUNNING.ordinal() && !upAndRunningFlag)) {
            activity.getBinding().container.setVisibility(View.INVISIBLE);
        } else if (position != SetupStep.SUBSCRIPTION_EXPIRED.ordinal()) {
            activity.getBinding().container.setVisibility(View.VISIBLE);
        }
        // Reselecting the page already shown (other than welcome) only refreshes the adapter, and
        // returns before initialNavigation is cleared.
        if (position != SetupStep.WELCOME.ordinal() && position == pager.getCurrentItem()) {
            adapter.notifyDataSetChanged();
            return;
        } else {
            // The move scrolls smoothly only when the target is neither activate-subscription nor
            // support, the pager is not on support, no flag is set and this is not the first
            // navigation. Any other move jumps directly.
            pager.setCurrentItem(position, position != SetupStep.ACTIVATE_SUBSCRIPTION.ordinal() && position != SetupStep.SUPPORT.ordinal() && SetupStep.SUPPORT.ordinal() != pager.getCurrentItem() && !upAndRunningFlag && !resetFlag && !activity.initialNavigation);
        }
        activity.initialNavigation = false;
    }

    /**
     * Handles the back button and system back. Special pages step back or finish; every other page
     * asks for confirmation before leaving.
     */
    private static final void onPrimaryButtonClick(QuadeTixActivity activity, View view) {
        int resetStep = SetupStep.RESET_TO_FACTORY.ordinal();
        Integer value = activity.sharedViewModel.getIndexUpdates().getValue();
        // On the reset page, reset mode clears its flag and finishes outright; otherwise
        // finishIfIdle decides whether to finish.
        if (value != null && value.intValue() == resetStep) {
            if (resetFlag) {
                resetFlag = false;
                activity.finish();
                return;
            }
            activity.finishIfIdle();
            return;
        }
        int supportStep = SetupStep.SUPPORT.ordinal();
        if (value != null && value.intValue() == supportStep) {
            // On the support, bridge, ISP and activate-subscription pages, back removes the last
            // step from the view model instead of leaving.
            activity.sharedViewModel.removeLastStep();
            return;
        }
        int bridgeStep = SetupStep.BRIDGE.ordinal();
        if (value != null && value.intValue() == bridgeStep) {
            activity.sharedViewModel.removeLastStep();
            return;
        }
        int ispStep = SetupStep.ISP.ordinal();
        if (value != null && value.intValue() == ispStep) {
            activity.sharedViewModel.removeLastStep();
            return;
        }
        int activateSubStep = SetupStep.ACTIVATE_SUBSCRIPTION.ordinal();
        if (value != null && value.intValue() == activateSubStep) {
            activity.sharedViewModel.removeLastStep();
            return;
        }
        int upAndRunningStep = SetupStep.UP_AND_RUNNING.ordinal();
        Integer value2 = activity.sharedViewModel.getIndexUpdates().getValue();
        // On the up-and-running page, back clears the flag and finishes only in up-and-running
        // mode; otherwise the click does nothing.
        if (value2 != null && upAndRunningStep == value2.intValue()) {
            if (upAndRunningFlag) {
                upAndRunningFlag = false;
                activity.finish();
                return;
            }
            return;
        }
        // Any other page, including a null index, logs a confirm-exit event for the current step
        // and shows the exit confirmation.
        QuadeTixStep quadeTixStep = QuadeTixStep.FinishStep.getConfirmExit();
        SetupStep.StepLookup stepLookup = SetupStep.LOOKUP;
        quadeTixStep.track(stepLookup.fromOrdinal(activity.sharedViewModel.getCurrentIndexValue()));
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(1);
        }
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            window2.setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setContentView(R.layout.dialog_confirm_exit);
        Window window3 = dialog.getWindow();
        if (window3 != null) {
            window3.setLayout(-1, -2);
        }
        // Buttons are wired after show. Close only dismisses; exit logs an exit event and then
        // goes through finishIfIdle.
        dialog.show();
        ((Button) dialog.findViewById(R.id.button_close)).setOnClickListener((View v) -> dismissDialog(dialog, v));
        ((Button) dialog.findViewById(R.id.button_exit)).setOnClickListener((View v) -> onExitDialogConfirmed(dialog, activity, v));
    }

    private static final void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private static final void onExitDialogConfirmed(Dialog dialog, QuadeTixActivity activity, View v) {
        dialog.dismiss();
        QuadeTixStep quadeTixStep = QuadeTixStep.NextStep.getExitFromSetup();
        SetupStep.StepLookup stepLookup = SetupStep.LOOKUP;
        quadeTixStep.track(stepLookup.fromOrdinal(activity.sharedViewModel.getCurrentIndexValue()));
        activity.finishIfIdle();
    }

    /**
     * Logs a contact-support event for the current step, opens the support page and sets the view
     * model's multi-step state.
     */
    private static final void onSupportClicked(QuadeTixActivity activity, View view) {
        QuadeTixStep quadeTixStep = QuadeTixStep.NextStep.getContactSupport();
        SetupStep.StepLookup stepLookup = SetupStep.LOOKUP;
        quadeTixStep.track(stepLookup.fromOrdinal(activity.sharedViewModel.getCurrentIndexValue()));
        activity.sharedViewModel.setIndex(SetupStep.SUPPORT.ordinal());
        activity.sharedViewModel.setMultiStep(true);
    }

    /**
     * Observes box-connected: true schedules an immediate connection check. False, which
     * scheduleSetupCheck itself sets, does nothing, so a check does not trigger itself again.
     */
    private static final void onRestartRequested(QuadeTixActivity activity, boolean it) {
        if (it) {
            activity.scheduleSetupCheck(0L);
        }
    }

    /**
     * True shows the list layout; false removes it from the layout with GONE.
     */
    private static final void onProgressVisibilityChanged(QuadeTixActivity activity, boolean it) {
        int visibility;
        View listLayout = activity.getBinding().listLayout;
        if (it) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        listLayout.setVisibility(visibility);
    }

    /**
     * The finished LiveData opens the non-cancelable result dialog when it turns true.
     */
    private static final void onConfirmDialogRequested(QuadeTixActivity activity, boolean it) {
        if (it) {
            activity.showConfirmDialog();
        }
    }

    /**
     * The value is treated as a one-based step number, so each special page is matched by its
     * ordinal plus one.
     */
    private static final void updateProgress(QuadeTixActivity activity, int it) {
        String setup;
        TextView textView = activity.getBinding().labelTitle;
        if (it == SetupStep.ISP.ordinal() + 1 || it == SetupStep.BRIDGE.ordinal() + 1 || it == SetupStep.ACTIVATE_SUBSCRIPTION.ordinal() + 1 || it == SetupStep.SUPPORT.ordinal() + 1 || it == SetupStep.UP_AND_RUNNING.ordinal() + 1) {
            // A single space blanks the label on pages that are not numbered steps.
            setup = " ";
        } else {
            if (resetFlag) {
                setup = activity.getString(R.string.title_settings_reset);
            } else {
                setup = activity.getString(R.string.format_panel_step, new Object[]{Integer.valueOf(it)});
            }
        }
        textView.setText(setup);
        // The animation is skipped for activate-subscription and support, in either flag mode and
        // during initial navigation, which leaves the bar where it is.
        if (it != SetupStep.ACTIVATE_SUBSCRIPTION.ordinal() + 1 && it != SetupStep.SUPPORT.ordinal() + 1 && !upAndRunningFlag && !resetFlag && !activity.initialNavigation) {
            // Each step is worth 1000 progress units: step 3 animates from the current value to
            // 3000 over 150 ms, and ProgressAnimatorListener then tags the bar with the final
            // value.
            ObjectAnimator progressAnim = ObjectAnimator.ofInt(activity.getBinding().progressOne, "progress", new int[]{activity.getBinding().progressOne.getProgress(), it * 1000});
            progressAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnim.setDuration(150L);
            progressAnim.addListener(new ProgressAnimatorListener(activity));
            progressAnim.start();
        }
    }

    private final void showConfirmDialog() {
        final Dialog dialog = new Dialog(this);
        // The dialog is not cancelable, so the user must press one of its two buttons to close it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(1);
        }
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            window2.setBackgroundDrawable(new ColorDrawable(0));
        }
        TwoButtonsTextBinding popupBinding = TwoButtonsTextBinding.inflate(getLayoutInflater());
        dialog.setContentView(popupBinding.getRoot());
        // The message is the error text when the last result is null, the success text when it is
        // true, and the abort text when it is false.
        int messageResource = R.string.msg_setup_skip_error;
        Boolean lastResult = this.sharedViewModel.getLastResult();
        if (lastResult != null) {
            if (Boolean.TRUE.equals(lastResult)) {
                messageResource = R.string.msg_setup_skip_success;
            } else {
                messageResource = R.string.msg_setup_skip_abort;
            }
        }
        popupBinding.titleText.setText(messageResource);
        Window window3 = dialog.getWindow();
        if (window3 != null) {
            window3.setLayout(-1, -2);
        }
        // The negative button asks the view model to check the box status; the positive button
        // starts the factory-reset path.
        dialog.show();
        ((AppCompatButton) dialog.findViewById(R.id.negative_button)).setOnClickListener((View v) -> onConfirmSetupSkip(dialog, this, v));
        ((AppCompatButton) dialog.findViewById(R.id.positive_button)).setOnClickListener((View v) -> onResetConfirmed(dialog, this, v));
    }

    private static final void onConfirmSetupSkip(Dialog dialog, QuadeTixActivity activity, View v) {
        dialog.dismiss();
        activity.sharedViewModel.checkBoxStatus();
    }

    /**
     * Parses a device id from the stored status message, logs the how-to-reset event for the
     * current step, then shows the reset page.
     */
    private static final void onResetConfirmed(Dialog dialog, QuadeTixActivity activity, View v) {
        dialog.dismiss();
        activity.sharedViewModel.setDeviceId(SetupUtils.parseDeviceId(activity.sharedViewModel.getStatusMessage()));
        QuadeTixStep quadeTixStep = QuadeTixStep.NextStep.getErrorHowToResetToFactory();
        SetupStep.StepLookup stepLookup = SetupStep.LOOKUP;
        quadeTixStep.track(stepLookup.fromOrdinal(activity.sharedViewModel.getCurrentIndexValue()));
        activity.sharedViewModel.setIndex(SetupStep.RESET_TO_FACTORY.ordinal());
    }

    /**
     * Shown when location permission is declined or denied. Proceed continues without it; close
     * goes back to the permission dialog.
     */
    private final void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(1);
        }
        Window window2 = dialog.getWindow();
        if (window2 != null) {
            window2.setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setContentView(R.layout.dialog_permission_exit);
        Window window3 = dialog.getWindow();
        if (window3 != null) {
            window3.setLayout(-1, -2);
        }
        dialog.show();
        ((AppCompatButton) dialog.findViewById(R.id.button_proceed)).setOnClickListener((View v) -> onExitConfirmed(this, dialog, v));
        ((AppCompatImageButton) dialog.findViewById(R.id.button_close)).setOnClickListener((View v) -> onExitCancelled(dialog, this, v));
    }

    private static final void onExitConfirmed(QuadeTixActivity activity, Dialog dialog, View v) {
        // The modem is marked as powered first, so a later checkConnectionAndProceed with a
        // readable SSID skips the permission dialog.
        activity.sharedViewModel.setModemPowered(true);
        dialog.dismiss();
        // With a pending reset, device status handling runs instead of the connection check.
        if (activity.sharedViewModel.getNeedsReset()) {
            activity.sharedViewModel.handleDeviceStatus();
            return;
        }
        activity.scheduleSetupCheck(0L);
    }

    private static final void onExitCancelled(Dialog dialog, QuadeTixActivity activity, View v) {
        dialog.dismiss();
        activity.showLocationPermissionDialog();
    }

    /**
     * Sets box-connected to false synchronously with setValue, which needs the main thread. It
     * then posts the connection check on the current thread's looper; callers here pass 0, so the
     * check runs on a later loop pass rather than inline.
     */
    private final void scheduleSetupCheck(long delayMillis) {
        this.sharedViewModel.getBoxConnectedLiveData().setValue(Boolean.FALSE);
        new Handler().postDelayed(() -> runSetupCheck(this), delayMillis);
    }

    private static final void runSetupCheck(QuadeTixActivity activity) {
        activity.checkConnectionAndProceed();
    }

    /**
     * The return value of removeBox decides: false finishes now, and true leaves the activity
     * open.
     */
    private final void finishIfIdle() {
        if (!this.sharedViewModel.removeBox()) {
            finish();
        }
    }

    public final void showMessage(String message) {
        showSnackbar(message, true);
    }

    /**
     * Null or empty text is only logged. longMessage selects Snackbar.LENGTH_LONG (0), otherwise
     * LENGTH_SHORT (-1); anchoring to the action button places the bar above that button.
     */
    public final void showSnackbar(String message, boolean longMessage) {
        if (message == null || message.length() == 0) {
            Logger.logInfo("QuadeTixActivity", "cannot show empty message, check the code.");
            return;
        }
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, longMessage ? 0 : -1);
        snackbar.setAnchorView(R.id.button_action);
        snackbar.show();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        // System back is routed through the back button, so both follow the rules of
        // onPrimaryButtonClick.
        getBinding().buttonBack.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance starts with the session flag off; the reset and up-and-running flags
        // keep their values.
        sessionFlag = false;

        this.sharedViewModel = new ViewModelProvider(this).get(QuadeTixSharedViewModel.class);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The extras carry a command id, which is 0 when absent, and a response string. A
                // nonzero id sets needsReset below.
                this.sharedViewModel.setCurrentCommand(bundle.getInt("arg.setup.command.id", 0));
                this.sharedViewModel.setStatusMessage(bundle.getString("arg.setup.response.data"));
            }
        }

        // LiveData dispatches only once the activity is started, so these handlers, which read the
        // binding, run after the binding is inflated below.
        this.sharedViewModel.getBoxConnectedLiveData().observe(this, (Boolean it) -> onRestartRequested(QuadeTixActivity.this, it));

        this.sharedViewModel.setNeedsReset(this.sharedViewModel.getCurrentCommand() != 0);

        this.sharedViewModel.getProgressLiveData().observe(this, (Boolean it) -> onProgressVisibilityChanged(QuadeTixActivity.this, it));

        this.sharedViewModel.getFinishedLiveData().observe(this, (Boolean it) -> onConfirmDialogRequested(QuadeTixActivity.this, it));

        this.sharedViewModel.getCurrentIndex().observe(this, (Integer it) -> updateProgress(QuadeTixActivity.this, it));

        this.binding = ScreenContainerBinding.inflate(getLayoutInflater());
        setContentView(getBinding().getRoot());

        FragmentManager fragmentManager = getSupportFragmentManager();

        SetupPagerAdapter setupPagerAdapter = new SetupPagerAdapter(fragmentManager);
        View findViewById = findViewById(R.id.pager);
        final NoSwipeViewPager pager = (NoSwipeViewPager) findViewById;

        // Index updates move the pager. Delivery waits for the started state, by which time the
        // adapter below has been set.
        this.sharedViewModel.getIndexUpdates().observe(this, (Integer it) -> onPageSelected(QuadeTixActivity.this, pager, setupPagerAdapter, it));

        pager.setAdapter(setupPagerAdapter);
        getBinding().buttonBack.setOnClickListener((View it) -> onPrimaryButtonClick(this, it));
        getBinding().buttonAction.setOnClickListener((View it) -> onSupportClicked(this, it));

        // Start step: welcome when there is no pending reset and no flag; the reset page in reset
        // mode; the up-and-running page in that mode. Otherwise a pending reset goes straight to
        // device status handling.
        if (!this.sharedViewModel.getNeedsReset() && !resetFlag && !upAndRunningFlag) {
            this.sharedViewModel.setIndex(SetupStep.WELCOME.ordinal());
        } else if (resetFlag) {
            this.sharedViewModel.setIndex(SetupStep.RESET_TO_FACTORY.ordinal());
        } else if (upAndRunningFlag) {
            this.sharedViewModel.setIndex(SetupStep.UP_AND_RUNNING.ordinal());
        } else {
            this.sharedViewModel.handleDeviceStatus();
        }

        // Device-list load states drive handleState, which can finish the activity.
        this.sharedViewModel.getDeviceList().observe(this, this.stateObserver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean noResults;

        // Only request code 2 from the location dialog is handled; an empty result array counts as
        // a denial.
        if (requestCode == 2) {
            if (grantResults.length == 0) {
                noResults = true;
            } else {
                noResults = false;
            }
            // 0 is PERMISSION_GRANTED, so a denial leads to the exit dialog. A grant with no
            // pending reset does nothing more here.
            if (noResults || grantResults[0] != 0) {
                showExitDialog();
                return;
            }
            if (this.sharedViewModel.getNeedsReset()) {
                this.sharedViewModel.handleDeviceStatus();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tints the indeterminate spinner by multiplying it with blue_13 on every resume.
        getBinding().progressTwo.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.blue_13), PorterDuff.Mode.MULTIPLY);

        Integer value = this.sharedViewModel.getIndexUpdates().getValue();
        int connectToWifiStep = SetupStep.CONNECT_TO_WIFI.ordinal();
        // The check reruns only on the Wi-Fi page, or on the generic-error page while it shows
        // error 1001; any other page returns here.
        if (value == null || value.intValue() != connectToWifiStep) {
            Integer value2 = this.sharedViewModel.getIndexUpdates().getValue();
            int genericErrorStep = SetupStep.GENERIC_ERROR.ordinal();
            if (value2 == null || value2.intValue() != genericErrorStep || GenericErrorFragment.Companion.getErrorCode() != 1001) {
                return;
            }
        }
        // Setting the same index again makes the observers reapply that page's state before the
        // connection is checked again.
        this.sharedViewModel.setIndex(this.sharedViewModel.getIndexUpdates().getValue());
        scheduleSetupCheck(0L);
    }

    @Override
    protected void onStart() {
        super.onStart();
        currentActivity = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        currentActivity = null;
    }

    /**
     * Static accessors that other classes use to reach the started instance and the three flags.
     * The flags keep their values across instances until they are changed here or cleared by the
     * back handler.
     */
    public static final class Companion {
        private Companion() {
        }

        public static QuadeTixActivity getActivity() {
            return QuadeTixActivity.currentActivity;
        }

        public static boolean isSessionFlag() {
            return QuadeTixActivity.sessionFlag;
        }

        public static boolean isResetFlag() {
            return QuadeTixActivity.resetFlag;
        }

        public static boolean isUpAndRunningFlag() {
            return QuadeTixActivity.upAndRunningFlag;
        }

        public static void setSessionFlag(boolean value) {
            QuadeTixActivity.sessionFlag = value;
        }

        public static void setResetFlag(boolean value) {
            QuadeTixActivity.resetFlag = value;
        }

        public static void setUpAndRunningFlag(boolean value) {
            QuadeTixActivity.upAndRunningFlag = value;
        }

    }
}
