/*
 * Defines the SQLite schema behind CarDatabase and connects it to Room's open lifecycle: nine
 * tables, one unique index, and the foreign keys that tie five per-vehicle tables to vehicles
 * through vehicleNumber. Room calls createOpenDelegate to get an object that drives the schema.
 * Its createAllTables builds the tables in a new file, its onOpen turns on foreign key enforcement
 * and prepares change tracking, and its onValidateSchema compares each live table against the
 * expected shape. The same nine table names appear again in createInvalidationTracker and
 * clearAllTables, so adding or renaming a table means editing every one of these lists together.
 * The single DAO is built lazily and then shared.
 */
package bd.com.faridaint.mycar.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

/**
 * Concrete CarDatabase that Room instantiates. The protected overrides are hooks the RoomDatabase
 * base class calls during open, migration and setup, while app code reaches the data through dao
 * and clearAllTables.
 */
@Suppress(names = ["CLASS_NAME_INCORRECT"])
internal class CarDatabase_Impl : CarDatabase() {
  /**
   * Built on the first access through dao and reused afterwards, so every caller shares one
   * CarTrackerDao_Impl bound to this database. Kotlin's default synchronized lazy keeps two
   * threads from each creating an instance.
   */
  private val carTrackerDao: Lazy<CarTrackerDao> = lazy{
    CarTrackerDao_Impl(this@CarDatabase_Impl)
  }

  /**
   * Supplies the callbacks Room drives while opening the file. createAllTables runs on a new file,
   * the pre- and post-migrate hooks wrap an upgrade, onValidateSchema checks the resulting tables,
   * and onOpen runs on each open.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, which Room compares with the file's stored version
    // to choose between creating, migrating or simply opening. The first hash must equal the value
    // createAllTables writes into room_master_table, because Room reads that row back on open to
    // check identity.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(45,
        "50e597b01b8f925d273e1d9efcc94fa7", "f429e6fcb8ee71a7826120b7fde9e2f6") {
      // Builds the full schema in a new database file. Every statement uses IF NOT EXISTS, so a
      // table that is already present is left as it is instead of causing a failure.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Parent table for every foreign key in this schema. Child rows point at vehicleNumber
        // rather than id, so the text number is what links records. The six image columns have no
        // NOT NULL, so a vehicle can be saved without them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vehicles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleNumber` TEXT NOT NULL, `modelName` TEXT NOT NULL, `modelYear` TEXT NOT NULL, `brandName` TEXT NOT NULL, `type` TEXT NOT NULL, `usageType` TEXT NOT NULL, `fuelType` TEXT NOT NULL, `totalMileage` REAL NOT NULL, `trackedMileage` REAL NOT NULL, `regFront` TEXT, `regBack` TEXT, `taxTokenImg` TEXT, `fitnessImg` TEXT, `routePermitImg` TEXT, `insuranceImg` TEXT)")
        // SQLite requires the parent columns of a foreign key to be a primary key or to carry a
        // unique index. Without this index, writes to the child tables would fail with a foreign
        // key mismatch. The index also rejects a second vehicle with the same number.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_vehicles_vehicleNumber` ON `vehicles` (`vehicleNumber`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `income` (`tripId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleNumber` TEXT NOT NULL, `title` TEXT NOT NULL, `fromLocation` TEXT NOT NULL, `toLocation` TEXT NOT NULL, `fareAmount` REAL NOT NULL, `date` INTEGER NOT NULL, `note` TEXT NOT NULL, `routeData` TEXT, FOREIGN KEY(`vehicleNumber`) REFERENCES `vehicles`(`vehicleNumber`) ON UPDATE CASCADE ON DELETE CASCADE )")
        // Uses the same cascade rules as income. quantity and odometerReading are the only
        // nullable columns, so an expense may leave them out, while amount, date and note are
        // required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `expenses` (`expenseId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleNumber` TEXT NOT NULL, `title` TEXT NOT NULL, `category` TEXT NOT NULL, `amount` REAL NOT NULL, `date` INTEGER NOT NULL, `note` TEXT NOT NULL, `quantity` REAL, `odometerReading` REAL, FOREIGN KEY(`vehicleNumber`) REFERENCES `vehicles`(`vehicleNumber`) ON UPDATE CASCADE ON DELETE CASCADE )")
        // Cascades with its vehicle. The service mileages are stored as INTEGER here, while
        // vehicles keeps mileage as REAL. isCompleted is held as an INTEGER flag.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `maintenance_logs` (`logId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleNumber` TEXT NOT NULL, `serviceName` TEXT NOT NULL, `lastServiceDate` INTEGER NOT NULL, `nextServiceDate` INTEGER NOT NULL, `lastServiceMileage` INTEGER NOT NULL, `nextServiceMileage` INTEGER NOT NULL, `cost` REAL NOT NULL, `isCompleted` INTEGER NOT NULL, FOREIGN KEY(`vehicleNumber`) REFERENCES `vehicles`(`vehicleNumber`) ON UPDATE CASCADE ON DELETE CASCADE )")
        // id is a plain INTEGER primary key without AUTOINCREMENT, so the caller chooses its
        // value, and inserting a second row with the same id conflicts with the first. The table
        // has no vehicle link, so no cascade touches it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_profile` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `address` TEXT NOT NULL, `imagePath` TEXT, `parkingLat` REAL NOT NULL, `parkingLng` REAL NOT NULL, `preferredCurrency` TEXT NOT NULL, `distanceUnit` TEXT NOT NULL, `speedLimit` INTEGER NOT NULL, `isSpeedAlertEnabled` INTEGER NOT NULL, `licenseFront` TEXT, `licenseBack` TEXT, PRIMARY KEY(`id`))")
        // Standalone list. expenses.category is plain TEXT with no foreign key to this table, so
        // removing a category leaves existing expenses unchanged.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `expense_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)")
        // Cascades with its vehicle. issueDate and expiryDate are both required INTEGER columns,
        // and isCompleted is an INTEGER flag.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `paper_updates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleNumber` TEXT NOT NULL, `paperType` TEXT NOT NULL, `issueDate` INTEGER NOT NULL, `expiryDate` INTEGER NOT NULL, `isCompleted` INTEGER NOT NULL, FOREIGN KEY(`vehicleNumber`) REFERENCES `vehicles`(`vehicleNumber`) ON UPDATE CASCADE ON DELETE CASCADE )")
        // The id column comes last in the column list but is still the autoincrement key. The
        // table has no vehicleNumber, so these rows survive the deletion of any vehicle.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`text` TEXT NOT NULL, `isUser` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // Cascades with its vehicle like the other child tables. routeData is the only nullable
        // column, matching the nullable routeData in income.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `trips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleNumber` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `distance` REAL NOT NULL, `routeData` TEXT, `note` TEXT NOT NULL, FOREIGN KEY(`vehicleNumber`) REFERENCES `vehicles`(`vehicleNumber`) ON UPDATE CASCADE ON DELETE CASCADE )")
        // Bookkeeping table that Room reads on open. It is missing from the drop, tracker and
        // clear lists below, so it survives both dropAllTables and clearAllTables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id makes INSERT OR REPLACE overwrite a single row instead of adding rows. The
        // hash written here must match the first hash given to RoomOpenDelegate above, or the
        // identity check on the next open fails.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '50e597b01b8f925d273e1d9efcc94fa7')")
      }

      // Removes the nine app tables but leaves room_master_table. Every statement uses IF EXISTS,
      // so the call also succeeds on a file where only some of the tables were ever created.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `vehicles`")
        connection.execSQL("DROP TABLE IF EXISTS `income`")
        connection.execSQL("DROP TABLE IF EXISTS `expenses`")
        connection.execSQL("DROP TABLE IF EXISTS `maintenance_logs`")
        connection.execSQL("DROP TABLE IF EXISTS `user_profile`")
        connection.execSQL("DROP TABLE IF EXISTS `expense_categories`")
        connection.execSQL("DROP TABLE IF EXISTS `paper_updates`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_messages`")
        connection.execSQL("DROP TABLE IF EXISTS `trips`")
      }

      // No rows are inserted after creation, so every table starts empty, including user_profile
      // and expense_categories.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, after any creation or migration of the file has finished.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Prepares the tracker from createInvalidationTracker on this connection, so writes to the
        // nine listed tables can notify observers.
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step and removes the triggers Room keeps to sync FTS content.
      // The schema above declares no FTS tables.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No work is needed after a migration; the validation that follows is done in
      // onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables in the same order createAllTables creates them and returns at the first
      // mismatch, so a failure message names only one table even when several differ. Success
      // needs all nine to match exactly, including nullability, primary key position, indices and
      // foreign keys.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsVehicles: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, declared type, notNull, position in the primary key (1 for the
        // only key column, 0 for the others), default value and origin. For example, id here
        // expects INTEGER, notNull true, key position 1 and no default.
        _columnsVehicles.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("vehicleNumber", TableInfo.Column("vehicleNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("modelName", TableInfo.Column("modelName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("modelYear", TableInfo.Column("modelYear", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("brandName", TableInfo.Column("brandName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("usageType", TableInfo.Column("usageType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("fuelType", TableInfo.Column("fuelType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("totalMileage", TableInfo.Column("totalMileage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("trackedMileage", TableInfo.Column("trackedMileage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The image path columns pass notNull false because the CREATE statement declares them
        // without NOT NULL. Changing one side without the other makes validation fail.
        _columnsVehicles.put("regFront", TableInfo.Column("regFront", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("regBack", TableInfo.Column("regBack", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("taxTokenImg", TableInfo.Column("taxTokenImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("fitnessImg", TableInfo.Column("fitnessImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("routePermitImg", TableInfo.Column("routePermitImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicles.put("insuranceImg", TableInfo.Column("insuranceImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // vehicles references no other table, so its expected foreign key set stays empty.
        val _foreignKeysVehicles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVehicles: MutableSet<TableInfo.Index> = mutableSetOf()
        // Expects the unique ascending index from createAllTables. read must find it with the same
        // name, uniqueness and column, or the vehicles check fails.
        _indicesVehicles.add(TableInfo.Index("index_vehicles_vehicleNumber", true, listOf("vehicleNumber"), listOf("ASC")))
        val _infoVehicles: TableInfo = TableInfo("vehicles", _columnsVehicles, _foreignKeysVehicles, _indicesVehicles)
        // Reads the table's live columns, foreign keys and indices from the open connection so
        // they can be compared.
        val _existingVehicles: TableInfo = read(connection, "vehicles")
        // The comparison is structural, so any column, key or index that differs fails it. The
        // message prints the expected shape before the one found, so the two can be compared side
        // by side.
        if (!_infoVehicles.equals(_existingVehicles)) {
          return ValidationResult(false,
              """
              |vehicles(bd.com.faridaint.mycar.data.model.Vehicle).
              | Expected:
              |""".trimMargin() + _infoVehicles + """
              |
              | Found:
              |""".trimMargin() + _existingVehicles)
        }
        val _columnsIncome: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsIncome.put("tripId", TableInfo.Column("tripId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncome.put("vehicleNumber", TableInfo.Column("vehicleNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncome.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncome.put("fromLocation", TableInfo.Column("fromLocation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncome.put("toLocation", TableInfo.Column("toLocation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncome.put("fareAmount", TableInfo.Column("fareAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncome.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncome.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncome.put("routeData", TableInfo.Column("routeData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysIncome: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. Both actions are CASCADE to match the CREATE
        // statement for income.
        _foreignKeysIncome.add(TableInfo.ForeignKey("vehicles", "CASCADE", "CASCADE", listOf("vehicleNumber"), listOf("vehicleNumber")))
        val _indicesIncome: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoIncome: TableInfo = TableInfo("income", _columnsIncome, _foreignKeysIncome, _indicesIncome)
        val _existingIncome: TableInfo = read(connection, "income")
        if (!_infoIncome.equals(_existingIncome)) {
          return ValidationResult(false,
              """
              |income(bd.com.faridaint.mycar.data.model.Income).
              | Expected:
              |""".trimMargin() + _infoIncome + """
              |
              | Found:
              |""".trimMargin() + _existingIncome)
        }
        val _columnsExpenses: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsExpenses.put("expenseId", TableInfo.Column("expenseId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("vehicleNumber", TableInfo.Column("vehicleNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("amount", TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("date", TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("quantity", TableInfo.Column("quantity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("odometerReading", TableInfo.Column("odometerReading", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExpenses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysExpenses.add(TableInfo.ForeignKey("vehicles", "CASCADE", "CASCADE", listOf("vehicleNumber"), listOf("vehicleNumber")))
        val _indicesExpenses: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoExpenses: TableInfo = TableInfo("expenses", _columnsExpenses, _foreignKeysExpenses, _indicesExpenses)
        val _existingExpenses: TableInfo = read(connection, "expenses")
        if (!_infoExpenses.equals(_existingExpenses)) {
          return ValidationResult(false,
              """
              |expenses(bd.com.faridaint.mycar.data.model.Expense).
              | Expected:
              |""".trimMargin() + _infoExpenses + """
              |
              | Found:
              |""".trimMargin() + _existingExpenses)
        }
        val _columnsMaintenanceLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMaintenanceLogs.put("logId", TableInfo.Column("logId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaintenanceLogs.put("vehicleNumber", TableInfo.Column("vehicleNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaintenanceLogs.put("serviceName", TableInfo.Column("serviceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaintenanceLogs.put("lastServiceDate", TableInfo.Column("lastServiceDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaintenanceLogs.put("nextServiceDate", TableInfo.Column("nextServiceDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaintenanceLogs.put("lastServiceMileage", TableInfo.Column("lastServiceMileage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaintenanceLogs.put("nextServiceMileage", TableInfo.Column("nextServiceMileage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaintenanceLogs.put("cost", TableInfo.Column("cost", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaintenanceLogs.put("isCompleted", TableInfo.Column("isCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMaintenanceLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysMaintenanceLogs.add(TableInfo.ForeignKey("vehicles", "CASCADE", "CASCADE", listOf("vehicleNumber"), listOf("vehicleNumber")))
        val _indicesMaintenanceLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMaintenanceLogs: TableInfo = TableInfo("maintenance_logs", _columnsMaintenanceLogs, _foreignKeysMaintenanceLogs, _indicesMaintenanceLogs)
        val _existingMaintenanceLogs: TableInfo = read(connection, "maintenance_logs")
        if (!_infoMaintenanceLogs.equals(_existingMaintenanceLogs)) {
          return ValidationResult(false,
              """
              |maintenance_logs(bd.com.faridaint.mycar.data.model.MaintenanceLog).
              | Expected:
              |""".trimMargin() + _infoMaintenanceLogs + """
              |
              | Found:
              |""".trimMargin() + _existingMaintenanceLogs)
        }
        val _columnsUserProfile: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserProfile.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("address", TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("imagePath", TableInfo.Column("imagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // parkingLat and parkingLng are NOT NULL REAL columns, so every profile row must carry
        // both coordinates.
        _columnsUserProfile.put("parkingLat", TableInfo.Column("parkingLat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("parkingLng", TableInfo.Column("parkingLng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("preferredCurrency", TableInfo.Column("preferredCurrency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("distanceUnit", TableInfo.Column("distanceUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("speedLimit", TableInfo.Column("speedLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("isSpeedAlertEnabled", TableInfo.Column("isSpeedAlertEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("licenseFront", TableInfo.Column("licenseFront", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("licenseBack", TableInfo.Column("licenseBack", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserProfile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserProfile: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserProfile: TableInfo = TableInfo("user_profile", _columnsUserProfile, _foreignKeysUserProfile, _indicesUserProfile)
        val _existingUserProfile: TableInfo = read(connection, "user_profile")
        if (!_infoUserProfile.equals(_existingUserProfile)) {
          return ValidationResult(false,
              """
              |user_profile(bd.com.faridaint.mycar.data.model.UserProfile).
              | Expected:
              |""".trimMargin() + _infoUserProfile + """
              |
              | Found:
              |""".trimMargin() + _existingUserProfile)
        }
        // The category check covers just two columns and expects no foreign keys or indices.
        val _columnsExpenseCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsExpenseCategories.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenseCategories.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExpenseCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesExpenseCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoExpenseCategories: TableInfo = TableInfo("expense_categories", _columnsExpenseCategories, _foreignKeysExpenseCategories, _indicesExpenseCategories)
        val _existingExpenseCategories: TableInfo = read(connection, "expense_categories")
        if (!_infoExpenseCategories.equals(_existingExpenseCategories)) {
          return ValidationResult(false,
              """
              |expense_categories(bd.com.faridaint.mycar.data.model.ExpenseCategory).
              | Expected:
              |""".trimMargin() + _infoExpenseCategories + """
              |
              | Found:
              |""".trimMargin() + _existingExpenseCategories)
        }
        val _columnsPaperUpdates: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPaperUpdates.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaperUpdates.put("vehicleNumber", TableInfo.Column("vehicleNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaperUpdates.put("paperType", TableInfo.Column("paperType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaperUpdates.put("issueDate", TableInfo.Column("issueDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaperUpdates.put("expiryDate", TableInfo.Column("expiryDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPaperUpdates.put("isCompleted", TableInfo.Column("isCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPaperUpdates: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPaperUpdates.add(TableInfo.ForeignKey("vehicles", "CASCADE", "CASCADE", listOf("vehicleNumber"), listOf("vehicleNumber")))
        val _indicesPaperUpdates: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPaperUpdates: TableInfo = TableInfo("paper_updates", _columnsPaperUpdates, _foreignKeysPaperUpdates, _indicesPaperUpdates)
        val _existingPaperUpdates: TableInfo = read(connection, "paper_updates")
        if (!_infoPaperUpdates.equals(_existingPaperUpdates)) {
          return ValidationResult(false,
              """
              |paper_updates(bd.com.faridaint.mycar.data.model.PaperUpdate).
              | Expected:
              |""".trimMargin() + _infoPaperUpdates + """
              |
              | Found:
              |""".trimMargin() + _existingPaperUpdates)
        }
        // Map equality ignores insertion order, so listing id last here, as in the CREATE
        // statement, does not affect the check; columns are matched by name.
        val _columnsChatMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChatMessages.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessages.put("isUser", TableInfo.Column("isUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessages.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessages.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatMessages: TableInfo = TableInfo("chat_messages", _columnsChatMessages, _foreignKeysChatMessages, _indicesChatMessages)
        val _existingChatMessages: TableInfo = read(connection, "chat_messages")
        if (!_infoChatMessages.equals(_existingChatMessages)) {
          return ValidationResult(false,
              """
              |chat_messages(bd.com.faridaint.mycar.data.model.ChatMessage).
              | Expected:
              |""".trimMargin() + _infoChatMessages + """
              |
              | Found:
              |""".trimMargin() + _existingChatMessages)
        }
        // trips is the last table checked, so getting past it means all nine tables matched.
        val _columnsTrips: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTrips.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("vehicleNumber", TableInfo.Column("vehicleNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("startTime", TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("endTime", TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("distance", TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("routeData", TableInfo.Column("routeData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrips.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTrips: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysTrips.add(TableInfo.ForeignKey("vehicles", "CASCADE", "CASCADE", listOf("vehicleNumber"), listOf("vehicleNumber")))
        val _indicesTrips: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTrips: TableInfo = TableInfo("trips", _columnsTrips, _foreignKeysTrips, _indicesTrips)
        val _existingTrips: TableInfo = read(connection, "trips")
        if (!_infoTrips.equals(_existingTrips)) {
          return ValidationResult(false,
              """
              |trips(bd.com.faridaint.mycar.data.model.Trip).
              | Expected:
              |""".trimMargin() + _infoTrips + """
              |
              | Found:
              |""".trimMargin() + _existingTrips)
        }
        // Reached only when every table above matched. Room treats any earlier false result as a
        // failed open and reports the table and both shapes from its message.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Lists the nine tables whose writes notify observers, leaving out room_master_table. Both maps
   * are empty because the schema has no FTS shadow tables and no views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "vehicles", "income", "expenses",
        "maintenance_logs", "user_profile", "expense_categories", "paper_updates", "chat_messages",
        "trips")
  }

  /**
   * Deletes all rows from the nine tables but keeps the tables themselves and room_master_table.
   * true marks that the schema has foreign keys, which Room uses to relax foreign key checks
   * during the deletes, so emptying vehicles first in the listed order does not trip a constraint.
   */
  public override fun clearAllTables() {
    super.performClear(true, "vehicles", "income", "expenses", "maintenance_logs", "user_profile",
        "expense_categories", "paper_updates", "chat_messages", "trips")
  }

  /**
   * Maps the DAO interface to the converter classes its implementation declares. Room reads this
   * map to learn which converters the DAO depends on.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(CarTrackerDao::class, CarTrackerDao_Impl.requiredConverters)
    return _typeConvertersMap
  }

  /**
   * No AutoMigrationSpec classes are needed, so the set stays empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no automatic migrations, so this class adds none when an older file is opened. The map
   * argument goes unused.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Reads the lazy field rather than creating a DAO, so every call returns the same object.
   */
  public override fun dao(): CarTrackerDao = carTrackerDao.value
}
