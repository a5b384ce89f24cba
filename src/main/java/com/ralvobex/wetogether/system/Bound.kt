/*
 * Single-method callback that consumes one value of type T.
 */
package com.ralvobex.wetogether.system

interface Bound<in T> {
    operator fun invoke(value: T)
}
