/*
 * Lets the user write a report with optional text and up to three uploaded photos, posts it, and
 * closes the hosting activity on success. newInstance packs the type, reason and target id into
 * arguments, and onCreate reads them back. onViewCreated wires up the 100-character input, the
 * three photo slots and their add labels. A photo pick runs through pickImage, onActivityResult
 * and handlePickedImage to the upload presenter, whose success callback writes into photoPaths at
 * selectedPosition, so that field must be set before each pick. Deleting a photo moves the
 * remaining paths to the front, and submit sends only the non-empty paths.
 */
package com.ralmevia.queen.report.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ralmevia.common.network.Network;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.fresco.FrescoImageLoader;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.base.dialog.DialogOneButton;
import com.ralmevia.queen.base.dialog.QueenBottomSheetDialog;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.pick_local_img.ImageFinishEntity;
import com.ralmevia.queen.pick_local_img.PickLocalImgLauncher;
import com.ralmevia.queen.profile.presenter.ProfileImagePresenter;
import com.ralmevia.queen.profile.view.PhotoUploadCallback;
import com.ralmevia.queen.report.ReportContract;
import com.ralmevia.queen.report.ReportNetManager;
import com.ralmevia.queen.report.ReportPresenter;
import com.ralmevia.queen.report.view.ReportPhotoSelectorView;
import com.ralmevia.queen.util.PermissionUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.android.ViewClickUtils;
import com.quavatro.ingkee.network.upload.UploadTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

import rx.subscriptions.CompositeSubscription;

public class ReportDetailEditFragment extends Fragment implements PhotoUploadCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These argument keys are written in newInstance and read in onCreate, so both sides must keep
     * using the same constants.
     */
    private static final String KEY_REPORT_ID = "REPORT_ID";
    private static final String KEY_REPORT_TYPE = "REPORT_TYPE";
    private static final String KEY_REASON = "REASON";
    private String reason;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int reportId = 0;
    private int reportType = 0;
    private TextView postButton;
    private EditText contentInput;
    /**
     * Holds one entry per photo slot, matched by index to the children of picContainer and
     * addContainer. An empty string or null marks a free slot, and submit skips it.
     */
    private String[] photoPaths = new String[3];
    private FrameLayout picContainer;
    private FrameLayout addContainer;
    /**
     * Performs the uploads and reports each outcome through this fragment's PhotoUploadCallback
     * methods once setUploadView(this) has run.
     */
    private ProfileImagePresenter uploadManager = new ProfileImagePresenter();
    private ReportContract.IReportPresenter presenter = new ReportPresenter();
    /**
     * The slot that the next successful upload fills. It is set by the slot and add-label handlers
     * before pickImage, and it is read only when the upload finishes, not when it starts.
     */
    private int selectedPosition = 0;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * As in most methods here, PatchProxy is asked first; if it marks the call supported, its
     * result is returned and the body is skipped. Otherwise the three values go into the arguments
     * Bundle, which the system keeps when it recreates the fragment.
     */
    public static ReportDetailEditFragment newInstance(int type, String reason, int reportId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type), reason, new Integer(reportId)}, null, changeQuickRedirect, true, 4219, new Class[]{Integer.class, String.class, Integer.class}, ReportDetailEditFragment.class);
        if (result.isSupported) {
            return (ReportDetailEditFragment) result.result;
        }
        ReportDetailEditFragment fragment = new ReportDetailEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_REASON, reason);
        bundle.putInt(KEY_REPORT_ID, reportId);
        bundle.putInt(KEY_REPORT_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4220, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: a null reason and 0 for both the id
        // and the type.
        if (getArguments() != null) {
            reason = getArguments().getString(KEY_REASON);
            reportId = getArguments().getInt(KEY_REPORT_ID);
            reportType = getArguments().getInt(KEY_REPORT_TYPE);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4221, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4222, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4223, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflater.inflate(R.layout.fragment_report_detail_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4224, new Class[]{View.class, Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The presenter is registered as a lifecycle observer, so it receives this fragment's
        // lifecycle events.
        getLifecycle().addObserver(presenter);
        // This must run before any upload starts, because results arrive in uploadPhotoSuccess and
        // uploadPhotoError only through this view.
        uploadManager.setUploadView(this);
        postButton = view.findViewById(R.id.post);
        TextView lengthView = view.findViewById(R.id.length);
        InputFilter[] filters = new InputFilter[1];
        // Caps the input at 100 characters, the same limit shown in the counter text below.
        filters[0] = new InputFilter.LengthFilter(100);
        ((EditText) view.findViewById(R.id.content_input)).setFilters(filters);
        ((QueenTitleBar) view.findViewById(com.wellara.assassin.R.id.title_bar)).setLeftClickListener(v -> onBackClick(v));
        picContainer = view.findViewById(R.id.pic_container);
        addContainer = view.findViewById(com.wellara.assassin.R.id.add_container);
        contentInput = view.findViewById(R.id.content_input);
        contentInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 4240, new Class[]{CharSequence.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
                    return;
                }
                // For example, typing 42 characters shows "42/100".
                lengthView.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        postButton.setActivated(true);
        postButton.setOnClickListener(v -> onSubmitClick(v));
        // Every photo slot starts hidden. Each click lambda captures its own final copy of the
        // index, so it acts on its own slot.
        for (int i = 0; i < picContainer.getChildCount(); i++) {
            SimpleDraweeView child = (SimpleDraweeView) picContainer.getChildAt(i);
            child.setVisibility(View.GONE);
            final int index = i;
            child.setOnClickListener(v -> onPhotoSlotClick(index, child, v));
        }
        // Add labels also start hidden. The index lookups elsewhere assume that this container and
        // picContainer each hold one child per photoPaths entry.
        for (int i = 0; i < addContainer.getChildCount(); i++) {
            TextView child = (TextView) addContainer.getChildAt(i);
            child.setVisibility(View.GONE);
            final int index = i;
            child.setOnClickListener(v -> onPhotoAddClick(index, v));
        }
        // Only the first add label is shown, so photos fill the slots from slot 0 onward.
        addContainer.getChildAt(0).setVisibility(View.VISIBLE);
    }

    private void onBackClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4239, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onSubmitClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4236, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        // A rapid second tap is ignored, so one report is not posted twice.
        if (ViewClickUtils.isFastDoubleClick(v)) {
            return;
        }
        ReportNetManager.ReportAddParam params = new ReportNetManager.ReportAddParam();
        try {
            params.content = contentInput.getText().toString();
            params.reason = reason;
            params.type = reportType;
            params.reported_id = reportId;
            // Only filled slots are sent; for example, paths ["a", "", "c"] become the array ["a",
            // "c"].
            JSONArray array = new JSONArray();
            for (int i = 0; i < photoPaths.length; i++) {
                if (!TextUtils.isEmpty(photoPaths[i])) {
                    array.add(photoPaths[i]);
                }
            }
            params.image = array;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response is handed to handleReportResult.
        presenter.postReport(params, rqd -> handleReportResult(rqd));
    }

    private void handleReportResult(RspQueenDefault rqd) {
        if (PatchProxy.proxy(new Object[]{rqd}, this, changeQuickRedirect, false, 4237, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // On failure the response's error message is shown as a toast, and the screen stays open
        // so the user can try again.
        if (!rqd.isSuccess) {
            ToastUtils.showToast(rqd.getErrorMessage());
        } else {
            // The success dialog is shown only while the fragment is still attached to an
            // activity.
            if (getActivity() != null) {
                DialogOneButton dialog = new DialogOneButton(getActivity());
                dialog.setTitle("匿名举报成功");
                dialog.setContent("感谢您的协助，我们将马上处理此事");
                dialog.setButtonText("好的");
                dialog.setOnConfirmListener(dialog1 -> onConfirmDialog(dialog1));
                dialog.show();
            }
        }
    }

    private void onConfirmDialog(Dialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 4238, new Class[]{Dialog.class}, Void.class).isSupported) {
            return;
        }
        dialog.dismiss();
        // RESULT_OK tells the activity that started this one that a report was posted, before this
        // activity finishes.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private void onPhotoSlotClick(int position, SimpleDraweeView photoView, View v) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), photoView, v}, this, changeQuickRedirect, false, 4235, new Class[]{Integer.class, SimpleDraweeView.class, View.class}, Void.class).isSupported) {
            return;
        }
        if (ViewClickUtils.isFastDoubleClick(v)) {
            return;
        }
        if (getActivity() == null) return;
        // Recorded before the sheet opens, so picking from the album replaces this slot once the
        // upload completes.
        this.selectedPosition = position;

        QueenBottomSheetDialog bottomSheetDialog = new QueenBottomSheetDialog(getActivity());

        ReportPhotoSelectorView selectorView = new ReportPhotoSelectorView(getActivity());
        selectorView.setDialog(bottomSheetDialog);
        selectorView.setPhotoSelectListener(new ReportPhotoSelectorView.PhotoSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFromAlbum() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4216, new Class[0], Void.class).isSupported) {
                    return;
                }
                // pickImage reuses the selectedPosition set above, so the new upload lands in the
                // tapped slot.
                pickImage();
                bottomSheetDialog.dismiss();
            }

            @Override
            public void onDeletePhoto() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4217, new Class[0], Void.class).isSupported) {
                    return;
                }
                // The tapped slot is cleared first; the loops below then rebuild every slot from
                // the compacted list.
                photoView.setVisibility(View.GONE);
                photoPaths[position] = "";
                getAddLabel(position).setVisibility(View.VISIBLE);
                bottomSheetDialog.dismiss();

                // Every slot and label is hidden before the rebuild, so nothing from the old
                // layout stays visible.
                for (int i = 0; i < picContainer.getChildCount(); i++) {
                    getAddLabel(i).setVisibility(View.GONE);
                    getPhotoView(i).setVisibility(View.GONE);
                }
                // Moves the remaining paths to the front in order; for example, deleting slot 0 of
                // ["a", "b", "c"] gives ["b", "c", null].
                String[] newPhotoPaths = new String[3];
                int count = 0;
                for (int i = 0; i < photoPaths.length; i++) {
                    if (!TextUtils.isEmpty(photoPaths[i]) && count <= 2) {
                        newPhotoPaths[count] = photoPaths[i];
                        count = count + 1;
                    }
                }
                // Copies the compacted paths back. A trailing entry may now be null, which
                // TextUtils.isEmpty treats as empty.
                for (int i = 0; i < photoPaths.length; i++) {
                    photoPaths[i] = "";
                    photoPaths[i] = newPhotoPaths[i];
                }
                // Shows each filled slot and at most one add label, placed right after the last
                // photo. With ["b", "c", null], photos 0 and 1 appear, and label 2 is shown both
                // by the i + 1 step at slot 1 and as the first empty slot.
                int showAddIndex = -1;
                for (int i = 0; i < picContainer.getChildCount(); i++) {
                    if (!TextUtils.isEmpty(photoPaths[i])) {
                        getPhotoView(i).setVisibility(View.VISIBLE);
                        showPhoto(photoPaths[i], getPhotoView(i));
                        getAddLabel(i).setVisibility(View.GONE);
                        if (i + 1 <= 2) {
                            getAddLabel(i + 1).setVisibility(View.VISIBLE);
                        }
                    } else if (showAddIndex == -1) {
                        getAddLabel(i).setVisibility(View.VISIBLE);
                        showAddIndex = i;
                    }
                }
            }

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4218, new Class[0], Void.class).isSupported) {
                    return;
                }
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setFullScreenView(selectorView);
        bottomSheetDialog.show();
    }

    private void onPhotoAddClick(int position, View v) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), v}, this, changeQuickRedirect, false, 4234, new Class[]{Integer.class, View.class}, Void.class).isSupported) {
            return;
        }
        if (ViewClickUtils.isFastDoubleClick(v)) {
            return;
        }
        // The index of the tapped label becomes the slot that the upload will fill.
        selectedPosition = position;
        pickImage();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4225, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // Both the upload presenter's subscriptions and this fragment's own are cleared as the
        // fragment is destroyed.
        uploadManager.clearSubscriptions();
        subscriptions.clear();
    }

    private void pickImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4226, new Class[0], Void.class).isSupported) {
            return;
        }
        if (getContext() == null) return;
        // When storage permissions are missing, the ungranted ones are requested with code 101 and
        // the picker is not opened. The user has to tap again after granting access.
        if (!QueenPermission.hasPermissions(PermissionUtils.storagePermissions)) {
            String[] deniedPermissions = PermissionUtils.filterUngrantedPermissions(getActivity(), PermissionUtils.storagePermissions);
            if (deniedPermissions != null && deniedPermissions.length > 0) {
                // 申请打开系统权限
                QueenPermission.requestPermissions(getActivity(), AppContextHolder.getString(R.string.apply_for_permission), 101, deniedPermissions);
                return;
            }
        }
        // The picker's result comes back to onActivityResult under request code 10021.
        PickLocalImgLauncher.startPickerFromFragment(this, 10021, 2039);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4227, new Class[]{Integer.class, Integer.class, Intent.class}, Void.class).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed picks are dropped here.
        if (resultCode != -1) return;
        if (requestCode == 10021) {
            // The chosen image arrives as an ImageFinishEntity parcelable under the
            // PIC_FINISH_INFO extra.
            if (data != null && data.hasExtra("PIC_FINISH_INFO")) {
                handlePickedImage((ImageFinishEntity) data.getParcelableExtra("PIC_FINISH_INFO"));
            }
        }
    }

    private void handlePickedImage(ImageFinishEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4228, new Class[]{ImageFinishEntity.class}, Void.class).isSupported) {
            return;
        }
        // Three checks run before any upload starts: a missing path, no network, and a file that
        // does not exist. Each one stops the method, and the last two also show a toast.
        if (entity == null || TextUtils.isEmpty(entity.path)) {
            return;
        }
        if (!Network.isNetWorkAvailable(getContext())) {
            ToastUtils.showToast(AppContextHolder.getString(R.string.network_no_avaliable_check));
            return;
        }
        File file = new File(entity.path);
        if (!file.exists()) {
            ToastUtils.showToast("图片不存在");
            return;
        }
        // The outcome comes back through uploadPhotoSuccess or uploadPhotoError.
        uploadManager.uploadImage(entity.path);
    }

    @Override
    public void uploadPhotoSuccess(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 4229, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // The path handed back here is stored in the slot chosen before the pick, and
        // onSubmitClick later sends it.
        photoPaths[selectedPosition] = path;
        showPhoto(path, getPhotoView(selectedPosition));
        getAddLabel(selectedPosition).setVisibility(View.GONE);
        getPhotoView(selectedPosition).setVisibility(View.VISIBLE);
        // The next add label is shown unless that slot already has a photo. For example, after
        // slot 0 is filled while slot 1 is empty, label 1 appears; slot 2 has no next label.
        if (selectedPosition < 2) {
            if (getPhotoView(selectedPosition + 1).getVisibility() != View.VISIBLE) {
                getAddLabel(selectedPosition + 1).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void uploadPhotoError(@Nullable UploadTask task, String descripiton, @Nullable Exception exception) {
        if (PatchProxy.proxy(new Object[]{task, descripiton, exception}, this, changeQuickRedirect, false, 4230, new Class[]{UploadTask.class, String.class, Exception.class}, Void.class).isSupported) {
            return;
        }
        // Only the description is shown; the slot and its add label stay as they were.
        ToastUtils.showToast(descripiton);
    }

    private SimpleDraweeView getPhotoView(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4231, new Class[]{Integer.class}, SimpleDraweeView.class);
        if (result.isSupported) {
            return (SimpleDraweeView) result.result;
        }
        // The slot index equals the child index, and the cast requires every child of picContainer
        // to be a SimpleDraweeView.
        return (SimpleDraweeView) picContainer.getChildAt(position);
    }

    private TextView getAddLabel(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4232, new Class[]{Integer.class}, TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        // Uses the same index as getPhotoView, so add label n belongs to photo slot n; every child
        // of addContainer must be a TextView.
        return (TextView) addContainer.getChildAt(position);
    }

    private void showPhoto(String url, SimpleDraweeView photoView) {
        if (PatchProxy.proxy(new Object[]{url, photoView}, this, changeQuickRedirect, false, 4233, new Class[]{String.class, SimpleDraweeView.class}, Void.class).isSupported) {
            return;
        }
        // The image is loaded through FrescoImageLoader using the default cache choice.
        FrescoImageLoader.loadImageIfChanged(photoView, url, ImageRequest.CacheChoice.DEFAULT);
    }
}
