/*
 * Controls the overlay layers of the main activity through one integer work type: a touch blocker,
 * a center progress panel, a top warning banner, an error/retry panel and a modal progress dialog.
 * The views are looked up once from MainActivity.getActivity() when the object is built, so that
 * activity must already have its layout set. applyWorkType is the central switch. Showing a
 * non-NONE type only adds its own layer, and only NONE takes everything down. showMessage and
 * showErrorBlink fill the error panel directly and bypass that switch. The many short public
 * methods at the end all forward to these core methods.
 */
package com.lantavia.centralmgmt.main;

import app.common2.Logger;
import overlay.OverlayViewController;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantavia.centralmgmt.R;

public class LoadingOverlay {
    private static final String TAG = "LoadingOverlay";

    private View touchBlocker;
    private View progressContainer;
    private View warningView;
    private ProgressBar progressBar;
    private OverlayViewController progressHolder;
    private OverlayViewController warningHolder;
    private View errorView;
    private ProgressDialog progressDialog;

    /**
     * Holds the last requested WORK_TYPE_* value. showMessage and resumeOrHide also write it
     * directly.
     */
    private int workType = WORK_TYPE_NONE;


    public LoadingOverlay() {
        initViews();
    }

    private void initViews() {
        touchBlocker = MainActivity.getActivity().findViewById(R.id.touchBlocker);
        // Returning true consumes every touch, so while the blocker is visible nothing beneath it
        // receives input.
        touchBlocker.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        progressContainer = MainActivity.getActivity().findViewById(R.id.center_progress_container);
        // The progress panel also swallows touches, so taps on it do not reach the content under
        // it.
        progressContainer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        progressBar = progressContainer.findViewById(R.id.center_progress_bar);
        progressHolder = new OverlayViewController(progressContainer);

        warningView = MainActivity.getActivity().findViewById(R.id.top_warning_container);
        warningHolder = new OverlayViewController(warningView);

        errorView = MainActivity.getActivity().findViewById(R.id.error_layout_parent);
    }


    public void showOverlay(boolean value) {
        // true maps to BLOCK_UI (2) and false to NONE (0), which runs the full reset branch.
        setWorkType(value ? WORK_TYPE_BLOCK_UI : WORK_TYPE_NONE);
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int type) {
        applyWorkType(type, false);
    }

    /**
     * Repeating the current type does nothing, except NONE while the touch blocker or progress
     * dialog is still up. Switching between non-NONE types does not hide the
     * previous views; for example, BLOCK_UI followed by DIALOG leaves the touch blocker up. Only
     * NONE clears everything.
     */
    public void applyWorkType(int type, boolean progressDialogCancelable) {
        // Example: with workType NONE and the touch blocker still visible, a NONE request does not
        // return here but runs the reset again. A repeated BLOCK_UI returns immediately.
        if (workType == type && (type != WORK_TYPE_NONE
                || (touchBlocker.getVisibility() != View.VISIBLE && progressDialog == null))) {
            return;
        }

        // The new type is stored before its branch runs, so it is already recorded even when the
        // dialog branch returns early.
        workType = type;

        switch (workType) {
            case WORK_TYPE_NONE:
                // Hide everything.
                MainActivity.pendingBackstackReset = false;
                progressHolder.reset();
                warningHolder.reset();
                touchBlocker.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                progressContainer.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                // Puts the error panel back into its plain message layout, undoing the
                // blinking-icon layout from showErrorBlink.
                showAltState();

                // The dialog is dismissed and nulled so that the next dialog request builds a new
                // one.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                break;

            case WORK_TYPE_BLOCK_UI:
                touchBlocker.setVisibility(View.VISIBLE);
                break;

            case WORK_TYPE_BLOCK_UI_PROGRESS_DIALOG:
                // An existing dialog is reused. No dialog is created when there is no activity or
                // it is finishing.
                if (progressDialog == null) {
                    MainActivity activity = MainActivity.getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setMessage(activity.getString(R.string.progress_loading));
                    progressDialog.setCancelable(progressDialogCancelable);
                    progressDialog.show();
                }
                break;

            case WORK_TYPE_RELOADING:
                progressHolder.show();
                break;

            case WORK_TYPE_DIALOG:
                // The holder is reset before the panel is made visible directly, rather than shown
                // through progressHolder.show() as RELOADING is.
                progressHolder.reset();
                progressBar.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.VISIBLE);
                break;

            case WORK_TYPE_WARNING_UI:
                warningHolder.show();
                warningView.setVisibility(View.VISIBLE);
                break;

            // Values outside 0 to 5, including RETRY_MESSAGE (6), only log here. The visible
            // layers stay unchanged, but workType has already been overwritten.
            default:
                Logger.logInfo(TAG, "unknown workType, check the code.");
                break;
        }
    }

    public void showErrorBlink(String message, String buttonText, View.OnClickListener listener) {
        // Starts from the normal message panel, then switches it to the icon-and-progress layout
        // and hides error_layout.
        showMessage(message, buttonText, listener);

        final ImageView icon = errorView.findViewById(R.id.error_icon);
        errorView.findViewById(R.id.error_progress_container).setVisibility(View.VISIBLE);

        // The two animations restart each other when they end, giving an endless 1 s fade from 1.0
        // down to 0.2 alpha and back. The loop stops at the next end once errorView is no longer
        // visible.
        Animation fadeOut = new AlphaAnimation(1.0f, 0.2f);
        final Animation fadeIn = new AlphaAnimation(0.2f, 1.0f);

        fadeIn.setDuration(1000);
        fadeOut.setDuration(1000);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (errorView != null && errorView.getVisibility() == View.VISIBLE && icon != null) {
                    icon.startAnimation(fadeIn);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (errorView != null && errorView.getVisibility() == View.VISIBLE && icon != null) {
                    icon.startAnimation(fadeOut);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        icon.startAnimation(fadeOut);
        icon.setVisibility(View.VISIBLE);
        errorView.findViewById(R.id.error_layout).setVisibility(View.GONE);
    }

    private void showAltState() {
        errorView.findViewById(R.id.error_progress_container).setVisibility(View.GONE);
        errorView.findViewById(R.id.error_icon).setVisibility(View.GONE);
        errorView.findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
    }

    public void resumeOrHide(boolean resume) {
        // A visible RELOADING panel is hidden through its holder, which receives the resume flag.
        // Every other case falls back to the full NONE reset.
        if (workType == WORK_TYPE_RELOADING && progressHolder.isShown(true)) {
            // workType is reset directly, without the NONE branch, so the other layers are not
            // touched on this path.
            workType = WORK_TYPE_NONE;
            progressHolder.hide(resume);
        } else {
            showOverlay(false);
        }
    }

    public boolean isShowing() {
        // True if any one of the six layers is up, including an error panel that was shown without
        // a work type change.
        return (progressDialog != null)
                || touchBlocker.getVisibility() == View.VISIBLE
                || progressContainer.getVisibility() == View.VISIBLE
                || progressHolder.isShown(true)
                || warningHolder.isShown(true)
                || errorView.getVisibility() == View.VISIBLE;
    }


    public void showRetryMessage(String text, String buttonText) {
        showMessage(text, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button only clears all overlays; to run other work, use showMessage
                // with a custom listener.
                setWorkType(WORK_TYPE_NONE);
            }
        });
    }

    public void showMessage(String text, String buttonText, View.OnClickListener listener) {
        // The type is set without going through applyWorkType, so existing layers such as the
        // touch blocker stay as they are.
        workType = WORK_TYPE_RETRY_MESSAGE;

        errorView.setVisibility(View.VISIBLE);

        setMessage2(text);

        Button button = errorView.findViewById(R.id.retryButton);

        // A null or empty buttonText hides the retry button.
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

        // A null listener keeps whatever click listener the button already had.
        if (listener != null) {
            button.setOnClickListener(listener);
        }
    }

    public void setMessage2(String text) {
        TextView tw = errorView.findViewById(R.id.text3);
        tw.setText(text);
    }

    // Other names callers use for the methods above.
    public void setLoading(boolean value) { showOverlay(value); }
    public void setVisible(boolean value) { showOverlay(value); }
    public void showLoading(boolean value) { showOverlay(value); }
    public void setBusy(boolean value) { showOverlay(value); }
    public void setActive(boolean value) { showOverlay(value); }
    public void showLoading(int type) { setWorkType(type); }
    public void show(int type) { setWorkType(type); }
    public void showProgress(int type) { setWorkType(type); }
    public void setStatus(int type) { setWorkType(type); }
    public void setMode(int type) { setWorkType(type); }
    public void setState(int type) { setWorkType(type); }
    /**
     * Only this alias and setNotificationState pass the cancelable flag. The int-only aliases go
     * through setWorkType, which always passes false.
     */
    public void showStatus(int type, boolean progressDialogCancelable) { applyWorkType(type, progressDialogCancelable); }
    public void setNotificationState(int type, boolean progressDialogCancelable) { applyWorkType(type, progressDialogCancelable); }
    public void showProgress(String text, String buttonText) { showRetryMessage(text, buttonText); }
    public void showStatus(String text, String buttonText) { showRetryMessage(text, buttonText); }
    public void showStatus(String text, String buttonText, View.OnClickListener listener) { showMessage(text, buttonText, listener); }
    public void showStatusMessage(String text, String buttonText, View.OnClickListener listener) { showMessage(text, buttonText, listener); }
    public void hide(boolean resume) { resumeOrHide(resume); }
    public void hideStatus(boolean resume) { resumeOrHide(resume); }
    public void hideProgress(boolean resume) { resumeOrHide(resume); }
    public void clearStatus(boolean resume) { resumeOrHide(resume); }
    public boolean isActive() { return isShowing(); }
    public void updateMessage(String text) { setMessage2(text); }

    /**
     * The numeric values are what callers pass to the int overloads. BLOCK_UI is 2 and
     * BLOCK_UI_PROGRESS_DIALOG is 1, so their numbering does not follow their declaration order.
     */
    private static final int WORK_TYPE_NONE = 0;
    private static final int WORK_TYPE_BLOCK_UI = 2;
    private static final int WORK_TYPE_BLOCK_UI_PROGRESS_DIALOG = 1;
    private static final int WORK_TYPE_DIALOG = 3;
    private static final int WORK_TYPE_RELOADING = 4;
    private static final int WORK_TYPE_WARNING_UI = 5;
    private static final int WORK_TYPE_RETRY_MESSAGE = 6;
}
