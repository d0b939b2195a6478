/*
 * Shows whether the user has completed face verification and real-name certification, and lets
 * them start whichever is still pending. initView runs on every onResume, so both rows refresh
 * after the user returns from a verification screen. Each row's label, colour, arrow and selected
 * state come from a QueenUserManager flag. The selected state on each FrameLayout is what the
 * click listeners check, so a row whose certification is done ignores taps.
 */
package com.ralmevia.queen.profile.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.profile.ProfileNavigator
import com.ralmevia.queen.withdraw.WithDrawLauncher

class MyCertificationActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are filled in onResume rather than here, because the status can change while
        // another screen is open.
        setContentView(R.layout.me_certification_activity)
    }


    private fun initView() {
        // Done branch: primary-colour label, finished arrow hidden with INVISIBLE so the row keeps
        // its layout space, and the row unselected so taps are ignored.
        if (QueenUserManager.getInstance().isFaceVerified) {
            findViewById<TextView>(R.id.head_cert_content).text = "已认证"
            findViewById<TextView>(R.id.head_cert_content).setTextColor(resources.getColor(R.color.colorPrimary))
            findViewById<ImageView>(R.id.head_arrow).setImageResource(R.drawable.certification_finish_arrow)
            findViewById<ImageView>(R.id.head_arrow).visibility = View.INVISIBLE
            findViewById<FrameLayout>(R.id.head_layout).isSelected = false
        } else {
            // Pending branch: grey label, visible arrow and a selected row, which lets the click
            // listener start the verification.
            findViewById<TextView>(R.id.head_cert_content).text = "未认证"
            findViewById<TextView>(R.id.head_cert_content).setTextColor(resources.getColor(R.color.color_FF999999))
            findViewById<ImageView>(R.id.head_arrow).setImageResource(R.drawable.certification_un_finish_arrow)
            findViewById<ImageView>(R.id.head_arrow).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.head_layout).isSelected = true
        }


        // The real-name row follows the same pattern, driven by the isCertName flag instead.
        if (QueenUserManager.getInstance().isCertName) {
            findViewById<TextView>(R.id.real_certification_content).text = "已认证"
            findViewById<TextView>(R.id.real_certification_content).setTextColor(resources.getColor(R.color.colorPrimary))
            findViewById<ImageView>(R.id.real_arrow).setImageResource(R.drawable.certification_finish_arrow)
            findViewById<ImageView>(R.id.real_arrow).visibility = View.INVISIBLE
            findViewById<FrameLayout>(R.id.real_cert_layout).isSelected = false
        } else {
            findViewById<TextView>(R.id.real_certification_content).text = "未认证"
            findViewById<TextView>(R.id.real_certification_content).setTextColor(resources.getColor(R.color.color_FF999999))
            findViewById<ImageView>(R.id.real_arrow).setImageResource(R.drawable.certification_un_finish_arrow)
            findViewById<ImageView>(R.id.real_arrow).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.real_cert_layout).isSelected = true
        }
        // A selected layout means the certification is still pending and can be started
        findViewById<FrameLayout>(R.id.head_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The selected state is read at click time rather than captured, so it always
                // matches the latest refresh.
                if (!findViewById<FrameLayout>(R.id.head_layout).isSelected) {
                    return
                }
                // The request argument is passed to the navigator unchanged.
                ProfileNavigator.startFaceVerify(this@MyCertificationActivity, 9)
            }
        })
        // Listeners are set again on every resume; each call replaces the previous listener, so
        // they do not pile up.
        findViewById<FrameLayout>(R.id.real_cert_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!findViewById<FrameLayout>(R.id.real_cert_layout).isSelected) {
                    return
                }
                // The argument is passed to the launcher unchanged.
                WithDrawLauncher.openCertification(this@MyCertificationActivity, 2)
            }
        })
    }

    /**
     * Runs after onCreate and again whenever the screen comes back to the foreground, keeping both
     * rows current.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }
}
