// Stand-in for the app's API server (api.php): register, login, reset_password, upload_all and download_all, kept in memory.
package bd.com.faridaint.mycar.stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

/** Answers in the shapes of AuthResponse / DownloadResponse, reading the fields NetworkService sends. */
class StubApiServer {
    private class User(val password: String, val pin: String)

    // Keyed by the email as sent; uploads hold each user's last `data` JSON.
    private val users = mutableMapOf<String, User>()
    private val uploads = mutableMapOf<String, String>()
    private var server: HttpServer? = null

    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}/"

    /** Binds a free port on 127.0.0.1. */
    fun start() {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/api.php") { handle(it) }
        s.start()
        server = s
    }

    private fun handle(ex: HttpExchange) {
        val query = parse(ex.requestURI.rawQuery)
        val form = if (ex.requestMethod == "POST") parse(ex.requestBody.readBytes().decodeToString()) else emptyMap()
        val reply = synchronized(this) { answer(query["action"], query + form) }
        val bytes = reply.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parse(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split('=', limit = 2) + "").take(2).map { p -> URLDecoder.decode(p, "UTF-8") }
        k to v
    }

    private fun answer(action: String?, p: Map<String, String>): JsonObject {
        val email = p["email"].orEmpty().trim()
        val user = users[email]
        fun missing(vararg keys: String) = keys.any { p[it].isNullOrBlank() }
        return when (action) {
            "register" -> when {
                missing("email", "password", "full_name", "recovery_pin") -> refuse("All fields are required")
                user != null -> refuse("This email is already registered")
                else -> { users[email] = User(p["password"]!!, p["recovery_pin"]!!); ok("Registration successful", email) }
            }
            "login" -> when {
                user == null -> refuse("No account found for this email")
                user.password != p["password"] -> refuse("Wrong password")
                else -> ok("Login successful", email)
            }
            "reset_password" -> when {
                user == null -> refuse("No account found for this email")
                user.pin != p["recovery_pin"]?.trim() -> refuse("Wrong recovery PIN")
                missing("new_password") -> refuse("New password is required")
                else -> { users[email] = User(p["new_password"]!!, user.pin); ok("Password changed", email) }
            }
            "upload_all" -> when {
                user == null -> refuse("No account found for this email")
                runCatching { JsonParser.parseString(p["data"]).isJsonObject }.getOrDefault(false) != true -> refuse("Invalid data")
                else -> { uploads[email] = p["data"]!!; ok("Data uploaded", email) }
            }
            "download_all" -> {
                val data = uploads[email]
                when {
                    user == null -> refuse("No account found for this email")
                    data == null -> refuse("No data uploaded yet")
                    else -> ok("Data downloaded", null).apply { add("data", JsonParser.parseString(data)) }
                }
            }
            else -> refuse("Unknown action")
        }
    }

    private fun refuse(message: String) = JsonObject().apply { addProperty("status", "error"); addProperty("message", message) }

    private fun ok(message: String, email: String?) = JsonObject().apply {
        addProperty("status", "success"); addProperty("message", message)
        if (email != null) addProperty("user_email", email)
    }
}
