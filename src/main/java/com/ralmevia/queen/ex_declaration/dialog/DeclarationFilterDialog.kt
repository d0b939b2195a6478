package com.ralmevia.queen.ex_declaration.dialog

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.dialog.CommonDialog
import com.ralmevia.queen.ex_declaration.DeclarationNetManager
import com.ralmevia.queen.ex_declaration.adapter.AgeAdapter
import com.ralmevia.queen.ex_declaration.entity.DecAgeEntity
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * 交友宣言筛选：性别（2 不限、0 女、1 男）与年龄段（位置 0 为"不限"，可多选）。
 */
class DeclarationFilterDialog(context: Context) : CommonDialog(context), AgeAdapter.OnItemClickListener {

    private var onFilterListener: OnFilterListener? = null
    private val adapter = AgeAdapter()
    /**
     * 2 is "不限", which matches radio_all.
     */
    private var gender: Int = 2

    /**
     * Positions in allAges; 0 is "不限".
     */
    private val ages: ArrayList<Int> = arrayListOf(0)
    /**
     * Server tags are appended after "不限", so the tag at index i of age_tags sits at position i +
     * 1.
     */
    private val allAges: ArrayList<DecAgeEntity> = arrayListOf(DecAgeEntity("不限", true))

    init {
        setContentView(R.layout.declaration_filter_layout)
        // Widening the window after setContentView makes the dialog span the screen.
        window?.let {
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = lp
        }
        findViewById<RadioGroup>(R.id.radio_group)!!.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.radio_all -> gender = 2
                R.id.radio_female -> gender = 0
                R.id.radio_male -> gender = 1
            }
        }
        findViewById<Button>(R.id.confirm)!!.setOnClickListener {
            // The list can be empty after the user unticks the last range, including "不限".
            if (ages.isEmpty()) {
                ToastUtils.showToast("请选择年龄段")
                return@setOnClickListener
            }
            // A copy is passed, so the listener cannot change the dialog's own selection.
            onFilterListener?.onFilter(gender, ArrayList(ages))
            dismiss()
        }
        adapter.setOnItemClickListener(this)
        val recycler = findViewById<RecyclerView>(R.id.age_recycle)!!
        recycler.layoutManager = GridLayoutManager(context, 4)
        recycler.adapter = adapter
        refreshAges()
        requestAges()
    }

    private fun requestAges() {
        DeclarationNetManager.getDeclarationAge()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { rqd ->
                    val tags = rqd.resultEntity?.data?.age_tags
                    if (rqd.isSuccess && tags != null) {
                        // Tags are only appended, which relies on requestAges running just once,
                        // from init.
                        tags.forEach { allAges.add(DecAgeEntity(it.name, false)) }
                        refreshAges()
                    }
                }
                .subscribe(DefaultSubscriber("getDeclarationAge"))
    }

    /**
     * Positions beyond the loaded tags show as unselected until the tags arrive, when refreshAges
     * marks them again.
     */
    fun setFilters(gender: Int, ages: List<Int>) {
        this.gender = gender
        this.ages.clear()
        this.ages.addAll(ages)
        when (gender) {
            0 -> findViewById<RadioGroup>(R.id.radio_group)!!.check(R.id.radio_female)
            1 -> findViewById<RadioGroup>(R.id.radio_group)!!.check(R.id.radio_male)
            else -> findViewById<RadioGroup>(R.id.radio_group)!!.check(R.id.radio_all)
        }
        refreshAges()
    }

    fun setOnFilterListener(listener: OnFilterListener?) {
        onFilterListener = listener
    }

    /**
     * The current selection, as positions in the age list.
     */
    fun getSelectedAges(): List<Int> {
        // Returns the live list, so the caller sees later taps.
        return ages
    }

    private fun refreshAges() {
        // The isSelest flags are rebuilt from ages on every change, so ages alone decides the
        // selection.
        allAges.forEachIndexed { index, age -> age.isSelest = ages.contains(index) }
        adapter.setData(allAges)
    }

    /**
     * "不限" clears every other range; any other range replaces "不限"; otherwise a tap toggles it.
     */
    override fun onItemClick(view: View, position: Int, isChecked: Boolean) {
        // With ages [0], a tap on 3 gives [3], then a tap on 5 gives [3, 5], and a tap on 0 gives
        // [0] again. An unchecked tap removes the range, so unticking a lone "不限" leaves the list
        // empty.
        if (isChecked && position == 0) {
            ages.clear()
            ages.add(0)
        } else if (isChecked && ages.contains(0)) {
            ages.remove(0)
            ages.add(position)
        } else if (ages.contains(position)) {
            ages.remove(position)
        } else {
            ages.add(position)
        }
        refreshAges()
    }

    interface OnFilterListener {
        fun onFilter(gender: Int, ages: ArrayList<Int>)
    }
}
