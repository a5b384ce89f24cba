/*
 * Lifecycle pair every presenter implements: create() sets up, destroy() tears down.
 */
package com.ralvobex.wetogether.view

interface Presenter {

    fun create()

    fun destroy()
}
