/*
 * Backs a list of profiles that has two layouts: a grouped one with a header row for each
 * non-empty group in ProfileManager.groups, followed by that group's profiles, and a flat one with
 * a single search-results header followed by the profiles matched by the filter. Whichever layout
 * is active, getCount, getItem and getView share the same position arithmetic, and a non-null
 * filteredItems selects the flat layout. The Filter builds the match list from
 * ProfileManager.getAllProfiles() and hands it back through setFilteredItems, then refreshes the
 * list. Profile pictures arrive later through onImageLoaded.
 */
package app.devices.list;

import app.common2.DialogHelper;
import app.common2.Logger;
import app.common2.NetUtils;
import androidx.core.content.ContextCompat;
import app.device3.DeviceItem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavia.centralmgmt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceListAdapter extends DialogHelper.BaseListAdapter
	implements ImageLoader.ImageCallback, Filterable {
	
	private static final String TAG = "DeviceListAdapter";
	
	/**
	 * A header row: its title string resource and a count, where -1 hides the count view.
	 */
	private class HeaderItem {
		private final int titleResId;
		private final int count;
		
		HeaderItem(int titleResId, int count) {
			super();
			this.titleResId = titleResId;
			this.count = count;
		}
	}
	
	/**
	 * Non-null only while a non-empty search is active, and then replaces the grouped layout
	 * entirely.
	 */
	private List<Profile> filteredItems = null;
	
	private Filter filter = null;

	/**
	 * Re-read from ProfileManager.groups on every notifyDataSetChanged, so changes to the groups
	 * appear after a refresh.
	 */
	private List<ProfileManager.ProfileGroup> sections = Arrays.asList(ProfileManager.groups);

	void setFilteredItems(List<Profile> filteredItems) {
		this.filteredItems = filteredItems;
	}

	static boolean matches(Profile profile, String query) {
		return matchesQuery(profile, query);
	}

	@Override
	public void onImageLoaded(View loadedView, String url, final Drawable imageDrawable, boolean loadInProgress) {
		// A call that is still loading leaves the default image set by getView in place.
		if (loadInProgress) return;

		if (loadedView instanceof ImageView) {
			ImageView imageView = (ImageView) loadedView;
			if (imageDrawable != null) {
				imageView.setColorFilter(null);
				imageView.setImageDrawable(imageDrawable);
				imageView.setPadding(0, 0, 0, 0);
			} else {
				// A finished load without a drawable falls back to the placeholder avatar.
				imageView.setImageResource(R.drawable.user_a);
			}
		} else {
			Logger.logInfo(TAG, "cannot update image for unknown view, check the code.");
		}
	}

	@Override
	public int getCount() {
		// In search mode a list of 3 matches gives 4 rows, the header at position 0 and the
		// profiles at 1 to 3.
		List<Profile> profiles = filteredItems;
		if (profiles != null) {
			// one extra row for the search results header
			return profiles.size()+1;
		}
		
		int count = 0;
		for (ProfileManager.ProfileGroup group: sections) {
			if (group.profiles.size() == 0) continue;
			count = count + group.profiles.size() + 1;// plus one row for the group header
		}
		return count;
	}

	/**
	 * The query is expected to be lower case already, since only the title and device names are
	 * lowered here; a profile matches on its title or on any device name.
	 */
	private static boolean matchesQuery(Profile profile, String query) {
		if (profile == null) return false;

		if (profile.getTitle().toLowerCase().contains(query)) return true;

		List<DeviceItem> devices = profile.getDevices();
		if (devices == null) return false;

		for (DeviceItem device : devices) {
			if (device.getName().toLowerCase().contains(query)) return true;
		}
		return false;
	}

	@Override
	public Filter getFilter() {
		// Created once and reused for every later getFilter call.
		if (filter != null) {
			return filter;
		}
		filter = new Filter() {
			
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				String lowerQuery = "";
				if (constraint != null) {
					lowerQuery = constraint.toString().toLowerCase();
				}
				FilterResults result = new FilterResults();
				List<Profile> filtered = null;
				// Null or empty input leaves filtered null, which publishResults turns into a
				// return to the grouped layout rather than an empty result list.
				if (!TextUtils.isEmpty(constraint)) {
					filtered = new ArrayList<>();
					List<Profile> profiles = ProfileManager.getAllProfiles();

					for (Profile profile : profiles) {
						if (matches(profile, lowerQuery)) {
							filtered.add(profile);
						}
					}
				}
				result.values = filtered;
				return result;
			}
			
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				Object val = results.values;
				// Android runs publishResults on the UI thread, so filteredItems is only replaced
				// there.
				setFilteredItems(val != null? (List<Profile>)val: null);
				notifyDataSetChanged();
			}
		};
		return filter;
	}

	@Override
	public Object getItem(int position) {
		List<Profile> profiles = filteredItems;
		if (profiles != null) {
			if (position == 0) return new HeaderItem(R.string.all_search_results, profiles.size());
			return profiles.get(position - 1);
		}
		
		// Walks the groups and subtracts each header and group size in turn, skipping empty groups
		// exactly as getCount does. With sizes 2, 0 and 3, position 0 is the first header, 1 and 2
		// are its profiles, 3 is the third group's header and 4 to 6 are its profiles.
		for (ProfileManager.ProfileGroup group: sections) {
			if (group.profiles.size() == 0) continue;
			if (position == 0) return new HeaderItem(group.getGroupTitleRes(), -1);
			position--;
			if (position < group.profiles.size()) {
				return group.profiles.get(position);
			}
			position -= group.profiles.size();
		}
		return null;
	}
	
	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		// Headers, and any position past the end that gives null, map to type 0; profiles map to
		// type 1, and getViewTypeCount declares both types.
		return item instanceof Profile? 1 : 0;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int layoutToInflate = 0;
		int viewType = getItemViewType(position);
		// A recycled view already has the matching layout, because the list only recycles views
		// between rows of the same view type.
		if (convertView == null) {
			layoutToInflate = viewType == 1 ? R.layout.device_list_row : R.layout.device_list_header;
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(layoutToInflate, parent, false);
		}
		Object item = getItem(position);
		
		if (item instanceof HeaderItem) {
			HeaderItem header = (HeaderItem)item;
			TextView title = (TextView) DialogHelper.ViewFinder.findView(convertView, R.id.commonListHeaderTitle);
			title.setAllCaps(false);
			String text = convertView.getContext().getString(header.titleResId);
			if (!TextUtils.isEmpty(text)) {
				// Turns the resource text into sentence case, so "SEARCH RESULTS" becomes "Search
				// results".
				text = Character.toUpperCase(text.charAt(0)) + text.substring(1).toLowerCase();
			}
			title.setText(text);
			
			TextView count = (TextView) DialogHelper.ViewFinder.findView(convertView, R.id.commonListHeaderCount);
			// Group headers pass -1 and show no count; the search header shows the number of
			// matches.
			if (header.count == -1) {
				count.setVisibility(View.GONE);
			} else {
				count.setVisibility(View.VISIBLE);
				count.setText(String.valueOf(header.count));
			}
			
			return convertView;
		}
		
		if (!(item instanceof Profile)) {
			Logger.logError(TAG, "unknown adapter item, check the code");
			return convertView;
		}
		
		Profile profile = (Profile) getItem(position);
		TextView title = (TextView) DialogHelper.ViewFinder.findView(convertView, R.id.deviceNameTxt);
		TextView description = (TextView) DialogHelper.ViewFinder.findView(convertView, R.id.deviceDescTxt);
		description.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.GRADIENT_MORE_2));
		ImageView childImg = (ImageView) DialogHelper.ViewFinder.findView(convertView, R.id.child_icon);
		childImg.setVisibility(View.GONE);

		List<DeviceItem> devices = profile.getDevices();
		// The description states the device count: a zero-device text, recoloured for child
		// profiles, a one-device text, or a formatted plural.
		if (NetUtils.isEmptyList(devices)) {
			description.setText(convertView.getContext().getString(R.string.owner_no_devices));
			int colorId = profile.isChild()? R.color.H6 : R.color.GRADIENT_MORE_2;
			description.setTextColor(ContextCompat.getColor(convertView.getContext(), colorId));
		} else if (devices.size() == 1) {
			description.setText(convertView.getContext().getString(R.string.owner_one_device));
		} else {
			description.setText(String.format(convertView.getContext().getString(R.string.owner_devices), devices.size()));
		}
		
		// logo container and default logo
		ImageView profileImg = (ImageView) DialogHelper.ViewFinder.findView(convertView, R.id.ownerProfileImg);
		int width = profileImg.getLayoutParams().width;
		ProfileManager.setDefaultDeviceImage(profileImg, width, profile);
		// A picture URL hands the image view to the loader with this adapter as callback; without
		// one, any pending load for this recycled view is cancelled so a late result cannot
		// overwrite the default image.
		if (!TextUtils.isEmpty(profile.profilePic)) {
			profileImg.setPadding(0, 0, 0, 0);
			ImageLoader.load(profileImg, profile.profilePic, true, width, this);
		} else {
			ImageLoader.cancelLoad(profileImg);
			int twentyFour = 24;
			profileImg.setPadding(twentyFour, twentyFour, twentyFour, twentyFour);
		}

		// profile title
		title.setText(profile.getTitle());
		
		boolean highlight = ProfileManager.isNewProfile(profile.profileId);
		int colorId = R.color.PRIMARY_BACKGROUND;
		int resId = R.drawable.settings_row_selector;
		// Profiles that ProfileManager marks as new get the highlighted row background.
		DialogHelper.setRowHighlight(convertView, resId, ContextCompat.getColor(convertView.getContext(), colorId), highlight);
		// The child icon is shown only for a child profile with no devices, which resets the GONE
		// set earlier for recycled rows.
		childImg.setVisibility(profile.isChild() && NetUtils.isEmptyList(devices) ? View.VISIBLE : View.GONE);
		
		ImageView statusIcon = (ImageView) DialogHelper.ViewFinder.findView(convertView, R.id.profileStatusIcon);
		profile.showStatusIcon(statusIcon);
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	

	@Override
	public void notifyDataSetChanged() {
		// The groups are refreshed before the base class notifies observers, so the counts they
		// read again match the new data.
		sections = Arrays.asList(ProfileManager.groups);
		super.notifyDataSetChanged();
	}
}
