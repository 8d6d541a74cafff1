/*
 * Builds the "More" menu as an expandable list whose groups are expanded on open, and turns each
 * child tap into navigation, an install or setup flow, a dialog or an analytics event. Group
 * positions are compared with ExpandableSettingsAdapter.GroupType ordinals throughout, so the
 * adapter's group order must match that enum. The fragment's bottom margin is set from the
 * activity's bottom navigation height, which is remembered in a companion field for when that
 * height reads as 0. While the fragment is resumed, a ProfileManager listener pushes new profile
 * images into the adapter, and the scroll listener keeps the toolbar back state in step with the
 * list position.
 */
package app.box.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import app.analytics.AdobeAnalytics
import app.binding.ExpandableListBinding
import app.central.box.ExpandableSettingsAdapter
import app.common2.DialogHelper
import app.common2.NetUtils
import app.connect.DataError
import app.connectivity.NetworkScanFragment
import app.device2.DeviceManagerV2
import app.devices.list.Profile
import app.devices.list.ProfileManager
import app.devices.list.ProfileManager.ProfileListener
import app.setupbox.SetupUtils
import com.lantavia.centralmgmt.R
import install.InstallUtils

class MoreFragment : BaseFragment() {
    /**
     * Owner profile, read once in onActivityCreated. Its id is passed to ProfileDetailsFragment
     * when the profile group is tapped, and null is passed if there is no owner profile.
     */
    private var profile: Profile? = null
    /**
     * Only image updates are handled; the profile list, removal and removing-state callbacks are
     * left empty.
     */
    private val profileListener: ProfileListener = object : ProfileListener {
        override fun onImageUpdated(error: NetUtils.ResponseError?, profileId: String?) {
            // After a successful update for a known profile, the adapter is refreshed from the
            // whole profile store, not only from the changed profile.
            if (error == null && profileId != null) {
                val userProfile = ProfileManager.getProfileStore()
                (binding.listView.expandableListAdapter as ExpandableSettingsAdapter).updateProfile(userProfile)
            }
        }

        override fun onProfilesUpdated(error: DataError?) {
        }

        override fun onRemoveResult(error: DataError?) {
        }

        override fun onRemovingChanged(profileId: String?, removing: Boolean) {
        }
    }

    private val binding get() = bindingRef as ExpandableListBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        pageTitle = getString(R.string.more)
        profile = ProfileManager.getOwnerProfile()
        // The adapter gets the online devices as they are at this moment; the count check below
        // calls getOnlineDevices again.
        val listAdapter = ExpandableSettingsAdapter(requireContext(), DeviceManagerV2.getOnlineDevices())
        binding.listView.setAdapter(listAdapter)
        // Every group except BOX_SETTINGS is always expanded. expandGroup takes a group position,
        // so these ordinals also serve as positions.
        val listExpandedGroups: List<Int> = listOf(ExpandableSettingsAdapter.GroupType.PROFILE.ordinal,
                                            ExpandableSettingsAdapter.GroupType.INSTALL_AND_SETUP.ordinal,
                                            ExpandableSettingsAdapter.GroupType.USERS.ordinal,
                                            ExpandableSettingsAdapter.GroupType.NETWORK_SCAN.ordinal,
                                            ExpandableSettingsAdapter.GroupType.REDEEM_FEEDBACK_AND_INFO.ordinal,
                                            ExpandableSettingsAdapter.GroupType.SETTINGS.ordinal,
                                            ExpandableSettingsAdapter.GroupType.SHARE_APP.ordinal)

        // Box settings are only expanded while there are few devices
        if (DeviceManagerV2.getOnlineDevices().size < 3) {
            // With 2 online devices this group opens; with 3 or more it stays collapsed.
            binding.listView.expandGroup(ExpandableSettingsAdapter.GroupType.BOX_SETTINGS.ordinal)
        }
        listExpandedGroups.forEach { itemId -> binding.listView.expandGroup(itemId) }

        // The layout params of the fragment's root view are changed in place, and only when that
        // view sits in a FrameLayout.
        var params = view?.layoutParams

        if (params is FrameLayout.LayoutParams) {
            val activity = mainActivity
            activity?.let {
                // A nonzero height is stored in savedBottomMargin and used. A height of 0 falls
                // back to the last stored value, which stays 0 until some instance has seen a
                // nonzero height.
                if (it.bottomNavHeight != 0) {

                    savedBottomMargin = it.bottomNavHeight
                    params.bottomMargin = it.bottomNavHeight
                } else {
                    params.bottomMargin = savedBottomMargin
                }
            }
        }

        binding.listView.setOnChildClickListener { parent, view, groupPosition, childPosition, id ->
            val childItemType = listAdapter.getChildId(groupPosition, childPosition).toInt()
            if (groupPosition == ExpandableSettingsAdapter.GroupType.PROFILE.ordinal) {
                AdobeAnalytics.trackAction("MoreAccount", "app:central:moremenu")

                val bundle = Bundle()
                bundle.putString(PROFILE_ID_ARG, profile?.profileId)
                bundle.putString(PAGE_TITLE_ARG, "")

                mainActivity?.openFragment(ProfileDetailsFragment::class.java, bundle)

            } else if (groupPosition == ExpandableSettingsAdapter.GroupType.INSTALL_AND_SETUP.ordinal) {
                // Any child of this group other than INSTALL_PROTECTION runs the connection check.
                if (childItemType == ExpandableSettingsAdapter.ChildItem.INSTALL_PROTECTION.type) {
                    AdobeAnalytics.trackAction("InstallProtection", "app:central:moremenu")
                    InstallUtils.openInstallFlow()
                } else {
                    AdobeAnalytics.trackAction("QuadeTixStarted", "app:central:moremenu")
                    SetupUtils.runConnectionCheck()
                }
            } else if (groupPosition == ExpandableSettingsAdapter.GroupType.BOX_SETTINGS.ordinal) {
                val bundle = Bundle()
                // The device id comes from the tapped row's tag, which the adapter must have set
                // to a String or left null.
                bundle.putString(DEVICE_ID_ARG, view?.tag as String?)
                mainActivity?.openFragment(BoxSettingsFragment::class.java, bundle)
                AdobeAnalytics.trackAction("MoreBOXSettings", "app:central:moremenu")
            } else if (groupPosition == ExpandableSettingsAdapter.GroupType.USERS.ordinal) {
                mainActivity?.showFragment(UsersFragment::class.java, null)
                AdobeAnalytics.trackAction("MoreUsersList", "app:central:moremenu")
            } else if (groupPosition == ExpandableSettingsAdapter.GroupType.NETWORK_SCAN.ordinal) {
                AdobeAnalytics.trackAction("NetworkScan", "app:central:moremenu")
                // The bottom navigation and the search button are hidden before
                // NetworkScanFragment opens; nothing in this fragment shows them again.
                mainActivity?.setBottomNavVisible(false)

                mainActivity?.findViewById<View>(R.id.search_button)?.visibility = View.GONE

                mainActivity?.openFragment(NetworkScanFragment::class.java, null)
            } else if (groupPosition == ExpandableSettingsAdapter.GroupType.REDEEM_FEEDBACK_AND_INFO.ordinal) {
                // Only the REDEEM child acts; other children of this group neither navigate nor
                // track anything.
                if (childItemType == ExpandableSettingsAdapter.ChildItem.REDEEM.type) {
                    AdobeAnalytics.trackAction("MoreActivationCode", "app:central:moremenu")

                    mainActivity?.openFragment(ActivationCodeFragment::class.java, null)
                }
            } else if (groupPosition == ExpandableSettingsAdapter.GroupType.SETTINGS.ordinal) {
                mainActivity?.showFragment(SettingsFragment::class.java, null)
            } else if (groupPosition == ExpandableSettingsAdapter.GroupType.SHARE_APP.ordinal) {
                ShareCardDialogFragment(childFragmentManager).show()
                AdobeAnalytics.trackAction("MoreShareApp", "app:central:moremenu")
            }
            // Returning true marks every child click as handled, including those that did nothing.
            true
        }

        globalApp.onScreenShown()
        binding.listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Back is disabled only when the first visible item is 0 and
                // DialogHelper.isListEmpty reports the list as empty; in every other case it is
                // enabled.
                mainActivity?.setToolbarBackEnabled(firstVisibleItem != 0 || !DialogHelper.isListEmpty(binding.listView))
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            }

        })
        AdobeAnalytics.trackState("app:central:moremenu")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false, so the fragment manager adds the root view to the container
        // itself.
        bindingRef = ExpandableListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Removing the listener here, and adding it in onResume, limits its binding access to the
        // time the fragment is resumed.
        ProfileManager.removeListener(profileListener)
    }

    override fun onResume() {
        super.onResume()
        ProfileManager.addListener(profileListener)
    }

    companion object {
        /**
         * Kept in the companion, so one value is shared by every MoreFragment instance for the
         * life of the process.
         */
        private var savedBottomMargin = 0
    }
}
