/*
 * Lists the setup steps in page order and gives each an analytics state path and parameter map
 * through the AnalyticsEvent interface. Ordinals double as pager positions in SetupPagerAdapter,
 * and LOOKUP turns a stored ordinal back into a step. UP_AND_RUNNING chooses its state from the
 * QuadeTixActivity flag, and GENERIC_ERROR chooses its state and parameters from the current error
 * code in GenericErrorFragment. Both read that shared state at the moment of the call, so the same
 * constant can report different states over time.
 */
package app.setupbox;

import app.cyvibex.GenericErrorFragment;

import com.lantavia.centralmgmt.main.QuadeTixActivity;

import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsUtils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import java.util.HashMap;

/**
 * Steps in the router/box setup process.
 */
public enum SetupStep implements AnalyticsEvent {
    /**
     * Inserting, removing or moving a constant shifts every later ordinal, which changes pager
     * positions and what fromOrdinal returns for a saved ordinal.
     */
    WELCOME("app:central:quadetix:welcome"),
    POWER_ON_BOX("app:central:quadetix:powerup"),
    POWER_OFF_MODEM("app:central:quadetix:poweroffisp"),
    CONNECT_TO_WIFI("app:central:quadetix:conntowifi"),
    RESET_TO_FACTORY("app:central:box:reset"),
    POWER_ON_MODEM("app:central:quadetix:poweronisp"),
    CONNECT_TO_INTERNET("app:central:quadetix:conntoinet"),
    CHOOSE_CONNECTION_TYPE("app:central:quadetix:chooseconn"),
    INTERNET_ERROR("app:central:quadetix:errornocable"),
    DEFAULT_CONFIGURATION("app:central:quadetix:setnetworkprop"),
    FINALIZE("app:central:quadetix:installingimage"),
    UP_AND_RUNNING("app:central:quadetix:flowcomplete") {
        @Override
        public String getState() {
            if (QuadeTixActivity.Companion.isUpAndRunningFlag()) return "app:central:box:configurerouter";
            else return "app:central:quadetix:flowcomplete";
        }
    },
    ISP("app:central:quadetix:disablewifiex"),
    BRIDGE("app:central:quadetix:routerinbridge"),
    SUBSCRIPTION_EXPIRED("app:central:quadetix:noasubscriptionpopup"),
    NO_SUBSCRIPTION("app:central:quadetix:redeem"),
    /**
     * Shares its path with NO_SUBSCRIPTION, so both report the same default state.
     */
    ACTIVATE_SUBSCRIPTION("app:central:quadetix:redeem"),
    GENERIC_ERROR("app:central:quadetix:errorGeneric") {
        // Error code 8001 keeps the default state; 1001 and all others get their own.
        @Override
        public String getState() {
            if (GenericErrorFragment.Companion.getErrorCode() != 8001) {
                if (GenericErrorFragment.Companion.getErrorCode() == 1001) {
                    return "app:central:quadetix:errorwifi";
                } else {
                    return "app:central:quadetix:genericcode";
                }
            } else {
                return super.getState();
            }
        }
        
        @Override
        public HashMap<String, String> getParams() {
            // Starts from the default map and then adds the error code as a decimal string unless
            // it is 8001; for code 1001 the map gains error_code_integer = "1001".
            HashMap<String, String> params = super.getParams();
            // The code is read again here rather than taken from getState, so if it changes
            // between the two calls, state and parameters can disagree.
            if (GenericErrorFragment.Companion.getErrorCode() != 8001){
                params.put("error_code_integer", String.valueOf(GenericErrorFragment.Companion.getErrorCode()));
            }
            return params;
        }
    },
    SUPPORT("app:central:quadetix:support");
    
    
    private final String path;
    
    SetupStep(String path) {
        this.path = path;
    }
    
    @Override
    public String getState() {
        return path;
    }
    
    @Override
    public HashMap<String, String> getParams() {
        return AnalyticsUtils.createParams(this);
    }
    
    /**
     * Passes the step itself, so for UP_AND_RUNNING and GENERIC_ERROR anything read from it goes
     * through their overrides.
     */
    public void track(){
        AnalyticsUtils.trackState(this);
    }
    
    private static final EnumEntries<SetupStep> steps = EnumEntriesKt.enumEntries(SetupStep.values());
    
    public static final class StepLookup {
        /**
         * Scans the constants in declaration order and returns the one whose ordinal equals ord; 2
         * gives POWER_OFF_MODEM. A null ord, a negative value, or one at or above the number of
         * constants gives null, so callers must check the result.
         */
        public final SetupStep fromOrdinal(Integer ord) {
            for (SetupStep step : SetupStep.values()) {
                int ordinal = step.ordinal();
                if (ord != null && ordinal == ord.intValue()) {
                    return step;
                }
            }
            
            return null;
        }
        
        /**
         * The private constructor leaves LOOKUP as the only instance.
         */
        private StepLookup() {
        }
    }
    
    public static final StepLookup LOOKUP = new StepLookup();
}
