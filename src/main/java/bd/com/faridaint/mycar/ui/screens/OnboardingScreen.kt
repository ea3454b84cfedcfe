/*
 * Runs a four-page intro one page at a time, where the page index alone picks the title, text,
 * icon and colour shown. The index is kept with rememberSaveable, so it survives configuration
 * changes. The button either advances it or, on the last page, calls onComplete and leaves
 * navigation to the caller. Everything on a page, from the icon badge to the dots and the button
 * fill, is tinted with that page's colour.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bd.com.faridaint.mycar.ui.util.AppStrings

/** One page per feature; Next moves on, Get Started on the last page calls onComplete. */
@Composable
fun OnboardingScreen(onComplete: () -> Unit, strings: AppStrings) {
    // f is strings.features, where every page's title and description come from.
    val f = strings.features
    // List order is page order: adding an entry adds a page and a dot, and moves Get Started to
    // the new last entry.
    val pages = listOf(
        OnboardingItem(f.welcomeTitle, f.welcomeDesc, Icons.Default.DirectionsCar, Color(0xFF006B3C)),
        OnboardingItem(f.aiInfoTitle, f.aiInfoDesc, Icons.Default.AutoAwesome, Color(0xFF6A1B9A)),
        OnboardingItem(f.speedInfoTitle, f.speedInfoDesc, Icons.Default.Speed, Color(0xFFE65100)),
        OnboardingItem(f.securityTitle, f.securityDesc, Icons.Default.Security, Color(0xFF1565C0))
    )
    // Starts at 0 and grows by one only when the current page is not the last, so pages[page]
    // always stays in range.
    var page by rememberSaveable { mutableIntStateOf(0) }
    val item = pages[page]
    // With four pages lastIndex is 3, so pages 0 to 2 show Next and page 3 shows Get Started.
    val last = page == pages.lastIndex

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 140dp circle in the page colour at 15% alpha; the 72dp icon sits centred on it in full
        // colour.
        Box(
            modifier = Modifier.size(140.dp).background(item.color.copy(alpha = 0.15f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(item.icon, contentDescription = null, tint = item.color, modifier = Modifier.size(72.dp))
        }
        Spacer(Modifier.height(32.dp))
        Text(item.title, fontSize = 26.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        Spacer(Modifier.height(12.dp))
        Text(item.desc, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        Spacer(Modifier.height(32.dp))
        // Page dots: the current page is drawn in its own colour.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Example: on page 1 the second dot is 12dp in page 1's colour, and the other three
            // are 8dp grey at 40% alpha.
            pages.indices.forEach { i ->
                Box(Modifier.size(if (i == page) 12.dp else 8.dp).background(if (i == page) item.color else Color.Gray.copy(alpha = 0.4f), CircleShape))
            }
        }
        Spacer(Modifier.height(48.dp))
        // On the last page the tap only calls onComplete and page stays at 3; otherwise page++
        // recomposes with the next item.
        Button(
            onClick = { if (last) onComplete() else page++ },
            modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = item.color)
        ) {
            // The label follows last: strings.general.next until the final page, then getStarted.
            Text(if (last) strings.general.getStarted else strings.general.next, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }
}
