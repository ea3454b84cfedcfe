/*
 * Builds one auth form from a mode string: the mode picks which AuthInput fields are listed, which
 * button label shows and which CarViewModel call submit makes. One loop draws every field, taking
 * masking, placeholder and the required marker from each field's keyboard type and value. submit
 * checks only the listed fields, sets busy and hands the view model a done callback. That callback
 * clears busy, then shows the error, or after a reset returns to login with a confirmation. The
 * offline action calls onSkip in every mode.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bd.com.faridaint.mycar.ui.util.AppStrings
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModel

/**
 * One form field: its current text, setter, label, leading icon and keyboard type. The keyboard
 * type also decides masking and whether the PIN example is shown as a placeholder.
 */
private class AuthInput(val value: String, val onChange: (String) -> Unit, val label: String, val icon: @Composable () -> Unit, val keyboard: KeyboardType = KeyboardType.Text)

/**
 * Log in, register or reset the password with the recovery PIN. Empty fields are marked required
 * and nothing is sent; a refusal shows the server's message. On success the view model stores the
 * user, and MainActivity moves on to the app.
 */
@Composable
fun AuthScreen(carViewModel: CarViewModel, strings: AppStrings, onSkip: () -> Unit) {
    val a = strings.auth
    val icons = ComposableSingletonsAuthScreen
    /**
     * mode, name and email use rememberSaveable and survive activity recreation such as rotation.
     * Password, PIN and new password use plain remember and start empty again.
     */
    var mode by rememberSaveable { mutableStateOf("login") } // "login", "register" or "reset"
    var name by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var pin by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var showRequired by remember { mutableStateOf(false) }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var info by remember { mutableStateOf<String?>(null) }

    val emailInput = AuthInput(email, { email = it }, a.emailOrPhone, { Icon(Icons.Default.Email, contentDescription = null) }, KeyboardType.Email)
    val pinInput = AuthInput(pin, { pin = it }, a.pinHint, icons.pinIcon, KeyboardType.NumberPassword)
    val passInput = AuthInput(password, { password = it }, a.passHint, icons.lockIcon, KeyboardType.Password)
    /**
     * Rebuilt on each recomposition from the current values. Any mode other than register or reset
     * gets the login fields, so login needs email and password, while reset needs email, PIN and
     * new password.
     */
    val inputs = when (mode) {
        "register" -> listOf(AuthInput(name, { name = it }, a.userName, icons.personIcon), emailInput, passInput, pinInput)
        "reset" -> listOf(emailInput, pinInput, AuthInput(newPassword, { newPassword = it }, a.newPassHint, icons.lockIcon, KeyboardType.Password))
        else -> listOf(emailInput, passInput)
    }

    /**
     * Clears the required marker and both messages but keeps what was typed, so an email entered
     * for login is still there in reset.
     */
    fun switchTo(m: String) { mode = m; showRequired = false; error = null; info = null }

    fun submit() {
        error = null; info = null
        // isBlank treats whitespace as empty, so a password of three spaces shows the required
        // marker and sends nothing.
        if (inputs.any { it.value.isBlank() }) { showRequired = true; return }
        // busy disables the main button and swaps its label for a spinner until done runs.
        busy = true
        // On failure, a blank server message falls back to changeFailedMsg. On success in login or
        // register, only busy changes here. After a reset, the form returns to login, clears the
        // three secret fields and shows changeDoneMsg.
        val done: (Boolean, String) -> Unit = { ok, msg ->
            busy = false
            if (!ok) error = msg.ifBlank { a.changeFailedMsg }
            else if (mode == "reset") { switchTo("login"); password = ""; pin = ""; newPassword = ""; info = a.changeDoneMsg }
        }
        // Name, email and PIN are trimmed, but passwords are sent exactly as typed, so leading and
        // trailing spaces in them count.
        when (mode) {
            "register" -> carViewModel.register(name.trim(), email.trim(), password, pin.trim(), done)
            "reset" -> carViewModel.resetPassword(email.trim(), pin.trim(), newPassword, done)
            else -> carViewModel.login(email.trim(), password, done)
        }
    }

    /**
     * The back arrow appears only outside login and always returns there; the offline action is
     * available in every mode.
     */
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(if (mode == "reset") a.resetTitle else a.appTitle, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    if (mode != "login") IconButton(onClick = { switchTo("login") }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = { TextButton(onClick = onSkip) { Text(a.offline) } }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).imePadding()
                .verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(Icons.Default.CloudSync, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(48.dp))
            Text(strings.general.appName, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Text(a.safeSync, style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.height(12.dp))

            // A field is marked only after a failed submit and only while it is still blank. Both
            // Password and NumberPassword are masked, so the PIN is hidden too. Only the
            // NumberPassword field, the PIN, gets the example placeholder.
            inputs.forEach { input ->
                val missing = showRequired && input.value.isBlank()
                val secret = input.keyboard == KeyboardType.Password || input.keyboard == KeyboardType.NumberPassword
                OutlinedTextField(
                    value = input.value,
                    onValueChange = input.onChange,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    label = { Text(input.label) },
                    placeholder = if (input.keyboard == KeyboardType.NumberPassword) ({ Text(a.pinExample) }) else null,
                    leadingIcon = input.icon,
                    isError = missing,
                    supportingText = if (missing) ({ Text(a.required) }) else null,
                    visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
                    keyboardOptions = KeyboardOptions(keyboardType = input.keyboard),
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp)
                )
            }

            // The error is shown with the localized error title in front of it.
            error?.let {
                Text("${a.errorTitle}: $it", color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(top = 8.dp))
            }
            // info is set only after a successful reset.
            info?.let { Text(it, color = MaterialTheme.colorScheme.primary, modifier = Modifier.padding(top = 8.dp)) }
            Spacer(Modifier.height(20.dp))

            Button(
                onClick = { submit() },
                enabled = !busy,
                modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
                shape = RoundedCornerShape(16.dp)
            ) {
                // The label follows the mode, with login as the fallback for any other value.
                if (busy) CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                else Text(when (mode) { "register" -> a.signupBtn; "reset" -> a.resetBtn; else -> a.loginBtn }, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
            }

            // Reset is reached only from the login links, and register and reset each lead back to
            // login.
            when (mode) {
                "login" -> {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(a.newUser)
                        TextButton(onClick = { switchTo("register") }) { Text(a.register) }
                    }
                    TextButton(onClick = { switchTo("reset") }) { Text(a.forgot) }
                }
                "register" -> Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(a.existingUser)
                    TextButton(onClick = { switchTo("login") }) { Text(a.loginBtn) }
                }
                else -> TextButton(onClick = { switchTo("login") }) { Text(a.back) }
            }
        }
    }
}
