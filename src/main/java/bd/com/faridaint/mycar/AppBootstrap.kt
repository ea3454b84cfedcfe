/*
 * Runs the startup sequence on an IO coroutine. It opens the database, builds the repository and
 * security manager, and schedules the daily reminder work. It then hands a view model factory to
 * the UI. The status text is updated on the main thread as each step passes. factoryState stays
 * null until publish runs, which happens only after requestUnlock calls it back when the app lock
 * is on.
 */
package bd.com.faridaint.mycar

import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModelProvider
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import bd.com.faridaint.mycar.data.local.CarDatabase
import bd.com.faridaint.mycar.data.local.SecurityManager
import bd.com.faridaint.mycar.data.repository.CarRepository
import bd.com.faridaint.mycar.ui.util.ReminderWorker
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

fun startAppBootstrap(
    scope: CoroutineScope,
    activity: MainActivity,
    status: MutableState<String>,
    factoryState: MutableState<CarViewModelFactory?>
) {
    scope.launch(Dispatchers.IO) {
        delay(800)
        withContext(Dispatchers.Main) { status.value = "Checking System..." }
        val database = CarDatabase.getDatabase(activity)
        // Open the database eagerly before the UI is handed over
        database.openHelper.writableDatabase
        val repository = CarRepository(database.dao())
        val securityManager = SecurityManager(activity)
        // Reminders are checked once a day; an existing schedule is kept.
        WorkManager.getInstance(activity).enqueueUniquePeriodicWork(
            "reminder_worker", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<ReminderWorker>(1, TimeUnit.DAYS).build()
        )
        // Only the first emitted lock setting is read, so a change made later does not affect this
        // startup.
        val locked = securityManager.isAppLockEnabled.first()
        delay(500)
        withContext(Dispatchers.Main) { status.value = "READY" }
        delay(1000)
        withContext(Dispatchers.Main) {
            val factory = CarViewModelFactory(repository, securityManager, activity)
            // Publishing sets the factory state and starts a full sync on the activity-scoped view
            // model. It is wrapped in a lambda so it can run at once or later as the unlock
            // callback.
            val publish = {
                factoryState.value = factory
                ViewModelProvider(activity, factory)[CarViewModel::class.java].performFullSync(true)
            }
            // With the app lock on, nothing is shown until the biometric prompt succeeds.
            if (locked) activity.requestUnlock(publish) else publish()
        }
    }
}
