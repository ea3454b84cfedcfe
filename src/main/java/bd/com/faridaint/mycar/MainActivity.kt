/*
 * Hosts the app's single activity and drives all of its navigation with saveable Compose state
 * instead of a navigation library. onCreate installs a crash logger and asks for the notification
 * permission. It then shows either the last crash log or the bootstrap screen, which waits for a
 * CarViewModelFactory before building the view model. mainContentBody routes between onboarding,
 * sign-in and the main shell. The main shell keeps a tab key and a screen key: the bottom bar and
 * callbacks write them, the back handler rewinds them, and renderMainAppContent turns the pair
 * into one screen.
 */
package bd.com.faridaint.mycar

import android.app.Activity
import android.os.Bundle
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import bd.com.faridaint.mycar.ui.screens.AboutDeveloperScreen
import bd.com.faridaint.mycar.ui.screens.AddExpenseScreen
import bd.com.faridaint.mycar.ui.screens.AddIncomeScreen
import bd.com.faridaint.mycar.ui.screens.AuthScreen
import bd.com.faridaint.mycar.ui.screens.CategoryScreen
import bd.com.faridaint.mycar.ui.screens.CurrencySelectionScreen
import bd.com.faridaint.mycar.ui.screens.DashboardScreen
import bd.com.faridaint.mycar.ui.screens.DestinationScreen
import bd.com.faridaint.mycar.ui.screens.DrivingScreen
import bd.com.faridaint.mycar.ui.screens.InfoDetailScreen
import bd.com.faridaint.mycar.ui.screens.MaintenanceScreen
import bd.com.faridaint.mycar.ui.screens.NearbyScreen
import bd.com.faridaint.mycar.ui.screens.OnboardingScreen
import bd.com.faridaint.mycar.ui.screens.OurNetworkScreen
import bd.com.faridaint.mycar.ui.screens.PaperUpdateScreen
import bd.com.faridaint.mycar.ui.screens.ProfileScreen
import bd.com.faridaint.mycar.ui.screens.ReportScreen
import bd.com.faridaint.mycar.ui.screens.SelectionScreen
import bd.com.faridaint.mycar.ui.screens.SettingsScreen
import bd.com.faridaint.mycar.ui.screens.SosScreen
import bd.com.faridaint.mycar.ui.screens.ToolsScreen
import bd.com.faridaint.mycar.ui.screens.TransactionScreen
import bd.com.faridaint.mycar.ui.screens.VehicleHubScreen
import bd.com.faridaint.mycar.ui.screens.VehicleListScreen
import bd.com.faridaint.mycar.ui.screens.VehicleRegistrationScreen
import bd.com.faridaint.mycar.ui.theme.MyApplicationTheme
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.util.getBengaliStrings
import bd.com.faridaint.mycar.ui.util.getEnglishStrings
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModelFactory
import bd.com.faridaint.mycar.ui.viewmodel.DashboardState
import java.util.Locale

/**
 * Extends FragmentActivity rather than a plain ComponentActivity because the BiometricPrompt
 * constructor used in requestUnlock needs a FragmentActivity as its host.
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // --- PRE-BOOTSTRAP CRASH HANDLER ---
        val crashFile = java.io.File(filesDir, "crash_log.txt")
        // Captured before replacement so the new handler can pass the exception on, and the
        // platform still ends the process as it would without this logger.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Installed first in onCreate, so crashes on any thread later in this process are logged
        // to crash_log.txt in internal storage.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            try {
                // writeText replaces the whole file, so only the latest crash is kept. A null
                // exception message is printed as the text "null" by the string template.
                crashFile.writeText("CRASH DETECTED:\n${e.message}\n\nSTACK TRACE:\n${e.stackTraceToString()}")
            } catch (ex: Exception) {}
            // Runs even when the write failed, because the empty catch above swallows every write
            // error; with no earlier handler the call is skipped.
            defaultHandler?.uncaughtException(t, e)
        }

        // The window itself draws nothing, so the green Surface below and later the themed
        // Surfaces give the only background.
        window.setBackgroundDrawableResource(android.R.color.transparent)

        // Reminders need the notification permission from Android 13 on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU && checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            // Uses request code 1. Nothing stops the request from running again, so it is asked on
            // every start until the permission is granted.
            requestPermissions(arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 1)
        }

        // Read once, before any UI is built. A crash log left by an earlier run decides the whole
        // content of this activity instance.
        val lastCrash = if (crashFile.exists()) crashFile.readText() else null

        // Exactly one of two trees is shown: the crash log if one exists, otherwise the normal
        // bootstrap. The app never starts while a log is pending.
        setContent {
            MyApplicationTheme(dynamicColor = false) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color(0xFF006B3C)
                ) {
                    if (lastCrash != null) {
                        CrashReportScreen(lastCrash) { 
                            // Deleting the log means the next launch finds no crash file and goes
                            // straight to AppBootstrap.
                            crashFile.delete() 
                        }
                    } else {
                        AppBootstrap()
                    }
                }
            }
        }
    }

    @Composable
    private fun CrashReportScreen(log: String, onClear: () -> Unit) {
        // The language chosen in MainContent does not exist yet at this point, so the device
        // locale decides: language "bn" gives Bengali strings, and any other gives English.
        val isBengali = Locale.getDefault().language == "bn"
        val s = if (isBengali) getBengaliStrings() else getEnglishStrings()
        
        Surface(modifier = Modifier.fillMaxSize(), color = Color.Black) {
            Column(
                modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(s.recovery.emergencyRecovery, color = Color.Red, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(16.dp))
                Text(s.recovery.crashTitle, color = Color.White, textAlign = TextAlign.Center)
                Spacer(Modifier.height(8.dp))
                // Wrapping the log in a SelectionContainer lets the user select and copy the stack
                // trace from the screen.
                SelectionContainer {
                    Text(log, color = Color.Green, style = MaterialTheme.typography.labelSmall)
                }
                Spacer(Modifier.height(24.dp))
                // Clears the log and then closes the activity. The user must launch again, and
                // that launch boots normally.
                Button(onClick = { onClear(); finish() }, modifier = Modifier.fillMaxWidth()) {
                    Text(s.recovery.resetTab)
                }
            }
        }
    }

    // Runs onSuccess once the owner passes the biometric prompt of the app lock.
    fun requestUnlock(onSuccess: () -> Unit) {
        // Always uses the Bengali string set for the prompt title and cancel button, whatever
        // language the app currently shows.
        val s = getBengaliStrings()
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            // Called once a biometric check passes. A single failed attempt goes to
            // onAuthenticationFailed, which is not overridden, so the prompt stays open for
            // another try.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) { onSuccess() }
            // Cancelled or failed for good: close, so that the next start asks again.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) { finish() }
        }
        // Callbacks are delivered on the main thread through the main executor. The negative
        // button text is required here because the prompt info does not allow device-credential
        // fallback.
        BiometricPrompt(this, ContextCompat.getMainExecutor(this), callback).authenticate(
            BiometricPrompt.PromptInfo.Builder().setTitle(s.settings.biometricPrompt).setNegativeButtonText(s.general.cancel).build()
        )
    }

    // Shows a loading screen until the view-model factory is ready, then shows the main content.
    @Composable
    private fun AppBootstrap() {
        // The status text is shown under the spinner. It is handed to startAppBootstrap as a
        // MutableState, so that call can change the message while loading.
        val status = remember { mutableStateOf("Initializing...") }
        // Stays null until startAppBootstrap stores a factory. Because this uses plain remember,
        // recreating the activity resets it to null and runs the bootstrap again.
        val factory = remember { mutableStateOf<CarViewModelFactory?>(null) }
        val scope = rememberCoroutineScope()

        // The Unit key makes the effect start once each time AppBootstrap enters composition, not
        // on every recomposition.
        LaunchedEffect(Unit) {
            startAppBootstrap(scope, this@MainActivity, status, factory)
        }

        // Reading factory.value here subscribes this composable, so storing a factory swaps the
        // loading column for the main content.
        if (factory.value == null) {
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(color = Color.White)
                Spacer(modifier = Modifier.height(24.dp))
                Text(text = "My Car", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Black)
                Text(text = status.value, color = Color.White.copy(alpha = 0.7f))
            }
        } else {
            // factory.value is non-null in this branch because the if above has just tested it.
            MainContent(factory.value!!)
        }
    }


    @Composable
    private fun MainContent(factory: CarViewModelFactory) {
        // viewModel() keys the instance to this activity's ViewModelStore. The same CarViewModel
        // survives configuration changes, and the factory is only used when none exists yet.
        val viewModel: CarViewModel = viewModel(factory = factory)
        val showOnboarding = viewModel.showOnboarding.collectAsState()
        val loggedInUser = viewModel.loggedInUser.collectAsState()
        // Use rememberSaveable so preferences survive Activity recreation
        val isBengali = rememberSaveable { mutableStateOf(true) }
        // These exact keys are matched in isDarkMode below and in the theme selection screen. Any
        // other value falls through to the system setting.
        val themeMode = rememberSaveable { mutableStateOf("Auto") } // "Light", "Dark", "Auto"
        // Set only by the sign-in screen's skip button. Being saveable, it lasts through
        // recreation but not a fresh start of the app, which shows sign-in again.
        val hasSkippedLogin = rememberSaveable { mutableStateOf(false) }
        // Guards the one-time redirect to settings in MainAppContent. It is saveable so that
        // rotating the device does not redirect again.
        val hasAutoRedirected = rememberSaveable { mutableStateOf(false) }
        // Starts as Bengali because isBengali defaults to true, and switches on every change of
        // that state.
        val strings = if (isBengali.value) getBengaliStrings() else getEnglishStrings()
        
        // Use rememberSaveable for current screen and tab so they persist through recreation
        val currentTab = rememberSaveable { mutableStateOf("home") }
        // Tab and screen are kept as a pair. renderMainAppContent looks the screen up only inside
        // the current tab's branch, so a screen key under the wrong tab shows an empty body.
        val currentScreen = rememberSaveable { mutableStateOf("dashboard") }
        // Title and body for the info detail screen. They are written by the settings callback and
        // read only when the screen key is "info_screen".
        val infoTitle = rememberSaveable { mutableStateOf("") }
        val infoContent = rememberSaveable { mutableStateOf("") }

        // Determine dark mode based on selection
        val isDarkMode = when(themeMode.value) {
            "Light" -> false
            "Dark" -> true
            else -> androidx.compose.foundation.isSystemInDarkTheme()
        }

        // This theme sits inside the one from onCreate and takes over for everything below it,
        // following the user's Light, Dark or Auto choice.
        MyApplicationTheme(darkTheme = isDarkMode) {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background
            ) {
                mainContentBody(viewModel, strings, hasSkippedLogin, currentTab, currentScreen, hasAutoRedirected, isBengali, themeMode, infoTitle, infoContent, showOnboarding, loggedInUser)
            }
        }
    }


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
        // The order is fixed: onboarding wins over everything, then sign-in, then the main shell.
        // Completing onboarding must change viewModel.showOnboarding before the rest is reached.
        val isOnboardingShown = readShowOnboarding(showOnboarding)
        if (isOnboardingShown) {
            OnboardingScreen(
                onComplete = { viewModel.completeOnboarding() },
                strings = strings
            )
        } else {
            val currentUser = readLoggedInUser(loggedInUser)
            // Sign-in is shown only when no user is logged in and the user has not skipped. A
            // logged-in user or a skip goes straight to the main shell.
            if (currentUser == null && !readHasSkippedLogin(hasSkippedLogin)) {
                AuthScreen(
                    carViewModel = viewModel,
                    strings = strings,
                    onSkip = { writeHasSkippedLogin(hasSkippedLogin, true) }
                )
            } else {
                // All saveable states are read here in a composable scope, so a write to any of
                // them recomposes this body. MainAppContent receives plain values plus writer
                // lambdas.
                val bengali = readIsBengali(isBengali)
                val theme = readThemeMode(themeMode)
                val tab = readCurrentTab(currentTab)
                val screen = readCurrentScreen(currentScreen)
                val redirected = readHasAutoRedirected(hasAutoRedirected)
                val title = readInfoTitle(infoTitle)
                val content = readInfoContent(infoContent)
                // Each lambda only assigns the matching MutableState, and the write triggers the
                // recomposition that passes the new value down.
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
                    isBengali = bengali,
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
        // Subscribes to the dashboard state. Changes to vehicles, expenses or profile recompose
        // this shell and the screens that read it.
        val stateValue = viewModel.state.collectAsState()
        val context = LocalContext.current
        // Keyed on the vehicles list, so the effect restarts whenever that list changes. The
        // hasAutoRedirected flag lets it act only on its first run.
        LaunchedEffect(readDashboardState(stateValue).vehicles) {
            if (!hasAutoRedirected) {
                // Both lists must be non-empty. For example, two vehicles with no expenses still
                // count as no data and cause the redirect.
                val hasData = readDashboardState(stateValue).vehicles.isNotEmpty() && readDashboardState(stateValue).expenseList.isNotEmpty()
                if (!hasData) {
                    // Tab and screen change together so the pair stays valid, and settings_main is
                    // one of the screens that shows the bottom bar.
                    onTabChange("settings")
                    onScreenChange("settings_main")
                }
                // Set whether or not a redirect happened, so later changes to the vehicle list
                // never move the user again.
                onAutoRedirected(true)
            }
        }
        // Back goes from a sub screen to its tab's main screen, then to the home tab, then closes the activity.
        BackHandler(enabled = true) {
            // Any key outside the five tab roots counts as a sub screen. For example, tab
            // "vehicle" on "paper_update" goes back to "vehicle_hub"; pressing back again goes to
            // home and dashboard; a third press finishes the activity.
            if (currentScreen != "dashboard" && currentScreen != "vehicle_hub" && currentScreen != "transaction_main" && currentScreen != "report_main" && currentScreen != "settings_main") {
                // An unknown tab falls back to "dashboard". Profile, reached from the dashboard,
                // sets the tab to "settings" first, so back from it lands on "settings_main".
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
                // From another tab's root, back returns to the home tab and its dashboard rather
                // than closing the app.
                onTabChange("home")
                onScreenChange("dashboard")
            } else {
                // LocalContext is normally this activity, but the safe cast means a different
                // context simply leaves back without effect.
                val activity = context as? Activity
                if (activity != null) {
                    activity.finish()
                }
            }
        }
        // The Scaffold measures the bottom bar and passes the space it takes to the content as
        // paddingValues.
        Scaffold(
            bottomBar = {
                renderMainAppBottomBar(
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
     * Reading state.value inside a composable call registers that state as a dependency of the
     * calling composable, which is why the LaunchedEffect key above updates.
     */
    private fun readDashboardState(state: State<DashboardState>): DashboardState {
        return state.value
    }

    /**
     * These readers do the same for their own state types. Calling them in mainContentBody ties
     * its recomposition to each of these values.
     */
    private fun readShowOnboarding(state: State<Boolean>): Boolean = state.value
    private fun readLoggedInUser(state: State<String?>): String? = state.value
    private fun readHasSkippedLogin(state: State<Boolean>): Boolean = state.value
    private fun readIsBengali(state: State<Boolean>): Boolean = state.value
    private fun readThemeMode(state: State<String>): String = state.value
    private fun readCurrentTab(state: State<String>): String = state.value
    private fun readCurrentScreen(state: State<String>): String = state.value
    private fun readHasAutoRedirected(state: State<Boolean>): Boolean = state.value
    private fun readInfoTitle(state: State<String>): String = state.value
    private fun readInfoContent(state: State<String>): String = state.value

    /**
     * Writing .value recomposes every reader of the state.
     */
    private fun writeHasSkippedLogin(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    /**
     * Each writer replaces the whole value. Writing a value equal to the current one does not
     * count as a change under the default structural policy, so nothing recomposes.
     */
    private fun writeCurrentTab(state: MutableState<String>, value: String) { state.value = value }
    private fun writeCurrentScreen(state: MutableState<String>, value: String) { state.value = value }
    private fun writeHasAutoRedirected(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    private fun writeIsBengali(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    private fun writeThemeMode(state: MutableState<String>, value: String) { state.value = value }
    private fun writeInfoTitle(state: MutableState<String>, value: String) { state.value = value }
    private fun writeInfoContent(state: MutableState<String>, value: String) { state.value = value }


    // Bottom navigation bar for the main screens, with one item per top-level tab.
    @Composable
    private fun renderMainAppBottomBar(
        currentScreen: String,
        currentTab: String,
        onTabChange: (String) -> Unit,
        onScreenChange: (String) -> Unit,
        strings: AppStrings
    ) {
        // The five tab roots, which must match the list in the back handler. The bar is hidden on
        // every other screen, so sub screens leave only through back or their own callbacks.
        val mainScreens = listOf("dashboard", "vehicle_hub", "transaction_main", "report_main", "settings_main")

        // Show bottom bar only for the main screens
        if (currentScreen in mainScreens) {
            // Each item writes both the tab and that tab's root screen, so tapping an item always
            // lands on a valid pair. The highlighted item follows currentTab only.
            NavigationBar {
                NavigationBarItem(
                    selected = currentTab == "home",
                    onClick = {
                        onTabChange("home")
                        onScreenChange("dashboard")
                    },
                    icon = { Icon(Icons.Default.Dashboard, contentDescription = "Home") },
                    label = { Text(strings.general.home) }
                )

                NavigationBarItem(
                    selected = currentTab == "vehicle",
                    onClick = {
                        onTabChange("vehicle")
                        onScreenChange("vehicle_hub")
                    },
                    icon = { Icon(Icons.Default.DirectionsCar, contentDescription = "Vehicles") },
                    label = { Text(strings.vehicle.vehicle) }
                )

                NavigationBarItem(
                    selected = currentTab == "transaction",
                    onClick = {
                        onTabChange("transaction")
                        onScreenChange("transaction_main")
                    },
                    icon = { Icon(Icons.Default.History, contentDescription = "Transactions") },
                    label = { Text(strings.general.history) }
                )

                NavigationBarItem(
                    selected = currentTab == "report",
                    onClick = {
                        onTabChange("report")
                        onScreenChange("report_main")
                    },
                    icon = { Icon(Icons.Default.Assessment, contentDescription = "Reports") },
                    label = { Text(strings.general.report) }
                )

                NavigationBarItem(
                    selected = currentTab == "settings",
                    onClick = {
                        onTabChange("settings")
                        onScreenChange("settings_main")
                    },
                    icon = { Icon(Icons.Default.Settings, contentDescription = "Settings") },
                    label = { Text(strings.general.settings) }
                )
            }
        }
    }


    // Scaffold body of MainAppContent: picks the screen for the current tab and screen key.
    @Composable
    private fun renderMainAppContent(
        currentTab: String,
        currentScreen: String,
        viewModel: CarViewModel,
        strings: AppStrings,
        onScreenChange: (String) -> Unit,
        onTabChange: (String) -> Unit,
        isBengali: Boolean,
        themeMode: String,
        onThemeChange: (String) -> Unit,
        onLanguageChange: (Boolean) -> Unit,
        onInfoTitleChange: (String) -> Unit,
        onInfoContentChange: (String) -> Unit,
        infoTitle: String,
        infoContent: String,
        state: State<DashboardState>,
        paddingValues: PaddingValues
    ) {
        // paddingValues comes from the enclosing Scaffold and keeps every screen clear of its bars.
        Box(modifier = Modifier.padding(paddingValues)) {
            // Dispatch is two-level: first the tab, then the screen key within it. The
            // "maintenance" key appears under both home and vehicle, and each copy returns to its
            // own tab's root.
            when (currentTab) {
                "home" -> when (currentScreen) {
                    "dashboard" -> DashboardScreen(
                        viewModel,
                        strings,
                        { onScreenChange("add_income") },
                        { onScreenChange("add_expense") },
                        { onTabChange("vehicle"); onScreenChange("vehicle_list") },
                        { onTabChange("settings"); onScreenChange("profile") },
                        { onScreenChange("sos_screen") },
                        { onScreenChange("nearby_screen") },
                        { onScreenChange("tools_screen") },
                        { onScreenChange("maintenance") },
                        onTabChange,
                        onScreenChange
                    )
                    "add_income" -> AddIncomeScreen(viewModel, strings, { onScreenChange("dashboard") })
                    "add_expense" -> AddExpenseScreen(viewModel, strings, { onScreenChange("dashboard") })
                    "sos_screen" -> SosScreen(strings, isBengali, { onScreenChange("dashboard") })
                    "nearby_screen" -> NearbyScreen(strings, { onScreenChange("dashboard") })
                    "tools_screen" -> ToolsScreen(viewModel, strings, { onScreenChange("dashboard") }, {})
                    "maintenance" -> MaintenanceScreen(viewModel, strings, { onScreenChange("dashboard") })
                }
                "vehicle" -> when (currentScreen) {
                    "vehicle_hub" -> VehicleHubScreen(
                        viewModel,
                        strings,
                        { onScreenChange("driving_screen") },
                        { onScreenChange("destination_screen") },
                        { onScreenChange("maintenance") },
                        { onScreenChange("paper_update") },
                        { onScreenChange("register_vehicle") },
                        { onScreenChange("vehicle_list") }
                    )
                    "driving_screen" -> DrivingScreen(viewModel, strings, { onScreenChange("vehicle_hub") })
                    "destination_screen" -> DestinationScreen(strings, { onScreenChange("vehicle_hub") })
                    "maintenance" -> MaintenanceScreen(viewModel, strings, { onScreenChange("vehicle_hub") })
                    "paper_update" -> PaperUpdateScreen(viewModel, strings, { onScreenChange("vehicle_hub") })
                    "vehicle_list" -> VehicleListScreen(viewModel, strings, { onScreenChange("vehicle_hub") })
                    "register_vehicle" -> VehicleRegistrationScreen(
                        strings,
                        { onTabChange("home"); onScreenChange("dashboard") },
                        { vehicleNumber, modelName, modelYear, brandName, type, usageType, fuelType, mileage ->
                            viewModel.addVehicle(vehicleNumber, modelName, modelYear, brandName, type, usageType, fuelType, mileage)
                            // The vehicle is handed to the view model first and then the list
                            // screen opens. Its back action goes to "vehicle_hub".
                            onScreenChange("vehicle_list")
                        }
                    )
                }
                "transaction" -> if (currentScreen == "transaction_main") {
                    TransactionScreen(viewModel, strings, { })
                }
                "report" -> if (currentScreen == "report_main") {
                    ReportScreen(viewModel, strings)
                }
                "settings" -> when (currentScreen) {
                    "settings_main" -> SettingsScreen(
                        viewModel,
                        strings,
                        { onTabChange("home"); onScreenChange("dashboard") },
                        themeMode,
                        onThemeChange,
                        isBengali,
                        onLanguageChange,
                        { onScreenChange("profile") },
                        { onScreenChange("category") },
                        { title, content ->
                            onInfoTitleChange(title)
                            // Both info values are written before the screen switch. Because they
                            // are saveable state, the detail screen keeps its text through
                            // recreation.
                            onInfoContentChange(content)
                            onScreenChange("info_screen")
                        },
                        { onScreenChange("about_developer") },
                        { onScreenChange("our_network") },
                        { onScreenChange("theme_selection") },
                        { onScreenChange("currency_selection") },
                        { onScreenChange("unit_selection") },
                        { onScreenChange("speed_selection") }
                    )
                    "profile" -> ProfileScreen(viewModel, strings, { onScreenChange("settings_main") })
                    "category" -> CategoryScreen(viewModel, strings, { onScreenChange("settings_main") })
                    "info_screen" -> InfoDetailScreen(infoTitle, infoContent, strings, { onScreenChange("settings_main") })
                    "about_developer" -> AboutDeveloperScreen(strings, { onScreenChange("settings_main") })
                    "our_network" -> OurNetworkScreen(strings, { onScreenChange("settings_main") })
                    "theme_selection" -> SelectionScreen(
                        strings.settings.theme,
                        listOf(strings.settings.light, strings.settings.dark, strings.settings.auto),
                        themeMode.replace("Light", strings.settings.light).replace("Dark", strings.settings.dark).replace("Auto", strings.settings.auto),
                        { onScreenChange("settings_main") },
                        {
                            // Maps the chosen localized label back to its stored key by position.
                            // For example, picking the label at strings.settings.dark is index 1,
                            // which stores "Dark".
                            onThemeChange(listOf("Light", "Dark", "Auto")[listOf(strings.settings.light, strings.settings.dark, strings.settings.auto).indexOf(it)])
                            onScreenChange("settings_main")
                        }
                    )
                    "currency_selection" -> CurrencySelectionScreen(
                        state.value.profile?.preferredCurrency ?: "\u09f3",
                        strings,
                        { onScreenChange("settings_main") },
                        {
                            // The currency lives in the view model's profile rather than in
                            // saveable UI state, so it is read back through state.value.profile
                            // when this screen opens again.
                            viewModel.updateCurrency(it)
                            onScreenChange("settings_main")
                        }
                    )
                    "unit_selection" -> SelectionScreen(
                        strings.settings.distanceUnit,
                        listOf(strings.settings.unitKm, strings.settings.unitMile),
                        if (state.value.profile?.distanceUnit == "Miles") strings.settings.unitMile else strings.settings.unitKm,
                        { onScreenChange("settings_main") },
                        {
                            // Only the exact miles label stores "Miles", and any other choice
                            // stores "KM". In the same way, the current selection shows miles only
                            // for a stored "Miles".
                            viewModel.updateDistanceUnit(if (it == strings.settings.unitMile) "Miles" else "KM")
                            onScreenChange("settings_main")
                        }
                    )
                    "speed_selection" -> SelectionScreen(
                        strings.features.speedLimitTitle,
                        listOf("40", "60", "80", "100", "120"),
                        state.value.profile?.speedLimit?.toString() ?: "80",
                        { onScreenChange("settings_main") },
                        {
                            // Every option in the list above is a numeric string, so toInt()
                            // always receives a number. When no limit is stored, "80" is shown as
                            // selected.
                            viewModel.updateSpeedLimit(it.toInt())
                            onScreenChange("settings_main")
                        }
                    )
                }
            }
        }
    }
}
