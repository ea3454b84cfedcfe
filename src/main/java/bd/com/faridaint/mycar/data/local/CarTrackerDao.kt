/*
 * Declares the Room reads and writes for the tables that CarDatabase builds. Reads return Flow
 * streams, which Room re-runs and emits again whenever a table they read changes; writes are
 * suspend functions. The per-vehicle reads filter on vehicleNumber, and those for income, expenses
 * and trips also filter on an inclusive time range. Most inserts replace a row that has the same
 * key, category inserts skip it, and checkpoint runs SQL that the caller supplies.
 */
package bd.com.faridaint.mycar.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import bd.com.faridaint.mycar.data.model.ChatMessage
import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.ExpenseCategory
import bd.com.faridaint.mycar.data.model.Income
import bd.com.faridaint.mycar.data.model.MaintenanceLog
import bd.com.faridaint.mycar.data.model.PaperUpdate
import bd.com.faridaint.mycar.data.model.Trip
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle
import kotlinx.coroutines.flow.Flow

@Dao
interface CarTrackerDao {
    @Query("SELECT * FROM vehicles")
    fun getAllVehicles(): Flow<List<Vehicle>>

    /**
     * With REPLACE, a new row whose id or unique vehicleNumber already exists removes the stored
     * row and takes its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVehicle(vehicle: Vehicle)

    /**
     * Matches the stored row by primary key; if no row matches, nothing changes. A changed
     * vehicleNumber reaches child rows through their ON UPDATE CASCADE keys while foreign keys are
     * enforced.
     */
    @Update
    suspend fun updateVehicle(vehicle: Vehicle)

    /**
     * Matches by primary key. While foreign keys are enforced, child rows with the same
     * vehicleNumber are removed through their ON DELETE CASCADE keys.
     */
    @Delete
    suspend fun deleteVehicle(vehicle: Vehicle)

    @Query("DELETE FROM vehicles")
    suspend fun clearAllVehicles()

    /**
     * BETWEEN includes both ends, so with start 1000 and end 2000, rows dated 1000 and 2000 are
     * both returned, newest first.
     */
    @Query("SELECT * FROM income WHERE vehicleNumber = :vNo AND date BETWEEN :start AND :end ORDER BY date DESC")
    fun getIncomeByVehicle(vNo: String, start: Long, end: Long): Flow<List<Income>>

    @Query("SELECT * FROM income ORDER BY date DESC")
    fun getAllIncome(): Flow<List<Income>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertIncome(income: Income)

    @Update
    suspend fun updateIncome(income: Income)

    @Query("DELETE FROM income")
    suspend fun clearAllIncome()

    @Delete
    suspend fun deleteIncome(income: Income)

    @Query("SELECT * FROM expenses WHERE vehicleNumber = :vNo AND date BETWEEN :start AND :end ORDER BY date DESC")
    fun getExpensesByVehicle(vNo: String, start: Long, end: Long): Flow<List<Expense>>

    @Query("SELECT * FROM expenses ORDER BY date DESC")
    fun getAllExpenses(): Flow<List<Expense>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertExpense(expense: Expense)

    @Update
    suspend fun updateExpense(expense: Expense)

    @Query("DELETE FROM expenses")
    suspend fun clearAllExpenses()

    @Delete
    suspend fun deleteExpense(expense: Expense)

    /**
     * Ascending nextServiceDate puts the soonest due service first.
     */
    @Query("SELECT * FROM maintenance_logs WHERE vehicleNumber = :vNo ORDER BY nextServiceDate ASC")
    fun getMaintenanceByVehicle(vNo: String): Flow<List<MaintenanceLog>>

    @Query("SELECT * FROM maintenance_logs ORDER BY nextServiceDate ASC")
    fun getAllMaintenance(): Flow<List<MaintenanceLog>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMaintenance(log: MaintenanceLog)

    @Query("DELETE FROM maintenance_logs")
    suspend fun clearAllMaintenance()

    @Delete
    suspend fun deleteMaintenance(log: MaintenanceLog)

    /**
     * Emits only the row whose id is 0, and emits null while no such row exists.
     */
    @Query("SELECT * FROM user_profile WHERE id = 0")
    fun getProfile(): Flow<UserProfile?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertProfile(profile: UserProfile)

    @Query("SELECT * FROM expense_categories")
    fun getAllCategories(): Flow<List<ExpenseCategory>>

    /**
     * With IGNORE, an insert whose id already exists is dropped without error and the stored row
     * stays as it was.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertCategory(category: ExpenseCategory)

    @Delete
    suspend fun deleteCategory(category: ExpenseCategory)

    @Query("SELECT * FROM paper_updates ORDER BY expiryDate ASC")
    fun getAllPapers(): Flow<List<PaperUpdate>>

    @Query("SELECT * FROM paper_updates WHERE vehicleNumber = :vNo ORDER BY expiryDate ASC")
    fun getPapersByVehicle(vNo: String): Flow<List<PaperUpdate>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPaperUpdate(paper: PaperUpdate)

    @Query("DELETE FROM paper_updates")
    suspend fun clearAllPapers()

    @Delete
    suspend fun deletePaperUpdate(paper: PaperUpdate)

    /**
     * Oldest first, so the messages read in the order they were sent.
     */
    @Query("SELECT * FROM chat_messages ORDER BY timestamp ASC")
    fun getAllChatMessages(): Flow<List<ChatMessage>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChatMessage(message: ChatMessage)

    @Query("DELETE FROM chat_messages")
    suspend fun clearAllChatMessages()

    @Query("SELECT * FROM trips ORDER BY startTime DESC")
    fun getAllTrips(): Flow<List<Trip>>

    /**
     * Filters on startTime, and both ends of the range count, as in the income query.
     */
    @Query("SELECT * FROM trips WHERE vehicleNumber = :vNo AND startTime BETWEEN :start AND :end ORDER BY startTime DESC")
    fun getTripsByVehicle(vNo: String, start: Long, end: Long): Flow<List<Trip>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrip(trip: Trip)

    @Update
    suspend fun updateTrip(trip: Trip)

    @Query("DELETE FROM trips")
    suspend fun clearAllTrips()

    @Delete
    suspend fun deleteTrip(trip: Trip)

    /**
     * Runs whatever SQL the caller wraps in the query; Room returns the first column of the first
     * result row as the Int.
     */
    @RawQuery
    suspend fun checkpoint(query: SupportSQLiteQuery): Int
}
