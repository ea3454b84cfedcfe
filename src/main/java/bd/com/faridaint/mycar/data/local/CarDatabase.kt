/*
 * Builds the single Room database that holds the vehicle, income, expense, maintenance, profile,
 * category, paper, chat and trip tables, and upgrades older database files in place. getDatabase
 * builds the instance once under a lock. It registers one migration from each of versions 1 to 44
 * straight to 45, and all of them run fullSafetyMigration. That routine rebuilds each table in a
 * fixed order through its local rebuildTable helper. It copies the columns that match and fills
 * the rest from a shared map of defaults.
 */
package bd.com.faridaint.mycar.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import bd.com.faridaint.mycar.data.model.ChatMessage
import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.ExpenseCategory
import bd.com.faridaint.mycar.data.model.Income
import bd.com.faridaint.mycar.data.model.MaintenanceLog
import bd.com.faridaint.mycar.data.model.PaperUpdate
import bd.com.faridaint.mycar.data.model.Trip
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle

@Database(
    entities = [
        Vehicle::class, Income::class, Expense::class,
        MaintenanceLog::class, UserProfile::class, ExpenseCategory::class,
        PaperUpdate::class, ChatMessage::class, Trip::class
    ],
    version = 45,
    exportSchema = false
)
abstract class CarDatabase : RoomDatabase() {
    abstract fun dao(): CarTrackerDao

    companion object {
        @Volatile
        private var INSTANCE: CarDatabase? = null

        /**
         * The second null check inside synchronized stops two threads that both saw null from each
         * building a database. The application context is passed so the cached instance keeps no
         * shorter-lived Context alive.
         */
        fun getDatabase(context: Context): CarDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?:
                Room.databaseBuilder(
                    context.applicationContext,
                    CarDatabase::class.java,
                    "car_tracker_db"
                )
                .addMigrations(*(1..44).map { oldVersion ->
                    androidx.room.migration.Migration(oldVersion, 45) { db ->
                        fullSafetyMigration(db)
                    }
                }.toTypedArray())
                .fallbackToDestructiveMigration()
                .build().also { INSTANCE = it }
            }
        }

        // Recreates every table with the current schema, keeping existing columns
        // and filling columns missing in the old table with default values.
        private fun fullSafetyMigration(db: SupportSQLiteDatabase) {
            // Literals are keyed by column name alone and shared by every table, so `date` becomes
            // 0 and `note` becomes '' in whichever table lacks them. Any column not listed, such
            // as the nullable image paths or the id keys, gets NULL instead.
            val tableDefaults = mapOf(
                "vehicleNumber" to "''", "modelName" to "''", "modelYear" to "''", 
                "brandName" to "''", "type" to "'Car'", "usageType" to "'Private'", 
                "fuelType" to "'Octane'", "totalMileage" to "0.0", "trackedMileage" to "0.0",
                "fromLocation" to "''", "toLocation" to "''", "fareAmount" to "0.0", 
                "date" to "0", "title" to "''", "category" to "''", "amount" to "0.0",
                "serviceName" to "'Service'", "lastServiceDate" to "0", "nextServiceDate" to "0", 
                "lastServiceMileage" to "0", "nextServiceMileage" to "0", "cost" to "0.0", 
                "isCompleted" to "0", "paperType" to "''", "issueDate" to "0", "expiryDate" to "0",
                "name" to "'User'", "phone" to "''", "email" to "''", "address" to "''", 
                "parkingLat" to "0.0", "parkingLng" to "0.0", "preferredCurrency" to "'৳'", 
                "distanceUnit" to "'KM'", "speedLimit" to "0", "isSpeedAlertEnabled" to "1",
                "text" to "''", "isUser" to "1", "timestamp" to "0", "startTime" to "0", "endTime" to "0",
                "distance" to "0.0", "note" to "''"
            )
            
            // createSql must contain the backticked table name, because that token is rewritten to
            // `<table>_new`. columns gives the new table's columns, and the copy uses that order
            // for both its INSERT and its SELECT.
            fun rebuildTable(tableName: String, createSql: String, columns: List<String>) {
                // A failure is logged and rethrown, so the migration fails and its transaction
                // rolls back, leaving every table as it was.
                try {
                    var exists = false
                    // tableName is put straight into the SQL, so it must be one of the fixed names
                    // passed below.
                    val cursor = db.query("SELECT name FROM sqlite_master WHERE type='table' AND name='$tableName'")
                    if (cursor.count > 0) exists = true
                    cursor.close()
                    
                    // A table absent from the old file has no rows to keep, so it is created with
                    // the current schema and nothing is copied.
                    if (!exists) {
                        db.execSQL(createSql)
                        return
                    }

                    // Drops a _new table left from an earlier attempt; otherwise CREATE TABLE IF
                    // NOT EXISTS would keep that table's older shape.
                    db.execSQL("DROP TABLE IF EXISTS `${tableName}_new` ")
                    db.execSQL(createSql.replace("`$tableName`", "`${tableName}_new`"))
                    
                    val oldCols = mutableListOf<String>()
                    val infoCursor = db.query("PRAGMA table_info(`$tableName`)")
                    val nameIdx = infoCursor.getColumnIndex("name")
                    while(infoCursor.moveToNext()) {
                        oldCols.add(infoCursor.getString(nameIdx))
                    }
                    infoCursor.close()
                    
                    // A column the old table has is copied by name, and a missing one becomes a
                    // literal. For an old income table without note and routeData this yields
                    // `tripId`, …, `date`, '' AS `note`, NULL AS `routeData`. Old columns that are
                    // not in the list are left behind.
                    val selectList = columns.joinToString { col ->
                        if (oldCols.contains(col)) "`$col`" else "${tableDefaults[col] ?: "NULL"} AS `$col`"
                    }
                    
                    // The column list and the SELECT list share one order, so each value lands in
                    // its own column and rows keep their old key values where that column existed.
                    db.execSQL("INSERT INTO `${tableName}_new` (${columns.joinToString { "`$it`" }}) SELECT $selectList FROM `$tableName` ")
                    // Dropping the old table frees its name for the rename; SQLite drops that
                    // table's indexes along with it.
                    db.execSQL("DROP TABLE `$tableName` ")
                    db.execSQL("ALTER TABLE `${tableName}_new` RENAME TO `$tableName` ")
                } catch (e: Exception) {
                    android.util.Log.e("DB_FIX", "Failed to rebuild $tableName: ${e.message}")
                    throw e
                }
            }

            db.execSQL("PRAGMA foreign_keys = OFF")
            
            // vehicles is rebuilt first because the foreign keys of the other tables point at its
            // vehicleNumber.
            rebuildTable("vehicles", "CREATE TABLE IF NOT EXISTS `vehicles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleNumber` TEXT NOT NULL, `modelName` TEXT NOT NULL, `modelYear` TEXT NOT NULL, `brandName` TEXT NOT NULL, `type` TEXT NOT NULL, `usageType` TEXT NOT NULL, `fuelType` TEXT NOT NULL, `totalMileage` REAL NOT NULL, `trackedMileage` REAL NOT NULL, `regFront` TEXT, `regBack` TEXT, `taxTokenImg` TEXT, `fitnessImg` TEXT, `routePermitImg` TEXT, `insuranceImg` TEXT)", listOf("id", "vehicleNumber", "modelName", "modelYear", "brandName", "type", "usageType", "fuelType", "totalMileage", "trackedMileage", "regFront", "regBack", "taxTokenImg", "fitnessImg", "routePermitImg", "insuranceImg"))
            // The rebuild dropped the old vehicles indexes, so this one is recreated. SQLite
            // requires a parent key that a foreign key references to be a primary key or to carry
            // a unique index.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_vehicles_vehicleNumber` ON `vehicles` (`vehicleNumber`)")

            // Each child table declares ON UPDATE CASCADE and ON DELETE CASCADE on vehicleNumber.
            // While foreign keys are enforced, renaming or deleting a vehicle carries through to
            // its rows.
            rebuildTable("income", "CREATE TABLE IF NOT EXISTS `income` (`tripId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleNumber` TEXT NOT NULL, `title` TEXT NOT NULL, `fromLocation` TEXT NOT NULL, `toLocation` TEXT NOT NULL, `fareAmount` REAL NOT NULL, `date` INTEGER NOT NULL, `note` TEXT NOT NULL, `routeData` TEXT, FOREIGN KEY(`vehicleNumber`) REFERENCES `vehicles`(`vehicleNumber`) ON UPDATE CASCADE ON DELETE CASCADE )", listOf("tripId", "vehicleNumber", "title", "fromLocation", "toLocation", "fareAmount", "date", "note", "routeData"))
            rebuildTable("expenses", "CREATE TABLE IF NOT EXISTS `expenses` (`expenseId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleNumber` TEXT NOT NULL, `title` TEXT NOT NULL, `category` TEXT NOT NULL, `amount` REAL NOT NULL, `date` INTEGER NOT NULL, `note` TEXT NOT NULL, `quantity` REAL, `odometerReading` REAL, FOREIGN KEY(`vehicleNumber`) REFERENCES `vehicles`(`vehicleNumber`) ON UPDATE CASCADE ON DELETE CASCADE )", listOf("expenseId", "vehicleNumber", "title", "category", "amount", "date", "note", "quantity", "odometerReading"))
            rebuildTable("maintenance_logs", "CREATE TABLE IF NOT EXISTS `maintenance_logs` (`logId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleNumber` TEXT NOT NULL, `serviceName` TEXT NOT NULL, `lastServiceDate` INTEGER NOT NULL, `nextServiceDate` INTEGER NOT NULL, `lastServiceMileage` INTEGER NOT NULL, `nextServiceMileage` INTEGER NOT NULL, `cost` REAL NOT NULL, `isCompleted` INTEGER NOT NULL, FOREIGN KEY(`vehicleNumber`) REFERENCES `vehicles`(`vehicleNumber`) ON UPDATE CASCADE ON DELETE CASCADE )", listOf("logId", "vehicleNumber", "serviceName", "lastServiceDate", "nextServiceDate", "lastServiceMileage", "nextServiceMileage", "cost", "isCompleted"))
            // `id` has no AUTOINCREMENT. The single profile row is stored under id 1, which the
            // DAO reads.
            rebuildTable("user_profile", "CREATE TABLE IF NOT EXISTS `user_profile` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `address` TEXT NOT NULL, `imagePath` TEXT, `parkingLat` REAL NOT NULL, `parkingLng` REAL NOT NULL, `preferredCurrency` TEXT NOT NULL, `distanceUnit` TEXT NOT NULL, `speedLimit` INTEGER NOT NULL, `isSpeedAlertEnabled` INTEGER NOT NULL, `licenseFront` TEXT, `licenseBack` TEXT, PRIMARY KEY(`id`))", listOf("id", "name", "phone", "email", "address", "imagePath", "parkingLat", "parkingLng", "preferredCurrency", "distanceUnit", "speedLimit", "isSpeedAlertEnabled", "licenseFront", "licenseBack"))
            rebuildTable("expense_categories", "CREATE TABLE IF NOT EXISTS `expense_categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)", listOf("id", "name"))
            rebuildTable("paper_updates", "CREATE TABLE IF NOT EXISTS `paper_updates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleNumber` TEXT NOT NULL, `paperType` TEXT NOT NULL, `issueDate` INTEGER NOT NULL, `expiryDate` INTEGER NOT NULL, `isCompleted` INTEGER NOT NULL, FOREIGN KEY(`vehicleNumber`) REFERENCES `vehicles`(`vehicleNumber`) ON UPDATE CASCADE ON DELETE CASCADE )", listOf("id", "vehicleNumber", "paperType", "issueDate", "expiryDate", "isCompleted"))
            // The INSERT names each column, so the columns list only has to agree with itself;
            // here id comes last, as in the CREATE statement.
            rebuildTable("chat_messages", "CREATE TABLE IF NOT EXISTS `chat_messages` (`text` TEXT NOT NULL, `isUser` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)", listOf("text", "isUser", "timestamp", "id"))
            rebuildTable("trips", "CREATE TABLE IF NOT EXISTS `trips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleNumber` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `distance` REAL NOT NULL, `routeData` TEXT, `note` TEXT NOT NULL, FOREIGN KEY(`vehicleNumber`) REFERENCES `vehicles`(`vehicleNumber`) ON UPDATE CASCADE ON DELETE CASCADE )", listOf("id", "vehicleNumber", "startTime", "endTime", "distance", "routeData", "note"))

            db.execSQL("PRAGMA foreign_keys = ON")
            // Asks SQLite to copy the write-ahead log into the main file; any error from this step
            // is swallowed and does not fail the migration.
            try { db.query("PRAGMA wal_checkpoint(FULL)").close() } catch(e: Exception) {}
        }
    }
}
