/*
 * Horizontally scrolling strip that follows a ViewPager's position, either as a row of dots or as
 * a row of text, icon or icon-and-text tabs. Style, colours and sizes come from XML attributes
 * read in every constructor. setViewPager must then be called to record the page count, attach a
 * page listener and build one child per page in tabContainer. The listener feeds currentPosition
 * and positionOffset to onDraw, which draws the dots or a sliding bar, and restyles the selected
 * tab when a page is selected. Tab clicks route back through setCurrentItem, and only
 * currentPosition is kept across save and restore.
 */
package com.wellara.assassin.profile.widget.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.profile.adapter.PageIndicatorAdapter;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

public class ProfilePagerIndicator extends HorizontalScrollView {
    /**
     * Kept as is when no attributes are given or the type attribute is outside 0 to 3.
     */
    private IndicatorType type = IndicatorType.RoundPoint;
    private boolean weighted = false;
    private int selectedColor = 0xff00ff00;
    private int normalColor = 0xffff00ff;
    /**
     * Sizes in this block are pixels; with useDip set, initAttrs passes the values read from XML
     * through dpToPx.
     */
    private int selectedDotSize = 100;
    private int dotSize = 90;
    private int dotSpacing = 8;
    private boolean showIndicator = true;

    private int selectedTextColor = 0xffff00ff;
    private int textColor = 0xff00ff00;
    private int textSize = 30;
    private int selectedTextSize = 40;
    private int indicatorHeight = 10;
    private int tabMargin = 0;
    private int indicatorColor = 0xffe96d5b;
    private int tabPadding = 24;
    private int iconSize = 80;

    /**
     * Written by onPageScrolled: the page at the left of the current scroll and the 0-to-1
     * fraction toward the next page, which drawIndicatorLine uses to slide the bar.
     */
    private int currentPosition = 0;
    private float positionOffset = 0f;
    /**
     * Last value passed to scrollTo, so repeated idle callbacks for the same tab skip the scroll.
     */
    private int lastScrollX = 0;
    /**
     * Captured once in setViewPager; later changes in adapter size are not reflected here.
     */
    private int pageCount;
    private Paint selectedPaint;
    private Paint normalPaint;
    private Paint indicatorPaint;
    private boolean useDip = false;
    private LinearLayout tabContainer;
    /**
     * Layout params for tab cells. When weighted is set, the zero-width, weight-1 variant is used
     * so the cells split the strip's width equally.
     */
    private LinearLayout.LayoutParams itemParams;
    private LinearLayout.LayoutParams weightedItemParams;
    private ViewPager viewPager;
    /**
     * Natural widths of the first two text titles, measured in buildTextTabs and used by
     * drawIndicatorLine to place the bar.
     */
    private int firstTabWidth;
    private int secondTabWidth;
    private TextView firstTabView;
    private TextView secondTabView;

    public ProfilePagerIndicator(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public ProfilePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ProfilePagerIndicator(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    /**
     * Settles the type first, then builds the paints with the final colours, the tab container,
     * and the cell params, which depend on type. The order matters because each step reads the
     * results of the one before.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // Lets the tab row stretch to the viewport when its content is narrower.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the dots and bar are drawn there.
        setWillNotDraw(false);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.ZzPagerIndicator);
            // Attributes are read by index within the styleable. Each falls back to the same value
            // as its field initializer, except tabMargin, which falls back to 20 instead of 0.
            useDip = typedArray.getBoolean(1, false);
            weighted = typedArray.getBoolean(7, false);
            int typeInt = typedArray.getInt(0, 0);
            selectedColor = typedArray.getColor(3, 0xff00ff00);
            normalColor = typedArray.getColor(14, 0xffff00ff);
            selectedDotSize = typedArray.getDimensionPixelSize(4, 100);
            dotSize = typedArray.getDimensionPixelSize(15, 90);
            dotSpacing = typedArray.getDimensionPixelSize(2, 8);

            selectedTextColor = typedArray.getColor(5, 0xffff00ff);
            textColor = typedArray.getColor(16, 0xff00ff00);
            selectedTextSize = typedArray.getDimensionPixelSize(6, 40);
            textSize = typedArray.getDimensionPixelSize(17, 30);
            showIndicator = typedArray.getBoolean(8, true);
            indicatorHeight = typedArray.getDimensionPixelSize(12, 10);
            tabMargin = typedArray.getDimensionPixelSize(13, 20);
            tabPadding = typedArray.getDimensionPixelSize(10, 24);
            iconSize = typedArray.getDimensionPixelSize(9, 80);
            indicatorColor = typedArray.getColor(11, 0xffe96d5b);

            // Only sizes go through dpToPx; colours, flags and the type are used as read.
            if (useDip) {
                selectedDotSize = DensityUtils.dpToPx(context, selectedDotSize);
                dotSize = DensityUtils.dpToPx(context, dotSize);
                dotSpacing = DensityUtils.dpToPx(context, dotSpacing);
                selectedTextSize = DensityUtils.dpToPx(context, selectedTextSize);
                textSize = DensityUtils.dpToPx(context, textSize);
                indicatorHeight = DensityUtils.dpToPx(context, indicatorHeight);
                tabMargin = DensityUtils.dpToPx(context, tabMargin);
                tabPadding = DensityUtils.dpToPx(context, tabPadding);
                iconSize = DensityUtils.dpToPx(context, iconSize);
            }

            switch (typeInt) {
                case 0:
                    type = IndicatorType.RoundPoint;
                    break;
                case 1:
                    type = IndicatorType.TabWithText;
                    break;
                case 2:
                    type = IndicatorType.TabWithIcon;
                    break;
                case 3:
                    type = IndicatorType.TabWithIconAndText;
                    break;
            }
            typedArray.recycle();
        }

        // Dot mode needs room for the larger dot: the minimum height is twice its size, for
        // example 200 px with the defaults of 100 and 90.
        if (type == IndicatorType.RoundPoint) {
            int dotSize = (selectedDotSize > this.dotSize) ?
                    selectedDotSize : this.dotSize;
            int height = dotSize * 2;
            setMinimumHeight(height);
        }

        initPaints();
        initContainer(context);

        updateItemParams();
    }

    private void initPaints() {
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(normalColor);

        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(selectedColor);

        indicatorPaint = new Paint();
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setAntiAlias(true);
    }

    private void initContainer(Context context) {
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabContainer);
    }

    /**
     * Icon tabs get fixed square cells of iconSize. The other tab types wrap their content width
     * and fill the strip's height.
     */
    private void updateItemParams() {
        if (type == IndicatorType.TabWithIcon) {
            itemParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            weightedItemParams = new LinearLayout.LayoutParams(0, iconSize,
                    1.0f);
        } else {
            itemParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            weightedItemParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        }
    }

    /**
     * Runs before child views are drawn, so the bar is painted beneath the tabs. In RoundPoint
     * mode no children are built, so only the dots appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (type) {
            case RoundPoint:
                drawDots(canvas);
                break;
            case TabWithText:
            case TabWithIconAndText:
            case TabWithIcon:
                if (showIndicator) {
                    drawIndicatorLine(canvas);
                }
                break;
        }
    }

    /**
     * The bar geometry assumes the two text tabs laid out by buildTextTabs, with the first title
     * right-aligned and the second left-aligned around the cell boundary. Insets from each tab
     * cell's edges come from half the screen width, fixed 35dp and 30dp widths, 5dp gaps and the
     * measured title widths. For example, on a 1080 px screen where 35dp is 105 px and 30dp is 90
     * px, with a first title 120 px wide, headDiffTab is 450 and tab1Start is 450 - 60 - 52 = 338.
     */
    private void drawIndicatorLine(Canvas canvas) {
        int screenWidth = DensityUtils.getScreenWidth(AppContext.getContext());
        int margin = screenWidth/2;
        int tabWidth = DensityUtils.dipToPx(AppContext.getContext(), 35f);
        int selectedWidth = DensityUtils.dipToPx(AppContext.getContext(), 30f);
        int headDiffTab1 = firstTabWidth/2;
        int headDiffTab2 = secondTabWidth/2;
        int headDiffTabWidth = tabWidth/2;
        int headDiffTab = margin - selectedWidth;
        int tab1Start = headDiffTab - headDiffTab1 - headDiffTabWidth;
        int tab2Start = headDiffTab - headDiffTab2 - headDiffTabWidth;


        if (viewPager != null) {
            // getTabView returns null before tabs are built or for an index past the last child,
            // and then nothing is drawn.
            View selectedTab = getTabView(currentPosition);
            if(selectedTab != null) {
                int position = currentPosition;
                float start;
                float end;
                if(position == 0) {//首个tab左边处理
                    start = selectedTab.getLeft() + tab1Start ;
                    end = selectedTab.getRight() - selectedWidth - (headDiffTab1 - headDiffTabWidth) - DensityUtils.dipToPx(getContext(),5f);
                } else {
                    start = selectedTab.getLeft() + selectedWidth + (headDiffTab2-headDiffTabWidth) + DensityUtils.dipToPx(getContext(),5f);
                    end = selectedTab.getRight() - tab2Start;
                }
                // While dragging toward the next page, both edges are blended linearly. With
                // positionOffset 0.25, start 100 and nextStart 300, start becomes 0.25*300 +
                // 0.75*100 = 150. The blend is skipped on the last page, which has no next tab.
                if (positionOffset > 0 && position < pageCount - 1) {
                    View nextTab = getTabView(position + 1);
                    float nextStart;
                    float nextEnd;
                    if(position == 0) {
                        nextStart = nextTab.getLeft() + selectedWidth + (headDiffTab2-headDiffTabWidth) + DensityUtils.dipToPx(getContext(),5f);
                        nextEnd = nextTab.getRight() - tab2Start;
                    } else {
                        nextStart = nextTab.getLeft() + tab1Start ;
                        nextEnd = nextTab.getRight() - selectedWidth - (headDiffTab2 - headDiffTabWidth) - DensityUtils.dipToPx(getContext(),5f);
                    }
                    start = positionOffset * nextStart + (1.0f - positionOffset) * start;
                    end = positionOffset * nextEnd + (1.0f - positionOffset) * end;
                }
                // The float overload of drawRoundRect needs API 21. This path lifts the bar 60dp
                // above the bottom, while the RectF path draws it flush with the bottom edge; both
                // use a 10 px corner radius.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(start, (getHeight() - indicatorHeight - DensityUtils.dpToPx(getContext(),60f)),
                            end, (getHeight() - DensityUtils.dpToPx(getContext(),60f) ),
                            10, 10, indicatorPaint);
                }else {
                    canvas.drawRoundRect(new RectF(
                            start,
                            getHeight() - indicatorHeight,
                            end,
                            getHeight()
                    ), 10, 10, indicatorPaint);
                }
            }
        }
    }

    /**
     * Dots are centred horizontally. With width 400, dotSize 20, dotSpacing 8 and three pages,
     * left is (400 - 60 - 16) / 2 = 162 and the centres fall at 172, 200 and 228. The selected dot
     * is drawn over the plain one at the same centre with radius selectedDotSize / 2, so it snaps
     * to the current item rather than sliding with positionOffset.
     */
    private void drawDots(Canvas canvas) {
        if (viewPager != null) {
            int count = viewPager.getAdapter().getCount();
            int pos = viewPager.getCurrentItem();
            int left = (getWidth() - dotSize * count - dotSpacing * (count - 1)) / 2;
            int y = getHeight() / 2;
            int selectedR = selectedDotSize / 2;
            int r = dotSize / 2;
            for (int index = 0; index < count; index++) {
                int x = left + r + index * 2 * r + index * dotSpacing;
                canvas.drawCircle(x, y, r, normalPaint);
            }

            int selectedX = left + (pos * 2 + 1) * r + pos * dotSpacing;
            canvas.drawCircle(selectedX, y, selectedR, selectedPaint);
        }
    }

    /**
     * Does nothing until setViewPager has been called. Tab clicks pass false, so the page jumps
     * without animation.
     */
    public void setCurrentItem(int position, boolean smoothScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
    }

    /**
     * Throws unless the ViewPager already has an adapter. Every icon style casts the adapter to
     * PageIndicatorAdapter, so those types need that adapter class.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pageCount = viewPager.getAdapter().getCount();
        this.viewPager = viewPager;
        addPageListener();

        switch (type) {
            case RoundPoint:
                // The minimum width reserves the larger dot size for each page plus the gaps.
                // Sizes 100 and 90, spacing 8 and three pages give 3*100 + 2*8 = 316.
                int count = this.viewPager.getAdapter().getCount();
                int maxWidth = (selectedDotSize > dotSize ? selectedDotSize : dotSize) * count
                        + dotSpacing * (count - 1);
                this.setMinimumWidth(maxWidth);
                break;
            case TabWithIcon:
                buildIconTabs();
                updateIconTabs(0);
                break;
            case TabWithText:
                buildTextTabs();
                updateTextTabs(0);
                break;
            case TabWithIconAndText:
                buildIconTextTabs();
                updateIconTextTabs(0);
                break;
        }
    }

    /**
     * Each tab is a vertical LinearLayout with the icon at child 0 and the title at child 1;
     * updateIconTextTabs reads them back by those indexes.
     */
    private void buildIconTextTabs() {
        tabContainer.removeAllViews();

        final LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        // A fixed 5 px gap above the icon, not scaled by density.
        iconParams.topMargin = 5;
        final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT
        );

        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            int resId = ((PageIndicatorAdapter) viewPager.getAdapter()).getNormalIconRes(i);
            ImageView tabIcon = new ImageView(getContext());
            tabIcon.setImageResource(resId);

            TextView tabText = new TextView(getContext());
            tabText.setGravity(Gravity.CENTER);
            tabText.setSingleLine();
            tabText.setTextColor(textColor);
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tabText.setText(viewPager.getAdapter().getPageTitle(i));
            tabText.getPaint().setFakeBoldText(true);

            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.addView(tabIcon, 0, iconParams);
            tab.addView(tabText, 1, textParams);
            tab.setPadding(tabPadding, 0, tabPadding, 0);

            final int pos = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(pos, false);
                }
            });

            tabContainer.addView(tab, i, weighted ?
                    weightedItemParams : itemParams);
        }
    }

    /**
     * Each cell is a bare ImageView, which updateIconTabs casts back when it swaps icons.
     */
    private void buildIconTabs() {
        tabContainer.removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            int resId = ((PageIndicatorAdapter) viewPager.getAdapter()).getNormalIconRes(i);

            ImageView tabIcon = new ImageView(getContext());
            tabIcon.setFocusable(true);
            tabIcon.setClickable(true);
            tabIcon.setImageResource(resId);

            final int pos = i;
            tabIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(pos, false);
                }
            });
            tabIcon.setPadding(tabPadding, 0, tabPadding, 0);

            tabContainer.addView(tabIcon, i, weighted ?
                    weightedItemParams : itemParams);
        }
    }

    /**
     * Each title sits in a RelativeLayout that fills its cell. The first is pinned right with a
     * 30dp right margin and later ones are pinned left with a 30dp left margin, so the first two
     * titles meet near the boundary between cells.
     */
    public void buildTextTabs() {
        tabContainer.removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            RelativeLayout tabLay = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
            );
            tabLay.setLayoutParams(relParams);

            final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT
            );
            RelativeLayout.LayoutParams layoutParams;
            if (i == 0) {
                params.setMargins(0, 0, DensityUtils.dipToPx(getContext(), 30f), 0);
                layoutParams = new RelativeLayout.LayoutParams(params);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                params.setMargins(DensityUtils.dipToPx(getContext(), 30f), 0, 0, 0);
                layoutParams = new RelativeLayout.LayoutParams(params);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }

            TextView tabText = new TextView(getContext());
            tabText.setFocusable(true);
            tabText.setClickable(true);
            tabText.setSingleLine();
            tabText.setLayoutParams(layoutParams);

            tabText.getPaint().setFakeBoldText(true);

            tabText.setText(viewPager.getAdapter().getPageTitle(i));

            // An UNSPECIFIED spec gives the title's natural width. This runs before updateTextTabs
            // sets any size, so the width reflects the TextView's default text size with bold
            // paint.
            int textWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            tabText.measure(textWidth, textWidth);
            // Only the first two titles are recorded; drawIndicatorLine and updateTextTabs work
            // with these two.
            if(i == 0) {
                firstTabWidth = tabText.getMeasuredWidth();//测量 tab 长度
                firstTabView = tabText;
            } else if( i == 1){
                secondTabWidth = tabText.getMeasuredWidth();//测量 tab 长度
                secondTabView = tabText;
            }

            final int pos = i;
            tabText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(pos, false);
                }
            });
            tabLay.addView(tabText);
            tabContainer.addView(tabLay, i, weighted ?
                    weightedItemParams : itemParams);
        }
    }

    private void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Drives the bar animation: each scroll frame records the position and offset,
                // then redraws.
                currentPosition = position;
                ProfilePagerIndicator.this.positionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Dots need no restyling here because drawDots reads the current item on each
                // redraw.
                switch (type) {
                    case TabWithIcon:
                        updateIconTabs(position);
                        break;
                    case TabWithText:
                        updateTextTabs(position);
                        break;
                    case TabWithIconAndText:
                        updateIconTextTabs(position);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only icon tabs scroll the strip, bringing the selected tab's left edge to the
                // viewport start once scrolling settles.
                if (type == IndicatorType.TabWithIcon) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        scrollToOffset(viewPager.getCurrentItem(), 0);
                    }
                }
            }
        });
    }

    /**
     * Only currentPosition is saved; the tabs themselves are not part of the state.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SaveState saveState = new SaveState(superState);
        saveState.position = currentPosition;
        return saveState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState above. Restyling needs the tabs to exist
        // already.
        SaveState saveState = (SaveState) state;
        super.onRestoreInstanceState(saveState.getSuperState());
        currentPosition = saveState.position;

        switch (type) {
            case TabWithIcon:
                updateIconTabs(currentPosition);
                break;
            case TabWithText:
                updateTextTabs(currentPosition);
                break;
            case TabWithIconAndText:
                updateIconTextTabs(currentPosition);
                break;
        }
    }

    /**
     * position is written after the superclass state and read back in the same order, so both
     * sides must change together.
     */
    static class SaveState extends BaseSavedState {
        int position;
        public static final Parcelable.Creator<SaveState> CREATOR
                = new Parcelable.Creator<SaveState>() {

            @Override
            public SaveState createFromParcel(Parcel source) {
                return new SaveState(source);
            }

            @Override
            public SaveState[] newArray(int size) {
                return new SaveState[size];
            }
        };

        public SaveState(Parcelable superState) {
            super(superState);
        }

        protected SaveState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(position);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * offset is added to the tab's left edge to give an absolute scroll position. A request for
     * the same X as last time is skipped via lastScrollX.
     */
    private void scrollToOffset(int pos, int offset) {
        if (pageCount == 0)
            return;

        if (getTabView(pos) != null) {
            int newScrollX = getTabView(pos).getLeft() + offset;

            if (newScrollX != lastScrollX) {
                lastScrollX = newScrollX;
                scrollTo(newScrollX, 0);
            }
        }
    }

    /**
     * The selected tab gets the adapter's selected icon and every other tab the normal icon, so
     * one pass fully resets the row.
     */
    private void updateIconTabs(int selectedPos) {
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ImageView tabIcon = (ImageView) getTabView(i);

            if (i == selectedPos) {
                int resId = ((PageIndicatorAdapter)viewPager.getAdapter()).getSelectedIconRes(i);
                tabIcon.setImageResource(resId);
            } else {
                int resId = ((PageIndicatorAdapter)viewPager.getAdapter()).getNormalIconRes(i);
                tabIcon.setImageResource(resId);
            }
        }
    }

    /**
     * Index 0 uses firstTabView and every other index uses secondTabView, matching the two-title
     * layout of buildTextTabs.
     */
    public void updateTextTabs(int selectedPos) {
        if(viewPager == null) {
            return;
        }
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            TextView tabText = i == 0 ? firstTabView :secondTabView;
            if (i == selectedPos) {
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                tabText.setTextColor(selectedTextColor);
            } else {
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tabText.setTextColor(textColor);
            }
        }
    }

    /**
     * Applies the same selected-or-normal switch as the other update methods, to the title's size
     * and colour and to the icon.
     */
    private void updateIconTextTabs(int selectedPos) {
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            LinearLayout tab = (LinearLayout) getTabView(i);
            ImageView tabIcon = (ImageView) tab.getChildAt(0);
            TextView tabText = (TextView) tab.getChildAt(1);

            if (i == selectedPos) {
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                tabText.setTextColor(selectedTextColor);
            } else {
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tabText.setTextColor(textColor);
            }

            if (i == selectedPos) {
                int resId = ((PageIndicatorAdapter)viewPager.getAdapter()).getSelectedIconRes(i);
                tabIcon.setImageResource(resId);
            } else {
                int resId = ((PageIndicatorAdapter)viewPager.getAdapter()).getNormalIconRes(i);
                tabIcon.setImageResource(resId);
            }
        }
    }

    /**
     * Returns null when i is outside the range of tabContainer's children.
     */
    private View getTabView(int i) {
        return tabContainer.getChildAt(i);
    }
}
