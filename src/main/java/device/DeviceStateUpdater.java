package device;

import org.greenrobot.eventbus.EventBus;

/** Reports on the EventBus that the signed-in account's name, mail or image changed. */
public final class DeviceStateUpdater {
    private DeviceStateUpdater() {
    }

    /** The account values before the change. */
    public static final class AccountChanged {
        public final String oldName;
        public final String oldMail;
        public final String oldImage;

        AccountChanged(String oldName, String oldMail, String oldImage) {
            this.oldName = oldName;
            this.oldMail = oldMail;
            this.oldImage = oldImage;
        }
    }

    public static void update(String oldName, String oldMail, String oldImage) {
        EventBus.getDefault().post(new AccountChanged(oldName, oldMail, oldImage));
    }
}
