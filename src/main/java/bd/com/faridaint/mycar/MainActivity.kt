package bd.com.faridaint.mycar

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import bd.com.faridaint.mycar.ui.theme.MyApplicationTheme
import bd.com.faridaint.mycar.ui.util.getBengaliStrings
import bd.com.faridaint.mycar.ui.util.getEnglishStrings
import java.util.Locale

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // --- PRE-BOOTSTRAP CRASH HANDLER ---
        val crashFile = java.io.File(filesDir, "crash_log.txt")
        // Keep the previous handler so a crash is first written to the file and then passed on,
        // letting normal crash handling still end the process.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            try {
                // Overwrites the file, so only the most recent crash is kept. A failed write is
                // ignored so it cannot hide the original exception.
                crashFile.writeText("CRASH DETECTED:\n${e.message}\n\nSTACK TRACE:\n${e.stackTraceToString()}")
            } catch (ex: Exception) {}
            defaultHandler?.uncaughtException(t, e)
        }

        window.setBackgroundDrawableResource(android.R.color.transparent)

        // Read once, before any UI is built. A log here comes from an earlier run, not this one.
        val lastCrash = if (crashFile.exists()) crashFile.readText() else null

        setContent {
            MyApplicationTheme(dynamicColor = false) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color(0xFF006B3C)
                ) {
                    // A leftover log replaces normal startup, so a crash during bootstrap does not
                    // repeat on every launch.
                    if (lastCrash != null) {
                        CrashReportScreen(lastCrash) { 
                            crashFile.delete() 
                        }
                    } else {
                        AppBootstrap()
                    }
                }
            }
        }
    }

    @Composable
    private fun CrashReportScreen(log: String, onClear: () -> Unit) {
        // Only a device language of "bn" picks Bengali; every other locale falls back to English.
        val isBengali = Locale.getDefault().language == "bn"
        val s = if (isBengali) getBengaliStrings() else getEnglishStrings()
        
        Surface(modifier = Modifier.fillMaxSize(), color = Color.Black) {
            Column(
                modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(s.recovery.title, color = Color.Red, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(16.dp))
                Text(s.recovery.msg, color = Color.White, textAlign = TextAlign.Center)
                Spacer(Modifier.height(8.dp))
                SelectionContainer {
                    Text(log, color = Color.Green, style = MaterialTheme.typography.labelSmall)
                }
                Spacer(Modifier.height(24.dp))
                // Deleting the log before closing means the next launch boots normally.
                Button(onClick = { onClear(); finish() }, modifier = Modifier.fillMaxWidth()) {
                    Text(s.recovery.reset)
                }
            }
        }
    }

}
