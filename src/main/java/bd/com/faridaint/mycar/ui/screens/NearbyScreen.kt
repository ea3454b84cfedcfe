/*
 * Shows three nearby-place searches as tappable cards under a top bar whose back button calls
 * onBack. Each card turns its search phrase into a geo: URI centred on 0,0 with the URL-encoded
 * phrase as the query, then hands it to whichever app handles ACTION_VIEW. Only the titles come
 * from strings.features. The query phrases stay fixed in English whatever the language.
 */
package bd.com.faridaint.mycar.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.LocalGasStation
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import bd.com.faridaint.mycar.ui.util.AppStrings

/** Fuel, garage and hospital searches around the driver, each opened in the map app. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NearbyScreen(strings: AppStrings, onBack: () -> Unit) {
    // Captured during composition so the card click lambdas can start an activity later.
    val context = LocalContext.current
    // f is strings.features, the source of every label on this screen.
    val f = strings.features
    // The second argument is the map query, not a label. At click time Uri.encode turns "car
    // repair" into "car%20repair", giving geo:0,0?q=car%20repair. The colour tints only the
    // leading icon.
    val places = listOf(
        NearbyItem(f.btnNearPump, "fuel station", Icons.Default.LocalGasStation, Color(0xFFF57C00)),
        NearbyItem(f.btnNearGarage, "car repair", Icons.Default.Build, Color(0xFF1976D2)),
        NearbyItem(f.btnNearHospital, "hospital", Icons.Default.LocalHospital, Color(0xFFD32F2F))
    )
    // innerPadding from the Scaffold keeps the list clear of the top bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(f.tabPlaces, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletonsNearbyScreen.backIcon) }
            )
        }
    ) { innerPadding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // runCatching swallows any exception from startActivity, such as when no installed app
            // handles geo: URIs, so the tap then does nothing visible.
            items(places) { place ->
                Card(onClick = {
                    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=${Uri.encode(place.query)}"))) }
                }, Modifier.fillMaxWidth()) {
                    // The icon has no content description, so the title text is what accessibility
                    // services read for the card.
                    ListItem(
                        leadingContent = { Icon(place.icon, null, tint = place.color) },
                        headlineContent = { Text(place.title, fontWeight = FontWeight.Bold) }
                    )
                }
            }
        }
    }
}
