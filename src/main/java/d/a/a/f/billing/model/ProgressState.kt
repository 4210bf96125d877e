/*
 * Entitlement state that also carries a mutable progress count.
 */
package d.a.a.f.billing.model

class ProgressState(var progress:Int) :EntitlementState() {
}
