/*
 * Error screen in the install flow titled with the install-via-email string. A tap anywhere on the
 * root layout pops one back-stack entry.
 */
package app.install.choose

import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.InstallShareLinkErrorFragmentBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class InstallShareLinkErrorFragment : InstallFlowFragment() {

    private val binding: InstallShareLinkErrorFragmentBinding
        get() = bindingRef as InstallShareLinkErrorFragmentBinding

    private val clickListener = View.OnClickListener {
        mainActivity?.supportFragmentManager?.popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        bindingRef = InstallShareLinkErrorFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        mainActivity?.resetToolbarMode()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pageTitle = getString(R.string.install_via_email)
        binding.rootLayout.setOnClickListener(clickListener)
    }

    override fun handleBackPress(): Boolean {
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named by
        // ChooseDeviceFragment's simple class name is popped as well; returning true marks the
        // back press as handled.
        mainActivity?.supportFragmentManager?.popBackStack(ChooseDeviceFragment::class.java.simpleName, 1)

        return true
    }
}
