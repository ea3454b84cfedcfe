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
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.ChildCare
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material.icons.filled.LocalPolice
import androidx.compose.material.icons.filled.Thunderstorm
import androidx.compose.material.icons.filled.Woman
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import bd.com.faridaint.mycar.ui.util.AppStrings

// Bangladesh's public emergency and help lines.
private val emergencyContacts = listOf(
    EmergencyContact("জাতীয় জরুরি সেবা (পুলিশ, ফায়ার, অ্যাম্বুলেন্স)", "National Emergency (Police, Fire, Ambulance)", "999", Icons.Default.LocalPolice),
    EmergencyContact("ফায়ার সার্ভিস ও সিভিল ডিফেন্স", "Fire Service & Civil Defence", "16163", Icons.Default.LocalFireDepartment),
    EmergencyContact("স্বাস্থ্য বাতায়ন (ডাক্তার ও অ্যাম্বুলেন্স তথ্য)", "Health Helpline (doctor, ambulance info)", "16263", Icons.Default.LocalHospital),
    EmergencyContact("নারী ও শিশু নির্যাতন প্রতিরোধ", "Women & Children Violence Helpline", "109", Icons.Default.Woman),
    EmergencyContact("চাইল্ড হেল্পলাইন", "Child Helpline", "1098", Icons.Default.ChildCare),
    EmergencyContact("জাতীয় তথ্য সেবা", "National Information Service", "333", Icons.Default.Info),
    EmergencyContact("দুর্যোগের আগাম বার্তা", "Disaster Early Warning", "1090", Icons.Default.Thunderstorm)
)

/** Public emergency numbers; tapping one opens the dialer with it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SosScreen(strings: AppStrings, isBengali: Boolean, onBack: () -> Unit) {
    val context = LocalContext.current
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(strings.features.tabSOS, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } }
            )
        }
    ) { innerPadding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(emergencyContacts) { contact ->
                Card(onClick = {
                    runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${contact.number}"))) }
                }, Modifier.fillMaxWidth()) {
                    ListItem(
                        leadingContent = { Icon(contact.icon, null, tint = MaterialTheme.colorScheme.error) },
                        headlineContent = { Text(if (isBengali) contact.nameBn else contact.nameEn, fontWeight = FontWeight.Bold) },
                        supportingContent = { Text(contact.number) },
                        trailingContent = { Icon(Icons.Default.Call, null, tint = MaterialTheme.colorScheme.primary) }
                    )
                }
            }
        }
    }
}
