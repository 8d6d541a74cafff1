package com.lantavia.centralmgmt.main

import androidx.core.content.ContextCompat
import app.common2.AuthManager
import app.common2.Logger
import app.common2.hideView
import app.common2.showView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.lantavia.centralmgmt.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import java.lang.ref.WeakReference
import kotlin.math.abs

class ToolbarManager {

    companion object {
        const val TAG = "ToolbarManager"
    }

    // The active ToolbarHost, held weakly so the host can be garbage collected.
    private var callbackRef: WeakReference<ToolbarHost>? = null

    // Implemented by the current page to tell the toolbar how it should look and to fill
    // the header extension area when the manager calls [showExtension] or [hideExtension].
    interface ToolbarHost {
        fun isExtensionVisible(): Boolean
        fun isExpanded(): Boolean
        fun showExtension(container: ViewGroup)
        fun hideExtension(container: ViewGroup)
    }

    // The three possible navigation icon states of the main toolbar,
    // keeping the icon-resolution logic next to the enum values themselves.
    enum class NavigationIcon {
        // Back arrow.
        Back,

        // Close (×) icon.
        Close,

        // No icon at all.
        None;

        // Returns the drawable resource id backing this navigation icon state, or -1 for [None]
        // so callers can distinguish "no icon" from a valid drawable at a glance.
        fun getIconRes(): Int = when (this) {
            Back -> R.drawable.ic_toolbar_back
            Close -> R.drawable.ic_toolbar_close
            None -> -1
        }
    }

    // AppBar animation state enumeration
    enum class AppBarState {
        IDLE,
        COLLAPSED,
        EXPANDED
    }

    // The collapsing toolbar layout
    private var collapsingToolbar: CollapsingToolbarLayout? = null

    // The app bar layout
    private var appBar: AppBarLayout? = null

    // The fragment container
    private var contentContainer: FrameLayout? = null

    // app bar layout scroll behavior for restoration
    private var appBarBehavior: CoordinatorLayout.Behavior<*>? = null

    // app bar layout scroll behavior detached status
    private var scrollBehaviorDetached: Boolean = false

    // app bar layout scroll offset listener
    private val offsetListener = object : AppBarStateListener() {
        override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarState?) {
            val toolbar:Toolbar? = appBarLayout?.findViewById(R.id.toolbar)
            val titleTheAccountPage = toolbar?.context?.getString(R.string.account_page_title)
            // The account page keeps its title in every state, so its title is never blanked on
            // expand or restored on collapse here.
            if (currentTitle != titleTheAccountPage) {
                // An expanded app bar shows the header extension, so the toolbar title is hidden
                // to avoid showing it twice.
                toolbar?.title = if (state == AppBarState.EXPANDED) {
                    ""
                } else {
                    currentTitle
                }
            }
        }

        // While there is no live host, or the host hides the extension, offsets are not forwarded,
        // so the tracked state is frozen and onStateChanged never fires.
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            // only track offset changes while the host shows the header extension
            if (this@ToolbarManager.callbackRef?.get()?.isExtensionVisible() == true) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
            }
        }
    }

    // the current navigation icon type
    private var navigationIcon: NavigationIcon = NavigationIcon.None

    // The resolved title currently shown in the toolbar, recomputed in [updateToolbar].
    private var currentTitle: String = ""

    // The page title text provided by the current fragment, updated via [setCurrentPageTitle]
    // and used as the source for resolving [currentTitle].
    private var pageTitle: String = ""

    // initialize the toolbar manager
    init {
        // This throws if no activity is available. The views are looked up immediately, so the
        // activity's layout must already be set.
        MainActivity.getActivity()!!.apply {
            setSupportActionBar(findViewById(R.id.toolbar))
            collapsingToolbar = findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)!!.apply {
                isTitleEnabled = false
            }
            appBar = findViewById<AppBarLayout>(R.id.appbar)!!.apply {
                addOnOffsetChangedListener(offsetListener)
                setLiftOnScroll(false)
            }
            supportActionBar?.apply {
                setDisplayShowTitleEnabled(true)
                setDisplayHomeAsUpEnabled(true)
            }
            contentContainer = findViewById(R.id.container)
            contentContainer?.apply {
                val layoutParams = this.layoutParams
                appBarBehavior = if (layoutParams is CoordinatorLayout.LayoutParams) {
                    layoutParams.behavior
                } else {
                    null
                }
            }
            // This runs after setSupportActionBar so that the overflow icon is set on the toolbar
            // now acting as the action bar.
            applyOverflowIcon()
        }
    }

    private fun getToolbar(): Toolbar? {
        val activity = MainActivity.getActivity()
        return activity?.findViewById(R.id.toolbar)
    }

    private fun applyToolbarStyle(toolbarHost: ToolbarHost, activity: MainActivity, title: String) {
        val toolbarExpanded = toolbarHost.isExpanded()
        val toolbar = getToolbar()
        val collapsingLayout = activity.findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)!!
        appBar?.setExpanded(toolbarExpanded, false)

        toolbar?.apply {
            // Logged-out screens use the startup style; every other state uses the app bar overlay
            // style.
            if (activity.authState.isLoggedOut()) {
                setTitleTextAppearance(
                    activity,
                    R.style.Theme_BDCentral_Startup)
            } else {
                setTitleTextAppearance(
                    activity,
                    R.style.Theme_BDCentral_AppBarOverlay
                )
            }

            val toolbarColor = ContextCompat.getColor(
                activity,
                R.color.toolbar_color
            )
            this.setTitleTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.main_text
                )
            )
            setBackgroundColor(toolbarColor)
            collapsingLayout.setContentScrimColor(toolbarColor)

            // On the PIN screen, showCloseNavigation clears the title and installs the close icon
            // in place of the page title.
            if (activity.authState.isPinShown()) {
                showCloseNavigation()
            } else {
                // Hide the title while the header extension is shown on an expanded app bar;
                // offsetListener sets it once the app bar collapses.
                this.title = if (toolbarHost.isExtensionVisible() && toolbarExpanded) {
                    ""
                } else {
                    title
                }
            }
        }
    }
    /**
     * Sets visibility of header extension.
     */
    private fun updateExtensionVisibility(toolbarHost: ToolbarHost, activity: MainActivity, animation: Boolean) {
        val extensionVisible = toolbarHost.isExtensionVisible()
        activity.findViewById<ViewGroup>(R.id.accountCard)!!.apply {
            val visibility = if (extensionVisible) View.VISIBLE else View.GONE
            // With animation requested, the host refills the container even when the visibility
            // has not changed.
            if (this.visibility != visibility || animation) {
                this.visibility = visibility
                if (extensionVisible) {
                    toolbarHost.showExtension(this)
                } else {
                    toolbarHost.hideExtension(this)
                }
            } else {
                //log warning and ignore
                Logger.logWarning(TAG, "updateToolbar extension visibility=${visibility == View.VISIBLE} already set, ignoring")
            }
        }
    }

    // Hides the back indicator and disables the Up button on the given action bar,
    // and clears the navigation icon from the toolbar.
    private fun clearNavigationIcon(actionBar: ActionBar?) {
        actionBar?.apply {
            setDisplayShowHomeEnabled(false)
            setDisplayHomeAsUpEnabled(false)
            getToolbar()?.navigationIcon = null
        }
    }

    // Resolves the navigation icon for the current state and installs it on the action bar.
    private fun updateBackIndicator() {
        val activity = MainActivity.getActivity() ?: return
        val actionBar = activity.supportActionBar ?: run {
            Logger.logError(TAG, "action bar is null, cannot set back indicator...")
            return
        }

        // The PIN screen takes precedence over the logged-out check. Both take precedence over the
        // stored navigation icon.
        if (activity.authState.isPinShown()) {
            //PIN screen
            showCloseNavigation()
        } else if (activity.authState.isLoggedOut()) {
            clearNavigationIcon(actionBar)
        } else if (navigationIcon.getIconRes() != -1) {
            actionBar.setHomeAsUpIndicator(navigationIcon.getIconRes())
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        } else {
            clearNavigationIcon(actionBar)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(false)
        }
    }

    // Tints the toolbar's navigation icon and sets the toolbar start padding
    // depending on whether the PIN screen is shown.
    private fun applyNavigationIconTint() {
        MainActivity.getActivity()?.let { activity ->
            activity.findViewById<Toolbar>(R.id.toolbar)?.apply {
                // When no navigation icon is installed, both tint and padding are left as they
                // were.
                if(this.navigationIcon != null) {
                    if (activity.authState.isPinShown()) {
                        this.navigationIcon?.setTint(
                            ContextCompat.getColor(
                                activity,
                                R.color.main_text
                            )
                        )
                        setPadding(
                            activity.resources.getDimension(R.dimen.toolbar_padding_start_auth)
                                .toInt(),
                            0,
                            0, 0,
                        )
                    } else {
                        setPadding(0, 0, 0, 0)
                        this.navigationIcon?.setTint(
                            ContextCompat.getColor(
                                activity,
                                R.color.toolbar_color_deep_white
                            )
                        )
                    }
                }
            }
        }
    }

    private fun showCloseNavigation() {
        MainActivity.getActivity()?.let { activity ->
            activity.supportActionBar?.setDisplayShowHomeEnabled(true)
            activity.findViewById<Toolbar>(R.id.toolbar)!!.apply {
                title = ""
                setNavigationIcon(R.drawable.ic_toolbar_close_pin)
                setPadding(
                    resources.getDimension(R.dimen.toolbar_padding_start_auth).toInt(),
                    0, 0, 0
                )
                this.navigationIcon?.setTint(
                    ContextCompat.getColor(
                        activity,
                        R.color.main_text
                    )
                )
            }
        }
    }

    // Loads the custom overflow icon and installs it on the toolbar.
    private fun applyOverflowIcon() {
        val activity = MainActivity.getActivity() ?: return

        val overFlowIcon = ContextCompat.getDrawable(
            activity,
            R.drawable.ic_toolbar_more_option
        ) ?: return

        overFlowIcon.setTint(
            ContextCompat.getColor(
                activity,
                R.color.toolbar_color_deep_white
            )
        )

        getToolbar()?.overflowIcon = overFlowIcon
    }

    // Removes the custom collapse icon from the toolbar.
    fun clearCollapseIcon() {
        MainActivity.getActivity()?.findViewById<Toolbar>(R.id.toolbar)?.setCollapseIcon(null)
    }

    // Updates the navigation icon and applies the correct icon tint,
    // unless the PIN screen is shown.
    fun updateNavigation() {
        val activity = MainActivity.getActivity() ?: return
        // While the PIN screen is shown, the close icon and padding set by showCloseNavigation are
        // kept, and nothing here overrides them.
        if (activity.authState.isPinShown()) {
            return
        }
        updateBackIndicator()
        applyNavigationIconTint()
    }

    // Detaches the scroll behavior from the content container and hides the app bar.
    fun disableScrollBehavior() {
        // The behavior is captured only when none was saved yet, so repeated disable and enable
        // cycles keep the first one. If the container has no layout params, nothing changes and
        // the flag stays false, so a later call tries again.
        if(!scrollBehaviorDetached) {
            contentContainer?.let {
                val params = it.layoutParams
                if(null != params) {
                    if(params is CoordinatorLayout.LayoutParams) {
                        if(null == appBarBehavior) {
                            appBarBehavior = params.behavior
                        }
                        params.behavior = null
                    }
                    appBar.hideView()
                    scrollBehaviorDetached = true
                }
            }
        }
    }

    // Returns whether the app bar currently has a positive elevation.
    fun isElevated(): Boolean {
        // Only an elevation above zero counts as elevated. A missing app bar reads as not
        // elevated.
        return appBar?.elevation?.let { it > 0.0 } ?: false
    }

    // Sets the collapse icon for the toolbar.  Call clearCollapseIcon to remove it.
    fun setCollapseIcon(@DrawableRes res: Int) {
        val activity = MainActivity.getActivity() ?: return
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.setCollapseIcon(res)
    }

    /**
     * Stores the current page's title and navigation icon state and immediately applies the resolved visual style to the app bar.
     * @param title           The raw page title — if empty, a fallback label is used; if null, the previous title is kept.
     * @param toolbarHost     The implementer that owns the header extension card.
     * @param navigationIcon  The navigation icon state to use.
     */
    fun setCurrentPageTitle(title: String?, toolbarHost: ToolbarHost?, navigationIcon: NavigationIcon) {
        MainActivity.getActivity() ?: return

        // An empty title becomes the fallback label, a null title keeps the previous one, and any
        // other value is stored as is.
        val aTitle = if (title?.isEmpty() == true) {
            MainActivity.getActivity()?.getString(R.string.empty_title)
        } else {
            title
        }
        Logger.logWarning(TAG, "setCurrentPageTitle with=$aTitle")

        // a null title keeps the previous page title
        aTitle?.let {
            pageTitle = it
        }

        // Cleared first so that passing a null host also drops the previous host.
        callbackRef = null
        toolbarHost?.let {
            callbackRef = WeakReference(it)
        }

        this.navigationIcon = navigationIcon
        //Initiate changes
        updateToolbar(true)
    }

    // Resets the app bar layout background back to the default theme color.
    fun resetAppBarColor() {
        appBar?.setBackgroundColor(ContextCompat.getColor(appBar!!.context, R.color.theme))
    }

    // Controls app bar shadow visibility and updates the toolbar's background colour to match the elevation state.
    fun setElevated(elevated: Boolean) {

        appBar?.apply {
            // The toolbar background is switched together with the elevation, so the elevated and
            // flat looks each keep their own colour.
            setElevation(if(elevated) {
                val toolbar = this@ToolbarManager.getToolbar()
                toolbar?.setBackgroundColor(ContextCompat.getColor(this.context, R.color.toolbar_color_elevated))
                this.context.resources.getDimension(R.dimen.AppBarElevation)
            } else {
                val toolbar = this@ToolbarManager.getToolbar()
                toolbar?.setBackgroundColor(ContextCompat.getColor(this.context, R.color.toolbar_color))
                0.0f
            })
        }
    }

    // Applies the transparent styling — sets the startup style resource and zeroes out padding.
    fun applyTransparentStyle() {
        val activity = MainActivity.getActivity() ?: return
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar) ?: return

        toolbar.apply {
            setTitleTextAppearance(activity, R.style.Theme_BDCentral_Startup)
            setPadding(0, 0, 0, 0)
        }
    }

    // Applies the default/opaque styling — sets the normal app-bar-overlay style and zeroes out padding.
    fun applyDefaultStyle() {
        val activity = MainActivity.getActivity() ?: return
        val toolbar  = activity.findViewById<Toolbar>(R.id.toolbar)!!

        toolbar.apply {
            setTitleTextAppearance(activity, R.style.Theme_BDCentral_AppBarOverlay)
            setPadding(0, 0, 0, 0)
        }
    }

    // Applies the given background drawable resource to the toolbar and switches the title to the white text colour.
    fun setToolbarBackground(@DrawableRes resId: Int) {
        // Nothing is applied while the app bar has not been found, even though only the toolbar is
        // restyled.
        appBar?.let {
            MainActivity.getActivity()?.let { activity ->
                activity.findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
                    toolbar.setTitleTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.toolbar_color_white_no_alpha
                        )
                    )
                    toolbar.setBackgroundResource(resId)
                }
            }
        }
    }

    // Sets the navigation icon state.
    fun setNavigationIcon(icon: NavigationIcon){
        // This reapplies the whole toolbar, not only the icon, because updateToolbar is the single
        // path that resolves the title, style and navigation together.
        this.navigationIcon = icon
        updateToolbar(true)
    }

    // Re-enables the collapsing app bar scroll behavior.
    fun enableScrollBehavior() {
        // This is a no-op unless disableScrollBehavior actually detached the behavior. It restores
        // the saved behavior, which may be null.
        if(!scrollBehaviorDetached) {
            return
        }

        val params = contentContainer?.layoutParams
        (params as? CoordinatorLayout.LayoutParams)?.let { coordParams ->
            coordParams.behavior = appBarBehavior
        }
        appBar.showView()
        scrollBehaviorDetached = false
    }

    // This is an abstract listener for app bar state changes based on the offset.
    abstract class AppBarStateListener : AppBarLayout.OnOffsetChangedListener {

        // Tracks the current app bar state to avoid redundant state-change callbacks.
        private var state = AppBarState.IDLE

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            // determine the critical state base on the offset
            val offset = abs(verticalOffset)
            // onStateChanged fires only on a transition, before the new state is stored. With a
            // total scroll range of 200: offset -200 gives COLLAPSED, -50 gives IDLE and 0 gives
            // EXPANDED. Repeating the same value fires nothing.
            val newState = when {
                offset == 0 -> { // offset 0 is always EXPANDED
                    if(state != AppBarState.EXPANDED) {
                        onStateChanged(appBarLayout, AppBarState.EXPANDED)
                    }
                    AppBarState.EXPANDED
                }

                // Zero is matched by the branch above first, so a layout with a zero scroll range
                // still reads as EXPANDED at offset 0.
                offset >= appBarLayout.getTotalScrollRange() -> { // at or beyond the total scroll range is always COLLAPSED
                    if(state != AppBarState.COLLAPSED) {
                        onStateChanged(appBarLayout, AppBarState.COLLAPSED)
                    }
                    AppBarState.COLLAPSED
                }
                else -> {
                    if(state != AppBarState.IDLE) {
                        onStateChanged(appBarLayout, AppBarState.IDLE)
                    }
                    AppBarState.IDLE
                }
            }
            state = newState
        }

        /**
         * the abstraction of the state changing
         * @param appBarLayout the app bar layout
         * @param state the current new state
         */
        abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarState?)
        /**
         * Sets the tracked state without notifying [onStateChanged].
         */
        fun setState(state: AppBarState) {
            this.state = state
        }
    }

    /**
     * Marking the state EXPANDED first means a following offset of 0 does not fire a second
     * EXPANDED callback. The direct call below blanks the title right away, and the title returns
     * only once a COLLAPSED transition is seen.
     */
    fun applyScrollFlags(isElevated: Boolean) {
        //force intermediary init state for CollapsingToolbarLayout
        offsetListener.setState(AppBarState.EXPANDED)
        //force refresh expanded state
        offsetListener.onStateChanged(appBar, AppBarState.EXPANDED)
        val flags = (if (isElevated) {
            // Scrolls together with the content
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    // Enters again as soon as the content scrolls down
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                    // Snaps to the closest edge when scrolling ends
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        } else {
            // Scrolls together with the content
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    // Exits only until its minimum height is reached
                    AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                    // Snaps to the closest edge when scrolling ends
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        })
        //set scroll flags
        MainActivity.getActivity()?.let { activity ->
            activity.findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)!!.let {
                // The cast throws if the collapsing layout's parent is not an AppBarLayout.
                // Assigning the params back makes the view lay out again with the new flags.
                val layoutParams = it.layoutParams as AppBarLayout.LayoutParams
                layoutParams.scrollFlags = flags
                it.layoutParams = layoutParams
            }
        }
    }

    /**
     * Updates the toolbar style.
     */
    fun updateToolbar(animate: Boolean) {
        val activity = MainActivity.getActivity() ?: return

        // While authentication is pending, the fallback title replaces any stored page title.
        val aTitle = if (pageTitle.isEmpty() || AuthManager.isAuthPending()) {
            activity.getString(R.string.empty_title)
        } else {
            pageTitle
        }
        // Without a live host (never set, cleared, or collected), the extension and style are left
        // untouched, but the title and navigation below are still updated.
        callbackRef?.get()?.let {
            updateExtensionVisibility(it, activity, animate)
            applyToolbarStyle(it, activity, aTitle)
        }
        // The offset listener reads this value when the app bar collapses, so it always holds the
        // last resolved title, including the fallback label.
        currentTitle = aTitle
        Logger.logInfo(TAG, "updateToolbar title=$aTitle")
        updateNavigation()
    }

    // Expands or collapses the app bar with animation.
    fun setAppBarExpanded(expanded: Boolean) {
        appBar?.setExpanded(expanded, true)
    }
}
