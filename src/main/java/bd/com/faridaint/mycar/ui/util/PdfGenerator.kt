/*
 * Draws app data onto A4 pages with Android's PdfDocument, saves each PDF to the app's external
 * Documents folder and opens it in a PDF viewer. generateReport draws a title block, a summary box
 * and a date-sorted list of incomes and expenses, and starts a new page whenever the cursor passes
 * the bottom margin. generateLockerPdf writes a cover page, then one page per document image that
 * exists. Both build the whole document in memory, write it in one step and close it in a finally
 * block. On a successful write they call openPdf, which shares the file through a FileProvider
 * URI.
 */
package bd.com.faridaint.mycar.ui.util

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.Income
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PdfGenerator {

    /**
     * The totals and dateRange are printed exactly as passed; nothing here derives them from the
     * lists.
     */
    fun generateReport(
        context: Context,
        incomeList: List<Income>,
        expenseList: List<Expense>,
        totalIncome: Double,
        totalExpense: Double,
        netProfit: Double,
        dateRange: String,
        currency: String = "৳"
    ) {
        val pdfDocument = PdfDocument()

        val titleTextPaint = Paint().apply {
            textSize = 22f
            isFakeBoldText = true
            color = android.graphics.Color.rgb(0, 107, 60)
        }
        val headerTextPaint = Paint().apply {
            textSize = 16f
            isFakeBoldText = true
            color = android.graphics.Color.DKGRAY
        }
        val normalTextPaint = Paint().apply {
            textSize = 12f
            color = android.graphics.Color.GRAY
        }
        val rowTextPaint = Paint().apply {
            textSize = 11f
            color = android.graphics.Color.BLACK
        }
        val linePaint = Paint().apply {
            strokeWidth = 1f
            color = android.graphics.Color.LTGRAY
        }

        // dateFormat formats each row's date and timestampSdf stamps the moment the report is
        // built; both follow the device locale.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        val timestampSdf = SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault())
        val currentTimestamp = timestampSdf.format(Date())

        // Incomes and expenses go into one list tagged true for income, so a single loop can draw
        // both. Sorting on the date puts the newest first: an income dated 5 and an expense dated
        // 9 come out expense first.
        val combinedItems = mutableListOf<Pair<Any, Boolean>>()
        incomeList.forEach { combinedItems.add(it to true) }
        expenseList.forEach { combinedItems.add(it to false) }
        val sortedItems = combinedItems.sortedByDescending { 
            if (it.second) (it.first as Income).date else (it.first as Expense).date 
        }

        // currentY is the text baseline in points from the top of a 595 by 842 page (A4), and each
        // drawing step adds to it.
        var pageNumber = 1
        var currentY = 60f

        var pageInfo = PdfDocument.PageInfo.Builder(595, 842, pageNumber).create()
        var page = pdfDocument.startPage(pageInfo)
        var canvas = page.canvas

        canvas.drawText("My Car Management Report", 50f, currentY, titleTextPaint)
        currentY += 25f
        canvas.drawText("Generated on: $currentTimestamp", 50f, currentY, normalTextPaint)
        currentY += 20f
        canvas.drawText("Period: $dateRange", 50f, currentY, normalTextPaint)
        currentY += 35f

        // The grey box is drawn before its text so the text sits on top. It spans 80 points, and
        // the text below advances 30 + 25 + 20 = 75, which keeps all three lines inside it.
        val summaryBgPaint = Paint().apply { color = android.graphics.Color.rgb(245, 245, 245) }
        canvas.drawRect(50f, currentY, 545f, currentY + 80f, summaryBgPaint)
        
        currentY += 30f
        canvas.drawText("Financial Summary", 65f, currentY, headerTextPaint)
        currentY += 25f
        // %,.2f adds grouping and two decimals, so 12345.5 becomes 12,345.50, with separators from
        // the default locale.
        canvas.drawText("Total Income: $currency ${"%,.2f".format(totalIncome)}", 70f, currentY, rowTextPaint)
        canvas.drawText("Total Expense: $currency ${"%,.2f".format(totalExpense)}", 250f, currentY, rowTextPaint)
        currentY += 20f
        val profitPaint = Paint().apply {
            textSize = 12f
            isFakeBoldText = true
            // Zero counts as profit and is drawn green.
            color = if (netProfit >= 0) android.graphics.Color.rgb(0, 150, 0) else android.graphics.Color.RED
        }
        canvas.drawText("Net Profit/Loss: $currency ${"%,.2f".format(netProfit)}", 70f, currentY, profitPaint)
        currentY += 40f

        canvas.drawText("Transaction Details", 50f, currentY, headerTextPaint)
        currentY += 20f
        canvas.drawLine(50f, currentY, 545f, currentY, linePaint)
        currentY += 20f

        // Heading x positions. The Amount heading is left-aligned at 480, while row amounts are
        // right-aligned to 540.
        val dateCol = 55f
        val titleCol = 140f
        val amountCol = 480f

        // Paint(rowTextPaint) copies the paint, so setting bold here leaves the shared row paint
        // unchanged.
        canvas.drawText("Date", dateCol, currentY, Paint(rowTextPaint).apply { isFakeBoldText = true })
        canvas.drawText("Title / Category", titleCol, currentY, Paint(rowTextPaint).apply { isFakeBoldText = true })
        canvas.drawText("Amount", amountCol, currentY, Paint(rowTextPaint).apply { isFakeBoldText = true })
        currentY += 10f

        sortedItems.forEach { pair ->
            val item = pair.first
            val isIncome = pair.second

            // The check runs before the row adds its 25 points, so a row baseline reaches 805 at
            // most, with its divider at 813, above the 820 footer line.
            if (currentY > 780f) {
                // A page must be finished before the next one starts. The continuation page resets
                // the cursor but does not repeat the column headings.
                pdfDocument.finishPage(page)
                pageNumber++
                pageInfo = PdfDocument.PageInfo.Builder(595, 842, pageNumber).create()
                page = pdfDocument.startPage(pageInfo)
                canvas = page.canvas
                currentY = 60f
                canvas.drawText("Transaction Details (Continued)", 50f, currentY, headerTextPaint)
                currentY += 30f
            }

            // The Boolean tag decides which cast is made for each field.
            val dateVal = if (isIncome) (item as Income).date else (item as Expense).date
            val dateStr = dateFormat.format(Date(dateVal))
            val labelStr = if (isIncome) {
                val inc = item as Income
                // A blank income title falls back to the from → to route, and a blank expense
                // title to its category.
                if (inc.title.isBlank()) "${inc.fromLocation} → ${inc.toLocation}" else inc.title
            } else {
                val exp = item as Expense
                if (exp.title.isBlank()) exp.category else exp.title
            }
            val amountVal = if (isIncome) (item as Income).fareAmount else (item as Expense).amount
            val colorVal = if (isIncome) android.graphics.Color.rgb(0, 120, 0) else android.graphics.Color.rgb(180, 0, 0)
            val signStr = if (isIncome) "+" else "-"

            currentY += 25f
            canvas.drawText(dateStr, dateCol, currentY, rowTextPaint)
            // Labels over 45 characters are cut to 42 plus "...", which totals 45 characters.
            val cleanLabel = if (labelStr.length > 45) labelStr.take(42) + "..." else labelStr
            canvas.drawText(cleanLabel, titleCol, currentY, rowTextPaint)
            
            // Amounts drop decimals, so an income of 1234.56 shows as "+ ৳1,235". The sign comes
            // from the tag, not from the value.
            val amountLabel = "$signStr $currency${"%,.0f".format(amountVal)}"
            val amountPaint = Paint(rowTextPaint).apply { 
                color = colorVal
                // Right alignment makes x = 540 the end of the text, so all amounts share one
                // right edge.
                textAlign = Paint.Align.RIGHT
            }
            canvas.drawText(amountLabel, 540f, currentY, amountPaint)

            val divPaint = Paint().apply { color = android.graphics.Color.rgb(240, 240, 240); strokeWidth = 0.5f }
            canvas.drawLine(50f, currentY + 8f, 545f, currentY + 8f, divPaint)
        }

        val footerTextPaint = Paint(normalTextPaint).apply { 
            textAlign = Paint.Align.CENTER
        }
        // Drawn once, on whichever page is current when the loop ends. It is centred at 297, half
        // the page width, and the count covers incomes and expenses together.
        canvas.drawText("Report end • Total ${sortedItems.size} items", 297f, 820f, footerTextPaint)

        pdfDocument.finishPage(page)

        // The millisecond timestamp gives each report its own file name in app-specific external
        // storage.
        val fileName = "MyCar_Report_${System.currentTimeMillis()}.pdf"
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName)

        // openPdf runs only after a successful write. A failure in writing or opening shows the
        // short failure toast, and the document is closed in either case.
        try {
            FileOutputStream(file).use { pdfDocument.writeTo(it) }
            Toast.makeText(context, "PDF saved to Documents", Toast.LENGTH_LONG).show()
            openPdf(context, file)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Failed to generate PDF", Toast.LENGTH_SHORT).show()
        } finally {
            pdfDocument.close()
        }
    }

    /**
     * Page 1 shows the owner and, if present, the vehicle. Each image path then adds at most one
     * page, so a document has 1 to 9 pages, or 1 to 3 without a vehicle.
     */
    fun generateLockerPdf(context: Context, profile: UserProfile, vehicle: Vehicle?) {
        val pdfDocument = PdfDocument()
        
        val titleTextPaint = Paint().apply {
            textSize = 22f
            isFakeBoldText = true
            color = android.graphics.Color.rgb(0, 107, 60)
        }
        val headerTextPaint = Paint().apply {
            textSize = 16f
            isFakeBoldText = true
            color = android.graphics.Color.BLACK
        }
        val normalTextPaint = Paint().apply {
            textSize = 12f
            color = android.graphics.Color.GRAY
        }

        val pageInfo1 = PdfDocument.PageInfo.Builder(595, 842, 1).create() // A4 size
        val page1 = pdfDocument.startPage(pageInfo1)
        val canvas1 = page1.canvas

        canvas1.drawText("Digital Locker Documents", 50f, 100f, titleTextPaint)
        canvas1.drawText("Owner: ${profile.name}", 50f, 150f, headerTextPaint)
        if (vehicle != null) {
            canvas1.drawText("Vehicle: ${vehicle.brandName} ${vehicle.modelName}", 50f, 180f, headerTextPaint)
            canvas1.drawText("Reg No: ${vehicle.vehicleNumber}", 50f, 210f, headerTextPaint)
        }
        pdfDocument.finishPage(page1)

        // Local helper that shares pdfDocument and headerTextPaint. The page number comes from the
        // pages already finished, so skipped images leave no gaps in numbering.
        fun addImagePage(title: String, imagePath: String?) {
            if (imagePath.isNullOrBlank()) return
            val file = File(imagePath)
            if (!file.exists()) return

            val pageInfo = PdfDocument.PageInfo.Builder(595, 842, pdfDocument.pages.size + 1).create()
            val page = pdfDocument.startPage(pageInfo)
            val canvas = page.canvas

            canvas.drawText(title, 50f, 60f, headerTextPaint)

            // If decoding returns null, the page still gets its title but no image.
            val bitmap = android.graphics.BitmapFactory.decodeFile(imagePath)
            if (bitmap != null) {
                val imageWidth = 495f
                val imageHeight = 700f
                var finalWidth = bitmap.width.toFloat()
                var finalHeight = bitmap.height.toFloat()
                // Scaling keeps the aspect ratio: width is capped at 495 first, then height at
                // 700. For example, 2000x1000 (ratio 2) becomes 495x247.5, and 1000x3000 becomes
                // 495x1485 and then about 233.3x700.
                val ratio = finalWidth / finalHeight

                // Shrink to fit the page, never enlarge
                if (finalWidth > imageWidth) {
                    finalWidth = imageWidth
                    finalHeight = finalWidth / ratio
                }

                if (finalHeight > imageHeight) {
                    finalHeight = imageHeight
                    finalWidth = finalHeight * ratio
                }

                // Centred across the 595-point page width, with its top at 100, below the title
                // baseline at 60.
                val x = (595f - finalWidth) / 2f
                val y = 100f

                val destinationRect = android.graphics.RectF(x, y, x + finalWidth, y + finalHeight)
                canvas.drawBitmap(bitmap, null, destinationRect, null)
                // Recycled right after drawing so its pixel memory is freed before the next image
                // is decoded.
                bitmap.recycle()
            }

            pdfDocument.finishPage(page)
        }

        addImagePage("Driving License - Front", profile.licenseFront)
        addImagePage("Driving License - Back", profile.licenseBack)

        if (vehicle != null) {
            addImagePage("Registration - Front", vehicle.regFront)
            addImagePage("Registration - Back", vehicle.regBack)
            addImagePage("Tax Token", vehicle.taxTokenImg)
            addImagePage("Fitness Certificate", vehicle.fitnessImg)
            addImagePage("Route Permit", vehicle.routePermitImg)
            addImagePage("Insurance Paper", vehicle.insuranceImg)
        }

        val fileName = "MyCar_Locker_${System.currentTimeMillis()}.pdf"
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName)

        try {
            FileOutputStream(file).use { pdfDocument.writeTo(it) }
            Toast.makeText(context, "Locker PDF saved", Toast.LENGTH_LONG).show()
            openPdf(context, file)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Failed to generate Locker PDF", Toast.LENGTH_SHORT).show()
        } finally {
            pdfDocument.close()
        }
    }

    private fun openPdf(context: Context, file: File) {
        // The authority must match a FileProvider configured as packageName.fileprovider, or
        // getUriForFile throws. That exception reaches the caller's catch and shows the failure
        // toast.
        val uri: Uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        // The read grant lets the viewer open the content URI without storage permission of its
        // own.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "No PDF viewer found", Toast.LENGTH_SHORT).show()
        }
    }
}
