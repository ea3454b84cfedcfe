package bd.com.faridaint.mycar.ui.util

/**
 * Texts of the login, registration and password-reset screen.
 */
data class AuthStrings(
    val resetBtn: String, val appTitle: String, val register: String, val safeSync: String,
    val userName: String, val emailOrPhone: String, val pinHint: String, val pinExample: String,
    val required: String, val changeDoneMsg: String, val changeFailedMsg: String,
    val errorTitle: String, val resetTitle: String, val loginBtn: String, val signupBtn: String,
    val back: String, val newUser: String, val existingUser: String, val offline: String,
    val forgot: String, val newPassHint: String, val passHint: String
)
