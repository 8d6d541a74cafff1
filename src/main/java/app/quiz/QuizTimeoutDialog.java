/*
 * Shows a countdown dialog that plays a sound and vibrates once a second for up to 11 seconds
 * while the user chooses yes or no. Yes and No each report analytics, run the caller's callback,
 * release the media player, stop the timer and dismiss. If time runs out, onTimeFinished runs and
 * the dialog dismisses itself. Every dismissal also goes through onDismiss, which cancels the
 * timer and releases the player, and the released flag keeps later ticks from using the player.
 */
package app.quiz;

import app.common2.ExtensionUtils;

import app.analytics.AdobeAnalytics;

import com.lantavia.centralmgmt.databinding.QuizTimeoutBinding;

import com.lantavia.centralmgmt.R;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.DialogFragment;

public final class QuizTimeoutDialog extends DialogFragment {

    private QuizTimeoutBinding binding;
    private CountDownTimer countDownTimer;
    private MediaPlayer mediaPlayer;
    /**
     * 11 seconds in 1-second steps; the text and the progress bar show whole seconds left.
     */
    private final long totalMillis = 11000;
    private final long intervalMillis = 1000;

    private final Function0<Unit> onYesClicked;
    private final Function0<Unit> onNoClicked;
    private final Function0<Unit> onTimeFinished;

    /**
     * Set once the player is released; onTick reads it so that no tick starts a released player.
     */
    private boolean released = false;

    public QuizTimeoutDialog(Function0<Unit> onYesClicked, Function0<Unit> onNoClicked, Function0<Unit> onTimeFinished) {
        super();
        this.onYesClicked = onYesClicked;
        this.onNoClicked = onNoClicked;
        this.onTimeFinished = onTimeFinished;
    }

    // Used when the system recreates the dialog; the callbacks are lost then, so they do nothing.
    public QuizTimeoutDialog() {
        this(() -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE);
    }

    private void releaseMediaPlayer() {
        released = true;
        mediaPlayer.release();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = QuizTimeoutBinding.inflate(LayoutInflater.from(requireContext()));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
        dialogBuilder.setView(binding.getRoot());
        binding.yesButton.setOnClickListener(v -> onYesClick(this, v));
        binding.noButton.setOnClickListener(v -> onNoClick(this, v));
        // Created before startCountdown, since the ticks play it.
        mediaPlayer = MediaPlayer.create(requireContext(), R.raw.flash_countdown);

        AlertDialog dialog = (AlertDialog) dialogBuilder.create();
        if (dialog != null) {
            // Set the background drawable to transparent
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
        }
        // Both this listener and the onDismiss override call the static onDismiss, so cleanup runs
        // whichever way the dialog closes.
        dialog.setOnDismissListener(v -> onDismiss(this, v));

        startCountdown();

        return dialog;
    }

    private static final void onYesClick(QuizTimeoutDialog dialog, View view) {
        AdobeAnalytics.trackStateWithParams(
                "app:central:quiz:flashq",
                MapsKt.mapOf(
                        TuplesKt.to("central.form", "quiz"),
                        TuplesKt.to("central.extratime", "false")
                )
        );
        AdobeAnalytics.trackAction("QuizYes", "app:central:quiz:flashq");

        // The callback runs before the player is released and the dialog closes; dismiss then also
        // triggers the cleanup in onDismiss.
        dialog.onYesClicked.invoke();
        dialog.releaseMediaPlayer();
        dialog.countDownTimer.cancel();
        dialog.dismiss();
    }

    private static final void onNoClick(QuizTimeoutDialog dialog, View view) {
        AdobeAnalytics.trackStateWithParams(
                "app:central:quiz:flashq",
                MapsKt.mapOf(
                        TuplesKt.to("central.form", "quiz"),
                        TuplesKt.to("central.extratime", "false")
                )
        );
        AdobeAnalytics.trackAction("QuizNo", "app:central:quiz:flashq");

        dialog.onNoClicked.invoke();
        dialog.releaseMediaPlayer();
        dialog.countDownTimer.cancel();
        dialog.dismiss();
    }

    private static final void onDismiss(QuizTimeoutDialog dialog, DialogInterface dialogInterface) {
        dialog.countDownTimer.cancel();
        dialog.releaseMediaPlayer();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onDismiss(this, dialog);
    }

    private final void startCountdown() {
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, -50f, 0f);
        animation.setDuration(80);

        countDownTimer = new CountDownTimer(totalMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!released) {
                    mediaPlayer.start();
                    ExtensionUtils.vibrate$default(QuizTimeoutDialog.this, 0L, 1, null);
                }
                // Integer division truncates, so 4300 ms left shows 4, and the progress bar takes
                // the same value.
                binding.countdownText.setText(String.valueOf(millisUntilFinished / 1000));
                binding.progressBar.setProgress((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                AdobeAnalytics.trackStateWithParams(
                        "app:central:quiz:flashq",
                        MapsKt.mapOf(
                                TuplesKt.to("central.form", "quiz"),
                                TuplesKt.to("central.extratime", "true")
                        )
                );
                // Unlike Yes and No, this path reports extratime as true and leaves the player
                // release and timer cancel to the dismiss handling.
                onTimeFinished.invoke();
                dismiss();
            }
        };
        countDownTimer.start();
    }
}
