/*
 * Supplies one page per SetupStep to a ViewPager, creating a new fragment for a position by
 * matching it against step ordinals, so the declaration order of SetupStep is the page order. Most
 * steps map to their own fragment. Two steps share one fragment, and the up-and-running step picks
 * between two fragments by a flag read from QuadeTixActivity when the page is built. Because pages
 * live in a FragmentStatePagerAdapter, a built page stays until the pager drops it. On
 * notifyDataSetChanged, getItemPosition is where the visible page is asked to refresh.
 */
package app.setupbox;

import app.cyvibex.BoxDefaultConfigurationFragment;
import app.cyvibex.QuadeTixFinalizeFragment;
import app.cyvibex.QuadeTixSupportFragment;
import app.cyvibex.BoxSettingsUpAndRunningFragment;
import app.cyvibex.BoxSubscriptionExpiredFragment;
import app.cyvibex.BridgeSetupFragment;
import app.cyvibex.ChooseConnectionTypeFragment;
import app.cyvibex.ConnectToInternetFragment;
import app.cyvibex.ConnectToWifiFragment;
import app.cyvibex.GenericErrorFragment;
import app.cyvibex.InternetErrorFragment;
import app.cyvibex.IspSetupFragment;
import app.cyvibex.NoSubscriptionFragment;
import app.cyvibex.PowerOffModemFragment;
import app.cyvibex.PowerOnBoxFragment;
import app.cyvibex.PowerOnModemFragment;
import app.cyvibex.Refreshable;
import app.cyvibex.ResetToFactoryFragment;
import app.cyvibex.UpAndRunningFragment;
import app.cyvibex.WelcomeFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lantavia.centralmgmt.main.QuadeTixActivity;

import androidx.fragment.app.FragmentStatePagerAdapter;

public final class SetupPagerAdapter extends FragmentStatePagerAdapter {
    
    /**
     * Fragments returned by getItem are added, removed and have their state saved through this
     * manager.
     */
    public SetupPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public int getCount() {
        // One page per SetupStep constant. Every constant without its own branch in getItem falls
        // through to the support fragment.
        return SetupStep.values().length;
    }
    
    @Override
    public int getItemPosition(Object object) {
        // refresh() runs only for objects that are both Refreshable and Fragment and that are the
        // page shown (the pager makes only its primary page's menu visible), so reselecting the
        // current step refreshes that page alone. The instanceof checks also guard both casts.
        // Every object then goes to super.getItemPosition unchanged.
        if (object instanceof Refreshable && object instanceof Fragment && ((Fragment)object).isMenuVisible()) {
            ((Refreshable)object).refresh();
        }
        
        // The base PagerAdapter answers POSITION_UNCHANGED, so existing pages are kept instead of
        // rebuilt, and a refreshed page must update itself in place.
        return super.getItemPosition(object);
    }
    
    /**
     * The adapter calls this only for a position that has no live fragment, so every return is a
     * fresh instance. Positions equal ordinals, so for example position 0 gives the welcome page,
     * and any position matching no branch gets the support fragment.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == SetupStep.WELCOME.ordinal()) return new WelcomeFragment();
        else if (position == SetupStep.POWER_ON_BOX.ordinal())
            return new PowerOnBoxFragment();
        else if (position == SetupStep.POWER_OFF_MODEM.ordinal())
            return new PowerOffModemFragment();
        else if (position == SetupStep.CONNECT_TO_WIFI.ordinal())
            return new ConnectToWifiFragment();
        else if (position == SetupStep.RESET_TO_FACTORY.ordinal())
            return new ResetToFactoryFragment();
        else if (position == SetupStep.POWER_ON_MODEM.ordinal()) {
            return new PowerOnModemFragment();
        } else if (position == SetupStep.CONNECT_TO_INTERNET.ordinal()) {
            return new ConnectToInternetFragment();
        } else if (position == SetupStep.CHOOSE_CONNECTION_TYPE.ordinal()) {
            return new ChooseConnectionTypeFragment();
        } else if (position == SetupStep.INTERNET_ERROR.ordinal()) {
            return new InternetErrorFragment();
        } else if (position == SetupStep.DEFAULT_CONFIGURATION.ordinal()) {
            return new BoxDefaultConfigurationFragment();
        } else if (position == SetupStep.FINALIZE.ordinal()) {
            return new QuadeTixFinalizeFragment();
        } else if (position == SetupStep.UP_AND_RUNNING.ordinal()) {
            // The flag is read only when this page is created, so a later change shows only once
            // the pager destroys and rebuilds the page; SetupStep.UP_AND_RUNNING reads the same
            // flag for its analytics state.
            if (QuadeTixActivity.Companion.isUpAndRunningFlag()) return new BoxSettingsUpAndRunningFragment();
            else return new UpAndRunningFragment();
        } else if (position == SetupStep.ISP.ordinal()) {
            return new IspSetupFragment();
        } else if (position == SetupStep.BRIDGE.ordinal()) {
            return new BridgeSetupFragment();
        } else if (position == SetupStep.SUBSCRIPTION_EXPIRED.ordinal()) {
            return new BoxSubscriptionExpiredFragment();
        } else if (position == SetupStep.NO_SUBSCRIPTION.ordinal() ||
                position == SetupStep.ACTIVATE_SUBSCRIPTION.ordinal()) {
            // NO_SUBSCRIPTION and ACTIVATE_SUBSCRIPTION open the same fragment, and SetupStep
            // gives them the same analytics path too.
            return new NoSubscriptionFragment();
        } else if (position == SetupStep.GENERIC_ERROR.ordinal()) {
            return new GenericErrorFragment();
        } else {
            return new QuadeTixSupportFragment();
        }
    }
}
