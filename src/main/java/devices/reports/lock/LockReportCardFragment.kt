/*
 * Shows a card with up to four lock picture thumbnails from the view model. onViewCreated sets the
 * title and then binds each fixed image slot by index. A slot with a picture loads it and opens
 * LockFullReportFragment on tap, passing the device id and picture id. Empty slots are tinted
 * placeholders with no click handling.
 */
package devices.reports.lock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import app.box.settings.BaseFragment
import app.common2.loadImageTinted
import app.common2.setTint
import app.optimize.PictureReport
import com.lantavia.centralmgmt.R
import com.lantavia.centralmgmt.databinding.LockReportCardFragmentBinding
import devicereport.BaseReportFragment

class LockReportCardFragment : BaseReportFragment() {

    private val viewModel by viewModels<LockReportCardViewModel> {
        LockReportCardViewModelFactory(
            arguments?.getString(BaseFragment.DEVICE_ID_ARG) ?: ""
        )
    }

    private val binding get() = bindingRef as LockReportCardFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingRef = LockReportCardFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.setText(viewModel.title)
        bindPics()
    }

    /**
     * Slots 0 to 3 map to starTwo through starFive, and pictures past the fourth are not shown.
     * With two pictures, for example, slots 0 and 1 load images while slots 2 and 3 stay tinted.
     */
    private fun bindPics() {
        val pics = viewModel.pics
        (0 until 4).forEach { i ->
            val itemImg = when (i) {
                0 -> binding.starTwo
                1 -> binding.starThree
                2 -> binding.starFour
                3 -> binding.starFive
                else -> null
            }
            itemImg?.let {
                val item = pics.getOrNull(i)
                bindPic(itemImg, item)
            }
        }
    }

    private fun bindPic(imgView: ImageView, item: PictureReport.PictureEntry?) {
        val url = item?.url
        // An entry without a URL is treated like a missing one, so no listener is attached.
        if (item == null || url == null) {
            imgView.setTint(R.color.bg_2)
            return
        }
        imgView.loadImageTinted(url, R.drawable.ci_picture_big, R.color.bg_2)
        // Clears the view's color filter so the loaded picture isn't drawn tinted.
        imgView.clearColorFilter()
        imgView.setOnClickListener { onPicClicked(item) }
    }

    private fun onPicClicked(item: PictureReport.PictureEntry) {
        mainActivity?.let { main ->
            main.openFragment(LockFullReportFragment::class.java, Bundle().also {
                it.putString(BaseFragment.DEVICE_ID_ARG, viewModel.deviceId)
                // This key string must match the one LockFullReportFragment reads for the picture
                // id.
                it.putString("arg.key.lock.report.pic.id", item.pictureId)
            })
        }
    }
}
