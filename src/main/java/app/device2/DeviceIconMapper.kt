package app.device2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.device3.DeviceItem
import app.device3.DeviceType
import com.lantavia.centralmgmt.R

/**
 * Maps a device's icon key (device_icon) or type name to its drawable and type label.
 */
object DeviceIconMapper {

    enum class IconType(val iconName: String, val iconRes: Int, val stringRes: Int, vararg keys: String) {
        PHONE("phone", R.drawable.ic_device_phone, R.string.device_type_phone, "phone"),
        TABLET("tablet", R.drawable.ic_device_tablet, R.string.device_type_tablet, "tablet"),
        COMPUTER("computer", R.drawable.ic_device_pc, R.string.device_type_computer, "computer", "pos"),
        CAMERA("camera", R.drawable.ic_device_camera, R.string.device_type_camera, "ip camera", "camera", "video recorder", "baby monitor"),
        ROUTER("router", R.drawable.ic_device_router, R.string.device_type_router, "router", "network_equipment"),
        SPEAKERS("speakers", R.drawable.ic_device_speakers, R.string.device_type_speakers, "speakers"),
        HOME_SECURITY("doorlock", R.drawable.ic_device_home_security, R.string.device_type_home_security, "doorlock"),
        HOME_AUTOMATION("home_automation", R.drawable.ic_device_home_automation, R.string.device_type_home_automation,
            "solar panel", "smart bulbs", "smart plug", "garage door", "weather sensor", "home monitoring",
            "generic sensor", "thermostat", "doorbell", "heating system"),
        OTHER("other", R.drawable.ic_unknown_device_generic, R.string.device_type_other);

        val keywords: List<String> = listOf(iconName, *keys)
    }

    /** The type whose keywords hold the key; OTHER when none does. */
    @JvmStatic
    fun getIconMapping(icon: String?): IconType = IconType.values().firstOrNull { icon in it.keywords } ?: IconType.OTHER

    /** The drawable of the type whose keywords hold the key, 0 when none does. */
    fun resolve(key: String?): Int = IconType.values().firstOrNull { key in it.keywords }?.iconRes ?: 0

    fun resolveIcon(device: DeviceItem): Int = getIconMapping(device.icon).iconRes

    /** Every type a user can pick for a device, keyed by its icon name. */
    @JvmStatic
    fun getDeviceTypes(): List<DeviceType> = IconType.values().map { DeviceType(it.iconRes, it.stringRes, it.iconName) }

    /**
     * Mode 2 is the selected look, 1 the normal one. A TextView gets the icon at its start, an
     * ImageView as its image.
     */
    @JvmStatic
    fun applyIcon(view: View, mode: Int, icon: String?) {
        val iconRes = getIconMapping(icon).iconRes
        when (view) {
            is TextView -> view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
            is ImageView -> view.setImageResource(iconRes)
        }
        view.isSelected = mode == 2
    }
}
