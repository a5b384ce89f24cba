package com.ralvobex.wetogether.system.date

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.Interval
import org.joda.time.PeriodType

/*
 * при создании rounded date у него сразу выставляются на 0 часы, минуты,
 * секунды и миллисекунды, чтобы при прибавлении интервала к дате
 * и при сравнении дат не учитывалось время суток
 */

data class RoundedDate( private var calendar: Calendar ) {

    /**
     * The passed Calendar is changed in place, so a caller that keeps it will see midnight too.
     */
    init {
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
    }

    constructor(): this( Calendar.getInstance() )

    constructor(millis: Long): this( millisToCalendar(millis) )

    companion object {
        private fun millisToCalendar(millis: Long): Calendar {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = millis
            return calendar
        }
    }

    val year: Int
        get() {
            return calendar[Calendar.YEAR]
        }
    val month: Int
        get() {
            return calendar[Calendar.MONTH]
        }
    val day: Int
        get() {
            return calendar[Calendar.DAY_OF_MONTH]
        }

    val time get() = calendar.time

    /**
     * Both dates are at local midnight, but a daylight saving change between them leaves the
     * difference an hour off, so it is rounded to whole days: 23 h gives 1 day.
     */
    fun getDiffInDays(roundedDate: RoundedDate): Int {
        val diffInMillis = this.time.time - roundedDate.time.time

        return Math.round(diffInMillis / TimeUnit.DAYS.toMillis(1).toDouble()).toInt()
    }

    /**
     * Always gives a non-negative interval whatever the order of the dates; Calendar months start
     * at 0 and Joda at 1, hence the +1.
     */
    fun getDiffInInterval(roundedDate: RoundedDate): CalendarInterval {
        val d1 = DateTime(year, month + 1, day, 0, 0, 0)
        val d2 = DateTime(roundedDate.year, roundedDate.month + 1, roundedDate.day, 0, 0, 0)
        val interval: Interval
        if (d1 < d2) {
            interval = Interval(d1, d2)
        } else {
            interval = Interval(d2, d1)
        }

        val period = interval.toPeriod(PeriodType.yearMonthDay())

        return CalendarInterval(period.years, period.months, period.days)
    }

    /**
     * Works on a copy and leaves this date unchanged; years go first, so adding one year to Feb 29
     * lands on Feb 28.
     */
    fun getRoundedDateByAddingInterval(interval: CalendarInterval): RoundedDate {
        val newRoundedDate = RoundedDate(GregorianCalendar.getInstance())
        newRoundedDate.calendar.time = calendar.time
        newRoundedDate.calendar.add(Calendar.YEAR, interval.years)
        newRoundedDate.calendar.add(Calendar.MONTH, interval.months)
        newRoundedDate.calendar.add(Calendar.DAY_OF_MONTH, interval.days)
        return newRoundedDate
    }

}
