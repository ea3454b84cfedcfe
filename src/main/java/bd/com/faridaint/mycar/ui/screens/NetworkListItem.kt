/*
 * Draws one row of the network list: a bold name, the short url in the accent colour, a tinted
 * circular badge holding the icon, and openInNewIcon at the end. The name shown depends on
 * LocalNetworkBengali, which defaults to false, so outside a provider the English name is used. A
 * tap opens urlFull, while url is only displayed.
 */
package bd.com.faridaint.mycar.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Whether the network list shows the Bengali names; OurNetworkScreen provides it.
internal val LocalNetworkBengali = staticCompositionLocalOf { false }

/**
 * One entry of the network list: tapping it opens urlFull in the browser.
 */
@Composable
fun NetworkListItem(name: String, nameBn: String, url: String, urlFull: String, icon: ImageVector, accentColor: Color) {
    val context = LocalContext.current
    // runCatching drops any exception from parsing urlFull or starting the activity, such as no
    // app to open it, so such a tap does nothing visible.
    ListItem(
        headlineContent = { Text(if (LocalNetworkBengali.current) nameBn else name, fontWeight = FontWeight.Bold) },
        supportingContent = { Text(url, color = accentColor) },
        leadingContent = {
            Box(Modifier.size(40.dp).clip(CircleShape).background(accentColor.copy(alpha = 0.15f)), contentAlignment = Alignment.Center) {
                // The badge behind it is the accent colour at 15% alpha, so the icon in full
                // accent stays readable.
                Icon(icon, contentDescription = null, tint = accentColor)
            }
        },
        trailingContent = openInNewIcon,
        modifier = Modifier.clickable { runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlFull))) } }
    )
}
