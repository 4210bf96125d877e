/*
 * Turns each Purchase into a single string through PurchaseKeys and writes it to purchase_table's
 * data column, in one transaction per insert.
 */
package app.billing.repo.local.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.billingclient.api.Purchase;

import d.a.a.f.billing.model.PurchaseKeys;

/**
 * Room implementation of SkuDao on purchase_table; a purchase is stored as PurchaseKeys' string.
 */
public final class SkuDao_Impl extends SkuDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Purchase> __insertionAdapterOfPurchase;

  /**
   * One PurchaseKeys instance serves every bind of this DAO.
   */
  private final PurchaseKeys __purchaseKeys = new PurchaseKeys();

  public SkuDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPurchase = new EntityInsertionAdapter<Purchase>(__db) {
      @Override
      public String createQuery() {
        // With REPLACE, a row whose key matches an existing one replaces it rather than failing.
        return "INSERT OR REPLACE INTO `purchase_table` (`data`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Purchase value) {
        stmt.bindString(1, __purchaseKeys.keyOf(value));
      }
    };
  }

  @Override
  public void insert(final Purchase purchase) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, the transaction ends without success and nothing is kept.
      __insertionAdapterOfPurchase.insert(purchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
