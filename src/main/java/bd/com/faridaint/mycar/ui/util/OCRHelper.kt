/*
 * Reads the text in an image with ML Kit's on-device Latin text recognizer and pulls a date, a
 * payable amount and a quantity out of it. scanDocument runs recognition asynchronously and
 * reports through the callback on success, on failure, or when setting up the image throws. Each
 * extractor searches the whole recognized text on its own. The date string is then turned into
 * epoch milliseconds by trying several formats in order.
 */
package bd.com.faridaint.mycar.ui.util

import android.content.Context
import android.net.Uri
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.text.SimpleDateFormat
import java.util.Locale

object OCRHelper {

    /**
     * date is in epoch milliseconds; each optional field stays null when nothing matched, and a
     * failed scan carries empty text with all fields null.
     */
    data class ScanResult(
        val fullText: String,
        val date: Long? = null,
        val amount: Double? = null,
        val quantity: Double? = null
    )

    fun scanDocument(context: Context, imageUri: Uri, onResult: (ScanResult) -> Unit) {
        try {
            val image = InputImage.fromFilePath(context, imageUri)
            val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

            recognizer.process(image)
                .addOnSuccessListener { visionText ->
                    recognizer.close()
                    val fullText = visionText.text
                    
                    val detectedDate = extractDate(fullText)?.let { dateToTimestamp(it) }
                    val amount = extractAmount(fullText)
                    val quantity = extractQuantity(fullText)

                    onResult(ScanResult(
                        fullText = fullText,
                        date = detectedDate,
                        amount = amount,
                        quantity = quantity
                    ))
                }
                .addOnFailureListener { e ->
                    recognizer.close()
                    e.printStackTrace()
                    // Failure still calls onResult, so callers get the same empty result as for an
                    // unreadable image.
                    onResult(ScanResult(""))
                }
        } catch (e: Exception) {
            e.printStackTrace()
            onResult(ScanResult(""))
        }
    }

    private fun extractAmount(text: String): Double? {
        val lines = text.lines()
        
        // Keywords for payable amount (English and Bangla)
        val amountKeywords = listOf("total", "net", "amount", "payable", "tk", "৳", "টাকা", "মোট")
        
        // The first line containing any keyword as a substring wins, and the first number on that
        // line is taken: "Total Tk 1,250.00" gives 1250.0.
        for (line in lines) {
            val lowerLine = line.lowercase()
            if (amountKeywords.any { lowerLine.contains(it) }) {
                // The comma-grouped alternative comes first so "1,250.00" matches whole rather
                // than stopping at "1,250".
                val match = Regex("""\d{1,3}(,\d{3})+\.\d+|\d+([.,]\d+)?""").find(line)
                if (match != null) {
                    return toNumber(match.value)
                }
            }
        }
        
        // Fallback takes the largest number of at least two digits, so single digits are ignored.
        val allNumbers = Regex("""\d{1,3}(,\d{3})+\.\d+|\d{2,}([.,]\d+)?""").findAll(text)
            .mapNotNull { toNumber(it.value) }
            .toList()
        
        return allNumbers.maxOrNull()
    }

    // Beside a decimal point, commas group thousands: "1,250.00" reads as 1250.0. Alone, a comma
    // is a decimal comma: "12,5" reads as 12.5.
    private fun toNumber(value: String): Double? =
        (if ('.' in value) value.replace(",", "") else value.replace(",", ".")).toDoubleOrNull()

    private fun extractQuantity(text: String): Double? {
        val qtyKeywords = listOf("ltr", "liter", "litre", "qty", "vol", "লিটার", "পরিমাণ")
        val lines = text.lines()
        
        for (line in lines) {
            val lowerLine = line.lowercase()
            if (qtyKeywords.any { lowerLine.contains(it) }) {
                // Only a decimal comma is handled here: "Qty 12,5 ltr" gives 12.5.
                val match = Regex("""\d+([.,]\d+)?""").find(line)
                if (match != null) {
                    return match.value.replace(",", ".").toDoubleOrNull()
                }
            }
        }
        return null
    }

    private fun extractDate(text: String): String? {
        // Only the first match counts. The separator class allows mixed separators such as
        // "12/05-2024", which no format below parses, so the date ends up null.
        val datePattern = Regex("""\d{2}[/-]\d{2}[/-]\d{4}|\d{4}[/-]\d{2}[/-]\d{2}""")
        return datePattern.find(text)?.value
    }

    private fun dateToTimestamp(dateStr: String): Long? {
        return try {
            // Day-first formats are tried before year-first ones, and the first format that parses
            // wins.
            val formats = listOf("dd/MM/yyyy", "dd-MM-yyyy", "yyyy-MM-dd", "yyyy/MM/dd")
            for (format in formats) {
                try {
                    val sdf = SimpleDateFormat(format, Locale.US)
                    // Strict parsing so a year-first date is not misread by a day-first format
                    sdf.isLenient = false
                    // The time is midnight of that day in the device's default time zone.
                    return sdf.parse(dateStr)?.time
                } catch (e: Exception) {}
            }
            null
        } catch (e: Exception) {
            null
        }
    }
}
