/*
 * Shows one appraisal question with a rating from 1 to 5 and lets the user move back or forward
 * through the questions through a callback. newInstance puts the question and its zero-based
 * position into the arguments. init reads them back, numbers the question, sets the button states
 * and restores any stored rating by clicking the matching radio button; only after that does
 * onClick attach the listeners. Each radio listener records its digit in stringRating, unchecks
 * the other four and enables Next. Next then copies stringRating into the question's rating and
 * hands the question on.
 */
package com.qualebex.dmmeshop.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.AppraisalFormInputPointLines
import com.qualebex.dmmeshop.utils.BaseFragment

class AppraisalFormItemFragment : BaseFragment() {

    /**
     * Held only as a field, not in the arguments, so it is set only through newInstance; while it
     * is null, the safe calls in the button handlers do nothing.
     */
    var navigationButtonClick: onNavigationButtonClick?=null

    /**
     * Stores the question under "data" and its index under "position"; init reads both back.
     */
    fun newInstance(
        position:Int,
        page: AppraisalFormInputPointLines,
        data: onNavigationButtonClick
    ): AppraisalFormItemFragment {
        var fragmentFirst = AppraisalFormItemFragment()
        fragmentFirst.navigationButtonClick = data
        val args = Bundle()
        args.putParcelable("data", page)
        args.putInt("position", position)
        fragmentFirst.arguments = args
        return fragmentFirst
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_appraisalformitem, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onClick()
    }

    interface onNavigationButtonClick {
        fun setPreviousButtonClick(questionDetails: AppraisalFormInputPointLines)
        fun setNextButtonClick(questionDetails: AppraisalFormInputPointLines)
    }

    /**
     * The question being rated; the Next handler writes the chosen rating into this object before
     * passing it to the callback.
     */
    var data: AppraisalFormInputPointLines?=null
    private fun init() {
        data = arguments.getParcelable("data")
        // The position is zero-based and shown plus one, so position 0 shows as "1. ", and only
        // that first question gets a disabled Previous button.
        val position = arguments.getInt("position")

        // A name such as "TEAM WORK" is lowercased and then capitalized, showing "Team work".
        view.findViewById<TextView>(R.id.appraisalformitem_question).setText(data?.name?.toLowerCase()?.capitalize());
        view.findViewById<TextView>(R.id.appraisalformitem_number).setText((position+1).toString() + ". ");

        view.findViewById<Button>(R.id.appraisalformitem_previous).isEnabled = position!=0
        // Next starts disabled and becomes enabled only when a rating exists, either a stored one
        // below or a radio button the user checks later.
        view.findViewById<Button>(R.id.appraisalformitem_next).isEnabled = false

        if (!TextUtils.isEmpty(data?.rating)) {
            // Inside this non-empty branch the expression is always true.
            view.findViewById<Button>(R.id.appraisalformitem_next).isEnabled = !TextUtils.isEmpty(data?.rating)
            // Set here directly because the checked-change listeners are attached only later in
            // onClick, so the performClick calls below check a button without running those
            // listeners.
            stringRating = data?.rating!!

            // A stored value other than "1" to "5" still enables Next with no button checked, and
            // Next then passes that value on unchanged.
            if(stringRating == "1")
                view.findViewById<RadioButton>(R.id.appraisalformitem_one).performClick()
            else if(stringRating == "2")
                view.findViewById<RadioButton>(R.id.appraisalformitem_two).performClick()
            else if(stringRating == "3")
                view.findViewById<RadioButton>(R.id.appraisalformitem_three).performClick()
            else if(stringRating == "4")
                view.findViewById<RadioButton>(R.id.appraisalformitem_four).performClick()
            else if(stringRating == "5")
                view.findViewById<RadioButton>(R.id.appraisalformitem_five).performClick()
        }

    }

    /**
     * Every path that enables Next also sets this value, so the default "0" never reaches the Next
     * handler.
     */
    var stringRating:String="0"

    private fun onClick() {
        view.findViewById<Button>(R.id.appraisalformitem_previous).setOnClickListener {
            // Passes the question back without saving a rating picked on this page.
            navigationButtonClick?.setPreviousButtonClick(data!!)
        }
        view.findViewById<Button>(R.id.appraisalformitem_next).setOnClickListener {
            // Overwrites the question's stored rating with the current pick.
            data?.rating = stringRating
            navigationButtonClick?.setNextButtonClick(data!!)
        }

        // the rating buttons are kept mutually exclusive by hand
        view.findViewById<RadioButton>(R.id.appraisalformitem_one).setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                // Unchecking the other buttons calls their listeners with isChecked false, which
                // do nothing, so the listeners do not trigger each other in a loop.
                stringRating="1"
                view.findViewById<RadioButton>(R.id.appraisalformitem_two).isChecked = false
                view.findViewById<RadioButton>(R.id.appraisalformitem_three).isChecked = false
                view.findViewById<RadioButton>(R.id.appraisalformitem_four).isChecked = false
                view.findViewById<RadioButton>(R.id.appraisalformitem_five).isChecked = false

                // This is what enables Next for a question that had no stored rating.
                view.findViewById<Button>(R.id.appraisalformitem_next).isEnabled = true
            }
        }

        view.findViewById<RadioButton>(R.id.appraisalformitem_two).setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                // Same steps as the first button: record "2", uncheck the other four buttons and
                // enable Next.
                stringRating="2"
                view.findViewById<RadioButton>(R.id.appraisalformitem_one).isChecked = false
                view.findViewById<RadioButton>(R.id.appraisalformitem_three).isChecked = false
                view.findViewById<RadioButton>(R.id.appraisalformitem_four).isChecked = false
                view.findViewById<RadioButton>(R.id.appraisalformitem_five).isChecked = false

                view.findViewById<Button>(R.id.appraisalformitem_next).isEnabled = true
            }
        }

        view.findViewById<RadioButton>(R.id.appraisalformitem_three).setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                // Records "3"; like the other buttons, it clears the remaining four so that only
                // one rating stays checked.
                stringRating="3"
                view.findViewById<RadioButton>(R.id.appraisalformitem_one).isChecked = false
                view.findViewById<RadioButton>(R.id.appraisalformitem_two).isChecked = false
                view.findViewById<RadioButton>(R.id.appraisalformitem_four).isChecked = false
                view.findViewById<RadioButton>(R.id.appraisalformitem_five).isChecked = false

                view.findViewById<Button>(R.id.appraisalformitem_next).isEnabled = true
            }
        }

        view.findViewById<RadioButton>(R.id.appraisalformitem_four).setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                // Records "4"; it clears the remaining four in the same way as the other handlers.
                stringRating="4"
                view.findViewById<RadioButton>(R.id.appraisalformitem_one).isChecked = false
                view.findViewById<RadioButton>(R.id.appraisalformitem_two).isChecked = false
                view.findViewById<RadioButton>(R.id.appraisalformitem_three).isChecked = false
                view.findViewById<RadioButton>(R.id.appraisalformitem_five).isChecked = false

                view.findViewById<Button>(R.id.appraisalformitem_next).isEnabled = true
            }
        }

        view.findViewById<RadioButton>(R.id.appraisalformitem_five).setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked) {
                // Records "5", the highest rating, and clears buttons one to four.
                stringRating="5"
                view.findViewById<RadioButton>(R.id.appraisalformitem_one).isChecked = false
                view.findViewById<RadioButton>(R.id.appraisalformitem_two).isChecked = false
                view.findViewById<RadioButton>(R.id.appraisalformitem_three).isChecked = false
                view.findViewById<RadioButton>(R.id.appraisalformitem_four).isChecked = false

                view.findViewById<Button>(R.id.appraisalformitem_next).isEnabled = true
            }
        }
    }
}
