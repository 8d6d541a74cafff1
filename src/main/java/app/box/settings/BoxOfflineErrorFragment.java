/*
 * Shows a screen for one box connection error, chosen from the fragment arguments, and drives its
 * recovery steps: refresh, reboot, PPPoE credential entry, and DNS or LAN address edits.
 * onActivityCreated finds the six error layouts and hides them all. showErrorForCode then reveals
 * one layout and sets the title, action label, help text and analytics key; onActionClicked later
 * branches on the same static errorCode. Box commands go through SetupBoxCommands with one of two
 * CommandResultListener fields, rebootListener for reboot and refresh checks and pppoeListener for
 * the credential flow. One CountDownTimer drives the status overlay, and its onFinish reads
 * connectionFailed, rebootAvailable and attached to decide whether to pop the screen or show
 * pendingToastMessage.
 */
package app.box.settings;

import androidx.core.content.ContextCompat;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;
import com.lantavia.centralmgmt.ui.LimitedEditText;

import app.analytics.AdobeAnalytics;

import app.central.box.DnsSettingsView;
import app.central.box.HintDecorator;
import app.central.box.IpAddressInput;


import app.setupbox.SetupBoxCommands;
import app.setupbox.SetupUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxOfflineErrorFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Screen-state names reported by setTrackingKey; the one last set is also sent with every
     * later action event from this screen.
     */
    private static final String TRACKING_BOX_NO_INTERNET = "app:central:activity:nointernetconnection";
    private static final String TRACKING_BOX_CABLE_UNPLUGGED = "app:central:activity:nocableinwan";
    private static final String TRACKING_BOX_NO_IP_ON_WAN = "app:central:activity:noipreceivedonwan";
    private static final String TRACKING_BOX_INVALID_DNS = "app:central:activity:invaliddnsservers";
    private static final String TRACKING_BOX_IP_CONFLICT = "app:central:activity:ipconflict";
    private static final String TRACKING_BOX_WRONG_PPPOE = "app:central:activity:wrongpppoecredentials";

    /**
     * Values expected in the "arg.extra.box.error" argument; showErrorForCode, onActionClicked and
     * rebootListener all compare errorCode against these.
     */
    private static final String ERROR_NO_INTERNET = "no_internet_connectivity";
    private static final String ERROR_CABLE_UNPLUGGED = "cable_unplugged";
    private static final String ERROR_NO_IP_WAN = "no_ip_wan";
    private static final String ERROR_INVALID_DNS = "invalid_dns";
    private static final String ERROR_IP_CONFLICT = "ip_conflict";
    private static final String ERROR_WRONG_PPPOE = "wrong_pppoe";

    /**
     * Response strings from box commands that select a specific error message instead of the
     * generic one.
     */
    private static final String INVALID_SAME_NETWORK_ERROR_MSG = "error_same_networks";
    private static final String INVALID_USERNAME_ERROR_MSG = "error_invalid_username";
    private static final String INVALID_PASSWORD_ERROR_MSG = "error_invalid_password";
    /**
     * Action names sent with the current trackingKey when the user taps reboot, refresh, connect,
     * support, help or Wi-Fi settings.
     */
    private static final String BOX_OFFLINE_REBOOT = "BoxOfflineErrorReboot";
    private static final String BOX_OFFLINE_REFRESH = "BoxOfflineErrorRefresh";
    private static final String BOX_OFFLINE_CONNECT = "BoxOfflineErrorConnect";
    private static final String BOX_OFFLINE_CONTACT_SUPPORT = "BoxOfflineErrorContactSupport";
    private static final String BOX_OFFLINE_INFO = "BoxOfflineErrorInfo";
    private static final String BOX_OFFLINE_GO_TO_SETTINGS = "BoxOfflineErrorGoToSettings";

    private TextView titleText;
    private Button actionButton;
    private TextView errorText;

    /**
     * Exactly one of these sections is made visible per screen, after hideAllLayouts has cleared
     * them all.
     */
    private View layoutNoIpWan;
    private View layoutNoCable;
    private View layoutWrongPppoe;
    private View layoutInvalidDns;
    private View layoutIpConflict;
    private View layoutNoInternet;

    /**
     * The credential inputs and errorText are only looked up in showWrongPppoe, so they stay null
     * for other error codes; setFieldError checks for null before using them.
     */
    private LimitedEditText usernameInput;
    private LimitedEditText passwordInput;
    private DnsSettingsView dnsController;
    private IpAddressInput ipConflictController;
    /**
     * The single active countdown; startCountdown cancels any previous one before replacing it, so
     * only one timer's onTick and onFinish are ever live.
     */
    private CountDownTimer retryTimer;
    private String dialogMessage;

    private String customDnsServers;
    private boolean hasIpv6Address;
    /**
     * Static, so the value is shared by all instances of this fragment and keeps the last code
     * read from arguments.
     */
    private static String errorCode;
    private String lanIpAddress;
    private boolean rebootRequested;
    /**
     * Cleared when the reboot confirmation opens and set back only by a step-5 rebootListener
     * result carrying data; while false, onFinish does not pop the screen.
     */
    private boolean rebootAvailable = true;
    /**
     * pppoeConnecting, wanConnected and canRetry form the step state that submitPppoe resets and
     * pppoeListener advances.
     */
    private boolean pppoeConnecting = false;
    private boolean wanConnected = false;
    private boolean canRetry = true;
    /**
     * Whole seconds left on the countdown, written by onTick and read by showRetryAction so a
     * reopened status shows the current count.
     */
    private long retrySecondsLeft;
    /**
     * Set true by results that report the connection as working; onFinish consumes it to leave the
     * screen, otherwise it falls back to pendingToastMessage.
     */
    private boolean connectionFailed = false;
    private boolean backEnabled = true;
    /**
     * Message queued by rebootListener and shown once by onFinish, which then clears it to an
     * empty string.
     */
    private String pendingToastMessage;
    /**
     * Set true just before this screen pops itself after a working connection is reported.
     */
    public static boolean returnToBoxPending;
    private boolean attached = false;
    private String trackingKey = TRACKING_BOX_NO_IP_ON_WAN;

    /**
     * Handles results of reboot and refresh commands and only records the outcome; the countdown's
     * onFinish acts on it later.
     */
    private final SetupBoxCommands.CommandResultListener rebootListener = new SetupBoxCommands.CommandResultListener() {
        @Override
        public void onCommandResult(int ack, int step, String response, Object data) {
            // Results can arrive after the fragment is detached, so they are dropped without an
            // activity.
            if (mainActivity == null) {
                return;
            }

            // Assumes response is never null, since equals is called on it directly.
            if (response.equals("ok")) {
                if (ack == 9) {
                    connectionFailed = true;
                    return;
                }

                // A step-5 result with data re-enables the reboot path and carries the box state;
                // an "ok" connection key marks the connection as working.
                if (step == 5 && data != null) {
                    rebootAvailable = true;
                    SetupUtils.BoxStatus boxResponse = SetupUtils.parseDetailedState(data.toString());
                    if (boxResponse != null) {
                        String status = SetupUtils.getConnectionErrorKey(boxResponse);
                        if (status.equals("ok")) {
                            connectionFailed = true;
                            return;
                        }
                    }

                }
            }

            // Reached for any result not taken above, including "ok" results with other ack or
            // step values, so an earlier success mark is withdrawn.
            connectionFailed = false;

            // Example: a non-"ok" response with ack 9 queues the retry text and runs the timer's
            // finish logic now instead of waiting out the countdown.
            if (!response.equals("ok") && ack == 9) {
                pendingToastMessage = getString(R.string.retry_connection);
                if (retryTimer != null) {
                    retryTimer.onFinish();
                }

            } else {
                // Other results queue a message matching the error shown; for DNS, IP conflict or
                // PPPoE codes nothing is queued and the previous message stays.
                if (errorCode.equals(ERROR_CABLE_UNPLUGGED)) {
                    pendingToastMessage = getString(R.string.INTERNET_PPPOE);
                } else if (errorCode.equals(ERROR_NO_IP_WAN)) {
                    pendingToastMessage = getString(R.string.INTERNET_NO_IP);
                } else if (errorCode.equals(ERROR_NO_INTERNET)) {
                    pendingToastMessage = getString(R.string.INTERNET_ERROR);
                }
            }
        }
    };

    /**
     * Checks the username first, so with both fields empty only the username error is shown and
     * focused; on success both error states are cleared.
     */
    private boolean validateCredentials() {
        String username = usernameInput.getText() != null ? usernameInput.getText().toString() : "";
        String password = passwordInput.getText() != null ? passwordInput.getText().toString() : "";

        if (TextUtils.isEmpty(username)) {
            setFieldError(errorText, usernameInput, true, getString(R.string.ENTER_PPPOE_USERNAME));
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            setFieldError(errorText, passwordInput, true, getString(R.string.ENTER_PPPOE_PASSWORD));
            return false;
        }

        clearCredentialErrors();
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_box_offline_error;
    }

    /**
     * While the status overlay and a timer are both present, back is always consumed. It hides the
     * overlay only when backEnabled, which the DNS, IP conflict and PPPoE screens set false. A
     * pending reboot timer is kept running.
     */
    @Override
    public boolean handleBackPress() {
        if (mainActivity != null && mainActivity.getStatusManager().isShowing()) {
            if (retryTimer != null) {
                if (backEnabled) {
                    if (!rebootRequested) {
                        retryTimer.cancel();
                    }
                    mainActivity.getStatusManager().hide(false);
                }
                return true;
            }
        }

        // Otherwise back leaves the screen: the activity is told the error view closed and any
        // countdown is stopped so its onFinish cannot navigate afterwards.
        if(mainActivity != null) {
            mainActivity.onBoxErrorClosed();
        }

        if (retryTimer != null) {
            retryTimer.cancel();
            rebootRequested = false;
        }
        return super.handleBackPress();
    }

    /**
     * Both fields share errorText, so clearing both hides it and resets both field tints.
     */
    private void clearCredentialErrors() {
        setFieldError(errorText, usernameInput, false, "");
        setFieldError(errorText, passwordInput, false, "");
    }

    /**
     * Called once before showErrorForCode so only the chosen section ends up visible.
     */
    private void hideAllLayouts() {
        layoutNoIpWan.setVisibility(View.GONE);
        layoutNoCable.setVisibility(View.GONE);
        layoutIpConflict.setVisibility(View.GONE);
        layoutInvalidDns.setVisibility(View.GONE);
        layoutWrongPppoe.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
    }

    /**
     * Sends the entered credentials with pppoeListener and resets the step flags so pppoeListener
     * starts from its first stage. The progress overlay stays until pppoeListener hides it.
     */
    private void submitPppoe() {
        JSONObject parameters = new JSONObject();

        try {
            SetupBoxCommands setupBoxCommands = new SetupBoxCommands(SetupUtils.getGatewayAddress(mainActivity), pppoeListener, true);

            parameters.put("type", "pppoe");
            parameters.put("username", usernameInput.getText() != null ? usernameInput.getText().toString() : "");
            parameters.put("password", passwordInput.getText() != null ? passwordInput.getText().toString() : "");

            canRetry = false;
            wanConnected = false;
            pppoeConnecting = false;
            setupBoxCommands.markRestartPending();
            setupBoxCommands.setInternetConnection(4, parameters);
            if(mainActivity != null) {
                mainActivity.getStatusManager().showProgress(getString(R.string.please_wait), null);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Second stage of the PPPoE flow, called from pppoeListener; it does nothing unless the device
     * is connected to the box.
     */
    private void rebootBox() {
        if (mainActivity == null || !isBoxConnected()) {
            return;
        }

        SetupBoxCommands setupBoxCommands = new SetupBoxCommands(SetupUtils.getGatewayAddress(mainActivity), pppoeListener, true);
        setupBoxCommands.markRestartPending();
        setupBoxCommands.setInternetConnection(7, null);
    }

    /**
     * Blocks back-dismissal of the overlay and keeps the connect button disabled until
     * DnsSettingsView reports valid input through setProgressVisible.
     */
    private void showInvalidDns() {
        setTrackingKey(TRACKING_BOX_INVALID_DNS);
        backEnabled = false;
        layoutInvalidDns.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.ERROR_INVALID_DNS_TITLE));
        actionButton.setText(getString(R.string.box_error_connect));
        actionButton.setEnabled(false);
        dialogMessage = getString(R.string.INFO_INVALID_DNS);

        dnsController = new DnsSettingsView(rootView, customDnsServers, new DnsSettingsView.DnsSettingsListener() {
            @Override
            public void onSettingsLoaded() {
                // After DNS settings load successfully the screen closes itself, like the onFinish
                // path, but without a countdown.
                if (mainActivity == null || getParentFragmentManager() == null) {
                    return;
                }

                // Leaves only while attached is false, which holds initially and again after onResume
                // until the next onSaveInstanceState.
                if (!attached) {
                    mainActivity.getStatusManager().hide(false);
                    mainActivity.onBoxErrorClosed();
                    returnToBoxPending = true;
                    getParentFragmentManager().popBackStack();
                }
            }

            @Override
            public void onErrorHandled() {
                if (mainActivity != null) {
                    mainActivity.getStatusManager().hide(false);
                }
                if (mainActivity != null) {
                    mainActivity.showErrorMessage(R.string.box_save_failure_dns);
                }
            }

            @Override
            public void onRetryRequested() {
            }

            @Override
            public void setProgressVisible(boolean isValid) {
                actionButton.setEnabled(isValid);
            }

            @Override
            public void onRequestStarted() {
                if (mainActivity != null) {
                    mainActivity.getStatusManager().showStatus(getString(R.string.please_wait), null, null);
                }
            }
        }, hasIpv6Address, TRACKING_BOX_INVALID_DNS);
    }

    /**
     * Like the DNS screen: back cannot dismiss the overlay and the button waits for IpAddressInput
     * to report a valid address.
     */
    private void showIpConflict() {
        setTrackingKey(TRACKING_BOX_IP_CONFLICT);
        backEnabled = false;
        layoutIpConflict.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.ERROR_IP_CONFLICT_TITLE));
        actionButton.setText(getString(R.string.box_error_connect));
        actionButton.setEnabled(false);
        dialogMessage = getString(R.string.INFO_IP_CONFLICT);

        // A missing or empty LAN address argument falls back to a fixed default before the input
        // is built.
        if (TextUtils.isEmpty(lanIpAddress)) {
            lanIpAddress = "172.24.1.0";
        }

        ipConflictController = new IpAddressInput(rootView, lanIpAddress, false, new IpAddressInput.IpAddressListener() {
            @Override
            public void onSaveStarted() {
                if (mainActivity != null) {
                    mainActivity.getStatusManager().showStatus(getString(R.string.please_wait), null, null);
                    startCountdown(30000, 1000, null);
                }
            }

            @Override
            public void onValidityChanged(boolean isValid) {
                actionButton.setEnabled(isValid);
            }

            @Override
            public void onSaveResult(String status) {
                // An "ok" save only marks success; the running countdown's onFinish does the
                // navigation when it ends.
                if (status.equals("ok")) {
                    connectionFailed = true;
                    return;
                }

                // Any other status cancels the countdown so onFinish never runs, then shows the
                // failure; "error_same_networks" selects the LAN-specific message.
                int messageId = R.string.box_save_failure;
                if (status.equals(INVALID_SAME_NETWORK_ERROR_MSG)) {
                    messageId = R.string.box_save_failure_lan;
                }

                if (retryTimer != null) {
                    retryTimer.cancel();
                }

                if (mainActivity != null) {
                    mainActivity.getStatusManager().hide(false);
                }
                if (mainActivity != null) {
                    mainActivity.showErrorMessage(messageId);
                }
            }
        });
    }

    /**
     * Plain refresh screen: back may dismiss the overlay, and the button runs refreshConnection.
     */
    private void showNoCableInWan() {
        setTrackingKey(TRACKING_BOX_CABLE_UNPLUGGED);
        backEnabled = true;
        layoutNoCable.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.ERROR_CABLE_WAN_TITLE));
        actionButton.setText(getString(R.string.REFRESH));
        dialogMessage = getString(R.string.INFO_CABLE_WAN);
    }

    /**
     * Builds the reboot offer text with a clickable link, then sets a link movement method so the
     * span receives taps.
     */
    private void showNoInternet() {
        setTrackingKey(TRACKING_BOX_NO_INTERNET);
        backEnabled = true;
        layoutNoInternet.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.INTERNET_ERROR_TITLE));
        actionButton.setText(getString(R.string.REFRESH));
        dialogMessage = getString(R.string.INFO_NO_INTERNET_CONNECTION);

        TextView textView = (TextView) layoutNoInternet.findViewById(R.id.no_internet_message_2);
        String text = getString(R.string.INFO_ENABLE_REMOTE_ACCESS);
        String linkText = getString(R.string.INFO_CLICK_HERE_REBOOT);
        // The "@" placeholder marks where the clickable reboot link goes
        int start = text.indexOf("@");
        // If the placeholder is missing, the text is left as is and the span is placed from the
        // first character for the length of the link text.
        if (start < 0) {
            start = 0;
        }
        SpannableString ss = new SpannableString(text.replace("@", linkText));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the link either asks to confirm a reboot or, if one is already running,
                // reopens the retry status.
                AdobeAnalytics.trackAction(BOX_OFFLINE_REBOOT, trackingKey);

                showRebootOrRetry();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setFakeBoldText(true);
            }
        };

        ss.setSpan(clickableSpan, start, start + linkText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(ss);

        if (getContext() != null) {
            textView.setHighlightColor(ContextCompat.getColor(getContext(),R.color.lipstick));
        }

        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same linked reboot offer as the no-internet screen, but the "@" position is used without a
     * fallback for a missing placeholder.
     */
    private void showNoIpWan() {
        setTrackingKey(TRACKING_BOX_NO_IP_ON_WAN);
        backEnabled = true;
        layoutNoIpWan.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.TITLE_ERROR_NO_IP));
        actionButton.setText(getString(R.string.REFRESH));
        dialogMessage = getString(R.string.INFO_NO_IP_ON_INTERNET);

        TextView textView = (TextView) layoutNoIpWan.findViewById(R.id.no_ip_message_2);
        String textSource = getString(R.string.INFO_NO_IP_REBOOT_OFFER);
        String linkText = getString(R.string.INFO_CLICK_HERE_REBOOT);
        int startIndex = textSource.indexOf("@");
        SpannableString ss = new SpannableString(textSource.replace("@", linkText));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AdobeAnalytics.trackAction(BOX_OFFLINE_REBOOT, trackingKey);

                showRebootOrRetry();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setFakeBoldText(true);
            }
        };
        ss.setSpan(clickableSpan, startIndex, startIndex + linkText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        if (getContext() != null) {
            textView.setHighlightColor(ContextCompat.getColor(getContext(),R.color.lipstick));
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Unknown codes, including the no-internet code, get the no-internet screen; a null errorCode
     * is never passed here because onActivityCreated checks arguments first, though it does not
     * check the code itself.
     */
    private void showErrorForCode() {
        switch (errorCode) {
            case ERROR_CABLE_UNPLUGGED:
                showNoCableInWan();
                break;
            case ERROR_NO_IP_WAN:
                showNoIpWan();
                break;
            case ERROR_INVALID_DNS:
                showInvalidDns();
                break;
            case ERROR_IP_CONFLICT:
                showIpConflict();
                break;
            case ERROR_WRONG_PPPOE:
                showWrongPppoe();
                break;
            case ERROR_NO_INTERNET:
            default:
                showNoInternet();
                break;
        }
    }

    /**
     * Looks up the credential views here; they are used later by validateCredentials, submitPppoe
     * and pppoeListener.
     */
    private void showWrongPppoe() {
        setTrackingKey(TRACKING_BOX_WRONG_PPPOE);
        backEnabled = false;
        layoutWrongPppoe.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.ERROR_PPPOE));
        actionButton.setText(getString(R.string.box_error_connect));
        dialogMessage = getString(R.string.INFO_INVALID_PPPOE_CREDENTIALS);

        RelativeLayout passwordLayout = (RelativeLayout) layoutWrongPppoe.findViewById(R.id.password_layout);
        errorText = (TextView) layoutWrongPppoe.findViewById(R.id.password_error);
        usernameInput = (LimitedEditText) layoutWrongPppoe.findViewById(R.id.username_input);
        passwordInput = (LimitedEditText) passwordLayout.findViewById(R.id.password_input);

        if (getContext() != null) {
            // Draws the password hint over the field in the brand color.
            new HintDecorator(passwordLayout, R.string.password, ContextCompat.getColor(getContext(),R.color.main_brand_color), false);
        }

        // Any edit in either field clears both error states, so a shown error lasts only until the
        // user types.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                clearCredentialErrors();
            }
        };

        passwordInput.addTextChangedListener(textWatcher);
        usernameInput.addTextChangedListener(textWatcher);
        usernameInput.setHint(R.string.username_or_email_address);
        usernameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    /**
     * Shows the help text chosen by the visible error screen; it is empty if no screen was shown.
     */
    private void showHelpDialog() {
        if (mainActivity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setMessage(dialogMessage);
            builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog dlg = builder.create();
            dlg.show();
        }
    }

    /**
     * With isError the field is tinted with the brand color and focused; without it the border
     * color is restored. The error label is shown or hidden to match.
     */
    private void setFieldError(TextView errorTextView, EditText editText, boolean isError, String errorMessage) {
        if (errorTextView != null) {
            errorTextView.setText(errorMessage);
            errorTextView.setVisibility(isError ? View.VISIBLE : View.GONE);
        }

        if (editText != null) {
            // The tint uses mainActivity as context, so this expects the activity to be present.
            editText.getBackground().setColorFilter(ContextCompat.getColor(mainActivity,isError ? R.color.main_brand_color : R.color.border_color), PorterDuff.Mode.SRC_IN);
            if (isError) {
                editText.requestFocus();
            }
        }
    }

    /**
     * Reopens the retrying status; its OK button only hides the overlay and leaves the countdown
     * running.
     */
    private void showRetryAction() {
        if (mainActivity == null) {
            return;
        }

        mainActivity.getStatusManager().showStatus(getString(R.string.retrying_connection),
                getString(R.string.OK),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mainActivity != null) {
                            mainActivity.getStatusManager().hide(false);
                        }
                    }
                });

        // Uses retrySecondsLeft from the last tick, for example 87 after a tick at 87400 ms.
        mainActivity.getStatusManager().updateMessage(getString(R.string.retrying_connection, retrySecondsLeft));
    }

    /**
     * Checks internet through pppoeListener: true sends mode 5 and false sends mode 4. It does
     * nothing when the device is not connected to the box.
     */
    private void sendBoxCommand(boolean withWanConnected) {

        if (mainActivity != null && isBoxConnected()) {
            SetupBoxCommands setupBoxCommands = new SetupBoxCommands(SetupUtils.getGatewayAddress(mainActivity), pppoeListener, true);
            setupBoxCommands.markRestartPending();
            setupBoxCommands.checkInternetConnection(withWanConnected ? 5 : 4);
        }
    }

    private void showRebootConfirm() {
        if (mainActivity == null) {
            return;
        }
        // Cleared before the user answers, so cancelling the dialog also leaves the auto-close
        // after a later refresh disabled until rebootListener sees a step-5 result.
        rebootAvailable = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle(R.string.titleRebootSettings);
        builder.setMessage(R.string.warningRebootAffectingConnectivity);
        builder.setPositiveButton(R.string.proceed_reboot, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mainActivity == null) {
                    return;
                }
                // The status is shown before the timer starts, so the first tick has an overlay to
                // update.
                showRetryAction();

                SetupBoxCommands setupBoxCommands = new SetupBoxCommands(SetupUtils.getGatewayAddress(mainActivity), rebootListener, true);
                setupBoxCommands.reboot();
                // Set after the command is sent; while true, refresh and the reboot link only
                // reopen the retry status instead of sending new commands.
                rebootRequested = true;

                // Replaces retryTimer, cancelling the previous timer.
                startCountdown(120000, 1000, getString(R.string.retrying_connection));
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        dialog.show();

        // The dialog buttons are only available after show, so they are recolored afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mainActivity,R.color.orange));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(mainActivity,R.color.orange));
    }

    /**
     * During a pending reboot this only reopens the retry status. Otherwise it checks the box link
     * first and then either sends an internet check or sends the user to Wi-Fi settings.
     */
    private void refreshConnection() {
        if (rebootRequested) {
            showRetryAction();
            return;
        }

        if (mainActivity != null) {
            mainActivity.getStatusManager().showStatus(getString(R.string.please_wait), null, null);

            SetupUtils.checkBoxConnection(false, new SetupUtils.StatusCallback() {
                @Override
                public void onResult(Object data, boolean isWifiStream) {
                    if (mainActivity == null) {
                        return;
                    }
                    mainActivity.getStatusManager().hide(false);

                    // When the check reports the box link, an internet check goes out through
                    // rebootListener and a 15-second countdown waits for its result; onFinish then
                    // pops the screen or shows the queued message.
                    if (isWifiStream) {

                        SetupBoxCommands setupBoxCommands = new SetupBoxCommands(SetupUtils.getGatewayAddress(mainActivity), rebootListener, true);
                        boolean success = setupBoxCommands.checkInternetConnection(4);
                        // If the command could not be sent, any earlier success mark is dropped so
                        // onFinish will not leave the screen.
                        if (!success) {
                            connectionFailed = false;
                        }
                        mainActivity.getStatusManager().showStatus(getString(R.string.refreshing_connection),
                                getString(R.string.OK),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // OK ends the wait early; cancelling means onFinish never
                                        // runs, so neither navigation nor the queued message
                                        // happens.
                                        if (retryTimer != null) {
                                            retryTimer.cancel();
                                        }

                                        if (mainActivity != null) {
                                            mainActivity.getStatusManager().hide(false);
                                        }
                                    }
                                });

                        startCountdown(15000, 1000, getString(R.string.refreshing_connection));
                    } else {
                        SetupUtils.showErrorDialog(mainActivity, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog can outlive the fragment, and starting an activity
                                // from a detached fragment throws.
                                if (!isAdded()) {
                                    return;
                                }

                                AdobeAnalytics.trackAction(BOX_OFFLINE_GO_TO_SETTINGS, trackingKey);
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Delegates to SetupUtils with the fragment context, which is null once the fragment is
     * detached.
     */
    private boolean isBoxConnected() {
        return SetupUtils.isConnectedToBox(getContext());
    }

    /**
     * Refresh-style codes re-check the connection, while DNS, IP conflict and PPPoE codes submit
     * the user's edits.
     */
    private void onActionClicked() {
        switch (errorCode) {
            case ERROR_NO_INTERNET:
            case ERROR_NO_IP_WAN:
            case ERROR_CABLE_UNPLUGGED:
                AdobeAnalytics.trackAction(BOX_OFFLINE_REFRESH, trackingKey);
                refreshConnection();
                break;
            case ERROR_INVALID_DNS:
                AdobeAnalytics.trackAction(BOX_OFFLINE_CONNECT, trackingKey);
                hideKeyboard();
                // dnsController exists whenever errorCode is the DNS code, because showInvalidDns
                // created it when the screen was built.
                dnsController.saveChanges();
                break;
            case ERROR_IP_CONFLICT:
                AdobeAnalytics.trackAction(BOX_OFFLINE_CONNECT, trackingKey);
                if (ipConflictController != null) {
                    hideKeyboard();

                    ipConflictController.save();
                }
                break;
            case ERROR_WRONG_PPPOE:
                AdobeAnalytics.trackAction(BOX_OFFLINE_CONNECT, trackingKey);
                // Invalid credentials leave the keyboard open and the focused field marked, and
                // nothing is sent.
                if (validateCredentials()) {
                    hideKeyboard();
                    submitPppoe();
                }
                break;
            default:
                refreshConnection();
                break;
        }

    }

    private void showRebootOrRetry() {
        if (!rebootRequested) {
            showRebootConfirm();
        } else {
            showRetryAction();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        pageTitle = " ";
        titleText = (TextView) findChildView(R.id.title);

        View footerView = findChildView(R.id.footer);
        actionButton = (Button) footerView.findViewById(R.id.button_action);

        layoutNoCable = findChildView(R.id.no_cable_view);
        layoutNoIpWan = findChildView(R.id.no_ip_view);
        layoutWrongPppoe = findChildView(R.id.wrong_pppoe_view);
        layoutInvalidDns = findChildView(R.id.invalid_dns_view);
        layoutIpConflict = findChildView(R.id.ip_conflict_view);
        layoutNoInternet = findChildView(R.id.no_internet_view);

        actionButton.setOnClickListener(this);

        View linkView = footerView.findViewById(R.id.link_button);
        linkView.setOnClickListener(this);

        hideAllLayouts();

        Bundle extras = getArguments();
        if (extras != null) {
            hasIpv6Address = extras.getBoolean("AKG_KEY_HAS_IPv6_ADDRESS");
            errorCode = extras.getString("arg.extra.box.error");

            // The extra DNS and LAN address arguments are only read for the error code that uses
            // them.
            if (errorCode != null && errorCode.equals(ERROR_INVALID_DNS)) {
                customDnsServers = extras.getString("arg.extra.box.error.custom.dns");
            }

            if (errorCode != null && errorCode.equals(ERROR_IP_CONFLICT)) {
                lanIpAddress = extras.getString("arg.extra.box.error.lan.ip");
            }

            showErrorForCode();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_action:
                onActionClicked();
                break;
            case R.id.link_button:
                // Skipped when the fragment is detached, since the support call needs an activity.
                if (getActivity() != null) {
                    AdobeAnalytics.trackAction(BOX_OFFLINE_CONTACT_SUPPORT, trackingKey);
                    SetupUtils.callPhoneSupport(getActivity());
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shows the help icon from the shared settings menu; its tap is handled in
        // onOptionsItemSelected.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.help_item);
        menuItem.setIcon(R.drawable.ic_help);
        menuItem.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.help_item) {
            AdobeAnalytics.trackAction(BOX_OFFLINE_INFO, trackingKey);
            showHelpDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Advances the PPPoE flow. A non-"ok" response ends it with a field or general error. The
     * first ack-4 result starts rebootBox. A later ack-4 step-7 result sends a mode-4 check. An
     * ack-2 step-5 result sends the mode-5 follow-up once and hides the progress overlay.
     */
    private final SetupBoxCommands.CommandResultListener pppoeListener = new SetupBoxCommands.CommandResultListener() {
        @Override
        public void onCommandResult(int ack, int step, String response, Object data) {
            if (mainActivity == null) {
                return;
            }

            if (!response.equals("ok")) {
                mainActivity.getStatusManager().hide(false);
                // Username and password format errors mark the matching field; any other failure
                // shows the general PPPoE save error.
                if (response.equals(INVALID_USERNAME_ERROR_MSG)) {
                    setFieldError(errorText, usernameInput, true, getString(R.string.USERNAME_INVALID));
                } else if (response.equals(INVALID_PASSWORD_ERROR_MSG)) {
                    setFieldError(errorText, passwordInput, true, getString(R.string.ERROR_PASSWORD_FORMAT));
                } else if (mainActivity != null) {
                    mainActivity.showErrorMessage(R.string.box_save_failure_pppoe);
                }

                return;
            }

            // Example: after submitPppoe, an ack-4 result with pppoeConnecting false calls
            // rebootBox and sets it true. The next ack-4 result with step 7 sends
            // sendBoxCommand(false) and sets wanConnected.
            if (ack == 4) {
                if (pppoeConnecting) {
                    if (step == 7) {
                        sendBoxCommand(false);
                        wanConnected = true;
                        return;
                    }
                } else {
                    rebootBox();
                    pppoeConnecting = true;
                }
            }

            // The hide on the last line runs for every ack-2 step-5 result, whatever wanConnected
            // and canRetry hold.
            if (ack == 2 && step == 5) {
                if (wanConnected) {
                    wanConnected = false;
                    sendBoxCommand(true);
                    canRetry = true;
                }

                if (canRetry) {
                    mainActivity.getStatusManager().hide(false);
                }

                mainActivity.getStatusManager().hide(false);
            }
        }
    };

    /**
     * Example: 120000 ms at 1000 ms steps gives about 120 ticks, each formatting message with the
     * seconds left, such as 119. A null or empty message skips tick updates, and onFinish still
     * runs.
     */
    private void startCountdown(long millisInFuture, long countDownInterval, final String message) {
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        retryTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mainActivity == null || TextUtils.isEmpty(message)) {
                    return;
                }


                retrySecondsLeft = millisUntilFinished / 1000;
                mainActivity.getStatusManager().updateMessage(String.format(message, retrySecondsLeft));
            }

            @Override
            public void onFinish() {
                if(mainActivity != null) {
                    mainActivity.getStatusManager().hide(false);
                }

                // The wait is over, so refresh and the reboot link behave normally again.
                if (rebootRequested) {
                    rebootRequested = false;
                }

                // Box is back online: leave this screen, otherwise show the pending message
                if (connectionFailed) {
                    connectionFailed = false;

                    if (getParentFragmentManager() != null) {
                        if (mainActivity != null) {
                            returnToBoxPending = true;

                            // Pops only while the reboot path is available and no instance state
                            // has been saved; otherwise returnToBoxPending is still set and the
                            // screen stays.
                            if (rebootAvailable && !attached) {
                                mainActivity.onBoxErrorClosed();
                                getParentFragmentManager().popBackStack();
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(pendingToastMessage)) {
                    if(mainActivity != null) {
                        mainActivity.showMessage(pendingToastMessage);
                        pendingToastMessage = "";
                    }
                }
            }
        }.start();
    }

    @Override
    public void onResume() {
        // Clears the flag so onFinish and onSettingsLoaded may pop the back stack again.
        super.onResume();
        attached = false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // attached is true from here until onResume.
        attached = true;
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling stops further onTick and onFinish calls, so no status or navigation change
        // happens after this point. The reboot state is reset too, since no onFinish will clear it.
        if (retryTimer != null) {
            retryTimer.cancel();
            rebootRequested = false;
        }

        // Also hides an overlay left from this screen so it does not stay over the next one.
        if (mainActivity != null && mainActivity.getStatusManager().isShowing()) {
            mainActivity.getStatusManager().hide(false);
        }
    }

    /**
     * Reports the screen state now and keeps the key for later action events.
     */
    private void setTrackingKey(String trackingKey) {
        AdobeAnalytics.trackState(trackingKey);
        this.trackingKey = trackingKey;
    }
}
