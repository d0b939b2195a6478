/*
 * Shows a list of hobby items passed in by the caller and hands the adapter's data back as the
 * activity result. onCreate reads the title, type, hobby entity and position extras, fills a
 * HobbyItemAdapter and attaches it to the list. It then wires both title-bar buttons to saveData,
 * and onBackPressed routes there too, so every way out returns RESULT_OK with the adapter's
 * current data.
 */
package com.ralmevia.queen.profile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.view.TopSnapLayoutManager
import com.ralmevia.queen.base.widget.QueenTitleBar
import com.ralmevia.queen.profile.adapter.HobbyItemAdapter
import com.ralmevia.queen.profile.entity.InterestItemEntity

class HobbyDetailActivity : BaseActivity() {
    private var title: String? = null
    private var type: String? = null
    /**
     * Index supplied by the caller; stays 0 when the extra is absent.
     */
    private var position: Int = 0

    private var hobby: InterestItemEntity? = null

    private var adapter: HobbyItemAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_hobby_detail)
        if (intent != null) {
            title = intent.getStringExtra("title")
            type = intent.getStringExtra("type")
            hobby = intent.getParcelableExtra("hobby")
            position = intent.getIntExtra("position", 0)
        }
        adapter = HobbyItemAdapter()
        // A local copy is needed so the null check can smart-cast; the mutable property itself
        // cannot be smart-cast.
        val hobby = hobby
        if (hobby != null) {
            // The adapter stays empty unless the list is non-null and non-empty and both type and
            // title are present; the !! on the next line depend on these checks.
            if (hobby.hobby?.isEmpty() == false && this.type != null && this.title != null) {
                adapter?.setData(hobby.hobby!!, type!!, title!!)
            }
        }
        val layoutManager = TopSnapLayoutManager(this)
        findViewById<RecyclerView>(R.id.hobby_list).layoutManager = layoutManager
        // Targets one past the given index, e.g. position 2 scrolls toward item 3.
        findViewById<RecyclerView>(R.id.hobby_list).smoothScrollToPosition(position + 1)
        findViewById<RecyclerView>(R.id.hobby_list).adapter = adapter
        findViewById<QueenTitleBar>(R.id.title_bar).setBackClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                saveData()
            }
        })
        findViewById<QueenTitleBar>(R.id.title_bar).setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                saveData()
            }
        })
    }

    /**
     * Returns the adapter's current hobbies as the activity result and closes the screen.
     */
    private fun saveData() {
        val intent = Intent()
        // The returned entity is built from whatever getHobby yields, even when the caller
        // supplied no hobby list.
        intent.putExtra("hobby", InterestItemEntity(adapter?.getHobby()))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * super is not called, so back never gives the default cancelled result; saveData finishes
     * with RESULT_OK instead.
     */
    override fun onBackPressed() {
        saveData()
    }
}
