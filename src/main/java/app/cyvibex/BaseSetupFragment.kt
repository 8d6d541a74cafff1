package app.cyvibex

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** Base of the setup wizard pages: holds the page's view binding. */
open class BaseSetupFragment : Fragment() {
    var viewBinding: ViewBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
