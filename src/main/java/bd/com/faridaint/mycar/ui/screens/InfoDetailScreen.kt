package bd.com.faridaint.mycar.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import bd.com.faridaint.mycar.ui.util.AppStrings

@Composable
fun InfoDetailScreen(title: String, content: String, strings: AppStrings, onBack: () -> Unit) {
    MoneyFormScaffold(title, onBack) { Text(content, style = MaterialTheme.typography.bodyLarge) }
}
