package bd.com.faridaint.mycar

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun setUp() = TestSupport.reset(onboardingDone = false)

    @Test
    fun startShowsSplashStatus() {
        rule.waitForText("Checking System...")
        rule.waitForText("READY")
    }
}
