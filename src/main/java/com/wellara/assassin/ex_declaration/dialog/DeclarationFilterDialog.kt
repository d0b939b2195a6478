/*
 * Collects a gender choice and a set of age-range selections, and passes them to a FilterCallBack
 * on confirm. The age options are kept in mAllAges: the unrestricted entry is fixed at index 0,
 * and the server tags are appended when the request returns. mAges holds the selected indices into
 * that list. After each change, refreshRecycle rebuilds every option's selected flag from mAges
 * and pushes the list to the adapter.
 */
package com.wellara.assassin.ex_declaration.dialog

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.util.toast.ToastUtils
import com.wellara.assassin.R
import com.wellara.assassin.base.dialog.CommonDialog
import com.ralmevia.queen.ex_declaration.DeclarationNetManager
import com.ralmevia.queen.ex_declaration.adapter.AgeAdapter
import com.ralmevia.queen.ex_declaration.entity.DecAgeEntity
import com.ralmevia.queen.ex_declaration.entity.DecalaraAgeRsp
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.ResourceUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * 自定义dialog 处理筛选
 */
class DeclarationFilterDialog @JvmOverloads constructor(context: Context) : CommonDialog(context), AgeAdapter.OnItemClickListener {
    private var mOnConfirm: FilterCallBack?=null
    private var mAdapter: AgeAdapter ?= null
    private var mGender: Int = 2// 2 不限 0 女  1 男；
    /**
     * Holds positions into mAllAges, not age values.
     */
    private var mAges: ArrayList<Int> = ArrayList() // 默认是不限 0
    private var mAllAges: ArrayList<DecAgeEntity> = ArrayList() // 所有的年龄段；默认是不限
    init {
        setContentView(R.layout.declaration_filter_layout)
        val dialogWindow = window
        val lp = dialogWindow.attributes
        lp.width = ScreenUtils.getScreenWidth(ResourceUtils.getAppContext())
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT

        dialogWindow.attributes = lp
        //性别
        val radioGroup = findViewById(R.id.radio_group) as RadioGroup
        radioGroup.setOnCheckedChangeListener {
            _, i ->
            when (i) {
                R.id.radio_all -> mGender = 2
                R.id.radio_female -> mGender = 0
                R.id.radio_male -> mGender = 1
            }
        }

        // confirm
        (findViewById(R.id.confirm) as Button).setOnClickListener {
            // An empty selection is rejected and the dialog stays open. This happens, for example,
            // after the only chosen range is tapped off.
            if (mAges.size == 0){
                ToastUtils.showToast("请选择年龄段")
                return@setOnClickListener
            }
            // The callback receives mAges itself, not a copy, so later taps in this dialog change
            // the list it was given.
            mOnConfirm?.onConfirm(mGender,mAges)
            dismiss()
        }

        initAge()


    }
    private fun initAge() {
        mAges.add(0)
        mAllAges.clear()
        mAllAges.add(DecAgeEntity("不限",true))
        // The response is observed on the main thread. refreshRecycle reaches the adapter through
        // a safe call, so it cannot fail on a null adapter.
        requestAges()
        mAdapter = AgeAdapter()
        mAdapter!!.setOnItemClickListener(this)
        (findViewById(R.id.age_recycle) as RecyclerView).adapter = mAdapter
        val manager = GridLayoutManager(context, 4)

        (findViewById(R.id.age_recycle) as RecyclerView).layoutManager = manager

        refreshRecycle()
    }
    private fun requestAges() {
        DeclarationNetManager.getDeclarationAge()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    it as RspQueenDefault<DecalaraAgeRsp>
                    if (it.isSuccess) {
                        if (it.resultEntity != null && it.resultEntity.data != null && it.resultEntity.data.age_tags != null) {
                            // Tags are appended after the unrestricted entry, so tag i ends up at
                            // position i+1.
                            it.resultEntity.data.age_tags.forEach {
                                mAllAges.add(DecAgeEntity(it.name,false))
                            }

                            refreshRecycle()
                        }
                    }
                }
                .subscribe(DefaultSubscriber("requestAges"))

    }
    /**
     * Replaces the whole selection with the given positions. A gender other than 0, 1 or 2 is
     * stored, but the radio group is left as it was.
     */
    fun setData(gender: Int, ages: ArrayList<Int>) {
        mAges.clear()
        mAges.addAll(ages)
        mGender = gender
        when (gender) {
            0 -> (findViewById(R.id.radio_group) as RadioGroup).check(R.id.radio_female)
            1 -> (findViewById(R.id.radio_group) as RadioGroup).check(R.id.radio_male)
            2 -> (findViewById(R.id.radio_group) as RadioGroup).check(R.id.radio_all)
        }
        refreshRecycle()
    }

    fun setOnConfirmCallBack(callBack : FilterCallBack){
        mOnConfirm = callBack
    }
    private fun refreshRecycle(){
        mAllAges.forEach {
            it.isSelest = false
        }
        mAges.forEach {
            // Skips positions that have no option yet, such as saved selections restored before
            // the age request returns. They show once the tags arrive.
            if (it < mAllAges.size){
                mAllAges.get(it).isSelest = true
            }
        }
        mAdapter?.setData(mAllAges)
    }
    /**
     * Checking position 0 clears every other choice, and checking another position while 0 is
     * selected swaps 0 out. Any other tap toggles the position. For example, [0] becomes [2] when
     * 2 is checked, then [2, 4] when 4 is checked, and [4] when 2 is tapped again.
     */
    override fun onItemClick(v: View, position: Int, isChecked: Boolean) {
        if (isChecked && position == 0){
            mAges.clear()
            mAges.add(0)
        }else if (mAges.contains(0) && isChecked){
            // Removes the element 0, not the item at index 0.
            mAges.remove(0)
            mAges.add(position)
        }else  if (mAges.contains(position)) {
            mAges.remove(position)
        }else{
            mAges.add(position)
        }

        refreshRecycle()
    }
    interface FilterCallBack{
        fun onConfirm(gender:Int,ages: ArrayList<Int>)
    }
}
