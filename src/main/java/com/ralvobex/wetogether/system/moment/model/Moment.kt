/*
 * Realm-stored moment with a type name, a millis date, an optional location and a photo; the
 * defaults give Realm its required no-arg constructor.
 */
package com.ralvobex.wetogether.system.moment.model

import io.realm.RealmObject

open class Moment(
        var typeName: String = "",
        var date: Long = 0,
        var customName: String = "",
        var hasLocation: Boolean = false,
        var locationName: String = "",
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var photoUri: String = ""
) : RealmObject()
