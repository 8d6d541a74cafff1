/*
 * Shows one lock snapshot picture full-size, with its date as the page title, and lets the user
 * delete it after a confirmation dialog. The view model is built from the device id and picture id
 * in the fragment arguments. Deleting runs in this order: menu item, then dialog, then
 * onDeleteConfirmed, then the view model's deletePic LiveData observed on the view lifecycle, then
 * handleDeleteResult, which leaves the screen on success.
 */
package devices.reports.lock

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics.AdobeAnalytics
import app.box.settings.BaseFragment
import androidx.core.content.ContextCompat
import app.common2.Outcome
import app.common2.loadImageTinted
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.LockFullReportFragmentBinding

class LockFullReportFragment : BaseFragment() {
    /**
     * The factory runs lazily on the first viewModel access in onViewCreated. A missing argument
     * becomes an empty string, so no picture matches and deletePic emits a Failure.
     */
    private val viewModel by viewModels<LockFullReportViewModel> {
        LockFullReportViewModelFactory(
            arguments?.getString(DEVICE_ID_ARG) ?: "",
            arguments?.getString("arg.key.lock.report.pic.id") ?: ""
        )
    }

    /**
     * bindingRef is assigned in onCreateView, so this getter must not be read before then.
     */
    private val binding get() = bindingRef as LockFullReportFragmentBinding


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.dark_protection_camera_diaria_menu, menu)
        val item = menu.findItem(R.id.delete_dark_protection)
        // The listener returns true, so the click is consumed here.
        item.setOnMenuItemClickListener { onDeleteMenuClick(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingRef = LockFullReportFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call onCreateOptionsMenu is not invoked and the delete item never appears.
        setHasOptionsMenu(true)
        AdobeAnalytics.trackState("app:central:devices:details:report:locksnaphot")
        pageTitle = viewModel.getFormattedDate()
        binding.lockFullReportImage.loadImageTinted(viewModel.getPicUrl(), R.drawable.ci_picture_big)
    }

    private fun onDeleteMenuClick(item: MenuItem): Boolean {
        showDeleteConfirmDialog()
        return true
    }

    private fun showDeleteConfirmDialog() {
        val dlg: AlertDialog = AlertDialog.Builder(context)
            .setMessage(R.string.pic_remove_warning)
            .setPositiveButton(R.string.button_remove, this::onDeleteConfirmed)
            .setNegativeButton(R.string.cancel, this::onDeleteCancelled)
            .create()
        dlg.show()
        // getButton returns the dialog's buttons only after show(), so the recoloring has to come
        // after dlg.show().
        dlg.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.bl_red1))
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.fg_3))
    }

    private fun onDeleteConfirmed(dialogInterface: DialogInterface, which: Int) {
        AdobeAnalytics.trackAction("AntiTheftDeleteLockSnaphot", "app:central:devices:details:report:locksnaphot")
        // If the view has already been destroyed, the value is null and no delete is started. Each
        // confirmation creates and observes a new LiveData, which runs its own delete.
        viewLifecycleOwnerLiveData.value?.let {
            viewModel.deletePic().observe(it, ::handleDeleteResult)
        }
    }

    /**
     * Success pops this screen off the back stack. Any Failure, including a missing picture, keeps
     * the screen open and reports error_message.
     */
    private fun handleDeleteResult(outcome: Outcome) {
        when (outcome) {
            is Outcome.Success -> mainActivity?.supportFragmentManager?.popBackStack()
            is Outcome.Failure -> mainActivity?.showMessageRes(R.string.error_message)
        }
    }

    /**
     * The dialog closes on its own, so a cancel needs no extra handling.
     */
    private fun onDeleteCancelled(dialogInterface: DialogInterface, which: Int) {}

    companion object
}
