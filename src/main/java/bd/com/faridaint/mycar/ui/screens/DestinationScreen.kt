package bd.com.faridaint.mycar.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import bd.com.faridaint.mycar.ui.util.AppStrings

/** A place typed by the driver; Go starts turn-by-turn navigation to it, Maps shows it on the map. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DestinationScreen(strings: AppStrings, onBack: () -> Unit) {
    val context = LocalContext.current
    val f = strings.features
    var place by remember { mutableStateOf("") }
    var refused by remember { mutableStateOf(false) }
    // An empty place is refused: the field shows the "required" text and no intent is sent.
    val open = { uri: (String) -> String ->
        val query = place.trim()
        refused = query.isEmpty()
        if (!refused) runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri(Uri.encode(query))))) }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(f.navDest, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } }
            )
        }
    ) { innerPadding ->
        Column(
            Modifier.fillMaxSize().padding(innerPadding).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(f.navDescTitle)
            OutlinedTextField(
                value = place,
                onValueChange = { place = it; refused = false },
                label = { Text(f.searchPlace) },
                leadingIcon = { Icon(Icons.Default.Place, null) },
                isError = refused,
                supportingText = { if (refused) Text(strings.auth.required) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Button(onClick = { open { "google.navigation:q=$it" } }, Modifier.weight(1f)) {
                    Icon(Icons.Default.Navigation, null); Spacer(Modifier.width(8.dp)); Text(f.btnNavigate)
                }
                OutlinedButton(onClick = { open { "geo:0,0?q=$it" } }, Modifier.weight(1f)) {
                    Icon(Icons.Default.Map, null); Spacer(Modifier.width(8.dp)); Text(f.locateMe)
                }
            }
        }
    }
}
