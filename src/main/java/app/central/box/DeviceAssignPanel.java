/*
 * Fills a container view with the devices of one Profile, shown in a non-scrolling grid, and
 * switches between an empty state and an assign button. The constructor calls setupGrid, which
 * binds the grid, creates the adapter on first use and then calls updateButtons to set the action
 * views. A click on either empty-state view logs an analytics action and passes
 * DeviceRemovalHelper.confirmRemoval a callback that opens the manage-devices screen for the
 * profile. The adapter is created once and later refreshed with notifyDataSetChanged.
 */
package app.central.box;

import app.common2.DialogHelper;
import app.common2.Logger;

import app.box.settings.ManageDevicesFragment;
import app.box.settings.BaseFragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavia.centralmgmt.data.views.NonScrollableGridView;
import com.lantavia.centralmgmt.main.MainActivity;

import java.util.List;

import app.device3.DeviceItem;

import app.devices.list.Profile;
import app.devices.list.ProfileDevicesAdapter;

import app.settings2.SelectableItem;

import app.analytics.AdobeAnalytics;

import app.devices.removal.DeviceRemovalHelper;
import com.lantavia.centralmgmt.R;

import androidx.core.content.ContextCompat;

public class DeviceAssignPanel implements View.OnClickListener {
    private static final String TAG = "DeviceAssignPanel";
    private final View.OnClickListener assignClickListener;
    private final String analyticsSource;
    private final View container;
    private final Profile deviceSource;
    private final AdapterView.OnItemClickListener itemClickListener;
    /**
     * Selects which empty-state control is shown: 0 shows the button with a layered icon, and any
     * other value shows the other empty-state view.
     */
    private final int layoutMode;
    /**
     * Stays null until setupGrid runs with a non-null profile that has at least one device.
     */
    private ProfileDevicesAdapter adapter = null;

    public DeviceAssignPanel(View container, Profile deviceSource, int layoutMode, AdapterView.OnItemClickListener itemClickListener, View.OnClickListener assignClickListener, String analyticsSource) {
        this.container = container;
        this.deviceSource = deviceSource;
        this.layoutMode = layoutMode;
        this.itemClickListener = itemClickListener;
        this.assignClickListener = assignClickListener;
        this.analyticsSource = analyticsSource;
        setupGrid();
    }

    /**
     * Passes the profile id under BaseFragment.PROFILE_ID_ARG. If no activity is available the
     * screen is not opened, and an error is logged.
     */
    private void openAssignScreen(View view) {
        Bundle bundle = new Bundle();
        bundle.putString(BaseFragment.PROFILE_ID_ARG, this.deviceSource.profileId);
        MainActivity activity = MainActivity.getActivity();
        if (activity != null) {
            activity.openFragment(ManageDevicesFragment.class, bundle);
        } else {
            Logger.logError(TAG, "This is not something you see very often (activity paused but callback received). Check te code.");
        }
    }

    /**
     * With no devices, the empty-state view always gets this panel as its click listener and the
     * assign button is hidden. With devices, the empty-state view is hidden, and the assign button
     * is shown only when an assign listener was supplied.
     */
    private void updateButtons() {
        View viewA = DialogHelper.ViewFinder.find(this.container, 2131362480);
        Button button = (Button) DialogHelper.ViewFinder.find(this.container, 2131362482);
        Context context = this.container.getContext();
        Resources resources = context.getResources();
        Profile profile = this.deviceSource;
        List<DeviceItem> devices = profile != null ? profile.getDevices() : null;
        if (devices == null || devices.size() == 0) {
            // In mode 0 the button gets a tinted icon layered with a second drawable and sized
            // from two dimension resources; this panel does not set a click listener on that
            // button.
            if (this.layoutMode == 0) {
                Button button2 = (Button) DialogHelper.ViewFinder.find(this.container, 2131362479);
                Drawable icon = ContextCompat.getDrawable(context, 2131230909);
                if (icon != null) {
                    icon.setColorFilter(ContextCompat.getColor(context, 2131099741), PorterDuff.Mode.SRC_IN);
                }
                LayerDrawable layeredIcon = DialogHelper.layerDrawables(icon, ContextCompat.getDrawable(context, 2131231070), (int) resources.getDimension(2131166080), (int) resources.getDimension(2131166082));
                if (layeredIcon != null) {
                    button2.setCompoundDrawables(layeredIcon, null, null, null);
                }
                button2.setVisibility(View.VISIBLE);
            } else {
                View viewA2 = DialogHelper.ViewFinder.find(this.container, 2131362478);
                viewA2.setOnClickListener(this);
                viewA2.setVisibility(View.VISIBLE);
            }
            viewA.setOnClickListener(this);
            viewA.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            return;
        }
        viewA.setVisibility(View.GONE);
        if (this.assignClickListener == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setOnClickListener(this.assignClickListener);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Requires the adapter to exist, so setupGrid must already have run for a profile that had
     * devices. Returns null when the item at that position is not a DeviceItem.
     */
    public DeviceItem getDeviceAt(int i) {
        SelectableItem item = this.adapter.getItem(i);
        if (item instanceof DeviceItem) {
            return (DeviceItem) item;
        }
        return null;
    }

    public void refreshAdapter() {
        ProfileDevicesAdapter deviceItemAdapter = this.adapter;
        if (deviceItemAdapter != null) {
            deviceItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns before touching any view when the profile or context is null, so updateButtons is
     * not called in that case.
     */
    public void setupGrid() {
        Context context = this.container.getContext();
        Profile profile = this.deviceSource;
        if (profile == null || context == null) {
            return;
        }
        List<DeviceItem> devices = profile.getDevices();
        NonScrollableGridView nonScrollableGridView = (NonScrollableGridView) DialogHelper.ViewFinder.find(this.container, 2131362481);
        TextView textView = (TextView) DialogHelper.ViewFinder.find(this.container, 2131362378);
        ImageView imageView = (ImageView) DialogHelper.ViewFinder.find(this.container, 2131362477);
        if (devices == null || devices.size() <= 0) {
            textView.setVisibility(View.GONE);
            nonScrollableGridView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            // Without an item listener the grid is made neither clickable nor enabled, so its
            // items cannot be tapped.
            if (this.itemClickListener == null) {
                nonScrollableGridView.setClickable(false);
                nonScrollableGridView.setEnabled(false);
            } else {
                nonScrollableGridView.setClickable(true);
                nonScrollableGridView.setEnabled(true);
                nonScrollableGridView.setOnItemClickListener(this.itemClickListener);
            }
            // The first call builds the adapter and attaches it to the grid; later calls only
            // notify the existing adapter, so the grid keeps the same adapter instance.
            ProfileDevicesAdapter deviceItemAdapter = this.adapter;
            if (deviceItemAdapter == null) {
                DeviceItemAdapter newAdapter = new DeviceItemAdapter(this.deviceSource, context, 2131558594, true);
                this.adapter = newAdapter;
                nonScrollableGridView.setAdapter(newAdapter);
            } else {
                deviceItemAdapter.notifyDataSetChanged();
            }
            nonScrollableGridView.setVisibility(View.VISIBLE);
        }
        updateButtons();
    }

    @Override
    public void onClick(View view) {
        // Only the two empty-state views trigger the action; clicks from any other view id are
        // ignored.
        if (view.getId() == 2131362480 || view.getId() == 2131362478) {
            AdobeAnalytics.trackAction("UsersDetailsAssignDevice", this.analyticsSource);
            // The callback passed here is what opens the manage-devices screen; this panel does
            // not open that screen directly.
            DeviceRemovalHelper.confirmRemoval(this.deviceSource.profileId, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceAssignPanel.this.openAssignScreen(v);
                }
            }, MainActivity.getActivity(), this.analyticsSource);
        }
    }

    private static class DeviceItemAdapter extends ProfileDevicesAdapter {
        DeviceItemAdapter(Profile profile, Context context, int layoutResourceId, boolean showSelected) {
            super(profile, context, layoutResourceId, showSelected);
        }

        /**
         * Reuses the convertView when given one and otherwise inflates the same item layout the
         * constructor received. Items that are not DeviceItems leave a reused view's earlier title
         * and icons unchanged.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558594, viewGroup, false);
            }
            TextView textView = (TextView) view.findViewById(R.id.device_assign_item_title);
            // The typeface is reset to the default each time a row is bound, because rows may
            // reuse an existing view.
            textView.setTypeface(Typeface.DEFAULT);
            ImageView deviceIcon = (ImageView) DialogHelper.ViewFinder.find(view, 2131362952);
            ImageView statusIcon = (ImageView) DialogHelper.ViewFinder.find(view, 2131362953);
            SelectableItem item = getItem(position);
            if (item instanceof DeviceItem) {
                DeviceItem deviceItem = (DeviceItem) item;
                textView.setText(item.getTitle());
                deviceItem.applyIcon(deviceIcon, false);
                statusIcon.setImageResource(deviceItem.getStatusIconRes());
            }
            return view;
        }
    }
}
