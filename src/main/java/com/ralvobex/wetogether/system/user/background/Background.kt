/*
 * Pairs a Path with an Alpha, both reassignable after creation.
 */
package com.ralvobex.wetogether.system.user.background

data class Background(
    var path: Path,
    var alpha: Alpha
)
