package app.ads

import java.io.Serializable

/**
 * Reveal centre in pixels used by RevealListener. Both values default to 100.
 */
class Size(val width: Int = 100, val height: Int = 100) : Serializable
