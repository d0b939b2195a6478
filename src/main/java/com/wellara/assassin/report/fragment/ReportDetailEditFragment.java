/*
 * Screen for filing a report: the user types up to 100 characters and can attach up to three
 * photos, then submits them with the reason, type and reported id passed in through newInstance.
 * Photos are chosen through a picker started for a result, checked and uploaded by the photo
 * presenter, and uploadPhotoSuccess stores the returned path in photoPaths at selectedIndex, which
 * the tapped slot set before the picker opened. The picture children of picContainer, the
 * indicator children of indicatorContainer and photoPaths share one slot index, and each redraw
 * shows the indicator of the next empty slot. Deleting a photo compacts the stored paths to the
 * front and redraws both rows. Submitting sends only the non-empty paths, and on success a dialog
 * finishes the activity with RESULT_OK.
 */
package com.wellara.assassin.report.fragment;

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
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.Network;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.fresco.FrescoImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.base.dialog.DialogOneButton;
import com.ralmevia.queen.base.dialog.QueenBottomSheetDialog;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.pick_local_img.PickLocalImgLauncher;
import com.ralmevia.queen.pick_local_img.ImageFinishEntity;
import com.ralmevia.queen.profile.presenter.ProfileImagePresenter;
import com.ralmevia.queen.profile.view.PhotoUploadCallback;
import com.ralmevia.queen.report.ReportContract;
import com.ralmevia.queen.report.ReportNetManager;
import com.ralmevia.queen.report.ReportPresenter;
import com.ralmevia.queen.report.view.ReportPhotoSelectorView;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.android.FastClickChecker;
import com.quavatro.ingkee.network.upload.UploadTask;

import java.io.File;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ReportDetailEditFragment extends Fragment implements PhotoUploadCallback {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_REASON = "REASON";
    private static final String ARG_REPORT_ID = "REPORT_ID";
    private static final String ARG_REPORT_TYPE = "REPORT_TYPE";

    private String reason;
    private FrameLayout picContainer;
    private TextView submitButton;
    /**
     * Uploaded photo path for each slot, where null or empty means the slot is free; slot i is the
     * i-th child of both containers, and loops over picContainer's children index this array, so
     * they assume at most three children.
     */
    private String[] photoPaths = new String[3];
    private EditText contentInput;
    private FrameLayout indicatorContainer;
    private int reportedId;
    private int reportType;

    /**
     * Given this fragment as its upload view in onViewCreated; its subscriptions are cleared in
     * onDestroy.
     */
    private ProfileImagePresenter photoUploader = new ProfileImagePresenter();
    private ReportContract.IReportPresenter presenter = new ReportPresenter();
    /**
     * Slot that the next uploaded photo fills; it is set by a tap on a picture or indicator before
     * pickPhoto runs and is read in uploadPhotoSuccess.
     */
    private int selectedIndex = 0;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Keeps the report type, reason and reported id in the fragment arguments so onCreate can read
     * them back after the fragment is re-created.
     */
    public static ReportDetailEditFragment newInstance(int type, String reason, int reportedId) {
        ReportDetailEditFragment fragment = new ReportDetailEditFragment();
        Bundle args = new Bundle();
        args.putString(ARG_REASON, reason);
        args.putInt(ARG_REPORT_ID, reportedId);
        args.putInt(ARG_REPORT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: a null reason and zero for the id and
        // type.
        if (getArguments() != null) {
            reason = getArguments().getString(ARG_REASON);
            reportedId = getArguments().getInt(ARG_REPORT_ID);
            reportType = getArguments().getInt(ARG_REPORT_TYPE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_detail_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the presenter as an observer of this fragment's lifecycle, so it receives the
        // lifecycle events of this screen.
        getLifecycle().addObserver(presenter);
        photoUploader.setUploadView(this);
        submitButton = view.findViewById(R.id.post);
        TextView lengthView = view.findViewById(R.id.length);
        // The length filter caps what the user can type into the report text at 100.
        ((EditText) view.findViewById(R.id.content_input)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        QueenTitleBar titleBar = view.findViewById(R.id.title_bar);
        // The title bar's left button closes the whole activity; the null check covers a tap that
        // arrives after the fragment has been detached.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        picContainer = view.findViewById(R.id.pic_container);
        indicatorContainer = view.findViewById(R.id.indicator_container);
        contentInput = view.findViewById(R.id.content_input);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 100, e.g. "37/100"; the filter above caps the
                // input.
                lengthView.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The submit button is active from the start, so a report can be sent with empty text and
        // no photos.
        submitButton.setActivated(true);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid repeat tap is dropped, which keeps one click from posting the report
                // twice.
                if (FastClickChecker.isFastClick(v)) {
                    return;
                }
                ReportNetManager.ReportAddParam param = new ReportNetManager.ReportAddParam();
                // An exception while filling the param is only printed, and the report is still
                // posted with whichever fields were set before it.
                try {
                    param.content = contentInput.getText().toString();
                    param.reason = reason;
                    param.type = reportType;
                    param.reported_id = reportedId;
                    JSONArray jsonArray = new JSONArray();
                    // Only non-empty slots go into the image array; for example, photoPaths {"a",
                    // null, null} gives ["a"].
                    for (int i = 0; i < photoPaths.length; i++) {
                        if (!TextUtils.isEmpty(photoPaths[i])) {
                            jsonArray.add(photoPaths[i]);
                        }
                    }
                    param.image = jsonArray;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                presenter.postReport(param, new Action1<RspQueenDefault<BaseEntity>>() {
                    @Override
                    public void call(RspQueenDefault<BaseEntity> rqd) {
                        handleResult(rqd);
                    }

                    public void handleResult(RspQueenDefault<BaseEntity> rqd) {
                        // On success a one-button dialog confirms the report; on failure the
                        // server's error message is shown as a toast.
                        if (rqd.isSuccess) {
                            if (getActivity() != null) {
                                DialogOneButton dialogOneButton = new DialogOneButton(getActivity());
                                dialogOneButton.setTitle("匿名举报成功");
                                dialogOneButton.setContent("感谢您的协助，我们将马上处理此事");
                                dialogOneButton.setConfirmText("好的");
                                dialogOneButton.setOnConfirmListener(new DialogOneButton.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        dialog.dismiss();
                                        // RESULT_OK tells the calling activity that the report
                                        // went through before this screen closes.
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    }
                                });
                                dialogOneButton.show();
                            }
                        } else {
                            ToastUtils.showToast(rqd.getErrorMessage());
                        }
                    }
                });
            }
        });

        // Every picture slot starts hidden; tapping a filled one opens a bottom sheet that offers
        // a new album photo, deletion or cancel.
        for (int i = 0; i < picContainer.getChildCount(); i++) {
            SimpleDraweeView imageView = (SimpleDraweeView) picContainer.getChildAt(i);
            imageView.setVisibility(View.GONE);
            // Each listener captures its own slot index and view, because the loop variable cannot
            // be used inside the anonymous class.
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                final SimpleDraweeView picView = imageView;

                @Override
                public void onClick(View v) {
                    if (FastClickChecker.isFastClick(v)) {
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    // Recording the slot here means a photo picked from the album replaces the
                    // photo in this slot.
                    selectedIndex = position;
                    QueenBottomSheetDialog dialog = new QueenBottomSheetDialog((getActivity()));
                    ReportPhotoSelectorView selectorView = new ReportPhotoSelectorView(getActivity());
                    selectorView.setDialog(dialog);
                    selectorView.setPhotoSelectListener(new ReportPhotoSelectorView.PhotoSelectListener() {
                        @Override
                        public void onFromAlbum() {
                            pickPhoto();
                            dialog.dismiss();
                        }

                        @Override
                        public void onDeletePhoto() {
                            picView.setVisibility(View.GONE);
                            photoPaths[position] = "";
                            getIndicatorView(position).setVisibility(View.VISIBLE);
                            dialog.dismiss();
                            // Hides every picture and indicator so the redraw below starts from a
                            // blank row.
                            for (int i = 0; i < picContainer.getChildCount(); i++) {
                                getIndicatorView(i).setVisibility(View.GONE);
                                getPicView(i).setVisibility(View.GONE);
                            }
                            // Compact the remaining photos to the front
                            String[] tempArray = new String[3];
                            // j counts the kept paths, and the j <= 2 check keeps it inside
                            // tempArray; for example, {"a", "", "c"} becomes {"a", "c", null}.
                            int j = 0;
                            for (int i = 0; i < photoPaths.length; i++) {
                                if (!TextUtils.isEmpty(photoPaths[i]) && j <= 2) {
                                    tempArray[j] = photoPaths[i];
                                    j++;
                                }
                            }
                            // Copies the compacted paths back, so trailing slots become null,
                            // which TextUtils.isEmpty treats as free.
                            for (int i = 0; i < photoPaths.length; i++) {
                                photoPaths[i] = "";
                                photoPaths[i] = tempArray[i];
                            }
                            // Each filled slot shows its photo and the indicator after it, and the
                            // first free slot shows its own indicator. For {"a", "c", null}: slot
                            // 0 shows a photo and indicator 1; slot 1 shows a photo, hides
                            // indicator 1 and shows indicator 2; slot 2 is the first free slot, so
                            // indicator 2 stays. With every slot empty, only indicator 0 is shown.
                            int firstNullViewIndex = -1;
                            for (int i = 0; i < picContainer.getChildCount(); i++) {
                                if (!TextUtils.isEmpty(photoPaths[i])) {
                                    getPicView(i).setVisibility(View.VISIBLE);
                                    showPhoto(photoPaths[i], getPicView(i));
                                    getIndicatorView(i).setVisibility(View.GONE);
                                    int nextIndex = i + 1;
                                    // Slot 2 is the last one, so there is no indicator after it to
                                    // reveal.
                                    if (nextIndex <= 2) {
                                        getIndicatorView(nextIndex).setVisibility(View.VISIBLE);
                                    }
                                } else if (firstNullViewIndex == -1) {
                                    getIndicatorView(i).setVisibility(View.VISIBLE);
                                    firstNullViewIndex = i;
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setFullScreenView((selectorView));
                    dialog.show();
                }
            });
        }
        // Every indicator starts hidden; tapping one points selectedIndex at its slot and opens
        // the picker straight away, without the bottom sheet.
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            TextView imageButton = (TextView) indicatorContainer.getChildAt(i);
            imageButton.setVisibility(View.GONE);
            final int position = i;
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickChecker.isFastClick(v)) {
                        return;
                    }
                    selectedIndex = position;
                    pickPhoto();
                }
            });
        }

        // Only the first indicator is shown at first, so photos fill the slots starting from slot
        // 0.
        indicatorContainer.getChildAt(0).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends pending upload work along with this fragment's own subscriptions.
        photoUploader.clearSubscriptions();
        subscriptions.clear();
    }

    /**
     * Does nothing once the fragment has lost its context; otherwise it starts the local image
     * picker for a result.
     */
    private void pickPhoto() {
        if (getContext() == null) {
            return;
        }
        // This request code must equal the literal that onActivityResult checks, or the picked
        // image is ignored.
        final int pickPhotoRequestCode = 10021;

        PickLocalImgLauncher.startPickerFromFragment(this, pickPhotoRequestCode, 2039);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves every slot as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 10021) {
            // The picker's result is read as an ImageFinishEntity under the PIC_FINISH_INFO extra;
            // an intent without that extra is ignored.
            if (data != null && data.hasExtra("PIC_FINISH_INFO")) {
                handlePickedImage((ImageFinishEntity) data.getParcelableExtra("PIC_FINISH_INFO"));
            }
        }
    }

    private void handlePickedImage(ImageFinishEntity finishEntity) {
        // Stops on a missing entity or empty path, then on missing network and then on a missing
        // file, each time before any upload begins.
        if (finishEntity == null || TextUtils.isEmpty(finishEntity.path)) {
            return;
        }
        if (!Network.isNetWorkAvailable(getContext())) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.network_no_avaliable_check));
            return;
        }

        File file = new File(finishEntity.path);
        if (!file.exists()) {
            ToastUtils.showToast("图片不存在");
            return;
        }
        photoUploader.uploadImage(finishEntity.path);
    }

    @Override
    public void uploadPhotoSuccess(String photoPath) {
        photoPaths[selectedIndex] = photoPath;
        showPhoto(photoPath, getPicView(selectedIndex));
        getIndicatorView(selectedIndex).setVisibility(View.GONE);
        getPicView(selectedIndex).setVisibility(View.VISIBLE);
        int nextIndex = selectedIndex;
        if (nextIndex < 2) {
            nextIndex = nextIndex + 1;
            if (getPicView(nextIndex).getVisibility() != View.VISIBLE) {
                getIndicatorView(selectedIndex + 1).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void uploadPhotoError(@Nullable UploadTask uploadTask, String errorStr, @Nullable Exception e) {
        ToastUtils.showToast(errorStr);
    }

    /**
     * Casts the slot child to SimpleDraweeView, so the layout's picture children must be of that
     * type.
     */
    private SimpleDraweeView getPicView(int index) {
        return (SimpleDraweeView) picContainer.getChildAt(index);
    }

    private TextView getIndicatorView(int index) {
        return (TextView) indicatorContainer.getChildAt(index);
    }

    /**
     * Loads the photo from its path or URL into the slot view through the Fresco loader, using the
     * default cache.
     */
    private void showPhoto(String photoUrl, SimpleDraweeView photoBox) {
        FrescoImageLoader.loadImage(photoBox, photoUrl, ImageRequest.CacheChoice.DEFAULT);
    }
}
