/*
 * Lays out a timeline post's images as a grid of fixed-size tiles and opens a swipeable preview
 * when one is tapped. setImages rebuilds the children, one SimpleDraweeView per image, and sets
 * the single-image aspect ratio. It then calls configureColumns, which turns the image count into
 * columnCount, itemWidth and itemHeight. onMeasure calls configureColumns again from the live
 * child count and forces every child to those sizes. onLayout then places the children row by row
 * using the same fields, so measure must run before layout. Each method first offers its call to
 * patchRedirect through PatchProxy.
 */
package com.ralmevia.queen.timeline.view

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.base.dialog.ScanSwipeImageDialog
import com.ralmevia.queen.timeline.entity.ImageEntity
import com.ralmevia.queen.timeline.entity.TimelineDetail
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.track.codegen.TrackBjFeedlistPicture
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * Sizes come only from the item count and the single-image ratio; children are placed on a grid by
 * index and never by their own preferred size.
 */
class ImageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * When patchRedirect is set, each method below passes its call to it through PatchProxy.proxy
     * and skips its own body whenever the result reports isSupported.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Rewritten by every configureColumns call: 1 for a single image, 2 for two or four images, 3
     * otherwise.
     */
    private var columnCount = 2
    /**
     * Gap in pixels between tiles, horizontal and vertical, equal to 5dp.
     */
    private var spacing = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 5f).toInt()
    private var itemWidth = 0
    private var itemHeight = 0
    /**
     * Width divided by height of the only image, kept within 1/multiple..multiple; setImages
     * resets it to 1 when there is more than one image.
     */
    private var itemAspectRatio = 1.0f

    /**
     * Used twice: it bounds the single-image aspect ratio to 1/3..3, and it makes maxWidth three
     * times the 85dp minWidth.
     */
    private val multiple = 3
    private var minWidth = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 85f).toInt()
    private var maxWidth = minWidth * multiple

    /**
     * Lazily created map from view id to the result of findViewById, filled by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Uses only the itemWidth, itemHeight and columnCount left by the last measure pass, so it
     * must run after onMeasure.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (!PatchProxy.proxy(arrayOf(changed, l, t, r, b), this, patchRedirect, false, 8731, arrayOf(Boolean::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
            val childCount = childCount
            for (i in 0 until childCount) {
                val child = getChildAt(i)

                // Example with columnCount 3: child 4 goes to col 1, row 1, so left = paddingLeft
                // + itemWidth + spacing and top = paddingTop + itemHeight + spacing.
                val col = i % columnCount
                val row = i / columnCount

                val left = paddingLeft + col * (itemWidth + spacing)
                val top = paddingTop + row * (itemHeight + spacing)
                val right = left + itemWidth
                val bottom = top + itemHeight

                child.layout(left, top, right, bottom)
            }
        }
    }

    /**
     * Recomputes the tile size from the current child count, then sizes this view to fit the grid
     * whenever the incoming spec is not fixed.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        if (!PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this, patchRedirect, false, 8732, arrayOf(Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
            // This measure pass sets up the itemWidth and itemHeight that we use during layout.
            configureColumns(childCount)

            val childCount = childCount
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val lp = child.layoutParams
                // Writing exact pixel sizes into each child's layout params makes measureChild
                // hand every child an EXACTLY spec of that size.
                lp.width = itemWidth
                lp.height = itemHeight
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
            }

            // If the mode read from heightMeasureSpec is AT_MOST or UNSPECIFIED, the height spec
            // is replaced by an exact height that fits all rows.
            val widthMode = MeasureSpec.getMode(heightMeasureSpec)

            if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
                val height = getDesiredHeight(itemHeight)
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            }

            // The mode read from widthMeasureSpec decides whether the incoming width is kept or
            // replaced by an exact width that fits the widest row.
            val heightMode = MeasureSpec.getMode(widthMeasureSpec)

            if (heightMode != MeasureSpec.AT_MOST && heightMode != MeasureSpec.UNSPECIFIED) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            } else {
                val width = getDesiredWidth(itemWidth)
                super.onMeasure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        heightMeasureSpec
                )
            }
        }
    }

    /**
     * Example: 5 items in 3 columns gives rows = 4 / 3 + 1 = 2, so the height is the vertical
     * padding + 2 × itemHeight + 1 × spacing. With no children it returns just the padding.
     */
    private fun getDesiredHeight(itemHeight: Int): Int {
        val redirect: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(itemHeight), this, patchRedirect, false, 8733, arrayOf(Int::class.javaObjectType), Int::class.javaObjectType)
        if (redirect.isSupported) {
            return redirect.result as Int
        }
        var desired = paddingTop + paddingBottom
        val items = childCount

        if (items > 0) {
            // Factor in the height of the rows.
            val rows = (items - 1) / columnCount + 1
            desired += rows * itemHeight + (rows - 1) * spacing
        }

        return desired
    }

    /**
     * A row shorter than columnCount is sized to its own items. Example: 2 items with columnCount
     * 3 gives 2 × itemWidth + 1 × spacing plus the horizontal padding.
     */
    private fun getDesiredWidth(itemWidth: Int): Int {
        val redirect: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(itemWidth), this, patchRedirect, false, 8734, arrayOf(Int::class.javaObjectType), Int::class.javaObjectType)
        if (redirect.isSupported) {
            return redirect.result as Int
        }
        var desired = paddingLeft + paddingRight
        val items = childCount

        if (items > 0) {
            desired += if (items < columnCount) {
                itemWidth * items + (items - 1) * spacing
            } else {
                itemWidth * columnCount + (columnCount - 1) * spacing
            }
        }

        return desired
    }

    /**
     * Because onMeasure has already set lp.width and lp.height to non-negative pixel values,
     * getChildMeasureSpec returns EXACTLY specs of those sizes whatever the parent specs are.
     */
    override fun measureChild(child: View, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        if (!PatchProxy.proxy(arrayOf(child, parentWidthMeasureSpec, parentHeightMeasureSpec), this, patchRedirect, false, 8735, arrayOf(View::class.java, Int::class.javaObjectType, Int::class.javaObjectType), Void::class.java).isSupported) {
            val lp = child.layoutParams

            val childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(
                    parentWidthMeasureSpec,
                    paddingLeft + paddingRight,
                    lp.width
            )
            val childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(
                    parentHeightMeasureSpec,
                    paddingLeft + paddingRight,
                    lp.height
            )

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        }
    }

    /**
     * removeAllViews runs first, so each call replaces the previous images; an empty list leaves
     * the layout with no children.
     */
    fun setImages(imageUrls: List<ImageEntity>, timelineDetail: TimelineDetail) {
        if (!PatchProxy.proxy(arrayOf(imageUrls, timelineDetail), this, patchRedirect, false, 8736, arrayOf(MutableList::class.java, TimelineDetail::class.java), Void::class.java).isSupported) {
            removeAllViews()

            if (imageUrls.isEmpty()) {
                return
            }
            val count = imageUrls.size
            if (count == 1) {
                // A zero width or height falls back to a square. Example: 1000×200 gives 5, which
                // is clamped to 3; 200×1000 gives 0.2, which is raised to 1/3.
                itemAspectRatio = if (imageUrls[0].height == 0 || imageUrls[0].width == 0) {
                    1.0f
                } else {
                    (imageUrls[0].width.toFloat()) / (imageUrls[0].height.toFloat())
                }
                if (itemAspectRatio > multiple) {
                    itemAspectRatio = multiple.toFloat()
                } else if (itemAspectRatio < 1f / multiple.toFloat()) {
                    itemAspectRatio = 1f / multiple.toFloat()
                }
            } else {
                itemAspectRatio = 1.0f
            }
            // This must come before the load calls below, because they request images decoded at
            // the itemWidth × itemHeight just computed.
            configureColumns(count)

            for (i in imageUrls.indices) {
                val imageView = SimpleDraweeView(context)
                val entity: ImageEntity = imageUrls[i]

                ImageLoadUtils.loadBannerPicPx(entity.url, imageView, 0, itemWidth, itemHeight)
                // The click handler reads the URL back from this tag to mark which image the
                // preview opens on.
                imageView.tag = entity.url
                addView(imageView)

                // Copying the index into a local lets each listener report its own tile's position
                // to tracking.
                val position = i
                imageView.setOnClickListener {
                    // The preview gets every image of the post in list order, not just the tapped
                    // one.
                    var list = mutableListOf<ScanSwipeImageDialog.IScanImage>()
                    val image = ScanSwipeImageDialog.ScanImage(imageView.tag.toString(), ".png")
                    imageUrls.indices.forEach {
                        list.add(ScanSwipeImageDialog.ScanImage(imageUrls[it].url, ".png"))
                    }

                    var locations = IntArray(2)
                    imageView.getLocationInWindow(locations)
                    imageView.getLocationInWindow(locations)
                    // The tile's current drawing is captured as a bitmap and handed to the dialog
                    // as its preview.
                    imageView.isDrawingCacheEnabled = true
                    imageView.buildDrawingCache()
                    val bitmap = imageView.drawingCache
                    val dialog = ScanSwipeImageDialog()
                    dialog.setPreviewBitmap(bitmap)
                    dialog.setScanData(context, list, image)
                    // The host context must be a FragmentActivity, or this cast throws when a tile
                    // is tapped.
                    dialog.show((context as FragmentActivity).supportFragmentManager, "ScanSwipeImageDialog")


                    // Records which post, which author and which tile index was tapped.
                    val track = TrackBjFeedlistPicture()
                    if (timelineDetail != null) {
                        track.token = timelineDetail.token
                        track.feed_id = timelineDetail.post?.post_id.toString()
                        track.uid = timelineDetail.user_info?.uid.toString()
                    }
                    track.position = position.toString()
                    TrackUtils.track(track)
                    track.token
                }
            }
        }
    }


    /**
     * Example for one image: with ratio 3, itemWidth = maxWidth and itemHeight = maxWidth / 3;
     * with ratio 0.5, itemHeight = maxWidth and itemWidth = maxWidth × 0.5. Two images use 110dp
     * squares; four use 85dp squares in 2 columns.
     */
    private fun configureColumns(childCount: Int) {
        if (!PatchProxy.proxy(arrayOf(childCount), this, patchRedirect, false, 8737, arrayOf(Int::class.javaObjectType), Void::class.java).isSupported) {
            if (childCount == 1) {
                columnCount = 1
                if (itemAspectRatio < 1) {
                    itemHeight = maxWidth
                    itemWidth = (itemHeight * itemAspectRatio).toInt()
                } else {
                    itemWidth = maxWidth
                    itemHeight = (itemWidth / itemAspectRatio).toInt()
                }
            } else if (childCount == 2) {
                columnCount = 2
                itemWidth = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 110f).toInt()
                itemHeight = itemWidth
            } else if (childCount == 4) {
                columnCount = 2
                itemWidth = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 85f).toInt()
                itemHeight = itemWidth
            } else {
                // Three images, or five and more, fall here and get 85dp squares in 3 columns; a
                // count of 0 also ends here.
                columnCount = 3
                itemWidth = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 85f).toInt()
                itemHeight = itemWidth
            }
        }
    }

    /**
     * The map is created on the first call. Later calls return the stored view without a new tree
     * search.
     */
    fun findCachedView(viewId: Int): View? {
        val redirect: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(viewId), this, patchRedirect, false, 8738, arrayOf(Int::class.javaObjectType), View::class.java)
        if (redirect.isSupported) {
            return redirect.result as View
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![viewId]

        // A null stored for an id that was not found counts as a miss, so that id is searched
        // again on each call.
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }


        return view
    }

    /**
     * Only empties the map; it does nothing if no lookup has happened yet.
     */
    fun clearViewCache() {
        if (!PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 8739, arrayOf(), Void::class.java).isSupported && viewCache != null) {
            viewCache!!.clear()
        }
    }
}
