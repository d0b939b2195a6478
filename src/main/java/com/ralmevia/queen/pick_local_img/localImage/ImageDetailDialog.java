/*
 * Shows album images full screen as a dialog holding a swipeable pager that opens on the tapped
 * image, and lets the user toggle the selection of the image it was opened with before confirming.
 * The constructor inflates the layout, makes the window fill the screen and calls setupViews.
 * setupViews copies the image list, draws the badge from the current image's state and installs
 * the pager adapter. The caller sets position, selectedCount and selectedPosition through the
 * setters before any clicks, because onClick counts from selectedCount and passes the other two
 * back. A badge tap flips the selection and adjusts the count, and confirm reports through
 * ConfirmCallback only when the final state differs from the starting one.
 */
package com.ralmevia.queen.pick_local_img.localImage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.queen.base.dialog.CommonDialog;
import com.ralmevia.queen.base.widget.MultiTouchViewPager;
import com.ralmevia.queen.base.widget.photodraweeview.PhotoDraweeView;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片的隐踪显示，点击放大缩小 查看原图
 */
public class ImageDetailDialog extends CommonDialog{
    /**
     * Shared by this class's PatchProxy checks. When a check reports its result as supported, the
     * method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the dialog's own copy of the incoming list. The pager adapter holds a reference to
     * this same list, so any change to it must be followed by notifying the adapter.
     */
    private List<IScanImage> scanImages = new ArrayList<>();
    private MultiTouchViewPager viewPager;
    /**
     * Stored only to be handed back unchanged through ConfirmCallback.
     */
    private int position;
    /**
     * Base for the badge number. With 2 already selected, selecting shows 3 and stores 3, and
     * deselecting lowers the count by one.
     */
    private int selectedCount;
    private int selectedPosition;
    private TextView selectNumView;
    private RelativeLayout topBar, bottomBar;
    private AlbumImageInfo imageInfo;
    /**
     * Compared with selected when confirm is tapped, so toggling twice and then confirming fires
     * no callback.
     */
    private boolean initialSelected;//初始状态
    private boolean selected;//现在的状态
    private IScanImage currentImage;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface ConfirmCallback {
        void confirmClickCallBack(boolean selected, int position, int selectedPosition, AlbumImageInfo information);
    }

    private ConfirmCallback confirmCallback;

    /**
     * The callback fires from the confirm button, not on dismissal. The title_back button
     * dismisses without calling it.
     */
    public void setDismissListener(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * Read once when the dialog is built, and used as the full-width reference for the opening
     * zoom.
     */
    private int screenWidth = ScreenUtils.getScreenWidth(AppContextHolder.getAppContext());
    private int screenHeight = ScreenUtils.getScreenHeight(AppContextHolder.getAppContext());
    private View rootView;

    private int getLayoutId() {
        return com.ralmevia.queen.R.layout.layout_image_detail_viewpager;
    }

    /**
     * Shows the dialog first, then starts the zoom on rootView, which the constructor has already
     * inflated.
     */
    public void showWithAnimation(int imgWidth, int imgHeight, int[] xy) {
        if (PatchProxy.proxy(new Object[]{new Integer(imgWidth), new Integer(imgHeight), xy}, this, changeQuickRedirect, false, 1984, new Class[]{Integer.class, Integer.class, int[].class}, Void.class).isSupported) {
            return;
        }
        this.show();
        startScaleAnimation(imgWidth, imgHeight, xy);
    }

    private void startScaleAnimation(int imgWidth, int imgHeight, int[] xy) {
        if (PatchProxy.proxy(new Object[]{new Integer(imgWidth), new Integer(imgHeight), xy}, this, changeQuickRedirect, false, 1985, new Class[]{Integer.class, Integer.class, int[].class}, Void.class).isSupported) {
            return;
        }
        // The starting scale is the thumbnail's share of the screen width, used on both axes. For
        // example, a 270 px thumbnail on a 1080 px screen starts at 0.25 and grows to 1.0 over 200
        // ms.
        float imgParentReal = (imgWidth * 1.0f) / screenWidth;
        // xy must hold at least two values, read as the thumbnail's left and top, and the pivot is
        // its centre. For example, left 100, top 400 and a 270x270 thumbnail give a pivot of (235,
        // 535).
        ScaleAnimation testFadeAnimation = new ScaleAnimation(imgParentReal, 1.0f, imgParentReal, 1.0f, Animation.ABSOLUTE, xy[0] + imgWidth / 2, Animation.ABSOLUTE, xy[1] + imgHeight / 2);
        testFadeAnimation.setDuration(200);
        rootView.startAnimation(testFadeAnimation);
    }

    public ImageDetailDialog(Context context, List<IScanImage> datas, IScanImage currentImage, AlbumImageInfo imageInfo) {
        super(context, com.ralmevia.queen.R.style.scan_image_dialog);
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        this.setOwnerActivity((Activity) context);
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        this.setContentView(rootView);
        this.imageInfo = imageInfo;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().setGravity(Gravity.CENTER);
        // findViewById on the dialog searches the content set by setContentView just above, so
        // this must follow that call.
        viewPager = (MultiTouchViewPager) findViewById(com.wellara.assassin.R.id.view_pager);
        // Must be assigned before setupViews, which reads currentImage to choose the badge state.
        this.currentImage = currentImage;
        setupViews(datas);
    }

    @SuppressLint("SetTextI18n")
    private void setupViews(List<IScanImage> datas) {
        if (PatchProxy.proxy(new Object[]{datas}, this, changeQuickRedirect, false, 1986, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // A null list leaves scanImages empty, which gives a pager with no pages.
        if (datas != null) {
            scanImages.clear();
            scanImages.addAll(datas);
        }
        ImageView back = (ImageView) rootView.findViewById(com.ralmevia.queen.R.id.title_back);
        topBar = (RelativeLayout) rootView.findViewById(com.ralmevia.queen.R.id.top);
        bottomBar = (RelativeLayout) rootView.findViewById(com.ralmevia.chat.R.id.bottom);
        selectNumView = (TextView) rootView.findViewById(com.ralmevia.queen.R.id.album_image_select_num);
        TextView btn_confirm = (TextView) rootView.findViewById(com.ralmevia.queen.R.id.btn_confirm);
        // A flag value of 1 counts as selected and any other value as not selected. The number
        // shown comes from imageInfo.selectPosition, not from currentImage.
        if (currentImage.getSelected() == 1) {
            selectNumView.setBackgroundResource(com.ralmevia.queen.R.drawable.release_dynamic_image_select);
            selectNumView.setText(String.valueOf(imageInfo.selectPosition));
            selectNumView.setSelected(true);
        } else {
            selectNumView.setBackgroundResource(com.ralmevia.queen.R.drawable.release_dynamic_image_unselect);
            selectNumView.setText("");
            selectNumView.setSelected(false);
        }
        // Both flags start from the badge view's own selected state, so they agree with what is
        // drawn.
        initialSelected = selectNumView.isSelected();
        selected = initialSelected;
        back.setOnClickListener(this);
        selectNumView.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        DraweePagerAdapter adapter = new DraweePagerAdapter(scanImages);
        viewPager.setAdapter(adapter);
        // indexOf uses IScanImage equality, and ScanImage keeps Object's equals, so currentImage
        // must be the same object as an element of datas. When it is absent, indexOf gives -1 and
        // the pager stays on its first page.
        int startPosition = scanImages.indexOf(currentImage);
        if (startPosition >= 0 && startPosition < scanImages.size()) {
            viewPager.setCurrentItem(startPosition);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1987, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // When ClickUtils.isFastDoubleClick reports true, the click is ignored entirely, before
        // the base handling and before any change to the selection.
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case com.ralmevia.queen.R.id.title_back:
                dismiss();
                break;
            case com.ralmevia.queen.R.id.album_image_select_num:
                // Deselecting clears the number and lowers selectedCount by one; for example, 3
                // becomes 2.
                if (selected) {
                    selectNumView.setBackgroundResource(com.ralmevia.queen.R.drawable.release_dynamic_image_unselect);
                    selectNumView.setText("");
                    selectNumView.setSelected(false);
                    selected = selectNumView.isSelected();
                    selectedCount--;
                } else {
                    selectNumView.setBackgroundResource(com.ralmevia.queen.R.drawable.release_dynamic_image_select);
                    selectNumView.setSelected(true);
                    // Pre-increment raises the count first and then shows the new value, so with 2
                    // already selected the badge reads 3.
                    selectNumView.setText("" + (++selectedCount));
                    selected = selectNumView.isSelected();
                }
                break;
            case com.ralmevia.queen.R.id.btn_confirm:
                // Reports only a net change: selecting and then deselecting leaves selected equal
                // to initialSelected, so no callback fires. The dialog is dismissed either way.
                if (initialSelected != selected) {
                    if (confirmCallback != null) {
                        confirmCallback.confirmClickCallBack(selected, position, selectedPosition, imageInfo);
                    }
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * setupViews treats a getSelected value of 1 as selected.
     */
    public interface IScanImage extends ProguardKeep {
        String getImgUrl();

        String getSuffix();

        int getSelected();
    }

    /**
     * Plain value holder with Object's equals, so two ScanImage objects with the same URL are
     * still different elements for indexOf.
     */
    public static class ScanImage implements IScanImage {
        public static ChangeQuickRedirect changeQuickRedirect;
        String imgUrl;
        String suffix;
        int selected;

        public ScanImage(String imgUrl, String suffix, int selected) {
            this.imgUrl = imgUrl;
            this.suffix = suffix;
            this.selected = selected;
        }

        @Override
        public String getImgUrl() {
            return imgUrl;
        }

        @Override
        public String getSuffix() {
            return suffix;
        }

        @Override
        public int getSelected() {
            return selected;
        }
    }

    /**
     * A non-static inner class, so its tap handlers can reach the dialog's topBar and bottomBar.
     * It shares the dialog's scanImages list rather than copying it.
     */
    public class DraweePagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private List<IScanImage> images;

        public List<IScanImage> getImages() {
            return images;
        }

        public DraweePagerAdapter(List<IScanImage> imageInfos) {
            images = imageInfos;
        }

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1945, new Class[0], Integer.class);
            if (result.isSupported) {
                return ((Number) result.result).intValue();
            }
            // A null list counts as zero pages.
            return images == null ? 0 : images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1946, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class).isSupported) {
                return;
            }
            // Removes the page view returned by instantiateItem, which isViewFromObject relies on
            // as the page key.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1947, new Class[]{ViewGroup.class, Integer.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            // The pager only asks for positions below getCount, so get stays in range as long as
            // the list is unchanged.
            IScanImage image = images.get(position);
            String url = "";
            if (image == null) {
                url = "";
            } else {
                url = image.getImgUrl();
            }
            final String finalUrl;
            File file = new File(url);
            if (url.startsWith("http") || !file.exists()) {
                finalUrl = url;
            } else {
                finalUrl = "file://" + url;
            }
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View imageLayout = inflater.inflate(com.ralmevia.queen.R.layout.layout_image_detail_viewpager_item, null);
            PhotoDraweeView photoView = (PhotoDraweeView) imageLayout.findViewById(com.ralmevia.queen.R.id.photo_view);
            // Both tap listeners toggle the top and bottom bars in the same way.
            photoView.setOnViewTapListener((view, x, y) -> {
                toggleBarsOnViewTap(view, x, y);
            });
            photoView.setOnPhotoTapListener((view, x, y) -> {
                toggleBarsOnPhotoTap(view, x, y);
            });
            Uri uri = Uri.parse(finalUrl);
            photoView.setPhotoUri(uri);
            // A failure in addView is only logged, and the inflated view is still returned as the
            // page key.
            try {
                container.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageLayout;
        }

        private void toggleBarsOnPhotoTap(View view, float x, float y) {
            if (PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 1948, new Class[]{View.class, Float.class, Float.class}, Void.class).isSupported) {
                return;
            }
            // Each bar flips from its own current visibility, independently of the other. GONE
            // means a hidden bar gives up its layout space.
            if (topBar.getVisibility() == View.VISIBLE) {
                topBar.setVisibility(View.GONE);
            } else {
                topBar.setVisibility(View.VISIBLE);
            }
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }

        private void toggleBarsOnViewTap(View view, float x, float y) {
            if (PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 1949, new Class[]{View.class, Float.class, Float.class}, Void.class).isSupported) {
                return;
            }
            if (topBar.getVisibility() == View.VISIBLE) {
                topBar.setVisibility(View.GONE);
            } else {
                topBar.setVisibility(View.VISIBLE);
            }
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches the pager's child view with the object returned by instantiateItem by
            // identity.
            return view == object;
        }
    }
}
