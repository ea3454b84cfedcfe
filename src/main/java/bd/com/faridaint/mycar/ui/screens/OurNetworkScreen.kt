/*
 * Shows a scrolling page with an info card above a card holding networkList, under a top bar whose
 * back button calls onBack. On each composition it decides the list language from the app name. It
 * passes that down through LocalNetworkBengali, which each NetworkListItem reads.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import bd.com.faridaint.mycar.ui.util.AppStrings

@Composable
fun OurNetworkScreen(strings: AppStrings, onBack: () -> Unit) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(strings.settings.networkSetting, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack, content = backIcon) }
            )
        }
    ) { innerPadding ->
        Column(
            Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Sits outside the provider below, so it is unaffected by the language flag.
            InfoCard(strings.settings.socialTitle, strings.settings.socialDesc)
            // The Bengali names are shown when the app speaks Bengali.
            val isBengali = strings.general.appName.contains("\u099f\u09cd\u09b0\u09cd\u09af\u09be\u0995\u09be\u09b0")
            // isBengali is true only when strings.general.appName contains the escaped sequence
            // above. Any other AppStrings leaves it false, and the list shows the English names.
            // The provider wraps only this card.
            CompositionLocalProvider(LocalNetworkBengali provides isBengali) { Card(Modifier.fillMaxWidth(), content = networkList) }
        }
    }
}
