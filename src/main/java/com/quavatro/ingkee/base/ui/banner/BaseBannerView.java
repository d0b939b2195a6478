/*
 * Banner view that joins a pager, an indicator and a Handler that turns pages on its own.
 * Subclasses must assign viewPager, indicator and pagerAdapter before setData, which uses all
 * three. setData passes items to the adapter, moves a fresh pager to a middle page that maps to
 * item 0, syncs the indicator, and starts or stops the loop. The loop is message 1, which moves
 * one page ahead and posts itself again every 5 seconds until paused.
 */
package com.quavatro.ingkee.base.ui.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.base.ui.view.SlidingIndicator;
import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseBannerView<T> extends
        CustomBaseViewLinear implements ViewPager.OnPageChangeListener,
        BannerBasePagerAdapter.OnItemClickListener {

    private final String TAG = BaseBannerView.class.getSimpleName();
    protected InkeViewPager viewPager;
    protected SlidingIndicator indicator;
    /**
     * The handler keeps only a weak reference to this view, so delayed messages do not keep the
     * view reachable.
     */
    private LoopHandler loopHandler;
    protected BannerBasePagerAdapter<T> pagerAdapter;


    protected abstract int getReallyHeight();

    public BaseBannerView(Context context) {
        super(context);
        loopHandler = new LoopHandler(new WeakReference<BaseBannerView>(this));
    }

    /**
     * Returning false reports that this view has no focusable descendants.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }

	public void setOnRequestDisallowInterceptTouchEventListener(InkeViewPager.OnDisallowInterceptListener disallowInterceptTouchEventListener){
		viewPager.setOnRequestDisallowInterceptTouchEventListener(disallowInterceptTouchEventListener);
	}

    public void setData(List<T> datas) {
        Log.d(TAG, "setData():" + datas);
        pagerAdapter.setData(datas);
        
        if (datas != null && datas.size() > 0) {
            
            this.setVisibility(View.VISIBLE);
            int realSize = datas.size();
            this.indicator.setCount(realSize);
            int currentPosition = this.viewPager.getCurrentItem();
            // Only a pager still on page 0 is moved, so reloading data while scrolled keeps the
            // current page.
            if(currentPosition == 0 && realSize > 1){
            	// Example: Integer.MAX_VALUE / 2 is 1073741823; with 4 items the remainder 3 is
            	// subtracted, giving 1073741820, which maps to item 0.
            	currentPosition = Integer.MAX_VALUE / 2;
            	int absRes = currentPosition % realSize;
            	if(absRes != 0){
            		currentPosition = currentPosition - absRes;
            	}
            	this.viewPager.setCurrentItem(currentPosition);
            }
            int realPosition = pagerAdapter.getRealPosition(currentPosition);
            this.indicator.setCurrentPosition(realPosition);
            
            Log.d(TAG, "setData() size:" + realSize +" current="+currentPosition + "  real position=" + realPosition);

            // With one item the adapter reports a count of 1, so there is nothing to cycle; the
            // indicator is hidden and the loop stops.
            if(realSize < 2){
				this.indicator.setVisibility(View.GONE);
                stopLoop2();
            }else{
            	this.indicator.setVisibility(View.VISIBLE);
                startLoop2();
            }
        } else {
            stopLoop2();
            this.setVisibility(View.GONE);
        }
    }
    
    public void startLoop2() {
        Log.d(TAG, "startLoop()===");

        if (loopHandler == null) {
            return;
        }
        // resume must clear the flag before posting, or the posted message would be dropped in
        // handleMessage.
        loopHandler.resume();
        //下一个，5s
        loopHandler.sendEmptyMessageDelayed(1, 1000 * 5);
    }

    public void stopLoop2() {
        Log.d(TAG, "stopLoop()===");
        if (loopHandler == null) {
            return;
        }
        // Pausing as well as removing messages also drops a message that is already being
        // delivered.
        loopHandler.pause();
        loopHandler.removeMessages(1);
    }
    
   private static class LoopHandler extends Handler {

        private static final String TAG = BaseBannerView.class.getSimpleName() + "$a";

        private WeakReference<BaseBannerView> viewRef;

        /**
         * Read from the pager's current item before each advance; message 4 may also set it from
         * arg1.
         */
        private int currentPosition = 0;

        private boolean paused = false;

        protected LoopHandler(WeakReference<BaseBannerView> viewRef) {
            this.viewRef = viewRef;
        }

        public void resume() {
            paused = false;
        }

        public void pause() {
            paused = true;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while paused are dropped, not held back, so messages 3 and 4
            // are lost too.
            if (paused)
                return;

            BaseBannerView v = viewRef.get();
            Log.d(TAG, "receive message " + msg.what);

            if (v == null) {
                Log.d(TAG, "baseBannerView == null,return");
                return;
            }
            // Clears any other queued advance so that only the one posted below is left; calling
            // startLoop2 twice still gives one timer.
            if (v.loopHandler.hasMessages(1)) {
                v.loopHandler.removeMessages(1);
            }

            switch (msg.what) {
                case 1:
                    if (v.viewPager != null) {
                        // The pager's own position wins over a value stored by message 4, so
                        // manual swipes are taken into account.
                        currentPosition = v.viewPager.getCurrentItem();
                    }
                    currentPosition++;
                    int count = v.pagerAdapter.getCount();
                    // Returns before posting again, so the loop ends once fewer than two pages
                    // remain.
                    if (count < 2) return;
                    // Wraps to 0 only after the last page at Integer.MAX_VALUE - 1.
                    if (currentPosition >= count) {
                        currentPosition %= count;
                    }
                    if (v.viewPager != null) {
                        v.viewPager.setCurrentItem(currentPosition, true);
                    }
                    v.loopHandler.sendEmptyMessageDelayed(1, 1000 * 5);
                    break;
                case 3:
                    // Restarts the 5-second wait without turning the page.
                    v.loopHandler.sendEmptyMessageDelayed(1, 1000 * 5);
                    break;
                case 4:
                    currentPosition = msg.arg1;
                    break;
            }

        }
    }

}
