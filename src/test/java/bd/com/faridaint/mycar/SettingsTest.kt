/*
 * Drives MainActivity's Settings screen with a Compose test rule under Robolectric; a logged-in
 * owner and an empty database make the app open on Settings in Bengali. Each test taps entries by
 * their BengaliStrings labels, then checks the effect in the Room rows through TestSupport.dao, in
 * SecurityManager's stored flags, or on screen. The freshStart rule (order 0) runs before the
 * activity rule (order 1), so the stored data is cleared before MainActivity opens it. waitFor,
 * answerPicker and backgroundIsDark are shared helpers for polling, answering pickers and sampling
 * drawn pixels.
 */
package bd.com.faridaint.mycar

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import bd.com.faridaint.mycar.data.local.SecurityManager
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle
import bd.com.faridaint.mycar.ui.util.BengaliStrings as B
import bd.com.faridaint.mycar.ui.util.EnglishStrings as E
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule(order = 0)
    val fresh = TestSupport.freshStart()
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * A new SecurityManager over the application context on each access, reading and writing the
     * same stored preferences.
     */
    private val security get() = SecurityManager(TestSupport.context)

    // A logged-in owner skips the login screen; with no records the app opens on Settings.
    @Before
    fun setUp() {
        // runBlocking makes the login write finish before the test body starts.
        runBlocking { security.setLoggedInUser("owner@mycar.example") }
    }

    /**
     * The personalization label marks that the Bengali Settings screen is showing.
     */
    private fun start() = rule.waitForText(B.settings.personalization)
    /**
     * Scrolling first brings an entry that sits lower in the list into view, so the click lands on
     * a displayed node.
     */
    private fun open(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    /**
     * first() takes the Flow's current value; it is null while no profile row exists.
     */
    private fun profile() = runBlocking { TestSupport.dao.getProfile().first() }
    // Polls while letting the main looper run the view model's coroutines.
    private fun waitFor(check: () -> Boolean) {
        // Up to 100 tries 100 ms apart, about 10 s in total, returning as soon as the check
        // passes.
        repeat(100) { if (check()) return; rule.waitForIdle(); Thread.sleep(100) }
        // Reached only on timeout, so the test fails with the check's last result.
        assertTrue(check())
    }

    // Answers the document picker the screen just opened with a file of the test.
    private fun answerPicker(action: String, uri: Uri) {
        val activity = shadowOf(rule.activity)
        // generateSequence keeps taking started activities until one has the wanted action; once
        // none are left the sequence ends, and first() throws.
        val request = generateSequence { activity.nextStartedActivityForResult }.first { it.intent.action == action }
        // Delivers RESULT_OK with the file URI as data, as a document picker would.
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    private fun backgroundIsDark(): Boolean {
        rule.waitForIdle()
        val root = rule.activity.window.decorView
        // The bitmap matches the decor view's size, so the sampled coordinates below lie inside
        // it.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { root.draw(Canvas(bitmap)) }
        // Samples a single pixel 3 px from the right edge at mid-height.
        val pixel = bitmap.getPixel(root.width - 3, root.height / 2)
        // Dark means the channel sum is under 300: (30, 30, 30) sums to 90 and counts as dark,
        // while white sums to 765.
        return Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 3 * 100
    }

    /**
     * NATIVE graphics mode makes root.draw rasterise real pixels, which backgroundIsDark depends
     * on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun darkChosenInBengaliThenEnglishLanguage() {
        start()
        assertFalse(backgroundIsDark())
        open(B.settings.theme)
        rule.onNodeWithText(B.settings.dark).performClick()
        // After the dark theme is chosen, the test waits until Settings shows again before
        // sampling.
        start()
        assertTrue(backgroundIsDark())
        // Tapping the language entry switches languages directly, and the dark choice is expected
        // to remain under its English label.
        open(B.settings.appLanguage)
        rule.waitForText(E.settings.personalization)
        rule.onNodeWithText(E.settings.appLanguage).assertExists()
        rule.onNodeWithText(E.settings.dark).assertExists()
    }

    @Test
    fun unitSpeedLimitAndSearchedCurrencyAreStoredAndShown() {
        start()
        open(B.settings.distanceUnit)
        rule.onNodeWithText(B.settings.unitMile).performClick()
        // The unit is stored as the text "Miles".
        waitFor { profile()?.distanceUnit == "Miles" }
        open(B.features.speedLimitTitle)
        rule.onNodeWithText("60").performClick()
        waitFor { profile()?.speedLimit == 60 }
        // The speed limit is shown with the km/h unit label even though Miles is now the distance
        // unit.
        rule.waitForText("60 ${B.features.kmhUnit}")

        open(B.financial.currency)
        // The search field is found as the node that accepts text input; the lowercase query
        // "euro" must still match "Euro".
        rule.onNode(hasSetTextAction()).performTextInput("euro")
        // The search filters the list, so unmatched currencies are gone.
        rule.onNodeWithText("Bangladeshi Taka").assertDoesNotExist()
        rule.onNodeWithText("Euro").performClick()
        // The stored currency is the symbol, not the name that was tapped.
        waitFor { profile()?.preferredCurrency == "€" }
        // Saving the currency must leave the distance unit chosen earlier untouched.
        assertEquals("Miles", profile()?.distanceUnit)
        rule.onNodeWithText(B.general.home).performClick()
        // Home shows a zero total with the new symbol.
        rule.waitForText("€ 0.00")
    }

    @Test
    fun categoryAddedAndDeletedEmptyRefused() {
        start()
        open(B.vehicle.category)
        val categories = { runBlocking { TestSupport.dao.getAllCategories().first() }.map { it.name } }
        // Saving with an empty name shows the required error and stores nothing.
        rule.onNodeWithContentDescription(B.general.save).performClick()
        rule.onNodeWithText(B.auth.required).assertExists()
        rule.onNode(hasSetTextAction()).performTextInput("Car Wash")
        rule.onNodeWithContentDescription(B.general.save).performClick()
        waitFor { categories() == listOf("Car Wash") }
        rule.waitForText("Car Wash")
        // The delete button's description joins the delete label and the category's name.
        rule.onNodeWithContentDescription("${B.general.delete} Car Wash").performClick()
        waitFor { categories().isEmpty() }
        assertTrue(categories().isEmpty())
    }

    @Test
    fun profileSavedWithCroppedLicenceKeepingOtherFields() {
        // A stored currency and front licence show whether saving the form keeps fields it does
        // not edit.
        runBlocking { TestSupport.dao.upsertProfile(UserProfile(preferredCurrency = "€", licenseFront = "/front.jpg")) }
        start()
        open(B.settings.profile)
        rule.onNodeWithText(B.auth.userName).performTextInput("Rahim")
        rule.onNodeWithText(B.settings.phone).performTextInput("01700000000")
        // The licence's back through the crop step; the typed form survives it.
        val picture = File(TestSupport.context.cacheDir, "licence.png").apply {
            // An 800x500 solid green PNG gives the picker a real image to decode and crop.
            val bmp = Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
            outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        open(B.vehicle.regDocBack)
        // The licence picker launches as GET_CONTENT.
        answerPicker(Intent.ACTION_GET_CONTENT, Uri.fromFile(picture))
        rule.waitForText("সেট করুন")
        rule.onNodeWithText("সেট করুন").performClick()
        // The back image is stored as soon as the crop is confirmed, before Save is pressed.
        waitFor { profile()?.licenseBack != null }
        rule.onNodeWithText("Rahim").assertExists()
        // Save is reached through open(), because it may sit below the visible part of the form.
        open(B.general.save)
        waitFor { profile()?.name == "Rahim" }
        val saved = profile()!!
        assertEquals("01700000000", saved.phone)
        assertEquals("€", saved.preferredCurrency)
        assertEquals("/front.jpg", saved.licenseFront)
        // The stored path points to an existing file.
        assertTrue(File(saved.licenseBack!!).exists())
    }

    @Test
    fun appLockNeedsBiometricsAndWithholdsContentAtNextStart() {
        // The BiometricManager shadow decides what canAuthenticate reports.
        val biometrics = Shadow.extract<ShadowBiometricManager>(TestSupport.context.getSystemService(BiometricManager::class.java))
        biometrics.setCanAuthenticate(false)
        start()
        open(B.settings.biometricEnable)
        rule.waitForIdle()
        // Without biometrics the toggle shows the failure toast and leaves the lock off.
        assertEquals(B.settings.biometricFail, ShadowToast.getTextOfLatestToast())
        assertFalse(runBlocking { security.isAppLockEnabled.first() })

        biometrics.setCanAuthenticate(true)
        open(B.settings.biometricEnable)
        waitFor { runBlocking { security.isAppLockEnabled.first() } }

        fun restartToPrompt() {
            // Recreating the activity stands for the next start; getCurrentPrompt may throw while
            // no prompt exists, hence runCatching.
            rule.activityRule.scenario.recreate()
            waitFor { runCatching { ShadowBiometricPrompt.getCurrentPrompt() }.getOrNull() != null }
        }
        restartToPrompt()

        // While the prompt is up, no Settings content is composed.
        assertTrue(rule.onAllNodesWithText(B.settings.personalization).fetchSemanticsNodes().isEmpty())
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        start()

        // A cancelled prompt closes the app, so that the next start asks again.
        restartToPrompt()
        // The locked instance is kept, because isFinishing must be checked on the activity the
        // prompt belongs to.
        val locked = rule.activity
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
        waitFor { locked.isFinishing }
    }

    @Test
    fun backupThenClearThenRestoreBringsRecordsBack() {
        runBlocking { TestSupport.dao.insertVehicle(Vehicle(vehicleNumber = "DHA-11", modelName = "Axio")) }
        val vehicles = { runBlocking { TestSupport.dao.getAllVehicles().first() }.map { it.vehicleNumber } }
        // Any old backup file is deleted, so the content check reads this export only.
        val file = File(TestSupport.context.cacheDir, "backup.json").apply { delete() }
        start()
        open(B.settings.exportBackup)
        // Export asks for a new document through CREATE_DOCUMENT and writes JSON to the returned
        // URI.
        answerPicker(Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(file))
        waitFor { ShadowToast.getTextOfLatestToast() == B.settings.backupSuccess }
        assertTrue(file.readText().contains("DHA-11"))

        open(B.general.clearAll)
        // Restricting the match to a dialog picks the confirming Delete rather than other nodes
        // with the same label.
        rule.onNode(hasText(B.general.delete) and hasAnyAncestor(isDialog())).performClick()
        waitFor { vehicles().isEmpty() }

        open(B.settings.importRestore)
        // Restore opens the file through OPEN_DOCUMENT and must bring back the deleted vehicle.
        answerPicker(Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(file))
        waitFor { vehicles() == listOf("DHA-11") }
        waitFor { ShadowToast.getTextOfLatestToast() == B.settings.restoreSuccess }
    }

    @Test
    fun logoutReturnsToTheLoginScreen() {
        // The logout entry is waited for by its own label instead of via start().
        rule.waitForText(B.settings.logout)
        open(B.settings.logout)
        rule.waitForText(B.auth.loginBtn)
        rule.onNodeWithText(B.auth.offline).assertExists()
        assertTrue(rule.onAllNodesWithText(B.settings.personalization).fetchSemanticsNodes().isEmpty())
        // Logging out clears the stored user to null.
        assertEquals(null, runBlocking { security.loggedInUser.first() })
    }
}
