/*
 * Shows a full-screen, swipe-away image viewer that pages through IScanImage entries and saves the
 * page on screen to a per-user image folder. Callers pass the data through setScanData, and
 * optionally setPreviewBitmap, before the view is created, because onViewCreated reads those
 * fields to fill the pager, jump to the current image and, when a preview bitmap exists, show it
 * over a locked pager. DraweePagerAdapter loads each page into a PhotoDraweeView, and each
 * finished load schedules resetPreview, which drops the preview and unlocks paging. The download
 * button hands saving to a computation worker, which tries the local path, an earlier save,
 * Fresco's disk cache and then a download, in that order. Pending timers and downloads are
 * collected in one CompositeSubscription that dismissSafely clears.
 */
package com.ralmevia.queen.base.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.indicators.ViewPagerIndicator;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.swipedialog.SwipeAwayDialogFragment;
import com.ralmevia.queen.base.widget.MultiTouchViewPager;
import com.ralmevia.queen.base.widget.photodraweeview.PhotoDraweeView;
import com.ralmevia.queen.storage.StoragePaths;
import com.ralmevia.queen.util.FileUtils2;
import com.ralmevia.queen.util.ImageSaveUtils;
import com.ralmevia.queen.util.Md5Utils;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.network.download.DownloadDispatcher;
import com.quavatro.ingkee.network.download.DownloadListenerAdapter;
import com.quavatro.ingkee.network.download.DownloadTask;
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ScanSwipeImageDialog extends SwipeAwayDialogFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ScanSwipeImageDialog";
    /**
     * Raw list handed in by setScanData; onViewCreated copies it into imageList, which is the list
     * the pager actually shows.
     */
    protected List<IScanImage> images;
    private Context context;
    private IScanImage currentImage;
    private View rootView;
    private ImageView preView;
    private View preContainer;
    private ViewPagerIndicator indicator;
    private List<IScanImage> imageList;
    /**
     * Sub-path of StoragePaths.imageDir() for the signed-in user, with a separator on both sides;
     * for uid 42 it is "/42/", so saved files land in imageDir() + "/42/".
     */
    private String userFolder;
    private DraweePagerAdapter pagerAdapter;
    private MultiTouchViewPager viewPager;
    /**
     * Placeholder shown over the pager until a page image finishes loading; a null or recycled
     * value means no placeholder is shown.
     */
    private Bitmap preBitmap;
    /**
     * Screen size is read once, when the dialog object is built, from the application context.
     */
    private int screenWidth = ScreenUtils.getScreenWidth(AppContextHolder.getAppContext());
    private int screenHeight = ScreenUtils.getScreenHeight(AppContextHolder.getAppContext());
    private ImageView downView;
    /**
     * Holds the delayed preview reset and any running download, so that both can be cancelled
     * together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Only stores the values, so it must run before onViewCreated for them to reach the pager;
     * currentImage is later found in the list with indexOf, which relies on equals.
     */
    public void setScanData(Context context, List<IScanImage> images, IScanImage currentImage) {
        this.context = context;
        this.currentImage = currentImage;
        this.images = images;
    }

    public void setPreviewBitmap(Bitmap defImg) {
        if (PatchProxy.proxy(new Object[]{defImg}, this, changeQuickRedirect, false, 5274, new Class[]{Bitmap.class}, Void.class).isSupported || defImg == null || defImg.isRecycled()) {
            return;
        }
        // Works on its own mutable ARGB_4444 copy, so the caller may recycle the original bitmap
        // after this call without affecting the preview.
        preBitmap = defImg.copy(Bitmap.Config.ARGB_4444, true);
    }

    private void setUserFolder(String userFolder) {
        this.userFolder = userFolder;
    }

    public ScanSwipeImageDialog() {
        String userFolder;
        // Built when the dialog is constructed, so a user switch after construction is not
        // reflected in the save folder.
        userFolder = (File.separator + QueenUserManager.ins().getUid()) + File.separator;
        this.userFolder = userFolder;
        this.imageList = new ArrayList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5275, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setStyle(2, android.R.style.Theme_Holo_Light);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 5276, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        return proxy.isSupported ? (View) proxy.result : inflater.inflate(R.layout.layout_image_scan_swipe_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5277, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        Window window = getDialog().getWindow();
        if (window != null) {
            // A ColorDrawable of color 0 is fully transparent, so only the layout's own content
            // draws behind the pages.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        this.viewPager = (MultiTouchViewPager) view.findViewById(com.wellara.assassin.R.id.view_pager);
        this.indicator = (ViewPagerIndicator) view.findViewById(R.id.indicator);
        this.preView = (ImageView) view.findViewById(R.id.pre_view);
        this.preContainer = view.findViewById(R.id.pre_container);
        this.downView = (ImageView) view.findViewById(R.id.iv_down);
        this.downView.setOnClickListener(this);
        // Runs after the views are bound, because updateImages writes to indicator and viewPager.
        updateImages(this.images);
        Bitmap bitmap = this.preBitmap;
        // Without a usable preview the placeholder is hidden and paging is enabled right away;
        // otherwise paging stays off until resetPreview runs.
        if (bitmap == null || bitmap.isRecycled()) {
            this.preView.setVisibility(View.GONE);
            this.viewPager.setScrollable(true);
            return;
        }
        this.preView.setImageBitmap(this.preBitmap);
        this.preView.setVisibility(View.VISIBLE);
        this.viewPager.setScrollable(false);
    }

    @Override
    public View getViewPager() {
        return this.viewPager;
    }

    /**
     * Scales the whole view from the size of a source rectangle up to full size over 200 ms,
     * pivoting on that rectangle's centre.
     */
    public void playScaleAnimation(int width, int height, int[] location) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), location}, this, changeQuickRedirect, false, 5278, new Class[]{Integer.class, Integer.class, int[].class}, Void.class).isSupported) {
            return;
        }
        // The width ratio is also used for Y, so the aspect ratio is kept; for a 540 px wide
        // source on a 1080 px screen, both axes start at 0.5.
        float scaleX = (width * 1.0f) / this.screenWidth;
        float scaleY = scaleX;
        ScaleAnimation scaleAnim = new ScaleAnimation(scaleX, 1.0f, scaleY, 1.0f, 0, location[0] + (width / 2), 0, location[1] + (height / 2));
        scaleAnim.setDuration(200L);
        // rootView is assigned in onViewCreated, so this call needs the view to be created
        // first.
        this.rootView.startAnimation(scaleAnim);
    }

    /**
     * Rebuilds the adapter from imageList and moves to currentImage; a null list leaves imageList
     * with its previous contents.
     */
    private void updateImages(List<IScanImage> images) {
        if (PatchProxy.proxy(new Object[]{images}, this, changeQuickRedirect, false, 5279, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        if (images != null) {
            this.imageList.clear();
            this.imageList.addAll(images);
        }
        // The page indicator is hidden for a null list or a list of exactly one image, since there
        // is nothing to page between.
        if (images == null || images.size() == 1) {
            this.indicator.setVisibility(View.GONE);
        } else {
            this.indicator.setVisibility(View.VISIBLE);
        }
        this.pagerAdapter = new DraweePagerAdapter(this.imageList);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.indicator.setViewPager(this.viewPager);
        // indexOf uses equals, so a ScanImage with the same URL and suffix matches even if it is a
        // different object; when no entry matches, indexOf gives -1 and the pager stays on its
        // first page.
        int position = this.imageList.indexOf(this.currentImage);
        if (position >= 0 && position < this.imageList.size()) {
            this.viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View v) {
        List<IScanImage> imgs;
        // Only the download button acts, and only when the adapter holds at least one image.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5280, new Class[]{View.class}, Void.class).isSupported || v.getId() != R.id.iv_down || (imgs = this.pagerAdapter.getImages()) == null || imgs.size() == 0) {
            return;
        }
        // Saving runs on an RxJava computation worker instead of the UI thread, because it may
        // touch files, check caches and copy data.
        Schedulers.computation().createWorker().schedule(() -> saveCurrentImage(imgs));
    }

    private void saveCurrentImage(List imgs) {
        if (PatchProxy.proxy(new Object[]{imgs}, this, changeQuickRedirect, false, 5285, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // The page index is read when the worker runs, not at click time, so it is the page shown
        // at that moment.
        saveImage((IScanImage) imgs.get(this.viewPager.getCurrentItem()));
    }

    /**
     * Catching exceptions lets dismissal run even when the fragment state would make dismiss()
     * throw; clearing the subscriptions cancels a pending preview reset or download.
     */
    public void dismissSafely() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5281, new Class[0], Void.class).isSupported) {
            return;
        }
        try {
            dismiss();
            // This runs only if dismiss() returned normally, because an exception skips straight
            // to the catch.
            this.subscriptions.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{transaction, tag}, this, changeQuickRedirect, false, 5282, new Class[]{FragmentTransaction.class, String.class}, Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        try {
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Tries the cheapest source first and stops at the first hit, showing a toast and notifying
     * ImageSaveUtils in each case except the download, where those calls come from the listener.
     */
    private void saveImage(IScanImage image) {
        if (PatchProxy.proxy(new Object[]{image}, this, changeQuickRedirect, false, 5283, new Class[]{IScanImage.class}, Void.class).isSupported || image == null) {
            return;
        }
        // The user folder is created up front, because both the cache copy and the download write
        // into it.
        File dir = new File(StoragePaths.imageDir() + this.userFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A URL that is already an existing local file is not copied; the existing path is
        // reported as saved.
        if (new File(image.getImgUrl()).exists()) {
            ToastUtils.showToast("保存成功");
            ImageSaveUtils.notifySaved(this.context, image.getImgUrl());
            return;
        }
        String url = image.getImgUrl();
        String md5 = Md5Utils.digestString(url);
        // The target name depends only on the URL, so saving the same image twice finds the first
        // copy at this path and skips copying or downloading.
        String savePath = StoragePaths.imageDir() + this.userFolder + md5 + image.getSuffix();
        if (new File(savePath).exists()) {
            ToastUtils.showToast("保存成功");
            ImageSaveUtils.notifySaved(this.context, savePath);
            return;
        }
        // The key is built the way Fresco builds encoded cache keys, so it can match an image the
        // pager has already fetched; the caller context is null.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null);
        File cachedFile = findCachedFile(cacheKey);
        if (cachedFile != null) {
            FileUtils2.copyFile(cachedFile.getAbsolutePath(), savePath);
            ToastUtils.showToast("保存成功");
            ImageSaveUtils.notifySaved(this.context, savePath);
            return;
        }
        // Not cached locally: download it into the user's folder
        ReqDonwloadParam param = new ReqDonwloadParam(image.getImgUrl());
        param.fileName = md5 + image.getSuffix();
        param.folder = StoragePaths.imageDir() + this.userFolder;
        // The listener reports completion with the same savePath the request writes to, since
        // fileName and folder were set from the same md5 and suffix.
        Subscription subscription = DownloadDispatcher.download(new DownloadListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDownloadStart(DownloadTask task) {
            }

            @Override
            public void onDownloadComplete(DownloadTask task) {
                if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 5268, new Class[]{DownloadTask.class}, Void.class).isSupported) {
                    return;
                }
                ImageSaveUtils.notifySaved(ScanSwipeImageDialog.this.context, savePath);
                ToastUtils.showToast("保存成功");
            }

            @Override
            public void onDownloadError(DownloadTask task, String errorMsg, Exception ex) {
                if (PatchProxy.proxy(new Object[]{task, errorMsg, ex}, this, changeQuickRedirect, false, 5269, new Class[]{DownloadTask.class, String.class, Exception.class}, Void.class).isSupported) {
                    return;
                }
                ToastUtils.showToast("保存失败");
            }
        }, param).subscribe(new DefaultSubscriber("AudioDownloadManager downloadAudioFile()"));
        // The download is registered so that dismissSafely can cancel it.
        this.subscriptions.add(subscription);
    }

    // Looks up Fresco's disk caches for an already fetched copy of the image
    private File findCachedFile(CacheKey cacheKey) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cacheKey}, this, changeQuickRedirect, false, 5284, new Class[]{CacheKey.class}, File.class);
        if (proxy.isSupported) {
            return (File) proxy.result;
        }
        File cachedFile = null;
        if (cacheKey != null) {
            // The main disk cache is checked before the small-image cache; null is returned when
            // the key is null or when neither cache holds it.
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                cachedFile = ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();
            } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                cachedFile = ((FileBinaryResource) ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey)).getFile();
            }
        }
        return cachedFile;
    }

    /**
     * Any image source the viewer can show or save: getImgUrl may be an http URL or a local file
     * path, and getSuffix is appended to the saved file name.
     */
    public interface IScanImage extends ProguardKeep {
        String getImgUrl();

        String getSuffix();
    }

    /**
     * Inner adapter, so its tap and load callbacks can dismiss the dialog and change the preview
     * state directly.
     */
    public class DraweePagerAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<IScanImage> images;

        public List<IScanImage> getImages() {
            return this.images;
        }

        public DraweePagerAdapter(List<IScanImage> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5293, new Class[0], Integer.class);
            // A null list counts as zero pages.
            return proxy.isSupported ? ((Number) proxy.result).intValue() : this.images == null ? 0 : this.images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself, so the key and the view are
            // the same object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 5294, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class).isSupported) {
                return;
            }
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 5295, new Class[]{ViewGroup.class, Integer.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
            IScanImage image = this.images.get(position);
            String imgUrl = image == null ? "" : image.getImgUrl();
            File file = new File(imgUrl);
            if (!imgUrl.startsWith("http") && file.exists()) {
                imgUrl = "file://" + imgUrl;
            }
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_image_scan_viewpager_item, null);
            final PhotoDraweeView photoView = (PhotoDraweeView) view.findViewById(R.id.photo_view);
            // Both a tap on the view and a tap on the photo dismiss the dialog.
            photoView.setOnViewTapListener((tapView, x, y) -> onViewTap(tapView, x, y));
            photoView.setOnPhotoTapListener((tapView, x, y) -> onPhotoTap(tapView, x, y));
            photoView.setPhotoUri(Uri.parse(imgUrl));
            photoView.setOnImageComplete(() -> onImageComplete());
            try {
                // If adding the page fails, the error is printed and the view is still returned,
                // so the pager keeps a key for that position.
                container.addView(view, -1, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        private void onViewTap(View view, float x, float y) {
            if (PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 5299, new Class[]{View.class, Float.class, Float.class}, Void.class).isSupported) {
                return;
            }
            ScanSwipeImageDialog.this.dismiss();
        }

        private void onPhotoTap(View view, float x, float y) {
            if (PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, 5298, new Class[]{View.class, Float.class, Float.class}, Void.class).isSupported) {
                return;
            }
            ScanSwipeImageDialog.this.dismiss();
        }

        /**
         * Every finished page load schedules its own reset 500 ms later on the main thread;
         * repeated resets are harmless because resetPreview only hides views and clears fields.
         */
        private void onImageComplete() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5296, new Class[0], Void.class).isSupported) {
                return;
            }
            Subscription subscription = AndroidSchedulers.mainThread().createWorker().schedule(() -> resetPreview(), 500L, TimeUnit.MILLISECONDS);
            ScanSwipeImageDialog.this.subscriptions.add(subscription);
        }

        /**
         * Ends the placeholder phase: it re-enables paging and hides the preview and its
         * container; it also drops the dialog's reference to the bitmap.
         */
        private void resetPreview() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5297, new Class[0], Void.class).isSupported) {
                return;
            }
            ScanSwipeImageDialog.this.viewPager.setScrollable(true);
            ScanSwipeImageDialog.this.preView.setVisibility(View.GONE);
            ScanSwipeImageDialog.this.preBitmap = null;
            ScanSwipeImageDialog.this.preContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Simple value implementation of IScanImage.
     */
    public static class ScanImage implements IScanImage {
        public static ChangeQuickRedirect changeQuickRedirect;
        String imgUrl;
        String suffix;

        public ScanImage(String imgUrl, String suffix) {
            this.imgUrl = imgUrl;
            this.suffix = suffix;
        }

        @Override
        public String getImgUrl() {
            return this.imgUrl;
        }

        @Override
        public String getSuffix() {
            return this.suffix;
        }

        @Override
        public boolean equals(Object obj) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 5300, new Class[]{Object.class}, Boolean.class);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ScanImage)) {
                return false;
            }
            ScanImage scanImage = (ScanImage) obj;
            return Objects.equals(getImgUrl(), scanImage.getImgUrl()) && Objects.equals(getSuffix(), scanImage.getSuffix());
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5301, new Class[0], Integer.class);
            // Hashes the same two fields that equals compares, so equal objects give equal hashes.
            return proxy.isSupported ? ((Number) proxy.result).intValue() : Objects.hash(getImgUrl(), getSuffix());
        }
    }
}
