/*
 * Builds a Room LiveData list of stored SKU details for the BillingRepository held as owner. Kind
 * 0 selects rows of type inapp and kind 1 selects rows of type subs. Each call stores the
 * repository's local database if none is set yet and takes the SKU details DAO. It then acquires a
 * query with no bound arguments. The database's invalidation tracker wraps that query in LiveData,
 * which reruns it through a loader whenever the AugmentedSkuDetails table changes. Each call
 * returns a new LiveData object.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import app.billing.repo.BillingRepository;

import com.kotlin.trivialdrive.billingrepo.localdb.LocalBillingDb;

import app.store.billing.local.db.AugmentedSkuDetails;
import app.store.billing.local.db.InappSkuDetailsLoader;
import app.store.billing.local.db.SkuDetailsDaoImpl;
import app.store.billing.local.db.SubsSkuDetailsLoader;

import androidx.room.RoomSQLiteQuery;

import java.util.List;

import kotlin.jvm.internal.Lambda;

/**
 * SkuDetails data provider
 */

public final class SkuLiveDataProvider extends Lambda<LiveData<List<AugmentedSkuDetails>>> implements kotlin.jvm.functions.Function0<LiveData<List<AugmentedSkuDetails>>> {
    public final int kind;
    public final Object owner;

    @Override
    public final LiveData<List<AugmentedSkuDetails>> invoke() {
        switch (this.kind) {
            case 0: {
                final BillingRepository billingRepository = (BillingRepository) this.owner;
                // open the local database lazily
                if (billingRepository.localDb == null) {
                    // The database is set only when unset, so later calls, of either kind, reuse
                    // the instance already stored on the repository.
                    billingRepository.localDb = LocalBillingDb.Companion.getInstance(billingRepository.context);
                }
                final SkuDetailsDaoImpl dao = (SkuDetailsDaoImpl) BillingRepository.getDatabase(billingRepository).skuDetailsDao();
                final String tableName = "AugmentedSkuDetails";
                final String query = "SELECT * FROM AugmentedSkuDetails WHERE type = 'inapp'";
                // The second argument is the number of bound arguments. It is zero because the
                // type filter is written into the SQL.
                final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire(query, 0);
                // The table array names the table whose changes trigger a reload, and false runs
                // the query outside a transaction.
                return dao.database.getInvalidationTracker().createLiveData(new String[]{tableName}, false, new InappSkuDetailsLoader(dao, sqlQuery));
            }
            case 1: {
                final BillingRepository billingRepository = (BillingRepository) this.owner;
                if (billingRepository.localDb == null) {
                    billingRepository.localDb = LocalBillingDb.Companion.getInstance(billingRepository.context);
                }
                final SkuDetailsDaoImpl dao = (SkuDetailsDaoImpl) BillingRepository.getDatabase(billingRepository).skuDetailsDao();
                final String tableName = "AugmentedSkuDetails";
                final String query = "SELECT * FROM AugmentedSkuDetails WHERE type = 'subs'";
                final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire(query, 0);
                // This differs from kind 0 only in the type filter and the loader class that
                // computes the result.
                return dao.database.getInvalidationTracker().createLiveData(new String[]{tableName}, false, new SubsSkuDetailsLoader(dao, sqlQuery));
            }
        }
        // Any other kind throws a NullPointerException.
        throw null;
    }

    public SkuLiveDataProvider(final int kind, final Object owner) {
        // The 0 passed up is the function's argument count, since Function0 takes no arguments.
        super(0);
        this.kind = kind;
        this.owner = owner;
    }
}
