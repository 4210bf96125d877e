/*
 * Creates the billing database's tables on first open, checks their shape on later opens, and
 * hands out one DAO of each kind per database instance. createOpenHelper puts a RoomOpenHelper
 * delegate into the platform open helper; the delegate creates or drops tables, runs the
 * registered callbacks and validates the schema. createInvalidationTracker names the same five
 * tables, so a write to any of them reaches observers. clearAllTables empties them in one
 * transaction and then shrinks the file.
 */
package com.kotlin.trivialdrive.billingrepo.localdb;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.billing.repo.local.dao.PurchaseDao;
import app.billing.repo.local.dao.PurchaseDao_Impl;
import app.billing.repo.local.dao.SkuDao;
import app.billing.repo.local.dao.SkuDao_Impl;
import app.billing.repo.local.dao.TokenDao;
import app.billing.repo.local.dao.TokenDao_Impl;
import app.store.billing.local.db.SkuDetailsDao;
import app.store.billing.local.db.SkuDetailsDaoImpl;

/**
 * The Room implementation of LocalBillingDb (found by Room.databaseBuilder under this name): the
 * SKU details with their purchasable flag, the three entitlement tables and the recorded
 * purchases, schema version 1.
 */
public final class LocalBillingDb_Impl extends LocalBillingDb {
  /**
   * Each DAO field is volatile, so the unlocked first read in its getter sees a fully built object
   * published by another thread.
   */
  private volatile SkuDao _skuDao;

  private volatile PurchaseDao _purchaseDao;

  private volatile TokenDao _tokenDao;

  private volatile SkuDetailsDao _skuDetailsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The platform open helper calls into this delegate: createAllTables and onCreate for a new
    // file, dropAllTables on a destructive migration, and onValidateSchema and onOpen on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column types, null marks and keys must match the checks in onValidateSchema, or
        // opening the file fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        // The three flag tables share one shape: an INTEGER value column plus an INTEGER status
        // column that is the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `premium_status` (`entitled` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`status`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gold_status` (`entitled` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`status`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gas_tank` (`progress` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`status`))");
        // data is the primary key, so each distinct text is stored once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `purchase_table` (`data` TEXT NOT NULL, PRIMARY KEY(`data`))");
        // Room's own bookkeeping table, which is not in the invalidation tracker and is not
        // emptied by clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash must equal the identity hash passed with this callback below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bf85c22d92ed8f8f55f74224f45b9e97')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity tables; room_master_table stays, and createAllTables rewrites its
        // row afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `AugmentedSkuDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `premium_status`");
        _db.execSQL("DROP TABLE IF EXISTS `gold_status`");
        _db.execSQL("DROP TABLE IF EXISTS `gas_tank`");
        _db.execSQL("DROP TABLE IF EXISTS `purchase_table`");
        // mCallbacks holds the callbacks added on the database builder and is null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored and tracked before any callback's onOpen runs, so callbacks find the database
        // already open and tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks each table against the CREATE statement above; the first mismatch fails the open.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Sized for the seven columns of AugmentedSkuDetails. A key position of 1 marks sku as the
        // only primary-key column, and 0 means a column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsSku = new HashMap<String, TableInfo.Column>(7);
        // notNull is true only for canPurchase and sku, matching the NOT NULL marks in the CREATE
        // statement.
        _columnsSku.put("canPurchase", new TableInfo.Column("canPurchase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSku.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSku.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSku.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSku.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSku.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSku.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenHelper.ValidationResult _sku = check(_db, "AugmentedSkuDetails", _columnsSku, "app.store.billing.local.db.AugmentedSkuDetails");
        if (!_sku.isValid) {
          return _sku;
        }
        // Each row gives the table name, the value column and the entity name shown in an error
        // message; all three tables use status as their key.
        final String[][] _flagTables = {
            {"premium_status", "entitled", "d.a.a.f.billing.model.PremiumStatus"},
            {"gold_status", "entitled", "d.a.a.f.billing.model.GoldStatus"},
            {"gas_tank", "progress", "d.a.a.f.billing.model.ProgressState"}};
        for (String[] _table : _flagTables) {
          final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(2);
          _columns.put(_table[1], new TableInfo.Column(_table[1], "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
          _columns.put("status", new TableInfo.Column("status", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
          final RoomOpenHelper.ValidationResult _result = check(_db, _table[0], _columns, _table[2]);
          if (!_result.isValid) {
            return _result;
          }
        }
        final HashMap<String, TableInfo.Column> _columnsPurchase = new HashMap<String, TableInfo.Column>(1);
        _columnsPurchase.put("data", new TableInfo.Column("data", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        return check(_db, "purchase_table", _columnsPurchase, "com.android.billingclient.api.Purchase");
      }

      // Compares the expected columns, with no foreign keys or indices, against the table as read
      // from the file; on a mismatch the message names the table and entity and prints both
      // shapes.
      private RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase _db, String table,
          HashMap<String, TableInfo.Column> columns, String entity) {
        final TableInfo _info = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, table);
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, table + "(" + entity + ").\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bf85c22d92ed8f8f55f74224f45b9e97", "31791e910aee7ca2eadbe3c96e8e483e");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The platform helper opens the named file and routes its create, upgrade and open events to
    // the RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers of these five tables are told after writes to them; the empty shadow and view maps
    // mean no full-text tables or views are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AugmentedSkuDetails","premium_status","gold_status","gas_tank","purchase_table");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes commit together, and one failing delete rolls the others back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AugmentedSkuDetails`");
      _db.execSQL("DELETE FROM `premium_status`");
      _db.execSQL("DELETE FROM `gold_status`");
      _db.execSQL("DELETE FROM `gas_tank`");
      _db.execSQL("DELETE FROM `purchase_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether it committed or not; a full WAL checkpoint moves
      // the changes into the main database file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when clearAllTables was called
      // inside an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SkuDao skuDao() {
    // Double-checked creation: the unlocked read serves the common case, and the repeated check
    // under the lock stops two threads from each building a DAO.
    if (_skuDao != null) {
      return _skuDao;
    }
    synchronized(this) {
      if (_skuDao == null) {
        _skuDao = new SkuDao_Impl(this);
      }
      return _skuDao;
    }
  }

  @Override
  public PurchaseDao purchaseDao() {
    if (_purchaseDao != null) {
      return _purchaseDao;
    }
    synchronized(this) {
      if (_purchaseDao == null) {
        _purchaseDao = new PurchaseDao_Impl(this);
      }
      return _purchaseDao;
    }
  }

  @Override
  public TokenDao tokenDao() {
    if (_tokenDao != null) {
      return _tokenDao;
    }
    synchronized(this) {
      if (_tokenDao == null) {
        _tokenDao = new TokenDao_Impl(this);
      }
      return _tokenDao;
    }
  }

  @Override
  public SkuDetailsDao skuDetailsDao() {
    if (_skuDetailsDao != null) {
      return _skuDetailsDao;
    }
    synchronized(this) {
      if (_skuDetailsDao == null) {
        // Built on this instance, so its writes use this database's transactions and reach the
        // invalidation tracker above.
        _skuDetailsDao = new SkuDetailsDaoImpl(this);
      }
      return _skuDetailsDao;
    }
  }
}
