/*
 * Shows the user's exposure card above a two-column grid of tasks, both loaded from the network by
 * refresh. refresh runs on every resume, when the card asks for it, and after a successful share
 * from a task's dialog. Its two requests are subscribed separately, so the card and the grid can
 * update in either order. Each resume also sends a visit tracking event.
 */
package com.ralmevia.queen.exposure

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.ralmevia.queen.exposure.adapter.ExposureMyAdapter
import com.ralmevia.queen.exposure.dialog.ShareExposureDialog
import com.ralmevia.queen.exposure.entity.ExposureMyResult
import com.ralmevia.queen.exposure.entity.ExposureTasksEntity
import com.ralmevia.queen.exposure.view.MyExposureCard
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.track.codegen.TrackBjExposurecardVisit
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.quavatro.ingkee.base.utils.JsonUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber

class MyExposureActivity : BaseActivity() {
    /**
     * Created with the activity so that the click listener and refresh share one adapter instance.
     */
    private var adapter: ExposureMyAdapter = ExposureMyAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil2.setStatusBarColor(this, Color.parseColor("#EEEEEE"))
        setContentView(R.layout.my_exposure_layout)
        // Two columns, which the item decoration relies on to tell the columns apart by position
        // parity.
        val layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.my_exposures).adapter = adapter
        findViewById<RecyclerView>(R.id.my_exposures).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.my_exposures).addItemDecoration(SpaceItemDecoration())
        adapter.setListener(object : ExposureMyAdapter.ExposureAdapterListener {
            override fun onExposureClick(entity: ExposureTasksEntity) {
                // A successful share reloads both the card and the task list through refresh.
                ExposureUiManager.openExposureShareDialog(this@MyExposureActivity, object : ShareExposureDialog.OnShareSuccess {
                    override fun onShareSuccess() {
                        this@MyExposureActivity.refresh()
                    }
                })
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Because refresh is called here rather than in onCreate, it also covers the first display
        // and every return to this screen.
        refresh()

        TrackUtils.track(TrackBjExposurecardVisit())
    }

    private inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item gets half of 17dp on its left and nothing on its right or bottom. Even
            // positions, the left column, get 15dp instead, so position 0 has 15dp and position 1
            // has half of 17dp.
            outRect.left = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 17f) / 2
            outRect.bottom = 0
            outRect.right = 0
            // Parity matches the column only because each item takes one span of the two.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 15f)
            }
        }
    }

    fun refresh() {
        ExposureNetManager.exposureMyCard()
                .doOnNext { rqd: RspQueenDefault<ExposureMyResult> ->
                if (rqd.isSuccess) {
                    // The card is updated only on success with a non-null result. Its onRefresh
                    // callback re-enters refresh, which requests both the card and the task list
                    // again.
                    rqd.resultEntity?.run {
                        this@MyExposureActivity.findViewById<MyExposureCard>(R.id.my_exposures_car).setData(this.data, this@MyExposureActivity, object : MyExposureCard.MyExposureCardListener {
                            override fun onRefresh() {
                                this@MyExposureActivity.refresh()
                            }
                        })
                    }
                }
            }.subscribe(DefaultSubscriber("exposureMyCard"))
        ExposureNetManager.exposureTasks()
                .doOnNext { rqd ->
                    Log.i("exposureTasks", JsonUtils.toJson(rqd.resultEntity))
                    // A failed response or missing data leaves the adapter's current list
                    // unchanged.
                    if (rqd.isSuccess && rqd.resultEntity != null && rqd.resultEntity.data != null) {
                        this@MyExposureActivity.adapter.setData(rqd.resultEntity, rqd.resultEntity.data.task_list)
                    }
                }.subscribe(DefaultSubscriber("exposureTasks"))

    }
}
