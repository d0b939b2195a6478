/*
 * Runs a face verification through WbCloudFaceVerifySdk and reports the outcome only through the
 * default EventBus. openSDKPage builds a fresh Bundle that turns off the SDK's own success and
 * fail pages and carries the verification input, then logs in to the SDK. After a successful login
 * it calls startCertification. A passed verification posts a filled CertificationResultEntity; a
 * login failure or a failed verification posts an empty EntityPatchHolder. The singleton keeps one
 * mBundle, which each openSDKPage call replaces.
 */
package com.ralmevia.queen.withdraw

import android.content.Context
import android.os.Bundle
import com.ralmevia.queen.config.ChannelHelper
import com.ralmevia.queen.withdraw.entity.CertificationResultEntity
import com.ralmevia.queen.withdraw.entity.CertificationTokenEntity
import com.ralmevia.queen.withdraw.entity.EntityPatchHolder
import com.quavatro.ingkee.logger.Logger
import com.webank.facelight.contants.WbFaceError
import com.webank.facelight.contants.WbFaceVerifyResult
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener
import com.webank.facelight.tools.WbCloudFaceVerifySdk
import com.webank.facelight.ui.FaceVerifyStatus
import org.greenrobot.eventbus.EventBus

/**
 * 人脸认证管理器
 */
class FaceCertificationManager {

    /**
     * Null until the first openSDKPage call, which replaces it through initParam and hands it to
     * the SDK init.
     */
    private var mBundle: Bundle? = null

    private val tag = FaceCertificationManager::class.java.simpleName

    companion object {

        /**
         * Created eagerly and shared by all callers through getInstance, so mBundle is shared as
         * well.
         */
        private val instance : FaceCertificationManager = FaceCertificationManager()

        fun getInstance() : FaceCertificationManager = instance
    }

    /**
     * 初始化启动SDK必要参数
     */
    private fun initParam(){
        mBundle = Bundle()
        // With both pages off, the SDK shows no result screen of its own, and callers learn the
        // outcome only from the EventBus posts.
        mBundle?.putBoolean("showSuccessPage",false)
        mBundle?.putBoolean("showFailPage",false)
    }

    /**
     * 登录SDK，成功后开始人脸认证
     *@param certificationTokenEntity 一些通过服务器获取到的信息
     */
    fun openSDKPage(context : Context, certificationTokenEntity: CertificationTokenEntity, uid: Int, userName: String, userIdCard: String) {
        // Must run first because it replaces mBundle, and inputData is then put into that new
        // bundle.
        initParam()
        // The app identifier and the licence each switch between their test and production values
        // on ChannelHelper.isTest(). The uid is passed as its decimal string, so 1024 becomes
        // "1024".
        val inputData = WbCloudFaceVerifySdk.InputData(userName, "01", userIdCard, certificationTokenEntity.orderNo,
                if (ChannelHelper.isTest()) "YOUR_TEST_APP_ID" else "YOUR_APP_ID",
                certificationTokenEntity.version, certificationTokenEntity.nonceRandom, uid.toString(), certificationTokenEntity.sign,
                FaceVerifyStatus.Mode.ACT,
                if (ChannelHelper.isTest()) "YOUR_TEST_KEY_LICENCE" else "YOUR_KEY_LICENCE")
        mBundle?.putSerializable("inputData", inputData)
        //初始化并登录sdk
        WbCloudFaceVerifySdk.getInstance().init(context, mBundle, object : WbCloudFaceVeirfyLoginListner {
            override fun onLoginSuccess() {
                Logger.info(tag, "sdk登录成功")
                // Verification starts only after a successful login and reuses the same arguments,
                // so the result entity can be filled from them.
                startCertification(context, certificationTokenEntity,uid, userName, userIdCard)
            }

            override fun onLoginFailed(error: WbFaceError?) {
                Logger.info(tag, "sdk登录失败：" + "失败code" + error?.code + "," + "失败reason" + error?.reason)
                // Subscribers treat an empty EntityPatchHolder as failure. The same event is
                // posted when verification fails, so the event does not say which step failed.
                EventBus.getDefault().post(EntityPatchHolder())
            }
        })
    }

    /**
     * 启动人脸认证
     */
    private fun startCertification(context: Context, certificationTokenEntity: CertificationTokenEntity, uid: Int, userName: String, userIdCard: String){
        WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context, object : WbCloudFaceVeirfyResultListener {
            override fun onFinish(result: WbFaceVerifyResult) {
                if (result != null && result.isSuccess) {
                    Logger.info(tag, "验证通过：" + result.isSuccess)
                    val entity = CertificationResultEntity()
                    entity.idType = "01"
                    // bizSeqNo takes the order number the SDK returns, while orderNo below comes
                    // from the server token, so the subscriber receives both.
                    entity.bizSeqNo = result.orderNo
                    entity.idNo = userIdCard
                    entity.name = userName
                    entity.orderNo = certificationTokenEntity.orderNo
                    entity.type = 2
                    entity.uid = uid
                    // Subscribers receive the user's name and ID number together with the two
                    // order numbers.
                    EventBus.getDefault().post(entity)
                } else {
                    Logger.info(tag, "验证失败：" + "失败理由" + result.error)
                    EventBus.getDefault().post(EntityPatchHolder())
                }
            }
        })
    }
}
