/*
 * Shows a screen offering two ways to install a product: on this device, or on another device
 * through ChooseDeviceFragment. The product comes from the "install.product" argument when
 * present, otherwise from getViewModel().productItem. A per-fragment ProductInstallViewModel,
 * built by ProductViewModelFactory, runs the install. When its state reaches Done or Error, the
 * fragment opens the install link and marks the install pending. The next onResume consumes that
 * flag, shows a message and, unless state has been saved, calls skipInstallFlow on a later
 * main-loop pass.
 */
package app.install.choose

import app.common2.LoadState
import app.common2.hideView
import app.common2.showView
import app.dashboard.NavigationHelper
import app.box.settings.BaseFragment
import install.ProductItem
import install.InstallUtils
import install.Product
import com.lantavia.centralmgmt.GlobalApp
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.InstallProductFragmentBinding
import com.lantavia.centralmgmt.main.MainActivity
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer

class InstallProductFragment : InstallFlowFragment() {

    companion object

    private val binding: InstallProductFragmentBinding
        get() = bindingRef as InstallProductFragmentBinding
    /**
     * Created lazily on first access; a non-empty "install.product" argument takes precedence over
     * the flow's productItem, and a null profileId becomes an empty string.
     */
    private val viewModel: ProductInstallViewModel by viewModels {
        val productId = arguments?.getString("install.product", "")
        ProductViewModelFactory(if (productId.isNullOrEmpty()) getViewModel().productItem else ProductItem(Product.valueOf(productId)), profileId ?: "")
    }

    override fun getScrollView(): NestedScrollView = binding.installProductScroll
    override fun getAnalyticsSource(): String =
        if (NavigationHelper.isVisible()) "app:central:onboarding:install:choosedevice"
        else "app:central:install:choosedevice"

    /**
     * Set in onSaveInstanceState and cleared in onResume, so the deferred skipInstallFlow call is
     * dropped if state was saved before it ran.
     */
    private var stateSaved = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        bindingRef = InstallProductFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        stateSaved = false

        mainActivity?.resetToolbarMode()
        // isPending is set only after the install link was opened, so this branch runs on the
        // first resume after returning; clearing it first keeps it from running twice.
        if (viewModel.isPending) {
            viewModel.isPending = false
            // With NavigationHelper visible only the install-on-this-device message appears;
            // otherwise the model is refreshed and the email-sent message appears only if isReady
            // is then true.
            if (NavigationHelper.isVisible()) mainActivity?.showMessageRes(R.string.freetrial_install_on_this_device_message)
            else {
                viewModel.refresh()
                if (viewModel.isReady) {
                    mainActivity?.showMessageRes(R.string.email_sent_successfully_message)
                }
            }

            // The no-argument Handler uses this thread's Looper, so skipInstallFlow runs after
            // onResume returns and only if onSaveInstanceState has not happened in between.
            Handler().post {
                if (!stateSaved) skipInstallFlow()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        stateSaved = true
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        pageTitle = getString(R.string.add_protection_title)


        // Bound to viewLifecycleOwner, so the observer is removed with the view; it is registered
        // before handleInstallIntent so state changes from an automatic install are seen.
        viewModel.state.observe(viewLifecycleOwner, stateObserver)
        setupProductCards()

        handleInstallIntent()
    }

    private fun handleInstallIntent() {
        arguments?.let {
            if (it.getBoolean("install.open.install", false)) {
                installProduct()
                // Clearing all arguments stops the install repeating when the view is recreated;
                // setupProductCards has already copied "install.product" into the flow's
                // productItem.
                arguments = null
            }
        }
    }

    /**
     * Both Done and Error hide the overlay, open the install link for the flow's profileId and
     * mark the install pending; any other non-Idle state resets the header card elevation.
     */
    private val stateObserver = Observer<LoadState> {
        when (it) {
            is LoadState.Idle -> {
                Handler().post {
                    mainActivity?.loadingOverlay?.setWorkType(4)
                }
            }
            is LoadState.Done, is LoadState.Error -> {
                mainActivity?.loadingOverlay?.resumeOrHide(false)

                InstallUtils.INSTANCE.openInstallLink(this, viewModel.getInstallLink(getViewModel().profileId))
                viewModel.isPending = true
            }
            else -> {
                binding.headerSection.root.cardElevation =
                    resources.getDimension(R.dimen.card_elevation_default)
            }
        }
    }

    private fun setupProductCards() {
        val productId = arguments?.getString("install.product", "")
        if (!productId.isNullOrEmpty()) {
            // Must run before iconRes and productNameRes are read below, since both come from this
            // productItem.
            getViewModel().productItem = ProductItem(Product.valueOf(productId))
        }

        binding.image.setImageResource(getViewModel().iconRes)

        updateDescription()

        binding.headerSection.installProductCardTitle.setText(R.string.install_on_this_device)
        binding.headerSection.image.setImageResource(R.drawable.ic_devices_for_install)
        binding.headerSection.detailText.setText(getString(R.string.install_on_this_device_details, getString(getViewModel().productNameRes)))
        binding.headerSection.root.setOnClickListener {

            getViewModel().trackClick("InstallProductOnThisDevice", analyticsSource)
            binding.headerSection.root.cardElevation =
                resources.getDimension(R.dimen.card_elevation_touched)
            installProduct()
        }
        // Reads the text just set, so it must follow setText.
        applyTitleColor(binding.headerSection.installProductCardTitle, R.color.color_gray_15)

        binding.footerSection.installProductCardTitle.setText(R.string.install_via_email)
        binding.footerSection.image.setImageResource(R.drawable.ic_email_for_install)
        binding.footerSection.detailText.setText(getString(R.string.install_via_email_details, getString(getViewModel().productNameRes)))
        applyTitleColor(binding.footerSection.installProductCardTitle, R.color.color_bluegrey_8)

        binding.footerSection.root.setOnClickListener {
            getViewModel().trackClick("InstallProductOnOtherDevices", analyticsSource)
            binding.footerSection.root.cardElevation =
                resources.getDimension(R.dimen.card_elevation_touched)

            val bundle = Bundle()
            // The profile id is passed to ChooseDeviceFragment only when it is non-empty.
            if (!profileId.isNullOrEmpty()) {
                bundle.putString(BaseFragment.PROFILE_ID_ARG, profileId)
            }
            MainActivity.getActivity()?.showFragment(ChooseDeviceFragment::class.java, bundle)
        }
    }

    /**
     * Recolors the text from the first newline to the end, e.g. "Title\nSub" gets the color over
     * indices 5 to 9, covering the newline and "Sub".
     */
    private fun applyTitleColor(textView: TextView, @ColorRes colorResId: Int) {
        val text = textView.text
        val spanIndex = text.indexOf("\n")

        val span = ForegroundColorSpan(ContextCompat.getColor(requireContext(), colorResId))
        val spannableString = SpannableString(text)
        spannableString.setSpan(span, spanIndex, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = spannableString
    }

    private fun updateDescription() {
        if (NavigationHelper.isVisible()) {
            binding.description.text = getString(R.string.freetrial_connect_vpn_title)
            binding.image.hideView()
        } else {
            val message = getString(R.string.install_choose_product_detail)
            // Every "@" is replaced by the product name, but only the first is bolded: for
            // "Protect @ now" and name "Foo", the bold span covers indices 8 to 11.
            val startSpanIndicator = message.indexOf("@")
            val boldSpan = StyleSpan(Typeface.BOLD)
            val spannableString =
                SpannableString(message.replace("@", getString(getViewModel().productNameRes)))
            spannableString.setSpan(
                boldSpan,
                startSpanIndicator,
                startSpanIndicator + getString(getViewModel().productNameRes).length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.description.text = spannableString
            binding.image.showView()
        }
    }

    /**
     * Starts the install for the flow's profileId and drops the header card back to default
     * elevation after a tap raised it.
     */
    private fun installProduct() {
        viewModel.install(getViewModel().profileId)
        binding.headerSection.root.cardElevation =
            resources.getDimension(R.dimen.card_elevation_default)
    }
}
