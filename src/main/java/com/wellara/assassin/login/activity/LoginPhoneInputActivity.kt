/*
 * Collects a phone number and a dial code, asks the login presenter whether the number is
 * registered, and moves to the next screen from the presenter's answer. onCreate wires the next
 * button, the country-code picker and the clear button, and registers this activity as the
 * presenter's phone-input view. It also schedules the soft keyboard to open 300 ms later. The next
 * button goes through checkRegistered, which passes areaCode and the typed number to the
 * presenter; the presenter replies through isRegistered or requestFailed. The delayed keyboard
 * task lives in mSubscription until onDestroy, and the keyboard is hidden in onPause.
 */
package com.wellara.assassin.login.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.library.util.KeyboardUtils
import com.ralmevia.track.codegen.TrackBjInputPhone
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.login.LoginContract
import com.ralmevia.queen.login.LoginNavigator
import com.ralmevia.queen.login.areacode.ChooseCountryDialog
import com.ralmevia.queen.login.areacode.CountryInfo
import com.ralmevia.queen.login.presenter.QueenLoginPresenter
import com.ralmevia.queen.login.entity.UserRegisteredEntity
import com.wellara.assassin.login.widget.DefaultEditText
import com.ralmevia.queen.tracker_report.TrackUtils
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit

class LoginPhoneInputActivity : BaseActivity(), LoginContract.IPhoneInputView {

    /**
     * Starts as a new QueenLoginPresenter; setPresenter can swap it, but only the presenter held
     * when onCreate runs gets setPhoneInputView(this).
     */
    private var mLoginPresenter: LoginContract.ILoginPresenter = QueenLoginPresenter()
    private val mSubscription = CompositeSubscription()

    /**
     * Read from the country_code view on each access, so it reflects the last dial code picked in
     * the dialog; when that view's text is empty the value falls back to "+86".
     */
    private val areaCode: String
        get() {
            var result = "";
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.country_code).text)) {
                result = "+86";
            } else {
                result = findViewById<TextView>(R.id.country_code).text.toString()
            }
            return result
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_phone_input_layout)
        findViewById<TextView>(R.id.next).isActivated = true
        findViewById<TextView>(R.id.next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickUtils.isCommonClick(v)) {
                    // An empty string passes this check; checkRegistered then rejects it with a
                    // toast.
                    if (findViewById<DefaultEditText>(R.id.tel_input).text != null) {
                        checkRegistered(findViewById<DefaultEditText>(R.id.tel_input).text.toString())
                    }
                }
            }
        });
        findViewById<TextView>(R.id.country_code).setOnClickListener(AreaChooseClick())
        mLoginPresenter.setPhoneInputView(this)
        // The keyboard opens on the main thread after 300 ms; the returned Subscription goes into
        // mSubscription so onDestroy can cancel it if the activity ends before the delay runs out.
        var sub = AndroidSchedulers.mainThread().createWorker().schedule(object : Action0 {
            override fun call() {
                KeyboardUtils.showSoftInput2(this@LoginPhoneInputActivity,
                        findViewById<DefaultEditText>(R.id.tel_input))
            }

        }, 300, TimeUnit.MILLISECONDS)
        mSubscription.add(sub)

        // 埋点
        TrackUtils.track(TrackBjInputPhone());

        var clearBtn = findViewById<View>(R.id.clear_tel_num_btn);
        // Clears only the number field; the chosen dial code stays.
        clearBtn.setOnClickListener {
            findViewById<DefaultEditText>(R.id.tel_input).setText("");
        }
    }

    private inner class AreaChooseClick : View.OnClickListener {

        override fun onClick(v: View) {
            // A new dialog is built on every tap of the country code.
            var chooseCountryDialog = ChooseCountryDialog(this@LoginPhoneInputActivity)
            chooseCountryDialog.setOnCountryChosenListener(object : ChooseCountryDialog.OnCountryChosenListener {
                override fun onCountryChosen(countryInfo: CountryInfo?) {
                    // A null choice, or one with an empty name, leaves the shown code unchanged;
                    // otherwise dial_code is shown, and areaCode reads it on the next check.
                    if (countryInfo != null && !TextUtils.isEmpty(countryInfo.name)) {
                        findViewById<TextView>(R.id.country_code).text = countryInfo.dial_code
                    }
                }
            })
            chooseCountryDialog.show()
        }
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInputFromView(findViewById<DefaultEditText>(R.id.tel_input), this@LoginPhoneInputActivity)
    }

    override fun needActivityTransitionAnim(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes the delayed keyboard task if it has not fired yet.
        mSubscription.clear()
    }

    /**
     * TextUtils.isEmpty only tests for zero length, so input such as "  " is still sent to the
     * presenter.
     */
    private fun checkRegistered(tel_num:String){
        if (!TextUtils.isEmpty(tel_num)) {
            mLoginPresenter.checkUserRegistered(areaCode, tel_num)
        } else {
            ToastUtils.showToast("手机号不能为空")
        }
    }

    /**
     * Codes 0 and 2 go to SMS verification as "register", 1 and 3 to the password screen with the
     * lookup's token; any other code does nothing, and so does a null entity.
     */
    override fun isRegistered(registered: Int, registeredEntity: UserRegisteredEntity?, errorCode: Int, errorMessage: String) {
        when (registered) {
            0, 2 -> {
                if (registeredEntity != null) {
                    LoginNavigator.startVerifyMsgCode(this, registeredEntity.sms_id, areaCode, registeredEntity.open_id, "register")
                }
            }
            1->{
                if (registeredEntity != null) {
                    LoginNavigator.startPwSetting(this, registeredEntity.token, "login", areaCode, registeredEntity.open_id)
                }
            }
            3->{
                if (registeredEntity != null) {
                    LoginNavigator.startPwSetting(this, registeredEntity.token, "login", areaCode, registeredEntity.open_id)
                }
            }
        }
    }

    /**
     * Only the message is shown; errorCode is ignored.
     */
    override fun requestFailed(errorCode: Int, errorMessage: String) {
        ToastUtils.showToast(errorMessage)
    }

    /**
     * A null argument keeps the current presenter.
     */
    fun setPresenter(presenter: LoginContract.ILoginPresenter?) {
        if (presenter != null){
            mLoginPresenter = presenter
        }
    }
}
