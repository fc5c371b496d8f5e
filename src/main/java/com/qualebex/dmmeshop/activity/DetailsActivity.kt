/*
 * Shows one detail screen picked by the caller. onCreate sets up a toolbar whose back icon goes
 * through onBackPressed, reads the Constants.Page extra stored under Constants.PAGE, and passes it
 * to pageSelection. pageSelection swaps the matching fragment into detailactivity_content. For
 * most pages the caller's "data" extra is read as a Bundle and handed over whole as the fragment's
 * arguments. For the appraisal form it is a Parcelable that gets wrapped under the same "data"
 * key. Back presses pop the fragment back stack first and close the activity only when the stack
 * is empty.
 */
package com.qualebex.dmmeshop.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar

import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.fragment.EmployeeApprasialFormFragment
import com.qualebex.dmmeshop.fragment.EmployeeDashboardFragment
import com.qualebex.dmmeshop.fragment.NoticeListFragment
import com.qualebex.dmmeshop.fragment.SalesDashBoardFragment
import com.qualebex.dmmeshop.fragment.ServiceDashboardFragment
import com.qualebex.dmmeshop.model.AppraisalFormInput
import com.qualebex.dmmeshop.utils.BaseActivity
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils

class DetailsActivity : BaseActivity() {
    var mToolBar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        mToolBar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(mToolBar)
        mToolBar?.setNavigationIcon(R.drawable.backbutton)
        // Sending the toolbar icon through onBackPressed gives it the same pop-then-finish
        // behaviour as the device back key.
        mToolBar?.setNavigationOnClickListener { onBackPressed() }
        // The cast is non-null, so a launch without a Constants.PAGE extra, or with one of another
        // type, throws here instead of reaching the else branch of pageSelection.
        val fromWhichPage = intent.getSerializableExtra(Constants.PAGE) as Constants.Page
        pageSelection(fromWhichPage)
    }

    /**
     * Each branch builds a new fragment and uses replace, so whatever is in detailactivity_content
     * is swapped out. None of these transactions is added to the back stack.
     */
    private fun pageSelection(page: Constants.Page) {
        when (page) {
            Constants.Page.SALES -> {
                val salesDashBoardFragment = SalesDashBoardFragment()
                var bundle = Bundle()
                // A missing "data" extra leaves the empty Bundle in place, so the fragment always
                // gets non-null arguments.
                if (intent?.getBundleExtra("data") != null) {
                    bundle = intent.getBundleExtra("data")
                }
                salesDashBoardFragment.setArguments(bundle)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.detailactivity_content, salesDashBoardFragment, Utils.getTagForFragment(salesDashBoardFragment)).commit()
            }
            Constants.Page.SERVICES -> {
                val serviceDashboardFragment = ServiceDashboardFragment()
                var bundle = Bundle()
                if (intent?.getBundleExtra("data") != null) {
                    bundle = intent.getBundleExtra("data")
                }
                serviceDashboardFragment.setArguments(bundle)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.detailactivity_content, serviceDashboardFragment, Utils.getTagForFragment(serviceDashboardFragment)).commit()
            }
            Constants.Page.EMPLOYEE -> {
                val employeeFragment = EmployeeDashboardFragment()
                var bundle = Bundle()
                if (intent?.getBundleExtra("data") != null) {
                    bundle = intent.getBundleExtra("data")
                }
                employeeFragment.setArguments(bundle)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.detailactivity_content, employeeFragment, Utils.getTagForFragment(employeeFragment)).commit()
            }
            Constants.Page.NOTICE -> {
                val noticeListFragment = NoticeListFragment()
                var bundle = Bundle()
                if (intent?.getBundleExtra("data") != null) {
                    bundle = intent.getBundleExtra("data")
                }
                noticeListFragment.setArguments(bundle)
                supportFragmentManager.beginTransaction().replace(R.id.detailactivity_content, noticeListFragment, Utils.getTagForFragment(noticeListFragment)).commit()
            }

            // Here "data" is read as an AppraisalFormInput Parcelable, not a Bundle. It is copied
            // into a fresh Bundle under the same key, so the fragment finds it with
            // getParcelable("data") on its arguments.
            Constants.Page.APPRAISAL_FORM -> {
                val employeeApprasialFormFragment = EmployeeApprasialFormFragment()
                val bundle = Bundle()
                if (intent?.getParcelableExtra<AppraisalFormInput>("data") != null) {
                    bundle.putParcelable("data", intent.getParcelableExtra("data"))
                }
                employeeApprasialFormFragment.setArguments(bundle)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.detailactivity_content, employeeApprasialFormFragment, Utils.getTagForFragment(employeeApprasialFormFragment)).commit()
            }
            else -> {
                // Any other page value falls back to the sales dashboard, with the same argument
                // handling as the SALES branch.
                val salesDashBoardFragment = SalesDashBoardFragment()
                var bundle = Bundle()
                if (intent?.getBundleExtra("data") != null) {
                    bundle = intent.getBundleExtra("data")
                }
                salesDashBoardFragment.setArguments(bundle)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.detailactivity_content, salesDashBoardFragment, Utils.getTagForFragment(salesDashBoardFragment)).commit()
            }
        }
    }

    override fun onBackPressed() {
        // Only transactions added with addToBackStack count here. pageSelection adds none, so from
        // the first screen back goes to super and closes the activity.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }
}
