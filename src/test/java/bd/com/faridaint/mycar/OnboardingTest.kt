/*
 * Checks that onboarding runs once on a first start, then stays off, and that the Offline choice
 * skips login. The first launch steps through every onboarding page and confirms the stored flag
 * is cleared. A second launch in the same test then checks the login screen appears directly.
 */
package bd.com.faridaint.mycar

import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import bd.com.faridaint.mycar.data.local.SecurityManager
import bd.com.faridaint.mycar.ui.util.BengaliStrings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    private val s = BengaliStrings

    /**
     * Polls up to 20 seconds, with a short sleep on each poll, until some node shows the text.
     */
    private fun awaitText(text: String) = compose.waitUntil(20_000) { Thread.sleep(20); compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun onboardingCompletesOnceThenOfflineSkipsLogin() {
        TestSupport.reset(onboardingDone = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            awaitText(s.features.welcomeDesc)
            // Next is pressed three times, and each press must bring up the next page's
            // description after the welcome page.
            for (desc in listOf(s.features.aiInfoDesc, s.features.speedInfoDesc, s.features.securityDesc)) {
                compose.onNodeWithText(s.general.next).performClick()
                compose.onNodeWithText(desc).assertExists()
            }
            compose.onNodeWithText(s.general.getStarted).performClick()
            awaitText(s.auth.offline)
            assertFalse(runBlocking { SecurityManager(ctx).showOnboarding.first() })
        }
        // Started again: no onboarding; Offline goes past the login screen without a user.
        ActivityScenario.launch(MainActivity::class.java).use {
            awaitText(s.auth.offline)
            compose.onAllNodesWithText(s.general.next).assertCountEquals(0)
            compose.skipToMainApp()
            // The forgot-password link is gone, so the login screen has been left behind.
            compose.onAllNodesWithText(s.auth.forgot).assertCountEquals(0)
        }
    }
}
