package bd.com.faridaint.mycar

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import bd.com.faridaint.mycar.ui.screens.AuthScreen
import bd.com.faridaint.mycar.ui.screens.OnboardingScreen
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel
import bd.com.faridaint.mycar.ui.viewmodel.DashboardState

class MainActivity : FragmentActivity() {

    // Chooses between onboarding, login and the main app.
    @Composable
    private fun mainContentBody(
        viewModel: CarViewModel,
        strings: AppStrings,
        hasSkippedLogin: MutableState<Boolean>,
        currentTab: MutableState<String>,
        currentScreen: MutableState<String>,
        hasAutoRedirected: MutableState<Boolean>,
        isBengali: MutableState<Boolean>,
        themeMode: MutableState<String>,
        infoTitle: MutableState<String>,
        infoContent: MutableState<String>,
        showOnboarding: State<Boolean>,
        loggedInUser: State<String?>
    ) {
        // Onboarding takes priority over login and the main app; it stays on screen until
        // completeOnboarding() changes the state behind showOnboarding.
        val bengali = readShowOnboarding(showOnboarding)
        if (bengali) {
            OnboardingScreen(
                onComplete = { viewModel.completeOnboarding() },
                strings = strings
            )
        } else {
            val loggedInUser2 = readLoggedInUser(loggedInUser)
            // The login screen appears only when there is no user and login has not been skipped.
            // Skipping sets the caller-owned flag, so the next recomposition shows the main app
            // without a user.
            if (loggedInUser2 == null && !readHasSkippedLogin(hasSkippedLogin)) {
                val onSkip = { writeHasSkippedLogin(hasSkippedLogin, true) }
                AuthScreen(
                    carViewModel = viewModel,
                    strings = strings,
                    onSkip = onSkip
                )
            } else {
                // Reading every state here means a change to any of them recomposes this body.
                // MainAppContent gets plain values plus write callbacks, so it never holds the
                // MutableState objects itself.
                val bengali2 = readIsBengali(isBengali)
                val theme = readThemeMode(themeMode)
                val tab = readCurrentTab(currentTab)
                val screen = readCurrentScreen(currentScreen)
                val redirected = readHasAutoRedirected(hasAutoRedirected)
                val title = readInfoTitle(infoTitle)
                val content = readInfoContent(infoContent)
                val onTabChange: (String) -> Unit = { writeCurrentTab(currentTab, it) }
                val onScreenChange: (String) -> Unit = { writeCurrentScreen(currentScreen, it) }
                val onAutoRedirected: (Boolean) -> Unit = { writeHasAutoRedirected(hasAutoRedirected, it) }
                val onLanguageChange: (Boolean) -> Unit = { writeIsBengali(isBengali, it) }
                val onThemeChange: (String) -> Unit = { writeThemeMode(themeMode, it) }
                val onInfoTitleChange: (String) -> Unit = { writeInfoTitle(infoTitle, it) }
                val onInfoContentChange: (String) -> Unit = { writeInfoContent(infoContent, it) }
                MainAppContent(
                    viewModel = viewModel,
                    strings = strings,
                    isBengali = bengali2,
                    themeMode = theme,
                    currentTab = tab,
                    currentScreen = screen,
                    onTabChange = onTabChange,
                    onScreenChange = onScreenChange,
                    hasAutoRedirected = redirected,
                    onAutoRedirected = onAutoRedirected,
                    onLanguageChange = onLanguageChange,
                    onThemeChange = onThemeChange,
                    infoTitle = title,
                    onInfoTitleChange = onInfoTitleChange,
                    infoContent = content,
                    onInfoContentChange = onInfoContentChange
                )
            }
        }
    }

    @Composable
    private fun MainAppContent(
        viewModel: CarViewModel,
        strings: AppStrings,
        isBengali: Boolean,
        themeMode: String,
        currentTab: String,
        currentScreen: String,
        onTabChange: (String) -> Unit,
        onScreenChange: (String) -> Unit,
        hasAutoRedirected: Boolean,
        onAutoRedirected: (Boolean) -> Unit,
        onLanguageChange: (Boolean) -> Unit,
        onThemeChange: (String) -> Unit,
        infoTitle: String,
        onInfoTitleChange: (String) -> Unit,
        infoContent: String,
        onInfoContentChange: (String) -> Unit
    ) {
        val stateValue = viewModel.state.collectAsState()
        val context = LocalContext.current
        // The effect is keyed on the vehicles list only, so a change to expenses alone does not
        // restart it.
        LaunchedEffect(readDashboardState(stateValue).vehicles) {
            // onAutoRedirected(true) runs whether or not a redirect happened, so this check acts
            // once, on the first run of the effect.
            if (!hasAutoRedirected) {
                // Both lists must be non-empty. For example, 2 vehicles and 0 expenses still send
                // the user to settings.
                val hasData = readDashboardState(stateValue).vehicles.isNotEmpty() && readDashboardState(stateValue).expenses.isNotEmpty()
                if (!hasData) {
                    onTabChange("settings")
                    onScreenChange("settings_main")
                }
                onAutoRedirected(true)
            }
        }
        // Back goes from a sub screen to its tab's main screen, then to the home tab, then closes the activity.
        BackHandler(enabled = false) {
            if (currentScreen != "dashboard" && currentScreen != "vehicle_hub" && currentScreen != "transaction_main" && currentScreen != "report_main" && currentScreen != "settings_main") {
                val target = when (currentTab) {
                    "report" -> "report_main"
                    "home" -> "dashboard"
                    "vehicle" -> "vehicle_hub"
                    "settings" -> "settings_main"
                    "transaction" -> "transaction_main"
                    else -> "dashboard"
                }
                onScreenChange(target)
            } else if (currentTab != "home") {
                onTabChange("home")
                onScreenChange("dashboard")
            } else {
                val activity = context as? Activity
                if (activity != null) {
                    activity.finish()
                }
            }
        }
        // The tab bar goes in the bottom slot. Its paddingValues are passed to the content so the
        // content can lay out clear of it.
        Scaffold(
            bottomBar = {
                renderMainAppTopBar(
                    currentScreen,
                    currentTab,
                    onTabChange,
                    onScreenChange,
                    strings
                )
            },
            content = { paddingValues ->
                renderMainAppContent(
                    currentTab = currentTab,
                    currentScreen = currentScreen,
                    viewModel = viewModel,
                    strings = strings,
                    onScreenChange = onScreenChange,
                    onTabChange = onTabChange,
                    isBengali = isBengali,
                    themeMode = themeMode,
                    onThemeChange = onThemeChange,
                    onLanguageChange = onLanguageChange,
                    onInfoTitleChange = onInfoTitleChange,
                    onInfoContentChange = onInfoContentChange,
                    infoTitle = infoTitle,
                    infoContent = infoContent,
                    state = stateValue,
                    paddingValues = paddingValues
                )
            }
        )
    }

    /**
     * Reading .value during composition subscribes the caller to later changes.
     */
    private fun readDashboardState(state: State<DashboardState>): DashboardState {
        return state.value
    }
}
