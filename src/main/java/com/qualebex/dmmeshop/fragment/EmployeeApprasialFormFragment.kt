/*
 * Runs a multi-step employee appraisal form: it reads an AppraisalFormInput from the fragment
 * arguments, fills a header with the employee's details, and pages through one question page per
 * point line, then a date selection page, then a completion page. The ViewPager ignores swipes, so
 * only the child fragments' navigation callbacks, all handled here, move between pages. Answers
 * from question pages are copied back into the shared data, and finishing sends that data to the
 * employee manager to create or edit an appraisal. A broadcast receiver registered in init hides
 * the loader and either closes the activity with a result or shows an error.
 */
package com.qualebex.dmmeshop.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.badoualy.stepperindicator.StepperIndicator
import com.bumptech.glide.Glide
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.manager.EmployeeManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.AppraisalFormInput
import com.qualebex.dmmeshop.model.AppraisalFormInputPointLines
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils

import de.hdodenhof.circleimageview.CircleImageView

class EmployeeApprasialFormFragment : BaseFragment(), AppraisalFormItemFragment.onNavigationButtonClick,AppraisalCompletionFragment.onNavigationButtonClick,AppraisalDateSelectionFragment.onNavigationButtonClick{

    /**
     * Shared form state: the adapter reads it to build pages, setNextButtonClick writes answers
     * into it, and setFinishbuttonclick submits it.
     */
    var data: AppraisalFormInput? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_employeeappraisalform, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onClick()
    }

    private fun init() {

        // The arguments Bundle is dereferenced directly, so the fragment must be created with
        // arguments.
        data = arguments.getParcelable<AppraisalFormInput>("data")

        val filter = IntentFilter()
        filter.addAction(EmployeeManager.EMPLOYEE_CREATE_APPRASIAL_ACTION)
        filter.addAction(EmployeeManager.EMPLOYEE_EDIT_APPRASIAL_ACTION)

        // Registered before any request can be sent, so the create or edit result broadcast
        // triggered by the finish page is received here.
        addBroadcastListener(broadcastReceiver!!, filter)


        if(data != null) {

            // This fragment is passed as all three listeners, so every page's navigation ends up
            // in the set*Click methods below.
            val adapter = MyPagerAdapter(fragmentManager, data!!, this,this,this)
            view!!.findViewById<ViewPager>(R.id.employeeapprasilalformfragment_viewpager)!!.adapter = adapter
            // Consuming every touch event turns off swiping, so pages change only through the
            // callbacks, after answers have been saved.
            view!!.findViewById<ViewPager>(R.id.employeeapprasilalformfragment_viewpager).setOnTouchListener(object : View.OnTouchListener   {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean = true //this will disable the swipe fun
            })
            // The indicator follows the pager's page count, which is the point-line count plus
            // two.
            view!!.findViewById<StepperIndicator>(R.id.employeeapprasilalformfragment_indicator).setViewPager(view!!.findViewById<ViewPager>(R.id.employeeapprasilalformfragment_viewpager))
        }

        val heading = view!!.findViewById<TextView>(R.id.employeeapprasilalformfragment_name)
        heading?.let { heading!!.text = data?.params?._name}

        val heading2 = view!!.findViewById<TextView>(R.id.employeeapprasilalformfragment_employeeid)
        heading2?.let { heading2!!.text = data?.params?.staff_name}

        val heading3 = view!!.findViewById<TextView>(R.id.employeeapprasilalformfragment_company)
        heading3?.let { heading3!!.text = data?.params?.company_name}

        val heading4 = view!!.findViewById<TextView>(R.id.employeeapprasilalformfragment_status)
        heading4?.let { heading4!!.text = "Employee : "+data?.params?.new_status}

        val start = data?.params?.date_from
        val end = data?.params?.date_to

        var dateString = ""
        // Shows the interval as "from  -  to", with both dates formatted by
        // Utils.getDatetoShowFormat5.
        if((!TextUtils.isEmpty(start) || !TextUtils.isEmpty(end))) {
            dateString = Utils.getDatetoShowFormat5(start!!) +"  -  "+Utils.getDatetoShowFormat5(end!!)
            val heading5 = view!!.findViewById<TextView>(R.id.employeeapprasilalformfragment_intervel)
            heading5?.let { heading5!!.text = dateString}
        }


        // Only when date_from is present is the separate date label filled, and it shows
        // params.date, not date_from.
        if(!TextUtils.isEmpty(start)) {
            val heading2 = view!!.findViewById<TextView>(R.id.employeeapprasilalformfragment_date)
            heading2?.let { heading2!!.text = Utils.getDatetoShowFormat(data?.params?.date!!)}
        }

        val icon = view!!.findViewById<CircleImageView>(R.id.employeeapprasilalformfragment_profile_image)
        Glide.with(context).load(data?.params?.staff_photo).into(icon)

    }

    /**
     * Steps back one page; ViewPager clamps the index, so on page 0 nothing moves.
     */
    override fun setPreviousButtonClick(questionDetails: AppraisalFormInputPointLines) {
        view!!.findViewById<ViewPager>(R.id.employeeapprasilalformfragment_viewpager).currentItem = view!!.findViewById<ViewPager>(R.id.employeeapprasilalformfragment_viewpager).currentItem-1
    }


    /**
     * Copies the page's answer onto every point line with the same type_id, then advances. These
     * point-line objects are the ones the adapter holds, so later pages and the final submit see
     * the edit. After the last question, at position list.size-1, the next page is the date page
     * at list.size.
     */
    override fun setNextButtonClick(questionDetails: AppraisalFormInputPointLines) {
        data?.let {
            for (item in data?.params?.pointlines ?: ArrayList<AppraisalFormInputPointLines>()){
                if(questionDetails.type_id == item.type_id){
                    item.id = questionDetails.id
                    item!!.rating = questionDetails.rating
                    item!!.reason = questionDetails.reason
                    item!!.name = questionDetails.name
                    item!!.type_id = questionDetails.type_id
                }
            }
        }
        view!!.findViewById<ViewPager>(R.id.employeeapprasilalformfragment_viewpager).currentItem = view!!.findViewById<ViewPager>(R.id.employeeapprasilalformfragment_viewpager).currentItem+1
    }


    override fun setDateSelectionPreviousButtonClick(appraisalFormInput: AppraisalFormInput) {
        view!!.findViewById<ViewPager>(R.id.employeeapprasilalformfragment_viewpager).currentItem = view!!.findViewById<ViewPager>(R.id.employeeapprasilalformfragment_viewpager).currentItem-1
    }

    /**
     * From the date page at list.size this moves to the completion page at list.size+1.
     */
    override fun setDateSelectionNextButtonClick(appraisalFormInput: AppraisalFormInput) {
        view!!.findViewById<ViewPager>(R.id.employeeapprasilalformfragment_viewpager).currentItem = view!!.findViewById<ViewPager>(R.id.employeeapprasilalformfragment_viewpager).currentItem+1
    }

    /**
     * Does nothing when data is null. Otherwise it shows the loader, which handleBroadcastMessage
     * hides when the result arrives.
     */
    override fun setFinishbuttonclick() {

        data?.let {
            var loader = view!!.findViewById<CircularProgressView>(R.id.progress_view)
            loader?.let {
                loader?.visibility = View.VISIBLE
            }
            // An id of -1 marks an appraisal that does not exist yet, so it is created; any other
            // id is edited.
            if(data?.params?.id == -1) {
                val manager = ObjectFactory.getInstance(context).employeeManager
                manager.apprasialCreateAPI(data!!)
            }else{
                val manager = ObjectFactory.getInstance(context).employeeManager
                manager.editapprasialCreateAPI(data!!)
            }
        }


    }

    override fun setPreviousCompletionbuttonclick() {
        view!!.findViewById<ViewPager>(R.id.employeeapprasilalformfragment_viewpager).currentItem = view!!.findViewById<ViewPager>(R.id.employeeapprasilalformfragment_viewpager).currentItem-1
    }

    /**
     * Pages follow this order: for 3 point lines getCount is 5, positions 0–2 are questions, 3 is
     * date selection and 4 is completion.
     */
    class MyPagerAdapter : FragmentPagerAdapter {

        var list = ArrayList<AppraisalFormInputPointLines>()
        var data : AppraisalFormInput? = null
        var onNavigationButtonClicks : AppraisalFormItemFragment.onNavigationButtonClick? = null
        var onNavigationButtonClickCompletion : AppraisalCompletionFragment.onNavigationButtonClick? = null
        var onNavigationButtonClickDate : AppraisalDateSelectionFragment.onNavigationButtonClick? = null

        constructor(fragmentManager: FragmentManager, _data : AppraisalFormInput,onNavigationButtonClick : AppraisalFormItemFragment.onNavigationButtonClick?,onNavigationButtonClickCompletions : AppraisalCompletionFragment.onNavigationButtonClick,_onNavigationButtonClickDate: AppraisalDateSelectionFragment.onNavigationButtonClick): super(fragmentManager) {
            data = _data
            // This is the same list object as data.params.pointlines, not a copy, and it must be
            // non-null or the constructor throws.
            list = data?.params?.pointlines!!
            onNavigationButtonClicks = onNavigationButtonClick
            onNavigationButtonClickCompletion = onNavigationButtonClickCompletions
            onNavigationButtonClickDate = _onNavigationButtonClickDate
        }

        // Question pages first, then the date selection page, then the completion page
        override fun getItem(position: Int): Fragment  {
            // The checks run in order: positions below list.size are questions, exactly list.size
            // is the date page, and anything higher is the completion page.
            return when {
                ((list.size) > position)  -> AppraisalFormItemFragment().newInstance(
                        position,
                        list[position],
                        onNavigationButtonClicks!!
                )
                ((list.size) == position) -> AppraisalDateSelectionFragment().newInstance(data!!,onNavigationButtonClickDate!!)
                else -> AppraisalCompletionFragment().newInstance(data!!,onNavigationButtonClickCompletion!!)
            }
        }
        /**
         * The two extra pages are the date selection page and the completion page.
         */
        override fun getCount() = (list.size)+2
    }

    private fun onClick() {


    }

    /**
     * Initialised when the fragment is constructed, so it already exists when init registers it.
     * onReceive checks the action again before handling the intent.
     */
    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == EmployeeManager.EMPLOYEE_CREATE_APPRASIAL_ACTION || intent.action == EmployeeManager.EMPLOYEE_EDIT_APPRASIAL_ACTION) {
                handleBroadcastMessage(intent)
            }
        }
    }

    /**
     * Keeps the loader in step with the manager's isEmployeeAPILoading, so a request still in
     * flight keeps the spinner visible when the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        val manager = ObjectFactory.getInstance(context).getEmployeeManager()
        if (manager.isEmployeeAPILoading) {
            var loader = view!!.findViewById<CircularProgressView>(R.id.progress_view)
            loader?.let {
                loader!!.visibility = View.VISIBLE
            }
        } else {
            var loader = view!!.findViewById<CircularProgressView>(R.id.progress_view)
            loader?.let {
                loader!!.visibility = View.GONE
            }

        }

    }

    /**
     * Every response first hides the loader. The status extra is compared with the ordinals of
     * Constants.APIStatus, and a missing extra reads as 0, which is matched like any other value.
     */
    private fun handleBroadcastMessage(intent: Intent) {
        var loader = view!!.findViewById<CircularProgressView>(R.id.progress_view)
        loader?.let {
            loader.visibility = View.GONE
        }
        val message = intent.getIntExtra(EmployeeManager.EMPLOYEE_STATUS, 0)
        if (message == Constants.APIStatus.SUCCESS.ordinal) {
            val returnIntent = Intent()
            // On success the hosting activity gets EmployeeApprasialListFragment.RESULT_UPDATE and
            // is finished, closing the form.
            activity.setResult(EmployeeApprasialListFragment.RESULT_UPDATE, returnIntent)
            activity.finish()
        } else if (message == Constants.APIStatus.FAIL.ordinal) {
            val error = intent.getStringExtra(EmployeeManager.EMPLOYEE_MESSAGE)
            Utils.errorDialogue(activity, error)
        } else {
            // Any status that is neither SUCCESS nor FAIL shows the Constants.AUTHENTICATIONFAIL
            // message.
            Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)
        }
    }

}
