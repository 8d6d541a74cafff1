/*
 * Lets the user pick devices and assign them to a profile named by the PROFILE_ID_ARG argument.
 * save offers each checked device to the profile's assignDevice, passing a weak reference to this
 * fragment as the listener. Through the assign-listener callbacks, onAssignStarted records each
 * device and marks it with this fragment as its predicate. onAssignFinished counts the successes
 * and failures. Once the two counts add up to the number of started devices, loading stops. Any
 * failure keeps the screen open with a snackbar; otherwise the screen closes. getState derives the
 * toolbar state from the started and checked lists, and pausing clears the markers and detaches
 * the adapter listener.
 */
package app.box.settings;

import app.analytics.AdobeAnalytics;
import app.common2.Logger;
import app.common2.NetUtils;
import app.device3.DeviceItem;
import app.devices.list.Profile;
import app.devices.list.ProfileDevicesAdapter;
import app.devices.list.ProfileManager;
import app.settings2.FilterableListAdapter;
import app.settings2.SelectableItem;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantavia.centralmgmt.R;
import com.lantavia.centralmgmt.main.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ManageDevicesFragment extends SelectableListFragment implements View.OnClickListener, SelectableItem.ItemPredicate, Profile.AssignListener {
    /**
     * True between onSaveInstanceState and the next onResume; while it is set, a finished
     * assignment leaves through handleBackPress instead of popping the back stack directly, which
     * the fragment manager rejects after state is saved.
     */
    private boolean paused = false;
    /**
     * Built lazily in createAdapter; it stays null when no profile matches the argument id.
     */
    private ProfileDevicesAdapter assignAdapter;
    /**
     * Devices whose assignment has started; each one carries this fragment as its item predicate,
     * so matches() is true exactly for these.
     */
    private final List<DeviceItem> assigningItems = new ArrayList<>();
    /**
     * Reset in save; their sum is compared with the size of assigningItems to detect the end of a
     * batch.
     */
    private int errorCount = 0;
    private int successCount = 0;

    /**
     * Removes the predicate from each started device and empties the list; the adapter is
     * refreshed only if something was actually cleared, so calls on an empty list cost nothing.
     */
    private void cancelAssigning() {
        boolean hadAssigningItems = this.assigningItems.size() > 0;
        Iterator<DeviceItem> it = this.assigningItems.iterator();
        while (it.hasNext()) {
            it.next().setItemPredicate(null);
        }
        this.assigningItems.clear();
        if (!hadAssigningItems || this.assignAdapter == null) {
            return;
        }
        this.assignAdapter.refreshItems();
    }

    /**
     * Puts the list into multiple-choice mode (2 is CHOICE_MODE_MULTIPLE), unchecks every row,
     * drops any in-progress markers and rebuilds the menu so the action item follows the new
     * state.
     */
    private void resetSelection() {
        resetFloatingButton();
        ListView listView = this.listView;
        if (listView != null) {
            listView.setChoiceMode(2);
            this.listView.clearChoices();
        }
        if (this.assigningItems.size() > 0) {
            cancelAssigning();
        }
        if (this.assignAdapter != null) {
            this.assignAdapter.setReverseOrder(true);
        }
        if (this.mainActivity != null) {
            this.mainActivity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onCountChanged(int count) {
        super.onCountChanged(count);
        // An empty list leaves nothing to assign, so the screen backs out on its own.
        if (count == 0) {
            Logger.logWarning(this.logTag, "list just got empty, going back automatically...");
            handleBackPress();
        }
    }

    @Override
    protected String getScreenName() {
        return "app:central:users:managedevices";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.pageTitle = getString(R.string.assigned_devices_title);
        resetSelection();
        AdobeAnalytics.trackState("app:central:users:managedevices");
    }

    @Override
    protected FilterableListAdapter createAdapter() {
        // Built only once; if the profile lookup fails, null is returned and the list gets no
        // adapter.
        if (this.assignAdapter == null) {
            Bundle args = getArguments();
            Profile profile = ProfileManager.findProfileById(args != null ? args.getString(PROFILE_ID_ARG, "") : "");
            if (profile != null) {
                this.assignAdapter = new ProfileDevicesAdapter(profile, this.mainActivity, R.layout.item_select_button, false);
            }
        }
        return this.assignAdapter;
    }

    /**
     * Assigning takes priority over selection; for example, 2 started devices with 3 checked items
     * yields STATE_ASSIGNING.
     */
    @Override
    protected int getState() {
        if (this.assigningItems.size() > 0) {
            return SelectableListFragment.STATE_ASSIGNING;
        }
        if (this.checkedItems.size() > 0) {
            return SelectableListFragment.STATE_SELECTION;
        }
        return STATE_NONE;
    }

    @Override
    protected void save() {
        // Clears markers left from an earlier run, so the counting in onAssignFinished covers only
        // devices started by this save.
        cancelAssigning();
        // Every checked device is offered to the profile; saving starts if at least one was accepted.
        boolean hasItems = false;
        Iterator<SelectableItem> it = this.checkedItems.iterator();
        while (it.hasNext()) {
            SelectableItem item = it.next();
            DeviceItem deviceItem = null;
            // Checked items that are not DeviceItem are offered to the profile as null.
            if (item instanceof DeviceItem) {
                deviceItem = (DeviceItem) item;
            }
            Profile profile = this.assignAdapter.getProfile();
            if (profile != null && profile.assignDevice(true, deviceItem, new WeakReference<>(this))) {
                hasItems = true;
            }
        }
        if (!hasItems) {
            Logger.logError(this.logTag, "nothing selected, cannot start save...");
            return;
        }
        AdobeAnalytics.trackAction("UsersDetailsManageDevicesAssignDeviceSave", "app:central:users:managedevices");
        // Counters restart for this batch before the status manager and menu switch over.
        this.errorCount = 0;
        this.successCount = 0;
        // Rebuilding the menu makes onPrepareOptionsMenu reapply getState to the action item.
        this.mainActivity.getStatusManager().setState(3);
        this.mainActivity.invalidateOptionsMenu();
    }

    @Override
    public boolean matches(SelectableItem obj) {
        return (obj instanceof DeviceItem) && this.assigningItems.contains(obj);
    }

    /**
     * Waits for the whole batch. For example, with 3 started devices where one fails, the third
     * callback makes successCount 2 plus errorCount 1 equal 3, and processing continues. On errors
     * the count is shown, the started list is emptied so getState leaves STATE_ASSIGNING, and the
     * screen stays. On full success the screen closes.
     */
    @Override
    public void onAssignFinished(DeviceItem item, NetUtils.ResponseError error, boolean wantDelete) {
        if (error == null) {
            this.successCount++;
        } else {
            this.errorCount++;
        }
        if (this.assigningItems.size() != this.successCount + this.errorCount) {
            return;
        }
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null) {
            mainActivity.getStatusManager().setLoading(false);
        }
        Logger.logWarning(this.logTag, "end of assigning process.. errors=" + this.errorCount);
        int i = this.errorCount;
        if (i > 0) {
            // Any number of failures shows the count formatted into the multi-device text.
            if (i == 1) {
                MainActivity mainActivity2 = this.mainActivity;
                if (mainActivity2 != null) {
                    mainActivity2.showSnackbar(String.format(getString(R.string.unassign_multiple_devices_error), Integer.valueOf(this.errorCount)), true);
                }
            } else {
                String message = String.format(getString(R.string.unassign_multiple_devices_error), Integer.valueOf(this.errorCount));
                MainActivity mainActivity3 = this.mainActivity;
                if (mainActivity3 != null) {
                    mainActivity3.showSnackbar(message, true);
                }
            }
            // Emptying the list lets the user retry from the selection state once the menu is
            // rebuilt.
            this.assigningItems.clear();
            AppCompatActivity appCompatActivity = this.mainActivity;
            if (appCompatActivity != null) {
                appCompatActivity.invalidateOptionsMenu();
                return;
            }
            return;
        }
        // After onSaveInstanceState a direct back-stack pop is avoided and handleBackPress is used
        // instead.
        if (!this.paused && getFragmentManager() != null) {
            getFragmentManager().popBackStack();
            return;
        }
        handleBackPress();
    }

    @Override
    public void onPause() {
        // Clears in-progress markers and detaches the adapter listener while off screen; onResume
        // reattaches the listener.
        super.onPause();
        if (this.assigningItems.size() > 0) {
            cancelAssigning();
        }
        if (this.assignAdapter != null) {
            this.assignAdapter.setListener(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Relies on assignAdapter having been created; the parent is passed as a ListView only
        // when it is one.
        this.assignAdapter.updateDeleteButton(position, view, parent instanceof ListView ? (ListView) parent : null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.assignAdapter != null) {
            this.assignAdapter.setListener(this);
        }
        this.paused = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Set before super so that any assignment finishing from here on skips the direct
        // back-stack pop.
        this.paused = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAssignStarted(DeviceItem item, boolean wantDelete) {
        this.assigningItems.add(item);
        item.setItemPredicate(this);
    }
}
