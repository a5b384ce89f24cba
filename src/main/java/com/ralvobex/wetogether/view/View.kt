/*
 * Lets callers reach a view's presenter with its concrete type T.
 */
package com.ralvobex.wetogether.view

interface View<T: Presenter> {

    val presenter: T
}
