/*
 * Builds a ProductInstallViewModel from the given product and profile id, using the application
 * context cast to GlobalApp; the requested class is not checked, and the result is cast to T.
 */
package app.install.choose

import install.ProductItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lantavia.centralmgmt.GlobalApp

class ProductViewModelFactory(private val productItem: ProductItem, private val profileId: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val app = GlobalApp.getAppContext() as GlobalApp
        return ProductInstallViewModel(app, productItem, profileId) as T
    }
}
