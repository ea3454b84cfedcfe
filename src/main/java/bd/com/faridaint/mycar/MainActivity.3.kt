package bd.com.faridaint.mycar

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import bd.com.faridaint.mycar.ui.theme.MyApplicationTheme
import bd.com.faridaint.mycar.ui.util.getBengaliStrings
import bd.com.faridaint.mycar.ui.util.getEnglishStrings
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModelFactory

class MainActivity : FragmentActivity() {

    @Composable
    private fun MainContent(factory: CarViewModelFactory) {
        // The ViewModel comes from the nearest ViewModelStoreOwner, so it outlives recomposition
        // and configuration changes; the factory is used only when no instance exists yet.
        val viewModel: CarViewModel = viewModel(factory = factory)
        // Each new flow value recomposes MainContent.
        val state by viewModel.state.collectAsState()
        val showOnboarding by viewModel.showOnboarding.collectAsState()
        val loggedInUser by viewModel.loggedInUser.collectAsState()
        // Use rememberSaveable so preferences survive Activity recreation
        var isBengali by rememberSaveable { mutableStateOf(true) }
        // Any value other than "Light" or "Dark" follows the system setting in the when below, so
        // an unrecognised mode behaves like "Auto".
        var themeMode by rememberSaveable { mutableStateOf("Auto") } // "Light", "Dark", "Auto"
        var hasSkippedLogin by rememberSaveable { mutableStateOf(false) }
        var hasAutoRedirected by rememberSaveable { mutableStateOf(false) }
        // Recomputed on every recomposition, so flipping isBengali swaps all text at once; Bengali
        // is the default.
        val strings = if (isBengali) getBengaliStrings() else getEnglishStrings()
        
        // Use rememberSaveable for current screen and tab so they persist through recreation
        var currentTab by rememberSaveable { mutableStateOf("home") }
        var currentScreen by rememberSaveable { mutableStateOf("dashboard") }
        var infoTitle by rememberSaveable { mutableStateOf("") }
        var infoContent by rememberSaveable { mutableStateOf("") }

        // Determine dark mode based on selection
        val isDarkMode = when(themeMode) {
            "Light" -> false
            "Dark" -> true
            else -> androidx.compose.foundation.isSystemInDarkTheme()
        }

        MyApplicationTheme(darkTheme = isDarkMode) {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background
            ) {
            }
        }
    }
    
    
}
