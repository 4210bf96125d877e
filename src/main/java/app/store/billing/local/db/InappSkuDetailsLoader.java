/*
 * Holds one prepared query for the in-app list and reruns it on every call through
 * SkuDetailsDaoImpl.readAll, so each call returns a new list of the rows it currently matches.
 */
package app.store.billing.local.db;

import androidx.room.RoomSQLiteQuery;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the in-app SKU details for SkuLiveDataProvider's LiveData each time the table changes; the
 * query is released with the loader.
 */
public final class InappSkuDetailsLoader implements Callable<List<AugmentedSkuDetails>> {
  private final SkuDetailsDaoImpl dao;

  private final RoomSQLiteQuery statement;

  public InappSkuDetailsLoader(SkuDetailsDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public List<AugmentedSkuDetails> call() {
    return dao.readAll(statement);
  }

  @Override
  protected void finalize() {
    // readAll never releases the query, so this is the one place it goes back to RoomSQLiteQuery's
    // pool.
    statement.release();
  }
}
