/*
 * Defines a closed set of named setup-flow steps and reports them to Adobe Analytics. Three final
 * nested subclasses each fix the action name through getSource: "centralFinish", "centralNext" or
 * "centralStart". Each step is a shared constant built once in its subclass's static block, and
 * the static getters and the matching Companion getters return those same instances, so steps can
 * be compared by reference. A caller picks a constant and calls track. track passes the subclass's
 * source as the action, "quadeTix" as the value key and the step's name as the value to
 * AdobeAnalytics.trackActionWithValue.
 */
package app.analytics;

/**
 * The only constructor is private, so the nested classes below are the only possible subclasses,
 * and no step can be created anywhere else.
 */
public abstract class QuadeTixStep {

    /**
     * Holds no state and no methods; it is created once here, and its constructor is private.
     */
    public static final Companion Companion = new Companion();
    /**
     * Set once by the constructor and never changed; track sends it as the value under the
     * quadeTix key.
     */
    private final String name;
    /**
     * Every subclass reports its step names under this one key, so only the action name tells the
     * three groups apart.
     */
    private static final String quadeTixName = "quadeTix";

    /**
     * Supplies the Adobe action name for each step of a subclass. Each subclass returns a fixed
     * literal, so all of its constants report under one action.
     */
    protected abstract String getSource();

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Steps that end the setup flow, all tracked under action "centralFinish". The constructor is
     * private, so the five constants below are the only instances.
     */
    public static final class FinishStep extends QuadeTixStep {
        /**
         * These fields are typed QuadeTixStep, so the getters hand back the base type. They are
         * assigned only in the static block below.
         */
        private static final QuadeTixStep boxActiveFinish;
        private static final QuadeTixStep confirmExit;
        /**
         * Its getters read the same static fields as the class-level getters.
         */
        public static final FinishStep.Companion Companion;
        private static final QuadeTixStep ispRoutersListFinish;
        private static final QuadeTixStep noSubscriptionPopupFinish;
        private static final QuadeTixStep personalRoutersListFinish;

        /**
         * Each FinishStep reports this action; changing the text moves all five steps to a
         * different Adobe action.
         */
        @Override
        protected String getSource() {
            return "centralFinish";
        }

        /**
         * Returns the shared instance rather than a new one, so repeated calls give the same
         * reference.
         */
        public static final QuadeTixStep getBoxActiveFinish() {
            return boxActiveFinish;
        }

        public static final QuadeTixStep getPersonalRoutersListFinish() {
            return personalRoutersListFinish;
        }

        public static final QuadeTixStep getIspRoutersListFinish() {
            return ispRoutersListFinish;
        }

        public static final QuadeTixStep getNoSubscriptionPopupFinish() {
            return noSubscriptionPopupFinish;
        }

        public static final QuadeTixStep getConfirmExit() {
            return confirmExit;
        }

        static {
            // Companion is set before the step constants. The names are sent verbatim as the
            // quadeTix value, so editing any text changes the reported data.
            Companion = new FinishStep.Companion();
            // Example: track on this step sends action "centralFinish" with quadeTix=Box Active -
            // Finish.
            boxActiveFinish = new FinishStep("Box Active - Finish");
            ispRoutersListFinish = new FinishStep("ISP Routers List - Finish");
            personalRoutersListFinish = new FinishStep("Personal Routers List - Finish");
            // The NextStep choices for this popup share its "No Subscription Popup" prefix but
            // report under "centralNext", so the two actions are counted apart.
            noSubscriptionPopupFinish = new FinishStep("No Subscription Popup - Finish");
            // This is the only FinishStep name without a Finish suffix; it still reports under
            // "centralFinish".
            confirmExit = new FinishStep("Confirm Exit");
        }

        /**
         * Private, so instances exist only through the static block. The name goes to the base
         * constructor unchanged.
         */
        private FinishStep(String name) {
            super(name);
        }

        /**
         * Mirrors the static getters above, and each method reads the same field.
         * FinishStep.getConfirmExit() and FinishStep.Companion.getConfirmExit() therefore return
         * one object.
         */
        public static final class Companion {
            private Companion() {
            }

            /**
             * Returns the same instance as FinishStep.getBoxActiveFinish().
             */
            public final QuadeTixStep getBoxActiveFinish() {
                return FinishStep.boxActiveFinish;
            }

            public final QuadeTixStep getPersonalRoutersListFinish() {
                return FinishStep.personalRoutersListFinish;
            }

            public final QuadeTixStep getIspRoutersListFinish() {
                return FinishStep.ispRoutersListFinish;
            }

            public final QuadeTixStep getNoSubscriptionPopupFinish() {
                return FinishStep.noSubscriptionPopupFinish;
            }

            public final QuadeTixStep getConfirmExit() {
                return FinishStep.confirmExit;
            }
        }
    }

    /**
     * Steps that move the flow forward or answer a prompt, all tracked under action "centralNext".
     * It holds the most constants of the three subclasses, and each is built once in the static
     * block.
     */
    public static final class NextStep extends QuadeTixStep {
        /**
         * Each field is final and assigned once in the static block; the getters return these
         * shared instances.
         */
        private static final QuadeTixStep boxActiveIspRouter;
        private static final QuadeTixStep boxActivePersonalRouter;
        private static final QuadeTixStep chooseDhcpNext;
        private static final QuadeTixStep chooseStaticIpNext;
        private static final QuadeTixStep choosePppoeNext;
        private static final QuadeTixStep confirmSendLogs;
        public static final NextStep.Companion Companion;
        private static final QuadeTixStep connectToInternetNext;
        private static final QuadeTixStep connectWifiGoToSettings;
        private static final QuadeTixStep connectWifiNext;
        private static final QuadeTixStep contactSupport;
        private static final QuadeTixStep dhcpAdvExpand;
        private static final QuadeTixStep dhcpAdvHide;
        private static final QuadeTixStep errorHowToResetToFactory;
        private static final QuadeTixStep errorNoCableRetry;
        private static final QuadeTixStep exitFromSetup;
        private static final QuadeTixStep goToStore;
        private static final QuadeTixStep noSubscriptionActivationCode;
        private static final QuadeTixStep noSubscriptionGetSubscription;
        private static final QuadeTixStep pppoeAdvExpand;
        private static final QuadeTixStep pppoeAdvHide;
        private static final QuadeTixStep powerOffIspNext;
        private static final QuadeTixStep powerOnIspNext;
        private static final QuadeTixStep powerUpNext;
        private static final QuadeTixStep sendLogs;
        private static final QuadeTixStep setWifiClone;
        private static final QuadeTixStep setWifiDefaultPass;
        private static final QuadeTixStep setWifiNext;
        private static final QuadeTixStep setWifiRefresh;
        private static final QuadeTixStep showHelp;
        private static final QuadeTixStep staticIpAdvExpand;
        private static final QuadeTixStep staticIpAdvHide;
        private static final QuadeTixStep submitNext;
        private static final QuadeTixStep welcomeNext;
        private static final QuadeTixStep wifiErrorTryAgain;
        private static final QuadeTixStep wifiErrorTryAgainFirstConnect;

        /**
         * Each NextStep reports this action, so only the name string separates, for example,
         * "Welcome - Next" from "Submit - Next" in the data.
         */
        @Override
        protected String getSource() {
            return "centralNext";
        }

        /**
         * Like every getter here, returns the one shared constant and allocates nothing.
         */
        public static final QuadeTixStep getWelcomeNext() {
            return welcomeNext;
        }

        public static final QuadeTixStep getBoxActiveIspRouter() {
            return boxActiveIspRouter;
        }

        public static final QuadeTixStep getBoxActivePersonalRouter() {
            return boxActivePersonalRouter;
        }

        /**
         * Returns the dhcpAdvHide constant. This getter name has a Choose prefix that the field
         * lacks, while getDhcpAdvExpand has none.
         */
        public static final QuadeTixStep getChooseDhcpAdvHide() {
            return dhcpAdvHide;
        }

        public static final QuadeTixStep getDhcpAdvExpand() {
            return dhcpAdvExpand;
        }

        public static final QuadeTixStep getChooseDhcpNext() {
            return chooseDhcpNext;
        }

        public static final QuadeTixStep getPppoeAdvHide() {
            return pppoeAdvHide;
        }

        public static final QuadeTixStep getPppoeAdvExpand() {
            return pppoeAdvExpand;
        }

        public static final QuadeTixStep getChoosePppoeNext() {
            return choosePppoeNext;
        }

        public static final QuadeTixStep getStaticIpAdvHide() {
            return staticIpAdvHide;
        }

        public static final QuadeTixStep getStaticIpAdvExpand() {
            return staticIpAdvExpand;
        }

        public static final QuadeTixStep getChooseStaticIpNext() {
            return chooseStaticIpNext;
        }

        public static final QuadeTixStep getConfirmSendLogs() {
            return confirmSendLogs;
        }

        public static final QuadeTixStep getConnectToInternetNext() {
            return connectToInternetNext;
        }

        public static final QuadeTixStep getContactSupport() {
            return contactSupport;
        }

        public static final QuadeTixStep getErrorHowToResetToFactory() {
            return errorHowToResetToFactory;
        }

        public static final QuadeTixStep getErrorNoCableRetry() {
            return errorNoCableRetry;
        }

        public static final QuadeTixStep getWifiErrorTryAgain() {
            return wifiErrorTryAgain;
        }

        public static final QuadeTixStep getWifiErrorTryAgainFirstConnect() {
            return wifiErrorTryAgainFirstConnect;
        }

        /**
         * exitFromSetup is a NextStep reported under "centralNext"; FinishStep's confirmExit is a
         * separate step under "centralFinish".
         */
        public static final QuadeTixStep getExitFromSetup() {
            return exitFromSetup;
        }

        public static final QuadeTixStep getConnectWifiGoToSettings() {
            return connectWifiGoToSettings;
        }

        public static final QuadeTixStep getGoToStore() {
            return goToStore;
        }

        public static final QuadeTixStep getNoSubscriptionGetSubscription() {
            return noSubscriptionGetSubscription;
        }

        public static final QuadeTixStep getNoSubscriptionActivationCode() {
            return noSubscriptionActivationCode;
        }

        public static final QuadeTixStep getPowerOffIspNext() {
            return powerOffIspNext;
        }

        public static final QuadeTixStep getPowerOnIspNext() {
            return powerOnIspNext;
        }

        public static final QuadeTixStep getPowerUpNext() {
            return powerUpNext;
        }

        public static final QuadeTixStep getSendLogs() {
            return sendLogs;
        }

        public static final QuadeTixStep getSetWifiClone() {
            return setWifiClone;
        }

        public static final QuadeTixStep getSetWifiNext() {
            return setWifiNext;
        }

        public static final QuadeTixStep getSetWifiRefresh() {
            return setWifiRefresh;
        }

        public static final QuadeTixStep getSetWifiDefaultPass() {
            return setWifiDefaultPass;
        }

        public static final QuadeTixStep getShowHelp() {
            return showHelp;
        }

        public static final QuadeTixStep getSubmitNext() {
            return submitNext;
        }

        static {
            // Runs once, when NextStep is first used. Each constant below is created here and
            // nowhere else, and the Companion is assigned before them.
            Companion = new NextStep.Companion();
            welcomeNext = new NextStep("Welcome - Next");
            powerUpNext = new NextStep("PowerUp - Next");
            powerOffIspNext = new NextStep("PowerOffISP - Next");
            connectWifiGoToSettings = new NextStep("Connect Wifi - GoTo Settings");
            connectWifiNext = new NextStep("Connect Wifi - Next");
            wifiErrorTryAgainFirstConnect = new NextStep("Wifi Error TryAgain FirstConnect");
            wifiErrorTryAgain = new NextStep("Wifi Error TryAgain");
            powerOnIspNext = new NextStep("PowerOnISP - Next");
            connectToInternetNext = new NextStep("Connect To Internet - Next");
            errorNoCableRetry = new NextStep("Error NoCable - Retry");
            choosePppoeNext = new NextStep("Choose Connection PPPoE - Next");
            chooseDhcpNext = new NextStep("Choose Connection Dhcp - Next");
            chooseStaticIpNext = new NextStep("Choose Connection StaticIp - Next");
            // The doubled spaces inside this name and the other AdvOpt names are part of the sent
            // value, so altering them would report under a different value.
            pppoeAdvExpand = new NextStep("Choose Connection - PPPoE  AdvOpt -  Expand");
            pppoeAdvHide = new NextStep("Choose Connection - PPPoE  AdvOpt - Hide");
            staticIpAdvExpand = new NextStep("Choose Connection - StaticIp AdvOpt -  Expand");
            staticIpAdvHide = new NextStep("Choose Connection - StaticIp AdvOpt -  Hide");
            dhcpAdvExpand = new NextStep("Choose Connection - Dhcp AdvOpt -  Expand");
            dhcpAdvHide = new NextStep("Choose Connection - Dhcp AdvOpt -  Hide");
            // Example: track on this step with a null event sends action "centralNext" with
            // quadeTix=Submit - Next and no a.name.
            submitNext = new NextStep("Submit - Next");
            setWifiNext = new NextStep("Set Wifi Network - Next");
            setWifiClone = new NextStep("Set Wifi Network - Clone");
            setWifiRefresh = new NextStep("Set Wifi Network - Refresh Ssids");
            setWifiDefaultPass = new NextStep("Set Wifi Network - Use default pass");
            // Example: track on this step sends action "centralNext" with quadeTix=Box Active -
            // ISP router.
            boxActiveIspRouter = new NextStep("Box Active - ISP router");
            boxActivePersonalRouter = new NextStep("Box Active - Personal router");
            noSubscriptionGetSubscription = new NextStep("No Subscription Popup - Get Subscription");
            noSubscriptionActivationCode = new NextStep("No Subscription Popup - Activation Code");
            showHelp = new NextStep("Show Help");
            exitFromSetup = new NextStep("Exit From Setup");
            errorHowToResetToFactory = new NextStep("Error HowTo - ResetToFactory");
            goToStore = new NextStep("Go To Store");
            contactSupport = new NextStep("Contact Support");
            // Send Logs and Confirm Send Logs are separate values, so the two presses are counted
            // apart.
            sendLogs = new NextStep("Send Logs");
            confirmSendLogs = new NextStep("Confirm Send Logs");
        }

        /**
         * Private, so a new NextStep value can only be added in the static block above.
         */
        private NextStep(String name) {
            super(name);
        }

        /**
         * Gives instance-style access to the same constants. Here too, getChooseDhcpAdvHide
         * returns dhcpAdvHide.
         */
        public static final class Companion {
            private Companion() {
            }

            /**
             * Returns the same instance as NextStep.getWelcomeNext().
             */
            public final QuadeTixStep getWelcomeNext() {
                return NextStep.welcomeNext;
            }

            public final QuadeTixStep getBoxActiveIspRouter() {
                return NextStep.boxActiveIspRouter;
            }

            public final QuadeTixStep getBoxActivePersonalRouter() {
                return NextStep.boxActivePersonalRouter;
            }

            public final QuadeTixStep getChooseDhcpAdvHide() {
                return NextStep.dhcpAdvHide;
            }

            public final QuadeTixStep getDhcpAdvExpand() {
                return NextStep.dhcpAdvExpand;
            }

            public final QuadeTixStep getChooseDhcpNext() {
                return NextStep.chooseDhcpNext;
            }

            public final QuadeTixStep getPppoeAdvHide() {
                return NextStep.pppoeAdvHide;
            }

            public final QuadeTixStep getPppoeAdvExpand() {
                return NextStep.pppoeAdvExpand;
            }

            public final QuadeTixStep getChoosePppoeNext() {
                return NextStep.choosePppoeNext;
            }

            public final QuadeTixStep getStaticIpAdvHide() {
                return NextStep.staticIpAdvHide;
            }

            public final QuadeTixStep getStaticIpAdvExpand() {
                return NextStep.staticIpAdvExpand;
            }

            public final QuadeTixStep getChooseStaticIpNext() {
                return NextStep.chooseStaticIpNext;
            }

            public final QuadeTixStep getConfirmSendLogs() {
                return NextStep.confirmSendLogs;
            }

            public final QuadeTixStep getConnectToInternetNext() {
                return NextStep.connectToInternetNext;
            }

            public final QuadeTixStep getContactSupport() {
                return NextStep.contactSupport;
            }

            public final QuadeTixStep getErrorHowToResetToFactory() {
                return NextStep.errorHowToResetToFactory;
            }

            public final QuadeTixStep getErrorNoCableRetry() {
                return NextStep.errorNoCableRetry;
            }

            public final QuadeTixStep getWifiErrorTryAgain() {
                return NextStep.wifiErrorTryAgain;
            }

            public final QuadeTixStep getWifiErrorTryAgainFirstConnect() {
                return NextStep.wifiErrorTryAgainFirstConnect;
            }

            public final QuadeTixStep getExitFromSetup() {
                return NextStep.exitFromSetup;
            }

            public final QuadeTixStep getConnectWifiGoToSettings() {
                return NextStep.connectWifiGoToSettings;
            }

            public final QuadeTixStep getGoToStore() {
                return NextStep.goToStore;
            }

            public final QuadeTixStep getNoSubscriptionGetSubscription() {
                return NextStep.noSubscriptionGetSubscription;
            }

            public final QuadeTixStep getNoSubscriptionActivationCode() {
                return NextStep.noSubscriptionActivationCode;
            }

            public final QuadeTixStep getPowerOffIspNext() {
                return NextStep.powerOffIspNext;
            }

            public final QuadeTixStep getPowerOnIspNext() {
                return NextStep.powerOnIspNext;
            }

            public final QuadeTixStep getPowerUpNext() {
                return NextStep.powerUpNext;
            }

            public final QuadeTixStep getSendLogs() {
                return NextStep.sendLogs;
            }

            public final QuadeTixStep getSetWifiClone() {
                return NextStep.setWifiClone;
            }

            public final QuadeTixStep getSetWifiNext() {
                return NextStep.setWifiNext;
            }

            public final QuadeTixStep getSetWifiRefresh() {
                return NextStep.setWifiRefresh;
            }

            public final QuadeTixStep getSetWifiDefaultPass() {
                return NextStep.setWifiDefaultPass;
            }

            public final QuadeTixStep getShowHelp() {
                return NextStep.showHelp;
            }

            public final QuadeTixStep getSubmitNext() {
                return NextStep.submitNext;
            }
        }
    }

    /**
     * Steps shown before the flow proper, reported under "centralStart". The constants are typed
     * StartStep rather than QuadeTixStep.
     */
    public static final class StartStep extends QuadeTixStep {
        /**
         * Typed StartStep, so the getters here return the subclass type without a cast. Assigned
         * once in the static block.
         */
        private static final StartStep eulaOpenLink;
        public static final StartStep.Companion Companion;
        private static final StartStep policyOpenLink;
        private static final StartStep welcomeUpsell;

        /**
         * All three start steps report this action.
         */
        @Override
        protected String getSource() {
            return "centralStart";
        }

        /**
         * Returns the shared constant, typed as StartStep.
         */
        public static final StartStep getEulaOpenLink() {
            return eulaOpenLink;
        }

        public static final StartStep getPolicyOpenLink() {
            return policyOpenLink;
        }

        public static final StartStep getWelcomeUpsell() {
            return welcomeUpsell;
        }

        static {
            // Runs once, when StartStep is first used, and creates the only three instances after
            // the Companion.
            Companion = new StartStep.Companion();
            // Example: track on this step with a null event sends action "centralStart" with
            // quadeTix=Eula - OpenLink and no a.name.
            eulaOpenLink = new StartStep("Eula - OpenLink");
            policyOpenLink = new StartStep("Policy - OpenLink");
            welcomeUpsell = new StartStep("Welcome - Upsell");
        }

        /**
         * Private, so only the three constants above exist.
         */
        private StartStep(String name) {
            super(name);
        }

        /**
         * Mirrors the static getters; both return the same StartStep instances.
         */
        public static final class Companion {
            private Companion() {
            }

            /**
             * Returns the same instance as StartStep.getEulaOpenLink().
             */
            public final StartStep getEulaOpenLink() {
                return StartStep.eulaOpenLink;
            }

            public final StartStep getPolicyOpenLink() {
                return StartStep.policyOpenLink;
            }

            public final StartStep getWelcomeUpsell() {
                return StartStep.welcomeUpsell;
            }
        }
    }

    /**
     * The name is stored unchanged and sent as the quadeTix value.
     */
    private QuadeTixStep(String name) {
        // Each name passed in from the static blocks is a non-empty literal, so track always
        // includes the quadeTix entry.
        this.name = name;
    }

    // Reports this step as an Adobe action, tagged with the event's screen state if any
    public final void track(AnalyticsEvent quadeTixStepEvent) {
        // A null event sends no a.name. Example: the welcomeNext step sends action "centralNext"
        // with quadeTix=Welcome - Next, plus the fingerprint and campaign keys.
        AdobeAnalytics.trackActionWithValue(this.getSource(), QuadeTixStep.quadeTixName, this.name, quadeTixStepEvent == null ? null : quadeTixStepEvent.getState());
    }

}
