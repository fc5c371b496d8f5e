/*
 * Shows a sales dashboard: a three-item grid menu that opens other fragments, and a donut chart
 * that splits the total sale into cash, credit and card. On startup the fragment registers a
 * broadcast receiver for two sale-manager actions and then asks the sale manager for dashboard
 * data. When a SALEDASHBOARD_UPDATE broadcast reports success, setData() reads the stored details
 * and turns each payment total into a percentage of the total sale. addPieChart then styles the
 * chart and fills it, and MyValueFormatter turns each percentage back into an AED amount for the
 * slice labels. A SALEDASHBOARD_API broadcast starts a new request.
 */
package com.qualebex.dmmeshop.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.ViewPortHandler
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.adapter.GridMenuAdapter
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.DashBoardModel
import com.qualebex.dmmeshop.model.MenuModel
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.dms.manager.SaleManager
import com.qualebex.limscafeadmin.utils.Utils
import kotlinx.android.synthetic.main.fragment_saledashboard.*

import java.text.DecimalFormat
import java.util.ArrayList

class SalesDashBoardFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_saledashboard, container, false)
    }

    /**
     * init and onClick both touch the synthetic grid view, so they can run only once the layout
     * from onCreateView exists; init also registers the receiver before making the first request.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onClick()
    }

    private fun init() {
        val filter = IntentFilter()
        filter.addAction(SaleManager.SALEDASHBOARD_UPDATE)
        filter.addAction(SaleManager.SALEDASHBOARD_API)
        addBroadcastListener(broadcastReceiver, filter)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setTitle(getString(R.string.sales_dashboard))
        // The order of this list fixes the click positions handled in onClick: 0 is Sale Update, 1
        // is Sale List and 2 is More.
        val menuArrayList: ArrayList<MenuModel> = ArrayList()
        menuArrayList.add(MenuModel("Sale Update", R.drawable.bg1, R.drawable.ic_new_sale))
        menuArrayList.add(MenuModel("Sale List", R.drawable.bg2, R.drawable.ic_sales_list))
        menuArrayList.add(MenuModel("More", R.drawable.bg4, R.drawable.ic_more))
        // context!! throws if the fragment is no longer attached when init runs.
        val gridAdapter = GridMenuAdapter(context!!, menuArrayList)
        saledashboardfragment_grid.adapter = gridAdapter
        // Nothing is drawn here; the chart appears only after a SALEDASHBOARD_UPDATE broadcast
        // reaches handleBroadcastMessage.
        callAPI()

    }

    private fun callAPI() {
        ObjectFactory.getInstance(context).saleManager.saleDashboardAPI()
    }

    private fun onClick() {
        saledashboardfragment_grid.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Any position other than 0 or 1, which here means More, shows the
                // work-in-progress notice.
                when (position) {
                    0 -> {
                        val saleListFragment = AddNewSaleFragment()
                        val bundle = Bundle()
                        // AddNewSaleFragment receives false under "isEdit".
                        bundle.putBoolean("isEdit", false)
                        saleListFragment.arguments = bundle
                        // The new fragment is added on top of this one rather than replacing it,
                        // and it is put on the back stack under its tag, so Back removes it and
                        // shows the dashboard again.
                        activity.supportFragmentManager.beginTransaction()
                                .add(R.id.detailactivity_content, saleListFragment, Utils.getTagForFragment(saleListFragment))
                                .addToBackStack(Utils.getTagForFragment(saleListFragment))
                                .commit()
                    }
                    1 -> {

                        val saleListFragment = SaleListFragment()
                        val bundle = Bundle()
                        // SaleListFragment receives an empty bundle.
                        saleListFragment.arguments = bundle
                        activity.supportFragmentManager.beginTransaction()
                                .add(R.id.detailactivity_content, saleListFragment, Utils.getTagForFragment(saleListFragment))
                                .addToBackStack(Utils.getTagForFragment(saleListFragment))
                                .commit()
                    }
                    else -> {
                        Utils.workUnderProgress(context!!)
                    }
                }
            }
        }

    }

    /**
     * Styles the chart first, then fills it through setData(count, …), then animates it and sets
     * up the legend. The company name becomes the chart description, and the total sale appears in
     * the centre text.
     */
    private fun addPieChart(details: ArrayList<DashBoardModel>, total_sale: Double, parentcompany_name: String) {
        val parentcompanyName = parentcompany_name


        saledashboardfragment_chart.description.isEnabled = true
        saledashboardfragment_chart.description.textSize = 8f
        // The extra right and bottom offsets leave room for the value labels, which are drawn
        // outside the slices.
        saledashboardfragment_chart.setExtraOffsets(0f, 0f, 15f, 15f)
        saledashboardfragment_chart.dragDecelerationFrictionCoef = 0.95f
        saledashboardfragment_chart.setBackgroundResource(R.drawable.bgchart)

        // Formats the total with two decimals in the default locale. For example, 1234.5 becomes
        // "1234.50", and the centre text then reads "Last 7 days", "Total Sale", "1234.50 AED".
        val totalSales = String.format("%.2f", total_sale)
        saledashboardfragment_chart.description.text = parentcompanyName
        saledashboardfragment_chart.centerText = generateCenterSpannableText("Last 7 days", totalSales + " AED")
        saledashboardfragment_chart.isDrawHoleEnabled = true
        saledashboardfragment_chart.setHoleColor(Color.WHITE)
        saledashboardfragment_chart.setTransparentCircleColor(Color.WHITE)
        saledashboardfragment_chart.setTransparentCircleAlpha(110)
        // The hole radius of 58 sits inside the transparent circle of 61, so a faint white ring 3
        // percent wide shows around the hole.
        saledashboardfragment_chart.holeRadius = 58f
        saledashboardfragment_chart.transparentCircleRadius = 61f
        saledashboardfragment_chart.setDrawCenterText(true)
        saledashboardfragment_chart.rotationAngle = 0f
        saledashboardfragment_chart.isRotationEnabled = true
        saledashboardfragment_chart.isHighlightPerTapEnabled = true
        setData(details.size, details, total_sale)
        saledashboardfragment_chart.animateY(1400, Easing.EasingOption.EaseInOutQuad)
        val l = saledashboardfragment_chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 10f
        saledashboardfragment_chart.setEntryLabelColor(Color.WHITE)
        saledashboardfragment_chart.setEntryLabelTextSize(10f)
    }

    /**
     * Each DashBoardModel becomes one PieEntry, with totalAmount as the value and name as the
     * label. setData() passes percentages in totalAmount, so the slices are sized by share.
     */
    private fun setData(count: Int, details: ArrayList<DashBoardModel>, total: Double) {
        val entries = java.util.ArrayList<PieEntry>()
        for (item in details) {
            entries.add(PieEntry(item.totalAmount, item.name))
        }


        val dataSet = PieDataSet(entries, "")
        dataSet.setDrawIcons(false)
        dataSet.valueFormatter = PercentFormatter()
        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f
        val colors = java.util.ArrayList<Int>()

        // The palettes are joined in order and slices take colours by index, so the three slices
        // use the first three COLORFUL_COLORS entries.
        for (c in ColorTemplate.COLORFUL_COLORS)
            colors.add(c)

        for (c in ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c)

        for (c in ColorTemplate.JOYFUL_COLORS)
            colors.add(c)

        for (c in ColorTemplate.LIBERTY_COLORS)
            colors.add(c)

        for (c in ColorTemplate.PASTEL_COLORS)
            colors.add(c)

        colors.add(ColorTemplate.getHoloBlue())
        dataSet.colors = colors
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        val data = PieData(dataSet)
        data.setValueTextSize(9f)
        data.setValueTextColor(Color.WHITE)
        // This formatter is set on the data after the PercentFormatter was set on the data set, so
        // the slice labels show amounts in AED rather than percentages.
        data.setValueFormatter(MyValueFormatter(total))
        saledashboardfragment_chart.data = data
        saledashboardfragment_chart.setDrawEntryLabels(false)
        // undo all highlights
        saledashboardfragment_chart.highlightValues(null)
        saledashboardfragment_chart.invalidate()
    }

    /**
     * Builds three lines: the first argument, "Total Sale" and the amount. Span ranges come from
     * lengths. With "Last 7 days" (11 characters), 0..11 is shrunk to 0.7 size, and 11..22 covers
     * the newline plus "Total Sale" at half size in italic and coloured. The amount after index 22
     * has no span and keeps the default size.
     */
    private fun generateCenterSpannableText(companyName: String, amount: String): SpannableString {
        val totalsale = "Total Sale"
        val s = SpannableString(companyName + "\n" + totalsale + "\n" + amount)
        s.setSpan(RelativeSizeSpan(.7f), 0, companyName.length, 0)
        s.setSpan(StyleSpan(Typeface.NORMAL), companyName.length, companyName.length + totalsale.length + 1, 0)
        s.setSpan(ForegroundColorSpan(Color.GRAY), companyName.length + 1, companyName.length + totalsale.length + 1, 0)

        s.setSpan(RelativeSizeSpan(.5f), companyName.length, companyName.length + totalsale.length + 1, 0)

        s.setSpan(StyleSpan(Typeface.ITALIC), companyName.length, companyName.length + totalsale.length + 1, 0)
        s.setSpan(ForegroundColorSpan(ColorTemplate.getHoloBlue()), companyName.length, companyName.length + totalsale.length + 1, 0)

        return s
    }

    /**
     * The two action checks are independent, so one intent can only trigger the branch that
     * matches its own action.
     */
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == SaleManager.SALEDASHBOARD_UPDATE) {
                handleBroadcastMessage(intent)
            }

            if (intent.action == SaleManager.SALEDASHBOARD_API) {
                callAPI()
            }

        }
    }

    /**
     * A missing status extra reads as 0 and is matched against the enum ordinals like any sent
     * value. Any status that is neither SUCCESS nor FAIL shows the authentication failure message.
     */
    private fun handleBroadcastMessage(intent: Intent) {
        val status = intent.getIntExtra(SaleManager.SALELIST_UPDATE_LIST_STATUS, 0)
        if (status == Constants.APIStatus.SUCCESS.ordinal) {
            setData()
        } else if (status == Constants.APIStatus.FAIL.ordinal) {
            val error = intent.getStringExtra(SaleManager.SALELIST_UPDATE_LIST_STATUS_MESSAGE)
            // activity!! throws if the broadcast arrives after the fragment has been detached.
            Utils.errorDialogue(activity!!, error)
        } else {
            Utils.errorDialogue(activity!!, Constants.AUTHENTICATIONFAIL)
        }
    }

    /**
     * Does nothing when the manager holds no dashboard details. Otherwise it builds the slices in
     * a fixed order: Cash, Credit, Card. For example, total 200, cash 120, credit 50 and card 30
     * give 60, 25 and 15 percent.
     */
    fun setData() {
        val dashBoardDeatils = ObjectFactory.getInstance(context).saleManager.getDashBoardDetails()
        if (dashBoardDeatils != null) {
            val details = ArrayList<DashBoardModel>()
            val cash = DashBoardModel("Cash", findPercent(dashBoardDeatils.total_sale, dashBoardDeatils.cash_total))
            val credit = DashBoardModel("Credit", findPercent(dashBoardDeatils.total_sale, dashBoardDeatils.credit_total))
            val card = DashBoardModel("Card", findPercent(dashBoardDeatils.total_sale, dashBoardDeatils.card_total))
            details.add(cash)
            details.add(credit)
            details.add(card)
            addPieChart(details, dashBoardDeatils.total_sale, dashBoardDeatils.parentcompany_name)
        }
    }

    /**
     * A zero total, a period without sales, gives 0. Example: total 200.0, amount 50.0 gives
     * 25.0.
     */
    fun findPercent(total: Double, amount: Double): Float {
        val percentage = if (total == 0.0) 0.0 else amount / total * 100
        return percentage.toFloat()
    }

    /**
     * Keeps the total sale and converts a slice's percentage back into an amount. For example,
     * with a total of 200.0 a slice value of 25.0 gives 200 × 0.25 = 50.0, shown as "50.0 AED".
     */
    inner class MyValueFormatter(totalsaless: Double) : IValueFormatter, IAxisValueFormatter {

        private val mFormat : DecimalFormat
        var totalsaless = 0.0
        var totalsale = 0.0

        init {
            // The pattern groups digits by thousands and keeps exactly one decimal, so 12345.67 is
            // shown as "12,345.7".
            mFormat = DecimalFormat("###,###,##0.0")
            this.totalsaless = totalsaless
            this.totalsale = totalsaless
        }

        /**
         * Uses the same percentage-to-amount conversion as the entry overload below.
         */
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            val values = this.totalsale.times(value / 100)
            return mFormat.format(values) + " AED"
        }

        // Values arrive as percentages; convert them back to amounts of the total
        override fun getFormattedValue(value: Float, entry: Entry, dataSetIndex: Int, viewPortHandler: ViewPortHandler): String {
            val values = totalsale * (value / 100)
            return mFormat.format(values) + " AED"
        }
    }

}
