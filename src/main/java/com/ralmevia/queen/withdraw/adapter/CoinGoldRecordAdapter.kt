package com.ralmevia.queen.withdraw.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.withdraw.entity.CoinGoldRecordDetail

/**
 * 金币 / 金豆流水：每条记录的说明、时间和增减数量
 */
class CoinGoldRecordAdapter : RecyclerView.Adapter<CoinGoldRecordAdapter.RecordHolder>() {

    private val records = ArrayList<CoinGoldRecordDetail>()

    fun setRecords(list: List<CoinGoldRecordDetail>?) {
        // A null list empties the adapter; it does not keep the old records.
        records.clear()
        list?.let { records.addAll(it) }
        notifyDataSetChanged()
    }

    fun addRecords(list: List<CoinGoldRecordDetail>?) {
        // Null or empty pages change nothing and send no notification.
        if (list.isNullOrEmpty()) return
        val start = records.size
        records.addAll(list)
        // For example, 10 existing records plus a page of 5 report inserted positions 10 to 14.
        notifyItemRangeInserted(start, list.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordHolder =
            RecordHolder(LayoutInflater.from(parent.context).inflate(R.layout.coin_gold_record_item, parent, false))

    override fun getItemCount(): Int = records.size

    override fun onBindViewHolder(holder: RecordHolder, position: Int) {
        holder.bind(records[position])
    }

    class RecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val desc: TextView = itemView.findViewById(R.id.record_desc)
        private val time: TextView = itemView.findViewById(R.id.record_time)
        private val num: TextView = itemView.findViewById(R.id.record_num)

        /**
         * op 0 is an income shown with "+", op 1 a spending shown with "-".
         */
        fun bind(record: CoinGoldRecordDetail) {
            desc.text = record.record_desc
            time.text = record.time
            // Any op other than 0 gets "-", not only 1, and a null num shows only the sign.
            num.text = (if (record.op == 0) "+" else "-") + (record.num ?: "")
        }
    }
}
