/*
 * Returns the ViewModel stored under a key, creating and storing one when the key is empty or
 * holds another class. An existing instance of the requested class is reused, and an
 * OnRequeryFactory gets onRequery for it. A new instance is built by the factory with the default
 * extras plus the key and then put into the store, replacing any previous entry.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass

/**
 * Resolves which ViewModel should be provided for a given class
 */
public class ViewModelResolver(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val defaultExtras: CreationExtras,
) {
    /**
     * One lock serializes lookup and creation, so concurrent callers with the same key cannot each
     * create an instance.
     */
    private val lock = Any()

    @Suppress("UNCHECKED_CAST")
    public fun <T : ViewModel> getViewModel(modelClass: KClass<T>, key: String = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.qualifiedName): T =
        synchronized(lock) {
            var viewModel = store.get(key)
            // isInstance is false for a null entry too, so a missing entry and a wrong-class entry
            // both lead to creation.
            if (modelClass.isInstance(viewModel)) {
                if (factory is ViewModelProvider.OnRequeryFactory) {
                    factory.onRequery(viewModel!!)
                }
            } else {
                val extras = MutableCreationExtras(defaultExtras)
                // Copies defaultExtras and adds the key, so the factory can see which key it is
                // creating for.
                extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = key
                viewModel = factory.create(modelClass.java, extras)
                store.put(key, viewModel)
            }
            viewModel as T
        }
}
