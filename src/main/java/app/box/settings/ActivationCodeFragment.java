/*
 * Lets the user type an activation code, redeem it through OnboardingSubscriptionViewModel, and
 * then swap the entry form for a summary of the redeemed subscription. onActivityCreated binds the
 * views and shows the entry form. It then subscribes four observers to the view model's LiveData,
 * which drive the loading status, the static hasActivationCode flag, the error line and the switch
 * to the result view. The submit button has two roles, chosen by codeShown: it redeems the typed
 * code while the form is up and returns to the dashboard once the summary is shown. showingEntry
 * records which container is visible, so a back press leaves the page only from the entry form.
 */
package app.box.settings;

import app.common2.DialogHelper;

import app.quadetix.OnboardingSubscriptionViewModel;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.data.views.CenteredImageWithTextView;
import com.lantavia.centralmgmt.main.MainActivity;

import app.analytics.AdobeAnalytics;

import java.util.List;

import app.devices.list.ProfileManager;
import app.setupbox.SetupUtils;
import app.subscription.SubscriptionBundle;
import app.subscription.SubscriptionItemFactory;
import app.dashboard.DashboardFragment;
import utils.SdkUtils;

public class ActivationCodeFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
	/**
	 * Static, so it outlives this fragment; reset to false on each onActivityCreated and then set
	 * by codeInfoObserver to whether the view model's getError value is non-null.
	 */
	public static boolean hasActivationCode;
	private Button submitButton;
	private TextView errorTextView;
	private EditText codeEditText;
	private TextView nameView;
	private TextView passwordView;
	private TextView deviceTypeView;
	private TextView countView;
	private TextView codeView;
	private int normalTint;
	private int errorTint;
	private int errorTextColor;
	private int normalTextColor;
	private boolean hasError;
	private boolean codeShown;
	private boolean showingEntry;
	private View inputContainer;
	private View resultContainer;
	private OnboardingSubscriptionViewModel viewModel;
	/**
	 * Maps the view model's loading flag onto the activity's status manager: true sets status 4
	 * and false clears it; nothing happens while the fragment has no activity.
	 */
	private final Observer<Boolean> progressObserver = new Observer<Boolean>() {
		@Override
		public void onChanged(Boolean isLoading) {
			if (mainActivity != null) {
				if (isLoading) {
					mainActivity.getStatusManager().setStatus(4);
				} else {
					mainActivity.getStatusManager().clearStatus(false);
				}
			}
		}
	};
	private final Observer<SubscriptionBundle> codeInfoObserver = new Observer<SubscriptionBundle>() {
		@Override
		public void onChanged(SubscriptionBundle code) {
			hasActivationCode = code != null;
		}
	};
	/**
	 * A value of -1 is ignored; any other value goes to showAttemptsLeft, which also drops zero
	 * and negatives, so only positive values change the error line.
	 */
	private final Observer<Integer> attemptsObserver = new Observer<Integer>() {
		@Override
		public void onChanged(Integer attemptsLeft) {
			if (attemptsLeft != -1) {
				showAttemptsLeft(attemptsLeft);
			}
		}
	};
	/**
	 * Runs on each new subscription list but ignores the list itself and reads the current
	 * getError value; a non-null bundle switches the page to the result view through showCodeInfo.
	 */
	private final Observer<List<SubscriptionBundle>> codeListObserver = new Observer<List<SubscriptionBundle>>() {
		@Override
		public void onChanged(List<SubscriptionBundle> list) {
			SubscriptionBundle code = viewModel.getError().getValue();
			if (code != null) {
				showCodeInfo(code);
			}

		}
	};

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_activity_code;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Scoped to this fragment, so the view model and its LiveData are kept for the fragment's
		// lifetime.
		viewModel = new ViewModelProvider(this).get(OnboardingSubscriptionViewModel.class);
		pageTitle = " ";
		showingEntry = true;
		inputContainer = findChildView(R.id.input_container);
		resultContainer = findChildView(R.id.result_container);
		// Reset here because the field is static and may still hold the result of an earlier
		// visit.
		hasActivationCode = false;

		final CenteredImageWithTextView centeredImageWithTextView = findChildView(R.id.no_subs_available_icon);
		centeredImageWithTextView.setContent(getString(R.string.activation_code_help), R.drawable.svg_no_subs);

		// Order matters: initViews must bind the error line and submit button before showCodeEntry
		// touches them, and the observers come last so any value the LiveData already holds
		// reaches views that are bound.
		initViews();
		showCodeEntry();
		observeViewModel();
	}

	@Override
	public boolean handleBackPress() {
		// From the entry form the toolbar is reset and the base class decides; from the result
		// view the press is consumed by returning true, so the user leaves through the submit
		// button instead.
		if(showingEntry) {
			if(mainActivity != null){
				((MainActivity)mainActivity).resetToolbar();
			}
			return super.handleBackPress();
		}
		return true;
	}

	private void initViews() {
		submitButton = findChildView(R.id.submit_button);
		submitButton.setText(R.string.activation_code_submit_button);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);

		errorTextView = findChildView(R.id.error_text_view);
		errorTextView.setVisibility(View.GONE);
		errorTextView.setText(R.string.activation_code_hint);
		hasError = false;
		// Resolved once so the focus, text and error handlers can switch tints and colors without
		// looking them up again.
		normalTint = androidx.core.content.ContextCompat.getColor(mainActivity, R.color.alambique);
		errorTint = androidx.core.content.ContextCompat.getColor(mainActivity, R.color.gen_badnews_text_color);
		errorTextColor = androidx.core.content.ContextCompat.getColor(mainActivity, R.color.gen_badnews_text_color);
		normalTextColor = androidx.core.content.ContextCompat.getColor(mainActivity, R.color.popup_body_secondary_text_color);

		codeEditText = findChildView(R.id.code_entry);
		// Each focus change restores the neutral hint text and color, and the line is visible only
		// while the field has focus, so an error message goes away when focus leaves.
		codeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean focused) {
				errorTextView.setTextColor(normalTextColor);
				errorTextView.setText(R.string.activation_code_hint);

				if(focused){
					errorTextView.setVisibility(View.VISIBLE);
				} else {
					errorTextView.setVisibility(View.GONE);
				}
			}
		});
		// The keyboard Done action acts as a tap on Submit, but only while the button is enabled
		// (non-empty text); otherwise returning false lets the default action run.
		codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {

				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (submitButton.isEnabled()) {
						submitButton.performClick();
						return true;
					}
				}
				return false;
			}
		});
		codeEditText.addTextChangedListener(this);

		findChildView(R.id.get_one_here).setOnClickListener(this);

		nameView = findChildView(R.id.gcode_name);
		passwordView = findChildView(R.id.gcode_password);
		deviceTypeView = findChildView(R.id.gcode_device_type);
		countView = findChildView(R.id.gcode_count);
		codeView = findChildView(R.id.gcode_expire_date);
	}

	private void showCodeInfo(SubscriptionBundle code) {
		if(mainActivity == null) {
			return;
		}
		inputContainer.setVisibility(View.GONE);
		resultContainer.setVisibility(View.VISIBLE);
		showingEntry = false;

		// Name and password come from the profile store rather than from the redeemed bundle;
		// empty values are shown as blank text.
		String boxName = ProfileManager.getProfileStore().boxName;
		nameView.setText(TextUtils.isEmpty(boxName) ? "" : boxName);

		String boxPassword = ProfileManager.getProfileStore().boxPassword;
		passwordView.setText(TextUtils.isEmpty(boxPassword) ? "" : boxPassword);

		// With a null bundle only the box name and password are filled in.
		if(code != null) {
			final TextView typeTitle = findChildView(R.id.gcode_device_type_title);
			typeTitle.setText(R.string.activation_code_type);
			String type = getString(SubscriptionItemFactory.getProductNameRes(code));
			deviceTypeView.setText(type);

			// -1 stands for an unlimited number of devices
			int count = code.getTotalSlots();
			if(count == -1) {
				String unlimited = getString(R.string.activation_code_device_count_multiple);
				countView.setText(unlimited);
			} else {
				// Example: a count of 3 fills gc_devices with 3, while 1 or 0 uses the singular
				// gc_device string.
				countView.setText(count > 1 ? String.format(getString(R.string.gc_devices), count) : getString(R.string.gc_device));
			}

			String expire = code.getExpireDateString();
			codeView.setText(expire);
		}

		// Relabels the shared submit button; with codeShown set, the next tap goes to the
		// dashboard instead of redeeming.
		submitButton.setText(R.string.gc_info_done);

		codeShown = true;
	}

	/**
	 * Puts the page back into entry mode with no error state, so the next submit tap redeems
	 * again.
	 */
	private void showCodeEntry() {
		inputContainer.setVisibility(View.VISIBLE);
		resultContainer.setVisibility(View.GONE);
		errorTextView.setVisibility(View.GONE);

		submitButton.setText(R.string.activation_code_submit_button);

		hasError = false;
		codeShown = false;
	}

	private void submitCode() {
		// The typed text is sent exactly as entered; the outcome arrives later through the
		// observers, not as a return value.
		hideKeyboard();
		AdobeAnalytics.trackAction("MoreActivationCodeSubmit", "app:central:onboarding:getstarted");
		final String code = codeEditText.getText().toString();
		viewModel.redeemSubscriptions(code);
	}

	private void showAttemptsLeft(int attempts) {
		if(attempts <= 0) return;
		hasError = true;
		errorTextView.setTextColor(errorTextColor);
		// The number goes to TextView.setText(int), which looks it up as a string resource id.
		errorTextView.setText(attempts);
		// Tints the field with the error color; afterTextChanged restores normalTint on the next
		// edit.
		codeEditText.getBackground().setColorFilter(errorTint, PorterDuff.Mode.SRC_IN);
	}

	private void observeViewModel() {
		// Bound to the view lifecycle owner, so these observers are removed when the fragment's
		// view is destroyed.
		viewModel.getSubscriptions().observe(getViewLifecycleOwner(), codeListObserver);
		viewModel.getErrorResId().observe(getViewLifecycleOwner(), attemptsObserver);
		viewModel.getLoading().observe(getViewLifecycleOwner(), progressObserver);
		viewModel.getError().observe(getViewLifecycleOwner(), codeInfoObserver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.get_one_here:
				AdobeAnalytics.trackAction("MoreActivationCodeGetOneHere", "app:central:onboarding:getstarted");
				// The language code from SetupUtils is appended directly after lang= to the link
				// resource.
				String url = getString(R.string.onboarding_getstarted_nosubs_link) + "lang="+ SetupUtils.getLanguageCode();
				// Uses the static activity accessor rather than mainActivity and does nothing when
				// it returns null.
				MainActivity activity = MainActivity.getActivity();
				if(activity != null) {
					DialogHelper.openUrl(url, activity, true);
				}
				break;
			case R.id.submit_button:
				if(!codeShown) {
					submitCode();
				} else {
					if(mainActivity != null) {
						((MainActivity)mainActivity).resetToolbar();
						((MainActivity)mainActivity).resetBottomNav();
						((MainActivity)mainActivity).showFragment(DashboardFragment.class, true, null);
					}
				}
				break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The first edit after an error restores the hint text, its color and the field tint;
		// hasError keeps this from running on every keystroke.
		if(hasError){
			hasError = false;
			errorTextView.setTextColor(normalTextColor);
			errorTextView.setText(R.string.activation_code_hint);
			codeEditText.getBackground().setColorFilter(normalTint, PorterDuff.Mode.SRC_IN);
		}
		// Submit is enabled for any non-empty text, whitespace included.
		submitButton.setEnabled(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onPause() {
		super.onPause();
		if(this.mainActivity != null) {
			// Scrolling is turned off while paused and back on in onResume, so it is enabled only
			// while this page is resumed.
			this.mainActivity.setScrollEnabled(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(this.mainActivity != null) {
			this.mainActivity.setScrollEnabled(true);
		}
	}
}
