/*
 * Full-screen dialog that previews a list of images in a swipeable pager and saves the current one
 * into a per-user folder under the app files root. The constructor inflates the layout and fills
 * DraweePagerAdapter, which shares the imageList field, then jumps to the page of currentImage.
 * showWithAnimation zooms the content in from the rectangle of the thumbnail that was tapped. The
 * download button runs saveImage on an RxJava computation worker. saveImage takes the first source
 * that works: an existing local file, an earlier saved copy, the image pipeline's disk cache
 * (found by getCachedFile), and finally a network download.
 */
package com.wellara.assassin.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.widget.MultiTouchViewPager;
import com.ralmevia.queen.base.widget.photodraweeview.PhotoDraweeView.OnPhotoTapListener;
import com.ralmevia.queen.base.widget.photodraweeview.PhotoDraweeView.OnViewTapListener;
import com.ralmevia.queen.base.widget.photodraweeview.PhotoDraweeView;
import com.ralmevia.library.util.AppStorageDirs;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.queen.util.FileUtils2;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.queen.util.ImageSaveUtils;
import com.ralmevia.queen.util.Md5Utils;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.network.download.DownloadListener;
import com.quavatro.ingkee.network.download.DownloadManager;
import com.quavatro.ingkee.network.download.DownloadTask;
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 图片放大预览对话框
 */
public class ScanImageDialog extends CommonDialog {
    private static final String TAG = "ScanImageDialog";
    /**
     * Both sizes are read once, when the dialog is created, from the application context;
     * screenWidth is the reference width for the starting zoom scale.
     */
    private int screenWidth = ScreenUtils.getScreenWidth(ResourceUtils.getAppContext());
    private int screenHeight = ScreenUtils.getScreenHeight(ResourceUtils.getAppContext());

    private MultiTouchViewPager viewPager;
    private DraweePagerAdapter pagerAdapter;
    private List<IScanImage> imageList = new ArrayList<>();
    private View rootView;
    private Context context;
    /**
     * Relative folder of the form "/<uid>/", taken from the user logged in when the dialog is
     * built; it is always appended to AppStorageDirs.getAppFilesRoot().
     */
    private String saveDir = File.separator + QueenUserManager.ins().getUid() + File.separator;

    private IScanImage currentImage;
    private ImageView downloadButton;

    /**
     * The context is cast to Activity to set the owner activity, so passing any other kind of
     * Context throws ClassCastException.
     */
    public ScanImageDialog(Context context, List<IScanImage> imagesList, IScanImage currentImage) {
        super(context, R.style.scan_image_dialog);
        this.context = context;
        this.setOwnerActivity((Activity) this.context);
        // The view is inflated without a parent because setContentView attaches it; rootView is
        // kept so startZoomAnimation can animate the whole content.
        rootView = LayoutInflater.from(this.context).inflate(this.getLayoutRes(), null);
        this.setContentView(rootView);
        // The window attributes are changed in place so the dialog covers the screen and the pager
        // can use its full size.
        this.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        this.getWindow().setGravity(Gravity.CENTER);
        viewPager = findViewById(R.id.view_pager);
        downloadButton = findViewById(R.id.iv_down);
        downloadButton.setOnClickListener(this);
        this.currentImage = currentImage;
        setImages(imagesList);
    }

    private void setSaveDir(String subdir) {
        saveDir = subdir;
    }

    /**
     * The dialog must be showing before the animation starts, so show() comes first; width, height
     * and location describe the on-screen bounds of the source view.
     */
    public void showWithAnimation(int width, int height, int[] location) {
        this.show();
        startZoomAnimation(width, height, location);
    }

    private void startZoomAnimation(int width, int height, int[] location) {
        // The same scale is used for both axes, so the picture grows evenly; for example, a 270 px
        // wide thumbnail on a 1080 px screen starts at 0.25 and grows to 1.0.
        float zoomFromScale = width * 1.0f / screenWidth;
        float zoomToScale = 1.0f;
        // The pivot is the centre of the source rectangle in absolute pixels: location {100, 400}
        // with size 270 x 200 gives pivot (235, 500), so the zoom seems to grow out of the
        // thumbnail.
        ScaleAnimation animation = new ScaleAnimation(zoomFromScale, zoomToScale, zoomFromScale, zoomToScale, Animation.ABSOLUTE, location[0] + width / 2
                , Animation.ABSOLUTE, location[1] + height / 2);
        animation.setDuration(200);
        rootView.startAnimation(animation);

    }

    /**
     * A null list keeps the current, initially empty, contents. indexOf depends on equals, and
     * ScanImage does not override it, so currentImage has to be the same object as an entry;
     * otherwise the pager stays on the first page.
     */
    private void setImages(List<IScanImage> imagesList) {
        if (imagesList != null) {
            imageList.clear();
            imageList.addAll(imagesList);
        }
        pagerAdapter = new DraweePagerAdapter(imageList);
        viewPager.setAdapter(pagerAdapter);
        int position = imageList.indexOf(currentImage);
        if (position >= 0 && position < imageList.size()) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The list is captured on the UI thread, and the worker then reads the page that is
        // current when it runs.
        if (view.getId() == R.id.iv_down) {
            final List<IScanImage> images = pagerAdapter.getImages();
            if (images == null || images.size() == 0) {
                return;
            }
            // Saving may copy files or check disk caches, so the work is moved off the main thread
            // onto a computation worker.
            Schedulers.computation().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    saveImage(images.get(viewPager.getCurrentItem()));
                }
            });
        }
    }

    /**
     * Returns early for a null image. In every other case the target folder is created before any
     * of the sources is checked.
     */
    private void saveImage(IScanImage image) {

        if (image == null) {
            return;
        }
        File saveDirFile = new File(AppStorageDirs.getAppFilesRoot() + saveDir);
        if (!saveDirFile.exists()) {
            saveDirFile.mkdirs();
        }

        // getImgUrl can be a local path; if a file already exists at that path, that path is
        // reported as saved and nothing is copied.
        if (new File(image.getImgUrl()).exists()) { // 如果图片已存在

            ToastUtils.showToast("保存成功");
            ImageSaveUtils.notifySaved(getContext(), image.getImgUrl());
            return;
        }
        String url = image.getImgUrl();
        // The file name is the MD5 of the URL plus the suffix, for example "<md5>.jpg" for suffix
        // ".jpg", so the same URL always maps to the same file and a second save finds it here.
        String hash = Md5Utils.digestString(url);
        final String path = AppStorageDirs.getAppFilesRoot() + saveDir + hash + image.getSuffix();
        if (new File(path).exists()) { // 如果图片已下载过
            ToastUtils.showToast("保存成功");
            ImageSaveUtils.notifySaved(getContext(), path);
            return;
        }
        // The key is built the same way the pipeline builds the key for its encoded disk cache, so
        // an image already shown in the pager is usually found there and copied, without a new
        // download.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null);
        File cacheFile = getCachedFile(cacheKey);
        if (cacheFile != null) { // 如果图片在缓存中
            FileUtils2.copyFile(cacheFile.getAbsolutePath(), path);
            ToastUtils.showToast("保存成功");
            ImageSaveUtils.notifySaved(getContext(), path);
        } else { // 如果图片不在缓存中，网络下载
            // The download writes to the same folder and hashed name as path, which is what makes
            // the earlier "already downloaded" check match on later saves.
            ReqDonwloadParam donwloadParam = new ReqDonwloadParam(image.getImgUrl());
            donwloadParam.fileName = hash + image.getSuffix();
            donwloadParam.folder = AppStorageDirs.getAppFilesRoot() + saveDir;
            // The success toast and the gallery notification are sent only from onSuccess;
            // onFailure shows only the failure toast, and onStart does nothing.
            DownloadManager.download(new DownloadListener() {
                @Override
                public void onStart(DownloadTask task) {

                }

                @Override
                public void onFailure(DownloadTask task, String message, Exception exception) {

                    ToastUtils.showToast("保存失败");
                }

                @Override
                public void onSuccess(DownloadTask task) {
                    ImageSaveUtils.notifySaved(getContext(), path);
                    ToastUtils.showToast("保存成功");
                }
            }, donwloadParam)
                    .subscribe(new DefaultSubscriber("AudioDownloadManager downloadAudioFile()"));
        }
    }

    /**
     * Looks up the main disk cache first and then the small-image cache. Returns null when the key
     * is null or neither cache holds it; a hit is cast to FileBinaryResource so its file can be
     * used directly.
     */
    private File getCachedFile(CacheKey cacheKey) {
        File cacheFile = null;
        if (cacheKey != null) {
            if (ImagePipelineFactory.getInstance().getMainFileCache()
                    .hasKey(cacheKey)) {
                FileBinaryResource fileResource = (FileBinaryResource) ImagePipelineFactory.getInstance()
                        .getMainFileCache().getResource(cacheKey);
                cacheFile = fileResource.getFile();
            } else if (ImagePipelineFactory.getInstance()
                    .getSmallImageFileCache().hasKey(cacheKey)) {
                FileBinaryResource fileResource = (FileBinaryResource) ImagePipelineFactory.getInstance()
                        .getSmallImageFileCache().getResource(cacheKey);
                cacheFile = fileResource.getFile();
            }
        }
        return cacheFile;
    }

    /**
     * Contract for one previewable image: getImgUrl may be a remote URL or a local file path, and
     * saving uses the suffix to name the file.
     */
    public interface IScanImage extends ProguardKeep {
        String getImgUrl();

        String getSuffix();// 后缀，包括.

    }

    public static class ScanImage implements IScanImage {
        String imgUrl;
        String suffix;

        public ScanImage(String imgUrl, String suffix) {
            this.imgUrl = imgUrl;
            this.suffix = suffix;
        }

        @Override
        public String getImgUrl() {
            return imgUrl;
        }

        @Override
        public String getSuffix() {
            return suffix;
        }
    }

    /**
     * Builds one zoomable page per image. The list is the dialog's own imageList, so getImages and
     * the pager always see the same contents.
     */
    public class DraweePagerAdapter extends PagerAdapter {

        public List<IScanImage> getImages() {
            return images;
        }

        private List<IScanImage> images;

        public DraweePagerAdapter(List<IScanImage> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the pager shows no pages instead of failing.
            return images == null ? 0 : images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((View) obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            IScanImage scanImage = images.get(position);
            // A null entry turns into an empty URL, so the page is still created and ImageLoader
            // gets an empty string.
            String imgUrl = scanImage == null ? "" : scanImage.getImgUrl();
            final File file = new File(imgUrl);
            if (!imgUrl.startsWith("http") && file.exists()) {
                imgUrl = "file://" + imgUrl;
            }
            View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_image_scan_viewpager_item, null);
            final PhotoDraweeView photoDraweeView = (PhotoDraweeView) rootView.findViewById(R.id.photo_view);
            // A tap on the picture or on the empty area around it closes the dialog, so a single
            // tap always leaves the preview.
            photoDraweeView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    dismiss();
                }
            });
            photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    dismiss();
                }
            });
            ImageLoader.loadImage(imgUrl, photoDraweeView, 0);
            // An exception thrown while adding the page is only printed; the page view is returned
            // either way.
            try {
                container.addView(rootView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as its key, so a plain identity check
            // is enough here and destroyItem can remove that same object.
            return view == obj;
        }

    }

    private int getLayoutRes() {
        return R.layout.layout_image_scan_viewpager;
    }
}
