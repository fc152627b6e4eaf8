/*
 * Stores and reads vehicle condition reports in the SQLite table vehicle_condition_reporting
 * through Room, and exposes each operation as a suspending call that CoroutinesRoom runs off the
 * caller's thread. Writes go through either an insert-or-replace adapter or one of four shared
 * statements. Each shared statement is acquired, bound, run inside a transaction and then
 * released. Reads run a one-off query and map each row back into a VehicleConditionEntity, using
 * the type converter to turn the stored text column into report details. The is_synced flag is
 * written by addVehicleCondition and setSynced and is filtered on by getUnSyncedConditions.
 */
package com.lordedex.api.impl.cache.condition;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class VehicleConditionDao_Impl implements VehicleConditionDao {
  private final RoomDatabase __db;
  
  private final EntityInsertionAdapter<VehicleConditionEntity> __insertionAdapterOfVehicleConditionEntity;
  
  /**
   * One converter instance serves both directions: fromData turns the details into the text stored
   * in condition_reporting_data when inserting, and toData rebuilds them when either read maps a
   * row.
   */
  private final VehicleConditionTypeConverter __vehicleConditionTypeConverter = new VehicleConditionTypeConverter();
  
  private final SharedSQLiteStatement __preparedStmtOfSetSynced;
  
  private final SharedSQLiteStatement __preparedStmtOfDelete;
  
  private final SharedSQLiteStatement __preparedStmtOfDeleteConditionsCacheForRental;
  
  private final SharedSQLiteStatement __preparedStmtOfClearAll;
  
  public VehicleConditionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a row that conflicts with an existing key overwrites it rather than
    // raising a constraint error, so re-saving a report updates it in place.
    this.__insertionAdapterOfVehicleConditionEntity = new EntityInsertionAdapter<VehicleConditionEntity>(__db) {
      public String createQuery() {
        return "INSERT OR REPLACE INTO `vehicle_condition_reporting` (`rental_id`,`vehicle_id`,`condition_reporting_data`,`is_synced`) VALUES (?,?,?,?)";
      }
      
      public void bind(SupportSQLiteStatement stmt, VehicleConditionEntity value) {
        stmt.bindLong(1, value.getRentalId());
        stmt.bindLong(2, value.getVehicleId());
        String _tmp;
        _tmp = VehicleConditionDao_Impl.this.__vehicleConditionTypeConverter.fromData(value.getData());
        // A null from the converter is bound as SQL NULL explicitly, so bindString is never handed
        // a null value.
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1 and
        // false becomes 0.
        final int _tmp_1 = value.isSynced() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
      }
    };
    this.__preparedStmtOfSetSynced = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // The filter is on rental_id, so every row of that rental is marked synced at once,
        // whatever its vehicle.
        String _query = "UPDATE vehicle_condition_reporting SET\n            is_synced = 1 WHERE \n            rental_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // The filter is on vehicle_id, so this removes the vehicle's rows across all rentals.
        String _query = "DELETE FROM vehicle_condition_reporting \n        WHERE vehicle_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteConditionsCacheForRental = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        String _query = "DELETE FROM vehicle_condition_reporting \n        WHERE rental_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        String _query = "DELETE FROM vehicle_condition_reporting";
        return _query;
      }
    };
  }
  
  public Object addVehicleCondition(final VehicleConditionEntity vehicleCondition,
      Continuation<? super Unit> $completion) {
    // The true argument runs the callable on Room's transaction executor. The explicit begin/end
    // still wraps the insert, so it either commits fully or is rolled back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfVehicleConditionEntity.insert(vehicleCondition);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }
  
  public Object setSynced(final long rentalId, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement when it is free. The finally block
        // releases it for reuse even if the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetSynced.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, rentalId);
        __db.beginTransaction();
        try {
          // If execution throws before setTransactionSuccessful, endTransaction in the finally
          // block rolls the change back instead of committing it.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSetSynced.release(_stmt);
        }
      }
    }, $completion);
  }
  
  public Object delete(final long vehicleId, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, vehicleId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }
  
  public Object deleteConditionsCacheForRental(final long rentalId,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConditionsCacheForRental.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, rentalId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteConditionsCacheForRental.release(_stmt);
        }
      }
    }, $completion);
  }
  
  public Object clearAll(Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      public Unit call() throws Exception {
        // Nothing is bound because this DELETE has no placeholder; it empties the whole table.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }
  
  public Object getVehicleCondition(final long vehicleId,
      Continuation<? super VehicleConditionEntity> $completion) {
    final String _sql = "SELECT * FROM vehicle_condition_reporting\n            WHERE vehicle_id = ?";
    // The pooled query is sized for one argument to match the single placeholder. It is released
    // in the finally block after the cursor closes, so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vehicleId);
    // The signal ties the query to the coroutine, so cancelling the caller can abort a read that
    // is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument means reads run without a transaction, on Room's query executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<VehicleConditionEntity>() {
      public VehicleConditionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read. A missing column
          // throws instead of reading the wrong field.
          final int _cursorIndexOfRentalId = CursorUtil.getColumnIndexOrThrow(_cursor, "rental_id");
          final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_id");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "condition_reporting_data");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          final VehicleConditionEntity _result;
          // Only the first matching row is used. If vehicle 7 has rows for rentals 1 and 2, one of
          // them is returned, and which one is not fixed because the query has no ORDER BY. When
          // there are no rows the result is null.
          if(_cursor.moveToFirst()) {
            final long _tmpRentalId;
            _tmpRentalId = _cursor.getLong(_cursorIndexOfRentalId);
            final long _tmpVehicleId;
            _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
            final VehicleConditionDetailsInternal _tmpData;
            final String _tmp;
            // A NULL column is passed to toData as null rather than read as a string, so the
            // converter decides how absent details are represented.
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfData);
            }
            _tmpData = __vehicleConditionTypeConverter.toData(_tmp);
            final boolean _tmpIsSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
            // Any non-zero value reads as true, so only a stored 0 counts as unsynced.
            _tmpIsSynced = _tmp_1 != 0;
            _result = new VehicleConditionEntity(_tmpRentalId,_tmpVehicleId,_tmpData,_tmpIsSynced);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
  
  public Object getUnSyncedConditions(
      Continuation<? super List<VehicleConditionEntity>> $completion) {
    final String _sql = "SELECT * FROM vehicle_condition_reporting\n            WHERE is_synced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<VehicleConditionEntity>>() {
      public List<VehicleConditionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRentalId = CursorUtil.getColumnIndexOrThrow(_cursor, "rental_id");
          final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle_id");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "condition_reporting_data");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          // The list is pre-sized to the cursor's row count. When no row is unsynced, the caller
          // gets an empty list rather than null.
          final List<VehicleConditionEntity> _result = new ArrayList<VehicleConditionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VehicleConditionEntity _item;
            final long _tmpRentalId;
            _tmpRentalId = _cursor.getLong(_cursorIndexOfRentalId);
            final long _tmpVehicleId;
            _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
            final VehicleConditionDetailsInternal _tmpData;
            final String _tmp;
            // Same null handling as in getVehicleCondition: SQL NULL reaches the converter as
            // null.
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfData);
            }
            _tmpData = __vehicleConditionTypeConverter.toData(_tmp);
            final boolean _tmpIsSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_1 != 0;
            // Each row is mapped to its own entity in cursor order, so the list holds one entry
            // per unsynced row.
            _item = new VehicleConditionEntity(_tmpRentalId,_tmpVehicleId,_tmpData,_tmpIsSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
  
  /**
   * The empty list signals that no externally supplied converter classes are needed. The converter
   * used here is created directly in its field initializer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
