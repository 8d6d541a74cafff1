package app.install.choose

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.common2.LoadState
import install.InstallRepository
import install.InstallUtils
import install.ProductItem

/**
 * Installs one product on this device: loads its store link through InstallRepository and tells,
 * on return, whether the product is now installed.
 */
class ProductInstallViewModel(app: Application, private val productItem: ProductItem, private val profileId: String) : AndroidViewModel(app) {

    val state: LiveData<LoadState> get() = InstallRepository.installState
    var isPending = false
    var isReady = false
        private set

    fun install(profileId: String?) {
        InstallRepository.loadInstallLink(getApplication(), productItem)
    }

    fun getInstallLink(profileId: String?): String = InstallRepository.getInstallLink()

    fun refresh() {
        isReady = InstallUtils.INSTANCE.isProductInstalled(productItem.installProduct)
    }
}
