/*
 * One-method callback that RevealListener calls when its reveal animation ends.
 */
package app.ads

interface OnFinishedCallback {

    fun onFinished()
}
