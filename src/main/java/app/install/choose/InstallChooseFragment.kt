/*
 * Shows a list of features and, when one is tapped, records the choice in the shared install-flow
 * view model, logs an analytics event and navigates to the next screen. The fragment-scoped
 * FeatureListViewModel supplies the list through LiveData, which feeds the adapter. The adapter
 * reports taps as positions, and these are mapped back to items in that same list. The binding
 * must be inflated in onCreateView before any other callback reads it.
 */
package app.install.choose

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import app.common2.IntCallback
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.InstallProtectionChooseFragmentBinding
import com.lantavia.centralmgmt.main.ToolbarManager
import install.ProductItem

class InstallChooseFragment : InstallFlowFragment() {

    private val viewModel: FeatureListViewModel by viewModels()

    override fun getPageTransition() = ToolbarManager.NavigationIcon.None

    /**
     * Casts the inherited bindingRef, so it works only after onCreateView has assigned it. Reading
     * it earlier, or when it holds another layout's binding, fails.
     */
    private val binding: InstallProtectionChooseFragmentBinding
        get() = bindingRef as InstallProtectionChooseFragmentBinding

    override fun getScrollView(): NestedScrollView = binding.installChooseScroll

    override fun getAnalyticsSource() = "app:central:install:chooseproduct"

    /**
     * Maps a tapped position back to the item in the list currently held by the LiveData. If no
     * list has been loaded yet, the tap is ignored.
     */
    private val productSelectionListener = IntCallback { onProductChosen(viewModel.features.value?.get(it) ?: return@IntCallback) }
    /**
     * Created together with the fragment, so the same adapter instance is reattached if the view
     * is rebuilt.
     */
    private val adapter = FeatureAdapter(productSelectionListener)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingRef = InstallProtectionChooseFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs once the current message has been handled
        Handler().post { finishAndReturn() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        observeProducts()
        pageTitle = getString(R.string.productsharing_title)
    }

    private fun onProductChosen(product: ProductItem) {
        // Two view models are involved: the one returned by getViewModel() keeps the selection and
        // the owner state, while viewModel only supplies the list and isAvailable.
        getViewModel().selectFeature(product)
        getViewModel().logChoose(analyticsEvent = "InstallChooseProduct", analyticsSource = analyticsSource)
        mainActivity?.apply {
            // Branches on the product's position in its enum
            when (product.installProduct.ordinal) {
                2 -> navigateTo(ChildrenProfileFragment::class.java)
                // For example, ordinal 3 with isAvailable false goes to ChooseDeviceFragment. For
                // every ordinal other than 2 and 3, the owner check decides, and owners also go to
                // ChooseDeviceFragment.
                3 -> if (viewModel.isAvailable) navigateTo(InstallProductFragment::class.java) else navigateTo(ChooseDeviceFragment::class.java)
                else -> if (getViewModel().isOwner()) navigateTo(ChooseDeviceFragment::class.java) else navigateTo(InstallProductFragment::class.java)
            }
        }
    }

    private fun observeProducts() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. A null value
        // leaves the list already shown in place.
        viewModel.features.observe(viewLifecycleOwner) { products ->
            if (products != null) {
                adapter.submitList(products)
            }
        }
    }

    private fun finishAndReturn() {
        updatePageInfo()
        mainActivity?.showToolbar()
    }
}
