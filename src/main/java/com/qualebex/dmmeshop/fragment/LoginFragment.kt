/*
 * Login screen that checks the username and password, then hands them to the shared login manager
 * together with a messaging token and the device name. The request is asynchronous: a progress
 * view stays visible until a LOGIN_UPDATE broadcast reports the status. On success the manager's
 * loginStatus is set and HomeActivity replaces the host activity. On failure the password is
 * cleared and a dialog explains why. Holding the eye icon shows the password while the finger is
 * down. The views are looked up in onCreateView, so init must run before clickFunction wires
 * listeners to them.
 */
package com.qualebex.dmmeshop.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.google.firebase.iid.FirebaseInstanceId
import com.rengwuxian.materialedittext.MaterialEditText
import com.qualebex.dmmeshop.R
import com.qualebex.dmmeshop.activity.HomeActivity
import com.qualebex.dmmeshop.manager.LoginManager
import com.qualebex.dmmeshop.manager.ObjectFactory
import com.qualebex.dmmeshop.utils.BaseFragment
import com.qualebex.dmmeshop.utils.Constants
import com.qualebex.limscafeadmin.utils.Utils

class LoginFragment : BaseFragment() {

    /**
     * These stay null until init assigns them from the inflated layout.
     */
    internal var editTextUsername: MaterialEditText? = null
    internal var editTextPassword: MaterialEditText? = null
    internal var buttonLogin: Button? = null
    internal var circularProgressView: CircularProgressView? = null
    internal var imageViewEye: ImageView? = null



    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The !! throws if no inflater is supplied.
        val view = inflater!!.inflate(R.layout.fragment_login, container, false)
        init(view)
        clickFunction()
        return view
    }

    private fun init(view: View) {

        // Each cast throws ClassCastException if the layout uses a different widget type for that
        // id.
        buttonLogin = view.findViewById(R.id.login_button) as Button
        editTextUsername = view.findViewById(R.id.login_edittext_username) as MaterialEditText
        editTextPassword = view.findViewById(R.id.login_edittext_password) as MaterialEditText
        circularProgressView = view.findViewById(R.id.circularProgressView_login) as CircularProgressView
        imageViewEye = view.findViewById(R.id.fragmentlogin_img_eye_password) as ImageView
        // A password input type, as the eye's release restores it, so the first hold unmasks it.
        editTextPassword?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        editTextPassword?.transformationMethod= PasswordTransformationMethod.getInstance()

        // The username is entered as plain text with no masking.
        editTextUsername?.inputType = InputType.TYPE_CLASS_TEXT

        // register receiver for login
        val intentFilter = IntentFilter()
        intentFilter.addAction(LoginManager.LOGIN_UPDATE)
        // Registered while the view is built, before any login request can be sent.
        addBroadcastListener(broadcastReceiver, intentFilter)


        }

    private fun clickFunction() {

        // The eye icon appears only while the password field has focus.
        editTextPassword?.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus){
                    imageViewEye?.visibility = View.VISIBLE
                }else{
                    imageViewEye?.visibility = View.GONE
                }
            }

        }

        imageViewEye?.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when(event.action) {
                    // On press, the plain text class without the password variation shows the
                    // characters for as long as the finger stays down.
                    MotionEvent.ACTION_DOWN -> editTextPassword?.inputType = InputType.TYPE_CLASS_TEXT
                    MotionEvent.ACTION_UP ->{
                        // On release, the same masking pair that init applies is restored.
                        editTextPassword?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                        editTextPassword?.transformationMethod= PasswordTransformationMethod.getInstance()
                    } // hide password
                }
                // Returning true consumes the press, so the matching ACTION_UP is also delivered
                // here and masking is restored.
                return true

            }

        })

        buttonLogin?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Fields are checked in order, so only the first empty one is reported.
                if (Utils.isEmpty(editTextUsername?.text.toString())) {
                    Utils.infoDialogue(activity, "Please Enter Valid UserName")

                } else if (Utils.isEmpty(editTextPassword?.text.toString())) {
                    Utils.infoDialogue(activity, "Please Enter Valid Password")
                } else {

                    // The token and device name are sent along with the credentials.
                    val refreshTokenId = FirebaseInstanceId.getInstance().token.toString()
                    val deviceId =  Utils.getDeviceName()
                    // The spinner stays up until handleBroadcastMessage hides it, whatever the
                    // outcome.
                    circularProgressView?.visibility = View.VISIBLE
                    // The result comes back as a LOGIN_UPDATE broadcast, not as a return value.
                    ObjectFactory.getInstance(activity).loginManager.fetchLoginDetails(editTextUsername?.text.toString(),
                            editTextPassword?.text.toString(), refreshTokenId, deviceId)

                }

            }
        })

    }


    private fun handleBroadcastMessage(intent: Intent) {

        circularProgressView?.visibility = View.GONE
        // A missing status extra reads as 0.
        val code = intent.getIntExtra(LoginManager.LOGIN_UPDATE_STATUS, 0)

         if (code == Constants.APIStatus.SUCCESS.ordinal) {

             // The flag is stored on the shared manager before navigating away, so later screens
             // can read it.
             ObjectFactory.getInstance(activity).loginManager.loginStatus = true
            val intent = Intent(activity, HomeActivity::class.java)
            startActivity(intent)
             // Finishing the host activity removes the login screen from the back stack, so Back
             // does not return here.
             activity.finish()
        } else if (code == Constants.APIStatus.FAIL.ordinal) {
             ObjectFactory.getInstance(activity).loginManager.loginStatus = false
            val message = intent.getStringExtra(LoginManager.LOGIN_ERROR_MESSAGE)
             // Only the password is cleared on failure; the username stays so it can be corrected.
             editTextPassword?.setText("")
             Utils.infoDialogue(activity, message)
        } else {
             ObjectFactory.getInstance(activity).loginManager.loginStatus = false
             editTextPassword?.setText("")
             // Any code other than the SUCCESS and FAIL ordinals gets the generic authentication
             // message.
             Utils.infoDialogue(activity, Constants.AUTHENTICATIONFAIL)
        }
    }

    internal var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
         when (intent.action) {

                // Other actions are ignored.
                LoginManager.LOGIN_UPDATE ->
                    handleBroadcastMessage(intent)

            }
        }

    }
}
