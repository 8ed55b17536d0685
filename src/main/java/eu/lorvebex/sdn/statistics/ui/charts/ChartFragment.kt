/*
 * Shows a pie chart of size statistics, one slice per ChartEntry, with a loading view until the
 * data arrives. onCreate takes the StatsRepository from the application component. onViewCreated
 * sets up the toolbar and the chart's fixed styling and selection listener. onResume shows the
 * loading view and starts loader 0, whose ChartLoader reads from that repository. onLoadFinished
 * turns the entries into slices on the already-styled chart and swaps the loading view for the
 * chart.
 */
package eu.lorvebex.sdn.statistics.ui.charts

import android.graphics.Color
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import butterknife.BindView
import butterknife.ButterKnife
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.android.material.appbar.AppBarLayout
import app.statistics.StatsRepository
import app.ui.MainActivityFragment
import chart.ChartEntry
import chart.ChartLoader
import chart.GroupedPercentFormatter
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R

class ChartFragment : MainActivityFragment(), LoaderManager.LoaderCallbacks<List<ChartEntry>> {
    @BindView(R.id.loading_layout) lateinit var loadingLayout: View
    @BindView(R.id.chart_layout) lateinit var chartLayout: View
    @BindView(R.id.chart) lateinit var chart: PieChart
    @BindView(R.id.app_bar_layout) lateinit var appBarLayout: AppBarLayout
    @BindView(R.id.coordinator_layout) lateinit var coordinatorLayout: CoordinatorLayout
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    lateinit var statisticsRepo: StatsRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be assigned before onResume starts the loader, because onCreateLoader hands this
        // repository to ChartLoader.
        statisticsRepo = (requireActivity().application as App).appComponent.statsRepositoryProvider.get()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.statistics_chart_fragment, container, false)
        // Fills the @BindView fields, which onViewCreated, onResume and onLoadFinished all use,
        // and keeps the returned unbinder in the inherited field.
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<ChartEntry>> {
        return ChartLoader(context, statisticsRepo)
    }

    override fun onLoadFinished(loader: Loader<List<ChartEntry>>, data: List<ChartEntry>) {
        // Each slice's value is the entry's percent, and its legend label is the entry label
        // followed by its byte size formatted for display in parentheses.
        val entries = data.map { entry ->
            val size = Formatter.formatShortFileSize(context, entry.size)
            // The original ChartEntry is stored as the slice data so the selection listener can
            // cast it back and read its size.
            PieEntry(entry.percent, "${entry.label} ($size)", entry)
        }

        val dataSet = PieDataSet(entries, "").apply {
            sliceSpace = 4f
            selectionShift = 5f
            // The chart library reuses these palette colours in turn when there are more slices
            // than colours.
            colors = ColorTemplate.MATERIAL_COLORS.toList()
        }

        val pieData = PieData(dataSet).apply {
            setValueFormatter(GroupedPercentFormatter(chart))
            setValueTextSize(12f)
            setValueTextColor(Color.WHITE)
        }

        chart.apply {
            setDrawEntryLabels(false)
            setData(pieData)
            // Clears any slice left highlighted from an earlier load before the chart is redrawn
            // with the new data.
            highlightValues(null)
            invalidate()
        }

        loadingLayout.visibility = View.GONE
        chartLayout.visibility = View.VISIBLE
    }

    override fun onResume() {
        // Show the loading state until the loader delivers its data
        loadingLayout.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the chart's layout space reserved while the loading
        // view is shown.
        chartLayout.visibility = View.INVISIBLE
        // initLoader reuses an existing loader with id 0, so on a later resume the data it already
        // holds is delivered again and onLoadFinished hides the loading view once more.
        LoaderManager.getInstance(this).initLoader(0, null, this)
        super.onResume()
    }

    override fun onLoaderReset(loader: Loader<List<ChartEntry>>) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mainActivity = mainActivity
        // The menu icon is set as the navigation icon only when the activity reports it is not top
        // level.
        if (!mainActivity.isTopLevel) toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp)
        mainActivity.setSupportActionBar(toolbar)

        super.onViewCreated(view, savedInstanceState)

        chart.apply {
            setDrawHoleEnabled(true)
            setHoleColor(ContextCompat.getColor(requireContext(), R.color.primary_background))
            setTransparentCircleColor(ContextCompat.getColor(requireContext(), R.color.primary_default))
            setTransparentCircleAlpha(110)

            // Both radii are percentages of the pie radius, so the translucent ring is the band
            // between 58 and 61 percent.
            setHoleRadius(58f)
            setTransparentCircleRadius(61f)

            setDrawCenterText(true)
            setCenterText(null)
            setCenterTextSize(18f)
            setCenterTextColor(ContextCompat.getColor(requireContext(), R.color.textcolor_primary_default))

            rotationAngle = 0f
            isRotationEnabled = true
            isHighlightPerTapEnabled = true

            animateY(1400, Easing.EaseInOutQuad)
            setEntryLabelColor(ContextCompat.getColor(requireContext(), R.color.textcolor_primary_default))
            setEntryLabelTextSize(12f)
            // The chart turns slice values into shares of their sum, so the shown percentages are
            // recomputed from the entry percents.
            setUsePercentValues(true)
            description = null
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    // This cast holds because onLoadFinished builds every slice with a ChartEntry
                    // as its data.
                    val entry = e.data as ChartEntry
                    chart.centerText = Formatter.formatShortFileSize(this@ChartFragment.context, entry.size)
                }

                override fun onNothingSelected() {
                    // With no slice selected, the centre text is cleared, so the centre stays
                    // empty until a slice is tapped again.
                    chart.centerText = null
                }
            })

            legend.apply {
                horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                verticalAlignment = Legend.LegendVerticalAlignment.CENTER
                orientation = Legend.LegendOrientation.VERTICAL
                // Draws the legend to the right of the pie, outside the chart area, so the labels
                // do not overlap the slices.
                setDrawInside(false)

                textSize = 16f
                xEntrySpace = 7f
                yEntrySpace = 0f
                yOffset = 0f
                form = Legend.LegendForm.CIRCLE
                textColor = ContextCompat.getColor(requireContext(), R.color.textcolor_primary_default)
            }
        }
    }

    companion object {
        private val TAG = App.logTag("ChartFragment")
    }
}
