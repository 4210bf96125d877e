/*
 * Holds one optional string callback that VideoListener invokes and then clears.
 */
package app.ads

object CallbackHolder {
    var callback: ((String) -> Unit)? = null
}
