/*
 * Lists every profile from ProfileManager for picking one. Each row shows an avatar, a first name,
 * a device count and a selection mark. The profile list is taken once in the constructor. Each
 * row's avatar and name come from a fresh ProfileManager lookup by profile id, done in
 * bindProfile. A profile with a picture URL is loaded through ImageLoader, which calls back into
 * onImageLoaded. Without a URL, a built-in avatar is chosen by profile type. The selection mark
 * compares profile ids with the TrackedValue's value read at bind time, so callers call refresh
 * after it changes. A tap passes the row's Profile to the click callback.
 */
package app.devices.ui;

import app.common2.ObjectCallback;
import app.common2.ViewExtensionsKt;
import app.device3.TrackedValue;
import app.devices.list.ImageLoader;
import app.devices.list.Profile;
import app.devices.list.ProfileManager;

import com.lantavia.centralmgmt.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

public final class ProfileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageLoader.ImageCallback {

    /**
     * May be null. Then, or when its value is null, only a profile with a null profileId gets the
     * selected mark.
     */
    private final TrackedValue<String> selectedId;

    /**
     * Kept as returned by ProfileManager.getAllProfiles; the adapter makes no copy of its own.
     */
    private final List<Profile> profiles;
    private final ObjectCallback itemClickListener;

    /**
     * Looks the profile up again by id. When none is found, the icon and name are cleared.
     */
    private final void bindProfile(String profileId, ImageView iconView, TextView nameView) {
        Context context = iconView.getContext();
        // getDimension gives pixels as a float, and the cast drops the fraction.
        int profilePicSize = (int)context.getResources().getDimension(R.dimen.avatar_size);
        Profile profile = ProfileManager.findProfileById(profileId);
        if (profile != null) {
            if (!TextUtils.isEmpty(profile.profilePic)) {
                // Passes this adapter as the callback, so the loaded drawable is applied in
                // onImageLoaded.
                ImageLoader.load(iconView, profile.profilePic, true, profilePicSize, (ImageLoader.ImageCallback)this);
            } else {
                // Cancels any load still tied to this view, which may have been started when it
                // showed another profile, before a built-in avatar is set.
                ImageLoader.cancelLoad(iconView);
                // The checks run in this order, so a profile that is both household and owner gets
                // the collective avatar.
                if (profile.isHousehold()) {
                    iconView.setImageResource(R.drawable.avt_collective);
                } else if (profile.isGuest()) {
                    iconView.setImageResource(R.drawable.avt_guest);
                } else if (profile.isOwner) {
                    iconView.setImageResource(R.drawable.avt_main);
                } else {
                    iconView.setImageResource(R.drawable.avt_regular);
                }
            }

            // An empty first name clears the name view's text.
            if (!TextUtils.isEmpty(profile.firstName)) {
                nameView.setText(profile.firstName);
            } else {
                nameView.setText("");
            }
        } else {
            // With no profile for the id, the row shows no image and no name.
            ImageLoader.cancelLoad(iconView);
            iconView.setImageDrawable(null);
            nameView.setText("");
        }

    }

    /**
     * Static target of the row lambda, so the callback gets the profile captured at bind time.
     */
    private static final void onProfileClick(final ProfileListAdapter adapter, final Profile profile, View view) {
        adapter.itemClickListener.onValue(profile);
    }

    @Override
    public void onImageLoaded(View view, String url, Drawable drawable, boolean success) {
        // The success flag is not read; any non-null drawable for an ImageView is applied.
        if (view instanceof ImageView && drawable != null) {
            ((ImageView)view).setImageDrawable(drawable);
        }

    }

    /**
     * Rebinds every row, which re-reads the selection and the profile data.
     */
    public final void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.profiles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProfileListAdapter.ProfileViewHolder) {
            final Profile profile = this.profiles.get(position);
            Context context = holder.itemView.getContext();
            List devices = profile.getDevices();
            // A null device list counts as 0 devices.
            int deviceCount = devices != null ? devices.size() : 0;
            String profileId = profile.profileId;
            ProfileListAdapter.ProfileViewHolder profileViewHolder = (ProfileListAdapter.ProfileViewHolder)holder;
            // Only the id is passed on, so the name and avatar come from the ProfileManager
            // lookup, not from this list's Profile object.
            this.bindProfile(profileId, profileViewHolder.getIconView(), profileViewHolder.getNameView());


            // getQuantityString picks the plural form by deviceCount and formats the count in. For
            // example, 1 picks the "one" form.
            profileViewHolder.getSubtitleView().setText(context.getResources().getQuantityString(R.plurals.device_count, deviceCount, new Object[]{deviceCount}));
            String selectedValue = this.selectedId != null ? this.selectedId.getValue() : null;
            int iconResId;
            if (Objects.equals(selectedValue, profile.profileId)) {
                iconResId = R.drawable.selector_round;
            } else {
                iconResId = R.drawable.gl_ic_round;
            }

            profileViewHolder.getCheckView().setImageResource(iconResId);
            // Set again on each bind, so a reused view reports the profile it now shows.
            holder.itemView.setOnClickListener(view -> onProfileClick(this, profile, view));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row_profile layout must provide the four ids read in ProfileViewHolder.
        return new ProfileViewHolder(ViewExtensionsKt.inflateView(parent, R.layout.row_profile));
    }

    public ProfileListAdapter(TrackedValue<String> selectedId, ObjectCallback mItemClickListener) {
        super();
        this.selectedId = selectedId;
        this.itemClickListener = mItemClickListener;
        List<Profile> allProfiles = ProfileManager.getAllProfiles();
        this.profiles = allProfiles;
    }

    private static final class ProfileViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final TextView subtitleView;
        private final ImageView checkView;

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getSubtitleView() {
            return this.subtitleView;
        }

        public final ImageView getCheckView() {
            return this.checkView;
        }

        public ProfileViewHolder(View view) {
            super(view);
            View found = view.findViewById(R.id.row_profile_icon);
            this.iconView = (ImageView)found;
            found = view.findViewById(R.id.row_profile_name);
            this.nameView = (TextView)found;
            found = view.findViewById(R.id.row_profile_collective);
            this.subtitleView = (TextView)found;
            found = view.findViewById(R.id.row_profile_checkbox);
            this.checkView = (ImageView)found;
        }
    }
}
