/*
 * Forwards each read and write for vehicles, income, expenses, trips, maintenance logs, papers,
 * profile, expense categories and chat messages to the single CarTrackerDao, returning reads as
 * Flows. Beyond these pass-throughs, it builds a FullSyncData snapshot by taking the current
 * emission of each table's Flow and embedding the profile image as Base64. It also restores such a
 * snapshot by re-inserting every row and writing the image back into app storage. checkpoint
 * forces a WAL checkpoint so recent writes land in the main database file.
 */
package bd.com.faridaint.mycar.data.repository

import android.content.Context
import android.util.Base64
import androidx.sqlite.db.SimpleSQLiteQuery
import bd.com.faridaint.mycar.data.local.CarTrackerDao
import bd.com.faridaint.mycar.data.model.ChatMessage
import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.ExpenseCategory
import bd.com.faridaint.mycar.data.model.Income
import bd.com.faridaint.mycar.data.model.MaintenanceLog
import bd.com.faridaint.mycar.data.model.PaperUpdate
import bd.com.faridaint.mycar.data.model.Trip
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle
import bd.com.faridaint.mycar.data.remote.FullSyncData
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class CarRepository(private val dao: CarTrackerDao) {

    fun getAllVehicles(): Flow<List<Vehicle>> = dao.getAllVehicles()

    suspend fun addVehicle(vehicle: Vehicle) { dao.insertVehicle(vehicle) }

    suspend fun updateVehicle(vehicle: Vehicle) { dao.updateVehicle(vehicle) }

    suspend fun deleteVehicle(vehicle: Vehicle) { dao.deleteVehicle(vehicle) }



    suspend fun addIncome(income: Income) { dao.insertIncome(income) }

    suspend fun addExpense(expense: Expense) { dao.insertExpense(expense) }

    suspend fun updateIncome(income: Income) { dao.updateIncome(income) }

    suspend fun updateExpense(expense: Expense) { dao.updateExpense(expense) }

    suspend fun deleteIncome(income: Income) { dao.deleteIncome(income) }

    suspend fun deleteExpense(expense: Expense) { dao.deleteExpense(expense) }



    fun getFilteredIncome(vNo: String, start: Long, end: Long): Flow<List<Income>> =

        dao.getIncomeByVehicle(vNo, start, end)



    fun getFilteredExpenses(vNo: String, start: Long, end: Long): Flow<List<Expense>> =

        dao.getExpensesByVehicle(vNo, start, end)



    /**
     * Clears seven tables, but neither the profile nor the expense categories, so both survive a
     * clear.
     */
    suspend fun clearData() {

        dao.clearAllIncome(); dao.clearAllExpenses(); dao.clearAllVehicles();

        dao.clearAllMaintenance(); dao.clearAllPapers(); dao.clearAllChatMessages(); dao.clearAllTrips()

    }



    suspend fun addTrip(trip: Trip) { dao.insertTrip(trip) }

    suspend fun updateTrip(trip: Trip) { dao.updateTrip(trip) }

    fun getFilteredTrips(vNo: String, start: Long, end: Long): Flow<List<Trip>> =

        dao.getTripsByVehicle(vNo, start, end)

    suspend fun deleteTrip(trip: Trip) { dao.deleteTrip(trip) }



    suspend fun addMaintenance(log: MaintenanceLog) { dao.insertMaintenance(log) }

    fun getMaintenance(vNo: String): Flow<List<MaintenanceLog>> = dao.getMaintenanceByVehicle(vNo)

    fun getAllMaintenance(): Flow<List<MaintenanceLog>> = dao.getAllMaintenance()

    suspend fun deleteMaintenance(log: MaintenanceLog) { dao.deleteMaintenance(log) }



    suspend fun addPaperUpdate(paper: PaperUpdate) { dao.insertPaperUpdate(paper) }

    fun getPapers(vNo: String): Flow<List<PaperUpdate>> = dao.getPapersByVehicle(vNo)

    fun getAllPapers(): Flow<List<PaperUpdate>> = dao.getAllPapers()

    suspend fun deletePaper(paper: PaperUpdate) { dao.deletePaperUpdate(paper) }



    fun getProfile(): Flow<UserProfile?> = dao.getProfile()

    suspend fun saveProfile(profile: UserProfile) { dao.upsertProfile(profile) }

    

    fun getCategories(): Flow<List<ExpenseCategory>> = dao.getAllCategories()

    /**
     * Builds the category from the name alone, so every other ExpenseCategory field takes its
     * constructor default.
     */
    suspend fun addCategory(name: String) { dao.insertCategory(ExpenseCategory(name = name)) }

    suspend fun deleteCategory(category: ExpenseCategory) { dao.deleteCategory(category) }



    fun getChatMessages(): Flow<List<ChatMessage>> = dao.getAllChatMessages()

    suspend fun addChatMessage(message: ChatMessage) { dao.insertChatMessage(message) }

    suspend fun clearChats() { dao.clearAllChatMessages() }



    // Collects the entire database into a single FullSyncData snapshot

    suspend fun getAllDataForSync(context: Context): FullSyncData {

        // first() takes just the current emission and stops collecting, so each table is read
        // once. The tables are read at separate moments rather than inside one transaction.
        val profile = dao.getProfile().first()

        var imageBase64: String? = null

        // The image is embedded only when a profile exists, its imagePath is non-null and the file
        // is present. A read error is printed and leaves imageBase64 null, so the snapshot is
        // still built, just without the image.
        profile?.imagePath?.let { path ->

            try {

                val file = File(path)

                if (file.exists()) {

                    imageBase64 = Base64.encodeToString(file.readBytes(), Base64.DEFAULT)

                }

            } catch (e: Exception) { e.printStackTrace() }

        }



        // Expense categories and chat messages are not read here, so they are not part of the
        // snapshot.
        return FullSyncData(

            vehicles = dao.getAllVehicles().first(),

            income = dao.getAllIncome().first(),

            expenses = dao.getAllExpenses().first(),

            trips = dao.getAllTrips().first(),

            maintenance = dao.getAllMaintenance().first(),

            papers = dao.getAllPapers().first(),

            profile = profile,

            profileImageBase64 = imageBase64

        )

    }



    // Restores the database from a FullSyncData snapshot

    suspend fun restoreFromSync(context: Context, data: FullSyncData) {

        // Rows are inserted one by one, starting with vehicles, and no table is cleared first.
        // Whether a row whose key already exists is replaced or rejected is decided by the DAO
        // insert methods.
        data.vehicles.forEach { dao.insertVehicle(it) }

        data.income.forEach { dao.insertIncome(it) }

        data.expenses.forEach { dao.insertExpense(it) }

        data.trips.forEach { dao.insertTrip(it) }

        data.maintenance.forEach { dao.insertMaintenance(it) }

        data.papers.forEach { dao.insertPaperUpdate(it) }

        

        data.profile?.let { profile ->

            var localPath = profile.imagePath

            // The decoded bytes go to the fixed name profile_sync.jpg in filesDir, overwriting any
            // earlier copy. If decoding or writing throws, localPath keeps the imagePath that came
            // from the other device.
            data.profileImageBase64?.let { base64 ->

                try {

                    val bytes = Base64.decode(base64, Base64.DEFAULT)

                    val file = File(context.filesDir, "profile_sync.jpg")

                    file.writeBytes(bytes)

                    localPath = file.absolutePath

                } catch (e: Exception) { e.printStackTrace() }

            }

            // The profile is stored through upsert, carrying the rewritten local image path when
            // the image was saved.
            dao.upsertProfile(profile.copy(imagePath = localPath))

        }

    }



    // WAL checkpoint so pending changes are written into the main .db file

    suspend fun checkpoint() {

        // FULL mode waits for other writers and then copies every WAL frame into the database
        // file. It runs as a raw query through the DAO.
        dao.checkpoint(SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)"))

    }

}
