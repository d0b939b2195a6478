/*
 * Shows the user's exposure card above a two-column grid of exposure tasks, and reloads both each
 * time the screen resumes. refresh fires two independent requests through ExposureNetManager. The
 * card response feeds my_exposures_car and the task response feeds the grid adapter, each only on
 * success with a non-null result. Clicking a task opens the share dialog; a successful share, or
 * the card's own refresh callback, calls refresh again. The adapter is created once per activity,
 * so every refresh pushes data into the same instance.
 */
package com.wellara.assassin.exposure

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import com.ralmevia.track.codegen.TrackBjExposurecardVisit
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.ralmevia.queen.exposure.adapter.ExposureMyAdapter
import com.ralmevia.queen.exposure.ExposureNetManager
import com.ralmevia.queen.exposure.ExposureUiManager
import com.ralmevia.queen.exposure.dialog.ShareExposureDialog
import com.ralmevia.queen.exposure.entity.ExposureTasksEntity
import com.ralmevia.queen.exposure.view.MyExposureCard
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.JsonUtils
import com.quavatro.ingkee.base.utils.ResourceUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber
import kotlinx.android.synthetic.main.my_exposure_layout.*

class MyExposureActivity : BaseActivity() {
    // Built at construction so it exists before onCreate attaches it; refresh writes into this
    // same instance.
    private var adapter: ExposureMyAdapter = ExposureMyAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil2.setStatusBarColor(this, Color.parseColor("#EEEEEE"))
        setContentView(R.layout.my_exposure_layout)
        // Span count 2 must match the modulo-2 column check in SpaceItemDecoration; changing one
        // requires changing the other.
        val layoutManager = GridLayoutManager(this, 2)
        my_exposures.adapter = adapter
        my_exposures.layoutManager = layoutManager
        my_exposures.addItemDecoration(SpaceItemDecoration())

        adapter.setListener(object : ExposureMyAdapter.ExposureAdapterListener {
            override fun onExposureClick(entity: ExposureTasksEntity) {
                // The clicked entity is not passed on, so the dialog opens the same way for every
                // task, and a successful share reloads both card and tasks.
                ExposureUiManager.openExposureShareDialog(this@MyExposureActivity, object : ShareExposureDialog.OnShareSuccess {
                    override fun onShareSuccess() {
                        refresh()
                    }
                })
            }
        })
    }

    // Loading here rather than in onCreate also reloads after returning from another screen, and
    // the visit event is tracked once per resume.
    override fun onResume() {
        super.onResume()
        refresh()

        TrackUtils.track(TrackBjExposurecardVisit())
    }

    fun refresh() {
        // The two requests have no ordering between them: either may finish first, and a failure
        // in one does not stop the other. Errors go to DefaultSubscriber, whose tag names the
        // request.
        ExposureNetManager.exposureMyCard().doOnNext { rsp ->
            if (rsp.isSuccess) {
                rsp.resultEntity?.let {
                    // The card's listener re-runs the whole refresh, so a change made from the
                    // card also reloads the task grid.
                    my_exposures_car.setData(it.data, this@MyExposureActivity, object : MyExposureCard.MyExposureCardListener{
                        override fun onRefresh() {
                            refresh()
                        }
                    })
                }
            }
        }.subscribe(DefaultSubscriber("exposureMyCard"))

        ExposureNetManager.exposureTasks().doOnNext { rsp ->
            Log.i("exposureTasks", JsonUtils.toJson(rsp.resultEntity))
            if (rsp.isSuccess) {
                rsp.resultEntity?.let {
                    // Both the result and its data must be non-null before the adapter is touched;
                    // otherwise the grid keeps its previous contents.
                    if (it.data != null) {
                        adapter.setData(rsp.resultEntity, rsp.resultEntity.data.task_list)
                    }
                }


            }
        }.subscribe(DefaultSubscriber("exposureTasks"))
    }

    // Spacing between the two grid columns
    private inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item starts with half of 17dp as its left inset, using integer division of the
            // pixel value. At a density of 3, for example, 17dp is 51px and the inset is 25px.
            // Right and bottom stay 0.
            outRect.left = ScreenUtils.dpToPx(ResourceUtils.getContext(), 17f) / 2
            outRect.bottom = 0
            outRect.right = 0

            // With one span per item, even layout positions (0, 2, 4…) fall in the left column of
            // the two-span grid and get a 15dp left inset instead.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = ScreenUtils.dpToPx(ResourceUtils.getContext(), 15f)
            }
        }
    }
}
