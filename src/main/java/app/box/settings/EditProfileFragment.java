/*
 * Shows a form for editing an existing profile or creating a new one: name, email, birth date,
 * picture, a child switch with a role spinner, and, for the owner's account, city and country.
 * onActivityCreated wires the views and fills them from a stored profile found by id, or from
 * profile JSON and picture bytes passed in the arguments. Every edit, focus change or selection
 * runs updateSaveButton, which compares the form with the stored profile and enables the save
 * action only when something differs. saveProfile sends the owner to saveAccountProfile and any
 * other profile to saveNewProfile; both validate first and then hand the data to ProfileManager.
 * The listener callbacks onImageUpdated and onProfilesUpdated later hide the wait status, show an
 * error, or call navigateAfterSave to leave the screen.
 */
package app.box.settings;

import androidx.core.content.ContextCompat;

import app.common2.BitmapUtils;
import app.common2.DialogHelper;
import app.common2.Logger;
import app.common2.NetUtils;
import app.common2.Outcome;
import app.common2.PrefsStore;
import app.common2.TimeUtils;

import app.connect.DataError;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;


import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

import app.analytics.AdobeAnalytics;

import app.devices.list.ImageLoader;
import app.devices.list.Profile;
import app.devices.list.ProfileManager;

import app.install.choose.ChildrenProfileFragment;
import app.install.choose.ChooseDeviceFragment;

import install.EnableAppResult;
import install.Product;
import install.ProductItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the listener for clicks, text edits, profile events, image loading and
 * the child switch, so all these callbacks read and write the same view and state fields below;
 * save state is recomputed after nearly every one of them.
 */
public class EditProfileFragment extends BaseFragment implements View.OnClickListener,
    TextWatcher, ProfileManager.ProfileListener, ImageLoader.ImageCallback, BitmapUtils.ImageCallback, CompoundButton.OnCheckedChangeListener
{
    /**
     * Argument key for a profile given as JSON text; it is read only when no stored profile
     * matches the page's profile id.
     */
    public static String EXTRA_PROFILE_JSON = "edit_profile_json";

    /**
     * Argument key for the picture of that argument profile, given as encoded image bytes and
     * decoded with BitmapFactory.
     */
    public static String EXTRA_PROFILE_BITMAP = "edit_profile_bitmap";

    public static String EXTRA_CREATE_PROFILE = "edit_create_profile";

    /**
     * Argument key for the analytics state string that is passed along with each trackAction call
     * made on save.
     */
    public static String EXTRA_TRACK_STATE = "track_state";

    /**
     * Argument key; when true, a successful save continues into the app install flow instead of
     * returning to the profile pages.
     */
    public static String EXTRA_FROM_DEPLOY_FLOW = "from_deploy_flow";

    private EditText nameField;

    private EditText emailField;

    private EditText cityField;

    private Spinner countrySpinner;
    private Spinner roleSpinner;//child, parent, guest

    private ImageView pictureView;

    private TextView birthDateView;

    private ImageView nameIcon;

    private View nameContainer;

    private ImageView emailIcon;

    private View emailContainer;

    private View cityContainer;//account only

    private View countryContainer;//account only

    private View roleContainer;//to show/hide the role when checked.

    private View birthDateContainer;

    private SwitchCompat childSwitch;

    /**
     * Picture picked in this session and not yet saved; a non-null value marks the form as changed
     * and is sent in the profile draft.
     */
    private Bitmap pictureBitmap;

    /**
     * Profile being shown: either the stored one from ProfileManager or one built from argument
     * JSON; null when neither exists.
     */
    Profile profile;

    /**
     * Maps each country display name to its ISO code; the reverse lookup from a stored ISO code is
     * done by scanning the spinner entries.
     */
    private JSONObject countriesJson;//country_name|iso_code

    private int normalColor;

    private int errorColor;

    /**
     * Read from an integer resource; city text of this length or longer counts as an error.
     */
    private int cityMaxLength;

    /**
     * Mirrors the last state given to setSaveMenuState; the action view's click handler checks it
     * because taps there do not reach onOptionsItemSelected.
     */
    private boolean saveEnabled;

    /**
     * Static, so shared by every instance; both stay -1 until updateBirthDate first runs, and the
     * date picker receives them as its range.
     */
    private static long minBirthDateMillis = -1L;
    private static long maxBirthDateMillis = -1L;

    /**
     * Set when the user removes a picture that exists on the stored profile; a new picture clears
     * it again.
     */
    private boolean pictureDeleted;

    private boolean emailInvalid; //if the email is incorrect, from remote, once the text changes, then this is set to false.
    /**
     * Set by showCityError and cleared once the city text changes to a length below the maximum.
     */
    private boolean cityInvalid;

    private DeviceAppViewModel viewModel;
    private MenuItem saveMenuItem;

    private boolean createProfile;

    /**
     * Read from the arguments only in the new-profile branch, so an existing stored profile always
     * takes the normal return path.
     */
    private boolean fromDeployFlow;

    /**
     * Holds a profile id: the one returned when a profile is created, or the one reported by
     * onImageUpdated; it becomes the profile argument of the device chooser.
     */
    private String profileName;
    private String trackState;

    /**
     * Kept as one field so each enableApp observation passes its Outcome to showResultError.
     */
    private final Observer<Outcome> resultHandler = outcome -> showResultError(outcome);

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_account;
    }

    /**
     * Fields start empty so calls made before onActivityCreated find non-null strings; the real
     * values come from the arguments later.
     */
    public EditProfileFragment()
    {
        pictureBitmap = null;

        createProfile = false;
        fromDeployFlow = false;

        profileName = "";
        trackState = "";
    }

    @Override
    public boolean handleBackPress() {
        // Back goes through navigateAfterSave with canceled set, so the pending-profile reset and
        // the deploy-flow branch are skipped and only the back-stack handling runs.
        navigateAfterSave(true);
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // trackState keeps the raw argument value, and the empty fallback applies only when there
        // are no arguments at all.
        trackState = bundle == null ? "" : bundle.getString(EXTRA_TRACK_STATE);
        viewModel = new ViewModelProvider(this).get(DeviceAppViewModel.class);
        saveEnabled = false;
        // An empty profile id means a profile is being added, which picks the add-user title
        // instead of the properties title.
        pageTitle = getString(TextUtils.isEmpty(getProfileId()) ? R.string.title_add_new_user : R.string.page_title_properties);

        // normalColor and errorColor are the two backgrounds isBirthDateValid switches the birth
        // date row between.
        normalColor = ContextCompat.getColor(mainActivity, R.color.SectionPressed);
        errorColor = ContextCompat.getColor(mainActivity, R.color.SppError);

        pictureView = (ImageView) findChildView(R.id.avatar_image);
        pictureView.setOnClickListener(this);
        findChildView(R.id.upload_text).setOnClickListener(this);

        cityMaxLength = getResources().getInteger(R.integer.City_MaxLength);

        nameField = (EditText) findChildView(R.id.name_edit);
        nameField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        nameField.addTextChangedListener(this);
        nameContainer = findChildView(R.id.name_container);
        nameIcon = (ImageView) findChildView(R.id.profile_icon);

        emailField = (EditText) findChildView(R.id.email_edit);
        emailField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Email keyboard variation combined with the multi-line flag, so long addresses can wrap
        // inside the field.
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        emailField.addTextChangedListener(this);
        emailContainer = findChildView(R.id.email_container);
        emailIcon = (ImageView) findChildView(R.id.profile_email_icon);

        birthDateView = (TextView) findChildView(R.id.birth_date);
        // Long-click is disabled so a tap only reaches onClick, which opens the date picker
        // instead of a text selection menu.
        birthDateView.setLongClickable(false);
        birthDateView.setOnClickListener(this);

        cityField = (EditText) findChildView(R.id.city_edit);
        cityField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        cityField.addTextChangedListener(this);
        cityContainer = findChildView(R.id.city_container);

        countrySpinner = (Spinner) findChildView(R.id.country_spinner);
        countrySpinner.setOnItemSelectedListener(countryListener);

        roleContainer = findChildView(R.id.role_container);
        roleSpinner = (Spinner) findChildView(R.id.role_spinner);
        roleSpinner.setOnItemSelectedListener(roleListener);

        View roleSpinnerHandle = findChildView(R.id.role_spinner_handle);
        roleSpinnerHandle.setOnClickListener(this);

        // Must run before any setRoleSelection call, since that method selects positions 0 to 3 of
        // the four entries added here.
        populateRoles();

        findChildView(R.id.spinner_delete_handle).setOnClickListener(this);
        countryContainer = findChildView(R.id.country_spinner_container);

        birthDateContainer = findChildView(R.id.birth_date_container);
        birthDateContainer.setBackgroundColor(normalColor);

        pictureDeleted = false;

        findChildView(R.id.remove_text).setOnClickListener(this);
        findChildView(R.id.name_delete_handle).setOnClickListener(this);
        findChildView(R.id.email_delete_handle).setOnClickListener(this);
        findChildView(R.id.clear_date_text).setOnClickListener(this);
        findChildView(R.id.clear_city_text).setOnClickListener(this);

        // Clear handles stay hidden until their field gains focus; focusListener shows them again.
        findChildView(R.id.name_delete_handle).setVisibility(View.INVISIBLE);
        findChildView(R.id.email_delete_handle).setVisibility(View.INVISIBLE);
        findChildView(R.id.clear_city_text).setVisibility(View.INVISIBLE);

        nameField.setOnFocusChangeListener(focusListener);
        emailField.setOnFocusChangeListener(focusListener);
        cityField.setOnFocusChangeListener(focusListener);

        childSwitch = (SwitchCompat) findChildView(R.id.age_check);
        // Unchecked here while no listener is attached; the listener is added only further down,
        // so the setChecked call for an existing profile does not fire onCheckedChanged.
        childSwitch.setChecked(false);

        View childContainer = findChildView(R.id.age_check_container);

        setHasOptionsMenu(true);

        boolean showChildSwitch = true;
        profile = ProfileManager.findProfileById(getProfileId());
        if (profile != null) {
            mainActivity.resetToolbar();
        }
        else
        {//adding new profile case...
            // New-profile path: the profile is rebuilt from argument JSON and an optional picture,
            // while getProfileId() still found no stored match.
            Bundle args = getArguments();
            if (args != null)
            {
                createProfile = args.getBoolean(EXTRA_CREATE_PROFILE, false);
                fromDeployFlow = args.getBoolean(EXTRA_FROM_DEPLOY_FLOW, false);

                try {
                    // If the JSON cannot be parsed, the stack trace is printed and profile stays
                    // null, so the later edit-mode block is skipped.
                    JSONObject json = new JSONObject(args.getString(EXTRA_PROFILE_JSON, ""));
                    profile = new Profile(json);
                    if (!TextUtils.isEmpty(profile.firstName))
                    {
                        // A name already present in the argument profile is enough to start with
                        // save enabled; if the menu does not exist yet, only saveEnabled is stored
                        // and onCreateOptionsMenu applies it.
                        setSaveMenuState(R.string.set, true);
                    }

                    setRoleSelection(profile.gender, profile.isChild());// display the role if needed

                    if (!TextUtils.isEmpty(profile.type))
                    {
                        if (profile.isChild())
                        {
                            pageTitle = getString(R.string.title_activity_edit_child_person);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // The picture bytes are decoded even when the JSON failed, and a picture alone
                // also enables save.
                byte[] bitmapBuffer = args.getByteArray(EXTRA_PROFILE_BITMAP);
                if (bitmapBuffer != null)
                {
                    pictureBitmap = BitmapFactory.decodeByteArray(bitmapBuffer, 0, bitmapBuffer.length);
                    setPictureBitmap(pictureBitmap);
                    setSaveMenuState(R.string.set, true);
                }
            }
        }

        // Runs for both a stored profile and an argument profile, filling the form from it.
        if (profile != null) {
            Logger.logInfo(logTag, "entered edit mode.");

            String userName = TextUtils.isEmpty(profile.firstName) ? "" : profile.firstName;
            nameField.setText(userName);
            emailField.setText(profile.email);
            setRoleSelection(profile.gender, profile.isChild());//this should be set before the date part...

            childSwitch.setChecked(profile.isChild());

            // Only the owner's profile shows city and country, and populateCountries loads them
            // from PrefsStore; the email stays locked because it cannot be changed here.
            if (profile.isOwner) {
                AdobeAnalytics.trackState("app:central:account:edit");

                populateCountries();
                //account settings
                emailField.setEnabled(false);//can't edit email address
                emailField.setFocusable(false);
                findChildView(R.id.city_view).setVisibility(View.VISIBLE);
                findChildView(R.id.country_view).setVisibility(View.VISIBLE);
            } else {
                findChildView(R.id.city_view).setVisibility(View.GONE);
                findChildView(R.id.country_view).setVisibility(View.GONE);
            }

            // The child switch is offered only for profiles whose type is neither guest nor
            // household and that are not the owner.
            if (!profile.type.equals("guest") && !profile.type.equals("household") && !profile.isOwner) {
                childContainer.setVisibility(View.VISIBLE);
            } else {
                childContainer.setVisibility(View.GONE);
                showChildSwitch = false;
            }
            // The change listener is attached only when the switch is visible, so hidden switches
            // never trigger the birth-date and role updates.
            if (showChildSwitch) {
                childSwitch.setOnCheckedChangeListener(this);
            } else if (profile.type.equals("household") || profile.type.equals("guest")) {
                findChildView(R.id.age_check_text).setVisibility(View.GONE);
            }
            // Computes the date bounds first; because the switch now matches the stored child
            // state, it also writes the stored birthday into the date text.
            updateBirthDate();

            // birthday is kept in seconds and compared with the same sentinel used elsewhere; for
            // display it is multiplied by 1000, e.g. 86400 s becomes 86,400,000 ms.
            if (profile.birthday > -9223372036854775L) {
                String dateText = TimeUtils.formatDate((long) profile.birthday * 1000L);
                birthDateView.setText(dateText);
                findChildView(R.id.clear_date_text).setVisibility(View.VISIBLE);
            } else {
                findChildView(R.id.clear_date_text).setVisibility(View.GONE);
            }

            // A remote picture URL is loaded asynchronously into pictureView, with onImageLoaded
            // as the callback, at the view's layout height or 0 when it has no layout params.
            if (profile.profilePic.length() > 0) {
                int height = pictureView.getLayoutParams() != null ? pictureView.getLayoutParams().height : 0;

                ImageLoader.loadImage(pictureView, profile.profilePic, true,
                    height, this, true);
                pictureView.setVisibility(View.VISIBLE);
            }
            else {
                // Without a remote picture, a bitmap decoded from the arguments is shown; with
                // neither, the upload label is blanked and the remove action hidden.
                if (pictureBitmap != null) {
                    setPictureBitmap(pictureBitmap);
                }
                else {
                    TextView textView = (TextView) findChildView(R.id.upload_text);
                    textView.setText("");//remove text...
                    findChildView(R.id.remove_text).setVisibility(View.INVISIBLE);

                    pictureView.setVisibility(View.GONE);
                }
            }
        } else {//new profile or some unknown value
            // No profile at all: the upload label is blanked and the remove action is hidden,
            // since there is no picture yet.
            TextView textView = (TextView) findChildView(R.id.upload_text);
            textView.setText("");//remove text...
            findChildView(R.id.remove_text).setVisibility(View.INVISIBLE);
        }

        // The role spinner container is shown for non-children, the opposite of roleContainer;
        // updateRoleVisibility keeps this pairing when the switch changes.
        if (profile == null || !profile.isChild()) {
            findChildView(R.id.role_spinner_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes the static birth-date bounds for the current switch state, then either restores
     * the stored birthday or clamps the shown date into range.
     */
    private void updateBirthDate()
    {
        // toChild is 0 or 1 and serves both as a flag and as the day offset added to the child's
        // earliest date.
        int toChild = 0;
        if (childSwitch != null)
        {
            toChild = childSwitch.isChecked() ? 1 : 0;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // earliest allowed birth date: 16 years back for a child, 150 years back otherwise
        cal.add(Calendar.YEAR, -(toChild != 0 ? 16 : 150));
        // For a child one day is added, so if today is day D the earliest date is D minus 16 years
        // plus one day, and someone who turns 16 today is already out of range.
        cal.add(Calendar.DAY_OF_MONTH, toChild);
        minBirthDateMillis = cal.getTimeInMillis();

        // latest allowed birth date: 16 years back for an adult, today for a child
        cal.setTimeInMillis(System.currentTimeMillis());
        // Starts again from the current time without resetting to midnight, so the latest adult
        // date is now minus 16 years and the latest child date is now.
        cal.add(Calendar.YEAR, -(toChild == 0 ? 16 : 0));
        maxBirthDateMillis = cal.getTimeInMillis();

        // Dates are written in the default locale's LONG format, which the parse calls elsewhere
        // must read back.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        String dateStr = birthDateView.getText().toString();
        // The fallback given here, -9223372036854775000 ms, divides by 1000 to exactly
        // -9223372036854775 s, the value the birthday checks compare against.
        Date date = TimeUtils.parseDate(dateStr, -9223372036854775000L);

        // When the switch still matches the stored child state, the stored birthday is shown (or
        // an empty text for the sentinel) and no clamping happens.
        if (profile != null && toChild == (profile.isChild() ? 1 : 0))
        {
            birthDateView.setText(profile.birthday != -9223372036854775L ? dateFormat.format((long) profile.birthday * 1000L) : "");
            return;
        }

        // Switching to child moves a date earlier than the minimum up to the minimum; switching to
        // adult moves a date later than the maximum down to the maximum; dates already in range
        // stay unchanged.
        if (toChild != 0 && date.getTime() < minBirthDateMillis)
        {//set to the minimum date to show in birth date.
            birthDateView.setText(dateFormat.format(minBirthDateMillis));
        }
        else if (toChild == 0 && date.getTime() > maxBirthDateMillis)
        {//set to the latest date to show in birth date
            birthDateView.setText(dateFormat.format(maxBirthDateMillis));
        }
    }

    /**
     * This also fires for programmatic setSelection calls, so loading or resetting the country
     * rechecks the save state too.
     */
    private final AdapterView.OnItemSelectedListener countryListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the unknown entry; any other choice shows the delete handle, while the
            // handle's own click hides it again.
            if (position != 0) {
                findChildView(R.id.country_delete_handle).setVisibility(View.VISIBLE);
            }

            // Hides the error row that isCountryValid shows when the default entry is rejected.
            countryContainer.setVisibility(View.GONE);
            findChildView(R.id.country_error_text).setVisibility(View.GONE);
            updateSaveButton();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    };

    /**
     * Any role change only recomputes the save state; the chosen position is read again in
     * updateSaveButton and saveNewProfile.
     */
    private final AdapterView.OnItemSelectedListener roleListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            updateSaveButton();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    };

    /**
     * Fills city and country from the values cached in PrefsStore. The country names are the keys
     * of the assets JSON, sorted case-insensitively, with the unknown entry placed at index 0.
     */
    private void populateCountries()
    {
        String remoteCity = PrefsStore.getInstance().getString("user_city");
        cityField.setText(remoteCity);

        View countryDeleteHandle = findChildView(R.id.country_delete_handle);
        // The delete handle is shown only when a stored country code exists.
        countryDeleteHandle.setVisibility(TextUtils.isEmpty(PrefsStore.getInstance().getString("user_country")) ? View.GONE : View.VISIBLE);

        countriesJson = NetUtils.loadJsonAsset("countries_with_iso.json");
        ArrayList<String> countries = new ArrayList<>();
        Iterator<String> names = countriesJson.keys();
        while (names.hasNext())
        {
            String country = names.next();
            countries.add(country);
        }

        Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);

        String countryName = getString(R.string.country_unknown);

        countries.add(0, countryName);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mainActivity, R.layout.plain_spinner_item, countries);
        countrySpinner.setAdapter(adapter);
        //select the current country item for the spinner view.
        if (!TextUtils.isEmpty(PrefsStore.getInstance().getString("user_country")) && countrySpinner.getAdapter() != null) {
            int selPos = 0;
            Adapter spinnerAdapter = countrySpinner.getAdapter();
            for (int i = 0; i < spinnerAdapter.getCount(); i++) {
                Object itemObj = spinnerAdapter.getItem(i);
                if (itemObj instanceof String) {
                    String capitalized = (String) itemObj;
                    // optString returns an empty string for a missing key, so the unknown entry at
                    // index 0 never matches a non-empty stored ISO code.
                    String iso = countriesJson.optString(capitalized);
                    if (iso.equals(PrefsStore.getInstance().getString("user_country"))) {
                        selPos = i;
                        break;
                    }
                }
            }

            // selPos comes from the loop over the adapter, so it stays below the count; this
            // branch only logs and resets to 0.
            if (spinnerAdapter.getCount() <= selPos) {
                Logger.logInfo(logTag, "reset country position to 0, because the remote value " + selPos + " is too big.");
                selPos = 0;
            }

            if (spinnerAdapter.getCount() > 0) {
                countrySpinner.setSelection(selPos);
            } else {
                Logger.logInfo(logTag, "cannot set country selection, check the code.");
            }
        }
    }

    //the role is shown only for children; the gender selects the matching role entry
    private void setRoleSelection(int gender, boolean isChild)
    {
        // Shows or hides the role spinner according to the child state.
        if (isChild)
        {
            roleContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            roleContainer.setVisibility(View.GONE);
        }

        // Gender -1, 0, 1 and 2 select positions 0 to 3; for example gender 1 selects position 2,
        // the parent entry. Any other value leaves the current selection.
        switch (gender)
        {
            case -1:
                roleSpinner.setSelection(0);
                break;
            case 0:
                roleSpinner.setSelection(1);
                break;
            case 1:
                roleSpinner.setSelection(2);
                break;
            case 2:
                roleSpinner.setSelection(3);
                break;
        }
    }

    /**
     * Position 0 is a blank entry, which isRoleValid rejects for children; positions 1 to 3 are
     * child, parent and guest.
     */
    private void populateRoles() {
        ArrayList<String> roles = new ArrayList<>();
        roles.add("");//default text...
        roles.add(getString(R.string.age_check_choose_role_child));
        roles.add(getString(R.string.age_check_choose_role_parent));
        roles.add(getString(R.string.age_check_choose_role_guest));


        ArrayAdapter<String> adapter = new ArrayAdapter<>(mainActivity, R.layout.plain_spinner_item, roles);
        roleSpinner.setAdapter(adapter);
        roleSpinner.setSelection(0);//default to none.
    }

    @Override
    public void onImageLoaded(View view, String imageUrl, Drawable drawable, boolean fromCache)
    {
        // Only images with fromCache false are applied in this callback; the fit-center scale is
        // set only when the image is for the avatar.
        if (view instanceof ImageView && !fromCache) {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(drawable);

            if (pictureView == imageView)
            {
                pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }

    /**
     * Shows the picked picture as a circular drawable and marks it as pending. A new picture
     * replaces any pending removal, so pictureDeleted is cleared, and the label and remove action
     * change to match.
     */
    private void setPictureBitmap(Bitmap bmp)
    {
        pictureBitmap = bmp;

        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bmp);

        drawable.setCircular(true);

        pictureView.setImageDrawable(drawable);
        pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pictureView.setVisibility(View.VISIBLE);

        pictureDeleted = false;

        TextView textView = (TextView) findChildView(R.id.upload_text);
        textView.setText(getString(R.string.change_photo));
        findChildView(R.id.remove_text).setVisibility(View.VISIBLE);

        updateSaveButton();
    }

    /**
     * Receives picture upload results. For the account store's profile id, a successful owner save
     * with a picture change continues with saveNewProfile; anything else there goes to
     * onProfileResult. Another id is handled only if it is this page's id, and all others are
     * logged and ignored.
     */
    @Override
    public void onImageUpdated(NetUtils.ResponseError error, String profileId)
    {
        if (profileId.equals(ProfileManager.getProfileStore().profileId)) {
            Profile accountProfile = ProfileManager.findProfileById(getProfileId());
            if (accountProfile != null && accountProfile.isOwner && error == null && (pictureBitmap != null || pictureDeleted)) {
                AdobeAnalytics.trackAction("AccountEditProfileUpdatePicture", trackState);

                saveNewProfile();
                return;
            }

            onProfileResult(error);
        }
        else {
            if (!TextUtils.isEmpty(profileId) && profileId.equals(getProfileId()))
            {
                // profileName receives the reported id so the device chooser in navigateAfterSave
                // can be opened for it.
                profileName = profileId;

                onProfileResult(error);
            }
            else {
                Logger.logInfo(logTag, "another profile has changed, not interested in it...");
            }
        }
    }

    /**
     * A resource id shows that message and colors the name row red; -1 hides the message and keeps
     * the row visible without the error color.
     */
    private void showNameError(int errorResId)
    {
        TextView nameErrorText = (TextView) findChildView(R.id.name_error_text);
        if (errorResId != -1)
        {
            nameErrorText.setVisibility(View.VISIBLE);
            nameErrorText.setText(errorResId);

            setFieldBackground(nameContainer, true,true);
            setIconColor(nameIcon, false);
        }
        else {
            nameErrorText.setVisibility(View.GONE);

            setFieldBackground(nameContainer, true,false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_profile, menu);
        saveMenuItem = menu.findItem(R.id.save_menu);
        // The item uses a custom action view, so clicks are handled on that view and gated by
        // saveEnabled.
        View menuItem = saveMenuItem.getActionView();
        if (menuItem != null) {
            menuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (saveEnabled) {//MenuItem won't work....
                        saveProfile();
                    } else if (mainActivity != null) {
                        mainActivity.showMessageRes(R.string.complete_fields_first);
                    }
                }
            });
        }
        // Applies a save state that may have been stored while saveMenuItem was still null, e.g.
        // from the argument profile setup.
        setSaveMenuState(R.string.set, saveEnabled);
    }

    /**
     * saveEnabled is stored even when the menu does not exist yet; a non-positive title hides the
     * item, otherwise the title text, its color and the view's enabled state follow enabledState.
     */
    private void setSaveMenuState(int menuTitle, boolean enabledState)
    {
        saveEnabled = enabledState;
        if (saveMenuItem != null && globalApp != null)
        {
            if (menuTitle <= 0)
            {
                saveMenuItem.setVisible(false);
                return;
            }

            View menuItem = saveMenuItem.getActionView();
            if (menuItem != null) {
                TextView menuItemText = (TextView) menuItem.findViewById(R.id.ics_menu_text);
                if (menuItemText != null) {
                    menuItemText.setVisibility(View.VISIBLE);
                    menuItemText.setText(menuTitle);
                    saveMenuItem.setVisible(true);

                    if (mainActivity != null)
                    {
                        if (enabledState) {
                            menuItemText.setTextColor(ContextCompat.getColor(mainActivity, R.color.ActionBarText));
                        } else {
                            menuItemText.setTextColor(ContextCompat.getColor(mainActivity, R.color.MenuItemTextDisabled));
                        }
                    }
                }
                menuItem.setEnabled(enabledState);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    /**
     * Shared by the name, email and city fields; the changed field is found by comparing the
     * editable with each field's own text object.
     */
    @Override
    public void afterTextChanged(Editable editable)
    {
        if (editable == null)
        {
            Logger.logWarning(logTag, "cannot validate null editable, check the code.");
            return;
        }

        //since the text has changed...
        showNameError(-1);

        updateSaveButton();

        // A server-reported email error stays until the email text changes; the first change
        // clears the flag, the message and the error coloring.
        if (emailField != null && editable == emailField.getText() && emailInvalid) {
            emailInvalid = false;

            TextView errorView = (TextView) findChildView(R.id.email_error_text);
            errorView.setVisibility(View.GONE);
            setFieldBackground(emailContainer, true,false);
            setIconColor(emailIcon, true);
        }
        else if (cityField != null && editable == cityField.getText()) {
            // With a maximum of 50, a text of 50 characters already shows the city error and
            // returns, so cityInvalid stays set.
            if (editable.length() >= cityMaxLength)
            {
                showCityError();
                return;
            }

            if (cityInvalid)
            {
                cityInvalid = false;

                TextView errorView = (TextView) findChildView(R.id.city_error_text);
                errorView.setVisibility(View.GONE);
                setFieldBackground(cityContainer, true,false);
            }
        }
        else {
            Logger.logInfo(logTag, "unknown field, check the code.");
        }
    }

    private void updateSaveButton()
    {
        // Without a stored profile the form counts as new, and save is always enabled after
        // updating the role row.
        Profile tmpProfile = ProfileManager.findProfileById(getProfileId());
        if (tmpProfile == null) {
            //new profile, check if it's Children...
            int roleVisibility = childSwitch != null && childSwitch.isChecked() ? View.VISIBLE : View.GONE;
            roleContainer.setVisibility(roleVisibility);

            setSaveMenuState(R.string.set, true);
            return;
        }

        String originalPictureStr = tmpProfile.profilePic;
        String originalNameStr = tmpProfile.firstName;
        String originalEmailStr = tmpProfile.email;
        long originalBirthday = tmpProfile.birthday;
        int originalGender = tmpProfile.gender;

        // Removing a stored picture or having any new bitmap counts as a change.
        boolean isDirty = (!TextUtils.isEmpty(originalPictureStr) && pictureDeleted) || pictureBitmap != null;
        if (nameField != null)
        {
            if (!nameField.getText().toString().equals(originalNameStr))
            {
                isDirty = true;
            }
        }

        if (emailField != null)
        {
            if (!emailField.getText().toString().equals(originalEmailStr))
            {
                isDirty = true;//name or email has changed
            }
        }

        if (birthDateView != null)
        {
            String dateStr = birthDateView.getText().toString();
            Date date = TimeUtils.parseDate(dateStr, -9223372036854775000L);
            // Twelve hours (43,200 s) are added because getBirthDateSeconds stores noon: a date
            // parsed at midnight as S seconds is compared as S + 43,200. Values at or below zero
            // never count as a change.
            long currentSeconds = (date.getTime() / 1000) + 12L * 3600L;
            if (currentSeconds != originalBirthday && currentSeconds > 0)
            {
                isDirty = true;//birthday has changed
            }
        }

        if (childSwitch != null)
        {
            int toChild = childSwitch.isChecked() ? 1 : 0;
            boolean wasChild = tmpProfile.isChild();
            if (toChild != (wasChild ? 1 : 0))
            {
                isDirty = true;
            }
        }

        // Owner only: the selected country is compared by ISO code with PrefsStore, and the
        // trimmed city with the account store's city.
        if (tmpProfile.isOwner) {
            Object selectedItem = countrySpinner.getSelectedItem();
            if (selectedItem instanceof String) {
                if (countriesJson != null) {
                    String countryIso = countriesJson.optString((String) selectedItem);
                    if (!countryIso.equals(PrefsStore.getInstance().getString("user_country"))) {
                        isDirty = true;
                    }
                }
            }

            if (cityField != null) {
                String cityNew = cityField.getText().toString().trim();
                String cityRemote = ProfileManager.getProfileStore().city;
                if (!cityNew.equals(cityRemote)) {
                    isDirty = true;
                }
            }
        }

        if (roleContainer != null) {
            int roleVisibility = childSwitch != null && childSwitch.isChecked() ? View.VISIBLE : View.GONE;
            roleContainer.setVisibility(roleVisibility);

            // The role is checked only while it is shown for a child: a stored gender of 0, 1 or 2
            // must match position 1, 2 or 3. A stored gender of -1 never marks a change here.
            if (roleVisibility != View.GONE)
            {
                int selPos = roleSpinner.getSelectedItemPosition();
                if (originalGender == 0 && selPos != 1 ||
                        originalGender == 1 && selPos != 2 ||
                        originalGender == 2 && selPos != 3)
                {
                    isDirty = true;//isChild is the same, still need to check if gender was changed...
                }
            }
        }

        setSaveMenuState(R.string.set, isDirty);
    }

    @Override
    public void onRemovingChanged(String profileId, boolean removingStarted)
    {
    }

    @Override
    public void onRemoveResult(DataError error)
    {
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes the registration done in onResume, so profile events reach this page only while
        // it is in the foreground.
        ProfileManager.removeListener(this);
        Profile accountProfile = ProfileManager.findProfileById(getProfileId());
        if (accountProfile != null) {
            accountProfile.removeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ProfileManager.addListener(this);

        View uploadText = findChildView(R.id.upload_text);
        Intent intent = BitmapUtils.createImagePickerIntent(getContext());
        // The upload action is offered only when a picker intent can be built; onClick checks the
        // same condition again.
        uploadText.setVisibility(intent != null ? View.VISIBLE : View.GONE);

        // Clears any name error left from an earlier save attempt each time the page comes back.
        showNameError(-1);//show the error null...
    }

    /**
     * Ignored unless ProfileManager reports a busy state.
     */
    @Override
    public void onProfilesUpdated(DataError error)
    {
        if (!ProfileManager.isBusy())
        {
            return;
        }

        if (mainActivity != null)
        {
            mainActivity.getStatusManager().setVisible(false);//stop the wait text
            if (error == null)
            {
                // On success the page leaves; the success message is skipped in the deploy flow,
                // which shows its own result message.
                navigateAfterSave(false);

                if (mainActivity != null && !fromDeployFlow) {
                    mainActivity.showMessageRes(R.string.user_changes_saved_success);
                }
            }
            else
            {
                // Without extra data the code falls back to -20003, which showErrorCode turns into
                // the too-fast update message; save is re-enabled for a retry.
                int apiError = error.getExtraData() != null ? error.getCode() : -20003;
                showErrorCode(apiError);

                setSaveMenuState(R.string.set, true);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.avatar_image || v.getId() == R.id.upload_text)
        {
            Intent intent = BitmapUtils.createImagePickerIntent(getContext());
            if (intent != null)
            {
                // Request code 1001 is matched in onActivityResult, which passes the picked image
                // on for extraction.
                startActivityForResult(intent, 1001);
            }
            else {
                Logger.logInfo(logTag, "the clicked button shouldn't be visible, check the code.");
            }
        }
        else if (v == birthDateView)
        {
            // The bounds are refreshed first so the picker uses the range for the current switch
            // state. A date already shown is kept when the switch matches the stored state.
            String shownDate = birthDateView.getText().toString();
            updateBirthDate();
            if (profile != null && childSwitch.isChecked() == profile.isChild()) {
                birthDateView.setText(shownDate);
            }
            // The picker starts from the shown text and is limited to the static bounds just
            // refreshed; a picked date hides the age warning and restores the normal row color.
            DialogHelper.showDatePicker(new DialogHelper.DatePickerCallback() {
                @Override
                public void onDateSelected(String date)
                {
                    if (!TextUtils.isEmpty(date))
                    {
                        birthDateView.setText(date);

                        findChildView(R.id.clear_date_text).setVisibility(View.VISIBLE);
                        findChildView(R.id.age_warning_text).setVisibility(View.GONE);
                        birthDateContainer.setBackgroundColor(normalColor);
                    }

                    updateSaveButton();
                }
            }, birthDateView.getText().toString(), minBirthDateMillis, maxBirthDateMillis, mainActivity);
        }
        else if (v.getId() == R.id.remove_text)
        {
            // There are three cases: a stored picture is marked for deletion on the server; an
            // unsaved bitmap is simply dropped; with no picture at all only the save state is
            // rechecked.
            Profile profile = ProfileManager.findProfileById(getProfileId());
            if (profile != null && !TextUtils.isEmpty(profile.profilePic))
            {//to remove our profile from cloud
                pictureDeleted = true;
            }
            else if (pictureBitmap != null)
            {//while it is not saved yet
            }
            else {//nothing to remove...
                updateSaveButton();
                return;
            }

            pictureView.setVisibility(View.GONE);

            TextView textView = (TextView) findChildView(R.id.upload_text);
            textView.setText("");
            findChildView(R.id.remove_text).setVisibility(View.INVISIBLE);

            pictureBitmap = null;

            updateSaveButton();
        }
        else if (v.getId() == R.id.name_delete_handle)
        {
            nameField.setText("");
            updateSaveButton();
        }
        else if (v.getId() == R.id.email_delete_handle)
        {
            emailField.setText("");
            updateSaveButton();
        }
        else if (v.getId() ==  R.id.clear_date_text)
        {
            birthDateView.setText("");
            findChildView(R.id.clear_date_text).setVisibility(View.GONE);

            updateSaveButton();
        }
        else if (v.getId() ==  R.id.spinner_delete_handle)
        {
            findChildView(R.id.country_delete_handle).setVisibility(View.GONE);
            // Position 0 is the unknown entry, which isCountryValid rejects when a country was
            // stored before.
            countrySpinner.setSelection(0);//set to unknown...
            updateSaveButton();
        }
        else if (v.getId() ==  R.id.clear_city_text)
        {
            cityField.setText("");
            updateSaveButton();
        }
        else if (v.getId() == R.id.role_spinner_handle)
        {
            // The handle view opens the spinner's dropdown as if the spinner itself had been
            // tapped.
            roleSpinner.performClick();
        }
    }

    /**
     * Checks the shown date against the bounds from the last updateBirthDate call, shows or hides
     * the age warning, and colors the row. It returns false when no switch exists.
     */
    private boolean isBirthDateValid()
    {
        if (childSwitch == null) {
            return false;
        }

        String dateStr = birthDateView.getText().toString();
        Date date = TimeUtils.parseDate(dateStr, -9223372036854775000L);
        // Dividing by 1000 truncates milliseconds, so the bound checks below compare whole
        // seconds.
        long currentSeconds = date.getTime() / 1000;

        TextView errorView = (TextView) findChildView(R.id.age_warning_text);
        int birthDateError = -1;

        // For a child, the sentinel date (-9223372036854775 s) or a date before the minimum is
        // rejected. For an adult, only a date after the maximum is rejected, so the sentinel
        // passes as an adult.
        if (childSwitch.isChecked() && (currentSeconds <= -9223372036854775L || currentSeconds * 1000 < minBirthDateMillis))
        {//to child
            birthDateError = R.string.birth_date_error_child;
        }
        else if (!childSwitch.isChecked() && currentSeconds * 1000 > maxBirthDateMillis)
        {//to adult
            birthDateError = R.string.birth_date_error_adult;
        }

        boolean birthDateIsWrong = birthDateError != -1;
        if (birthDateIsWrong) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(birthDateError);
        } else {
            errorView.setVisibility(View.GONE);
        }

        birthDateContainer.setBackgroundColor(birthDateIsWrong ? errorColor : normalColor);

        return birthDateError == -1;
    }

    /**
     * Checks the city field only: a value still flagged from the server fails, and so does a blank
     * city when the account store has one, or a city at the length limit.
     */
    private boolean isNameValid()
    {
        if (cityInvalid)
        {
            return false;//show error after save.
        }

        if (TextUtils.isEmpty(cityField.getText().toString().trim()) && ProfileManager.getProfileStore().city.length() > 0 ||
                cityField.getText().toString().trim().length() >= cityMaxLength)
        {
            //must write down a city name if there was one, to prevent deleting the remote value without need.
            showCityError();
            return false;
        }

        return true;
    }

    /**
     * Shows the city error and sets cityInvalid, which afterTextChanged clears once the text
     * becomes shorter than the limit.
     */
    private void showCityError()
    {
        TextView errorView = (TextView) findChildView(R.id.city_error_text);
        errorView.setVisibility(View.VISIBLE);

        setFieldBackground(cityContainer,true,true);
        cityInvalid = true;
    }

    /**
     * Passes when a real country is selected or when the account store has no country; otherwise
     * the error row is shown and false is returned.
     */
    private boolean isCountryValid()
    {
        if (countrySpinner != null && (countrySpinner.getSelectedItemPosition() != 0 || ProfileManager.getProfileStore().country.length() <= 0))
        {
            return true;
        }

        //the default entry is not accepted when a country was set before.
        findChildView(R.id.country_error_text).setVisibility(View.VISIBLE);
        countryContainer.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * An email flagged by the server fails until its text changes. An empty email is accepted;
     * otherwise the case-insensitive pattern must match a local part, then @ and dot-separated
     * labels of up to 63 characters.
     */
    private boolean isEmailValid()
    {
        if (emailInvalid)
        {
            return false;//show error after save.
        }

        String inputStr = emailField.getText().toString();
        Pattern emailRegex = Pattern.compile("^(?i)[a-z0-9.!#$%&'*+\\/=?_`{|}~-]+@[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?(?:\\.[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?)*$");
        if (inputStr.length() == 0 || emailRegex.matcher(inputStr).matches())
        {
            return true;
        }

        showEmailError();
        return false;
    }

    /**
     * Sets emailInvalid, so isEmailValid keeps failing until afterTextChanged sees the email text
     * change.
     */
    private void showEmailError()
    {
        TextView errorView = (TextView) findChildView(R.id.email_error_text);
        errorView.setVisibility(View.VISIBLE);
        setFieldBackground(emailContainer,true,true);
        setIconColor(emailIcon, false);

        emailInvalid = true;
    }

    /**
     * Only a child needs a role: position 0, the blank entry, fails with a message. When no switch
     * exists, the spinner is checked as for a child.
     */
    private boolean isRoleValid()
    {
        if (childSwitch != null && !childSwitch.isChecked())
        {//like it was confirmed...
            return true;
        }

        if (roleSpinner.getSelectedItemPosition() == 0)
        {
            if (mainActivity != null) {
                mainActivity.showMessageRes(R.string.err_project_age_check_type_not_chosen);//please select a role.
            }
            return false;
        }

        return true;
    }

    //ensures the name is unique before uploading or saving it locally.
    private boolean isNameUnique()
    {
        // validateProfile gets this page's id together with the trimmed name and returns -1 when
        // the name can be used, or else a string resource id that showNameError displays.
        String otherName = nameField.getText().toString().trim();
        int error = ProfileManager.validateProfile(getProfileId(), otherName);
        if (error != -1) {
            showNameError(error);
            return false;
        }

        return true;
    }

    /**
     * Sends the form as a profile draft, both for new profiles and for existing profiles other
     * than the owner's. The checks short-circuit, so only the first failing one shows its error,
     * and save is re-enabled for another try.
     */
    private void saveNewProfile() {
        if (!isNameUnique() || !isEmailValid() || !isBirthDateValid() || !isRoleValid()) {
            setSaveMenuState(R.string.set, true);
            return;
        }

        String name = nameField.getText().toString();
        String email = emailField.getText().toString();

        // The type is child or user from the switch, or null when there is no switch.
        String profileType = childSwitch != null ? (childSwitch.isChecked() ? "child" : "user" ) : null;

        long birthDate = getBirthDateSeconds();
        int gender;

        // Position 2 gives gender 1 and position 3 gives gender 2; positions 0 and 1 both give
        // gender 0, the inverse of setRoleSelection for genders 0 to 2.
        switch (roleSpinner.getSelectedItemPosition())
        {
            case 2:
                gender = 1;
                break;
            case 3:
                gender = 2;
                break;
            default:
                gender = 0;
                break;
        }

        mainActivity.getStatusManager().show(3);

        ProfileManager.ProfileDraft draft = new ProfileManager.ProfileDraft(name,
                email, birthDate, pictureBitmap, gender, pictureDeleted, getProfileId(), profileType);

        //get the response from the cloud before invoking the listener's data.
        int error = ProfileManager.createProfile(draft, new ProfileManager.CreateCallback() {
            @Override
            public void onCreateFinished(DataError error, String profileId) {
                if (error == null) {
                    // Only a successful creation stores the new id in profileName and, when an
                    // argument profile exists, in that profile, so navigation afterwards can use
                    // it.
                    profileName = profileId;
                    // An imported contact's draft gets the new profile's id, for the page opened after the save.
                    if (profile != null) {
                        profile.profileId = profileId;
                    }
                }
            }
        });
        if (error != 0) {
            setSaveMenuState(R.string.set, true);

            mainActivity.getStatusManager().setVisible(false);
            globalApp.reportError(error);

            return;
        }

        // While the request runs, the item shows the add title and stays disabled until a result
        // callback re-enables it or navigates away.
        setSaveMenuState(R.string.add, false);
    }

    /**
     * Turns the shown date into epoch seconds at noon of that day, unless the parsed time is the
     * sentinel, which stays unchanged. For example, local midnight at S seconds becomes S +
     * 43,200.
     */
    private long getBirthDateSeconds()
    {
        long birthDateSeconds = 0;

        String dateStr = birthDateView.getText().toString();
        Date date = TimeUtils.parseDate(dateStr, -9223372036854775000L);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        if (cal.getTimeInMillis() / 1000L != -9223372036854775L)
            cal.set(Calendar.HOUR, 12);

        birthDateSeconds = cal.getTimeInMillis() / 1000L;

        return birthDateSeconds;
    }

    /**
     * Saves the owner's account through the account store after the uniqueness, country, city and
     * birth-date checks, in that order. Email and the other empty fields are passed as empty
     * strings.
     */
    private void saveAccountProfile()
    {
        if (!isNameUnique() || !isCountryValid() || !isNameValid() || !isBirthDateValid()) {
            return;
        }

        String name = nameField.getText().toString().trim();
        long birthDateSeconds = getBirthDateSeconds();
        String city = cityField.getText().toString().trim();

        String country = "";
        Object selectedItem = countrySpinner.getSelectedItem();
        if (selectedItem instanceof String) {
            String selectedCountry = (String) selectedItem;
            // The unknown entry has no key in countriesJson, so choosing it sends an empty country
            // code.
            country = countriesJson.optString(selectedCountry);
        }

        mainActivity.getStatusManager().show(3);

        NetUtils.ResponseError error;

        error = ProfileManager.getProfileStore().updateProfile(name, "", city,
                country, "", birthDateSeconds);
        // A null result disables save while waiting for the callbacks; a non-null result is
        // reported through globalApp.
        if (error == null) {
            setSaveMenuState(R.string.add, false);
        } else {//some error occurred while saving the data. Show an error message
            globalApp.reportResponseError(error);
        }
    }

    /**
     * An empty profile id means a new profile; otherwise the stored profile must still exist, and
     * its owner flag chooses between the account save and the draft save.
     */
    private void saveProfile()
    {
        hideKeyboard();

        if (getProfileId().length() > 0) {
            Logger.logInfo(logTag, "saving an existing profile.");

            Profile oldProfile = ProfileManager.findProfileById(getProfileId());
            if (oldProfile == null)
            {
                if (mainActivity != null)
                {
                    mainActivity.showMessageRes(R.string.something_went_wrong);
                }
                return;
            }

            if (oldProfile.isOwner) {
                AdobeAnalytics.trackAction("AccountEditProfileSave", trackState);
                saveAccountProfile();
            }
            else {
                saveNewProfile();
            }
        }
        else {
            AdobeAnalytics.trackAction("AddUserSave", trackState);

            Logger.logInfo(logTag, "create new profile and go back. mOwnerNewPic=" + pictureBitmap);
            // Disabled before the validation in saveNewProfile, which re-enables save if a check
            // fails.
            setSaveMenuState(R.string.add, false);

            saveNewProfile();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Taps on the custom action view are handled in onCreateOptionsMenu; this covers
        // selections of the item that arrive through the menu.
        if (item.getItemId() == R.id.save_menu) {
            if (saveEnabled) {
                saveProfile();
            }
            else if (mainActivity != null) {
                mainActivity.showMessageRes(R.string.complete_fields_first);
            }
        }
        else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Focus shows a field's clear handle and accent coloring, loss of focus hides them, and every
     * focus change rechecks the save state.
     */
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v == nameField)
            {
                View clearButton = findChildView(R.id.name_delete_handle);
                clearButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);

                setFieldBackground(nameContainer, hasFocus, false);
                setIconColor(nameIcon, hasFocus);
            }
            else if (v == emailField)
            {
                View clearButton = findChildView(R.id.email_delete_handle);
                clearButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);

                setFieldBackground(emailContainer, hasFocus, false);
                setIconColor(emailIcon, hasFocus);
            }
            else if (v == cityField)
            {
                View clearButton = findChildView(R.id.clear_city_text);
                clearButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);

                setFieldBackground(cityContainer, hasFocus, false);
            }

            updateSaveButton();
        }
    };

    /**
     * The error flag picks the error or the accent color; the container itself is shown only while
     * visible is true, so losing focus hides it.
     */
    private void setFieldBackground(View container, boolean visible, boolean error)
    {
        if (container == null || getContext() == null) {
            return;
        }
        if (error) {
            container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.SppError));
        } else {
            container.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.Accent));
        }
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The SRC_IN filter tints the icon's shape with the accent or the disabled color.
     */
    private void setIconColor(ImageView icon, boolean colored)
    {
        if (icon != null && getContext() != null) {
            icon.setColorFilter(ContextCompat.getColor(getContext(), colored ? R.color.Accent : R.color.MenuItemTextDisabled),
                PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK)
        {
            // The picked image is extracted at a size taken from the side padding dimension, and
            // the bitmap arrives in onImageReady.
            BitmapUtils.extractImageFromIntent(data, (int) getResources().getDimension(R.dimen.fragment_side_padding), this);
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onImageReady(Bitmap result, Intent data)
    {
        // Ignored once the fragment has no activity, since the views may be gone.
        if (mainActivity == null)
        {
            return;
        }

        if (result != null)
        {
            setPictureBitmap(result);
        }
        else {
            // A failed extraction drops any pending bitmap, hides the avatar, and resets it to the
            // empty placeholder.
            pictureBitmap = null;
            pictureView.setImageResource(R.drawable.avatar_empty);//reset to default.
            pictureView.setScaleType(ImageView.ScaleType.CENTER);
            pictureView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The save check runs before the new date bounds and role rows are applied, reading the
        // new switch state.
        updateSaveButton();

        updateBirthDate();//for children always...

        updateRoleVisibility();
    }

    /**
     * Keeps the two role rows opposite: the role spinner for a child, the other container for
     * anyone else.
     */
    private void updateRoleVisibility()
    {
        boolean isChild = childSwitch.isChecked();
        roleContainer.setVisibility(isChild ? View.VISIBLE : View.GONE);
        findChildView(R.id.role_spinner_container).setVisibility(!isChild ? View.VISIBLE : View.GONE);
    }

    /** Appropriately navigate after returning to previous screens. */
    private void navigateAfterSave(boolean canceled) {
        if (mainActivity != null) {
            if (!canceled) {
                // Only a completed save clears the pending profile; a canceled page keeps it.
                ProfileSessionHolder.pendingProfile = null;

                if (fromDeployFlow){
                    //if we were called from the Download button, navigate to App install flow.
                    boolean isDeviceEnabled = viewModel.isAppEnabled(getDeviceId2());
                    if (isDeviceEnabled) {
                        viewModel.enableApp(getDeviceId2(), Product.PARENTAL).observe(getViewLifecycleOwner(), resultHandler);
                        if (mainActivity != null) {
                            mainActivity.getStatusManager().show(3);
                        }
                    }
                    else {
                        //go to ChooseDevice screen, if we are on the deploy flow.
                        mainActivity.getSupportFragmentManager().popBackStack();

                        Bundle deployArgs = new Bundle();
                        deployArgs.putString(BaseFragment.PROFILE_ID_ARG, profileName);
                        mainActivity.showFragment(ChooseDeviceFragment.class, deployArgs);
                    }
                    return;
                }
            }

            // When the add-user name page is in the back stack, everything up to and including it
            // is popped.
            if (getFragmentManager() != null && hasFragment(AddUserNameFragment.class.getSimpleName())) {
                getFragmentManager().popBackStack(AddUserNameFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                mainActivity.resetToolbar();
                mainActivity.updateToolbar(true);
            }
            else if (getFragmentManager() != null && profile != null) {
                Bundle accountArgs = new Bundle();
                accountArgs.putString(PROFILE_ID_ARG, profile.profileId);

                // A child returns to a reopened details page only if one was in the stack; an
                // adult always gets a fresh details page with an empty title; any other case pops
                // one entry.
                if (profile.isChild() && hasFragment(ProfileDetailsFragment.class.getSimpleName())) {
                    getFragmentManager().popBackStack(ProfileDetailsFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    mainActivity.showFragment(ProfileDetailsFragment.class, accountArgs);
                }
                else if (!profile.isChild()) {
                    getFragmentManager().popBackStack(ProfileDetailsFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    accountArgs.putString(BaseFragment.PAGE_TITLE_ARG, "");
                    mainActivity.showFragment(ProfileDetailsFragment.class, accountArgs);
                }
                else {
                    getFragmentManager().popBackStack();//go back...
                }
            }
        }
    }

    /**
     * Looks the tag up in this fragment's manager; false when there is no manager.
     */
    private boolean hasFragment(String tag)
    {
        return getFragmentManager() != null && getFragmentManager().findFragmentByTag(tag) != null;
    }

    /**
     * Handles the enableApp outcome: the wait status is always hidden. Success with an
     * EnableAppResult announces the enabled product and pops back; any other success does nothing
     * more, and a failure shows a generic error.
     */
    private void showResultError(Outcome result) {
        if (mainActivity != null) {
            mainActivity.getStatusManager().setVisible(false);
        }

        if (result instanceof Outcome.Success) {
            Object obj = ((Outcome.Success) result).getData();
            if (obj instanceof EnableAppResult) {
                EnableAppResult data = (EnableAppResult) obj;
                ProductItem subscription = new ProductItem(data.getInstallProduct());
                int resourceId = subscription.getDescriptionResId();

                if (mainActivity != null) {
                    mainActivity.showMessage(getString(R.string.new_subscription_enabled, getString(resourceId)));
                }

                FragmentActivity tempActivity = mainActivity;
                if (tempActivity != null) {
                    FragmentManager fm = tempActivity.getSupportFragmentManager();
                    // Pops back to before the children profile page when it is in the stack;
                    // otherwise it pops one entry.
                    if (fm.findFragmentByTag(ChildrenProfileFragment.class.getSimpleName()) != null) {
                        fm.popBackStack(ChildrenProfileFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        fm.popBackStack();
                    }
                }
            }
        }
        else {
            if (mainActivity != null) {
                mainActivity.showMessageRes(R.string.generic_error_short);
            }
        }
    }

    /**
     * On success the profile list is reset and loaded again before leaving; on error the code is
     * shown and save is re-enabled. Nothing happens without globalApp.
     */
    private void onProfileResult(NetUtils.ResponseError error)
    {
        if (globalApp == null)
        {
            return;
        }

        if (error == null)
        {//just finish if success
            ProfileManager.resetLoadState();
            ProfileManager.ensureListIsLoaded();

            if (mainActivity != null)
            {
                mainActivity.getStatusManager().setVisible(false);//stop the wait text
            }

            if (mainActivity != null && !fromDeployFlow) {
                mainActivity.showMessageRes(R.string.account_changes_saved_success);
            }

            navigateAfterSave(false);
        }
        else {
            if (mainActivity != null) {
                mainActivity.getStatusManager().setVisible(false);
            }

            // Without extra data, the code falls back to -20003, the too-fast update message.
            int apiError = error.extraData != null ? error.errorId : -20003;

            showErrorCode(apiError);
            setSaveMenuState(R.string.set, true);
        }
    }

     /**
      * Codes 32606, 32601 and 32602 mark the city, name or email field as invalid; those flags
      * make the next validation fail until the field is edited. Unknown codes show a generic
      * update failure.
      */
     private void showErrorCode(int errorCode) {
        switch (errorCode)
        {
            case -20003:
                if (mainActivity != null)
                {
                    mainActivity.showMessageRes(R.string.ProfilesUpdateTooFast);
                }
                break;
            case 32606:
                showCityError();
                break;
            case 39120:
                if (mainActivity != null)
                {
                    mainActivity.showMessageRes(R.string.profile_pic_upload_failed);
                }
                break;
            case 32601:
                showNameError(R.string.err_profile_name_must_be_unique);
                break;
            case 32602:
                showEmailError();
                break;
            default:
                if (mainActivity != null)
                {
                    mainActivity.showMessageRes(R.string.profile_update_failed);
                }
                break;
        }
    }
}
