/*
 * Shows sales for a date range as a list and as a line chart of totals, loaded through a sale
 * manager that reports back by broadcast. Opening the view, pulling to refresh and a SALELIST_API
 * broadcast all go through callAPI, which turns on the spinner and asks the manager to load sales
 * from the Utils.getCurrentDate7Formated date to the current date. When the manager broadcasts
 * SALELIST_UPDATE, handleBroadcastMessage stops the spinner, gives the manager's list to the
 * adapter, redraws the chart and shows or hides the empty label. The two inner formatters label
 * the chart's left axis as amounts and its bottom axis as dates, so the x values that setData
 * writes must stay in hours since the epoch.
 */
package com.qualebex.dmmeshop.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.ViewPortHandler
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.adapter.SaleListItemAdapter
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.LineGraphTotalModel
import com.qualebex.dmmeshop.model.SaleListDetails
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.dms.manager.SaleManager
import com.qualebex.limscafeadmin.utils.Utils

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class SaleListFragment : BaseFragment() {

    /**
     * The view fields stay null until init looks them up in the inflated layout, so every later
     * use goes through a safe call.
     */
    var salefragment_list: ListView? = null
    var salefragment_swiperefresh: SwipeRefreshLayout? = null

    var salefragment_linegraph: LineChart? = null
    var salefragment_txt_empty: TextView? = null

    /**
     * Routes the two actions that init registers: SALELIST_UPDATE carries a finished load's
     * result, and SALELIST_API is a request from elsewhere to reload.
     */
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == SaleManager.SALELIST_UPDATE)
                handleBroadcastMessage(intent)
            else if (intent.action == SaleManager.SALELIST_API)
                callAPI()
        }
    }

    /**
     * Builds the view, then wires it in order: init needs the view to find its children, and
     * onClick needs the list that init has just found.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View?
        if (inflater != null) {
            view = inflater.inflate(R.layout.fragment_salelist, container, false)
        } else {
            view = null
        }
        init(view)
        onClick()
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Brings the spinner back in line with the manager's loading flag, so a load that is still
     * running when the fragment returns shows as running.
     */
    override fun onResume() {
        super.onResume()
        val manager = ObjectFactory.getInstance(context).saleManager
        salefragment_swiperefresh?.setRefreshing(manager.isSaleAPILoading)
    }

    /**
     * Sets the title, registers for the manager's broadcasts, finds the views, attaches an empty
     * adapter and starts the first load. The adapter begins with no rows and only gets data from
     * handleBroadcastMessage.
     */
    private fun init(rootView: View?) {
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setTitle(getString(R.string.sales_list))

        val filter = IntentFilter()
        filter.addAction(SaleManager.SALELIST_UPDATE)
        filter.addAction(SaleManager.SALELIST_API)
        // Registering happens before callAPI below, so an answer to the first load can be
        // received.
        addBroadcastListener(broadcastReceiver, filter)

        salefragment_list = rootView?.findViewById(R.id.salefragment_list) as ListView
        salefragment_swiperefresh = rootView?.findViewById(R.id.salefragment_swiperefresh) as SwipeRefreshLayout
        salefragment_linegraph = rootView?.findViewById(R.id.salefragment_linegraph) as LineChart
        salefragment_txt_empty = rootView?.findViewById(R.id.salefragment_txt_empty) as TextView

        val saleList: ArrayList<SaleListDetails> = ArrayList()
        val adapter = SaleListItemAdapter(context, saleList)
        salefragment_list?.adapter = adapter

        salefragment_swiperefresh?.setColorSchemeResources(R.color.colorPrimaryDark)
        salefragment_swiperefresh?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                callAPI()
            }
        })

        // The empty label only gets its text here; it becomes visible only once emptyView runs
        // after a result has arrived.
        callAPI()
        salefragment_txt_empty?.text = getString(R.string.empty_string_data)
    }

    /**
     * Turns the spinner on and asks the manager to load sales; the result comes back later as a
     * SALELIST_UPDATE broadcast, not as a return value.
     */
    fun callAPI() {
        // Posting queues the spinner change on the view's message queue, so it also takes effect
        // when callAPI runs from init, before the first layout pass.
        salefragment_swiperefresh?.post(Runnable {
            salefragment_swiperefresh?.isRefreshing = true
        })

        // Both dates are converted with Utils.getDateInFormatServerFormat before they go to
        // saleListAPI.
        val StartDate = Utils.getDateInFormatServerFormat(Utils.getCurrentDate7Formated())
        val EndDate = Utils.getDateInFormatServerFormat(Utils.currentDateFormated)

        ObjectFactory.getInstance(activity).saleManager.saleListAPI(StartDate, EndDate)
    }

    /**
     * A tapped row opens AddNewSaleFragment in edit mode, with that row's SaleListDetails passed
     * as the "data" parcelable.
     */
    private fun onClick() {
        salefragment_list?.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {

                val item = adapterView?.getItemAtPosition(position) as SaleListDetails
                val addNewSaleFragment = AddNewSaleFragment() as Fragment
                val bundle = Bundle()
                bundle.putBoolean("isEdit", true)
                bundle.putParcelable("data", item)
                addNewSaleFragment.arguments = bundle
                // The fragment is added on top of detailactivity_content, not replacing it, and
                // goes on the back stack, so Back returns to this list as it was.
                activity!!
                        .supportFragmentManager
                        .beginTransaction()
                        .add(R.id.detailactivity_content, addNewSaleFragment, Utils.getTagForFragment(addNewSaleFragment))
                        .addToBackStack(Utils.getTagForFragment(addNewSaleFragment))
                        .commit()
            }
        }
    }

    /**
     * Styles the chart again on every successful load and then hands the points to setData; the
     * right axis is turned off, so only the left axis shows amounts.
     */
    private fun initChart(saleList: ArrayList<LineGraphTotalModel>) {
        // no description text
        salefragment_linegraph?.description?.setText("")
        salefragment_linegraph?.setBackgroundResource(R.drawable.bgchart)

        // enable touch gestures
        salefragment_linegraph?.setDragEnabled(true)
        salefragment_linegraph?.setScaleEnabled(true)

        salefragment_linegraph?.legend?.setYOffset(10f)
        salefragment_linegraph?.setPinchZoom(false)

        val leftAxis = salefragment_linegraph?.getAxisLeft()

        leftAxis?.removeAllLimitLines() // reset all limit lines

        leftAxis?.textSize = 8f
        leftAxis?.textColor = Color.WHITE

        val myLeftMarkValueFormatter = MyValueFormatter()
        leftAxis?.valueFormatter = myLeftMarkValueFormatter

        val xAxis = salefragment_linegraph?.xAxis
        xAxis?.position = XAxis.XAxisPosition.BOTTOM
        xAxis?.textSize = 8f
        xAxis?.textColor = Color.WHITE

        val myBottomMarkValueFormatter = MyValueFormatterDate()
        xAxis?.valueFormatter = myBottomMarkValueFormatter

        salefragment_linegraph?.axisRight?.setEnabled(false)
        setData(saleList)
    }

    /**
     * Fills the chart with one point per LineGraphTotalModel. For example, a date of
     * 1,500,004,800,000 ms becomes x = 416668.0.
     */
    private fun setData(saleList: ArrayList<LineGraphTotalModel>) {
        val yVals1 = ArrayList<Entry>()

        for (item in saleList) {
            // x is the date and y the sale total. MyValueFormatterDate reads x as hours since the
            // epoch, which a Float holds exactly; milliseconds would be rounded to 131072 ms and
            // could fall before midnight, into the day before.
            yVals1.add(Entry((item.date / 3600000.0).toFloat(), item.saletotal.toFloat()))
        }

        var set1: LineDataSet

        // On later loads the chart already holds data, so only the values of its first data set
        // are swapped and both the data and the chart are told it changed. The style below is set
        // once, when the set is first made.
        if (salefragment_linegraph?.getData() != null) {

            set1 = salefragment_linegraph?.getData()?.getDataSetByIndex(0) as LineDataSet
            set1.setValues(yVals1)
            salefragment_linegraph?.getData()?.notifyDataChanged()
            salefragment_linegraph?.notifyDataSetChanged()

        } else {
            set1 = LineDataSet(yVals1, "Total Sale")
            set1.setAxisDependency(YAxis.AxisDependency.LEFT)
            set1.setColor(ContextCompat.getColor(context, R.color.yellow))
            set1.setCircleColor(Color.WHITE)
            set1.setLineWidth(2f)
            set1.setCircleRadius(3f)
            set1.setFillAlpha(65)
            set1.setFillColor(ColorTemplate.getHoloBlue())
            set1.setHighLightColor(Color.rgb(244, 117, 117))
            set1.setDrawCircleHole(false)

            // create a data object with the datasets
            val data = LineData(set1)
            data.setValueTextColor(Color.WHITE)
            data.setValueTextSize(9f)

            salefragment_linegraph?.setData(data)
        }
    }

    /**
     * Handles a finished load, whatever its outcome: the spinner is always stopped and emptyView
     * always runs at the end.
     */
    private fun handleBroadcastMessage(intent: Intent) {
        salefragment_swiperefresh?.setRefreshing(false)
        // The status is read as an int and compared with APIStatus ordinals; a missing extra is
        // read as 0.
        val message = intent.getIntExtra(SaleManager.SALELIST_UPDATE_LIST_STATUS, 0)
        if (message == Constants.APIStatus.SUCCESS.ordinal) {
            val manager = ObjectFactory.getInstance(context).saleManager
            val saleList: ArrayList<SaleListDetails>? = manager.getSaleList()
            // A null list leaves the adapter's current rows in place, but the chart is still
            // rebuilt from the manager's line graph details.
            if (saleList != null) {
                (salefragment_list?.adapter as SaleListItemAdapter).updateDta(saleList)
            }
            initChart(manager.getLineGraphDetails())
        } else if (message == Constants.APIStatus.FAIL.ordinal) {
            val error = intent.getStringExtra(SaleManager.SALELIST_UPDATE_LIST_STATUS_MESSAGE)
            Utils.errorDialogue(activity, error)
        } else {
            Utils.errorDialogue(activity,Constants.AUTHENTICATIONFAIL)
        }

        emptyView()
    }

    /**
     * Shows the empty label when the adapter has no rows, and hides it otherwise.
     */
    private fun emptyView() {
        if ((salefragment_list?.adapter as SaleListItemAdapter).count <= 0) {
            salefragment_txt_empty?.visibility = View.VISIBLE
        } else {
            salefragment_txt_empty?.visibility = View.GONE
        }
    }

    /**
     * Puts back the sales dashboard title when this view goes away, undoing the title that init
     * set.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setTitle(getString(R.string.sales_dashboard))
    }

    /**
     * Formats amounts with grouping and one decimal plus " AED", both for left axis labels and for
     * point values. For example, 12345.67 prints as "12,345.7 AED" and 0 as "0.0 AED".
     */
    inner class MyValueFormatter : IValueFormatter, IAxisValueFormatter {

        private val mFormat: DecimalFormat

        init {
            mFormat = DecimalFormat("###,###,##0.0")
        }

        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            return mFormat.format(value.toDouble()) + " AED"
        }

        override fun getFormattedValue(value: Float, entry: Entry, dataSetIndex: Int, viewPortHandler: ViewPortHandler): String {
            return mFormat.format(value.toDouble()) + " AED"
        }
    }

    /**
     * Turns an x value in hours since the epoch back into a day/month/year label, for the bottom
     * axis and for point values alike.
     */
    inner class MyValueFormatterDate : IValueFormatter, IAxisValueFormatter {

        private val mFormat: DecimalFormat

        init {
            mFormat = DecimalFormat("###,###,##0.0")
        }

        override fun getFormattedValue(value: Float, axis: AxisBase?): String {

            val calendar = Calendar.getInstance()
            // The value is read as hours since the epoch, in the default time zone. Calendar
            // months start at 0, hence the +1. The label is day/month/year without zero padding.
            calendar.setTimeInMillis((value * 3600000.0).toLong())

            val mYear = calendar.get(Calendar.YEAR)
            val mMonth = calendar.get(Calendar.MONTH)
            val mDay = calendar.get(Calendar.DAY_OF_MONTH)

            return mDay.toString() + "/" + (mMonth + 1) + "/" + mYear
        }

        override fun getFormattedValue(value: Float, entry: Entry, dataSetIndex: Int, viewPortHandler: ViewPortHandler): String {
            // The locale changes only the calendar's locale; both overloads read the default time
            // zone, so they give the same label for the same value.
            val calendar = Calendar.getInstance(Locale.getDefault())
            calendar.setTimeInMillis((value * 3600000.0).toLong())

            val mYear = calendar.get(Calendar.YEAR)
            val mMonth = calendar.get(Calendar.MONTH)
            val mDay = calendar.get(Calendar.DAY_OF_MONTH)

            // For example, day 5 of Calendar month 0 prints as "5/1/" followed by the year.
            return mDay.toString() + "/" + (mMonth + 1) + "/" + mYear
        }
    }
}
