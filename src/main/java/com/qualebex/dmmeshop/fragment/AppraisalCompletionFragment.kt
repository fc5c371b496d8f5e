/*
 * Shows the final page of an appraisal form: the name from the parceled form and a percentage
 * rating computed over its point lines. The Complete and Previous buttons are forwarded to an
 * onNavigationButtonClick callback supplied by the host. newInstance builds a fresh fragment. It
 * stores the form in the arguments under "data", and keeps the callback only in a field, not in
 * the arguments.
 */
package com.qualebex.dmmeshop.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.model.AppraisalFormInput
import com.qualebex.dmmeshop.utils.BaseFragment

class AppraisalCompletionFragment : BaseFragment() {
    var data:AppraisalFormInput?=null
    var navigationButtonClick:onNavigationButtonClick?=null
    /**
     * This is an instance method; it returns a new fragment rather than configuring the receiver.
     */
    fun newInstance(data: AppraisalFormInput,navigationclick:onNavigationButtonClick): AppraisalCompletionFragment {
        val fragmentFirst = AppraisalCompletionFragment()
        fragmentFirst.navigationButtonClick = navigationclick
        val args = Bundle()
        args.putParcelable("data",data)
        fragmentFirst.arguments = args
        return fragmentFirst
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_appraisalcompletion, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        onClick()
    }


    private fun init(){
        // Requires arguments to be set, as newInstance does. The fields are filled only when a
        // form was parceled under "data".
        data = arguments.getParcelable("data")
        if(data!=null){
            view.findViewById<TextView>(R.id.appraisalformitemcomplete_name).setText(data?.params?._name)
            val appraisal_data=data?.params?.pointlines
            // Each point line can score at most 5.
            val countpoints=(appraisal_data?.size ?: 0)*5
            var totalpoints=0
            if (appraisal_data != null) {
                for(item in appraisal_data){
                    if(!TextUtils.isEmpty(item.rating)){
                        // Empty ratings are skipped. Any other rating must be integer text, or
                        // toInt throws NumberFormatException.
                        totalpoints+=item.rating.toInt()
                    }
                }
            }
            // For example, 4 lines rated "3", "5", "4" and "" give 12 out of 20 = 0.6, shown as
            // "60.00 %". A form without lines gives 0.
            val mark=if (countpoints > 0) (totalpoints.toFloat()/(countpoints).toFloat()) else 0f
            // String.format uses the default locale, so the decimal separator may be a comma, as
            // in "60,00".
            val percentage=String.format("%.2f", mark*100)
            view.findViewById<TextView>(R.id.appraisalformitemcomplete_mark).setText("Rating : "+percentage+" %")
        }

    }

    private fun onClick(){
        view.findViewById<Button>(R.id.appraisalformitemcomplete_complete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With no callback set, both buttons do nothing.
                navigationButtonClick?.setFinishbuttonclick()
            }
        })

        view.findViewById<Button>(R.id.appraisalformitemcomplete_previous).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                navigationButtonClick?.setPreviousCompletionbuttonclick()
            }
        })

    }

    /**
     * Implemented by the host to move on from, or back out of, this completion page.
     */
    interface onNavigationButtonClick {
        fun setFinishbuttonclick()
        fun setPreviousCompletionbuttonclick()
    }
}
