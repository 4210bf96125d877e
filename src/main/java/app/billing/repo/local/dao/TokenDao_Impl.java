/*
 * Runs TokenDao's queries on the database given to the constructor. The single-row update and
 * insert each open their own transaction. setEntitlement and updateToken open an outer transaction
 * and call TokenDao's own code, so the nested transactions of update and insert join it and all
 * rows commit or roll back together.
 */
package app.billing.repo.local.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.store.billing.local.db.AugmentedSkuDetails;

/**
 * Room implementation of TokenDao on the canPurchase column of AugmentedSkuDetails.
 */
public final class TokenDao_Impl extends TokenDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AugmentedSkuDetails> __insertionAdapterOfAugmentedSkuDetails;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public TokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAugmentedSkuDetails = new EntityInsertionAdapter<AugmentedSkuDetails>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row already present for the key is left untouched and nothing is
        // thrown.
        return "INSERT OR IGNORE INTO `AugmentedSkuDetails` (`canPurchase`,`sku`,`type`,`price`,`title`,`description`,`originalJson`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AugmentedSkuDetails value) {
        // The flag is stored as 1 or 0.
        stmt.bindLong(1, value.getCanPurchase() ? 1 : 0);
        stmt.bindString(2, value.getSku());
        // Each nullable column is bound as SQL NULL when it is absent, as in the detail-less rows
        // that setEntitlement inserts.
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
    // One compiled UPDATE, borrowed and returned on each call.
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE AugmentedSkuDetails SET canPurchase = ? WHERE sku = ?";
      }
    };
  }

  @Override
  public void insert(final AugmentedSkuDetails details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAugmentedSkuDetails.insert(details);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final String sku, final boolean canPurchase) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    // Placeholders are bound in SQL order, the flag first and then the sku; true binds 1.
    _stmt.bindLong(1, canPurchase ? 1 : 0);
    _stmt.bindString(2, sku);
    __db.beginTransaction();
    try {
      // The changed-row count returned here is what setEntitlement tests against 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void setEntitlement(final String sku, final boolean canPurchase) {
    // Unlike update and insert, no suspending-transaction check is made before beginning.
    __db.beginTransaction();
    try {
      super.setEntitlement(sku, canPurchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateToken(final boolean canPurchase) {
    __db.beginTransaction();
    try {
      // Example: updateToken(false) sets premium, gold_monthly and gold_yearly inside this one
      // transaction, and an exception on any SKU rolls back all three.
      super.updateToken(canPurchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
