/*
 * Shows the dashboard screen: a vertical stack of card child fragments, a welcome title, and a
 * profile picture in the toolbar. Each card list emitted by HomeViewModel goes to replaceCards,
 * which compares it with cardFragments by cardId. Fragments that are still valid are kept, and
 * only the part of the list that changed is detached, re-attached or added. When the cards' load
 * state finishes, onSessionReady hides the loading UI and starts the profile picture animation,
 * which swaps between the default avatar and profileDrawable. Listeners follow the lifecycle: the
 * scroll listener and EventBus run from onResume to onPause, and the ProfileManager listener runs
 * from onStart to onStop.
 */
package app.dashboard

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.analytics.AdobeAnalytics
import app.animation.CircleRevealAnimation
import app.connect.DataError
import app.box.settings.BaseFragment
import app.box.settings.ProfileDetailsFragment
import app.cards.CardsManager
import app.common2.CrashUtils
import app.common2.ExtensionUtils
import app.common2.LoadState
import app.common2.Logger
import app.common2.NetworkChangedEvent
import app.common2.PrefsStore
import app.common2.NetUtils
import app.common2.hideView
import app.common2.showView
import app.config.Constants
import app.cards.CardFragment
import app.devices.list.ImageLoader
import app.devices.list.Profile
import app.devices.list.ProfileManager
import app.login.LoginFlags
import app.profile.AccountPrefs
import app.profile.UserProfile2
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.ActivityDashboardFragmentBinding
import com.lantavia.centralmgmt.main.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class DashboardFragment : BaseFragment() {
    private var profileMenuItem: MenuItem? = null
    /**
     * Scoped to this fragment, so every new DashboardFragment gets its own cards state.
     */
    private val cardsViewModel: HomeViewModel by viewModels()
    /**
     * Scoped to the host activity, so the scroll bounds and overlay flag are shared with the other
     * fragments of that activity.
     */
    private val stateViewModel: ScreenStateViewModel by activityViewModels()

    /**
     * Holds the card fragments in the order they are shown in cardsContainer.
     * findFirstChangedIndex and replaceCards depend on this order, so it must change only together
     * with fragment transactions.
     */
    private var cardFragments: MutableList<CardFragment> = ArrayList()

    private var profileImage: ImageView? = null
    private var profileBadgeView: View? = null

    /**
     * Every emission from getCards rebuilds the card stack through replaceCards.
     */
    private val cardsListener = Observer<List<CardsManager.CardItem>> { newCards ->
        Logger.logInfo(logTag, "Refreshing cards list")
        replaceCards(newCards)
    }
    /**
     * The same listener instance is added in onResume and removed in onPause. Removal only works
     * when the identical object is passed, so it is stored as a field.
     */
    private val viewTreeObserver = ViewTreeObserver.OnScrollChangedListener {
        this@DashboardFragment.onScrollChange()
    }

    override fun isRootPage(): Boolean {
        return true
    }

    //region profile related logic
    private fun onScrollChange() {
        // Gets the scroll view's hit rectangle in its parent's coordinates and publishes it to the
        // shared state view model.
        val rect = Rect()
        binding.scrollView.getHitRect(rect)

        stateViewModel.setBounds(rect)

        // Enabling depends only on scroll position. For example, scrollY 0 gives false and scrollY
        // 120 gives true.
        val canScrollUp = binding.scrollView.scrollY != 0
        val mainActivity = mainActivity
        mainActivity?.setToolbarBackEnabled(canScrollUp)
    }

    /**
     * Receives the results of ImageLoader.loadImage started in onCreateOptionsMenu and passes them
     * to updateImage.
     */
    private val imageCallback = ImageLoader.ImageCallback { id: View?, url: String?, drawable: Drawable?, flagA: Boolean ->
            this@DashboardFragment.updateImage(
                id,
                url,
                drawable,
                flagA
            )
        }

    /**
     * Reacts only to the owner profile id and only while analytics is enabled. reportFingerprint
     * may turn analytics off, after which this branch is skipped.
     */
    override fun onImageUpdated(e: NetUtils.ResponseError?, profileId: String?) {
        if ("owner_hardcoded_profile_id" == profileId && AdobeAnalytics.enabled) {
            // owner profile changed: report fingerprint to Analytics
            val profileData: UserProfile2 = ProfileManager.getProfileStore()
            if (ExtensionUtils.isNotEmpty(profileData.fingerprint)) {
                reportFingerprint(profileData.fingerprint)
            }
        }
    }

    /**
     * Any profile or image update invalidates the options menu. The menu is then rebuilt through
     * onCreateOptionsMenu, which reloads the toolbar picture.
     */
    private val accountListener: ProfileManager.ProfileListener = object : ProfileManager.ProfileListener {
        override fun onProfilesUpdated(e: DataError?) {
            mainActivity?.invalidateOptionsMenu()
        }

        override fun onImageUpdated(e: NetUtils.ResponseError?, profileId: String?) {
            mainActivity?.invalidateOptionsMenu()
        }

        override fun onRemoveResult(e: DataError?) { /*ignore*/
        }

        override fun onRemovingChanged(profileId: String?, isRemoving: Boolean) { /*ignore*/
        }
    }

    /**
     * When flag is true the result is ignored. A non-null drawable is stored, saved to account
     * prefs and shown. A null drawable falls back to the saved picture or the default avatar,
     * depending on the view id.
     */
    private fun updateImage(id: View?, url: String?, drawable: Drawable?, flag: Boolean) {
        if (flag) {
            return
        }
        if (id is ImageView) {
            if (drawable != null) {
                // Stored so that startImageCycle can animate back to the real photo.
                this.profileDrawable = drawable
                id.setPadding(0, 0, 0, 0)

                AccountPrefs.companion.savePicture(drawable)
                id.setImageDrawable(drawable)
            } else {
                // With no drawable, the toolbar profile picture shows the saved account picture and any other
                // ImageView falls back to the default avatar.
                if (id.id == R.id.profile_picture) {
                    // only for the profile picture view
                    AccountPrefs.companion.loadPicture(id)
                } else {
                    id.setImageResource(R.drawable.profile_avatar_drawable)
                }
            }
        } else {
            Logger.logInfo(logTag, "cannot update image for unknown view, check the code.")
        }
    }

    /**
     * Opens ProfileDetailsFragment for the owner profile with an empty title and records an
     * analytics action. Each call attaches one more observer to getContracts, bound to the view
     * lifecycle.
     */
    private fun showProfile() {
        val bundle = Bundle()
        val accountProfile: Profile = ProfileManager.getOwnerProfile()
        bundle.putString(BaseFragment.PROFILE_ID_ARG, accountProfile.profileId)
        bundle.putString(PAGE_TITLE_ARG, "")
        val mainActivity = mainActivity
        mainActivity?.openFragment(ProfileDetailsFragment::class.java, bundle)

        AdobeAnalytics.trackAction("ActivityProfile", "app:central:activity")

        val profileListLd = cardsViewModel.getContracts()

        // the emitted list is ignored
        profileListLd.observe(
            getViewLifecycleOwner(),
            Observer { data: List<*>? -> this@DashboardFragment.ignoreProfileList(data) })
    }

    private fun ignoreProfileList(data: List<*>?) {
    }

    //endregion

    private fun refreshData() {
        // Starts a reload and shows the shared loading state. The swipe spinner is cleared in
        // onSessionReady once the card status reports finished.
        cardsViewModel.refreshSubscriptions()
        cardsViewModel.onResume()
        stateViewModel.showLoading()
    }

    /**
     * Reconciles the child card fragments with cardsList in three steps. First, stale ids are
     * hidden. Second, everything from the first mismatch onward is detached. Third, the tail is
     * re-attached or created in list order. Example: current [1,2,3] and new [1,3,4]. Card 2 is
     * hidden, leaving [1,3]. The first changed index is 2, so nothing is detached, and card 4 is
     * added. Result: [1,3,4].
     */
    private fun replaceCards(cardsList: List<CardsManager.CardItem>) {
        try {
            val cardIds: MutableList<Int> = ArrayList()
            for (card in cardsList) {
                cardIds.add(card.cardId)
            }

            removeStaleCards(cardIds)

            // find first changed index
            val firstChangedIndex = findFirstChangedIndex(cardIds)

            // Snapshot taken because cardFragments is changed inside the loops below.
            val currentCardFragments: List<CardFragment> = ArrayList(cardFragments)
            var fragmentTransaction =
                childFragmentManager.beginTransaction()
            // detach all cards after first changed one
            if (firstChangedIndex < currentCardFragments.size) {
                // Detached fragments are also removed from cardFragments, so that the second loop
                // can append them again in the new order.
                for (i in firstChangedIndex until currentCardFragments.size) {
                    fragmentTransaction.detach(currentCardFragments.get(i))
                    cardFragments.remove(currentCardFragments.get(i))
                }
            }

            // This commit is asynchronous. The attach and add operations go into a separate
            // transaction that is committed afterwards.
            fragmentTransaction.commit()

            fragmentTransaction =
                childFragmentManager.beginTransaction()
            for (i in firstChangedIndex until cardsList.size) {
                val card = cardsList.get(i)
                // A new card is always created. When a fragment with the same cardId already
                // exists, the new one is used only for its id, and the last matching existing
                // fragment is re-attached.
                val cardFragment = card.createCard()
                if (cardFragment != null) {
                    val components: MutableList<CardFragment> = ArrayList()
                    for (fragment in currentCardFragments) {
                        if (fragment.cardId == cardFragment.cardId) {
                            components.add(fragment)
                        }
                    }

                    if (components.isNotEmpty()) {
                        fragmentTransaction.attach(components.last())
                        cardFragments.add(components.last())
                    } else {
                        fragmentTransaction.add(R.id.cardsContainer, cardFragment)
                        cardFragments.add(cardFragment)
                    }
                }
            }

            fragmentTransaction.commit()
        } catch (ex: IllegalStateException) {
            CrashUtils.logMessage(logTag, "Exception on refreshing fragments:" + ex.message)
            CrashUtils.logException(ex)
        }
    }

    /**
     * Fragments whose id is missing from cardIds are hidden rather than removed, so they stay in
     * the child fragment manager. commitNow applies this synchronously, before the index
     * comparison that follows.
     */
    private fun removeStaleCards(cardIds: List<Int>) {
        // remove stale cards
        val fragmentTransaction = childFragmentManager.beginTransaction()
        val currentCardFragments: List<CardFragment> = ArrayList(cardFragments)
        for (card in currentCardFragments) {
            val cardId = card.cardId
            if (!cardIds.contains(cardId)) {
                fragmentTransaction.hide(card)
                cardFragments.remove(card)
            }
        }
        fragmentTransaction.commitNow()
    }

    /**
     * Returns the first position where the new ids and the current fragments differ, or where the
     * new list runs past the current one. Example: ids [1,3,4] against fragments [1,3] gives 2.
     */
    private fun findFirstChangedIndex(cardIds: List<Int>): Int {
        for (i in cardIds.indices) {
            if (i >= cardFragments.size) {
                return i
            }

            if (cardIds.get(i) != cardFragments.get(i).cardId) {
                return i
            }
        }

        // The new list matches a prefix of cardFragments. Returning the size means nothing is
        // detached, and the add loop only covers entries beyond the current ones.
        return cardFragments.size
    }

    //region user name animation logic
    private fun showUserName() {
        // The first non-empty value among first name, stored profile name and email is used.
        var name: CharSequence = ProfileManager.getProfileStore().firstName
        if (name.isEmpty()) {
            name = PrefsStore.getInstance()
                .getString("prefs.user.profile.name")
        }
        if (name.isEmpty()) {
            name = ProfileManager.getProfileStore().email
        }

        val title = binding.textTitle
        val text: String = if (name.isEmpty()) {
            // With no name, every ", " is removed from the welcome text instead of formatting it
            // with an argument.
            getString(R.string.welcome_title).replace(", ", "") // welcome without comma
        } else {
            getString(R.string.welcome_title, name)
        }

        title.text = text

        title.showView()
        // The title is hidden again 5000 ms later.
        Handler(Looper.getMainLooper()).postDelayed({ this@DashboardFragment.hideUserName(title) },
            5000L)

        binding.textTitle.showView()
    }

    private fun hideUserName(title: TextView) {
        // Clearing pendingLoginPing stops later onSessionReady calls from showing the title again.
        // The isAdded check skips work after the fragment is detached.
        if (isAdded()) {
            MainActivity.pendingLoginPing = false
            title.hideView()
        }
    }

    /**
     * Written only by updateImage after a successful image load.
     */
    private var profileDrawable: Drawable? = null
    /**
     * Shows the photo right away, or the avatar if there is no photo. Ten seconds later cycleImage
     * switches to the avatar, and two seconds after that it switches back to the photo. The photo
     * is captured at this moment, so a photo loaded later is not part of this cycle.
     */
    private fun startImageCycle() {
        val photo: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.profile_avatar_drawable)
        val currentProfileDrawable = profileDrawable
        if (currentProfileDrawable != null) {
            animateImage(currentProfileDrawable)
        } else if (photo != null){
            animateImage(photo)
        }

        Handler(Looper.getMainLooper()).postDelayed({
            this@DashboardFragment.cycleImage(
                photo,
                currentProfileDrawable
            )
        },
            IMAGE_CYCLE_DELAY_MILLIS)
    }

    private fun cycleImage(photo: Drawable?, profileDrawable: Drawable?) {
        // Skipped when the fragment is detached or the avatar resource could not be loaded.
        if (isAdded() && photo != null) {
            animateImage(photo)

            if (profileDrawable != null) {
                Handler(Looper.getMainLooper()).postDelayed({ this.showNextImage(profileDrawable) },
                    IMAGE_SWAP_DELAY_MILLIS)
            }
        }
    }

    private fun showNextImage(profileDrawable: Drawable) {
        if (isAdded()) {
            animateImage(profileDrawable)
        }
    }

    private fun animateImage(toDrawable: Drawable) {
        // Set before the null check, so the flag is true even when no toolbar image exists yet.
        imageAnimated = true
        val profImage = profileImage
        if (profImage != null) {
            // A reveal centred on the image, taking 300 ms. The drawable is set in the animation's
            // callback, guarded by isAdded.
            val anim: Animation =
                CircleRevealAnimation(profImage.width / 2f, profImage.height / 2f) {
                    if (isAdded()) {
                        profImage.setImageDrawable(toDrawable)
                    }
                }

            anim.duration = 300
            anim.interpolator = AccelerateDecelerateInterpolator()

            if (!Constants.IS_POSTLOGIN_DEBUG_MODE) {
                profImage.startAnimation(anim)
            }
        }
    }

    private fun onSessionReady() {
        // Hide loading animation
        val activity = mainActivity
        // Runs only when the activity reports its fragment ready. The refresh spinner below is
        // cleared in every case.
        if (activity != null && activity.isFragmentReady) {
            activity.setLoadingAnimation(false)

            // The cycle starts when the navigation helper is visible, or when no animation has run
            // yet. imageAnimated is shared by all instances, so this happens once per process.
            if (NavigationHelper.isVisible()) {
                NavigationHelper.setVisible(false)
                startImageCycle()
            } else if (!imageAnimated) {
                // image animation was not started yet
                startImageCycle()
            }

            if (MainActivity.pendingLoginPing) {
                showUserName()
            }
        }
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * Runs again after each invalidateOptionsMenu, so profileImage and profileBadgeView are
     * reassigned to the new action view.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val accountProfile: Profile = ProfileManager.getOwnerProfile()
        inflater.inflate(R.menu.menu_mainpage, menu)

        profileMenuItem = menu.findItem(R.id.menu_profile)

        // Load profile image

        profileMenuItem?.getActionView()?.let { action ->
            profileImage = action.findViewById(R.id.profile_picture)
            profileBadgeView = action.findViewById(R.id.profile_notification_dot)
            profileImage?.setImageResource(R.drawable.profile_avatar_drawable)

            // custom photo available
            if (ExtensionUtils.isNotEmpty(accountProfile.profilePic)) {
                // load image for account profile
                val imageSize =
                    resources.getDimension(R.dimen.action_bar_profile_image_size).toInt()
                // The result arrives asynchronously through imageCallback and then updateImage.
                ImageLoader.loadImage(
                    profileImage, accountProfile.profilePic, true,
                    imageSize, imageCallback, true
                )
            } else if (!accountProfile.email.isEmpty()) {
                // photo missing but email available
                AccountPrefs.companion.clearProfilePic()
                profileImage?.setImageResource(R.drawable.profile_avatar_drawable) // default photo
            } else { // no photo, no email
                AccountPrefs.companion.loadPicture(profileImage)
            }

            // apply ActionListener on the profile image for open Profile screen
            action.setOnClickListener { v: View? -> this@DashboardFragment.onProfileClick(v) }
        }
    }

    /**
     * Shows the badge dot at once, then opens the profile after 50 ms, checking that the fragment
     * is still added.
     */
    private fun onProfileClick(v: View?) {
        // show profile icon immediately after click
        profileBadgeView.showView()

        // delay a bit opening profile to smoothen animation
        Handler(Looper.getMainLooper()).postDelayed({
            openProfileDelayed()
        }, 50)
    }

    private fun openProfileDelayed() {
        if (isAdded()) {
            showProfile()
        }
    }
    //endregion

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding getter throws if it is used before this assignment.
        bindingRef = ActivityDashboardFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Removal is paired with onResume, so the listener is only active while the fragment is
        // resumed.
        binding.scrollView.viewTreeObserver.removeOnScrollChangedListener(viewTreeObserver)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, and only between onResume and onPause. Only reconnections
     * trigger a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChanged(event: NetworkChangedEvent) {
        if (event.connected) {
            binding.refreshLayout.isRefreshing = true
            refreshData()
        }
    }

    override fun onResume() {
        super.onResume()

        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(viewTreeObserver)
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()

        // Refreshes the cards model on every start, before the account listener is registered.
        cardsViewModel.onResume()
        // Register account listener
        ProfileManager.addListener(accountListener)
    }

    override fun onStop() {
        super.onStop()

        // Unregister listener
        ProfileManager.removeListener(accountListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu is requested here, and onCreateOptionsMenu loads the toolbar profile picture.
        setHasOptionsMenu(true)
        pageTitle = " "

        mainActivity?.setBottomNavVisible(true)

        observeViewModels()
        val swipeRefreshLayout = binding.refreshLayout
        swipeRefreshLayout.setOnRefreshListener { this.onRefresh() }

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.icon_accent))

        // With analytics enabled, a known fingerprint is reported right away. Otherwise the
        // profile store is loaded, and the owner image update path may report it later. With
        // analytics disabled, a state without parameters is reported.
        if (AdobeAnalytics.enabled) {
            val profile: UserProfile2 = ProfileManager.getProfileStore()
            if (ExtensionUtils.isNotEmpty(profile.fingerprint)) {
                reportFingerprint(profile.fingerprint)
            } else {
                profile.load2()
            }
        } else {
            reportFingerprint(null)
        }
    }

    private fun onRefresh() {
        refreshData()
    }

    private fun observeViewModels() {
        // All observers use the view lifecycle owner, so they are removed when the view is
        // destroyed.
        cardsViewModel.getCards().observe(getViewLifecycleOwner(), cardsListener)
        cardsViewModel.getCardStatus()
            .observe(viewLifecycleOwner) { loadState -> onSessionStatusChanged(loadState) }

        // Disable scrolling while the flag is set
        stateViewModel.visible.observe(viewLifecycleOwner) { flag ->
            onSessionOverlapChanged(flag)
        }
    }

    private fun onSessionStatusChanged(loadState: LoadState) {
        // Only finished load states trigger the session-ready handling.
        if (loadState.isFinished()) {
            onSessionReady()
        }
    }

    private fun onSessionOverlapChanged(flag: Boolean) {
        // While the shared visible flag is true, scrolling is disabled.
        binding.scrollView.setEnableScrolling(!flag)
    }

    private fun reportFingerprint(fingerprint: String?) {
        // Reports at most once while LoginFlags says nothing has been reported. Sending a
        // fingerprint also turns AdobeAnalytics.enabled off, which blocks the fingerprint branches
        // in onImageUpdated and onViewCreated.
        if (!LoginFlags.isReported()) {
            if (fingerprint != null && !fingerprint.isEmpty()) {
                AdobeAnalytics.enabled = false
                AdobeAnalytics.trackStateWithParams(
                    "app:central:activity",
                    mapOf(Pair("fingerprint", fingerprint))
                )
            } else {
                AdobeAnalytics.trackState("app:central:activity")
            }

            LoginFlags.setReported(true)
        }
    }

    private var bindingRef: ActivityDashboardFragmentBinding? = null
    private val binding: ActivityDashboardFragmentBinding
        get() = bindingRef!!

    companion object {
        /**
         * Stored in the companion object, so it is shared by all DashboardFragment instances and
         * stays true once any image animation has run.
         */
        private var imageAnimated = false
        private val IMAGE_CYCLE_DELAY_MILLIS: Long = TimeUnit.SECONDS.toMillis(10)
        private val IMAGE_SWAP_DELAY_MILLIS: Long = TimeUnit.SECONDS.toMillis(2)
    }
}
