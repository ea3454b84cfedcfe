/*
 * Builds CarViewModel for the ViewModelProvider and passes it the repository, security manager and
 * context that this factory holds.
 */
package bd.com.faridaint.mycar.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import bd.com.faridaint.mycar.data.repository.CarRepository

class CarViewModelFactory(
    private val repository: CarRepository,
    private val securityManager: bd.com.faridaint.mycar.data.local.SecurityManager,
    private val context: Context
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts CarViewModel or any supertype of it. Any other class throws.
        if (modelClass.isAssignableFrom(CarViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CarViewModel(repository, securityManager, context) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
