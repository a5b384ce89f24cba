/*
 * Stores and queries Moment records through the default Realm instance. Period summaries and
 * calendar days come from reading every moment, then filtering or grouping in memory. Writes wrap
 * one change in a transaction and close the Realm afterwards, while reads return query results
 * without closing it.
 */
package com.ralvobex.wetogether.system.moment.dao

import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.moment.model.Moment
import com.ralvobex.wetogether.system.moment.model.MomentSummary
import com.ralvobex.wetogether.view.moments.MomentType
import com.prolificinteractive.materialcalendarview.CalendarDay
import io.realm.Realm
import java.util.Date

class MomentDAO {

    fun getAllMoments(): List<Moment> {
        return Realm.getDefaultInstance().where(Moment::class.java).findAll()
    }

    fun getMomentsByPeriod(startInclude: RoundedDate, endInclude: RoundedDate): List<MomentSummary> {
        val moments = this.getAllMoments()
        val result = mutableListOf<MomentSummary>()
        for (item in moments) {
            // Both bounds are inclusive epoch millis; for example, three in-range moments of one
            // type become one summary with value 3.
            if (startInclude.time.time <= item.date && item.date <= endInclude.time.time) {
                // valueOf throws if typeName names no MomentType.
                val type = MomentType.valueOf(item.typeName)
                val summary = result.find { it.type == type }
                if (summary != null) {
                    summary.value += 1
                } else {
                    result.add(MomentSummary(type, 1))
                }
            }
        }
        return result
    }

    fun getMomentsByDate(date: RoundedDate): List<Moment> {
        // Matches only moments whose stored millis equal the given time exactly.
        return Realm.getDefaultInstance().where(Moment::class.java).equalTo(DATE_FIELD, date.time.time).findAll()
    }

    fun getDatesWithMoments(): List<CalendarDay> {
        return getAllMoments().map { CalendarDay.from(Date(it.date)) }
    }

    fun deleteMoment(moment: Moment) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        // Realm allows deleteFromRealm only inside a write transaction, so it runs between begin
        // and commit.
        moment.deleteFromRealm()
        realm.commitTransaction()
        realm.close()
    }

    fun saveMoment(moment: Moment) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        realm.copyToRealm(moment)
        realm.commitTransaction()
        realm.close()
    }

    companion object {

        private const val DATE_FIELD = "date"

    }

}
