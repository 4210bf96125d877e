/*
 * Maps AugmentedSkuDetails to and from SQLite rows. Writes go through one prepared INSERT OR
 * REPLACE. Every read, from getById or from the loaders, passes a SELECT * query to readAll, which
 * maps cursor rows by column name. insertOrUpdate puts the inherited read-then-insert inside a
 * transaction, in which insert opens its own nested transaction. Whoever acquires a query also
 * releases it.
 */
package app.store.billing.local.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of SkuDetailsDao on AugmentedSkuDetails. Its database is public: the in-app
 * and subscription lists (SkuLiveDataProvider) are LiveData of its invalidation tracker, read by
 * InappSkuDetailsLoader and SubsSkuDetailsLoader.
 */
public final class SkuDetailsDaoImpl extends SkuDetailsDao {
  public final RoomDatabase database;

  /**
   * Prepared once per DAO and reused for every insert; its bind step fills the statement from a
   * single AugmentedSkuDetails.
   */
  private final EntityInsertionAdapter<AugmentedSkuDetails> __insertionAdapterOfAugmentedSkuDetails;

  public SkuDetailsDaoImpl(RoomDatabase database) {
    this.database = database;
    this.__insertionAdapterOfAugmentedSkuDetails = new EntityInsertionAdapter<AugmentedSkuDetails>(database) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indices 1 to 7 below. REPLACE means an existing row
        // with the same sku is deleted before the new one is written.
        return "INSERT OR REPLACE INTO `AugmentedSkuDetails` (`canPurchase`,`sku`,`type`,`price`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AugmentedSkuDetails value) {
        // SQLite has no boolean column, so canPurchase is stored as 1 or 0, and readAll reads any
        // non-zero value as true.
        stmt.bindLong(1, value.getCanPurchase() ? 1 : 0);
        stmt.bindString(2, value.getSku());
        // bindString does not accept null, so each nullable field binds SQL NULL instead.
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrice());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getOriginalJson() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOriginalJson());
        }
      }
    };
  }

  @Override
  public void insert(final AugmentedSkuDetails details) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Inside insertOrUpdate this transaction nests in the outer one, so the outer commit or
      // rollback decides whether the row stays.
      __insertionAdapterOfAugmentedSkuDetails.insert(details);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final SkuDetails skuDetails) {
    // The read of the old flag and the replacing write commit together or not at all.
    database.beginTransaction();
    try {
      super.insertOrUpdate(skuDetails);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public AugmentedSkuDetails getById(final String sku) {
    // Taken from Room's shared query pool; the finally block returns it whether or not the read
    // throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AugmentedSkuDetails WHERE sku = ?", 1);
    _statement.bindString(1, sku);
    database.assertNotSuspendingTransaction();
    try {
      final List<AugmentedSkuDetails> _rows = readAll(_statement);
      // sku is the primary key, so at most one row matches, and no match gives null.
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _statement.release();
    }
  }

  /** Runs a SELECT * query on AugmentedSkuDetails and reads every row; the caller releases the query. */
  List<AugmentedSkuDetails> readAll(final RoomSQLiteQuery statement) {
    // Column positions are looked up by name once per query, so any column order maps correctly; a
    // missing column throws instead.
    final Cursor _cursor = DBUtil.query(database, statement, false, null);
    try {
      final int _cursorIndexOfCanPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "canPurchase");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originalJson");
      final List<AugmentedSkuDetails> _result = new ArrayList<AugmentedSkuDetails>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new AugmentedSkuDetails(
            _cursor.getInt(_cursorIndexOfCanPurchase) != 0,
            _cursor.getString(_cursorIndexOfSku),
            _cursor.getString(_cursorIndexOfType),
            _cursor.getString(_cursorIndexOfPrice),
            _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfDescription),
            _cursor.getString(_cursorIndexOfOriginalJson)));
      }
      return _result;
    } finally {
      // Closed even when mapping a row throws, while the query stays with its owner.
      _cursor.close();
    }
  }
}
