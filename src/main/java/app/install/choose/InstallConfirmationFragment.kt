/*
 * Shows the final screen of the install flow. The analytics source depends on whether
 * `NavigationHelper` reports itself visible. The search menu item is hidden, and the subtitle
 * appears for every selected product except the password manager. Both the action button and the
 * back press call `skipInstallFlow`, and the screen reports itself as a root page.
 */
package app.install.choose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.FragmentInstallConfirmationBinding
import app.common2.showView
import app.dashboard.NavigationHelper
import install.Product

class InstallConfirmationFragment : InstallFlowFragment() {

    private val binding: FragmentInstallConfirmationBinding get() = bindingRef as FragmentInstallConfirmationBinding

    override fun getAnalyticsSource(): String {
        return if (NavigationHelper.isVisible())
            "app:central:onboarding:install:linkshared"
        else
            "app:central:install:linkshared"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.bindingRef = FragmentInstallConfirmationBinding.inflate(inflater)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // If the menu has no search item, `findItem` returns null and nothing is hidden.
        val menuItem = menu.findItem(R.id.menu_search)

        if (menuItem != null) {
            menuItem.setVisible(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pageTitle = " "
        // With no selected product the safe call gives null, which is not equal to
        // `PASSWORD_MANAGER`, so the subtitle is still shown.
        if (viewModel.selectedProduct?.installProduct != Product.PASSWORD_MANAGER) {
            binding.subtitleText.showView()
        }

        binding.actionButton.setOnClickListener {
            skipInstallFlow()
            // When `NavigationHelper` is visible, the button is disabled after the first tap, so
            // further taps cannot call `skipInstallFlow` again.
            if (NavigationHelper.isVisible()) {
                binding.actionButton.isEnabled = false
            }
        }
    }

    /**
     * Returning true consumes the back press. It ends the flow the same way as the button but does
     * not disable anything.
     */
    override fun handleBackPress(): Boolean {
        skipInstallFlow()
        return true
    }

    override fun isRootPage(): Boolean = true
}
