/*
 * Row kinds for the predictions list, each with a numeric id used as the RecyclerView view type.
 */
package com.beltenix.d_titov.nearby

enum class PredictionListItemType(val id: Int) {
    PLACE(0),
    SEARCH_BUTTON(1);

    companion object {
        fun getById(id: Int): PredictionListItemType? = PredictionListItemType.values().firstOrNull { it.id == id }
    }
}
