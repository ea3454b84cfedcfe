/*
 * Lets the user frame part of a picked image and saves that part as a file. CropScreen decodes the
 * image once per URI and keeps zoom, pan and the frame's measured size in remembered state. It
 * draws the image through a graphics layer driven by that state. On confirm, cropFramed repeats
 * the same transform on an Android Canvas so the saved bitmap matches what the frame showed, and
 * the JPEG's path goes to onCropped.
 */
package bd.com.faridaint.mycar.ui.screens

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import java.io.File
import kotlin.math.min

/**
 * Shows the picked image in a fixed frame (pinch to zoom, drag to move). Set saves the framed part
 * as a JPEG in the app's files and hands back its path; Close cancels.
 */
@Composable
fun CropScreen(imageUri: Uri, onCancel: () -> Unit, onCropped: (String) -> Unit) {
    val context = LocalContext.current
    val source = remember(imageUri) {
        // A failure while opening or decoding gives null, as does a null stream or undecodable
        // data. A null source leaves the frame empty and makes the save button act as cancel.
        runCatching { context.contentResolver.openInputStream(imageUri)?.use { BitmapFactory.decodeStream(it) } }.getOrNull()
    }
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    // Filled by onSizeChanged. cropFramed needs it in pixels to map the on-screen transform to the
    // output.
    var frame by remember { mutableStateOf(IntSize.Zero) }
    val icons = ComposableSingletonsCropScreen

    Column(Modifier.fillMaxSize().background(Color.Black), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.SpaceBetween) {
        IconButton(onClick = onCancel, modifier = Modifier.align(Alignment.End).padding(8.dp), colors = IconButtonDefaults.iconButtonColors(contentColor = Color.White), content = icons.closeIcon)
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            icons.hintText()
            Box(
                Modifier.fillMaxWidth().padding(16.dp).aspectRatio(1.6f).clipToBounds().border(2.dp, Color.White)
                    .onSizeChanged { frame = it }
                    .pointerInput(Unit) {
                        // Centroid and rotation are ignored. Zoom multiplies into the running
                        // scale, which is held to 0.5x..6x. Pan is added without bounds, so the
                        // image can be dragged out of the frame, leaving black in the saved
                        // result.
                        detectTransformGestures { _, pan, zoom, _ ->
                            scale = (scale * zoom).coerceIn(0.5f, 6f)
                            offset += pan
                        }
                    }
            ) {
                if (source != null) Image(
                    source.asImageBitmap(), null,
                    Modifier.fillMaxSize().graphicsLayer(scaleX = scale, scaleY = scale, translationX = offset.x, translationY = offset.y),
                    contentScale = ContentScale.Fit
                )
            }
        }
        // The file name carries the current time in milliseconds. The file is written at JPEG
        // quality 90 into the app's internal files directory, and only its absolute path is passed
        // on.
        Button(
            onClick = {
                val bmp = source ?: return@Button onCancel()
                val file = File(context.filesDir, "doc_${System.currentTimeMillis()}.jpg")
                file.outputStream().use { cropFramed(bmp, frame, scale, offset).compress(Bitmap.CompressFormat.JPEG, 90, it) }
                onCropped(file.absolutePath)
            },
            modifier = Modifier.fillMaxWidth().padding(24.dp).height(56.dp),
            shape = RoundedCornerShape(16.dp),
            content = icons.confirmButtonContent
        )
    }
}

// Draws what the frame shows: the image fitted into the frame, then scaled about the frame's
// centre and moved by the drag offset. Rendered at the image's own resolution (at most 3x the frame).
private fun cropFramed(src: Bitmap, frame: IntSize, scale: Float, offset: Offset): Bitmap {
    // Coercing to at least 1 keeps the divisions below finite if saving happens before the frame
    // was measured.
    val w = frame.width.coerceAtLeast(1).toFloat()
    val h = frame.height.coerceAtLeast(1).toFloat()
    // This is ContentScale.Fit's factor: the smaller ratio, so the whole image fits. For example,
    // a 400x250 frame and a 2000x1000 image give min(0.2, 0.25) = 0.2.
    val fit = min(w / src.width, h / src.height)
    val k = fit * scale
    // This is where the image's top-left lands. Its Fit position is scaled about the frame centre,
    // as graphicsLayer does, and then shifted by the pan. For the example at scale 1, tx = 200 +
    // (0 - 200) = 0 and ty = 125 + (25 - 125) = 25.
    val tx = w / 2 + ((w - src.width * fit) / 2 - w / 2) * scale + offset.x
    val ty = h / 2 + ((h - src.height * fit) / 2 - h / 2) * scale + offset.y
    // Source pixels per frame pixel, held to 1..3. The example gives 1/0.2 = 5, which is clamped
    // to 3, so the output is 1200x750.
    val out = (1f / k).coerceIn(1f, 3f)
    val result = Bitmap.createBitmap((w * out).toInt(), (h * out).toInt(), Bitmap.Config.ARGB_8888)
    Canvas(result).apply {
        // The black fill matches the screen background wherever the image does not cover the
        // frame.
        drawColor(android.graphics.Color.BLACK)
        drawBitmap(src, Matrix().apply { setScale(k, k); postTranslate(tx, ty); postScale(out, out) }, Paint(Paint.FILTER_BITMAP_FLAG))
    }
    return result
}
