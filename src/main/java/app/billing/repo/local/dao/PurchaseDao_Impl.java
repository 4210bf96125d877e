/*
 * Implements each PurchaseDao method on RoomDatabase. Reads become LiveData that Room's
 * invalidation tracker refreshes when their table changes, and every write runs in its own
 * transaction. The insertion, update and delete helpers are built once in the constructor and
 * reused by every call. The constructor's RoomDatabase is the only database touched.
 */
package app.billing.repo.local.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import d.a.a.f.billing.model.GoldStatus;
import d.a.a.f.billing.model.PremiumStatus;
import d.a.a.f.billing.model.ProgressState;

/**
 * Room implementation of PurchaseDao on the tables premium_status, gold_status and gas_tank.
 */
public final class PurchaseDao_Impl extends PurchaseDao {
  private final RoomDatabase __db;

  /**
   * Each adapter pairs an SQL string with a bind method that copies one entity's fields into its
   * placeholders.
   */
  private final EntityInsertionAdapter<PremiumStatus> __insertionAdapterOfPremiumStatus;

  private final EntityInsertionAdapter<GoldStatus> __insertionAdapterOfGoldStatus;

  private final EntityInsertionAdapter<ProgressState> __insertionAdapterOfProgressState;

  private final EntityDeletionOrUpdateAdapter<ProgressState> __updateAdapterOfProgressState;

  /**
   * Shared statements are lent out by acquire and taken back by release, so each clear reuses one
   * compiled DELETE.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPremium;

  private final SharedSQLiteStatement __preparedStmtOfClearGold;

  public PurchaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPremiumStatus = new EntityInsertionAdapter<PremiumStatus>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row with the same primary key is deleted and the new one is
        // written.
        return "INSERT OR REPLACE INTO `premium_status` (`entitled`,`status`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PremiumStatus value) {
        // SQLite has no boolean type, so entitled is stored as 1 or 0. For example,
        // PremiumStatus(true) with status 2 binds 1 and 2.
        stmt.bindLong(1, value.getEntitled() ? 1 : 0);
        stmt.bindLong(2, value.getStatus());
      }
    };
    this.__insertionAdapterOfGoldStatus = new EntityInsertionAdapter<GoldStatus>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `gold_status` (`entitled`,`status`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoldStatus value) {
        stmt.bindLong(1, value.getEntitled() ? 1 : 0);
        stmt.bindLong(2, value.getStatus());
      }
    };
    this.__insertionAdapterOfProgressState = new EntityInsertionAdapter<ProgressState>(__db) {
      @Override
      public String createQuery() {
        // Same pattern for the gas tank, with progress in place of entitled.
        return "INSERT OR REPLACE INTO `gas_tank` (`progress`,`status`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProgressState value) {
        stmt.bindLong(1, value.getProgress());
        stmt.bindLong(2, value.getStatus());
      }
    };
    this.__updateAdapterOfProgressState = new EntityDeletionOrUpdateAdapter<ProgressState>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT fails the statement on a constraint violation instead of resolving it.
        return "UPDATE OR ABORT `gas_tank` SET `progress` = ?,`status` = ? WHERE `status` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProgressState value) {
        stmt.bindLong(1, value.getProgress());
        stmt.bindLong(2, value.getStatus());
        // The WHERE key is bound from the same status as the SET, so an update never moves a row
        // to another key.
        stmt.bindLong(3, value.getStatus());
      }
    };
    this.__preparedStmtOfClearPremium = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM premium_status";
      }
    };
    this.__preparedStmtOfClearGold = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM gold_status";
      }
    };
  }

  @Override
  public LiveData<PremiumStatus> queryPremium() {
    final String _sql = "SELECT * FROM premium_status LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches premium_status only; false means the Callable is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"premium_status"}, false, new Callable<PremiumStatus>() {
      @Override
      public PremiumStatus call() throws Exception {
        // No cancellation signal is passed, and the cursor is not copied into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Throws if the table lacks the column, instead of reading index -1.
          final int _cursorIndexOfEntitled = CursorUtil.getColumnIndexOrThrow(_cursor, "entitled");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final PremiumStatus _result;
          // An empty table gives null, so observers must accept a null PremiumStatus.
          if (_cursor.moveToFirst()) {
            // Any non-zero integer reads as true. Status is set afterwards because the constructor
            // takes only entitled.
            _result = new PremiumStatus(_cursor.getInt(_cursorIndexOfEntitled) != 0);
            _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Hands the query back to Room's pool once this Callable, and with it the LiveData, is
      // garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<GoldStatus> queryGold() {
    final String _sql = "SELECT * FROM gold_status LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same as queryPremium, but watching gold_status.
    return __db.getInvalidationTracker().createLiveData(new String[] {"gold_status"}, false, new Callable<GoldStatus>() {
      @Override
      public GoldStatus call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntitled = CursorUtil.getColumnIndexOrThrow(_cursor, "entitled");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final GoldStatus _result;
          if (_cursor.moveToFirst()) {
            _result = new GoldStatus(_cursor.getInt(_cursorIndexOfEntitled) != 0);
            _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<ProgressState> queryGas() {
    final String _sql = "SELECT * FROM gas_tank LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same shape again for gas_tank: progress goes to the constructor and status is set
    // afterwards.
    return __db.getInvalidationTracker().createLiveData(new String[] {"gas_tank"}, false, new Callable<ProgressState>() {
      @Override
      public ProgressState call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final ProgressState _result;
          if (_cursor.moveToFirst()) {
            _result = new ProgressState(_cursor.getInt(_cursorIndexOfProgress));
            _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertPremium(final PremiumStatus value) {
    // Throws if the current thread holds a suspending transaction opened through Room's coroutine
    // API.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPremiumStatus.insert(value);
      // Success is marked only after the insert returns; if the insert throws, endTransaction
      // rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGold(final GoldStatus value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGoldStatus.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGas(final ProgressState value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProgressState.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGas(final ProgressState gasLevel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped. With no matching row the call succeeds and changes
      // nothing.
      __updateAdapterOfProgressState.handle(gasLevel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearPremium() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement goes back
    // even when the DELETE fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPremium.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPremium.release(_stmt);
    }
  }

  @Override
  public void clearGold() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGold.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearGold.release(_stmt);
    }
  }
}
