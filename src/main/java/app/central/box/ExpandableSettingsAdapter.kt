/*
 * Feeds an expandable list with eight fixed groups, where each group position is a GroupType
 * ordinal, and builds rows for the owner profile, setup actions, the box list and single menu
 * entries. getChildrenCount decides how many rows each group shows, partly from live state: Wi-Fi,
 * the last API status, the stored email and whether subscriptions are ready. getChild maps a
 * position to a Profile, a DeviceItem or a ChildItem, and getChildId and getChildView both rely on
 * it. The box list is filled once by the secondary constructor. updateProfile copies an email onto
 * the owner profile and asks the list to redraw.
 */
package app.central.box

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import app.animation2.dpToPx
import app.common2.Logger
import app.device3.DeviceItem
import app.devices.list.ImageLoader
import app.devices.list.Profile
import app.devices.list.ProfileManager
import app.setupbox.SetupUtils
import app.profile.AccountPrefs
import app.subscription.SubscriptionManager
import androidx.core.content.ContextCompat

class ExpandableSettingsAdapter(private val context: Context?) : BaseExpandableListAdapter() {

    /**
     * Boxes for the BOX_SETTINGS group. Its size is that group's child count and also decides
     * whether the group header is drawn and how box rows are styled.
     */
    private val items: MutableList<DeviceItem> = mutableListOf()
    
    /**
     * Callback passed to ImageLoader.loadImage for the profile avatar. Placeholder drawables are
     * ignored. A real drawable clears the view's padding, is saved through AccountPrefs and is
     * then shown.
     */
    private val imageLoader = ImageLoader.ImageCallback { view, tag, drawable, isPlaceholder ->
        if (!isPlaceholder && view is ImageView && drawable != null) {
            view.setPadding(0, 0, 0, 0)
            AccountPrefs.companion.savePicture(drawable)
            view.setImageDrawable(drawable)
        }
    }

    /**
     * Each constant's ordinal is its group position. Reordering the constants changes which group
     * appears where and which branch every when in this class picks.
     */
    enum class GroupType {
        PROFILE,
        INSTALL_AND_SETUP,
        BOX_SETTINGS,
        USERS,
        NETWORK_SCAN,
        REDEEM_FEEDBACK_AND_INFO,
        SETTINGS,
        SHARE_APP
    }
    
    /**
     * type serves two roles: it is the child position inside INSTALL_AND_SETUP (0 gives install,
     * anything else gives setup box), and it is the id returned by getChildId. Every other entry
     * shares 0.
     */
    enum class ChildItem(val labelRes: Int, val iconRes: Int, val type: Int) {
        INSTALL_PROTECTION(R.string.install_protection, R.drawable.ic_install_protection_24px, 0),
        SETUP_BOX(R.string.add_box, R.drawable.ic_fast_forward_24px, 1),
        USERS_LIST(R.string.users, R.drawable.ic_users_24px, 0),
        NETWORK_SCAN(R.string.network_scanner, R.drawable.ic_qr_code_scanner_24px, 0),
        REDEEM(R.string.redeem_title, R.drawable.ic_redeem_24px, 0),
        SETTINGS(R.string.settings, R.drawable.ic_settings_24px, 0),
        SHARE(R.string.share, R.drawable.ic_share_24px, 0)
    }

    override fun getGroupCount(): Int {
        return GroupType.entries.size
    }

    /**
     * Runs for every group the list asks about, so the Wi-Fi check and the warning log repeat once
     * per group on each layout pass.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val isWifiConnected = SetupUtils.isWifiConnected(context)
        val lastApiStatus = SetupUtils.lastApiStatus
        // For example, Wi-Fi connected and lastApiStatus false gives 1, and the scanner row
        // appears. Any other combination gives 0, which empties NETWORK_SCAN.
        val showNetworkScan = if (!lastApiStatus && isWifiConnected) 1 else 0
        Logger.logWarning("NetworkScanner", "showNetworkScan=$showNetworkScan because lastApiStatus=$lastApiStatus isWifiConnected=$isWifiConnected")

        return when (groupPosition) {
            GroupType.PROFILE.ordinal -> 1
            GroupType.INSTALL_AND_SETUP.ordinal -> 2
            GroupType.BOX_SETTINGS.ordinal -> items.size
            GroupType.USERS.ordinal -> 1
            GroupType.NETWORK_SCAN.ordinal -> showNetworkScan
            GroupType.REDEEM_FEEDBACK_AND_INFO.ordinal -> {
                // The redeem row appears only when a stored email exists and SubscriptionManager
                // is not yet ready; otherwise the group is empty.
                if (ProfileManager.getProfileStore().email.isNullOrEmpty() || SubscriptionManager.isReady()) {
                    0
                } else {
                    1
                }
            }
            GroupType.SETTINGS.ordinal -> 1
            GroupType.SHARE_APP.ordinal -> 1
            else -> 1
        }
    }

    /**
     * Every group gets the same account title, or an empty string when there is no context.
     */
    override fun getGroup(groupPosition: Int): Any? {
        val title = context?.getString(R.string.title_account) ?: ""

        return title
    }

    /**
     * Positions outside the enum give null. BOX_SETTINGS indexes items directly, so childPosition
     * must stay below items.size.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return when (groupPosition) {
            GroupType.PROFILE.ordinal -> ProfileManager.getOwnerProfile()
            GroupType.INSTALL_AND_SETUP.ordinal -> {
                if (childPosition == ChildItem.INSTALL_PROTECTION.type) {
                    ChildItem.INSTALL_PROTECTION
                } else {
                    ChildItem.SETUP_BOX
                }
            }
            GroupType.BOX_SETTINGS.ordinal -> items[childPosition]
            GroupType.USERS.ordinal -> ChildItem.USERS_LIST
            GroupType.NETWORK_SCAN.ordinal -> ChildItem.NETWORK_SCAN
            GroupType.REDEEM_FEEDBACK_AND_INFO.ordinal -> ChildItem.REDEEM
            GroupType.SETTINGS.ordinal -> ChildItem.SETTINGS
            GroupType.SHARE_APP.ordinal -> ChildItem.SHARE
            else -> null
        }
    }

    /**
     * The id is a layout resource: the profile layout for PROFILE and the device layout otherwise.
     * getChildView inflates whatever layout this returns.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return when (groupPosition) {
            GroupType.PROFILE.ordinal -> R.layout.item_box_profile.toLong()
            else -> R.layout.item_box_device.toLong()
        }
    }

    /**
     * ChildItems report their type, so most share 0. Profile and box rows fall to 0 too.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return when (val child = getChild(groupPosition, childPosition)) {
            is ChildItem -> child.type.toLong()
            else -> 0L
        }
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val groupTitle = getGroup(groupPosition) as String

        // A recycled view without a title, such as the bare View returned for hidden headers, is
        // replaced by a freshly inflated device row.
        if (convertView == null || convertView.findViewById<View>(R.id.title) == null) {
            convertView = View.inflate(context, R.layout.item_box_device, null)
        }
        
        val title = convertView?.findViewById<TextView>(R.id.title)
        title?.let { it.text = groupTitle }

        // Only the box list gets a visible header, and only once it holds three or more boxes
        if (items.size >= 3 && groupPosition == GroupType.BOX_SETTINGS.ordinal) {
            // Boxes icon on the left, with a less or more chevron on the right that reflects
            // whether the group is expanded.
            title?.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_boxes_24px,
                0,
                if (isExpanded) R.drawable.ic_collapse_less_24px else R.drawable.ic_collapse_more_24px,
                0
            )

            // Only index 0 of compoundDrawables, the left icon, is tinted with the primary colour.
            title?.compoundDrawables?.getOrNull(0)?.setColorFilter(
                ContextCompat.getColor(title.context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP
            )

            val chevron = convertView?.findViewById<View>(R.id.chevron_image)
            chevron?.visibility = if (isExpanded) View.GONE else View.VISIBLE
        } else {
            // All other groups, and the box group with fewer than three boxes, get a bare View
            // with no title.
            return View(context)
        }

        return convertView
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val groupId = getGroupId(groupPosition).toInt()
        
        // A recycled view is reused only if its id equals the layout resource id from getGroupId;
        // otherwise that layout is inflated anew.
        if (convertView == null || convertView.id != groupId) {
            convertView = View.inflate(context, groupId, null)
        }

        // Text, icons, padding and chevrons are reset first because a recycled row may still carry
        // another group's styling.
        val title = convertView?.findViewById<TextView>(R.id.title)
        title?.text = ""
        title?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        title?.setPadding(
            16.dpToPx.toInt(),
            16.dpToPx.toInt(),
            16.dpToPx.toInt(),
            16.dpToPx.toInt()
        )
        
        convertView?.findViewById<View>(R.id.group_chevron_image)?.visibility = View.GONE
        convertView?.findViewById<View>(R.id.chevron_image)?.visibility = View.VISIBLE

        when (groupPosition) {
            GroupType.PROFILE.ordinal -> {
                // The profile layout must contain an image view, or the non-null assertion throws.
                val image = convertView!!.findViewById<ImageView>(R.id.image)!!
                val email = convertView.findViewById<TextView>(R.id.email)
                val profile = getChild(groupPosition, childPosition) as Profile?
                
                if (!profile?.profilePic.isNullOrEmpty()) {
                    val imageSize = image.context.resources.getDimension(R.dimen.avatar_medium).toInt()
                    ImageLoader.loadImage(image, profile!!.profilePic, true, imageSize, imageLoader, true)
                }
                
                if (!profile?.email.isNullOrEmpty()) {
                    email?.text = profile!!.email
                }
            }

            GroupType.INSTALL_AND_SETUP.ordinal,
            GroupType.USERS.ordinal,
            GroupType.NETWORK_SCAN.ordinal,
            GroupType.REDEEM_FEEDBACK_AND_INFO.ordinal,
            GroupType.SETTINGS.ordinal,
            GroupType.SHARE_APP.ordinal -> {
                // For example, USERS resolves to USERS_LIST, so the row shows the users label with
                // the users icon tinted in the primary colour.
                val item = getChild(groupPosition, childPosition) as ChildItem?
                title?.text = item?.let { context?.getString(it.labelRes) } ?: ""
                title?.setCompoundDrawablesWithIntrinsicBounds(item?.iconRes ?: 0, 0, 0, 0)

                title?.compoundDrawables?.getOrNull(0)?.setColorFilter(
                    ContextCompat.getColor(title.context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP
                )
            }

            GroupType.BOX_SETTINGS.ordinal -> {
                val box = getChild(groupPosition, childPosition) as DeviceItem?

                title?.text = String.format(context?.getString(R.string.redeemed_ct) ?: "%1\$s", box?.name ?: "")
                
                // With three or more boxes the header is visible, so rows are indented 56dp and
                // show the group chevron. With one or two boxes each row gets its own router icon
                // instead.
                if (items.size > 2) {
                    convertView?.findViewById<View>(R.id.group_chevron_image)?.visibility = View.VISIBLE
                    convertView?.findViewById<View>(R.id.chevron_image)?.visibility = View.GONE
                    
                    title?.setPadding(
                        56.dpToPx.toInt(),
                        16.dpToPx.toInt(),
                        16.dpToPx.toInt(),
                        16.dpToPx.toInt()
                    )
                } else {
                    title?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_router_24px, 0, 0, 0)

                    title?.compoundDrawables?.getOrNull(0)?.setColorFilter(
                        ContextCompat.getColor(title.context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP
                    )
                }
                
                // The tag stores the box's deviceId so code holding this view can tell which box
                // it shows.
                convertView?.tag = box?.deviceId
            }
        }

        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Reads the owner through getChild and copies the email only when both profiles are non-null.
     * It notifies the list either way, so rows are rebound even when nothing changed.
     */
    fun updateProfile(profile: Profile?) {
        val currentProfile = getChild(GroupType.PROFILE.ordinal, 0) as Profile?
        
        if (profile != null && currentProfile != null) {
            currentProfile.email = profile.email
        }

        this.notifyDataSetChanged()
    }

    /**
     * Copies the given boxes into items. A null list leaves the box group empty.
     */
    constructor(context: Context?, items: List<DeviceItem>?) : this(context) {
        items?.let { this.items.addAll(it) }
    }
}
