/*
 * Fills the moments summary screen with three pie charts and legend lists for the current week,
 * month and year, each ending today. The constructor moves three Calendar copies back to the start
 * of each period. create() then queries the DAO once per period, sets the empty-state view and
 * chart visibility, and hands each summary list to a two-column legend adapter and to
 * configurePieChart. Tapping a slice maps it back to its MomentType and highlights that type in
 * the matching legend.
 */
package com.ralvobex.wetogether.view.moments.summary

import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ViewPortHandler
import com.ralvobex.wetogether.R
import com.ralvobex.wetogether.system.date.RoundedDate
import com.ralvobex.wetogether.system.moment.dao.MomentDAO
import com.ralvobex.wetogether.system.moment.model.MomentSummary
import com.ralvobex.wetogether.view.Presenter
import com.ralvobex.wetogether.view.moments.MomentType
import com.ralvobex.wetogether.view.moments.adapter.MomentsLegendAdapter

import java.util.Calendar

class MomentsSummaryPresenter(val view: MomentsSummaryView) : Presenter {
    
    /**
     * Each Calendar is taken when the presenter is constructed, so the periods are fixed to that
     * moment, not to when create() runs.
     */
    private val today = Calendar.getInstance()
    private val startOfWeek = Calendar.getInstance()
    private val startOfMonth = Calendar.getInstance()
    private val startOfYear = Calendar.getInstance()

    init {
        // Setting DAY_OF_WEEK to MONDAY stays within the current week, which starts on Monday here
        // whatever the locale, so a Sunday gives the Monday before it.
        startOfWeek.firstDayOfWeek = Calendar.MONDAY
        startOfWeek[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        // Only the day field moves, so the hour, minute and second from construction time are
        // kept.
        startOfMonth[Calendar.DAY_OF_MONTH] = 1
        startOfYear[Calendar.DAY_OF_YEAR] = 1
    }

    override fun create() {
        val momentsOfWeek = MomentDAO().getMomentsByPeriod(RoundedDate(startOfWeek), RoundedDate(today))
        val momentsOfMonth = MomentDAO().getMomentsByPeriod(RoundedDate(startOfMonth), RoundedDate(today))
        val momentsOfYear = MomentDAO().getMomentsByPeriod(RoundedDate(startOfYear), RoundedDate(today))

        // An empty year shows only the placeholder and returns before any chart or legend is set
        // up. The month and week ranges normally lie inside the year range, but a week that starts
        // in December of the previous year does not.
        if (momentsOfYear.isEmpty()) {
            view.findViewById<View>(R.id.noMoments).visibility = View.VISIBLE
            view.findViewById<PieChart>(R.id.weekPieChart).visibility = View.GONE
            view.findViewById<PieChart>(R.id.monthPieChart).visibility = View.GONE
            view.findViewById<PieChart>(R.id.yearPieChart).visibility = View.GONE
            return
        } else {
            view.findViewById<View>(R.id.noMoments).visibility = View.GONE
        }

        // Empty month or week charts are hidden, but their center text, adapters and chart data
        // are still set below.
        if (momentsOfMonth.isEmpty()) {
            view.findViewById<PieChart>(R.id.monthPieChart).visibility = View.GONE
        }

        if (momentsOfWeek.isEmpty()) {
            view.findViewById<PieChart>(R.id.weekPieChart).visibility = View.GONE
        }

        view.findViewById<PieChart>(R.id.weekPieChart).centerText = view.resources.getText(R.string.on_this_week).toString().toUpperCase()
        view.findViewById<PieChart>(R.id.monthPieChart).centerText = view.resources.getText(R.string.in_this_month).toString().toUpperCase()
        view.findViewById<PieChart>(R.id.yearPieChart).centerText = view.resources.getText(R.string.in_this_year).toString().toUpperCase()


        // Each legend shares its adapter with its chart, so tapping a slice can highlight the
        // matching legend item.
        view.findViewById<RecyclerView>(R.id.onThisWeek).layoutManager = GridLayoutManager(view.context, 2)
        val weekMomentsAdapter = MomentsLegendAdapter(momentsOfWeek)
        view.findViewById<RecyclerView>(R.id.onThisWeek).adapter = weekMomentsAdapter
        configurePieChart(view.findViewById(R.id.weekPieChart), momentsOfWeek, weekMomentsAdapter)

        view.findViewById<RecyclerView>(R.id.inThisMonth).layoutManager = GridLayoutManager(view.context, 2)
        val monthMomentsAdapter = MomentsLegendAdapter(momentsOfMonth)
        view.findViewById<RecyclerView>(R.id.inThisMonth).adapter = monthMomentsAdapter
        configurePieChart(view.findViewById(R.id.monthPieChart), momentsOfMonth, monthMomentsAdapter)

        view.findViewById<RecyclerView>(R.id.inThisYear).layoutManager = GridLayoutManager(view.context, 2)
        val yearMomentsAdapter = MomentsLegendAdapter(momentsOfYear)
        view.findViewById<RecyclerView>(R.id.inThisYear).adapter = yearMomentsAdapter
        configurePieChart(view.findViewById(R.id.yearPieChart), momentsOfYear, yearMomentsAdapter)
    }

    /**
     * Styles the chart, builds one slice per summary, and wires slice selection to the legend
     * adapter.
     */
    private fun configurePieChart(pieChart: PieChart, momentSummaries: List<MomentSummary>, legendAdapter: MomentsLegendAdapter) {
        pieChart.description = null
        pieChart.isRotationEnabled = false
        pieChart.setCenterTextColor(view.resources.getColor(R.color.colorPrimary))
        pieChart.setCenterTextSize(15f)
        pieChart.setCenterTextTypeface(Typeface.create("", Typeface.BOLD))
        pieChart.setDrawEntryLabels(false)
        // With percent values on, each slice shows its share of the total, so values 3 and 1
        // display as 75 and 25.
        pieChart.setUsePercentValues(true)
        pieChart.setTransparentCircleRadius(40f)
        pieChart.holeRadius = 30f
        pieChart.clearAnimation()

        pieChart.legend.isEnabled = false

        val pieEntries = momentSummaries.map { PieEntry(it.value.toFloat(), view.resources.getString(it.type.nameResourceId)) }
        val pieDataSet = PieDataSet(pieEntries, "")
        // Colors are matched to entries by list position, one color per summary.
        pieDataSet.colors = momentSummaries.map { Color.parseColor(it.type.legendColor) }
        pieDataSet.valueFormatter = object : IValueFormatter {
            // Formats with the default locale, so the decimal separator may be a comma; a share of
            // 75 is shown as 75.00 %.
            override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?) = String.format("%.2f", value) + " %"
        }
        pieDataSet.valueTextSize = 12f
        pieDataSet.valueTextColor = Color.WHITE
        pieDataSet.sliceSpace = 2f

        pieChart.data = PieData(pieDataSet)

        pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {

            override fun onNothingSelected() {
                legendAdapter.selectItem(null)
            }

            // Finds the tapped entry, then the first MomentType whose localized name equals the
            // slice label. Either first call throws if nothing matches, and types that share a
            // name resolve to the earliest one.
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                pieEntries
                        .first { it == e }
                        .let { entry ->
                            MomentType.values()
                                    .first { moment -> view.resources.getString(moment.nameResourceId) == entry.label }
                                    .let { legendAdapter.selectItem(it) }
                        }
            }

        })

        // Forces a redraw so the new data and styling appear.
        pieChart.invalidate()
    }

    override fun destroy() {}
}
