/*
 * Shows a notice list that the home manager loads, on first display and on each pull-to-refresh.
 * init registers a receiver for HOME_NOTICE_ACTION, attaches an adapter over an empty list, then
 * calls callAPI, which turns the spinner on and asks the manager for the notice board list. The
 * reply comes back as a broadcast. handleBroadcastMessage stops the spinner, then either passes
 * the manager's stored list to the adapter or shows an error dialog. The receiver is registered
 * before the first request, so a broadcast sent in reply can reach handleBroadcastMessage.
 */
package com.qualebex.dmmeshop.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.adapter.NoticelistListItemAdapter
import com.qualebex.dmmeshop.manager.HomeManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.model.NoticeBoardModelResponseList
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils
import kotlinx.android.synthetic.main.fragment_noticelist.view.*

class NoticeListFragment: BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater?.inflate(R.layout.fragment_noticelist, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        init()

        onClick()
    }

    private fun init() {

        (activity as AppCompatActivity).supportActionBar?.let {
            it.title = "Notice List"
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction(HomeManager.HOME_NOTICE_ACTION)
        addBroadcastListener(broadcastReceiver, intentFilter)

        val noticelist = ArrayList<NoticeBoardModelResponseList>()
        // The adapter starts with no rows and gets its content only through updateData when a
        // successful broadcast arrives.
        val adapter = NoticelistListItemAdapter(context, noticelist)

        view.noticelistfragment_list?.adapter = adapter

        view.noticelistfragment_swiperefresh?.setColorSchemeResources(R.color.colorPrimaryDark)
        view.noticelistfragment_swiperefresh?.setOnRefreshListener {
            callAPI()
        }

        // API CALL
        callAPI()
    }

    private fun onClick() {

    }

    override fun onResume() {
        super.onResume()

        val dashboardManager = ObjectFactory.getInstance(context).homeManager

        view.noticelistfragment_swiperefresh?.let {
            // On return to the screen, the spinner follows the manager's
            // isHomeDashboardAPILoading flag rather than this fragment's own request.
            it.isRefreshing = dashboardManager.isHomeDashboardAPILoading
        }

    }

    fun callAPI() {

        // The spinner is set through post rather than directly, so the change runs after the
        // current call returns. This matters when callAPI runs from onViewCreated, before the
        // layout has been laid out.
        view.noticelistfragment_swiperefresh?.post {
            view.noticelistfragment_swiperefresh?.let { it.isRefreshing = true }
        }

        // Nothing is returned here, and the outcome is handled in handleBroadcastMessage.
        ObjectFactory.getInstance(activity).homeManager.noticeBoardList()
    }

    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action is checked again, so other broadcasts delivered to this receiver are
            // ignored.
            if (intent.action == HomeManager.HOME_NOTICE_ACTION) {
                handleBroadcastMessage(intent)
            }
        }
    }

    private fun handleBroadcastMessage(intent: Intent) {

        // The spinner is cleared first, whatever the status turns out to be.
        view.noticelistfragment_swiperefresh?.isRefreshing = false

        // The status is compared with Constants.APIStatus ordinals, and 0 is used when the extra
        // is missing.
        val status = intent.getIntExtra(HomeManager.HOME_STATUS, 0)

        if (status == Constants.APIStatus.SUCCESS.ordinal) {

            // The notices are read back from the manager, not from the intent.
            val noticelist = ObjectFactory.getInstance(context).homeManager.getNoticeListDetails()

            // A null list leaves the rows already shown unchanged.
            if (noticelist != null) {
                (view.noticelistfragment_list?.adapter as NoticelistListItemAdapter).updateData(noticelist)
            }
        } else if (status == Constants.APIStatus.FAIL.ordinal) {

            val message = intent.getStringExtra(HomeManager.HOME_MESSAGE)

            Utils.errorDialogue(activity, message)
        } else {
            // Any status other than the SUCCESS or FAIL ordinal shows the fixed AUTHENTICATIONFAIL
            // message instead of a server message.
            Utils.errorDialogue(activity, Constants.AUTHENTICATIONFAIL)
        }
    }
}
