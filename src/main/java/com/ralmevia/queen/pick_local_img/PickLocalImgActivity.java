package com.ralmevia.queen.pick_local_img;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.pick_local_img.callback.ImgChooseCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class PickLocalImgActivity extends BaseActivity {

    /**
     * Result extra key for the ImageFinishEntity that holds the chosen path and operation code.
     */
    public static final String PIC_FINISH_INFO = "PIC_FINISH_INFO";
    /**
     * Intent extra read in onCreate; it decides which dialog handlePickedPath opens.
     */
    public static final String TAKE_PIC_TYPE = "TAKE_PIC_TYPE";
    /**
     * Request code for the chooser launched in onCreate.
     */
    private static final int REQUEST_PICK_IMAGE = 1101;
    public static ChangeQuickRedirect changeQuickRedirect;

    private int takePicType = 1001;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2025, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_layout);

        Intent intent = getIntent();
        if (intent != null) {
            takePicType = intent.getIntExtra(TAKE_PIC_TYPE, 1001);
        }
        Intent pickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickerIntent.setType("image/*");
        // CATEGORY_OPENABLE limits results to content that can be opened as a stream.
        // createChooser shows the app picker even when a default handler is set.
        startActivityForResult(Intent.createChooser(pickerIntent, "图片选择"), REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 2026, new Class[]{Integer.class, Integer.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled chooser, finishes the activity.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == REQUEST_PICK_IMAGE) {
                    if (data == null) {
                        ToastUtils.showToast("本地没有照片");
                        finish();
                    } else {
                        String uriString = data.getDataString();
                        if (uriString != null) {
                            Uri pickImageUri = Uri.parse(uriString);
                            String picPath = ImagePickerUtils.getPathFromUri(pickImageUri);
                            handlePickedPath(picPath);
                        }
                    }
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * An empty path or a missing file shows a toast and finishes. Otherwise types 2036, 2037 and
     * 2038 crop with op 5, type 2051 crops with op 6, type 2039 goes to showSurePickDialog with
     * the path, and any other type crops with op 3.
     */
    private void handlePickedPath(String picPath) {
        if (PatchProxy.proxy(new Object[]{picPath}, this, changeQuickRedirect, false, 2027, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(picPath)) {
            ToastUtils.showToast("图片不存在");
            finish();
        } else {
            File file = new File(picPath);
            if (!file.exists()) {
                ToastUtils.showToast("图片不存在");
                finish();
                return;
            } else {
                if (takePicType == 2036) {
                    PickLocalImgLauncher.showCropDialog(PickLocalImgActivity.this, file,
                            5, takePicType, new ActivityPickCallback());
                } else if (takePicType == 2037) {
                    PickLocalImgLauncher.showCropDialog(PickLocalImgActivity.this, file,
                            5, takePicType, new ActivityPickCallback());
                } else if (takePicType == 2038) {
                    PickLocalImgLauncher.showCropDialog(PickLocalImgActivity.this, file,
                            5, takePicType, new ActivityPickCallback());
                } else if (takePicType == 2039) {
                    PickLocalImgLauncher.showSurePickDialog(PickLocalImgActivity.this, picPath,
                            2039, new ActivityPickCallback());
                } else if (takePicType == 2051) {
                    PickLocalImgLauncher.showCropDialog(PickLocalImgActivity.this, file, 6, takePicType, new ActivityPickCallback());
                } else {
                    PickLocalImgLauncher.showCropDialog(PickLocalImgActivity.this, file,
                            3, takePicType, new ActivityPickCallback());
                }
            }
        }
    }

    @Override
    public boolean needActivityTransitionAnim() {
        return false;
    }

    /**
     * Receives the dialog's outcome. onImgChosenWithPath returns the path and operation code to
     * the caller, then finishes. onImgChosen finishes without setting a result, so the caller gets
     * the default RESULT_CANCELED unless a result was set earlier.
     */
    private class ActivityPickCallback implements ImgChooseCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onImgChosenWithPath(String picPath, int operationCode) {
            if (PatchProxy.proxy(new Object[]{picPath, operationCode}, this, changeQuickRedirect, false, 2023, new Class[]{String.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra(PIC_FINISH_INFO, new ImageFinishEntity(picPath, operationCode));
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onImgChosen(int operationCode) {
            if (PatchProxy.proxy(new Object[]{operationCode}, this, changeQuickRedirect, false, 2024, new Class[]{Integer.class}, Void.class).isSupported) {
                return;
            }
            finish();
        }
    }
}
