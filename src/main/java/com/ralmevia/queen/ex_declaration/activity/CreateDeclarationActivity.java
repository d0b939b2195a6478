/*
 * Drives the screen where the signed-in user writes or edits a text declaration with an optional
 * recorded voice clip, then publishes it through DeclarationPresenter. onCreate wires up the
 * presenter and reads any draft stored under the key uid + "draft". onResume asks the presenter to
 * load the current declaration, and userDeclarationResult then chooses create mode (no
 * declaration, or a rejected one) or my-declaration mode. The title bar's right button checks
 * phone binding and validates the trimmed text before calling loadConference, whose success
 * arrives in conferenceResult. Back navigation compares the editor with the presenter's model to
 * decide whether to leave, offer a draft save, or warn that edits will be lost.
 */
package com.ralmevia.queen.ex_declaration.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.ClickUtils;
import com.ralmevia.common.util.Pickles;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.library.util.KeyboardUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.audio.QueenAudioViewManager;
import com.ralmevia.queen.audio.VoiceVerticalPlayView;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.QueenPermission;
import com.ralmevia.queen.base.UrlOpener;
import com.ralmevia.queen.base.dialog.DialogOneButton;
import com.ralmevia.queen.base.dialog.DialogTwoButton;
import com.ralmevia.queen.base.widget.QueenTitleBar;
import com.ralmevia.queen.ex_declaration.DeclarationContract;
import com.ralmevia.queen.ex_declaration.DeclarationRecordView;
import com.ralmevia.queen.ex_declaration.dialog.DeclarationReasonDialog;
import com.ralmevia.queen.ex_declaration.entity.DeclarationVoiceEntity;
import com.ralmevia.queen.ex_declaration.entity.VoiceDataEntity;
import com.ralmevia.queen.ex_declaration.presenter.DeclarationPresenter;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.ralmevia.queen.profile.dialog.BindPhoneTipDialog;
import com.ralmevia.queen.profile.entity.PhoneStatus;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.ralmevia.track.codegen.TrackBjDeclarationCreateSong;
import com.ralmevia.track.codegen.TrackBjDeclarationCreateSuccessClick;
import com.ralmevia.track.codegen.TrackBjDeclarationCreateVisit;
import com.ralmevia.track.codegen.TrackBjDeclarationFailClick;
import com.ralmevia.track.codegen.TrackBjDeclarationFailVisit;
import com.ralmevia.track.codegen.TrackBjDeclarationMeSuccessClick;
import com.ralmevia.track.codegen.TrackBjDeclarationMeVisit;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 创建交友宣言
 */
public class CreateDeclarationActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener, QueenPermission.PermissionCallbacks, DeclarationContract.DeclarationView {

    /**
     * Robust's PatchProxy reads this static field at the start of each method below. When a loaded
     * patch reports the method as supported, the patch's result stands and the original body
     * returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private QueenTitleBar titleBar;

    private LinearLayout declarationTitleLayout, userInfoLayout;
    private SimpleDraweeView userPortrait;
    private TextView userNick;
    private ImageView genderIcon;

    private TextView editCountText, voiceHintText;
    private EditText contentEdit;
    private LinearLayout addVoiceLayout;

    private FrameLayout voiceLayout;
    private VoiceVerticalPlayView voicePlayView;
    private DeclarationRecordView recordView;

    /**
     * Created with the activity so that onCreate can put the user into its model before setView
     * runs and before any load starts.
     */
    private DeclarationPresenter presenter = new DeclarationPresenter();

    /**
     * The signed-in user id from QueenUserManager. A value of 0 turns off reading and saving
     * drafts. For any other id the draft key is the id followed by "draft", so uid 123 uses
     * "123draft".
     */
    private int uid;
    private TextView userSoundText;
    /**
     * The upper bound shown in the character counter. It stays 0 until setMaxCount runs, so a text
     * change before that point would show, for example, "5/0".
     */
    private int maxCount;
    /**
     * The entry source, read from the "from" extra with 3 as the default when the extra is absent.
     * It is sent with the create-visit tracking event. It stays 0 if there is no intent.
     */
    private int from;
    /**
     * Set by the first userDeclarationResult; onResume checks it before loading again.
     */
    private boolean declarationLoaded;

    /**
     * Order matters here. The model gets the user before any view code reads it. The draft is read
     * before initViews and before onResume's load, because showCreateDeclaration relies on
     * hasDraft and draft. The title bar listeners are attached only after initViews has found
     * titleBar.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5968, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_declaration);

        if (QueenUserManager.getInstance().getUserInfo() != null) {
            presenter.getModel().setUserEntity(QueenUserManager.getInstance().getUserInfo());
        }

        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getIntExtra("from", 3);
        }
        uid = QueenUserManager.getInstance().getUid();

        presenter.setView(this);
        // The stored draft is fetched twice: once to test for null and once to keep it. hasDraft
        // records that a draft existed at launch.
        if (uid != 0 && Pickles.getWrapPickle().get(uid + "draft", DeclarationVoiceEntity.class) != null) {
            draft = Pickles.getWrapPickle().get(uid + "draft", DeclarationVoiceEntity.class);
            hasDraft = true;
        }
        initViews();

        titleBar.setBackClickListener(this::onBackClick);
        titleBar.setRightClickListener(this::onRightClick);
    }

    /**
     * Title-bar back runs the exit checks only when the model's status is 0; under any other
     * status the tap does nothing.
     */
    private void onBackClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5997, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        if (presenter.getModel().getStatus() == 0) {
            checkExit();
        }
    }

    /**
     * Publishing starts with a phone-binding request. Its response is handled in handlePhoneStatus
     * through doOnNext, and DefaultSubscriber only subscribes to the request.
     */
    private void onRightClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5995, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        ProfileNetmanager.getPhoneStatus().doOnNext(rspQueenDefault -> handlePhoneStatus(rspQueenDefault)).subscribe(new DefaultSubscriber("创建宣言检测绑定手机号"));
    }

    /**
     * 手机号未绑定要提示
     */
    private void handlePhoneStatus(RspQueenDefault rspQueenDefault) {
        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 5996, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }

        // A failed request, a missing result or an unbound phone all lead to the bind-phone
        // dialog. Only a bound phone moves on to validation, and nothing is sent while recordView
        // is still recording.
        if (rspQueenDefault.isSuccess && rspQueenDefault.getResultEntity() != null && ((PhoneStatus) rspQueenDefault.getResultEntity()).isPhoneBind()) {
            if (recordView.isRecording()) {
                ToastUtils.showToast("录制完成才可以进行");
            } else {
                String textInput = contentEdit.getText().toString().trim();
                if (presenter.getModel().getStatus() == 0) {
                    TrackUtils.track(new TrackBjDeclarationCreateSuccessClick());
                    // The trimmed text must have 20 to 200 characters inclusive. Both a
                    // 19-character text and a 201-character text only get the too-short toast.
                    if (textInput.length() >= 20 && textInput.length() <= 200) {
                        presenter.getModel().updateNewDecContent(textInput);
                        // With a launch draft, the text is published at once. Otherwise changed
                        // content is published. Unchanged content gets a dialog instead: if the
                        // model reports no change at all, the user is told to edit according to
                        // the rejection reason; if something else changed, the dialog's button
                        // publishes through onConfirmDialogResult.
                        if (hasDraft) {
                            presenter.loadConference();
                        } else {
                            if (presenter.getModel().isContentChanged()) {
                                presenter.loadConference();
                            } else {
                                TrackUtils.track(new TrackBjDeclarationFailClick());
                                if (!presenter.getModel().isChanged()) {
                                    showConfirmDialog("请先参照审核未过原因修改宣言，再发布宣言", false);
                                } else {
                                    showConfirmDialog("交友宣言已重新提交审核", true);
                                }
                            }
                        }
                    } else {
                        ToastUtils.showToast("宣言少于20字，完全不能展现你的魅力呢！");
                    }
                } else if (presenter.getModel().getStatus() == 1) {
                    presenter.getModel().updateNewDecContent(textInput);
                    TrackUtils.track(new TrackBjDeclarationMeSuccessClick());
                    if (presenter.getModel().isChanged()) {
                        if (textInput.length() >= 20 && textInput.length() <= 200) {
                            presenter.loadConference();
                        } else {
                            ToastUtils.showToast("宣言少于20字，完全不能展现你的魅力呢！");
                        }
                    } else {
                        finish();
                    }
                }
            }
        } else {
            new BindPhoneTipDialog(CreateDeclarationActivity.this).show();
        }
    }

    /**
     * Deletes the stored draft for this uid, if there is one. It is called before a new draft is
     * written and after a successful publish, so an old draft is not restored at the next launch.
     */
    private void setupStatusBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5969, new Class[0], Void.class).isSupported) {
            return;
        }
        if (Pickles.getWrapPickle().contains(uid + "draft")) {
            Pickles.getWrapPickle().remove(uid + "draft");
        }
    }

    /**
     * A one-button notice. isPublishable is carried into the listener, so the same dialog either
     * just closes or also publishes when its button is tapped.
     */
    private void showConfirmDialog(String hint, boolean isPublishable) {
        if (PatchProxy.proxy(new Object[]{hint, new Boolean(isPublishable)}, this, changeQuickRedirect, false, 5970, new Class[]{String.class, Boolean.class}, Void.class).isSupported) {
            return;
        }

        DialogOneButton dialog = new DialogOneButton(this);
        dialog.setContent(hint);
        dialog.setButtonText("我知道了");
        dialog.setOnConfirmListener(dialog1 -> onConfirmDialogResult(isPublishable, dialog1));
        dialog.show();
    }

    /**
     * When isPublishable is true, publishing starts before the dialog is dismissed.
     */
    private void onConfirmDialogResult(boolean isPublishable, Dialog dialog1) {
        if (PatchProxy.proxy(new Object[]{new Boolean(isPublishable), dialog1}, this, changeQuickRedirect, false, 5994, new Class[]{Boolean.class, Dialog.class}, Void.class).isSupported) {
            return;
        }
        if (isPublishable) {
            presenter.loadConference();
        }
        dialog1.dismiss();
    }

    /**
     * Decides what leaving means by comparing the editor with the model. If no declaration has
     * been loaded (getNewDec is null), the screen simply closes.
     */
    private void checkExit() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5971, new Class[0], Void.class).isSupported) {
            return;
        }
        String content = contentEdit.getText().toString().trim();

        if (presenter.getModel().getNewDec() == null) {
            finish();
            return;
        }

        // The loaded entity has no dec_info. With a launch draft: a modified draft offers saving,
        // an untouched editor with no recording closes, and any other edit warns before leaving.
        // Without a draft: any text or voice offers saving.
        if (presenter.getModel().getNewDec().dec_info == null) {
            if (hasDraft) {
                presenter.getModel().updateNewDecContent(content);
                if (presenter.getModel().isDraftModified()) {
                    showSaveDraftDialog();
                } else if (!presenter.getModel().isChanged() && !recordView.isRecording()) {
                    finish();
                } else {
                    showTwoButtonDialog("交友宣言已编辑一半，现在退出将无法保存", "留下编辑", "退出");
                }
            } else {
                if (content.length() > 0 || presenter.getModel().hasVoice()) {
                    showSaveDraftDialog();
                } else {
                    // This branch is reached only with empty text and no voice. It checks whether
                    // a voice edit happened or a recording is running before it warns.
                    if (content.length() > 0 || presenter.getModel().isVoiceEdited() || recordView.isRecording()) {
                        showTwoButtonDialog("交友宣言已编辑一半，现在退出将无法保存", "留下编辑", "退出");
                    } else {
                        finish();
                    }
                }
            }

        } else {
            // An existing declaration is loaded. Empty text is not pushed into the model, so when
            // the field is empty the model keeps its previous content.
            if (content.length() > 0) {
                presenter.getModel().updateNewDecContent(content);
            }

            // The draft prompt appears only when a launch draft exists and was modified. Otherwise
            // an unchanged, non-recording state closes the screen and anything else warns.
            if (presenter.getModel().isDraftModified() && hasDraft) {
                showSaveDraftDialog();
            } else {
                if (!presenter.getModel().isChanged() && !recordView.isRecording()) {
                    finish();
                } else {
                    showTwoButtonDialog("交友宣言已编辑一半，现在退出将无法保存", "留下编辑", "退出");
                }
            }
        }
    }

    /**
     * The left button saves the draft and leaves; the right button leaves without saving. Either
     * way the activity finishes.
     */
    private void showSaveDraftDialog() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5972, new Class[0], Void.class).isSupported) {
            return;
        }
        DialogTwoButton dialog = DialogTwoButton.newInstance(this);
        dialog.setContent("是否需要将已编辑的内容存为草稿");
        dialog.setLeftText("存入草稿");
        dialog.setRightText("不存并退出");
        dialog.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLeftClick(DialogTwoButton view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5998, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }
                dialog.dismiss();
                // The current text is pushed into the model before its getOldDec entity is taken.
                // The previous stored draft is then removed, and that entity is written under the
                // uid key.
                String content = contentEdit.getText().toString().trim();
                presenter.getModel().updateNewDecContent(content);
                DeclarationVoiceEntity voiceEntity = presenter.getModel().getOldDec();
                setupStatusBar();
                saveDraft(voiceEntity);
                finish();
            }

            @Override
            public void onRightClick(DialogTwoButton view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5999, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();

    }

    /**
     * Writes nothing when uid is 0, so a user without an id never gets a stored draft.
     */
    private void saveDraft(DeclarationVoiceEntity voiceEntity) {
        if (PatchProxy.proxy(new Object[]{voiceEntity}, this, changeQuickRedirect, false, 5973, new Class[]{DeclarationVoiceEntity.class}, Void.class).isSupported) {
            return;
        }
        if (uid != 0) {
            Pickles.getWrapPickle().put(uid + "draft", voiceEntity);
        }
    }


    /**
     * A generic leave warning. The left button only dismisses and keeps the user editing; the
     * right button dismisses and finishes.
     */
    private void showTwoButtonDialog(String title, String left, String right) {

        if (PatchProxy.proxy(new Object[]{title, left, right}, this, changeQuickRedirect, false, 5974, new Class[]{String.class, String.class, String.class}, Void.class).isSupported) {
            return;
        }
        DialogTwoButton dialog = DialogTwoButton.newInstance(this);
        dialog.setContent(title);
        dialog.setLeftText(left);
        dialog.setRightText(right);
        dialog.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLeftClick(DialogTwoButton view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6004, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }
                view.dismiss();
            }

            @Override
            public void onRightClick(DialogTwoButton view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6005, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                    return;
                }
                view.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Finds the views and registers this activity as a click, text and touch listener. titleBar,
     * userPortrait and userNick come from another module's R class. Any code that touches these
     * fields needs this method to have run first.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5975, new Class[0], Void.class).isSupported) {
            return;
        }

        titleBar = findViewById(com.wellara.assassin.R.id.title_bar);

        declarationTitleLayout = findViewById(R.id.declaration_title);

        // user info layout
        userInfoLayout = findViewById(R.id.declaration_user_info);
        userPortrait = findViewById(com.wellara.assassin.R.id.user_portrait);
        userNick = findViewById(com.wellara.assassin.R.id.user_nick);
        genderIcon = findViewById(R.id.gender_img);
        editCountText = findViewById(R.id.edit_text_num);

        voicePlayIcon = findViewById(R.id.dec_record_voice_playing);
        voiceHintText = findViewById(R.id.dec_record_voice_text);
        userSoundText = findViewById(R.id.user_sound_report);

        contentEdit = findViewById(R.id.declaration_content);
        addVoiceLayout = findViewById(R.id.declaration_add_voice);

        voiceLayout = findViewById(R.id.declaration_voice);
        voicePlayView = findViewById(R.id.declaration_play_voice);
        ImageView closeButton = findViewById(R.id.declaration_close);
        recordView = findViewById(R.id.declaration_record);
        addVoiceLayout.setOnClickListener(this);
        contentEdit.addTextChangedListener(this);
        contentEdit.setOnTouchListener(this);
        voicePlayView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The reason strip is clickable, and a tap reopens the rejection reason dialog through
        // onClick.
        reasonLayout = findViewById(R.id.top_dec_reason);
        exampleText = findViewById(R.id.dec_example);
        exampleText.setOnClickListener(this);

        reasonLayout.setOnClickListener(this);

        // Keeps the add-voice button, the voice player and the model in step with the recorder's
        // upload events.
        recordView.setUploadLintener(new DeclarationRecordView.UploadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUploadFailed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6000, new Class[0], Void.class).isSupported) {
                    return;
                }
                ToastUtils.showToast("上传失败");
            }

            @Override
            public void onRecordTooShort() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6001, new Class[0], Void.class).isSupported) {
                    return;
                }
                // A clip that is too short restores the idle icon and hint and resets the player.
                // It does not change the model's voice.
                voicePlayIcon.setImageResource(R.drawable.chat_tip_record);
                voiceHintText.setText("添加镇楼音");
                voicePlayView.reset();
            }

            @Override
            public void onRecordStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6002, new Class[0], Void.class).isSupported) {
                    return;
                }
                showRecordingState();
            }

            @Override
            public void onUploadSuccess(VoiceDataEntity voiceUrl) {
                if (PatchProxy.proxy(new Object[]{voiceUrl}, this, changeQuickRedirect, false, 6003, new Class[]{VoiceDataEntity.class}, Void.class).isSupported) {
                    return;
                }
                // The layouts swap even when the result has no URL. Only a non-empty voice_url
                // updates the model and the shown duration; a duration of 75000, for example,
                // shows 01:15.
                addVoiceLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                if (voiceUrl != null && !TextUtils.isEmpty(voiceUrl.voice_url)) {
                    presenter.getModel().updateVoice(voiceUrl);
                    voicePlayView.setDuration(formatDuration(Long.parseLong(String.valueOf(voiceUrl.duration))));
                    voicePlayView.reset();
                }
                // The add-voice hint returns to its idle icon and text once the upload has
                // finished.
                voicePlayIcon.setImageResource(R.drawable.chat_tip_record);
                voiceHintText.setText("添加镇楼音");
            }
        });
    }

    @Override
    public boolean needDispatch() {
        return false;
    }

    /**
     * A second tap within the ClickUtils window is dropped before any branch runs.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5976, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }

        if (ClickUtils.isFastDoubleClick(v)) return;

        switch (v.getId()) {
            case R.id.declaration_add_voice:
                // The keyboard is hidden first. A tap while idle starts recording when permission
                // is present, and a tap during recording toggles it. If checkPermission returns
                // false nothing starts here; onPermissionsGranted performs the same start and
                // state change after a grant.
                KeyboardUtils.hideSoftInputFromBinder(this, contentEdit.getWindowToken());
                if (!recordView.isRecording()) {
                    TrackUtils.track(new TrackBjDeclarationCreateSong());
                    if (!recordView.checkPermission()) {
                        return;
                    }
                    recordView.startRecording();
                    showRecordingState();
                } else {
                    recordView.toggleRecord();
                }
                break;
            case R.id.declaration_play_voice:
                // Plays the voice URL from the model's getOldDec entity, and returns quietly when
                // any link in that chain is null.
                if (presenter.getModel().getOldDec() != null) {
                    DeclarationVoiceEntity voiceEntity = presenter.getModel().getOldDec();
                    if (voiceEntity == null || voiceEntity.dec_info == null
                            || voiceEntity.dec_info.voice_data == null
                            || voiceEntity.dec_info.voice_data.voice_url == null) return;
                    QueenAudioViewManager.Companion.getInstance().toPlayVoiceNormal(presenter.getModel().getOldDec().dec_info.voice_data.voice_url, voicePlayView, null);
                }
                break;
            case R.id.declaration_close:
                // Removing the clip releases the recorder, brings back the add button and clears
                // the model's voice with null.
                voiceLayout.setVisibility(View.GONE);
                recordView.release();
                addVoiceLayout.setVisibility(View.VISIBLE);
                addVoiceLayout.setClickable(true);
                presenter.getModel().updateVoice((VoiceDataEntity) null);
                break;
            case R.id.dec_example:
                // Opens the example page from the URL that ServiceInfoManager holds under
                // H5_DECLARATION_TEMPLATE.
                UrlOpener.openUrl(this, ServiceInfoManager.getInstance().getUrl("H5_DECLARATION_TEMPLATE"), "");
                break;
            case R.id.top_dec_reason:
                // Shows the loaded declaration's rejection message again.
                if (presenter.getModel().getNewDec() != null) {
                    showReasonDialog(presenter.getModel().getNewDec().dec_info.review_message);
                }
                break;

            default:
                break;
        }
    }



    /**
     * Status 0 goes through checkExit. Status 1 pushes the current text into the model, then
     * closes only when nothing changed and no recording is running, and warns otherwise. Under any
     * other status, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5977, new Class[0], Void.class).isSupported) {
            return;
        }

        if (presenter.getModel().getStatus() == 0) {
            checkExit();
        } else if (presenter.getModel().getStatus() == 1) {
            String saveStr = contentEdit.getText().toString().trim();
            presenter.getModel().updateNewDecContent(saveStr);
            if (!presenter.getModel().isChanged() && !recordView.isRecording()) {
                finish();
            } else {
                showTwoButtonDialog("交友宣言已编辑一半，现在退出将无法保存", "留下编辑", "退出");
            }
        }
    }

    /**
     * The presenter delivers the loaded entity to userDeclarationResult.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5978, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onResume();
        // The declaration is loaded until one has been shown, so edits survive later resumes.
        if (!declarationLoaded) {
            presenter.loadDeclaration(uid);
        }
    }

    /**
     * Chooses the mode. No dec_info means create mode, plus a create-visit event tagged with from.
     * A review_code of 0 means my-declaration mode. Any other code means create mode prefilled
     * with the rejected declaration. declarationLoaded is set first so that later resumes keep the
     * editor's contents.
     */
    @Override
    public void userDeclarationResult(@NotNull DeclarationVoiceEntity rspQueenDefault) {
        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 5979, new Class[]{DeclarationVoiceEntity.class}, Void.class).isSupported) {
            return;
        }
        declarationLoaded = true;

        if (rspQueenDefault.dec_info == null) {
            showCreateDeclaration(rspQueenDefault);
            TrackBjDeclarationCreateVisit trackBjDeclarationCreateVisit = new TrackBjDeclarationCreateVisit();
            trackBjDeclarationCreateVisit.from = String.valueOf(from);
            TrackUtils.track(trackBjDeclarationCreateVisit);
        } else if (rspQueenDefault.dec_info.review_code == 0) {
            showMyDeclaration(rspQueenDefault);
            TrackUtils.track(new TrackBjDeclarationMeVisit());
        } else {
            showCreateDeclaration(rspQueenDefault);
        }
    }

    /**
     * Edit mode for an accepted declaration. The right text becomes 完成 ("done"), the back arrow
     * and title block are hidden, and the user card shows portrait, nick, voice tone and gender.
     */
    private void showMyDeclaration(DeclarationVoiceEntity rspQueenDefault) {
        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 5980, new Class[]{DeclarationVoiceEntity.class}, Void.class).isSupported) {
            return;
        }
        titleBar.setTitle("我的交友宣言");
        titleBar.setRightText("完成", 0);
        titleBar.setRightTextColor(Color.parseColor("#88D3C7"));
        titleBar.setPageBackVisible(View.GONE);
        declarationTitleLayout.setVisibility(View.GONE);

        contentEdit.setHint(rspQueenDefault.hint);
        contentEdit.setHintTextColor(Color.parseColor("#AEAEAE"));
        // setMaxCount runs before setText, so the counter first shows 0/200 and the text change
        // then updates it, for example to 45/200. In the reverse order, 0/200 would stay on
        // screen.
        setMaxCount(200);


        exampleText.setVisibility(View.GONE);
        userInfoLayout.setVisibility(View.VISIBLE);
        if (presenter.getModel().getUserEntity() != null) {
            UserInfoEntity userInfo = presenter.getModel().getUserEntity();
            ImageLoadUtils.loadSmallPic(userInfo.portrait, userPortrait, R.drawable.default_head);
            userNick.setText(userInfo.nick);
            if (userInfo.voice == null || userInfo.voice.getTone() == null) {
                userSoundText.setVisibility(View.GONE);
            } else {
                userSoundText.setText(userInfo.voice.getTone());
            }

            // Gender 0 shows the female icon; every other value shows the male icon.
            if (userInfo.gender == 0) {
                genderIcon.setImageResource(R.drawable.dec_female_icon);
            } else {
                genderIcon.setImageResource(R.drawable.dec_male_icon);
            }

        }
        if (rspQueenDefault.dec_info != null && rspQueenDefault.dec_info.content != null) {
            contentEdit.setText(rspQueenDefault.dec_info.content);
            contentEdit.setSelection(rspQueenDefault.dec_info.content.length());
        }

        if (rspQueenDefault.dec_info != null) {
            // A voice counts as present only with a non-empty URL and a non-zero duration;
            // otherwise the add button stays visible.
            if (rspQueenDefault.dec_info.voice_data == null || TextUtils.isEmpty(rspQueenDefault.dec_info.voice_data.voice_url) || rspQueenDefault.dec_info.voice_data.duration == 0) {
                addVoiceLayout.setVisibility(View.VISIBLE);
            } else  {
                addVoiceLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                voicePlayView.setDuration(formatDuration(Long.parseLong(String.valueOf(rspQueenDefault.dec_info.voice_data.duration))));
            }
        }
    }

    /**
     * Treats duration as milliseconds: 75000 gives 1 minute and 15 seconds, padded to 01:15. Each
     * part is padded to at least two digits only, so 6000000 gives 100:00, and leftover
     * milliseconds are dropped.
     */
    private String formatDuration(long duration) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 5981, new Class[]{Long.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String m = "" + duration / (60 * 1000);
        String s = "" + (duration % (60 * 1000)) / 1000;
        if (m.length() < 2) {
            m = "0" + m;
        }
        if (s.length() < 2) {
            s = "0" + s;
        }
        return m + ":" + s;
    }

    /**
     * Created once and reused for every display of the rejection reason.
     */
    private DeclarationReasonDialog reasonDialog;
    private ImageView voicePlayIcon;
    /**
     * True only when a draft was stored under this uid at launch.
     */
    private boolean hasDraft;
    private TextView exampleText;

    /**
     * The draft entity read in onCreate; showCreateDeclaration restores from it.
     */
    private DeclarationVoiceEntity draft;
    private RelativeLayout reasonLayout;

    /**
     * 创建交友宣言
     */
    private void showCreateDeclaration(DeclarationVoiceEntity rspQueenDefault) {
        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 5982, new Class[]{DeclarationVoiceEntity.class}, Void.class).isSupported) {
            return;
        }
        titleBar.setTitle("创建交友宣言");
        titleBar.setRightText("发布", 0);
        titleBar.setRightTextColor(Color.parseColor("#88D3C7"));


        contentEdit.setHint(rspQueenDefault.hint);
        contentEdit.setHintTextColor(Color.parseColor("#AEAEAE"));
        setMaxCount(200);

        // A draft is restored only when no declaration exists and the draft has text, so a draft
        // with only a voice is ignored. setDeclaration hands the draft to the model before its
        // content and voice are pushed, and setText also updates the counter.
        if (rspQueenDefault.dec_info == null) {
            if (hasDraft && (draft != null && draft.dec_info != null && draft.dec_info.content != null)) {
                presenter.getModel().setDeclaration(draft);
                contentEdit.setText(draft.dec_info.content);
                presenter.getModel().updateNewDecContent(draft.dec_info.content);
                // 输入框有草稿了
                if (draft.dec_info.voice_data != null && draft.dec_info.voice_data.voice_url != null) {
                    addVoiceLayout.setVisibility(View.GONE);
                    voiceLayout.setVisibility(View.VISIBLE);
                    voicePlayView.setDuration(formatDuration(Long.parseLong(String.valueOf(draft.dec_info.voice_data.duration))));
                    presenter.getModel().updateVoice(draft.dec_info.voice_data);
                }
            }
        } else {
            // A rejected declaration. The editor and voice are filled in the same way as in
            // my-declaration mode, then the reason strip is shown and the reason dialog opens
            // right away.
            TrackUtils.track(new TrackBjDeclarationFailVisit());
            if (rspQueenDefault.dec_info != null && rspQueenDefault.dec_info.content != null) {
                contentEdit.setText(rspQueenDefault.dec_info.content);
                contentEdit.setSelection(rspQueenDefault.dec_info.content.length());
            }

            if (rspQueenDefault.dec_info != null) {
                if (rspQueenDefault.dec_info.voice_data == null || TextUtils.isEmpty(rspQueenDefault.dec_info.voice_data.voice_url) || rspQueenDefault.dec_info.voice_data.duration == 0) {
                    addVoiceLayout.setVisibility(View.VISIBLE);
                } else {
                    addVoiceLayout.setVisibility(View.GONE);
                    voiceLayout.setVisibility(View.VISIBLE);
                    voicePlayView.setDuration(formatDuration(Long.parseLong(String.valueOf(rspQueenDefault.dec_info.voice_data.duration))));
                }
            }
            reasonLayout.setVisibility(View.VISIBLE);
            showReasonDialog(rspQueenDefault.dec_info.review_message);
        }
    }

    /**
     * Drops the presenter's subscriptions after the base teardown.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5983, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.unsubscribeAll();
        }
    }

    /**
     * Publish succeeded. The toast uses the application context because the activity finishes
     * right after, and the stored draft is removed before finishing.
     */
    @Override
    public void conferenceResult(@NotNull BaseEntity rspQueenDefault) {
        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 5984, new Class[]{BaseEntity.class}, Void.class).isSupported) {
            return;
        }
        ToastUtils.showActivityToast(getApplicationContext(), "发布成功");
        setupStatusBar();
        finish();
    }

    /**
     * Forwards the results to QueenPermission, passing this activity as the target for
     * onPermissionsGranted and onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 5985, new Class[]{Integer.class, String[].class, int[].class}, Void.class).isSupported) {
            return;
        }
        QueenPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * After a grant, recording starts and the hint switches to its recording state, just as a tap
     * with permission already present would do.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, 5986, new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }
        recordView.startRecording();
        showRecordingState();
    }

    /**
     * Switches the add-voice icon and hint to the recording state; the upload listener and
     * onPermissionsDenied switch them back.
     */
    private void showRecordingState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5987, new Class[0], Void.class).isSupported) {
            return;
        }
        voicePlayIcon.setImageResource(R.drawable.dec_record_voice_playing);
        voiceHintText.setText("录制中...");
    }

    /**
     * Stores the limit for afterTextChanged and resets the counter to 0 out of the limit, whatever
     * text is already in the field.
     */
    @SuppressLint("SetTextI18n")
    public void setMaxCount(int maxCount) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxCount)}, this, changeQuickRedirect, false, 5988, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        this.maxCount = maxCount;
        editCountText.setText("0/" + maxCount);
    }

    /**
     * On denial, the add-voice hint returns to idle and the recorder is released.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, 5989, new Class[]{Integer.class, List.class}, Void.class).isSupported) {
            return;
        }
        voicePlayIcon.setImageResource(R.drawable.chat_tip_record);
        voiceHintText.setText("添加镇楼音");
        recordView.release();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The counter counts raw characters, including the spaces that the publish check trims, so "
     * hi " shows 5/200.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 5990, new Class[]{Editable.class}, Void.class).isSupported) {
            return;
        }
        editCountText.setText(s.length() + "/" + maxCount);
    }

    /**
     * Passes the message as the h5Message argument. The dialog is shown only when it is not yet
     * added or is hidden, so calls made while it is showing do not add it again.
     */
    private void showReasonDialog(String h5Message) {

        if (PatchProxy.proxy(new Object[]{h5Message}, this, changeQuickRedirect, false, 5991, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        if (reasonDialog == null)
            reasonDialog = DeclarationReasonDialog.newInstance();

        Bundle bundle = new Bundle();
        bundle.putString("h5Message", h5Message);
        reasonDialog.setArguments(bundle);
        if (!reasonDialog.isAdded() || reasonDialog.isHidden()) {
            reasonDialog.show(getSupportFragmentManager(), "dec_reason_dialog");
        }
    }

    /**
     * While a finger is down on the text field, its parent is told not to intercept touches, so
     * drags reach the field; UP and CANCEL hand control back. Returning false lets the field
     * handle each event itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 5992, new Class[]{View.class, MotionEvent.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }

        if(event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }

        return false;
    }

    /**
     * Every close goes through here, so the keyboard is hidden whenever the screen finishes.
     */
    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5993, new Class[0], Void.class).isSupported) {
            return;
        }
        super.finish();
        KeyboardUtils.hideSoftInputFromBinder(this, contentEdit.getWindowToken());
    }
}
