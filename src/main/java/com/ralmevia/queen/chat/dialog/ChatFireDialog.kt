/*
 * Shows a full-screen, frameless dialog that pictures a chat's heat level as a fire image with a
 * matching title and text, and can play an animation over it. onCreate reads the level and the
 * animation flag from the arguments, onActivityCreated makes the window transparent and full-size,
 * onCreateView inflates the layout, and onViewCreated wires the button and calls initView, which
 * fills the views and may call startAnim. The AnimatorSet built in startAnim is shared with
 * onDismiss, which cancels it. Each method first offers the call to a Robust patch and skips its
 * own body when the patch reports it handled the call.
 */
package com.ralmevia.queen.chat.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.ralmevia.library.util.ScreenUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.dialog.BaseDialogFragment
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class ChatFireDialog : BaseDialogFragment() {
    /**
     * Heat level from the "chat_hot_level" argument; it stays 0 when absent, which initView treats
     * like level 1.
     */
    private var level: Int = 0
    /**
     * Decides whether initView shows img_anim and runs startAnim; false when the argument is
     * missing.
     */
    private var isAnim: Boolean = false

    /**
     * Stays null unless startAnim ran; onDismiss reads it to stop the endless rotation.
     */
    private var animatorSet: AnimatorSet? = null

    companion object {
        // Hot-fix redirect slot used by Robust patches
        @JvmField
        var patchRedirect5: ChangeQuickRedirect? = null

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Every method here follows this pattern: when a patch reports isSupported, it replaces
        // the whole body.
        if (PatchProxy.proxy(
                        arrayOf<Any?>(savedInstanceState),
                        this,
                        patchRedirect5,
                        false,
                        6792,
                        arrayOf<Class<*>>(Bundle::class.java),
                        Void::class.java
                ).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)

        // setStyle has to run before the DialogFragment builds its dialog, which is why it sits in
        // onCreate; no frame lets the layout cover the window.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog)

        // Without arguments both fields keep their defaults, giving the level-1 image and no
        // animation.
        arguments?.let {
            level = it.getInt("chat_hot_level")
            isAnim = it.getBoolean("isAnim")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                        arrayOf<Any?>(savedInstanceState),
                        this,
                        patchRedirect5,
                        false,
                        6793,
                        arrayOf<Class<*>>(Bundle::class.java),
                        Void::class.java
                ).isSupported
        ) {
            return
        }
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        val window = dialog!!.window
        if (window != null) {
            // A transparent background plus MATCH_PARENT in both directions lets chat_fire_dialog
            // fill the screen instead of the theme's default dialog box.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // The window size is only set while the fragment is attached to a context.
            if (context != null) {
                window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(inflater, container, savedInstanceState),
                this,
                patchRedirect5,
                false,
                6794,
                arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java),
                View::class.java
        )
        if (result.isSupported) {
            // initView looks up layout ids through requireView, so a view returned by a patch has
            // to carry those same ids.
            return result.result as View?
        }
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.chat_fire_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                        arrayOf<Any?>(view, savedInstanceState),
                        this,
                        patchRedirect5,
                        false,
                        6795,
                        arrayOf<Class<*>>(View::class.java, Bundle::class.java),
                        Void::class.java
                ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)

        // Pressing know_btn hands off to dismissSafely from the base class.
        requireView().findViewById<TextView>(R.id.know_btn).setOnClickListener(object : View.OnClickListener {
            var patchRedirect: ChangeQuickRedirect? = null

            override fun onClick(view: View) {
                if (PatchProxy.proxy(
                                arrayOf<Any?>(view),
                                this,
                                patchRedirect,
                                false,
                                6804,
                                arrayOf<Class<*>>(View::class.java),
                                Void::class.java
                        ).isSupported
                ) {
                    return
                }
                dismissSafely()
            }
        })

        // initView runs only after the view exists, since it reads every widget through
        // requireView.
        initView()
    }

    private fun initView() {
        if (PatchProxy.proxy(
                        arrayOf<Any?>(),
                        this,
                        patchRedirect5,
                        false,
                        6796,
                        arrayOf<Class<*>>(),
                        Void::class.java
                ).isSupported
        ) {
            return
        }
        // Level 5 is the filled state, with the background image shown and the fill texts. Every
        // other value gets the un-fill texts and hides fire_img_bg. For example, level 3 shows
        // chat_fire_level_3, 0 or negative values fall to the level-1 image, and values above 5
        // leave fire_img with whatever image the layout set.
        if (level == 5) {
            requireView().findViewById<ImageView>(R.id.fire_img_bg).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.fire_img).setImageResource(R.drawable.chat_fire_level_5)
            requireView().findViewById<TextView>(R.id.content_title).text = resources.getString(R.string.chat_fire_content_title_fill)
            requireView().findViewById<TextView>(R.id.content_tv).text = resources.getString(R.string.chat_fire_content_tv_fill)
        } else {
            val level = level
            if (level <= 1) {
                requireView().findViewById<ImageView>(R.id.fire_img).setImageResource(R.drawable.chat_fire_level_1)
            } else if (level == 2) {
                requireView().findViewById<ImageView>(R.id.fire_img).setImageResource(R.drawable.chat_fire_level_2)
            } else if (level == 3) {
                requireView().findViewById<ImageView>(R.id.fire_img).setImageResource(R.drawable.chat_fire_level_3)
            } else if (level == 4) {
                requireView().findViewById<ImageView>(R.id.fire_img).setImageResource(R.drawable.chat_fire_level_4)
            }
            requireView().findViewById<ImageView>(R.id.fire_img_bg).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.content_title).text = resources.getString(R.string.chat_fire_content_title_un_fill)
            requireView().findViewById<TextView>(R.id.content_tv).text = resources.getString(R.string.chat_fire_content_tv_un_fill)
        }

        // The overlay is only visible when isAnim is set. Otherwise startAnim is skipped entirely
        // and animatorSet stays null.
        if (isAnim) {
            requireView().findViewById<ImageView>(R.id.img_anim).visibility = View.VISIBLE
            startAnim()
        } else {
            requireView().findViewById<ImageView>(R.id.img_anim).visibility = View.GONE
        }
    }

    private fun startAnim() {
        if (PatchProxy.proxy(
                        arrayOf<Any?>(),
                        this,
                        patchRedirect5,
                        false,
                        6797,
                        arrayOf<Class<*>>(),
                        Void::class.java
                ).isSupported
        ) {
            return
        }
        // A fresh set is made on each call, and this field is what onDismiss later cancels.
        animatorSet = AnimatorSet()

        // Makes one full turn every 10 seconds (36 degrees per second), linear and restarting
        // forever, so the set keeps running until it is cancelled. It targets fire_img_bg even
        // when a level below 5 has hidden that view.
        val pvhRotation = PropertyValuesHolder.ofFloat("rotation", 0F, 360F)
        val objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(requireView().findViewById<ImageView>(R.id.fire_img_bg), pvhRotation)

        objectAnimator1.setDuration(10000)
        objectAnimator1.interpolator = LinearInterpolator()
        objectAnimator1.repeatCount = ObjectAnimator.INFINITE
        objectAnimator1.repeatMode = ObjectAnimator.RESTART

        // Full screen height including the system bars, so the image sweeps across the whole screen
        val statusHeight =
            context?.let { ScreenUtils.getScreenHeight(it) + StatusBarUtil2.getTopInset(it) + StatusBarUtil2.getBottomInset(it) }
        // img_anim travels from one full height above its place to one full height below. For
        // example, a 2000 px screen with an 80 px top inset and a 40 px bottom inset gives -2120
        // to 2120 px over 5 seconds, speeding up as it goes.
        val pvhStatusHeight =
            PropertyValuesHolder.ofFloat("translationY", -statusHeight!!.toFloat(), statusHeight.toFloat())
        val objectAnimator2 =
            ObjectAnimator.ofPropertyValuesHolder(requireView().findViewById<ImageView>(R.id.img_anim), pvhStatusHeight)
        objectAnimator2.interpolator = AccelerateInterpolator()
        objectAnimator2.duration = 5000

        // playTogether starts both at once; the drop ends after 5 seconds while the rotation
        // continues.
        animatorSet?.playTogether(objectAnimator1, objectAnimator2)
        animatorSet?.start()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        if (PatchProxy.proxy(
                        arrayOf<Any?>(dialog),
                        this,
                        patchRedirect5,
                        false,
                        6798,
                        arrayOf<Class<*>>(DialogInterface::class.java),
                        Void::class.java
                ).isSupported
        ) {
            return
        }
        // super runs first, then any running set is cancelled so the infinite rotation does not
        // outlive the dialog. When startAnim never ran, animatorSet is null and nothing happens.
        super.onDismiss(dialog)

        if (animatorSet != null && animatorSet!!.isRunning)
            animatorSet?.cancel()
    }
}
