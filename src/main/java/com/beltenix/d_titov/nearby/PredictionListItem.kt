/*
 * Pairs a row type with an optional place, which is read only for PLACE rows.
 */
package com.beltenix.d_titov.nearby

import com.google.android.gms.location.places.Place

class PredictionListItem(
        val itemType: PredictionListItemType,
        val place: Place?
)
