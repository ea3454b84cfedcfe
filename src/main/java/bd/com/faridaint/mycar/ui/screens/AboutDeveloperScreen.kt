/*
 * Lays out a scrolling page with the developer's photo, name, role and four text cards, all using
 * strings from strings.settings. The contact and feedback cards each carry a button. Both buttons
 * run the same action, sendMail, which opens a mail composer with the app's name as the subject.
 * The back arrow only calls onBack.
 */
package bd.com.faridaint.mycar.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import bd.com.faridaint.mycar.ui.util.AppStrings

// Placeholder address on a reserved domain; no real mailbox is named here.
private const val CONTACT_EMAIL = "support@mycar.example"

// Opens the mail app with the app's name as subject.
private fun sendMail(context: Context, subject: String) {
    // ACTION_SENDTO with a mailto: URI offers only apps that handle mailto links, and the
    // recipient comes from the URI rather than from an extra.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$CONTACT_EMAIL")).putExtra(Intent.EXTRA_SUBJECT, subject)
    // When no app can handle the intent, startActivity throws. runCatching drops that error, so
    // the tap does nothing instead of crashing.
    runCatching { context.startActivity(intent) }
}

@Composable
fun AboutDeveloperScreen(strings: AppStrings, onBack: () -> Unit) {
    val context = LocalContext.current
    val s = strings.settings
    // One lambda serves both buttons, so contact and feedback messages go out with the same
    // subject.
    val mail = { sendMail(context, strings.general.appName) }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(s.developerInfo, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = backIcon) }
            )
        }
    ) { innerPadding ->
        Column(
            Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(Modifier.size(120.dp)) { devPhoto() }
            Text(s.devName, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Text(s.devRole, color = MaterialTheme.colorScheme.primary)
            InfoCard(s.aboutTitle, s.aboutDesc)
            InfoCard(s.noteTitle, s.noteDesc)
            InfoCard(s.contactTitle, s.contactDesc) { Button(onClick = mail, content = emailButtonContent) }
            InfoCard(s.feedbackTitle, s.feedbackDesc) { OutlinedButton(onClick = mail, content = emailOutlinedButtonContent) }
        }
    }
}

/**
 * Draws a full-width card with a bold title and body text, with the optional action slot below
 * them. When no action is passed, the default emptyContent is drawn there.
 */
@Composable
internal fun InfoCard(title: String, text: String, action: @Composable () -> Unit = emptyContent) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
            Text(text, style = MaterialTheme.typography.bodyMedium)
            action()
        }
    }
}
