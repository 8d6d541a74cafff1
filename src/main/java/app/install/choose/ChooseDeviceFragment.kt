/*
 * Loads a share link for the product named in ARG_PRODUCT, or for the view model's product when
 * that argument is empty, and shows it. The send button shares the link and stays disabled until a
 * non-empty link arrives. Load state comes from InstallRepository.shareLinkState: an error opens
 * InstallShareLinkErrorFragment, and the share chooser's return moves on to
 * InstallConfirmationFragment.
 */
package app.install.choose

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.common2.LoadState
import com.lantavia.centralmgmt.R
import install.InstallRepository
import install.InstallUtils
import install.Product
import install.ProductItem

/**
 * Installs the chosen product on another device: fetches a share link for it (and the profile in
 * PROFILE_ID_ARG), sends it through the share chooser, then confirms; a failed fetch shows the
 * share-link error screen.
 */
class ChooseDeviceFragment : InstallFlowFragment() {

    /**
     * Empty until a Done state fills it, and the send listener reads it at click time.
     */
    private var link = ""

    override fun getAnalyticsSource() = "app:central:install:sharelink"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_choose_device, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageTitle = getString(R.string.install_via_email)
        val productName = arguments?.getString(ARG_PRODUCT)
        // Only a flow start that carries a product name selects that product on the shared view
        // model.
        if (!productName.isNullOrEmpty() && arguments?.getBoolean(ARG_FLOW_START, false) == true) {
            getViewModel().selectFeature(ProductItem(Product.valueOf(productName)))
        }
        // Product.valueOf throws IllegalArgumentException for a name that matches no constant.
        val product = if (productName.isNullOrEmpty()) getViewModel().productItem.installProduct else Product.valueOf(productName)
        val linkView = view.requireViewById<TextView>(R.id.choose_device_link)
        val sendButton = view.requireViewById<Button>(R.id.choose_device_send)
        sendButton.isEnabled = false
        sendButton.setOnClickListener { InstallUtils.INSTANCE.shareInstallLink(this, link) }
        InstallRepository.shareLinkState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is LoadState.Done -> {
                    // Done only marks the end of the load, and the link itself is read from
                    // shareLink. A null value leaves an empty link and a disabled button.
                    link = InstallRepository.shareLink.value?.url ?: ""
                    linkView.text = link
                    sendButton.isEnabled = link.isNotEmpty()
                }
                is LoadState.Error -> mainActivity?.navigateTo(InstallShareLinkErrorFragment::class.java)
                else -> {}
            }
        }
        // The observer is set before the load starts, and a null profileId is sent as an empty
        // string.
        InstallRepository.loadShareLink(requireContext(), product, profileId ?: "")
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 921 is the request code of the share chooser started by InstallUtils.
        if (requestCode == 921) {
            // Any result code, a cancelled share included, leads to the confirmation screen.
            mainActivity?.navigateTo(InstallConfirmationFragment::class.java)
        }
    }

    companion object {
        const val ARG_PRODUCT = "arg.key.install.share.product"
        const val ARG_FLOW_START = "arg.key.install.is.flow.start"
    }
}
