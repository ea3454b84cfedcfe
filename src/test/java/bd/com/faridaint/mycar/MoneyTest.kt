/*
 * Covers money entry end to end: typed income and fuel expense, refused amounts, a scanned
 * receipt, editing and deleting an expense, the report in miles, and the PDF export. `openTab`
 * gets past login, seeds one vehicle with the given records straight through the DAO, waits until
 * the view model holds all of them, and only then opens a tab. Each test asserts on the screen,
 * the view model state and the stored rows. The `freshStart` rule is ordered before the activity
 * rule, so state is reset before `MainActivity` launches.
 */
package bd.com.faridaint.mycar

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.Income
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle
import bd.com.faridaint.mycar.ui.util.BengaliStrings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1400dp") // tall enough for every form; a wider window freezes dialogs with text fields (robolectric#8460)
class MoneyTest {
    @get:Rule(order = 0)
    val fresh = TestSupport.freshStart()
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()
    private val s = BengaliStrings
    private val dao get() = TestSupport.dao
    /**
     * Fixed once per test instance, so every record seeded in one test shares the same timestamp.
     */
    private val now = System.currentTimeMillis()

    /** Past login with one vehicle DHA-1 (plus the given records), then on the given tab. */
    private fun openTab(tab: String, vararg records: Any) {
        rule.skipToMainApp()
        runBlocking {
            dao.insertVehicle(Vehicle(vehicleNumber = "DHA-1", modelName = "Corolla", trackedMileage = 100.0))
            // Any record that is not an `Income` is cast to `Expense`, so passing another type
            // would throw.
            records.forEach { if (it is Income) dao.insertIncome(it) else dao.insertExpense(it as Expense) }
        }
        // Waiting until the lists hold exactly the seeded count means the tab opens with all
        // records loaded.
        rule.awaitState { it.selectedVehicle == "DHA-1" && it.incomeList.size + it.expenseList.size == records.size }
        // The first match is taken, because a tab label can appear on more than one node.
        rule.onAllNodesWithText(tab)[0].performClick()
        rule.waitForIdle()
    }

    private fun type(label: String, text: String) = rule.onNodeWithText(label).performTextInput(text)

    @Test
    fun incomeAndFuelExpenseTypedInReachDatabaseAndTotals() {
        openTab(s.general.home)
        rule.onNodeWithText(s.financial.income).performClick()
        type(s.financial.incomeTitleHint, "Airport trip")
        type(s.general.from, "Uttara")
        type(s.general.to, "Airport")
        type(s.financial.amount, "1200")
        rule.onNodeWithText(s.general.save).performClick()

        rule.waitForText(s.financial.expense)
        rule.onNodeWithText(s.financial.expense).performClick()
        type(s.financial.amount, "3000")
        type(s.financial.quantity, "25")
        type(s.financial.odometer, "15000")
        // No category was picked, yet the row below must be Fuel, so Fuel is expected as the
        // default.
        rule.onNodeWithText(s.general.save).performClick()

        val totals = rule.awaitState { it.totalIncome == 1200.0 && it.totalExpense == 3000.0 }
        // Net is 1200 income less the 3000 fuel.
        assertEquals(-1800.0, totals.netProfit, 0.0)
        val income = runBlocking { dao.getAllIncome().first() }.single()
        assertEquals(listOf("DHA-1", "Airport trip", "Uttara", "Airport"), listOf(income.vehicleNumber, income.title, income.fromLocation, income.toLocation))
        val fuel = runBlocking { dao.getAllExpenses().first() }.single()
        assertEquals(listOf("Fuel", 25.0, 15000.0), listOf(fuel.category, fuel.quantity, fuel.odometerReading))
    }

    @Test
    fun emptyOrNonNumericAmountIsRefused() {
        openTab(s.general.home)
        rule.onNodeWithText(s.financial.income).performClick()
        type(s.financial.incomeTitleHint, "Trip")
        rule.onNodeWithText(s.general.save).performClick()
        // The required message must appear both with no amount and with "abc", and neither attempt
        // stores an income.
        rule.onNodeWithText(s.auth.required).assertExists()
        type(s.financial.amount, "abc")
        rule.onNodeWithText(s.general.save).performClick()
        rule.onNodeWithText(s.auth.required).assertExists()
        assertTrue(runBlocking { dao.getAllIncome().first() }.isEmpty())
    }

    @Test
    fun scannedReceiptFillsAmountLitresAndDate() {
        // A receipt drawn in large clear type, saved as a PNG the picker hands back.
        val bitmap = Bitmap.createBitmap(900, 420, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            val paint = Paint().apply { color = Color.BLACK; textSize = 56f; isAntiAlias = true }
            // Three lines drawn 110 px apart, starting at y = 100, then at 210 and 320.
            listOf("TOTAL 1,450.00", "QTY 12.5 LTR", "DATE 15/03/2024").forEachIndexed { i, line -> drawText(line, 40f, 100f + i * 110f, paint) }
        }
        val file = File(TestSupport.context.cacheDir, "receipt.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }

        openTab(s.general.home)
        rule.onNodeWithText(s.financial.expense).performClick()
        rule.onNodeWithText(s.features.scanBtn).performClick()
        rule.answerImagePicker(file)
        rule.onNodeWithText(s.features.loading).assertExists()

        // The scan button returns once recognition is done. The short sleep gives the recognition
        // work time between polls.
        rule.waitUntil(30_000) { Thread.sleep(50); rule.onAllNodesWithText(s.features.scanBtn).fetchSemanticsNodes().isNotEmpty() }
        // "TOTAL 1,450.00" must fill the amount as 1450, without the separator or the decimals.
        rule.onNodeWithText("1450").assertExists()
        rule.onNodeWithText("12.5").assertExists()
        rule.onNodeWithText(s.general.save).performClick()
        rule.waitUntil(5_000) { runBlocking { dao.getAllExpenses().first() }.isNotEmpty() }
        val stored = runBlocking { dao.getAllExpenses().first() }.single()
        val day = Calendar.getInstance().apply { timeInMillis = stored.date }
        // `Calendar.MONTH` counts from zero, so the expected March is compared as
        // `Calendar.MARCH`.
        assertEquals(listOf(1450.0, 12.5, 2024, Calendar.MARCH, 15), listOf(stored.amount, stored.quantity, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)))
    }

    @Test
    fun editingAnExpenseChangesTheTotalAndDeletingRemovesIt() {
        openTab(s.general.history, Expense(vehicleNumber = "DHA-1", title = "Tolls", category = "Toll", amount = 500.0, date = now))
        rule.onAllNodesWithContentDescription(s.general.edit)[0].performClick()
        rule.onNodeWithText(s.financial.editExpenseTitle).assertExists()
        // The amount field shows the stored 500, which is replaced with 700.
        rule.onNodeWithText("500").performTextReplacement("700")
        rule.onNodeWithText(s.general.update).performClick()
        rule.awaitState { it.totalExpense == 700.0 }
        assertEquals(700.0, runBlocking { dao.getAllExpenses().first() }.single().amount, 0.0)

        rule.onAllNodesWithContentDescription(s.general.delete)[0].performClick()
        rule.onNodeWithText(s.general.areYouSure).assertExists()
        rule.onNodeWithText(s.general.delete).performClick()
        rule.awaitState { it.expenseList.isEmpty() }
        rule.waitForText(s.general.noData)
        assertTrue(runBlocking { dao.getAllExpenses().first() }.isEmpty())
    }

    @Test
    fun reportInMilesModeGivesCostAndEfficiencyPerMile() {
        runBlocking { dao.upsertProfile(UserProfile(distanceUnit = "Miles")) }
        // 800 spent and 10 L bought over 100 km: 8 per km and 10 km/L.
        openTab(s.general.report, Expense(vehicleNumber = "DHA-1", category = "Fuel", amount = 800.0, date = now, quantity = 10.0))
        // In miles, 8 per km times about 1.609 km per mile gives 12.87 per mile.
        rule.waitForText("${s.financial.costPerUnit}: ৳ 12.87 / ${s.settings.unitMile}")
        // Likewise, 10 km/L divided by about 1.609 gives 6.2 miles per litre.
        rule.onNodeWithText("${s.financial.efficiency}: 6.2 ${s.settings.unitMile}/L").assertExists()
    }

    @Test
    fun reportPdfIsWrittenAndOpened() {
        openTab(
            s.general.report,
            Income(vehicleNumber = "DHA-1", title = "Airport trip", fromLocation = "A", toLocation = "B", fareAmount = 2000.0, date = now),
            Expense(vehicleNumber = "DHA-1", category = "Fuel", amount = 800.0, date = now, quantity = 10.0),
            Expense(vehicleNumber = "DHA-1", category = "Toll", amount = 200.0, date = now)
        )
        rule.onNodeWithText(s.financial.catFuel).assertExists()
        rule.onNodeWithText(s.features.exportBtn).performClick()

        // The text layer of the written PDF: one row per record, and the totals.
        val dir = TestSupport.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
        // ISO-8859-1 maps each byte to exactly one character, so the raw PDF can be searched as
        // text.
        val pdf = dir.listFiles()!!.single { it.name.endsWith(".pdf") }.readBytes().toString(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF-"))
        // Each record is expected as one text-show operation, `(name) Tj`, and the count of three
        // rules out duplicated rows.
        val rows = Regex("""\((Airport trip|Fuel|Toll)\) Tj""").findAll(pdf).map { it.groupValues[1] }.toList()
        assertEquals(setOf("Airport trip", "Fuel", "Toll"), rows.toSet())
        assertEquals(3, rows.size)
        // Net is 2000 income less 800 fuel and 200 toll, which is 1000.
        assertTrue(pdf.contains("(Total Income: ? 2,000.00)") && pdf.contains("(Net Profit/Loss: ? 1,000.00)"))
        assertTrue(pdf.contains("Total 3 items"))
        // After export, the next activity started must be a viewer opened on the PDF.
        val viewer = shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("application/pdf", viewer.type)
    }
}
