/*
 * Fixed list of anniversaries, each pairing a string resource for its name with its span after the
 * relation start.
 */
package com.ralvobex.wetogether.system.date

import com.ralvobex.wetogether.R

enum class MemorableDateType(var resourceId: Int,
                             var interval: CalendarInterval) {

    /**
     * START has a zero span, so it stands for the start date itself.
     */
    START(R.string.start_date, CalendarInterval.ZERO),
    /**
     * Month spans are single calendar months rather than a fixed number of days.
     */
    MONTH(R.string.month_date, CalendarInterval(0, 1, 0)),
    HALF_YEAR(R.string.half_year_date, CalendarInterval(0, 6, 0)),
    YEAR_1(R.string.year_1_date, CalendarInterval(1, 0, 0)),
    YEAR_2(R.string.year_2_date, CalendarInterval(2, 0, 0)),
    YEAR_3(R.string.year_3_date, CalendarInterval(3, 0, 0)),
    YEAR_4(R.string.year_4_date, CalendarInterval(4, 0, 0)),
    YEAR_5(R.string.year_5_date, CalendarInterval(5, 0, 0)),
    YEAR_10(R.string.year_10_date, CalendarInterval(10, 0, 0)),
    YEAR_15(R.string.year_15_date, CalendarInterval(15, 0, 0)),
    YEAR_25(R.string.year_25_date, CalendarInterval(25, 0, 0)),

}
