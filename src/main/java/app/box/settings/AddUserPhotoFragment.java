/*
 * Second step of adding a family member: it takes the type and name from the name step and offers
 * an optional photo. The avatar, or the continue button while no photo is chosen, starts an image
 * picker with request code 1001. Its result is decoded to the icon size by BitmapUtils, which
 * calls back onImageReady. That callback stores the bitmap in the static selectedPhoto and shows a
 * circular preview. Continue or skip passes a JSON object with first_name and type, and the photo
 * as JPEG bytes when one was kept, to EditProfileFragment in create mode.
 */
package app.box.settings;

import app.analytics.AdobeAnalytics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavia.centralmgmt.R;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import org.json.JSONException;
import org.json.JSONObject;

import app.devices.list.Profile;

import app.common2.BitmapUtils;
import app.common2.Logger;

/**
 * Adds users' photos on create profile
 *
 */
public class AddUserPhotoFragment extends BaseFragment implements View.OnClickListener, BitmapUtils.ImageCallback {

    private Profile newUser;
    private ImageView avatarView;
    /**
     * Static, so it outlives this fragment's instance. AddUserNameFragment sets it to null when a
     * new add flow starts.
     */
    static Bitmap selectedPhoto;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_add_user_photo;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            newUser = new Profile(new JSONObject());
            newUser.type = args.getString(AddUserNameFragment.USER_TYPE_KEY);
            newUser.firstName = args.getString("user_name");
        }

        pageTitle = (newUser.type.equals("child") ? getString(R.string.invite_title_controlled) : getString(R.string.add_family_member_title));
        avatarView = (ImageView) findChildView(R.id.add_user_photo_image);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the code used when the picker is started in onClick. Only a successful result
        // carrying data is handled here, and everything else goes to the superclass.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                BitmapUtils.extractImageFromIntent(data, (int) getResources().getDimension(R.dimen.add_user_icon_size), this);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageReady(Bitmap bitmap, Intent data) {
        // The result is dropped when the fragment has no activity.
        if (mainActivity == null) return;

        selectedPhoto = bitmap;
        showPhotoPreview();
        Button continueButton = (Button) findChildView(R.id.add_user_photo_waiting_confirmation_positive_btn);
        // The same button either asks for a photo or continues, so its label follows whether a
        // photo is held.
        String text = (selectedPhoto == null) ? getResources().getString(R.string.add_photo_later) : getResources().getString(R.string.add_family_member_add_button_label);
        continueButton.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Tapping the avatar always opens the picker. The positive button opens it only while no
        // photo has been chosen.
        if (view.getId() == R.id.add_user_photo_image || (view.getId() == R.id.add_user_photo_waiting_confirmation_positive_btn && selectedPhoto == null)) {
            AdobeAnalytics.trackAction("UsersAddUserAddPhoto", "app:central:users:addnew");
            Intent intent = BitmapUtils.createImagePickerIntent(getContext());
            try {
                startActivityForResult(intent, 1001);
            } catch (ActivityNotFoundException e) {
                Logger.logInfo(logTag,"the clicked button shouldn't be visible, check the code.");
            }
        } else if (view.getId() == R.id.add_user_photo_skip || view.getId() == R.id.add_user_photo_waiting_confirmation_positive_btn) {
            if (view.getId() == R.id.add_user_photo_skip) {
                AdobeAnalytics.trackAction("UsersAddUserSkip", "app:central:users:addnew");
            } else {
                AdobeAnalytics.trackAction("UsersAddUserPhoto", "app:central:users:addnew");
            }
            Bundle args = new Bundle();
            JSONObject userInfo = new JSONObject();
            // Only the positive button with a photo sends image bytes. Skip clears the stored
            // photo, so returning to this screen shows no preview.
            if (view.getId() == R.id.add_user_photo_waiting_confirmation_positive_btn && selectedPhoto != null) {
                byte[] bytes = BitmapUtils.compressToJpegBytes(selectedPhoto);
                // A null compression result lets the profile go on without a photo.
                if (bytes != null) {
                    args.putByteArray(EditProfileFragment.EXTRA_PROFILE_BITMAP, bytes);
                }
            } else {
                selectedPhoto = null;
            }
            try {
                userInfo.put("first_name", newUser.firstName);
                userInfo.put("type", newUser.type);
                // EditProfileFragment gets the profile JSON, the create flag and the analytics
                // state under its own keys.
                args.putString(EditProfileFragment.EXTRA_PROFILE_JSON, userInfo.toString());
                args.putBoolean(EditProfileFragment.EXTRA_CREATE_PROFILE, true);
                args.putString(EditProfileFragment.EXTRA_TRACK_STATE, "app:central:users:addnew");
                if (mainActivity != null) {
                    mainActivity.navigateTo(EditProfileFragment.class, args);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupViews();
    }

    /**
     * Runs on every resume, binding the click listeners again and restoring the preview when a
     * photo is already stored.
     */
    private void setupViews() {
        TextView photoTitle = (TextView) findChildView(R.id.add_user_photo_title_label);
        photoTitle.setText(getResources().getString(R.string.adduser_upload_picture));
        // set profile name
        TextView profileName = (TextView) findChildView(R.id.add_user_photo_profile_name_lbl);
        profileName.setText(newUser.getTitle());

        TextView profileSkipButton = (TextView) findChildView(R.id.add_user_photo_skip);
        profileSkipButton.setOnClickListener(this);
        avatarView = (ImageView) findChildView(R.id.add_user_photo_image);
        avatarView.setOnClickListener(this);

        // setup Continue button
        Button continueButton = (Button) findChildView(R.id.add_user_photo_waiting_confirmation_positive_btn);
        continueButton.setOnClickListener(this);

        if (selectedPhoto != null) {
            showPhotoPreview();
        }
    }

    /**
     * The preview is a circular drawable made from selectedPhoto. Clearing the color filter
     * removes any tint left on the avatar view.
     */
    private void showPhotoPreview() {
        RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(getResources(), selectedPhoto);
        circleDrawable.setCircular(true);
        avatarView.setImageDrawable(circleDrawable);
        avatarView.setColorFilter(null);
    }
}
