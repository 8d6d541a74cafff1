/*
 * Shows the devices of one profile in two modes chosen by reverseOrder. In normal mode it lists
 * the profile's own devices in bold, each with a remove icon that opens a confirmation dialog and
 * then unassigns the device through the profile. In reverse mode it lists devices from
 * DeviceManagerV2 outside the profile with an add icon, highlights the name of each device's
 * current owner profile, and shows a delete view only for checked rows whose device belongs to
 * another existing profile. setReverseOrder switches mode and calls refreshItems, while loadItems
 * supplies the list for the current mode.
 */
package app.devices.list;

import app.common2.DialogHelper;
import app.common2.Logger;
import app.device2.DeviceManagerV2;
import app.device3.DeviceItem;
import app.settings2.FilterableListAdapter;
import app.settings2.SelectableItem;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The class showing devices attached to a profile */
public class ProfileDevicesAdapter extends FilterableListAdapter implements View.OnClickListener {

	private static final String TAG = "ProfileDevicesAdapter";

	private final Profile profile;
	/**
	 * False shows the profile's own devices; true shows devices excluding this profile.
	 */
	private boolean reverseOrder;
	/**
	 * Held weakly, so the adapter does not keep the listener alive; it may be null.
	 */
	private WeakReference<Profile.AssignListener> listener;


	public ProfileDevicesAdapter(Profile profile, Context context, int layoutResourceId, boolean showSelected) {
		// The initial list is always the profile's own devices, matching reverseOrder starting as
		// false.
		super(sortDevices(profile, false), context, layoutResourceId, showSelected);
		this.profile = profile;
		reverseOrder = false;
	}

	/**
	 * Puts the device this app runs on first, then orders by name ignoring case. Collections.sort
	 * reorders the list it is given in place; a copy is returned. A null profile or null device list
	 * gives an empty list.
	 */
	private static ArrayList<DeviceItem> sortDevices(Profile profile, boolean reverse) {
		if (profile == null) return new ArrayList<>();
		List<DeviceItem> devices = null;
		if (reverse) {
			devices = DeviceManagerV2.getDevicesExcludingProfile(profile.profileId);
		} else {
			devices = profile.getDevices();
		}
		if (devices == null) return new ArrayList<>();
		
		Collections.sort(devices, (l, r) -> {
			if (l.isConnectDevice()) {
				if (r.isConnectDevice()) {
					// Two such devices compare equal, and the stable sort keeps their existing
					// order.
					return 0;
				}
				return -1;
			}
			if (r.isConnectDevice()) {
				return 1;
			}
			final String titleLeft = l.getName();
			final String titleRight = r.getName();
			return titleLeft.compareToIgnoreCase(titleRight);
		});
		return new ArrayList<>(devices);
	}

	@Override
	protected List<? extends SelectableItem> loadItems() {
		// Rebuilds the sorted list for whichever mode is current.
		return sortDevices(profile, reverseOrder);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView itemTitle = (TextView) view.findViewById(itemLayoutId);
		// The title view is found by the item layout id, and its typeface is reset in both
		// branches because rows are recycled across modes.
		if (reverseOrder) {
			itemTitle.setTypeface(Typeface.DEFAULT);
			SelectableItem item = getItem(position);
			if (item instanceof DeviceItem) {
				DeviceItem device = (DeviceItem) item;
				String profileId = device.getProfileId();
				Profile profile = ProfileManager.findProfileById(profileId);
				// A missing owner profile gives an empty name to highlight.
				String profileName = profile != null ? profile.getTitle() : "";
				itemTitle.setText(DialogHelper.highlightText(item.getTitle(), profileName, false, true));
			}
		} else {
			itemTitle.setTypeface(Typeface.DEFAULT_BOLD);
		}

		ListView lv = parent instanceof ListView ? (ListView) parent : null;
		updateDeleteButton(position, view, lv);
		return view;
	}

	@Override
	protected void bindIcon(ImageView arrowImg, int position) {
		// In reverse mode the icon is disabled and stripped of its click handling, so onClick is
		// normally reached only in normal mode.
		arrowImg.setEnabled(!reverseOrder);
		if (reverseOrder) {
			arrowImg.setOnClickListener(null);
			arrowImg.setClickable(false);
		} else {
			arrowImg.setOnClickListener(this);
		}
		arrowImg.setImageResource(reverseOrder ? R.drawable.som_add_device_btn
				: R.drawable.som_remove_device_btn);
		// The row position is stored on the icon so that onClick can find the item.
		arrowImg.setTag(Integer.valueOf(position));
	}

	public Profile getProfile() {
		return profile;
	}

	public void setReverseOrder(boolean reverse) {
		// A call with the current mode does nothing, which avoids a needless reload.
		if (reverseOrder != reverse) {
			reverseOrder = reverse;
			Logger.logInfo(TAG, "change reverse order to=" + reverseOrder);
			refreshItems();
		}
	}

	@Override
	public void onClick(View view) {
		if (reverseOrder) {
			Logger.logError(TAG, "(delete) button shouldn't be clickable in reverse mode");
			return;
		}
		// A missing or non-Integer tag becomes -1, and that value fails the range check on the
		// next line.
		int position = view.getTag() instanceof Integer? (Integer) view.getTag() : -1;
		SelectableItem oldItem = 0 <= position && position < getCount()? getItem(position) : null;
		if (profile == null || oldItem == null || !(oldItem instanceof DeviceItem)) {
			Logger.logError(TAG, "can't manage null device or for null profile, check the code.");
			return;
		}

		Context mainActivity = MainActivity.getActivity();
		if (mainActivity != null) {
			String title = mainActivity.getString(R.string.profile_remove_from_profile_title);
			String msg = mainActivity.getString(R.string.profile_remove_from_profile_msg, ((DeviceItem) oldItem).getName(), profile.firstName);
			String ok = mainActivity.getString(R.string.dialogYes);
			String cancel = mainActivity.getString(R.string.dialogNo);

			// The yes button unassigns the device and the no button only closes the dialog; no
			// dialog is shown when there is no main activity.
			DialogHelper.showConfirmDialog(
				getContext(), title, msg, ok, cancel, true,
				(DialogInterface dialog, int which) -> deleteDevice(oldItem, dialog, which),
				(DialogInterface dialog, int which) -> {dialog.dismiss();}
			);
		}
	}

	private void deleteDevice(SelectableItem item, DialogInterface dialog, int which) {
		// Passes false to assignDevice to remove the device, forwarding the weak listener as it
		// is.
		profile.assignDevice(false, (DeviceItem)item, listener);
		dialog.dismiss();
	}

	public void setListener(Profile.AssignListener listener) {
		this.listener = listener != null ? new WeakReference<Profile.AssignListener>(listener) : null;
	}

	public void updateDeleteButton(int position, View convertView, ListView lv) {
		View delete = DialogHelper.ViewFinder.findView(convertView, R.id.delDeviceImg);
		if (delete == null) return;

		// Reads the checked state from the list; SparseBooleanArray keys are kept in ascending
		// order, so the loop stops once the keys pass this position. Outside reverse mode the
		// delete view is always hidden.
		if (reverseOrder) {
			SelectableItem item = getItem(position);
			boolean allowDelete = false;
			if (item instanceof DeviceItem) {
				DeviceItem device = (DeviceItem)item;
				// only a device assigned to another, existing profile
				allowDelete = !TextUtils.isEmpty(device.getProfileId()) &&
					!device.getProfileId().equals(profile.profileId) &&
					ProfileManager.findProfileById(device.getProfileId()) != null;
			}
			boolean selected = false;
			if (lv != null) {
				SparseBooleanArray booleanArray = lv.getCheckedItemPositions();
				for (int i = 0, len = booleanArray.size();
					i < len && booleanArray.keyAt(i) <= position; i++) {
					if (booleanArray.keyAt(i) == position) {
						selected = booleanArray.valueAt(i);
					}
				}
			}
			delete.setVisibility(selected && allowDelete ? View.VISIBLE : View.GONE);
		} else {
			delete.setVisibility(View.GONE);
		}
	}
}
