package bd.com.faridaint.mycar

import android.content.Context
import androidx.datastore.preferences.core.edit
import bd.com.faridaint.mycar.data.local.CarDatabase
import bd.com.faridaint.mycar.data.local.SecurityManager
import bd.com.faridaint.mycar.data.local.dataStore
import bd.com.faridaint.mycar.stubs.StubApiServer
import kotlinx.coroutines.runBlocking

/**
 * The test JVM's one stand-in API server. RetrofitClient keeps the base URL it is first built with,
 * so the server is started (and `mycar.api.url` set) before any call, and never stopped.
 */
object StandInApi {
    val server: StubApiServer by lazy { StubApiServer().also { it.start(); System.setProperty("mycar.api.url", it.baseUrl) } }
}

/**
 * A fresh install: the database singleton (which outlives each test's application) is closed and
 * forgotten, its file deleted, and the shared DataStore emptied.
 */
fun freshInstall(ctx: Context, onboarded: Boolean = true) {
    StandInApi.server
    val field = CarDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as CarDatabase?)?.close()
    field.set(null, null)
    ctx.deleteDatabase("car_tracker_db")
    runBlocking {
        ctx.dataStore.edit { it.clear() }
        if (onboarded) SecurityManager(ctx).setOnboardingCompleted()
    }
}
