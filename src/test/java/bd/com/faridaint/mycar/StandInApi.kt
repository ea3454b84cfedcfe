package bd.com.faridaint.mycar

import bd.com.faridaint.mycar.stubs.StubApiServer

/**
 * The test JVM's one stand-in API server. RetrofitClient keeps the base URL it is first built with,
 * so the server is started (and `mycar.api.url` set) before any call, and never stopped.
 */
object StandInApi {
    val server: StubApiServer by lazy { StubApiServer().also { it.start(); System.setProperty("mycar.api.url", it.baseUrl) } }

    /** TestSupport.reset() plus a started stand-in; with [wipe] the database file goes too (a second install). */
    fun reset(wipe: Boolean = false) {
        server
        TestSupport.reset()
        if (wipe) TestSupport.context.deleteDatabase("car_tracker_db")
    }
}
