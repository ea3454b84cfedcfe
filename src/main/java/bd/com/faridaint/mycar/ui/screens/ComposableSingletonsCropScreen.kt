/*
 * Holds the fixed visuals of the crop screen as shared composable lambdas: a white Bengali hint
 * text with 16 by 8 dp padding, a 32 dp close icon, and the content row of the confirm button.
 * Each value is created once and reused on every access.
 */
package bd.com.faridaint.mycar.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The confirm content is a RowScope extension, so it can only be invoked inside a Row-based slot
 * such as a Button's content. There, the 24 dp check icon, the 12 dp spacer and the bold 18 sp
 * label line up horizontally.
 */
object ComposableSingletonsCropScreen {
  // region Cached lambdas
  internal val hintText: @Composable () -> Unit = {
    Text(
      text = "অংশটি বক্সের মাঝে আনুন এবং জুম করুন",
      modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
      color = Color.White,
      fontSize = 13.sp,
    )
  }

  /**
   * The icon is sized at 32 dp explicitly rather than taking the default icon size. It has no
   * contentDescription, so the icon itself gives screen readers no label.
   */
  internal val closeIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Close,
      contentDescription = null,
      modifier = Modifier.size(32.dp),
    )
  }

  // Content of the confirm button: check icon followed by the label
  internal val confirmButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
      imageVector = Icons.Default.Check,
      contentDescription = null,
      modifier = Modifier.size(24.dp),
    )
    Spacer(Modifier.width(12.dp))
    Text(
      text = "সেট করুন",
      fontSize = 18.sp,
      fontWeight = FontWeight.ExtraBold,
    )
  }
  // endregion
}
