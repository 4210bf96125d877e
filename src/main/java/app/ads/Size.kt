package app.ads

import java.io.Serializable

/**
 * Reveal centre in pixels used by RevealListener. Both values default to 100.
 * The size arguments callers may pass after the centre are not used.
 */
class Size(val width: Int = 100, val height: Int = 100, revealWidth: Int = 0, revealHeight: Int = 0) : Serializable
