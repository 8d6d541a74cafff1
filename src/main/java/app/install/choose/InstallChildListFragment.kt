/*
 * Lists the child profiles and reacts when one is tapped. If the current device's agent is OK, it
 * enables the parental product straight away through `InstallChildListViewModel` and handles the
 * returned `Outcome` in `handleState`. Otherwise it passes the profile id on to
 * `ChooseDeviceFragment`. A scroll listener, added in `onResume` and removed in `onPause`,
 * switches the toolbar back button on whenever the list is not at its first item. A successful
 * enable shows a message and calls `skipInstallFlow`; any other result shows an error.
 */
package app.install.choose

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lantavia.centralmgmt.databinding.InstallChildListFragmentBinding
import app.box.settings.BaseFragment
import app.common2.ObjectCallback
import app.common2.Outcome
import app.common2.addDivider
import install.EnableAppResult
import install.ProductItem

class InstallChildListFragment : InstallFlowFragment() {

    private val binding: InstallChildListFragmentBinding get() = bindingRef as InstallChildListFragmentBinding

    private val childListViewModel: InstallChildListViewModel by viewModels()

    private val itemClickListener = object : ObjectCallback {
        override fun onValue(item: Any) {
            // Only `String` items are handled; clicks on any other kind of item are ignored.
            if (item is String) {
                // item is a child profile id
                if (childListViewModel.isDeviceEnabled(viewModel.deviceId)) {
                    // enable the app
                    childListViewModel.enableApp(viewModel.deviceId)
                        .observe(viewLifecycleOwner, profilesObserver)

                    // `profilesObserver` is read here at click time, after construction, so it is
                    // already initialized even though it is declared further down.
                    mainActivity?.statusManager?.setWorkType(4)
                } else {
                    // open ChooseDeviceFragment with the selected profile
                    val activity = mainActivity ?: return
                    val args = Bundle().apply {
                        putString(BaseFragment.PROFILE_ID_ARG, item)
                    }

                    activity.navigateTo(ChooseDeviceFragment::class.java, args)
                }
            }
        }
    }

    /**
     * `itemClickListener` is declared above, so it is set before this adapter is built.
     */
    private val childAdapter: ProductListAdapter = ProductListAdapter(itemClickListener)

    override fun getAnalyticsSource(): String {
        return "app:central:install:parental:chooseexistingchild"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.bindingRef = InstallChildListFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Removing the listener here, paired with adding it in `onResume`, keeps at most one copy
        // registered across pause/resume cycles.
        binding.installListChildProfiles.removeOnScrollListener(scrollListener)
    }

    override fun onResume() {
        super.onResume()
        mainActivity?.hideToolbar()
        binding.installListChildProfiles.addOnScrollListener(scrollListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageTitle = getString(R.string.prodNameParentalControl)

        val childrenProfileList = binding.installListChildProfiles
        childrenProfileList.addDivider()
        binding.installListChildProfiles.adapter = childAdapter
        // The list is read once, when the view is created, and is not refreshed on resume.
        childAdapter.submitList(childListViewModel.getChildProfiles())
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // Posts the update to the current thread's looper, after this scroll callback has
                // finished. For example, a first visible position of 3 enables back and 0 disables
                // it. An empty list gives -1, which also enables it.
                Handler().post {
                    mainActivity?.setToolbarBackEnabled(layoutManager.findFirstVisibleItemPosition() != 0)
                }
            }
        }
    }

    private val profilesObserver = Observer<Outcome> {
        handleState(it)
    }

    /**
     * Both branches clear the overlay. Only a `Success` carrying an `EnableAppResult` ends the
     * flow; any other success data is reported as an error, just like a `Failure`.
     */
    private fun handleState(state: Outcome) {
        when (state) {
            is Outcome.Success -> {
                mainActivity?.statusManager?.showOverlay(false)
                val data = state.data
                when (data) {
                    is EnableAppResult -> {
                        // Looks up the product's description string resource and fills it into the
                        // success message.
                        val productName = ProductItem(data.installProduct).descriptionResId
                        mainActivity?.showMessage(getString(R.string.enable_app_success, getString(productName)))
                        skipInstallFlow()
                    }

                    else -> {
                        mainActivity?.showMessageRes(R.string.enable_app_error)
                    }
                }
            }

            is Outcome.Failure -> {
                mainActivity?.statusManager?.showOverlay(false)
                mainActivity?.showMessageRes(R.string.enable_app_error)
            }
        }
    }
}
