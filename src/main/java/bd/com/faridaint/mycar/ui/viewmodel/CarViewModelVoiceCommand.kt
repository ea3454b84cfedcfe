/*
 * Turns a recognized voice phrase into an expense or income entry by keyword matching on the
 * cleaned text, then reports what was saved through onResult.
 */
package bd.com.faridaint.mycar.ui.viewmodel

internal fun CarViewModel.handleVoiceCommand(
    cleanedText: String,
    vNo: String,
    amount: Double,
    onResult: (message: String) -> Unit
) {
    // Matching is plain case-sensitive substring search, so "Fuel" only matches if the caller
    // already lowercased the text, and "gas" also matches inside longer words.
    val isFuel = cleanedText.contains("তেল") || cleanedText.contains("fuel") ||
            cleanedText.contains("পেট্রোল") || cleanedText.contains("petrol") ||
            cleanedText.contains("অকটেন") || cleanedText.contains("octane") ||
            cleanedText.contains("গ্যাস") || cleanedText.contains("gas")

    val isIncome = cleanedText.contains("ইনকাম") || cleanedText.contains("income") ||
            cleanedText.contains("\u09ad\u09be\u09dc\u09be") || cleanedText.contains("\u09ad\u09be\u09a1\u09bc\u09be") ||
            cleanedText.contains("trip") || cleanedText.contains("ট্রিপ") ||
            cleanedText.contains("fare")

    // Fuel is checked first, so text matching both sets, such as "fuel trip", becomes a Fuel
    // expense, and text matching neither becomes an Others expense.
    when {
        isFuel -> {
            addExpense(
                vNo,
                "ভয়েস এন্ট্রি (তেল)",
                "Fuel",
                amount,
                System.currentTimeMillis()
            )
            onResult("Success: Fuel $amount")
        }

        isIncome -> {
            addIncome(
                vNo,
                "ভয়েস ট্রিপ",
                "অজানা",
                "অজানা",
                amount,
                System.currentTimeMillis()
            )
            onResult("Success: Income $amount")
        }

        else -> {
            addExpense(
                vNo,
                "ভয়েস এন্ট্রি",
                "Others",
                amount,
                System.currentTimeMillis()
            )
            onResult("Success: Expense $amount")
        }
    }
}
