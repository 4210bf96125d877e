/*
 * Same shape as GoldStatus: equality and hash depend only on entitled, and it never equals a
 * GoldStatus.
 */
package d.a.a.f.billing.model

class PremiumStatus( val entitled: Boolean) : EntitlementState() {

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else (other as? PremiumStatus)?.let { entitled == it.entitled } ?: false
    }

    override fun hashCode(): Int {
        return if (entitled) 1 else 0
    }

    override fun toString(): String {
        return "PremiumCar(entitled=$entitled)"
    }

}
