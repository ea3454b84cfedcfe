package bd.com.faridaint.mycar.ui.util

/**
 * Texts of the login, registration and password-reset screen.
 */
data class AuthStrings(
    val enterKey: String, val appTitle: String, val change: String, val changeDonePass: String,
    val userName: String, val emailOrPhone: String, val emailHint: String, val emailExample: String,
    val required: String, val changeDoneMsg: String, val changeFailedMsg: String,
    val errorTitle: String, val resetTitle: String, val loginBtn: String, val signupBtn: String,
    val forgotPass: String, val passLabel: String, val registerPass: String, val offline: String,
    val forgot: String, val forgotPassHint: String, val passHint: String
)
