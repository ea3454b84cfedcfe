package bd.com.faridaint.mycar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import bd.com.faridaint.mycar.ui.viewmodel.CarViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class MainActivity : FragmentActivity() {

// Shows a loading screen until the view-model factory is ready, then shows the main content.
@Composable
private fun AppBootstrap() {
    var status by remember { mutableStateOf("Initializing...") }
    var factory: CarViewModelFactory? by remember { mutableStateOf<CarViewModelFactory?>(null) }
    val scope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        try {
            val app = application as MyCarApplication
            app.foregroundServiceManager.initialize()
            val database = app.database
            status = "Setting up secure storage..."
            val keypairManager = KeypairManager.create(this@MainActivity)
            val biometricCryptoProvider = keypairManager.biometricCryptoProvider
            status = "Preparing DNA authentication..."
            val dnaAuth = DNAAuthentication(this@MainActivity, biometricCryptoProvider)
            val authResult = dnaAuth.authenticate("Access My Car App")
            if (authResult.isSuccess) {
                status = "Creating secure session keys..."
                withContext(Dispatchers.IO) {
                    val hasKeypairBlocking = runBlocking { keypairManager.hasKeypair() }
                    if (!hasKeypairBlocking) {
                        keypairManager.generateKeypair()
                    }
                    keypairManager.getPublicKey()
                }
                status = "Loading cars..."
                factory = CarViewModelFactory(database)
            } else {
                status = "Authentication failed"
            }
        } catch (e: Exception) {
            // fallback to in-memory
            status = "Secure init failed, using fallback storage...${e.stackTraceToString()}"
            val carDao = CarDaoInMemoryImpl()
            factory = CarViewModelFactory(carDao)
        }
    }

    if (factory == null) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = Color.White)
            Spacer(modifier = Modifier.height(24.dp))
            Text(text = "My Car", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Black)
            Text(text = status, color = Color.White.copy(alpha = 0.7f))
        }
    } else {
        MainContent(factory!!)
    }
}

}
