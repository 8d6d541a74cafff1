/*
 * Splits a device's issues into remotely fixable and manual lists, shows each in its own group,
 * and keeps a summary row in step with the view model's loading flag. Issues arrive through the
 * load-status LiveData: each Done pulls `viewModel.items`, fills both adapters, then resets the
 * status to Loading. Tapping the summary row starts a fix, shows the fix sheet and clears the
 * loading flag after a timeout. When both lists come back empty, the page pops itself off the back
 * stack, unless state has already been saved.
 */
package app.device

import com.lantavia.centralmgmt.R
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.analytics.AdobeAnalytics
import com.lantavia.centralmgmt.databinding.DeviceIssuesFragmentBinding
import app.box.settings.BaseFragment
import app.common2.DeviceInfo
import app.common2.ImageViewUtils
import app.common2.LoadState
import app.common2.hideView
import app.common2.showView
import app.device2.DeviceListAdapter
import app.device3.DeviceIssue

class DeviceIssuesFragment : BaseFragment() {

    /**
     * Created on the first fix request and reused for later ones, so repeated taps show the same
     * sheet.
     */
    private var pagerAdapter: RemoteFixSheet? = null

    /**
     * Casts `bindingRef`, so it is only valid after onCreateView has assigned it.
     */
    private val binding get() = bindingRef as DeviceIssuesFragmentBinding

    private val viewModel by viewModels<DeviceViewModel> {
        createViewModelFactory(this)
    }

    // True between onSaveInstanceState and onResume
    private var isSavingState = false

    /**
     * A missing argument bundle or device id gives the factory an empty id rather than failing.
     */
    private fun createViewModelFactory(i: DeviceIssuesFragment): ViewModelProvider.Factory {
        val deviceId = i.arguments?.getString( BaseFragment.DEVICE_ID_ARG) ?: ""
        return DeviceViewModelFactory( deviceId )
    }

    override fun getDeviceId(): String {
        return super.getDeviceId()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        bindingRef = DeviceIssuesFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    private val remoteIssuesAdapter = DeviceListAdapter()
    private val manualIssuesAdapter = DeviceListAdapter()

    /**
     * Runs from the delayed post in the fix handler; the null check skips the reset if no view was
     * passed.
     */
    private fun getResetFixState(i: DeviceIssuesFragment): (View?) -> Unit = { view ->
        if (view != null) {
            i.viewModel.setLoading( false )
        }
    }

    /**
     * The analytics action is sent on every tap. The fix itself starts only when no fix is already
     * loading, so repeated taps during a fix do nothing.
     */
    private fun getFixAllClicked(i_: DeviceIssuesFragment): (View) -> Unit = { view ->
        AdobeAnalytics.trackAction(
            "DeviceDetailsFixIssues",
            "app:central:devices:details:issues"
        )
        if (!i_.viewModel.isLoading()) {
            i_.viewModel.disconnect()
            i_.showFixingFragment()
            // Without this timed reset, the loading flag would stay set and block any further fix.
            view.postDelayed(
                { getResetFixState( i_ ).invoke( view ) },
                DeviceInfo.TIMEOUT_MILLIS.toLong()
            )
        }
    }

    private fun showFixingFragment() {
        if (pagerAdapter == null) {
            pagerAdapter = RemoteFixSheet( childFragmentManager )
        }
        pagerAdapter?.showSheet()
    }

    /**
     * Runs from a posted message, so both flags are read at the time it runs, not when the empty
     * result arrived.
     */
    private fun navigateBackIfEmpty(i: DeviceIssuesFragment) {
        // popBackStack throws IllegalStateException after onSaveInstanceState.
        // parentFragmentManager throws when the fragment is not added.
        if (!i.isSavingState && i.isAdded) {
            i.parentFragmentManager.popBackStack()
        }
    }

    private fun onIssuesAvailable(
        i_: DeviceIssuesFragment,
        t_: List<DeviceIssue>?,
    ) {
        // A null list yields two empty lists, which then take the empty-page path below.
        val remote = if( t_!= null )ArrayList( t_.filter { it.isFixable() } ) else ArrayList<DeviceIssue>()
        val manual = if( t_!= null )ArrayList( t_.filter { !it.isFixable() } ) else ArrayList<DeviceIssue>()

        i_.remoteIssuesAdapter.updateItems( remote )
        i_.manualIssuesAdapter.updateItems( manual )

        // Example: 2 fixable and 1 manual issue show both groups and the header. 0 fixable and 1
        // manual hide the fixable group and the header.
        if (remote.isEmpty()) {
            i_.binding.secondGroup.hideView()
            i_.binding.headerBinding.root.hideView()
        } else {
            i_.binding.secondGroup.showView()
            i_.updateSummary()
        }

        if (manual.isEmpty()) {
            i_.binding.loadingGroup.hideView()
            i_.binding.headerBinding.root.hideView()
        } else {
            i_.binding.loadingGroup.showView()
        }

        // Posted to the main looper so the pop happens after this observer callback returns, not
        // inside it.
        if( manual.isEmpty() && remote.isEmpty() ){
            Handler(Looper.getMainLooper()).post {
                navigateBackIfEmpty(i_)
            }
        }

        if( remote.isNotEmpty() && manual.isNotEmpty() ){
            i_.binding.headerBinding.root.showView()
        }
    }

    /**
     * Only Done is acted on. Setting Loading afterwards calls this again with Loading, which is
     * ignored.
     */
    private fun onIssuesLoaded ( i_: DeviceIssuesFragment,  t_: LoadState) {
        if (t_ == LoadState.Done) {
            onIssuesAvailable( i_, i_.viewModel.items)
            i_.viewModel.setLoadStatus(LoadState.Loading)
        }
    }

    /**
     * The new value is unused; updateSummary reads the flag from the view model itself.
     */
    private fun onFixStateChanged(i: DeviceIssuesFragment, value: Boolean) {
        i.updateSummary()
    }

    /**
     * Bound to viewLifecycleOwner, so it must be called after the view exists; onViewCreated does
     * this.
     */
    fun observeViewModel() {
        viewModel.loading?.observe( viewLifecycleOwner, { onFixStateChanged( this, it ) })
        viewModel.loadStatus?.observe( viewLifecycleOwner, { onIssuesLoaded(this,it) } )
    }

    override fun onResume() {
        super.onResume()
        isSavingState = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        isSavingState = true
        super.onSaveInstanceState(outState)
    }

    /**
     * While fixing, the row shows progress and an info background. Otherwise it shows the
     * active-issue count as a plural, for example 2 gives the `n_issues` quantity string for 2, on
     * an error background.
     */
    private fun updateSummary() {

        if( viewModel.isLoading() ){
            binding.progressBar.showView()
            binding.emptyText.text = binding.emptyText.context?.getString(R.string.status_fixing_issues )
            binding.emptyText.setTextColor(
                ResourcesCompat.getColor(
                    binding.emptyText.resources,
                    R.color.textSecondary,
                    null
                )
            )
            binding.actionRow.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.box_info_background,
                null
            )
        } else {
            binding.progressBar.hideView()
            binding.emptyText.text =
                binding.emptyText.context?.resources?.getQuantityString(
                    R.plurals.n_issues,
                    viewModel.countActive(), viewModel.countActive()
                ) ?: ""
            binding.emptyText.setTextColor( binding.emptyText.resources.getColor(R.color.textTertiary) )
            binding.actionRow.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.box_info_error_background,
                null
            )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        AdobeAnalytics.trackState( "app:central:devices:details:issues")
        pageTitle = getString( R.string.title_issues_device, viewModel.getDeviceName() )
        binding.secondList.adapter = remoteIssuesAdapter
        binding.itemList.adapter = manualIssuesAdapter
        ImageViewUtils.setTint( binding.deviceIssuesRemoteFixableIc, R.color.colorBadge )
        ImageViewUtils.setTint( binding.deviceIssuesManuallyFixableIc, R.color.warningTextColor )
        // A new handler is built on each click; it re-checks the loading flag before doing
        // anything.
        binding.actionRow.setOnClickListener { getFixAllClicked(this).invoke(it) }

        // The adapters are attached before observing, so the first result has lists to fill. A Done
        // left from before the page opened is put back to Loading, so an issue list not loaded yet
        // does not read as empty and close the page; the refresh below brings the next Done.
        viewModel.loadStatus?.value = LoadState.Loading
        observeViewModel()
        // Asks for a fresh load, whose Done reaches onIssuesLoaded through the observer registered
        // just above.
        viewModel.refresh()
    }
}
