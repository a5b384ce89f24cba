/*
 * A Bound taking In that carries an optional, settable Bound<Out> callback.
 */
package com.ralvobex.wetogether.system

abstract class CallbackCase<in In, Out>: Bound<In> {

    var callback: Bound<Out>? = null

}
