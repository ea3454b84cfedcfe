package bd.com.faridaint.mycar

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (`mvn test -Dtest=AppLauncher`): the stand-in server on loopback, then
 * MainActivity under Robolectric until its first screen settles; prints that screen's texts and saves
 * it as target/screens/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        // Reading baseUrl starts the lazy server and sets mycar.api.url before anything can build
        // RetrofitClient.
        println("Stand-in API server: ${StandInApi.server.baseUrl}")
        // With onboardingDone = false, the cleared preferences leave onboarding unfinished, as on
        // a first install.
        TestSupport.reset(onboardingDone = false)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // Waiting for "READY" to appear first keeps the next wait from passing before the splash
        // has composed.
        rule.waitForText("READY")
        rule.waitUntil(20_000) { rule.onAllNodesWithText("READY").fetchSemanticsNodes().isEmpty() }
        rule.waitForIdle()
        println("First screen:")
        // The unmerged tree keeps each node's own text, so texts merged into a parent are still
        // visited.
        rule.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
            fun walk(node: androidx.compose.ui.semantics.SemanticsNode) {
                // One node may hold several texts, each printed on its own line.
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  " + it.text) }
                node.children.forEach { walk(it) }
            }
            walk(root)
        }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // Under Robolectric, drawing yields real pixels only in the NATIVE graphics mode set
            // on the class.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screens").mkdirs()
            // PNG is lossless, so the quality of 100 is ignored.
            File("target/screens/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Saved target/screens/start.png")
    }
}
