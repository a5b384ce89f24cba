/*
 * Lists the kinds of moment. Each pairs a string resource for its name, a drawable for its icon
 * and a legend colour kept as a six-digit hex string that must be parsed before use.
 */
package com.ralvobex.wetogether.view.moments

import com.ralvobex.wetogether.R

enum class MomentType(val nameResourceId: Int, val imgResourceId: Int, val legendColor: String) {
    TRIP(R.string.trip, R.drawable.ic_placeholder, "#ffc100"),
    REST(R.string.rest, R.drawable.ic_champagne, "#ff4e12"),
    CINEMA(R.string.cinema, R.drawable.ic_cinema, "#afecff"),
    GIFT(R.string.gift, R.drawable.ic_gift, "#ff0027"),
    SEX(R.string.sex, R.drawable.ic_gender, "#6e1e56"),
    FLOWERS(R.string.flowers, R.drawable.ic_flowers, "#92001f"),
    SURPRISE(R.string.surprise, R.drawable.ic_key, "#008cc6"),
    OTHER(R.string.other, R.drawable.ic_love_letter, "#607D8B")
}
