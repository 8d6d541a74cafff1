/*
 * Lets the user either choose an existing child profile or create a new one during the install
 * flow. When the view is created, it copies the device id from the fragment arguments into the
 * shared `viewModel`. On every resume it sets whether the "choose existing" button is visible and
 * wires both buttons. The "add new" button opens `EditProfileFragment` in create mode and passes
 * along that same device id.
 */
package app.install.choose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.AdobeAnalytics
import com.lantavia.centralmgmt.databinding.FragmentParentalChildrenProfileBinding
import app.box.settings.BaseFragment
import app.box.settings.EditProfileFragment
import app.common2.hideView
import app.common2.showView
import app.devices.list.ProfileManager
import org.json.JSONObject

class ChildrenProfileFragment : InstallFlowFragment() {

    /**
     * Casts `bindingRef` on every access, so it works only after `onCreateView` has assigned it.
     */
    private val binding: FragmentParentalChildrenProfileBinding get() = bindingRef as FragmentParentalChildrenProfileBinding

    override fun getAnalyticsSource(): String {
        return "app:central:install:chooseproduct"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.bindingRef = FragmentParentalChildrenProfileBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pageTitle = getString(R.string.productContent)

        // retrieve deviceId
        val bundle = this.arguments
        // If the arguments or the device id are missing, `viewModel.deviceId` keeps whatever value
        // it already had.
        if (bundle != null) {
            val deviceId = bundle.getString(BaseFragment.DEVICE_ID_ARG)
            if (deviceId != null) {
                viewModel.deviceId = deviceId
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mainActivity?.hideToolbar()

        // This check runs in `onResume`, not `onViewCreated`, so the button appears once a profile
        // becomes active and the user comes back to this screen.
        if (!ProfileManager.hasActiveProfile()) {
            binding.secondaryButton.hideView()
        } else {
            binding.secondaryButton.showView()
            binding.secondaryButton.setOnClickListener {
                AdobeAnalytics.trackAction("InstallParentalChooseChild", getAnalyticsSource())
                mainActivity?.navigateTo(InstallChildListFragment::class.java)
            }
        }

        binding.actionButton.setOnClickListener {
            AdobeAnalytics.trackAction("InstallParentalAddNewChild", getAnalyticsSource())

            // Gives the editor a seed profile whose JSON text is {"type":"child"}.
            val profileType = JSONObject().apply {
                put("type", "child")
            }

            // The analytics action is already tracked, so with no activity the click is recorded
            // but navigates nowhere.
            val activity = mainActivity ?: return@setOnClickListener
            val args = Bundle().apply {
                putString(EditProfileFragment.EXTRA_PROFILE_JSON, profileType.toString())
                putBoolean(EditProfileFragment.EXTRA_CREATE_PROFILE, true)
                putBoolean(EditProfileFragment.EXTRA_FROM_DEPLOY_FLOW, true)
                putString(BaseFragment.DEVICE_ID_ARG, viewModel.deviceId)
            }

            activity.navigateTo(EditProfileFragment::class.java, args)
        }
    }
}
