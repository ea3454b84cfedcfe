/*
 * Carries a server reply's status and message, plus an optional email.
 */
package bd.com.faridaint.mycar.data.remote

data class AuthResponse(
    val status: String,
    val message: String,
    val user_email: String? = null
)
