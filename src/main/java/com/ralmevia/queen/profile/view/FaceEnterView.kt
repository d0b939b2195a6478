/*
 * Clickable frame that inflates face_enter_view into itself; each tap records a
 * TrackBjFacetestClick event through TrackUtils and routes to the URL ServiceInfoManager returns
 * for the FACE_TEST key.
 */
package com.ralmevia.queen.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.queen.R
import com.ralmevia.queen.base.route.UrlRouter
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjFacetestClick

class FaceEnterView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with this as root attaches the layout's views directly under this frame.
        LayoutInflater.from(context).inflate(R.layout.face_enter_view, this)
        setOnClickListener {
            TrackUtils.track(TrackBjFacetestClick())
            UrlRouter.openUrl(context, ServiceInfoManager.getInstance().getUrl("FACE_TEST"))
        }
    }
}
