package app.cyvibex

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** Base of the setup wizard pages: holds the page's view binding; back is routed to the page. */
open class BaseSetupFragment : Fragment() {
    var viewBinding: ViewBinding? = null

    open fun onBackPressed() {}

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
