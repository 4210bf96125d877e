/*
 * Shared base of the billing states; status starts at 1 and is mutable.
 */
package d.a.a.f.billing.model

abstract class EntitlementState {
    var status = 1
}
