/*
 * Lets the user pick a start and end date on a range calendar for an appraisal form, then writes
 * both dates into the form's params before handing the form to a callback. newInstance stores the
 * callback in a field and puts the form into the arguments bundle. onViewCreated then runs init,
 * which reads the form back, seeds dateStart and dateEnd from date_from and date_to (or the
 * current time), sets up the calendar and shows the range, and after that onClick wires the
 * buttons. onDateSelected keeps dateStart, dateEnd and the label in step with the calendar as the
 * user taps.
 */
package com.qualebex.dmmeshop.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.savvi.rangedatepicker.CalendarPickerView
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.AppraisalFormInput
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.limscafeadmin.utils.Utils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class AppraisalDateSelectionFragment : BaseFragment(), CalendarPickerView.OnDateSelectedListener {

    /**
     * Kept only as a field and not in the arguments bundle, so it is set only through newInstance;
     * while it is null, the safe calls in the button handlers skip the callback.
     */
    var navigationButtonClick: onNavigationButtonClick?=null

    /**
     * As a member function it needs some instance to be called on, but it builds and returns a new
     * fragment; the form goes in under "data", the key init reads back.
     */
    fun newInstance(
        data: AppraisalFormInput,
        onclicks: onNavigationButtonClick
    ): AppraisalDateSelectionFragment {
        var fragmentFirst = AppraisalDateSelectionFragment()
        fragmentFirst.navigationButtonClick = onclicks
        val args = Bundle()
        args.putParcelable("data", data)
        fragmentFirst.arguments = args
        return fragmentFirst
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_appraisaldateselection, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onClick()
    }

    interface onNavigationButtonClick {
        fun setDateSelectionPreviousButtonClick(appraisalFormInput: AppraisalFormInput)
        fun setDateSelectionNextButtonClick(appraisalFormInput: AppraisalFormInput)
    }

    /**
     * Both stay null until init fills them, and the !! uses in setdate and in the Next handler
     * depend on init having run first.
     */
    var dateStart:Date?=null
    var dateEnd:Date?=null

    private fun init() {

        data = arguments.getParcelable("data")
        // Defaults to the current moment, so if date_from and date_to are both empty the shown
        // range is today to today.
        dateStart = Calendar.getInstance().time
        dateEnd = Calendar.getInstance().time
        // This is the upper bound of the calendar: the current time plus ten years.
        val today = Calendar.getInstance()
        today.add(Calendar.YEAR, 10)

        if (!TextUtils.isEmpty(data?.params?.date_from)) {
            dateStart = Utils.stringToDate(dateandtime=data?.params?.date_from!!)
        }
        if (!TextUtils.isEmpty(data?.params?.date_to)) {
            dateEnd = Utils.stringToDate(dateandtime=data?.params?.date_to!!)
        }

        val minDate = Calendar.getInstance()
        minDate.add(Calendar.YEAR, -10)

        var selectedDates: ArrayList<Date> = ArrayList<Date>()
        val dateFrom = Calendar.getInstance()
        dateFrom.add(Calendar.DATE, 1)
        // In RANGE mode these two dates preselect the range; for example, with date_from set and
        // date_to empty, the range runs from the stored day to today.
        selectedDates.add(dateStart!!)

        selectedDates.add(dateEnd!!)

        // selectable range is ten years back to ten years ahead
        view.findViewById<CalendarPickerView>(R.id.appraisaldatefragment_calendar_view).init(minDate.time, today.time)
            .inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(selectedDates);

        val list = ArrayList<Int>();

        view.findViewById<CalendarPickerView>(R.id.appraisaldatefragment_calendar_view)
            .setOnDateSelectedListener(this);
        view.findViewById<CalendarPickerView>(R.id.appraisaldatefragment_calendar_view).deactivateDates(list);
        setdate()
    }

    private fun onClick() {
        view.findViewById<Button>(R.id.appraisalformitem_previous).setOnClickListener {
            // Hands back the form as it was received, without writing the range currently
            // selected.
            navigationButtonClick?.setDateSelectionPreviousButtonClick(data!!)
        }
        view.findViewById<Button>(R.id.appraisalformitem_next).setOnClickListener {
            if(data?.params!=null)
                // Each date is first turned into text by dateToString, and
                // getDateInFormatServerFormat2 converts that text into the stored value; if params
                // is null, the form is passed on without dates.
                data?.params!!.date_from = Utils.getDateInFormatServerFormat2(Utils.dateToString(dateStart!!))
            if(data?.params!=null)
                data?.params!!.date_to = Utils.getDateInFormatServerFormat2(Utils.dateToString(dateEnd!!))
            navigationButtonClick?.setDateSelectionNextButtonClick(data!!)
        }
    }

    var data: AppraisalFormInput?=null

    /**
     * The first and last entries of selectedDates become the bounds, so a list holding one date
     * sets start and end to that same day; an empty or null list leaves the earlier values and the
     * label as they were.
     */
    override fun onDateSelected(date: Date?) {
        val selectedDates =
            view.findViewById<CalendarPickerView>(R.id.appraisaldatefragment_calendar_view).selectedDates;
        if (selectedDates != null && selectedDates.size > 0) {
            dateStart = selectedDates[0]
            dateEnd = selectedDates[selectedDates.size - 1]
            setdate()
        }
    }

    /**
     * Needs both dates to be non-null; the label joins the two formatted dates with two spaces, a
     * dash and two spaces.
     */
    private fun setdate() {
        val datetoShowStart: String = Utils.dateToString(dateStart!!)
        val datetoShowEnd: String = Utils.dateToString(dateEnd!!)
        view.findViewById<TextView>(R.id.appraisaldatefragment_date).setText(datetoShowStart + "  -  " + datetoShowEnd);

    }

    override fun onDateUnselected(date: Date?) {

    }
}
