package bd.com.faridaint.mycar

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import bd.com.faridaint.mycar.data.local.CarDatabase
import bd.com.faridaint.mycar.data.local.SecurityManager
import bd.com.faridaint.mycar.data.local.dataStore
import bd.com.faridaint.mycar.ui.util.BengaliStrings
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule

/**
 * Shared by the Robolectric tests. Static singletons (the database, the DataStore) outlive a test's
 * application, so every test starts with reset().
 */
object TestSupport {
    val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Forgets the database singleton, clears the stored preferences and gives WorkManager a test
     * instance (Robolectric creates manifest providers only on first use, so the startup provider
     * that initialises WorkManager on a device has not run).
     */
    fun reset(onboardingDone: Boolean = true) {
        StandInApi.server // every sync of every test goes to the stand-in, never the default host
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val field = CarDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as? CarDatabase)?.close()
        field.set(null, null)
        runBlocking {
            context.dataStore.edit { it.clear() }
            if (onboardingDone) SecurityManager(context).setOnboardingCompleted()
        }
    }

    val dao get() = CarDatabase.getDatabase(context).dao()

    /**
     * reset() as a rule, ordered before the activity rule: MainActivity's start-up opens the
     * database, which a reset() after the launch would close under it.
     */
    fun freshStart(): TestRule = object : ExternalResource() { override fun before() = reset() }
}

/** Waits (advancing the clock) until a node shows the text. */
fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 20_000) {
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
}

/** From a fresh start (after reset()): past the splash, login skipped, on the main screens. */
fun ComposeTestRule.skipToMainApp() {
    waitForText(BengaliStrings.auth.offline)
    onNodeWithText(BengaliStrings.auth.offline).performClick()
    waitForText(BengaliStrings.general.home)
}
