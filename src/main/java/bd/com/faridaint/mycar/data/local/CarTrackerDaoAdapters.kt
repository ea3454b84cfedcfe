/*
 * Turns each entity into the parameters of one prepared SQL statement: createQuery gives the SQL
 * text, and bind writes the entity's fields into the numbered ? placeholders, counting from 1, in
 * the order the columns are named in that text. Insert adapters name and bind every column, delete
 * adapters bind only the key column, and the vehicle update adapter binds every column and then
 * the key again for its WHERE. Nullable fields are bound as SQL NULL when absent, and booleans as
 * 1 or 0. No class keeps state of its own; everything bind needs comes from the entity passed in.
 */
package bd.com.faridaint.mycar.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import bd.com.faridaint.mycar.data.model.ChatMessage
import bd.com.faridaint.mycar.data.model.Expense
import bd.com.faridaint.mycar.data.model.ExpenseCategory
import bd.com.faridaint.mycar.data.model.Income
import bd.com.faridaint.mycar.data.model.MaintenanceLog
import bd.com.faridaint.mycar.data.model.PaperUpdate
import bd.com.faridaint.mycar.data.model.Trip
import bd.com.faridaint.mycar.data.model.UserProfile
import bd.com.faridaint.mycar.data.model.Vehicle

// Statement adapters that CarTrackerDao_Impl writes through. Columns follow the CREATE TABLE order in
// CarDatabase_Impl. An auto-generated key of 0 is bound as NULL, so SQLite assigns a new one.
// Inserts replace a row with the same key (categories are ignored instead), as the DAO declares.

internal class VehicleInsertAdapter : EntityInsertAdapter<Vehicle>() {
    /**
     * The column list and the bind indexes below must stay in step: index 1 is id and index 16 is
     * insuranceImg. A column added to the query needs its own bind call at the matching index, or
     * values land in the wrong columns.
     */
    override fun createQuery() = "INSERT OR REPLACE INTO `vehicles` (`id`,`vehicleNumber`,`modelName`,`modelYear`,`brandName`,`type`,`usageType`,`fuelType`,`totalMileage`,`trackedMileage`,`regFront`,`regBack`,`taxTokenImg`,`fitnessImg`,`routePermitImg`,`insuranceImg`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    override fun bind(statement: SQLiteStatement, entity: Vehicle) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.vehicleNumber)
        statement.bindText(3, entity.modelName)
        statement.bindText(4, entity.modelYear)
        statement.bindText(5, entity.brandName)
        statement.bindText(6, entity.type)
        statement.bindText(7, entity.usageType)
        statement.bindText(8, entity.fuelType)
        statement.bindDouble(9, entity.totalMileage)
        statement.bindDouble(10, entity.trackedMileage)
        // bindText returns Unit, which is not null, so the elvis branch runs only when regFront
        // itself is null. A photo path is stored as text and a missing one as NULL, and the next
        // five lines follow the same pattern for the other image paths.
        entity.regFront?.let { statement.bindText(11, it) } ?: statement.bindNull(11)
        entity.regBack?.let { statement.bindText(12, it) } ?: statement.bindNull(12)
        entity.taxTokenImg?.let { statement.bindText(13, it) } ?: statement.bindNull(13)
        entity.fitnessImg?.let { statement.bindText(14, it) } ?: statement.bindNull(14)
        entity.routePermitImg?.let { statement.bindText(15, it) } ?: statement.bindNull(15)
        entity.insuranceImg?.let { statement.bindText(16, it) } ?: statement.bindNull(16)
    }
}

internal class VehicleDeleteAdapter : EntityDeleteOrUpdateAdapter<Vehicle>() {
    /**
     * Only the key is bound, so any Vehicle with a matching id deletes the row whatever its other
     * fields hold, and an id that matches no row deletes nothing.
     */
    override fun createQuery() = "DELETE FROM `vehicles` WHERE `id` = ?"
    override fun bind(statement: SQLiteStatement, entity: Vehicle) {
        statement.bindLong(1, entity.id)
    }
}

internal class VehicleUpdateAdapter : EntityDeleteOrUpdateAdapter<Vehicle>() {
    /**
     * Seventeen placeholders: sixteen for the SET list and the last for the WHERE. SET writes id
     * back to the same value it is matched on, so the row keeps its key. OR ABORT makes a
     * constraint conflict fail the statement and undo its change instead of replacing another row.
     */
    override fun createQuery() = "UPDATE OR ABORT `vehicles` SET `id` = ?,`vehicleNumber` = ?,`modelName` = ?,`modelYear` = ?,`brandName` = ?,`type` = ?,`usageType` = ?,`fuelType` = ?,`totalMileage` = ?,`trackedMileage` = ?,`regFront` = ?,`regBack` = ?,`taxTokenImg` = ?,`fitnessImg` = ?,`routePermitImg` = ?,`insuranceImg` = ? WHERE `id` = ?"
    override fun bind(statement: SQLiteStatement, entity: Vehicle) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.vehicleNumber)
        statement.bindText(3, entity.modelName)
        statement.bindText(4, entity.modelYear)
        statement.bindText(5, entity.brandName)
        statement.bindText(6, entity.type)
        statement.bindText(7, entity.usageType)
        statement.bindText(8, entity.fuelType)
        statement.bindDouble(9, entity.totalMileage)
        statement.bindDouble(10, entity.trackedMileage)
        entity.regFront?.let { statement.bindText(11, it) } ?: statement.bindNull(11)
        entity.regBack?.let { statement.bindText(12, it) } ?: statement.bindNull(12)
        entity.taxTokenImg?.let { statement.bindText(13, it) } ?: statement.bindNull(13)
        entity.fitnessImg?.let { statement.bindText(14, it) } ?: statement.bindNull(14)
        entity.routePermitImg?.let { statement.bindText(15, it) } ?: statement.bindNull(15)
        entity.insuranceImg?.let { statement.bindText(16, it) } ?: statement.bindNull(16)
        // The key is bound a second time for the WHERE. With id 7, both slot 1 and slot 17 get 7,
        // so row 7 is rewritten in place, and if no row has id 7 nothing changes.
        statement.bindLong(17, entity.id)
    }
}

internal class IncomeInsertAdapter : EntityInsertAdapter<Income>() {
    /**
     * In this table the key column is tripId, as the delete adapter below matches on it. An Income
     * with tripId 0 gets a new key, while a nonzero tripId overwrites the income row that has that
     * key.
     */
    override fun createQuery() = "INSERT OR REPLACE INTO `income` (`tripId`,`vehicleNumber`,`title`,`fromLocation`,`toLocation`,`fareAmount`,`date`,`note`,`routeData`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
    override fun bind(statement: SQLiteStatement, entity: Income) {
        statement.bindLong(1, entity.tripId)
        statement.bindText(2, entity.vehicleNumber)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.fromLocation)
        statement.bindText(5, entity.toLocation)
        statement.bindDouble(6, entity.fareAmount)
        statement.bindLong(7, entity.date)
        statement.bindText(8, entity.note)
        // routeData is the only nullable Income field, so it alone may be stored as NULL.
        entity.routeData?.let { statement.bindText(9, it) } ?: statement.bindNull(9)
    }
}

internal class IncomeDeleteAdapter : EntityDeleteOrUpdateAdapter<Income>() {
    override fun createQuery() = "DELETE FROM `income` WHERE `tripId` = ?"
    override fun bind(statement: SQLiteStatement, entity: Income) {
        statement.bindLong(1, entity.tripId)
    }
}

internal class ExpenseInsertAdapter : EntityInsertAdapter<Expense>() {
    override fun createQuery() = "INSERT OR REPLACE INTO `expenses` (`expenseId`,`vehicleNumber`,`title`,`category`,`amount`,`date`,`note`,`quantity`,`odometerReading`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
    override fun bind(statement: SQLiteStatement, entity: Expense) {
        statement.bindLong(1, entity.expenseId)
        statement.bindText(2, entity.vehicleNumber)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.category)
        statement.bindDouble(5, entity.amount)
        statement.bindLong(6, entity.date)
        statement.bindText(7, entity.note)
        // quantity and odometerReading are nullable doubles, bound as REAL or as NULL.
        // AddExpenseScreen sends null for both unless the category is Fuel.
        entity.quantity?.let { statement.bindDouble(8, it) } ?: statement.bindNull(8)
        entity.odometerReading?.let { statement.bindDouble(9, it) } ?: statement.bindNull(9)
    }
}

internal class ExpenseDeleteAdapter : EntityDeleteOrUpdateAdapter<Expense>() {
    override fun createQuery() = "DELETE FROM `expenses` WHERE `expenseId` = ?"
    override fun bind(statement: SQLiteStatement, entity: Expense) {
        statement.bindLong(1, entity.expenseId)
    }
}

internal class TripInsertAdapter : EntityInsertAdapter<Trip>() {
    override fun createQuery() = "INSERT OR REPLACE INTO `trips` (`id`,`vehicleNumber`,`startTime`,`endTime`,`distance`,`routeData`,`note`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
    override fun bind(statement: SQLiteStatement, entity: Trip) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.vehicleNumber)
        statement.bindLong(3, entity.startTime)
        statement.bindLong(4, entity.endTime)
        statement.bindDouble(5, entity.distance)
        entity.routeData?.let { statement.bindText(6, it) } ?: statement.bindNull(6)
        statement.bindText(7, entity.note)
    }
}

internal class TripDeleteAdapter : EntityDeleteOrUpdateAdapter<Trip>() {
    override fun createQuery() = "DELETE FROM `trips` WHERE `id` = ?"
    override fun bind(statement: SQLiteStatement, entity: Trip) {
        statement.bindLong(1, entity.id)
    }
}

internal class MaintenanceLogInsertAdapter : EntityInsertAdapter<MaintenanceLog>() {
    override fun createQuery() = "INSERT OR REPLACE INTO `maintenance_logs` (`logId`,`vehicleNumber`,`serviceName`,`lastServiceDate`,`nextServiceDate`,`lastServiceMileage`,`nextServiceMileage`,`cost`,`isCompleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"
    override fun bind(statement: SQLiteStatement, entity: MaintenanceLog) {
        statement.bindLong(1, entity.logId)
        statement.bindText(2, entity.vehicleNumber)
        statement.bindText(3, entity.serviceName)
        statement.bindLong(4, entity.lastServiceDate)
        statement.bindLong(5, entity.nextServiceDate)
        // bindLong takes only a Long, so both mileages are converted with toLong() before binding.
        statement.bindLong(6, entity.lastServiceMileage.toLong())
        statement.bindLong(7, entity.nextServiceMileage.toLong())
        statement.bindDouble(8, entity.cost)
        // SQLite has no boolean type, so isCompleted is stored as the integer 1 for true and 0 for
        // false.
        statement.bindLong(9, if (entity.isCompleted) 1L else 0L)
    }
}

internal class MaintenanceLogDeleteAdapter : EntityDeleteOrUpdateAdapter<MaintenanceLog>() {
    override fun createQuery() = "DELETE FROM `maintenance_logs` WHERE `logId` = ?"
    override fun bind(statement: SQLiteStatement, entity: MaintenanceLog) {
        statement.bindLong(1, entity.logId)
    }
}

internal class PaperUpdateInsertAdapter : EntityInsertAdapter<PaperUpdate>() {
    override fun createQuery() = "INSERT OR REPLACE INTO `paper_updates` (`id`,`vehicleNumber`,`paperType`,`issueDate`,`expiryDate`,`isCompleted`) VALUES (nullif(?, 0),?,?,?,?,?)"
    override fun bind(statement: SQLiteStatement, entity: PaperUpdate) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.vehicleNumber)
        statement.bindText(3, entity.paperType)
        statement.bindLong(4, entity.issueDate)
        statement.bindLong(5, entity.expiryDate)
        statement.bindLong(6, if (entity.isCompleted) 1L else 0L)
    }
}

internal class PaperUpdateDeleteAdapter : EntityDeleteOrUpdateAdapter<PaperUpdate>() {
    override fun createQuery() = "DELETE FROM `paper_updates` WHERE `id` = ?"
    override fun bind(statement: SQLiteStatement, entity: PaperUpdate) {
        statement.bindLong(1, entity.id)
    }
}

internal class UserProfileInsertAdapter : EntityInsertAdapter<UserProfile>() {
    /**
     * Unlike the other inserts, id is bound as given with no nullif, so 0 is kept as a real key
     * rather than replaced. Saving a profile with id 1 twice leaves one row, with the second save
     * replacing the first.
     */
    override fun createQuery() = "INSERT OR REPLACE INTO `user_profile` (`id`,`name`,`phone`,`email`,`address`,`imagePath`,`parkingLat`,`parkingLng`,`preferredCurrency`,`distanceUnit`,`speedLimit`,`isSpeedAlertEnabled`,`licenseFront`,`licenseBack`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    override fun bind(statement: SQLiteStatement, entity: UserProfile) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.phone)
        statement.bindText(4, entity.email)
        statement.bindText(5, entity.address)
        entity.imagePath?.let { statement.bindText(6, it) } ?: statement.bindNull(6)
        statement.bindDouble(7, entity.parkingLat)
        statement.bindDouble(8, entity.parkingLng)
        statement.bindText(9, entity.preferredCurrency)
        statement.bindText(10, entity.distanceUnit)
        statement.bindLong(11, entity.speedLimit.toLong())
        statement.bindLong(12, if (entity.isSpeedAlertEnabled) 1L else 0L)
        entity.licenseFront?.let { statement.bindText(13, it) } ?: statement.bindNull(13)
        entity.licenseBack?.let { statement.bindText(14, it) } ?: statement.bindNull(14)
    }
}

internal class ExpenseCategoryInsertAdapter : EntityInsertAdapter<ExpenseCategory>() {
    /**
     * If a nonzero id already exists, OR IGNORE leaves the stored row unchanged and the insert has
     * no effect, where the other inserts would overwrite it. An id of 0 still gets a fresh key.
     */
    override fun createQuery() = "INSERT OR IGNORE INTO `expense_categories` (`id`,`name`) VALUES (nullif(?, 0),?)"
    override fun bind(statement: SQLiteStatement, entity: ExpenseCategory) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
    }
}

internal class ExpenseCategoryDeleteAdapter : EntityDeleteOrUpdateAdapter<ExpenseCategory>() {
    override fun createQuery() = "DELETE FROM `expense_categories` WHERE `id` = ?"
    override fun bind(statement: SQLiteStatement, entity: ExpenseCategory) {
        statement.bindLong(1, entity.id)
    }
}

internal class ChatMessageInsertAdapter : EntityInsertAdapter<ChatMessage>() {
    /**
     * Here id is the last column, so the nullif wraps the fourth placeholder and the key is bound
     * at index 4, not 1.
     */
    override fun createQuery() = "INSERT OR REPLACE INTO `chat_messages` (`text`,`isUser`,`timestamp`,`id`) VALUES (?,?,?,nullif(?, 0))"
    override fun bind(statement: SQLiteStatement, entity: ChatMessage) {
        statement.bindText(1, entity.text)
        statement.bindLong(2, if (entity.isUser) 1L else 0L)
        statement.bindLong(3, entity.timestamp)
        statement.bindLong(4, entity.id)
    }
}
