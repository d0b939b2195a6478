/*
 * Shows a full-width dialog where the user enters a phone number, requests an SMS code and binds
 * the number to the current account. Two text watchers keep the code and bind buttons enabled only
 * when their inputs allow it. The code button starts a countdown and requests a code, and the
 * returned sms_id is kept in smsId. The bind button sends the area code, phone, code and smsId.
 * Both requests report back through doOnNext callbacks, and their subscriptions are collected in
 * one CompositeSubscription. A successful bind updates the cached login result and user info, then
 * dismisses the dialog.
 */
package com.wellara.assassin.profile.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.track.codegen.TrackBjWelcomeCodeClick
import com.ralmevia.track.codegen.TrackBjWelcomeLoginClick
import com.wellara.assassin.R
import com.ralmevia.queen.login.areacode.ChooseCountryDialog
import com.ralmevia.queen.login.areacode.CountryInfo
import com.ralmevia.queen.login.model.QueenLoginModel
import com.ralmevia.queen.login.entity.GetMsgCodeResultEntity
import com.wellara.assassin.login.widget.CountDownBtn
import com.wellara.assassin.login.widget.DefaultEditText
import com.ralmevia.queen.profile.ProfileNetmanager
import com.ralmevia.queen.tracker_report.TrackUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class BindPhoneTipDialog(context: Context): AppCompatDialog(context, R.style.DialogWithOutInAnimation) {

    /**
     * Collects the subscriptions of every request that the code and bind buttons start.
     */
    private var subscriptions: CompositeSubscription = CompositeSubscription()

    // Enables the code button while it is not counting down, and the bind button once both fields are filled
    private val buttonStateWatcher = object : TextWatcher{
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            // During a countdown the code button stays disabled even if the phone number changes.
            // Otherwise it follows whether the phone text s is empty, so clearing the number while
            // idle disables it.
            if(!findViewById<CountDownBtn>(R.id.obtain_code)!!.isCounting()){
                findViewById<CountDownBtn>(R.id.obtain_code)!!.isActivated = !TextUtils.isEmpty(s)
                findViewById<CountDownBtn>(R.id.obtain_code)!!.isClickable = !TextUtils.isEmpty(s)
            }
            // Both fields are reread here, so an edit to either watcher's field recomputes the
            // bind button's state the same way.
            if(TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_input)!!.text!!.toString())
                    || TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_verify)!!.text!!.toString())){
                findViewById<LinearLayout>(R.id.phone_bind)!!.isActivated = false
                findViewById<LinearLayout>(R.id.phone_bind)!!.isClickable = false
            }else{
                findViewById<LinearLayout>(R.id.phone_bind)!!.isActivated = true
                findViewById<LinearLayout>(R.id.phone_bind)!!.isClickable = true
            }

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun afterTextChanged(s: Editable) {

        }
    }


    // Enables the bind button once both the phone number and the code are filled
    private val loginStateWatcher = object: TextWatcher{
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            // This is the same check as in buttonStateWatcher, but this watcher runs only on edits
            // of the code field.
            if(TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_input)!!.text!!.toString())
                    || TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_verify)!!.text!!.toString())){
                findViewById<LinearLayout>(R.id.phone_bind)!!.isActivated = false
                findViewById<LinearLayout>(R.id.phone_bind)!!.isClickable = false
            }else{
                findViewById<LinearLayout>(R.id.phone_bind)!!.isActivated = true
                findViewById<LinearLayout>(R.id.phone_bind)!!.isClickable = true
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bind_phone_tip_layout)
        setCanceledOnTouchOutside(true)
        // Stretches the window to the full width while its height follows the content.
        window!!.attributes = window!!.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        // initView must run after setContentView, because every findViewById in it needs the
        // inflated layout.
        initView()
        findViewById<LinearLayout>(R.id.country_code_layout)!!.setOnClickListener(AreaChooseClick())
    }

    private fun initView(){
        // The bind button starts disabled because both fields are empty on creation, and the
        // watchers enable it later.
        findViewById<LinearLayout>(R.id.phone_bind)!!.isActivated = false
        findViewById<LinearLayout>(R.id.phone_bind)!!.isClickable = false
        findViewById<LinearLayout>(R.id.phone_bind)!!.clearFocus()
        // Sets the countdown length that start() uses; CountDownBtn decides its unit.
        findViewById<CountDownBtn>(R.id.obtain_code)!!.setTime(60)
        findViewById<DefaultEditText>(R.id.tel_input)!!.addTextChangedListener(buttonStateWatcher)
        findViewById<DefaultEditText>(R.id.tel_verify)!!.addTextChangedListener(loginStateWatcher)
        findViewById<CountDownBtn>(R.id.obtain_code)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // With an empty phone number the click does nothing, so no code is requested.
                if(ClickUtils.isCommonClick(v) && !TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_input)!!.text!!.toString())){
                    TrackUtils.track(TrackBjWelcomeCodeClick())
                    findViewById<CountDownBtn>(R.id.obtain_code)!!.start()
                    // The button is disabled at once so a second tap cannot send another request.
                    // onMsgCodeResult re-enables it only on failure.
                    findViewById<CountDownBtn>(R.id.obtain_code)!!.isActivated = false
                    findViewById<CountDownBtn>(R.id.obtain_code)!!.isClickable = false

                    // Passes "bind" as the purpose of the code, and getAreaCode supplies "+86"
                    // when no country was chosen.
                    val subscription = QueenLoginModel().getMsgCode(getAreaCode(),findViewById<DefaultEditText>(R.id.tel_input)!!.text!!.toString(),"bind")
                            .doOnNext(object : Action1<RspQueenDefault<GetMsgCodeResultEntity>>{
                                override fun call(rqd : RspQueenDefault<GetMsgCodeResultEntity>) {
                                    onMsgCodeResult(rqd)
                                }
                            })
                            .subscribe(DefaultSubscriber<Any>("getMsgCode"))
                    subscriptions.add(subscription)

                }
            }
        })

        findViewById<LinearLayout>(R.id.phone_bind)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Rechecks both fields even though the watchers already disable the button, so a
                // click that arrives with an empty field returns early.
                if(!ClickUtils.isCommonClick(v) || TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_input)!!.text!!.toString())
                        || TextUtils.isEmpty(findViewById<DefaultEditText>(R.id.tel_verify)!!.text!!.toString())){
                    return
                }
                TrackUtils.track(TrackBjWelcomeLoginClick())
                val b = ProfileNetmanager.UserPhoneBindParam()
                // smsId stays null until a code request succeeds, so binding before that sends a
                // null sms_id.
                b.sms_id = smsId
                b.dial_code = getAreaCode()
                b.phone_number = findViewById<DefaultEditText>(R.id.tel_input)!!.text!!.toString()
                b.code = findViewById<DefaultEditText>(R.id.tel_verify)!!.text!!.toString()
                val subscription = ProfileNetmanager.bindPhone(b).doOnNext(object : Action1<RspQueenDefault<BaseEntity>>{
                            override fun call(rqd : RspQueenDefault<BaseEntity>) {
                                bindPhoneResult(rqd, b)
                            }
                        }).subscribe(DefaultSubscriber<Any>("bindPhone"))
                subscriptions.add(subscription)
            }
        })

    }

    private var smsId: String?= null

    private fun getAreaCode():String{
        // With the country_code view empty this returns "+86". After a country is chosen it
        // returns that country's dial_code text.
        return when(TextUtils.isEmpty(findViewById<TextView>(R.id.country_code)!!.text)){
            true -> "+86"
            else -> findViewById<TextView>(R.id.country_code)!!.text.toString()
        }
    }

    private fun bindPhoneResult(rqd : RspQueenDefault<BaseEntity>, b: ProfileNetmanager.UserPhoneBindParam){
        when(rqd.isSuccess){
            true ->{
                // The cached login result is cloned, given the new phone number and handed back
                // through doUpdateLoginResult. The update is skipped when no login result is
                // cached.
                val loginResultTmp = QueenUserManager.ins().loginResult
                val loginResult = loginResultTmp?.clone()
                if (null != loginResultTmp && null != loginResult) {
                    loginResult.phone_number = b.phone_number
                    QueenUserManager.ins().doUpdateLoginResult(loginResult)
                }
                val userInfoEntity = QueenUserManager.ins().userInfo
                if(null != userInfoEntity){
                    // Marks the account as bound so the cached user info reports the phone as
                    // bound.
                    userInfoEntity.is_phone_bind = 1
                    QueenUserManager.ins().updateUserInfo(userInfoEntity)
                }
                ToastUtils.showToastNormal("绑定手机号成功")
                this@BindPhoneTipDialog.dismiss()
            }
            else ->{
                // On failure the dialog stays open with its inputs kept, so the user can try
                // again.
                ToastUtils.showToastNormal(rqd.errorMessage)
            }
        }
    }

    private inner class AreaChooseClick : View.OnClickListener{
        override fun onClick(v: View) {
            val chooseCountryDialog = ChooseCountryDialog(context)
            chooseCountryDialog.setOnCountryChosenListener(object : ChooseCountryDialog.OnCountryChosenListener{
                override fun onCountryChosen(info: CountryInfo?) {
                    // A null choice, or one with an empty name, leaves the shown code unchanged.
                    if (info != null && !TextUtils.isEmpty(info.name)) {
                        findViewById<TextView>(R.id.country_code)!!.text = info.dial_code
                    }
                }
            })
            chooseCountryDialog.show()
        }
    }

    private fun onMsgCodeResult(rqd : RspQueenDefault<GetMsgCodeResultEntity>){
        when{
            // A success flag that comes without a result entity is treated as a failure.
            rqd.isSuccess && rqd.resultEntity != null -> {
                smsId = rqd.resultEntity.sms_id
                // Moves focus to the code field so the user can type the received code.
                findViewById<DefaultEditText>(R.id.tel_verify)!!.requestFocus()
            }
            else ->{
                ToastUtils.showToast(rqd.errorMessage)
                // Ends the countdown early so the user can ask for a new code right away.
                obtainReset()
            }
        }
    }

    /**
     * Re-enables the code button without checking the phone field.
     */
    private fun obtainReset(){
        findViewById<CountDownBtn>(R.id.obtain_code)!!.reset()
        findViewById<CountDownBtn>(R.id.obtain_code)!!.isActivated = true
        findViewById<CountDownBtn>(R.id.obtain_code)!!.isClickable = true
    }

}
