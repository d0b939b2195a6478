/*
 * Shows a frameless, full-screen pager of images, lets the user toggle selection of the image it
 * was opened on, and reports a changed selection through ConfirmListener. The caller first
 * supplies the images, the current image and its AlbumImageInfo with setData, and position,
 * selectCount and total through the setters, all before the dialog is shown. onViewCreated binds
 * the views and then calls updateImages, which reads currentImage and imageInfo directly.
 * DraweePagerAdapter turns each IScanImage into a PhotoDraweeView page, and a tap on any page
 * flips the top and bottom bars that the outer fragment holds. onClick keeps the selected flag and
 * selectCount in step with the badge, and confirm compares selected against initialSelected before
 * it calls the listener.
 */
package com.ralmevia.queen.pick_local_img.localImage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.swipedialog.SwipeAwayDialogFragment;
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
 * Handles its own clicks for the back button, the selection badge and the confirm button.
 */
public class ImageDetailDialogFragment extends SwipeAwayDialogFragment implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed back unchanged to ConfirmListener.onConfirm as its position argument, and set only
     * through setPosition.
     */
    private int position;
    private Context context;
    /**
     * The list given to setData; onViewCreated hands it to updateImages, which copies its entries
     * into selectedImages.
     */
    private List<IScanImage> scanImages;
    private IScanImage currentImage;

    /**
     * Backing list for the pager adapter. It holds every image copied from scanImages, not only
     * the selected ones, and is cleared and refilled in place so the adapter keeps the same list
     * instance.
     */
    private List<IScanImage> selectedImages = new ArrayList<>();
    /**
     * Selection state of the shown image, read back from selectNumText.isSelected() after each
     * badge change.
     */
    private boolean selected;
    private ConfirmListener listener;
    private TextView selectNumText;
    /**
     * Selected count supplied by the caller; each badge tap adds or removes one, and when
     * selecting, the new count becomes the badge number.
     */
    private int selectCount;
    /**
     * State at opening; confirm only notifies the listener when selected differs from it.
     */
    private boolean initialSelected;
    private AlbumImageInfo imageInfo;
    /**
     * Sent as the otherPosition argument of onConfirm.
     */
    private int total;
    private MultiTouchViewPager viewPager;
    //顶部状态栏，底部状态栏
    private RelativeLayout topBar;
    private RelativeLayout bottomBar;
    private ImageView backButton;
    private TextView confirmButton;

    private int screenHeight = ScreenUtils.getScreenHeight(AppContextHolder.getAppContext());
    /**
     * Read once at construction; startScaleAnimation divides the thumbnail width by it to get the
     * starting scale.
     */
    private int screenWidth =  ScreenUtils.getScreenWidth(AppContextHolder.getAppContext());


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Stores references only and draws nothing, so calling it after the view exists does not
     * refresh the pager.
     */
    public void setData(Context context, List<IScanImage> originImages, IScanImage currentImage, AlbumImageInfo imageInfo) {
        this.imageInfo = imageInfo;
        this.currentImage = currentImage;
        this.context = context;
        this.scanImages = originImages;
    }

    /**
     * Receives the new selected flag, the stored position, total in the otherPosition slot, and
     * the same AlbumImageInfo passed to setData.
     */
    public interface ConfirmListener {
        void onConfirm(boolean selected, int position, int otherPosition, AlbumImageInfo imageInfo);
    }
    /**
     * updateImages compares getSelected with 1, so any other value is shown as unselected.
     */
    public interface IScanImage extends ProguardKeep {
        /**
         * 图片地址,可以是本地的路径，也可以是在线路径
         *
         * @return url
         */
        String getImgUrl();

        /**
         * 图片格式
         */
        String getSuffix();

        /**
         * 当前状态 0 未选中  1 已选中
         */
        int getSelected();
    }
    /**
     * Holds the three values exactly as given, with no validation. It does not override equals, so
     * list lookups match it by reference.
     */
    public static class ScanImage  implements IScanImage{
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When the patch proxy reports the call as handled, the method returns without running its
        // own body; the same guard opens the other methods below.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1933, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // No frame plus a full theme lets the layout draw without the default dialog frame.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1934, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // attachToRoot is false because the fragment attaches the returned view itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        return view;
    }

    private int getLayoutResId(){
        return R.layout.layout_image_detail_viewpager;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 1935, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        viewPager = view.findViewById(R.id.view_pager);
        backButton = view.findViewById(R.id.title_back);
        topBar = view.findViewById(R.id.top);
        bottomBar = view.findViewById(R.id.bottom);
        selectNumText=view.findViewById(R.id.album_image_select_num);
        confirmButton=view.findViewById(R.id.btn_confirm);
        // Must come after all the findViewById calls, since updateImages writes to selectNumText
        // and sets listeners on the buttons.
        updateImages(scanImages);
    }

    /**
     * Builds a zoom from thumbnail size to full size, pivoting on the thumbnail's centre. For
     * example, width 270 on a 1080-wide screen gives a rate of 0.25, and a location of (100, 400)
     * with a 270x270 thumbnail gives the pivot (235, 535).
     */
    private void startScaleAnimation(int width, int height, int[] startLocation) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), startLocation}, this, changeQuickRedirect, false, 1936, new Class[]{Integer.class, Integer.class, int[].class}, Void.class).isSupported) {
            return;
        }
        float rate = width * 1.0f / screenWidth;
        Animation animation = new ScaleAnimation(
                rate, 1.0f,
                rate, 1.0f,
                Animation.ABSOLUTE, startLocation[0] + width / 2,
                Animation.ABSOLUTE, startLocation[1] + height / 2);
        animation.setDuration(200);
    }


    /**
     * Fills the pager and sets the badge for the current image. It runs only from onViewCreated.
     */
    @SuppressLint("")
    private void updateImages(List<IScanImage> images) {
        if (PatchProxy.proxy(new Object[]{images}, this, changeQuickRedirect, false, 1937, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // A null list leaves the previous contents in place; any other list replaces them
        // entirely.
        if (images != null) {
            selectedImages.clear();
            selectedImages.addAll(images);
        }
        // The badge starts from the image's own flag and shows imageInfo.selectPosition as its
        // number, so the number matches the grid order rather than selectCount.
        if (currentImage.getSelected() == 1) {
            selectNumText.setBackgroundResource(R.drawable.release_dynamic_image_select);
            selectNumText.setText(String.valueOf(imageInfo.selectPosition));
            selectNumText.setSelected(true);

        } else {
            selectNumText.setBackgroundResource(R.drawable.release_dynamic_image_unselect);
            selectNumText.setText("");
            selectNumText.setSelected(false);
        }
        // Both flags take the badge state just set, so they start equal and confirm does nothing
        // until the badge is tapped.
        initialSelected = selectNumText.isSelected();
        selected = initialSelected;
        backButton.setOnClickListener(this);
        selectNumText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Each call creates a new adapter over the reused selectedImages list.
        DraweePagerAdapter adapter = new DraweePagerAdapter(selectedImages);
        viewPager.setAdapter(adapter);
        // indexOf matches ScanImage by reference, so currentImage must be the same object that is
        // in the list. When it is not found, the result is -1 and the pager stays on its first
        // page.
        int curIndex = selectedImages.indexOf(currentImage);
        if (curIndex >= 0 && curIndex < selectedImages.size()) {
            viewPager.setCurrentItem(curIndex);
        }
    }

    @SuppressLint("")
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1938, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // A true result from isFastDoubleClick ends the click before any state changes.
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_back:
                dismiss();
                break;
            case R.id.album_image_select_num:
                // Deselecting clears the number and lowers selectCount by one. Selecting raises
                // selectCount first and shows the new value; for example, a count of 1 becomes 2
                // and the badge reads 2.
                if (selected) {
                    selectNumText.setBackgroundResource(R.drawable.release_dynamic_image_unselect);
                    selectNumText.setText("");
                    selectNumText.setSelected(false);
                     selected = selectNumText.isSelected();

                     selectCount--;
                } else {
                    selectNumText.setBackgroundResource(R.drawable.release_dynamic_image_select);
                    selectNumText.setSelected(true);
                    ++selectCount;
                    selectNumText.setText("" + selectCount);
                    selected = selectNumText.isSelected();
                }

                break;
            case R.id.btn_confirm:
                // Toggling twice returns to initialSelected, so no callback fires. The dialog
                // dismisses either way, and back dismisses without any callback.
                if (initialSelected != selected) {
                    if (listener != null) {
                        listener.onConfirm(selected, position, total, imageInfo);
                    }
                }
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * An inner class, so its tap handlers can reach topBar and bottomBar of the enclosing
     * fragment. It keeps the list instance it was given rather than a copy.
     */
    public class DraweePagerAdapter extends PagerAdapter {
        public List<IScanImage> getImages() {
            return images;
        }
        public DraweePagerAdapter(List<IScanImage> imgList) {
            images = imgList;
        }
        private List<IScanImage> images;

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1939, new Class[0], Integer.class);
            if (result.isSupported) {
                return ((Number) result.result).intValue();
            }
            // A null list gives an empty pager instead of an exception.
            if (images == null) {
                return 0;
            } else {
                return images.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object returned by instantiateItem is the inflated view itself, so an
            // identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if(PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1940, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class).isSupported){
                return;
            }
            // Removes the same view that instantiateItem added, matching the view-as-key scheme.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1941, new Class[]{ViewGroup.class, Integer.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            IScanImage image = images.get(position);
            // A null entry yields an empty url.
            String imgUrl = image == null ? "" : image.getImgUrl();
            File f = new File(imgUrl);
            if (!imgUrl.startsWith("http") && f.exists()) {
                imgUrl = "file://" + imgUrl;
            }

            // Inflated with a null parent, then added below with explicit MATCH_PARENT sizes.
            View inflatedView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_image_detail_viewpager_item, null);
            PhotoDraweeView draweeView = inflatedView.findViewById(R.id.photo_view);
            draweeView.setOnViewTapListener((view, x, y) -> {
                handleViewTap(view, x, y);
            });
            draweeView.setOnPhotoTapListener((view, x, y) -> {
                handlePhotoTap(view, x, y);
            });
            draweeView.setPhotoUri(Uri.parse(imgUrl));
            // If addView throws, the stack trace is printed and the view is still returned to the
            // pager.
            try {
                container.addView(inflatedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return inflatedView;
        }
        /**
         * Flips each bar between VISIBLE and GONE on its own; any state other than VISIBLE,
         * INVISIBLE included, becomes VISIBLE.
         */
        private void handleViewTap(View view, float x, float y) {
            if (PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 1943, new Class[]{View.class, Float.class, Float.class}, Void.class).isSupported) {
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
        /**
         * Registered as the photo-tap listener and runs the same toggle as handleViewTap, so a tap
         * has one effect wherever it lands.
         */
        private void handlePhotoTap(View view, float x, float y) {
            if (PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 1942, new Class[]{View.class, Float.class, Float.class}, Void.class).isSupported) {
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

    }
}
