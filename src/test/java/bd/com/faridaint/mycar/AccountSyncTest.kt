package bd.com.faridaint.mycar

import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import bd.com.faridaint.mycar.data.local.SecurityManager
import bd.com.faridaint.mycar.data.remote.RetrofitClient
import bd.com.faridaint.mycar.ui.util.BengaliStrings
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountSyncTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val auth = BengaliStrings.auth

    private fun await(what: () -> Boolean) = compose.waitUntil(20_000) { Thread.sleep(20); compose.waitForIdle(); what() }
    private fun awaitText(text: String) = await { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    private fun type(label: String, text: String) = compose.onNode(hasText(label) and hasSetTextAction()).performTextInput(text)
    // The form scrolls on the small default screen: scroll to a control before clicking it.
    private fun press(text: String) = compose.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()
    private fun storedUser() = runBlocking { SecurityManager(ctx).loggedInUser.first() }
    private fun viewModel(s: ActivityScenario<MainActivity>): CarViewModel {
        lateinit var vm: CarViewModel
        s.onActivity { vm = ViewModelProvider(it)[CarViewModel::class.java] }
        return vm
    }
    private fun login(email: String, password: String) {
        awaitText(auth.offline)
        type(auth.emailOrPhone, email); type(auth.passHint, password)
        press(auth.loginBtn)
    }

    @Test
    fun registerSyncThenSecondInstallLogsInAndFindsTheVehicle() {
        StandInApi.reset()
        ActivityScenario.launch(MainActivity::class.java).use { s ->
            awaitText(auth.offline)
            press(auth.register)
            type(auth.userName, "Rahim"); type(auth.emailOrPhone, "rahim@example.com")
            type(auth.passHint, "secret1"); type(auth.pinHint, "4321")
            press(auth.signupBtn)
            await { storedUser() == "rahim@example.com" }
            val vm = viewModel(s)
            await { vm._lastSyncTime.value > 0 && !vm._isSyncing.value } // the sync started by the registration
            vm.addVehicle("Dhaka-Ga-11", "Axio", "2018", "Toyota", "Car", "Private", "Octane", 5000.0)
            await { vm.state.value.vehicles.isNotEmpty() }
            val before = vm._lastSyncTime.value
            vm.performFullSync(true)
            await { vm._lastSyncTime.value > before && !vm._isSyncing.value }
        }
        StandInApi.reset(wipe = true)
        ActivityScenario.launch(MainActivity::class.java).use { s ->
            login("rahim@example.com", "secret1")
            await { storedUser() == "rahim@example.com" }
            val vm = viewModel(s)
            await { vm.state.value.vehicles.any { it.vehicleNumber == "Dhaka-Ga-11" } }
            assertEquals("Axio", vm.state.value.vehicles.single().modelName)
            await { !vm._isSyncing.value } // its upload ends here, not in the next test
        }
    }

    @Test
    fun emptyEmailWrongPasswordAndWrongPinAreRefused() {
        StandInApi.reset()
        runBlocking { RetrofitClient.service.register("karim@example.com", "right-pass", "Karim", "1111") }
        ActivityScenario.launch(MainActivity::class.java).use {
            login("", "wrong-pass")
            compose.onNodeWithText(auth.required, substring = true).assertExists()
            Thread.sleep(300); compose.waitForIdle() // a call would have been answered by now
            compose.onAllNodesWithText(auth.errorTitle, substring = true).assertCountEquals(0)

            type(auth.emailOrPhone, "karim@example.com")
            press(auth.loginBtn)
            awaitText("Wrong password")

            press(auth.forgot)
            type(auth.pinHint, "9999"); type(auth.newPassHint, "new-pass")
            press(auth.resetBtn)
            awaitText("Wrong recovery PIN")
            assertNull(storedUser())
        }
        // The refused reset left the password as it was.
        assertEquals("success", runBlocking { RetrofitClient.service.login("karim@example.com", "right-pass").body()!!.status })
    }
}
