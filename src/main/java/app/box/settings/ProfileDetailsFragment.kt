/*
 * Shows one profile's details: a header with avatar, name and an email or birthday line, a panel
 * of assigned devices, and, for the owner, subscription products split into installed and
 * available sections plus an organization contact card. ProfileRemoveViewModel supplies license,
 * product and removal streams, and their observers rebuild the device panel, fill the subscription
 * adapters and refresh section visibility. onActivityCreated must run first, because it creates
 * the view model and adapters that later observers and menu actions use. Menu entries are shown or
 * hidden by owner status and profile type. A picked picture returns through onActivityResult and
 * is saved through ProfileManager.
 */
package app.box.settings

import androidx.core.content.ContextCompat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.lantavia.centralmgmt.R
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.analytics.AdobeAnalytics
import app.binding.SwipeListBinding
import app.quadetix.ProfileRemoveViewModel.ProfileRemoveState
import app.quadetix.ProfileRemoveViewModel
import app.quadetix.ProfileRemoveViewModelFactory
import app.central.box.DeviceAssignPanel
import app.common2.AuthManager
import app.common2.BitmapUtils
import app.common2.ContactImporter
import app.common2.DialogHelper
import app.common2.LoadState
import app.common2.Logger
import app.common2.ObjectCallback
import app.common2.PrefsStore
import app.common2.TimeUtils
import app.common2.hideView
import app.common2.showView
import app.device3.DeviceItem
import app.devices.list.ImageLoader
import app.devices.list.ProfileManager
import app.dialog.BooleanFlags
import app.profile.AccountPrefs
import app.subscription.SubscriptionAdapter
import app.subscription.SubscriptionListItem
import install.InstallUtils
import install.Product
import java.util.Locale

/**
 * pageController is the profile on display and may be null; each path below checks it and either
 * falls back to stored account data or leaves the profile-specific parts hidden.
 */
class ProfileDetailsFragment : BaseFragment() {

    /**
     * Analytics screen name. It is set in onActivityCreated from whether the profile is the owner
     * and is empty before that.
     */
    private var screenName = ""
    private lateinit var mViewModel: ProfileRemoveViewModel
    private var adapter: DeviceAssignPanel? = null
    /**
     * Filled from the arguments only when no profile is available. The menu code compares it
     * against the fixed owner id.
     */
    private var profileId = ""
    /**
     * Set to true at the end of onCreateOptionsMenu, but only when a profile exists.
     * onPrepareOptionsMenu reads it to skip tracking on the first prepare after creation, then
     * clears it.
     */
    private var menuCreated = false
    private var avatarView: ImageView? = null
    private var nameView: TextView? = null
    private var emailView: TextView? = null
    private var statusIcon: ImageView? = null
    private var overlayIcon: ImageView? = null
    /**
     * Both subscription adapters share installClickListener and are created only for owner
     * profiles in setupLists; otherwise they stay null and every ?. call on them does nothing.
     */
    private var availableAdapter: SubscriptionAdapter? = null
    private var installedAdapter: SubscriptionAdapter? = null

    /**
     * Licenses for which isMspSubscription is true go to the installed list, and the rest go to
     * the available list. For example, three items with one MSP entry give installed 1 and
     * available 2, so the available label uses the plural string formatted with 2.
     */
    private val devicesObserver = Observer<List<SubscriptionListItem>> { list ->
        val installed = list.filter { it.isMspSubscription() }
        val available = list.filter { !it.isMspSubscription() }

        availableAdapter?.setSubscriptions(available)
        installedAdapter?.setSubscriptions(installed)

        // The label depends on the available count: 0 uses the base title, 1 uses the singular
        // title, and anything larger uses the plural string with the count.
        binding.included2.availableSection.availableCount.text =
            when (available.size) {
                0 -> getString(R.string.title_endpoint_protection)
                1 -> getString(R.string.title_endpoint_protection_singular)
                else -> getString(R.string.label_endpoint_protection_plural, available.size)
            }
        // This runs after setSubscriptions so that the item counts read by updateSectionVisibility
        // match the new lists.
        updateSectionVisibility()

        val profileStore = ProfileManager.getProfileStore()
        // When there is no organization, the name falls back to an empty string, so the installed
        // label is still formatted.
        val orgTitle = profileStore.organization?.getName() ?: ""
        // getQuantityString picks the plural form from installed.size and fills in the count and
        // the organization name.
        binding.included2.installedSection.installedCount.text =
            this.resources.getQuantityString(
                R.plurals.label_protection_by_organization_plural,
                installed.size,
                installed.size,
                orgTitle
            )
    }

    /**
     * Only a String payload carries a service id. Any other object goes straight to the generic
     * install flow.
     */
    private val installClickListener = ObjectCallback { obj ->
        when (obj) {
            is String -> {
                val serviceId = obj
                val name = mViewModel.getAppName(serviceId)
                // Known service ids start a product-specific install flow. Any other id opens the
                // generic flow.
                when (serviceId) {
                    "com.lantavia.vpn" -> {
                        InstallUtils.startInstallFlow(Product.VPN, false, null)
                        AdobeAnalytics.trackActionWithValue(
                            "InstallVPN",
                            "central.bundle",
                            name,
                            screenName
                        )
                    }
                    "com.lantavia.securepass",
                    "com.lantavia.secureidentity" -> {
                        // The password-manager flow gets the inverted isSupported value as its
                        // second argument.
                        InstallUtils.startInstallFlow(
                            Product.PASSWORD_MANAGER,
                            !mViewModel.isSupported(),
                            null
                        )
                        AdobeAnalytics.trackActionWithValue(
                            "InstallPasswordManager",
                            "central.bundle",
                            name,
                            screenName
                        )
                    }
                    else -> {
                        // An empty id skips analytics but still opens the generic install flow.
                        if (serviceId.isNotEmpty()) {
                            AdobeAnalytics.trackActionWithValue(
                                "AccountServiceInstallProtection",
                                "central.bundle",
                                name,
                                screenName
                            )
                        }
                        InstallUtils.openInstallFlow()
                    }
                }
            }
            else -> {
                InstallUtils.openInstallFlow()
            }
        }

    }

    private val onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        val item = adapter?.getDeviceAt(position)
        val activity = mainActivity ?: return@OnItemClickListener

        val args = Bundle()
        args.putString(DEVICE_ID_ARG, item?.deviceId ?: "")
        args.putString(PAGE_TITLE_ARG, item?.name ?: "")

        activity.navigateTo(DeviceDetailsFragment::class.java, args)
    }

    private val manageDevicesClickListener = View.OnClickListener {
        AdobeAnalytics.trackAction("UsersDetailsManageDevices", screenName)
        val args = Bundle()
        args.putString(PROFILE_ID_ARG, getProfileId())
        mainActivity?.navigateTo(RemoveDeviceFragment::class.java, args)
    }

    /**
     * Placeholder callbacks are ignored. A real drawable replaces the image with no color filter
     * and no padding, and a null drawable falls back to a large icon for the owner and a small one
     * for everyone else.
     */
    private val imageLoadCallback = ImageLoader.ImageCallback { view, _, pic, isPlaceholder ->
        if (!isPlaceholder) {
            if (view is ImageView) {
                if (pic != null) {
                    view.colorFilter = null
                    view.setImageDrawable(pic)
                    view.setPadding(0, 0, 0, 0)
                } else {
                    val resId = if (pageController?.isOwner == true) {
                        R.drawable.profile_user_big_male_icon
                    } else {
                        R.drawable.profile_user_small_icon
                    }
                    view.setImageResource(resId)
                }
            } else {
                Logger.logInfo(logTag, "cannot update image for unknown view, check the code.")
            }
        }
    }

    private val pictureResultCallback = object : BitmapUtils.ImageCallback {
        // Does nothing if the fragment has lost its activity or profile. A decoded bitmap is shown
        // as a circle and saved by rebuilding a ProfileDraft from the current profile fields with
        // the new bitmap, passed to createProfile with no callback.
        override fun onImageReady(bmp: Bitmap?, data: Intent) {
            val profile = pageController
            if (mainActivity == null || profile == null) {
                return
            }

            if (bmp != null) {
                val d = RoundedBitmapDrawableFactory.create(resources, bmp)
                d.setCircular(true)
                avatarView?.setImageDrawable(d)
                avatarView?.scaleType = ImageView.ScaleType.FIT_CENTER
                val draft = ProfileManager.ProfileDraft(
                    profile.firstName,
                    profile.email,
                    profile.birthday,
                    bmp,
                    profile.gender,
                    false,
                    profile.profileId,
                    profile.type
                )
                ProfileManager.createProfile(draft, null)
            } else {
                Logger.logInfo(
                    logTag,
                    "Unable to load picture. ExtractedBitmap= null data=$data"
                )
                mainActivity?.showMessageRes(R.string.unable_to_update_user_profile_pic)
            }
        }
    }

    /**
     * Handles the start and end phases of profile removal. Each flag is cleared once handled so
     * that LiveData redelivering the latest state to a new observer does not repeat messages or
     * navigation.
     */
    private val removeProfileObserver = Observer<ProfileRemoveState> { state ->

        if (state.getStarted()) {
            if (state.getDidStart()) {
                // A start that went through collapses the main sheet. A start that did not go
                // through only shows the cannot-remove message.
                collapseMainSheet()
            } else {
                mainActivity?.showMessageRes(R.string.cannot_remove_family_profile)
            }
            state.setStarted(false)
        }

        if (state.getEnded()) {
            hideRefreshing()
            mainActivity?.showMessageRes(
                if (state.getError() == null) R.string.family_profile_successfully_removed else R.string.cannot_remove_family_profile
            )
            // On success, the profile list's load state is reset before ensureListIsLoaded so the
            // list is fetched again. The back stack is popped whether or not an error occurred.
            if (state.getError() == null) {
                ProfileManager.resetLoadState()
                ProfileManager.ensureListIsLoaded()
            }
            Logger.logInfo(logTag, "onProfileRemoveEnd")
            fragmentManager?.popBackStack()
            state.setEnded(false)
        }
    }

    /**
     * Ignores the emitted list; any product change redraws the device panel and the whole screen.
     */
    private val servicesObserver = Observer<List<DeviceItem>> {
        adapter?.refreshAdapter()
        refreshUi()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The view model has to exist before setupLists and observeViewModel run, since both read
        // it. Its factory receives pageController, which may be null.
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)

        val factory = ProfileRemoveViewModelFactory(requireActivity().application, pageController)
        mViewModel = ViewModelProvider(this, factory).get(ProfileRemoveViewModel::class.java)

        // With no profile, the id from the arguments is kept for the menu checks and the content
        // layout is hidden.
        if (pageController == null) {
            profileId = arguments?.getString(PROFILE_ID_ARG) ?: ""
            binding.contentLayout.visibility = View.GONE
            Logger.logInfo(
                logTag,
                "cannot set dashboard screen properly, for null profile."
            )
        }

        setupLists()
        observeViewModel()

        binding.swipeLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.accentColor))
        // A pull asks for a forced session update and disables the floating button. The spinner is
        // stopped by hideRefreshing once the license state reaches Done or Error.
        binding.swipeLayout.setOnRefreshListener {
            mViewModel.updateSession(true)
            mainActivity?.setFabEnabled(false)
        }
        binding.scrollView.setOnScrollChangeListener(scrollChangeListener)

        val profile = pageController
        if (profile != null) {
            binding.included.root.visibility = View.VISIBLE
            adapter = DeviceAssignPanel(
                binding.included.root,
                profile,
                1,
                onItemClickListener,
                manageDevicesClickListener,
                screenName
            )
        }

        // The owner gets the account screen name; every other case, including a null profile, gets
        // the user-details name.
        screenName = if (profile != null && profile.isOwner) {
            "app:central:account"

        } else {
            "app:central:users:details"

        }

        AdobeAnalytics.trackState(screenName)
        mViewModel.getSubscriptionProducts().observe(viewLifecycleOwner, servicesObserver)
    }

    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        // Only request 1001 with RESULT_OK and non-null data is handled here. The image is decoded
        // at the avatar dimension and sent to pictureResultCallback, and every other result goes
        // to super.
        if (request == 1001) {
            if (result == Activity.RESULT_OK) {
                if (data != null) {
                    val avatarSize = resources.getDimension(R.dimen.new_profile_avatar_size).toInt()
                    BitmapUtils.extractImageFromIntent(data, avatarSize, pictureResultCallback)
                    return
                }
            }
        }
        super.onActivityResult(request, result, data)
    }

    /**
     * Later rules narrow visibility further. For example, an owner with an email ends with edit,
     * remove and switch hidden and logout and password left as inflated. A non-owner guest ends
     * with edit, logout, password and remove hidden, and switch is shown only if the email is not
     * empty.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_family_profile_details, menu)

        val editItem = menu.findItem(R.id.menu_edit)
        val logoutItem = menu.findItem(R.id.menu_logout)
        val passwordItem = menu.findItem(R.id.menu_change_password)
        val removeItem = menu.findItem(R.id.menu_remove)

        val switchItem = menu.findItem(R.id.menu_switch)

        // When this flag is set, remove is pinned as an always-visible action before the
        // visibility rules run.
        if (BooleanFlags.DEFAULT_VALUE) {
            removeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        // The fixed owner id leaves only logout visible. If a profile also exists, the rules below
        // still apply.
        if (profileId == "owner_hardcoded_profile_id") {
            logoutItem?.isVisible = true

            editItem?.isVisible = false
            passwordItem?.isVisible = false
            removeItem?.isVisible = false
            switchItem?.isVisible = false
        }

        // Without a profile the remaining rules are skipped and menuCreated stays false, so every
        // prepare call is tracked.
        val profile = pageController ?: return

        if (profile.type == "household" || profile.type == "guest") {
            editItem?.isVisible = false
        }

        if (!profile.isOwner) {
            logoutItem?.isVisible = false
            passwordItem?.isVisible = false
        }

        if (profile.isOwner) {
            editItem?.isVisible = false
        }

        if (profile.isOwner || profile.type == "household" || profile.type == "guest") {
            removeItem?.isVisible = false
        }

        if (profile.email.isEmpty() || profile.isOwner) {
            switchItem?.isVisible = false
        }
        menuCreated = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is stored in bindingRef, and the binding getter casts it back for the rest
        // of the fragment.
        bindingRef = SwipeListBinding.inflate(inflater)
        return binding.root
    }

    override fun isExtensionVisible(): Boolean {
        return true
    }

    override fun showExtension(container: ViewGroup) {
        super.showExtension(container)
        // Header customization is skipped unless the fragment is resumed. Otherwise the
        // container's previous content is replaced by the profile header layout.
        if (container == null || !isResumed) {
            Logger.logError(logTag, "cannot customize extension, check the code. isResumed=$isResumed")
            return
        }
        val context = container.context
        container.removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.fragment_profile_details, container, true)

        avatarView = container.findViewById(R.id.avatar)
        nameView = container.findViewById(R.id.user_info)
        emailView = container.findViewById(R.id.user_status)
        statusIcon = container.findViewById(R.id.userStatusIcon)
        val lastChangeView = container.findViewById<TextView>(R.id.lastChanged)!!

        statusIcon?.visibility = View.GONE

        val profile = pageController
        // With no profile, the header is built from the stored account name and email preferences,
        // and AccountPrefs loads the avatar.
        if (profile == null) {
            pageTitle = PrefsStore.getInstance().getString("prefs.account.name")
            val email = PrefsStore.getInstance().getString("prefs.account.email")!!
            val hasEmail = email.isNotEmpty()
            if (hasEmail) {
                emailView?.text = email
            }

            AccountPrefs.companion.loadPicture(avatarView)
            updateHeader(hasEmail, if (hasEmail) R.drawable.email_icon else -1)
            return
        }

        // The avatar size comes from the layout width, or 0 if it has no layout params. The
        // default image is set first so it shows until any remote picture arrives.
        val size = avatarView?.layoutParams?.width ?: 0
        ProfileManager.setDefaultDeviceImage(avatarView, size, profile)

        if (!profile.profilePic.isNullOrEmpty()) {
            avatarView?.setPadding(0, 0, 0, 0)
            ImageLoader.load(
                avatarView,
                profile.profilePic,
                true,
                size,
                imageLoadCallback
            )
        } else {
            // The default icon is inset by 28 pixels on each side. The loaded-picture path above
            // resets this to zero.
            avatarView?.setPadding(28, 28, 28, 28)
        }

        // hasEmail decides whether the second header line is shown at all. For a non-owner, that
        // line shows the birthday instead of an email.
        var hasEmail: Boolean
        var resId = -1

        if (profile.isOwner) {
            val email = profile.email ?: ""
            hasEmail = email.isNotEmpty()
            if (hasEmail) {
                emailView?.text = email
                resId = R.drawable.email_icon
            }

            val lastChanged = mViewModel.getLastUpdatedText()
            if (lastChanged.isNotEmpty()) {
                lastChangeView.text = getString(R.string.last_updated_account_timestamp, lastChanged)
                showView(lastChangeView)
            } else {
                hideView(lastChangeView)
            }
        } else {
            // Japanese locales put the month before the day; all others use day then month. The
            // birthday is in seconds and is scaled to milliseconds. A value of 0, a future date or
            // empty formatted text keeps the line hidden.
            val localeString = Locale.getDefault().toString()
            val patternMonthDay = if (localeString.startsWith("ja_")) "MMM d" else "d MMM"
            val timeStamp = profile.birthday
            val dateText = TimeUtils.formatDateWithPattern(timeStamp * 1000, "", patternMonthDay)
            hasEmail = timeStamp > 0 && timeStamp * 1000 <= System.currentTimeMillis() && dateText!!.isNotEmpty()
            if (hasEmail) {
                emailView?.text = dateText
                resId = R.drawable.birthday_icon
            }
        }
        updateHeader(hasEmail, resId)

        // Both icons start hidden, and the profile's showStatusIcon then decides what the overlay
        // icon shows.
        statusIcon = container.findViewById(R.id.userStatusIcon)
        statusIcon?.visibility = View.GONE
        overlayIcon = container.findViewById(R.id.userType)
        overlayIcon?.visibility = View.GONE
        overlayIcon?.let {
            pageController?.showStatusIcon(it)
        }
    }

    override fun hideExtension(container: ViewGroup) {
        super.hideExtension(container)
        container?.removeAllViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every path returns false. A missing profile is accepted only for the fixed owner id.
        if (pageController == null && profileId != "owner_hardcoded_profile_id") {
            Logger.logInfo(logTag, "Should never happen. Check code.")
            return false
        }
        when (item.itemId) {
            R.id.menu_edit -> {
                val profile = pageController
                if (profile?.isOwner == true) {
                    AdobeAnalytics.trackAction("AccountEditProfile", screenName)
                } else {
                    AdobeAnalytics.trackAction("UsersDetailsEditProfile", screenName)
                }
                val args = Bundle()
                args.putString(DEVICE_ID_ARG, getDeviceId2())
                args.putString(PROFILE_ID_ARG, pageController?.profileId)
                mainActivity?.navigateTo(EditProfileFragment::class.java, args)
            }
            R.id.menu_switch -> mainActivity?.let { ContactImporter.sendEmail(it) }
            R.id.menu_remove -> {
                val activity = mainActivity
                activity?.let {
                    // The removal observer is attached to the fragment's lifecycle right before
                    // the removal starts, so it sees both the start and end states.
                    mViewModel.getRemoveState().observe(this, removeProfileObserver)
                    mViewModel.startSubscription(it)
                }
            }
            R.id.menu_logout -> {
                AdobeAnalytics.trackAction("AccountLogOut", screenName)
                val logoutAlert = mainActivity

                if (logoutAlert != null) {
                    val profile = pageController
                    // Logout proceeds only for the owner or when there is no profile.
                    if (profile != null && !profile.isOwner) {
                        Logger.logInfo(logTag, "Should never happen. Check code.")
                    } else {
                        AuthManager.showLogoutConfirmation(logoutAlert, null, screenName)
                    }
                }
            }
            R.id.menu_change_password -> {
                val profile = pageController
                // Password change proceeds when the profile is the owner or is null.
                if (profile?.isOwner == false) {
                    Logger.logInfo(logTag, "Should never happen. Check code.")
                } else {
                    AdobeAnalytics.trackAction("AccountSetNewPassword", screenName)
                    mainActivity?.navigateTo(ChangePasswordFragment::class.java)
                }
            }
        }
        return false
    }

    override fun onPause() {
        // Stops any spinner and overlay, then unregisters this fragment from ProfileManager while
        // it is paused.
        super.onPause()
        hideRefreshing()
        ProfileManager.removeListener(this)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // Tracks the settings action only on prepares that do not directly follow menu creation.
        if (!menuCreated) {
            AdobeAnalytics.trackAction("UsersDetailsSettings", screenName)
        }
        menuCreated = false
    }

    override fun onResume() {
        super.onResume()

        val profile = pageController
        if (profile != null) {
            // The device panel is rebuilt on each resume before refreshUi redraws the screen.
            adapter = DeviceAssignPanel(
                binding.included.root,
                profile,
                1,
                onItemClickListener,
                manageDevicesClickListener,
                screenName
            )
        }
        refreshUi()
    }

    private fun setupLists() {
        // The subscription footer is set up only for the owner. For everyone else it is hidden and
        // the adapters stay null.
        val profile = pageController
        val footer = binding.included2
        if (profile != null && profile.isOwner) {
            showView(footer.root)
            availableAdapter = SubscriptionAdapter(installClickListener)
            installedAdapter = SubscriptionAdapter(installClickListener)

            footer.availableSection.availableList.adapter = availableAdapter
            footer.installedSection.installedList.adapter = installedAdapter
            updateSectionVisibility()
        } else {
            hideView(footer.root)
        }
    }

    private fun collapseMainSheet() {
        // Sets work type 4 only when no pull-refresh is running and the status manager is not
        // already showing.
        if (!binding.swipeLayout.isRefreshing && mainActivity?.getStatusManager()?.isShowing() != true) {
            mainActivity?.getStatusManager()?.setWorkType(4)
        }
    }

    private fun observeViewModel() {
        mViewModel.getAvailableProducts().observe(viewLifecycleOwner,
            Observer {
                // Skipped when bindingRef is null, because the panel needs the included layout's
                // root view.
                if (bindingRef != null) {
                    val profile = pageController
                    adapter = if (profile != null) {
                        DeviceAssignPanel(
                            binding.included.root,
                            profile,
                            1,
                            onItemClickListener,
                            manageDevicesClickListener,
                            screenName
                        )
                    } else {
                        null
                    }
                }
            })

        mViewModel.getLicenseState().observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is LoadState.Idle -> collapseMainSheet()
                is LoadState.Done -> {
                    hideRefreshing()
                    refreshUi()
                }
                is LoadState.Error -> {
                    hideRefreshing()
                    if (!state.error.isUnrecoverable) {
                        globalApp?.showErrorToUser(state.error)
                    }
                }
                else -> {}
            }
        })
        mViewModel.getLicenses().observe(viewLifecycleOwner, devicesObserver)
    }

    private fun hideRefreshing() {
        // Clears the spinner only if it is running, and always hides the status overlay.
        if (binding.swipeLayout.isRefreshing) {
            binding.swipeLayout.isRefreshing = false
        }
        mainActivity?.getStatusManager()?.showOverlay(false)
    }

    private fun updateHeader(hasEmail: Boolean, resId: Int) {
        // resId is used only when hasEmail is true. Both callers pass -1 only alongside false, so
        // -1 never reaches the drawable call. The name is set from pageTitle in both cases.
        if (hasEmail) {
            emailView?.visibility = View.VISIBLE
            emailView?.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
            emailView?.compoundDrawablePadding = resources.getDimension(R.dimen.profile_detail_icon_margin).toInt()

        } else {
            emailView?.visibility = View.GONE
        }

        nameView?.text = pageTitle
    }

    private fun refreshUi() {
        // The title is taken from the profile before updatePageInfo runs. The panel, account card,
        // sections and both lists are then redrawn in that order.
        pageTitle = pageController?.getTitle()
        updatePageInfo()

        adapter?.refreshAdapter()
        bindAccountCard()
        updateSectionVisibility()
        availableAdapter?.notifyDataSetChanged()
        installedAdapter?.notifyDataSetChanged()
    }

    private fun updateSectionVisibility() {
        val profileStore = ProfileManager.getProfileStore()
        val footer = binding.included2
        // An account not linked to a provider shows only the available section, and a linked
        // non-admin shows only the installed section. A linked admin hides each empty section and
        // shows the empty label when both are empty. A null adapter does not compare equal to 0,
        // so its section counts as non-empty.
        when {
            !profileStore.isProviderLinked() -> {
                hideView(footer.installedSection.root)
                showView(footer.availableSection.root)
                hideView(footer.emptyLabel)
            }
            !profileStore.isOrganizationAdmin() -> {
                hideView(footer.availableSection.root)
                showView(footer.installedSection.root)
                hideView(footer.emptyLabel)
            }
            else -> {
                val availableEmpty = availableAdapter?.getItemCount() == 0
                val installedEmpty = installedAdapter?.getItemCount() == 0
                if (availableEmpty) {
                    hideView(footer.availableSection.root)

                } else {
                    showView(footer.availableSection.root)

                }

                if (installedEmpty) {
                  hideView(footer.installedSection.root)
                } else {
                    showView(footer.installedSection.root)
                }

                if (availableEmpty && installedEmpty) {
                    showView(footer.emptyLabel)
                } else {
                    hideView(footer.emptyLabel)
                }

            }
        }
    }

    private fun bindAccountCard() {
        // The contact card is shown only for a linked account that is not an organization admin.
        // Every other case shows the services layout instead.
        val profileStore = ProfileManager.getProfileStore()
        val footer = binding.included2
        val servicesLayout = footer.servicesLayout.root
        val cardLayout = footer.accountCard.root
        val services = View.OnClickListener {
            // The tracked action name depends on whether a provider is linked at the time of the
            // click.
            AdobeAnalytics.trackAction(
                if (profileStore.isProviderLinked()) "AccountManageServicesMSP" else "AccountManageServices",
                screenName
            )
            DialogHelper.openUrl(getString(R.string.support_site), requireActivity(), true)
        }

        if (!profileStore.isProviderLinked() || profileStore.isOrganizationAdmin()) {
            hideView(cardLayout)
            showView(servicesLayout)

        } else {
            hideView(servicesLayout)
            showView(cardLayout)

            // Each contact field is bound from the organization, and every tap is tracked before
            // opening the site, dialer or map.
            val contact = profileStore.organization
            Glide.with(this)
                .load(contact.getImageUrl())
                .placeholder(R.drawable.ic_profile_default)
                .error(R.drawable.ic_profile_default)
                .into(cardLayout.findViewById<ImageView>(R.id.contactImage)!!)

            cardLayout.findViewById<TextView>(R.id.title)!!.text = contact.getName()
            cardLayout.findViewById<TextView>(R.id.description)!!.text = getString(R.string.protected_by_organization, contact.getName())

            val site = cardLayout.findViewById<TextView>(R.id.contactWebsite)!!
            val phone = cardLayout.findViewById<TextView>(R.id.contactPhone)!!
            val address = cardLayout.findViewById<TextView>(R.id.contactAddress)!!

            site.text = contact.getWebsite()
            phone.text = contact.getPhone()
            address.text = contact.getAddress()

            site.setOnClickListener {
                AdobeAnalytics.trackAction("AccountTapContactMSP", screenName)
                DialogHelper.openUrl(contact.getWebsite(), requireActivity(), true)
            }

            phone.setOnClickListener {
                AdobeAnalytics.trackAction("AccountTapContactMSP", screenName)
                DialogHelper.dialPhone(requireActivity(), contact.getPhone())
            }

            address.setOnClickListener {
                AdobeAnalytics.trackAction("AccountTapContactMSP", screenName)
                DialogHelper.openMap(requireActivity(), contact.getAddress())

            }
            cardLayout.findViewById<TextView>(R.id.manage)!!.setOnClickListener(services)
        }
    }

    /**
     * The cast throws if bindingRef is null, so use this only while the view exists.
     */
    private val binding get() = bindingRef as SwipeListBinding

    private val scrollChangeListener = NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
        val activity = mainActivity ?: return@OnScrollChangeListener

        val child = v.getChildAt(0)
        // The content counts as scrolled when scrollY differs from the first child's top. For
        // example, scrollY 0 with child top 0 means not scrolled. The back-enabled state is
        // changed only when this differs from the toolbar's current visibility.
        val isContentScrolledUp = scrollY != (child?.top ?: 0)

        if (isContentScrolledUp != activity.isToolbarVisible()) {
            activity.setToolbarBackEnabled(isContentScrolledUp)
        }
    }
}
