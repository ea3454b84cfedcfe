/*
 * Reads and writes the car-tracking tables (vehicles, income, expenses, trips, maintenance logs,
 * paper updates, user profile, expense categories, chat messages) for the CarTrackerDao interface
 * over one RoomDatabase. Every write method opens a write transaction through performSuspending
 * and hands that transaction's connection to a per-entity adapter or to a prepared DELETE
 * statement. Every read method returns a Flow from createFlow that runs a SELECT and maps each row
 * into a model by reading columns by name. The Flow is tied to the table names it lists, so when a
 * write to one of those tables commits, the Flow runs its query again and emits a fresh result.
 * The database handle and the adapter instances are shared by all calls, and no method depends on
 * another having been called first.
 */
package bd.com.faridaint.mycar.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery.Companion.copyFrom
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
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

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Holds one database handle and one reusable adapter per entity and operation. Each public method
 * either runs a write in a transaction or returns a Flow that reads a table again whenever it
 * changes. Rows are turned into models by positional constructor calls, so the argument order in
 * each call must match the model's primary constructor parameter order. Reordering same-typed
 * fields in a model without updating the calls here would put values into the wrong properties
 * with no compile error, for example swapping title and note on Income.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class CarTrackerDao_Impl(
  private val __db: RoomDatabase,
) : CarTrackerDao {
  /**
   * Insert adapters are built once, when the DAO is constructed, and reused for every call. Each
   * insert method passes in the connection of its own transaction, so the adapter's statement runs
   * inside that transaction and not on a separate connection.
   */
  private val __insertAdapterOfVehicle: EntityInsertAdapter<Vehicle> = VehicleInsertAdapter()

  private val __insertAdapterOfIncome: EntityInsertAdapter<Income> = IncomeInsertAdapter()

  private val __insertAdapterOfExpense: EntityInsertAdapter<Expense> = ExpenseInsertAdapter()

  private val __insertAdapterOfTrip: EntityInsertAdapter<Trip> = TripInsertAdapter()

  private val __insertAdapterOfMaintenanceLog: EntityInsertAdapter<MaintenanceLog> =
      MaintenanceLogInsertAdapter()

  private val __insertAdapterOfPaperUpdate: EntityInsertAdapter<PaperUpdate> =
      PaperUpdateInsertAdapter()

  private val __insertAdapterOfUserProfile: EntityInsertAdapter<UserProfile> =
      UserProfileInsertAdapter()

  private val __insertAdapterOfExpenseCategory: EntityInsertAdapter<ExpenseCategory> =
      ExpenseCategoryInsertAdapter()

  private val __insertAdapterOfChatMessage: EntityInsertAdapter<ChatMessage> =
      ChatMessageInsertAdapter()

  /**
   * Delete adapters share this DAO's lifetime just like the insert adapters.
   * EntityDeleteOrUpdateAdapter.handle returns a count of affected rows, and every delete method
   * below discards that count. Calling a delete for a model with no matching row therefore returns
   * normally, and the caller cannot tell from the call whether anything was removed.
   */
  private val __deleteAdapterOfVehicle: EntityDeleteOrUpdateAdapter<Vehicle> = VehicleDeleteAdapter()

  private val __deleteAdapterOfIncome: EntityDeleteOrUpdateAdapter<Income> = IncomeDeleteAdapter()

  private val __deleteAdapterOfExpense: EntityDeleteOrUpdateAdapter<Expense> = ExpenseDeleteAdapter()

  private val __deleteAdapterOfTrip: EntityDeleteOrUpdateAdapter<Trip> = TripDeleteAdapter()

  private val __deleteAdapterOfMaintenanceLog: EntityDeleteOrUpdateAdapter<MaintenanceLog> =
      MaintenanceLogDeleteAdapter()

  private val __deleteAdapterOfPaperUpdate: EntityDeleteOrUpdateAdapter<PaperUpdate> =
      PaperUpdateDeleteAdapter()

  private val __deleteAdapterOfExpenseCategory: EntityDeleteOrUpdateAdapter<ExpenseCategory> =
      ExpenseCategoryDeleteAdapter()

  /**
   * Vehicle is the only entity with a dedicated update adapter. updateIncome, updateExpense and
   * updateTrip reuse their insert adapters instead, so their effect on an existing row comes from
   * how those insert adapters handle conflicts.
   */
  private val __updateAdapterOfVehicle: EntityDeleteOrUpdateAdapter<Vehicle> = VehicleUpdateAdapter()

  /**
   * The flags passed to performSuspending mean not read-only and inside a transaction. If the
   * adapter throws, the insert is rolled back as a whole. When it commits, the "vehicles" table is
   * marked changed, so every Flow from getAllVehicles runs its query again and emits a new list.
   */
  public override suspend fun insertVehicle(vehicle: Vehicle) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfVehicle.insert(_connection, vehicle)
    }
  }

  /**
   * Commits one Income row in its own write transaction. Open getIncomeByVehicle and getAllIncome
   * flows watch "income" and emit again after the commit.
   */
  public override suspend fun insertIncome(income: Income) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfIncome.insert(_connection, income)
    }
  }

  /**
   * Commits one Expense row. Both expense flows watch the "expenses" table and pick it up on their
   * next emission.
   */
  public override suspend fun insertExpense(expense: Expense) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfExpense.insert(_connection, expense)
    }
  }

  /**
   * Writes through the same insert adapter as insertIncome and issues no UPDATE statement of its
   * own. What happens to a row that already has the same key is decided by that adapter's conflict
   * handling.
   */
  public override suspend fun updateIncome(income: Income) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfIncome.insert(_connection, income)
    }
  }

  /**
   * Same path as insertExpense. Whether an existing expense is replaced or rejected depends on the
   * insert adapter's conflict handling.
   */
  public override suspend fun updateExpense(expense: Expense) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfExpense.insert(_connection, expense)
    }
  }

  /**
   * Commits one Trip. getTripsByVehicle and getAllTrips both watch "trips" and emit again after
   * the commit.
   */
  public override suspend fun insertTrip(trip: Trip) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfTrip.insert(_connection, trip)
    }
  }

  /**
   * Uses the trip insert adapter, exactly like insertTrip. Its effect on an existing trip follows
   * that adapter's conflict handling.
   */
  public override suspend fun updateTrip(trip: Trip) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfTrip.insert(_connection, trip)
    }
  }

  /**
   * Commits one MaintenanceLog row. Flows over "maintenance_logs" emit again, still sorted by
   * nextServiceDate.
   */
  public override suspend fun insertMaintenance(log: MaintenanceLog) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfMaintenanceLog.insert(_connection, log)
    }
  }

  /**
   * Commits one PaperUpdate row. Flows over "paper_updates" emit again, still sorted by
   * expiryDate.
   */
  public override suspend fun insertPaperUpdate(paper: PaperUpdate) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfPaperUpdate.insert(_connection, paper)
    }
  }

  /**
   * Goes through the profile insert adapter. getProfile only ever reads the row whose id is 1, so
   * a profile saved under any other id is stored but never returned by getProfile.
   */
  public override suspend fun upsertProfile(profile: UserProfile) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfUserProfile.insert(_connection, profile)
    }
  }

  /**
   * Commits one category. getAllCategories emits again with the list re-sorted by name.
   */
  public override suspend fun insertCategory(category: ExpenseCategory) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfExpenseCategory.insert(_connection, category)
    }
  }

  /**
   * Commits one chat message. getAllChatMessages emits the whole history again, oldest first,
   * including the new message.
   */
  public override suspend fun insertChatMessage(message: ChatMessage) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfChatMessage.insert(_connection, message)
    }
  }

  /**
   * Removes the matching vehicle row in a write transaction. Rows in other tables that carry the
   * same vehicleNumber are not touched by this method.
   */
  public override suspend fun deleteVehicle(vehicle: Vehicle) {
    performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfVehicle.handle(_connection, vehicle)
    }
  }

  /**
   * Removes one income row. Open income flows re-query and emit the shortened list.
   */
  public override suspend fun deleteIncome(income: Income) {
    performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfIncome.handle(_connection, income)
    }
  }

  /**
   * Removes one expense row. Both expense flows re-query after the commit.
   */
  public override suspend fun deleteExpense(expense: Expense) {
    performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfExpense.handle(_connection, expense)
    }
  }

  /**
   * Removes one trip. Its income or expense rows, if any, stay in place because only the trip
   * table is written here.
   */
  public override suspend fun deleteTrip(trip: Trip) {
    performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfTrip.handle(_connection, trip)
    }
  }

  /**
   * Removes one maintenance log. Flows over "maintenance_logs" emit again.
   */
  public override suspend fun deleteMaintenance(log: MaintenanceLog) {
    performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfMaintenanceLog.handle(_connection, log)
    }
  }

  /**
   * Removes one paper record. Flows over "paper_updates" emit again.
   */
  public override suspend fun deletePaperUpdate(paper: PaperUpdate) {
    performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfPaperUpdate.handle(_connection, paper)
    }
  }

  /**
   * Removes one category. Expense rows keep their own category text, since this method writes only
   * "expense_categories".
   */
  public override suspend fun deleteCategory(category: ExpenseCategory) {
    performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfExpenseCategory.handle(_connection, category)
    }
  }

  /**
   * The only update that goes through an EntityDeleteOrUpdateAdapter. The rows it changes are
   * chosen by that adapter, not by an insert.
   */
  public override suspend fun updateVehicle(vehicle: Vehicle) {
    performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfVehicle.handle(_connection, vehicle)
    }
  }

  /**
   * Emits every vehicle and emits again after each committed change to "vehicles". The false
   * passed to createFlow means the query runs without a wrapping transaction. There is no ORDER
   * BY, so row order is whatever SQLite returns and may change between emissions.
   */
  public override fun getAllVehicles(): Flow<List<Vehicle>> {
    val _sql: String = "SELECT * FROM vehicles"
    return createFlow(__db, false, arrayOf("vehicles")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up once per query run, not once per row.
        // getColumnIndexOrThrow throws if a name is missing from the result, for example after a
        // model field is renamed without the table changing, and the Flow then fails with that
        // exception.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVehicleNumber: Int = getColumnIndexOrThrow(_stmt, "vehicleNumber")
        val _columnIndexOfModelName: Int = getColumnIndexOrThrow(_stmt, "modelName")
        val _columnIndexOfModelYear: Int = getColumnIndexOrThrow(_stmt, "modelYear")
        val _columnIndexOfBrandName: Int = getColumnIndexOrThrow(_stmt, "brandName")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfUsageType: Int = getColumnIndexOrThrow(_stmt, "usageType")
        val _columnIndexOfFuelType: Int = getColumnIndexOrThrow(_stmt, "fuelType")
        val _columnIndexOfTotalMileage: Int = getColumnIndexOrThrow(_stmt, "totalMileage")
        val _columnIndexOfTrackedMileage: Int = getColumnIndexOrThrow(_stmt, "trackedMileage")
        val _columnIndexOfRegFront: Int = getColumnIndexOrThrow(_stmt, "regFront")
        val _columnIndexOfRegBack: Int = getColumnIndexOrThrow(_stmt, "regBack")
        val _columnIndexOfTaxTokenImg: Int = getColumnIndexOrThrow(_stmt, "taxTokenImg")
        val _columnIndexOfFitnessImg: Int = getColumnIndexOrThrow(_stmt, "fitnessImg")
        val _columnIndexOfRoutePermitImg: Int = getColumnIndexOrThrow(_stmt, "routePermitImg")
        val _columnIndexOfInsuranceImg: Int = getColumnIndexOrThrow(_stmt, "insuranceImg")
        val _result: MutableList<Vehicle> = mutableListOf()
        // step() returns true while a row is available. An empty table gives an empty list, never
        // null.
        while (_stmt.step()) {
          val _item: Vehicle
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVehicleNumber: String
          _tmpVehicleNumber = _stmt.getText(_columnIndexOfVehicleNumber)
          val _tmpModelName: String
          _tmpModelName = _stmt.getText(_columnIndexOfModelName)
          val _tmpModelYear: String
          _tmpModelYear = _stmt.getText(_columnIndexOfModelYear)
          val _tmpBrandName: String
          _tmpBrandName = _stmt.getText(_columnIndexOfBrandName)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpUsageType: String
          _tmpUsageType = _stmt.getText(_columnIndexOfUsageType)
          val _tmpFuelType: String
          _tmpFuelType = _stmt.getText(_columnIndexOfFuelType)
          val _tmpTotalMileage: Double
          _tmpTotalMileage = _stmt.getDouble(_columnIndexOfTotalMileage)
          val _tmpTrackedMileage: Double
          _tmpTrackedMileage = _stmt.getDouble(_columnIndexOfTrackedMileage)
          // The registration and document image columns are nullable. Each one is checked with
          // isNull first, so a SQL NULL becomes a Kotlin null. The other columns are read directly
          // with no null check.
          val _tmpRegFront: String?
          if (_stmt.isNull(_columnIndexOfRegFront)) {
            _tmpRegFront = null
          } else {
            _tmpRegFront = _stmt.getText(_columnIndexOfRegFront)
          }
          val _tmpRegBack: String?
          if (_stmt.isNull(_columnIndexOfRegBack)) {
            _tmpRegBack = null
          } else {
            _tmpRegBack = _stmt.getText(_columnIndexOfRegBack)
          }
          val _tmpTaxTokenImg: String?
          if (_stmt.isNull(_columnIndexOfTaxTokenImg)) {
            _tmpTaxTokenImg = null
          } else {
            _tmpTaxTokenImg = _stmt.getText(_columnIndexOfTaxTokenImg)
          }
          val _tmpFitnessImg: String?
          if (_stmt.isNull(_columnIndexOfFitnessImg)) {
            _tmpFitnessImg = null
          } else {
            _tmpFitnessImg = _stmt.getText(_columnIndexOfFitnessImg)
          }
          val _tmpRoutePermitImg: String?
          if (_stmt.isNull(_columnIndexOfRoutePermitImg)) {
            _tmpRoutePermitImg = null
          } else {
            _tmpRoutePermitImg = _stmt.getText(_columnIndexOfRoutePermitImg)
          }
          val _tmpInsuranceImg: String?
          if (_stmt.isNull(_columnIndexOfInsuranceImg)) {
            _tmpInsuranceImg = null
          } else {
            _tmpInsuranceImg = _stmt.getText(_columnIndexOfInsuranceImg)
          }
          // Sixteen positional arguments in the Vehicle constructor's order. Many of them are
          // Strings, so a misordered pair would still compile.
          _item =
              Vehicle(_tmpId,_tmpVehicleNumber,_tmpModelName,_tmpModelYear,_tmpBrandName,_tmpType,_tmpUsageType,_tmpFuelType,_tmpTotalMileage,_tmpTrackedMileage,_tmpRegFront,_tmpRegBack,_tmpTaxTokenImg,_tmpFitnessImg,_tmpRoutePermitImg,_tmpInsuranceImg)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits income for one vehicle within a time range. BETWEEN includes both ends: with start=1000
   * and end=2000, rows dated 1000, 1500 and 2000 all match, and 2001 does not. The newest rows
   * come first.
   */
  public override fun getIncomeByVehicle(
    vNo: String,
    start: Long,
    end: Long,
  ): Flow<List<Income>> {
    // trimMargin strips everything up to and including each '|', which leaves a leading blank line
    // and indentation that SQLite ignores.
    val _sql: String = """
        |
        |        SELECT * FROM income 
        |        WHERE vehicleNumber = ? AND date BETWEEN ? AND ?
        |        ORDER BY date DESC
        |    
        """.trimMargin()
    return createFlow(__db, false, arrayOf("income")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite placeholders are numbered from 1 in the order the ? marks appear: vehicle number,
        // then start, then end. If start is greater than end, BETWEEN matches nothing and the Flow
        // emits an empty list.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, vNo)
        _argIndex = 2
        _stmt.bindLong(_argIndex, start)
        _argIndex = 3
        _stmt.bindLong(_argIndex, end)
        val _columnIndexOfTripId: Int = getColumnIndexOrThrow(_stmt, "tripId")
        val _columnIndexOfVehicleNumber: Int = getColumnIndexOrThrow(_stmt, "vehicleNumber")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfFromLocation: Int = getColumnIndexOrThrow(_stmt, "fromLocation")
        val _columnIndexOfToLocation: Int = getColumnIndexOrThrow(_stmt, "toLocation")
        val _columnIndexOfFareAmount: Int = getColumnIndexOrThrow(_stmt, "fareAmount")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfRouteData: Int = getColumnIndexOrThrow(_stmt, "routeData")
        val _result: MutableList<Income> = mutableListOf()
        while (_stmt.step()) {
          val _item: Income
          val _tmpTripId: Long
          _tmpTripId = _stmt.getLong(_columnIndexOfTripId)
          val _tmpVehicleNumber: String
          _tmpVehicleNumber = _stmt.getText(_columnIndexOfVehicleNumber)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpFromLocation: String
          _tmpFromLocation = _stmt.getText(_columnIndexOfFromLocation)
          val _tmpToLocation: String
          _tmpToLocation = _stmt.getText(_columnIndexOfToLocation)
          val _tmpFareAmount: Double
          _tmpFareAmount = _stmt.getDouble(_columnIndexOfFareAmount)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          // routeData is the only nullable Income column. A NULL there reaches the model as null.
          val _tmpRouteData: String?
          if (_stmt.isNull(_columnIndexOfRouteData)) {
            _tmpRouteData = null
          } else {
            _tmpRouteData = _stmt.getText(_columnIndexOfRouteData)
          }
          _item =
              Income(_tmpTripId,_tmpVehicleNumber,_tmpTitle,_tmpFromLocation,_tmpToLocation,_tmpFareAmount,_tmpDate,_tmpNote,_tmpRouteData)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits expenses for one vehicle whose date lies in the inclusive range [start, end], newest
   * first. It uses the same binding order and re-query behaviour as getIncomeByVehicle.
   */
  public override fun getExpensesByVehicle(
    vNo: String,
    start: Long,
    end: Long,
  ): Flow<List<Expense>> {
    val _sql: String = """
        |
        |        SELECT * FROM expenses 
        |        WHERE vehicleNumber = ? AND date BETWEEN ? AND ?
        |        ORDER BY date DESC
        |    
        """.trimMargin()
    return createFlow(__db, false, arrayOf("expenses")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, vNo)
        _argIndex = 2
        _stmt.bindLong(_argIndex, start)
        _argIndex = 3
        _stmt.bindLong(_argIndex, end)
        // The index lookups run once per emission. If a name changes in the Expense table, every
        // run throws before any row is read.
        val _columnIndexOfExpenseId: Int = getColumnIndexOrThrow(_stmt, "expenseId")
        val _columnIndexOfVehicleNumber: Int = getColumnIndexOrThrow(_stmt, "vehicleNumber")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfOdometerReading: Int = getColumnIndexOrThrow(_stmt, "odometerReading")
        val _result: MutableList<Expense> = mutableListOf()
        while (_stmt.step()) {
          val _item: Expense
          val _tmpExpenseId: Long
          _tmpExpenseId = _stmt.getLong(_columnIndexOfExpenseId)
          val _tmpVehicleNumber: String
          _tmpVehicleNumber = _stmt.getText(_columnIndexOfVehicleNumber)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          // quantity and odometerReading are optional numbers. The isNull check keeps a SQL NULL
          // as null instead of having getDouble read a value for it.
          val _tmpQuantity: Double?
          if (_stmt.isNull(_columnIndexOfQuantity)) {
            _tmpQuantity = null
          } else {
            _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity)
          }
          val _tmpOdometerReading: Double?
          if (_stmt.isNull(_columnIndexOfOdometerReading)) {
            _tmpOdometerReading = null
          } else {
            _tmpOdometerReading = _stmt.getDouble(_columnIndexOfOdometerReading)
          }
          // Nine positional arguments, with the nullable quantity and odometer reading last,
          // matching the Expense constructor order.
          _item =
              Expense(_tmpExpenseId,_tmpVehicleNumber,_tmpTitle,_tmpCategory,_tmpAmount,_tmpDate,_tmpNote,_tmpQuantity,_tmpOdometerReading)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits income for every vehicle, newest date first. Rows with the same date have no defined
   * relative order.
   */
  public override fun getAllIncome(): Flow<List<Income>> {
    val _sql: String = "SELECT * FROM income ORDER BY date DESC"
    return createFlow(__db, false, arrayOf("income")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTripId: Int = getColumnIndexOrThrow(_stmt, "tripId")
        val _columnIndexOfVehicleNumber: Int = getColumnIndexOrThrow(_stmt, "vehicleNumber")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfFromLocation: Int = getColumnIndexOrThrow(_stmt, "fromLocation")
        val _columnIndexOfToLocation: Int = getColumnIndexOrThrow(_stmt, "toLocation")
        val _columnIndexOfFareAmount: Int = getColumnIndexOrThrow(_stmt, "fareAmount")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfRouteData: Int = getColumnIndexOrThrow(_stmt, "routeData")
        val _result: MutableList<Income> = mutableListOf()
        while (_stmt.step()) {
          val _item: Income
          val _tmpTripId: Long
          _tmpTripId = _stmt.getLong(_columnIndexOfTripId)
          val _tmpVehicleNumber: String
          _tmpVehicleNumber = _stmt.getText(_columnIndexOfVehicleNumber)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpFromLocation: String
          _tmpFromLocation = _stmt.getText(_columnIndexOfFromLocation)
          val _tmpToLocation: String
          _tmpToLocation = _stmt.getText(_columnIndexOfToLocation)
          val _tmpFareAmount: Double
          _tmpFareAmount = _stmt.getDouble(_columnIndexOfFareAmount)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          // A missing route comes through as null. Every other Income column is read without a
          // null check.
          val _tmpRouteData: String?
          if (_stmt.isNull(_columnIndexOfRouteData)) {
            _tmpRouteData = null
          } else {
            _tmpRouteData = _stmt.getText(_columnIndexOfRouteData)
          }
          _item =
              Income(_tmpTripId,_tmpVehicleNumber,_tmpTitle,_tmpFromLocation,_tmpToLocation,_tmpFareAmount,_tmpDate,_tmpNote,_tmpRouteData)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits expenses for every vehicle, newest first. It is mapped the same way as
   * getExpensesByVehicle, only without the filter.
   */
  public override fun getAllExpenses(): Flow<List<Expense>> {
    val _sql: String = "SELECT * FROM expenses ORDER BY date DESC"
    return createFlow(__db, false, arrayOf("expenses")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfExpenseId: Int = getColumnIndexOrThrow(_stmt, "expenseId")
        val _columnIndexOfVehicleNumber: Int = getColumnIndexOrThrow(_stmt, "vehicleNumber")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfOdometerReading: Int = getColumnIndexOrThrow(_stmt, "odometerReading")
        val _result: MutableList<Expense> = mutableListOf()
        while (_stmt.step()) {
          val _item: Expense
          val _tmpExpenseId: Long
          _tmpExpenseId = _stmt.getLong(_columnIndexOfExpenseId)
          val _tmpVehicleNumber: String
          _tmpVehicleNumber = _stmt.getText(_columnIndexOfVehicleNumber)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          // The same null handling as the filtered expense query, so both flows produce identical
          // Expense values for the same row.
          val _tmpQuantity: Double?
          if (_stmt.isNull(_columnIndexOfQuantity)) {
            _tmpQuantity = null
          } else {
            _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity)
          }
          val _tmpOdometerReading: Double?
          if (_stmt.isNull(_columnIndexOfOdometerReading)) {
            _tmpOdometerReading = null
          } else {
            _tmpOdometerReading = _stmt.getDouble(_columnIndexOfOdometerReading)
          }
          _item =
              Expense(_tmpExpenseId,_tmpVehicleNumber,_tmpTitle,_tmpCategory,_tmpAmount,_tmpDate,_tmpNote,_tmpQuantity,_tmpOdometerReading)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters on startTime only. A trip that starts inside [start, end] is included even if it ends
   * after end, and a trip that started before start is excluded even if it ends inside the range.
   * With start=100 and end=200, a trip running from 150 to 300 is included, and one running from
   * 50 to 150 is not.
   */
  public override fun getTripsByVehicle(
    vNo: String,
    start: Long,
    end: Long,
  ): Flow<List<Trip>> {
    val _sql: String =
        "SELECT * FROM trips WHERE vehicleNumber = ? AND startTime BETWEEN ? AND ? ORDER BY startTime DESC"
    return createFlow(__db, false, arrayOf("trips")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binding order follows the three ? marks: vehicle number, lower bound, upper bound.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, vNo)
        _argIndex = 2
        _stmt.bindLong(_argIndex, start)
        _argIndex = 3
        _stmt.bindLong(_argIndex, end)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVehicleNumber: Int = getColumnIndexOrThrow(_stmt, "vehicleNumber")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfDistance: Int = getColumnIndexOrThrow(_stmt, "distance")
        val _columnIndexOfRouteData: Int = getColumnIndexOrThrow(_stmt, "routeData")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _result: MutableList<Trip> = mutableListOf()
        while (_stmt.step()) {
          val _item: Trip
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVehicleNumber: String
          _tmpVehicleNumber = _stmt.getText(_columnIndexOfVehicleNumber)
          val _tmpStartTime: Long
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          val _tmpEndTime: Long
          _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
          val _tmpDistance: Double
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance)
          // routeData may be NULL. note comes next in the Trip constructor and is read with no
          // null check.
          val _tmpRouteData: String?
          if (_stmt.isNull(_columnIndexOfRouteData)) {
            _tmpRouteData = null
          } else {
            _tmpRouteData = _stmt.getText(_columnIndexOfRouteData)
          }
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          // The arguments run in Trip constructor order, with distance as a Double between the two
          // timestamps and routeData before note.
          _item =
              Trip(_tmpId,_tmpVehicleNumber,_tmpStartTime,_tmpEndTime,_tmpDistance,_tmpRouteData,_tmpNote)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every trip, most recent start first. The row mapping is the same as in
   * getTripsByVehicle.
   */
  public override fun getAllTrips(): Flow<List<Trip>> {
    val _sql: String = "SELECT * FROM trips ORDER BY startTime DESC"
    return createFlow(__db, false, arrayOf("trips")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVehicleNumber: Int = getColumnIndexOrThrow(_stmt, "vehicleNumber")
        val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
        val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
        val _columnIndexOfDistance: Int = getColumnIndexOrThrow(_stmt, "distance")
        val _columnIndexOfRouteData: Int = getColumnIndexOrThrow(_stmt, "routeData")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _result: MutableList<Trip> = mutableListOf()
        while (_stmt.step()) {
          val _item: Trip
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVehicleNumber: String
          _tmpVehicleNumber = _stmt.getText(_columnIndexOfVehicleNumber)
          val _tmpStartTime: Long
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
          val _tmpEndTime: Long
          _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
          val _tmpDistance: Double
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance)
          val _tmpRouteData: String?
          if (_stmt.isNull(_columnIndexOfRouteData)) {
            _tmpRouteData = null
          } else {
            _tmpRouteData = _stmt.getText(_columnIndexOfRouteData)
          }
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          _item =
              Trip(_tmpId,_tmpVehicleNumber,_tmpStartTime,_tmpEndTime,_tmpDistance,_tmpRouteData,_tmpNote)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits one vehicle's maintenance logs with the earliest nextServiceDate first, so the
   * soonest-due service heads the list. Completed logs are included, and isCompleted is only
   * mapped, not filtered on.
   */
  public override fun getMaintenanceByVehicle(vNo: String): Flow<List<MaintenanceLog>> {
    val _sql: String =
        "SELECT * FROM maintenance_logs WHERE vehicleNumber = ? ORDER BY nextServiceDate ASC"
    return createFlow(__db, false, arrayOf("maintenance_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, vNo)
        val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
        val _columnIndexOfVehicleNumber: Int = getColumnIndexOrThrow(_stmt, "vehicleNumber")
        val _columnIndexOfServiceName: Int = getColumnIndexOrThrow(_stmt, "serviceName")
        val _columnIndexOfLastServiceDate: Int = getColumnIndexOrThrow(_stmt, "lastServiceDate")
        val _columnIndexOfNextServiceDate: Int = getColumnIndexOrThrow(_stmt, "nextServiceDate")
        val _columnIndexOfLastServiceMileage: Int = getColumnIndexOrThrow(_stmt,
            "lastServiceMileage")
        val _columnIndexOfNextServiceMileage: Int = getColumnIndexOrThrow(_stmt,
            "nextServiceMileage")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "cost")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _result: MutableList<MaintenanceLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: MaintenanceLog
          val _tmpLogId: Long
          _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
          val _tmpVehicleNumber: String
          _tmpVehicleNumber = _stmt.getText(_columnIndexOfVehicleNumber)
          val _tmpServiceName: String
          _tmpServiceName = _stmt.getText(_columnIndexOfServiceName)
          val _tmpLastServiceDate: Long
          _tmpLastServiceDate = _stmt.getLong(_columnIndexOfLastServiceDate)
          val _tmpNextServiceDate: Long
          _tmpNextServiceDate = _stmt.getLong(_columnIndexOfNextServiceDate)
          val _tmpLastServiceMileage: Int
          // Mileage is read as a 64-bit value and narrowed with toInt, which keeps the low 32
          // bits. Values up to 2,147,483,647 pass through unchanged.
          _tmpLastServiceMileage = _stmt.getLong(_columnIndexOfLastServiceMileage).toInt()
          val _tmpNextServiceMileage: Int
          _tmpNextServiceMileage = _stmt.getLong(_columnIndexOfNextServiceMileage).toInt()
          val _tmpCost: Double
          _tmpCost = _stmt.getDouble(_columnIndexOfCost)
          // isCompleted is stored as an integer. Any nonzero value maps to true and 0 maps to
          // false, so a stored 1 or 2 both read as completed.
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          val _tmpIsCompleted: Boolean
          _tmpIsCompleted = _tmp != 0
          _item =
              MaintenanceLog(_tmpLogId,_tmpVehicleNumber,_tmpServiceName,_tmpLastServiceDate,_tmpNextServiceDate,_tmpLastServiceMileage,_tmpNextServiceMileage,_tmpCost,_tmpIsCompleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits maintenance logs for every vehicle, soonest next service first. The mapping and flag
   * conversion are identical to the filtered query.
   */
  public override fun getAllMaintenance(): Flow<List<MaintenanceLog>> {
    val _sql: String = "SELECT * FROM maintenance_logs ORDER BY nextServiceDate ASC"
    return createFlow(__db, false, arrayOf("maintenance_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfLogId: Int = getColumnIndexOrThrow(_stmt, "logId")
        val _columnIndexOfVehicleNumber: Int = getColumnIndexOrThrow(_stmt, "vehicleNumber")
        val _columnIndexOfServiceName: Int = getColumnIndexOrThrow(_stmt, "serviceName")
        val _columnIndexOfLastServiceDate: Int = getColumnIndexOrThrow(_stmt, "lastServiceDate")
        val _columnIndexOfNextServiceDate: Int = getColumnIndexOrThrow(_stmt, "nextServiceDate")
        val _columnIndexOfLastServiceMileage: Int = getColumnIndexOrThrow(_stmt,
            "lastServiceMileage")
        val _columnIndexOfNextServiceMileage: Int = getColumnIndexOrThrow(_stmt,
            "nextServiceMileage")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "cost")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _result: MutableList<MaintenanceLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: MaintenanceLog
          val _tmpLogId: Long
          _tmpLogId = _stmt.getLong(_columnIndexOfLogId)
          val _tmpVehicleNumber: String
          _tmpVehicleNumber = _stmt.getText(_columnIndexOfVehicleNumber)
          val _tmpServiceName: String
          _tmpServiceName = _stmt.getText(_columnIndexOfServiceName)
          val _tmpLastServiceDate: Long
          _tmpLastServiceDate = _stmt.getLong(_columnIndexOfLastServiceDate)
          val _tmpNextServiceDate: Long
          _tmpNextServiceDate = _stmt.getLong(_columnIndexOfNextServiceDate)
          val _tmpLastServiceMileage: Int
          // The same narrowing as in getMaintenanceByVehicle applies to both mileage columns.
          _tmpLastServiceMileage = _stmt.getLong(_columnIndexOfLastServiceMileage).toInt()
          val _tmpNextServiceMileage: Int
          _tmpNextServiceMileage = _stmt.getLong(_columnIndexOfNextServiceMileage).toInt()
          val _tmpCost: Double
          _tmpCost = _stmt.getDouble(_columnIndexOfCost)
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          val _tmpIsCompleted: Boolean
          _tmpIsCompleted = _tmp != 0
          _item =
              MaintenanceLog(_tmpLogId,_tmpVehicleNumber,_tmpServiceName,_tmpLastServiceDate,_tmpNextServiceDate,_tmpLastServiceMileage,_tmpNextServiceMileage,_tmpCost,_tmpIsCompleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits one vehicle's paper records with the earliest expiry first, completed ones included.
   */
  public override fun getPapersByVehicle(vNo: String): Flow<List<PaperUpdate>> {
    val _sql: String = "SELECT * FROM paper_updates WHERE vehicleNumber = ? ORDER BY expiryDate ASC"
    return createFlow(__db, false, arrayOf("paper_updates")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, vNo)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVehicleNumber: Int = getColumnIndexOrThrow(_stmt, "vehicleNumber")
        val _columnIndexOfPaperType: Int = getColumnIndexOrThrow(_stmt, "paperType")
        val _columnIndexOfIssueDate: Int = getColumnIndexOrThrow(_stmt, "issueDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _result: MutableList<PaperUpdate> = mutableListOf()
        while (_stmt.step()) {
          val _item: PaperUpdate
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVehicleNumber: String
          _tmpVehicleNumber = _stmt.getText(_columnIndexOfVehicleNumber)
          val _tmpPaperType: String
          _tmpPaperType = _stmt.getText(_columnIndexOfPaperType)
          val _tmpIssueDate: Long
          _tmpIssueDate = _stmt.getLong(_columnIndexOfIssueDate)
          val _tmpExpiryDate: Long
          _tmpExpiryDate = _stmt.getLong(_columnIndexOfExpiryDate)
          // The stored integer flag becomes a Boolean: nonzero is true.
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          val _tmpIsCompleted: Boolean
          _tmpIsCompleted = _tmp != 0
          _item =
              PaperUpdate(_tmpId,_tmpVehicleNumber,_tmpPaperType,_tmpIssueDate,_tmpExpiryDate,_tmpIsCompleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits paper records for all vehicles, earliest expiry first.
   */
  public override fun getAllPapers(): Flow<List<PaperUpdate>> {
    val _sql: String = "SELECT * FROM paper_updates ORDER BY expiryDate ASC"
    return createFlow(__db, false, arrayOf("paper_updates")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVehicleNumber: Int = getColumnIndexOrThrow(_stmt, "vehicleNumber")
        val _columnIndexOfPaperType: Int = getColumnIndexOrThrow(_stmt, "paperType")
        val _columnIndexOfIssueDate: Int = getColumnIndexOrThrow(_stmt, "issueDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfIsCompleted: Int = getColumnIndexOrThrow(_stmt, "isCompleted")
        val _result: MutableList<PaperUpdate> = mutableListOf()
        while (_stmt.step()) {
          val _item: PaperUpdate
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpVehicleNumber: String
          _tmpVehicleNumber = _stmt.getText(_columnIndexOfVehicleNumber)
          val _tmpPaperType: String
          _tmpPaperType = _stmt.getText(_columnIndexOfPaperType)
          val _tmpIssueDate: Long
          _tmpIssueDate = _stmt.getLong(_columnIndexOfIssueDate)
          val _tmpExpiryDate: Long
          _tmpExpiryDate = _stmt.getLong(_columnIndexOfExpiryDate)
          val _tmpIsCompleted: Boolean
          // The same integer-to-Boolean rule as getPapersByVehicle, written in one expression.
          _tmpIsCompleted = _stmt.getLong(_columnIndexOfIsCompleted).toInt() != 0
          _item =
              PaperUpdate(_tmpId,_tmpVehicleNumber,_tmpPaperType,_tmpIssueDate,_tmpExpiryDate,_tmpIsCompleted)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the profile stored under id 1, or null when no such row exists, for example before the
   * first upsertProfile. It emits again on every committed change to "user_profile".
   */
  public override fun getProfile(): Flow<UserProfile?> {
    val _sql: String = "SELECT * FROM user_profile WHERE id = 1"
    return createFlow(__db, false, arrayOf("user_profile")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "imagePath")
        val _columnIndexOfParkingLat: Int = getColumnIndexOrThrow(_stmt, "parkingLat")
        val _columnIndexOfParkingLng: Int = getColumnIndexOrThrow(_stmt, "parkingLng")
        val _columnIndexOfPreferredCurrency: Int = getColumnIndexOrThrow(_stmt, "preferredCurrency")
        val _columnIndexOfDistanceUnit: Int = getColumnIndexOrThrow(_stmt, "distanceUnit")
        val _columnIndexOfSpeedLimit: Int = getColumnIndexOrThrow(_stmt, "speedLimit")
        val _columnIndexOfIsSpeedAlertEnabled: Int = getColumnIndexOrThrow(_stmt,
            "isSpeedAlertEnabled")
        val _columnIndexOfLicenseFront: Int = getColumnIndexOrThrow(_stmt, "licenseFront")
        val _columnIndexOfLicenseBack: Int = getColumnIndexOrThrow(_stmt, "licenseBack")
        // Only one step() is made, so at most one row becomes the result. There is no loop as in
        // the list queries.
        val _result: UserProfile?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpImagePath: String?
          if (_stmt.isNull(_columnIndexOfImagePath)) {
            _tmpImagePath = null
          } else {
            _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
          }
          val _tmpParkingLat: Double
          _tmpParkingLat = _stmt.getDouble(_columnIndexOfParkingLat)
          val _tmpParkingLng: Double
          _tmpParkingLng = _stmt.getDouble(_columnIndexOfParkingLng)
          val _tmpPreferredCurrency: String
          _tmpPreferredCurrency = _stmt.getText(_columnIndexOfPreferredCurrency)
          val _tmpDistanceUnit: String
          _tmpDistanceUnit = _stmt.getText(_columnIndexOfDistanceUnit)
          val _tmpSpeedLimit: Int
          // speedLimit is stored as an integer and narrowed to Int.
          _tmpSpeedLimit = _stmt.getLong(_columnIndexOfSpeedLimit).toInt()
          val _tmp: Int
          // The speed-alert flag is stored as an integer. Nonzero turns alerts on and 0 turns them
          // off.
          _tmp = _stmt.getLong(_columnIndexOfIsSpeedAlertEnabled).toInt()
          val _tmpIsSpeedAlertEnabled: Boolean
          _tmpIsSpeedAlertEnabled = _tmp != 0
          // The license images are nullable, like imagePath. NULL becomes null, and any text is
          // passed through unchanged.
          val _tmpLicenseFront: String?
          if (_stmt.isNull(_columnIndexOfLicenseFront)) {
            _tmpLicenseFront = null
          } else {
            _tmpLicenseFront = _stmt.getText(_columnIndexOfLicenseFront)
          }
          val _tmpLicenseBack: String?
          if (_stmt.isNull(_columnIndexOfLicenseBack)) {
            _tmpLicenseBack = null
          } else {
            _tmpLicenseBack = _stmt.getText(_columnIndexOfLicenseBack)
          }
          _result =
              UserProfile(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpAddress,_tmpImagePath,_tmpParkingLat,_tmpParkingLng,_tmpPreferredCurrency,_tmpDistanceUnit,_tmpSpeedLimit,_tmpIsSpeedAlertEnabled,_tmpLicenseFront,_tmpLicenseBack)
        } else {
          // Without this branch the non-null constructor path would be the only assignment. Here
          // an absent row becomes a null emission instead of an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits all categories sorted by name with SQLite's default BINARY collation. Uppercase letters
   * therefore sort before lowercase ones, and "Zebra" comes before "apple".
   */
  public override fun getAllCategories(): Flow<List<ExpenseCategory>> {
    val _sql: String = "SELECT * FROM expense_categories ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("expense_categories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _result: MutableList<ExpenseCategory> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExpenseCategory
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          // Only two columns, passed to ExpenseCategory in order: id, then name.
          _item = ExpenseCategory(_tmpId,_tmpName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the whole chat history, oldest first by timestamp. Messages with equal timestamps have
   * no defined relative order.
   */
  public override fun getAllChatMessages(): Flow<List<ChatMessage>> {
    val _sql: String = "SELECT * FROM chat_messages ORDER BY timestamp ASC"
    return createFlow(__db, false, arrayOf("chat_messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The column lookups follow the ChatMessage constructor, which takes text, isUser and
        // timestamp before id. The id is the last argument below.
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfIsUser: Int = getColumnIndexOrThrow(_stmt, "isUser")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _result: MutableList<ChatMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatMessage
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpIsUser: Boolean
          // isUser is stored as an integer. Nonzero marks a user message and 0 marks the other
          // side.
          _tmpIsUser = _stmt.getLong(_columnIndexOfIsUser).toInt() != 0
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          _item = ChatMessage(_tmpText,_tmpIsUser,_tmpTimestamp,_tmpId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * DELETE with no WHERE removes every income row. A single step() executes it. Because it runs in
   * a write transaction, open income flows re-query once after the commit and emit an empty list.
   */
  public override suspend fun clearAllIncome(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM income"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every expense row at once. Both expense flows emit an empty list afterwards.
   */
  public override suspend fun clearAllExpenses(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM expenses"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every vehicle row. Only "vehicles" is written, so income, expense and trip rows with
   * those vehicle numbers remain.
   */
  public override suspend fun clearAllVehicles(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM vehicles"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes all trips in one statement. Flows over "trips" emit an empty list.
   */
  public override suspend fun clearAllTrips(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM trips"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Empties "maintenance_logs". Both maintenance flows emit an empty list.
   */
  public override suspend fun clearAllMaintenance(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM maintenance_logs"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Empties "paper_updates" for all vehicles at once.
   */
  public override suspend fun clearAllPapers(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM paper_updates"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes the full chat history. getAllChatMessages then emits an empty list.
   */
  public override suspend fun clearAllChatMessages(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM chat_messages"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs a query supplied by the caller and returns the first column of its first row as an Int.
   * copyFrom copies the SQL and its bound arguments into a RoomRawQuery before the database is
   * touched.
   */
  public override suspend fun checkpoint(query: SupportSQLiteQuery): Int {
    val _rawQuery: RoomRawQuery = copyFrom(query).toRoomRawQuery()
    val _sql: String = _rawQuery.sql
    // The flags mean read-only and no transaction, unlike the write methods above.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The caller's arguments are bound before the first step(). Without this, every
        // placeholder in the SQL would stay unbound.
        _rawQuery.getBindingFunction().invoke(_stmt)
        if (_stmt.step()) {
          val _result: Int
          val _tmp: Int
          // Column 0 is read as a Long and narrowed to Int. Any further columns or rows are
          // ignored.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
          _result
        } else  {
          val _result: Int = 0
          _result
        }
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * requiredConverters lists type-converter classes this DAO needs from the database. It is empty
   * because every column here is read with the statement's own text, long and double getters.
   */
  public companion object {
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}
