/*
 * Shows a paged list of either coin or gold records, chosen by the COIN_TYPE intent extra.
 * onCreate sets up the list and asks for the first page with an empty cursor. The scroll listener
 * asks for further pages with the stored lastId while hasMore is true. Every response goes through
 * handleResult, which either replaces or appends adapter records and shows or hides the empty
 * view. Each method first checks PatchProxy and returns without running its body when the result
 * reports isSupported.
 */
package com.ralmevia.queen.withdraw.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.RecyclerScrollMoreListener
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.withdraw.WithDrawNetManager
import com.ralmevia.queen.withdraw.adapter.CoinGoldRecordAdapter
import com.ralmevia.queen.withdraw.entity.CoinGoldRecordResult
import com.ralmevia.track.codegen.TrackBjGoldListVisit
import com.ralmevia.track.codegen.TrackBjIntegralListVisit
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import kotlinx.android.synthetic.main.coin_gold_detailedlist_layout.*

import rx.subscriptions.CompositeSubscription

class CoinGoldDetailedListActivity: BaseActivity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Collects each page request so onDestroy can cancel all of them at once.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * 1 selects the coin list and any other value the gold list; it picks the title and the
     * tracking event and is sent with every request.
     */
    private var coinType: Int = 1
    /**
     * Stays false until a successful response sets it, so scrolling before then loads nothing.
     */
    private var hasMore: Boolean = false
    /**
     * Paging cursor taken from the last response; empty means the first page.
     */
    private var lastId: String = ""
    private val adapter = CoinGoldRecordAdapter()

    public override fun onCreate(savedInstanceState: Bundle?) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 8331, arrayOf<Class<*>?>(Bundle::class.java), Void::class.java)
        if(proxy.isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coin_gold_detailedlist_layout)
        // Falls back to 1, the coin list, when the extra is missing.
        coinType = intent.getIntExtra("COIN_TYPE", 1)
        if(coinType == 1) {
            title_bar.setTitle(this.getString(R.string.coin_list))
        } else {
            title_bar.setTitle(this.getString(R.string.gold_list))
        }
        list.setLayoutManager(LinearLayoutManager(this))
        list.adapter = adapter
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val divider = ContextCompat.getDrawable(this, R.drawable.divider_item_bottom)
        // A null drawable leaves the decoration with its default divider.
        if(divider != null) {
            itemDecoration.setDrawable(divider)
        }
        list.addItemDecoration(itemDecoration)
        list.addOnScrollListener(RecyclerScrollMoreListener(list.layoutManager as LinearLayoutManager, object : RecyclerScrollMoreListener.OnLoadMoreListener{
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onLoadMore(currentPage: Int, totalPage: Int) {
                val proxy = PatchProxy.proxy(arrayOf<Any?>(currentPage, totalPage), this, changeQuickRedirect, false, 8286, arrayOf<Class<*>?>(Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java)
                if(proxy.isSupported) {
                    return
                }
                // Reads the fields at scroll time, so the next request uses the cursor from the
                // latest response.
                if(this@CoinGoldDetailedListActivity.hasMore) {
                    this@CoinGoldDetailedListActivity.getCoinGoldList(lastId)
                }
            }

        }))
        // Starting with an empty cursor makes handleResult replace the records and set the empty
        // view.
        lastId = ""
        getCoinGoldList(lastId)
    }

    override  fun onResume() {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 8332, arrayOf<Class<*>?>(), Void::class.java)
        if(proxy.isSupported) {
            return
        }
        super.onResume()
        // Tracks on every resume, not only the first display.
        if(coinType == 1) {
            TrackUtils.track(TrackBjIntegralListVisit())
        } else {
            TrackUtils.track(TrackBjGoldListVisit())
        }
    }

    private fun getCoinGoldList(lastId: String) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(lastId), this, changeQuickRedirect, false, 8333, arrayOf<Class<*>?>(String::class.java), Void::class.java)
        if(proxy.isSupported) {
            return
        }

        // Inside the lambda, lastId is this method's parameter, not the field, so handleResult
        // gets the cursor the request was made with even after the field has been overwritten.
        val subscription = WithDrawNetManager.getCoinGoldRecords(lastId, coinType).doOnNext {
            handleResult(it, lastId)
        }.subscribe(DefaultSubscriber("getCoinGoldList"))
        subscriptions.add(subscription)
    }

    override fun onDestroy() {
        if(PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 8334, arrayOf<Class<*>?>(), Void::class.java).isSupported) {
            return
        }
        super.onDestroy()
        // Cancels pending requests so handleResult does not run after the activity is gone.
        subscriptions.clear()
    }

    // requestLastId is the cursor the request was made with; empty means the first page
    private fun handleResult(rsp: RspQueenData<CoinGoldRecordResult>, requestLastId: String) {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(rsp), this, changeQuickRedirect, false, 8337, arrayOf<Class<*>?>(RspQueenData::class.java), Void::class.java)
        if(proxy.isSupported) {
            return
        }
        // A failed response or a null entity leaves lastId and hasMore unchanged.
        if(rsp.isSuccess&&rsp.resultEntity!=null) {
            this.lastId = rsp.resultEntity.last_id
            this.hasMore = rsp.resultEntity.has_more
            findViewById<TextView>(R.id.date_time)?.setText(rsp.resultEntity.record_date)
            // On the first page, an empty or null record list shows the none view; for example, a
            // zero-record reply shows it and passes the empty list to setRecords.
            if(TextUtils.isEmpty(requestLastId)){
                if(rsp.resultEntity.records == null || rsp.resultEntity.records.isEmpty()) {
                    findViewById<LinearLayout>(R.id.none).visibility = View.VISIBLE
                } else{
                    findViewById<LinearLayout>(R.id.none).visibility = View.GONE
                }

                adapter.setRecords(rsp.resultEntity.records)
            } else {
                // An empty later page only appends and leaves the none view as it was.
                if(!(rsp.resultEntity.records == null || rsp.resultEntity.records.isEmpty())) {
                    findViewById<LinearLayout>(R.id.none).visibility = View.GONE
                }
                adapter.addRecords(rsp.resultEntity.records)
            }
        } else {
            // A failure on a later page keeps the records already shown.
            if(TextUtils.isEmpty(requestLastId)){
                findViewById<LinearLayout>(R.id.none).visibility = View.VISIBLE
            }
        }
    }
}
