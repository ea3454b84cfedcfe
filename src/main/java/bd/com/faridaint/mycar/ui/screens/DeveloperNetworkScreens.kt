/*
 * Holds reusable Compose content slots as top-level composable lambda values: a circular developer
 * photo, back and open-in-new icons, two email button labels, an empty slot and a list of network
 * links. Each val is a single lambda instance shared by every caller. The RowScope and ColumnScope
 * receivers restrict the button labels to row-scoped slots and the network list to column-scoped
 * ones.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bd.com.faridaint.mycar.R

// ── Developer Network Screen ──────────────────────────────────────────────────

val backIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }

/**
 * fillMaxSize makes the photo take its container's size, so the caller sets its dimensions. Crop
 * scales it to cover that box and trims the overflow before the circular clip.
 */
val devPhoto: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.dev_photo),
        contentDescription = "Developer Photo",
        modifier = Modifier
            .fillMaxSize()
            .clip(CircleShape),
        contentScale = ContentScale.Crop,
    )
}

/**
 * Draws nothing, for slots that require a composable lambda but should stay blank.
 */
val emptyContent: @Composable () -> Unit = {}

/**
 * Lays out a 14dp icon, a 4dp gap and a single-line label in the receiving row, so the label is
 * cut off rather than wrapped when space is tight.
 */
val emailOutlinedButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        Icons.Default.Email,
        null,
        Modifier.size(14.dp)
    ); Spacer(Modifier.width(4.dp))
    Text("Email", fontSize = 12.sp, maxLines = 1)
}

/**
 * Same layout and label as emailOutlinedButtonContent; only the icon differs (Send instead of
 * Email).
 */
val emailButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        Icons.Default.Send,
        null,
        Modifier.size(14.dp)
    ); Spacer(Modifier.width(4.dp))
    Text("Email", fontSize = 12.sp, maxLines = 1)
}

/**
 * The auto-mirrored arrow flips in right-to-left layouts; the null content description leaves it
 * unlabelled for accessibility services.
 */
val backIconTopBar: @Composable () -> Unit = {
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        null
    )
}

/**
 * Stacks four link entries, top- and start-aligned, with a divider only between neighbours.
 */
val networkList: @Composable ColumnScope.() -> Unit = {
    // ── Network ──
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Each entry passes an English name, a Bengali name, a display URL without scheme, the
        // full https URL, an icon and an opaque ARGB accent colour.
        NetworkListItem(
            name = "Northwind Trading",
            nameBn = "নর্থউইন্ড ট্রেডিং",
            url = "www.northwind.example",
            urlFull = "https://www.northwind.example",
            icon = Icons.Default.Language,
            accentColor = Color(0xFF4CAF50)
        )
        // Inset 16dp on each side and drawn in the theme's outlineVariant at half alpha, so it
        // follows light and dark schemes; the three dividers must be edited together to keep them
        // identical.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
        )
        NetworkListItem(
            name = "Corner Market",
            nameBn = "কর্নার মার্কেট",
            url = "www.cornermarket.example",
            urlFull = "https://www.cornermarket.example",
            icon = Icons.Default.ShoppingCart,
            accentColor = Color(0xFF2196F3)
        )
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
        )
        NetworkListItem(
            name = "Morning Ledger",
            nameBn = "মর্নিং লেজার",
            url = "www.morningledger.example",
            urlFull = "https://www.morningledger.example",
            icon = Icons.Default.Article,
            accentColor = Color(0xFF9C27B0)
        )
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
        )
        // No divider follows this last entry, so the list ends without a trailing line.
        NetworkListItem(
            name = "My Car",
            nameBn = "মাই কার",
            url = "www.mycar.northwind.example",
            urlFull = "https://www.mycar.northwind.example",
            icon = Icons.Default.DirectionsCar,
            accentColor = Color(0xFF006B3C)
        )
    }
}

/**
 * A 20dp icon tinted with onSurfaceVariant at 50% alpha, which keeps it visually secondary to
 * nearby text.
 */
val openInNewIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.OpenInNew, null,
        Modifier.size(20.dp),
        MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
    )
}
