/*
 * Full-screen dialog for typing a short note to the user on a pick card; it shows that user's
 * avatar and name and sends the trimmed text through the presenter. MaxLengthFilter caps input at
 * 30 characters, and the send button is enabled only while the trimmed text is non-empty. Closing
 * either hides the keyboard and dismisses at once, or, when animateOut is set, runs
 * playDismissAnimation: the bottom panel collapses, then the content fades and slides up, and only
 * then does the real dismiss happen. Send does nothing until setPresenter is called, and showing
 * with a null card closes the dialog straight away.
 */
package com.wellara.assassin.pick_card.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.library.util.KeyboardUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.pick_card.entity.PickCardDetailEntity;
import com.wellara.assassin.pick_card.presenter.PickCardHomePresenter;
import com.ralmevia.common.util.ImageLoader;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class PickSpeakDialog extends AppCompatDialog implements View.OnClickListener {
    private static final String TAG = "PickSpeakDialog";
    private EditText messageInput;
    private TextView sendButton;

    private View innerContainer;
    private PickCardDetailEntity pickCard;
    private SimpleDraweeView avatar;
    private TextView nameView;
    private PickCardHomePresenter presenter;

    private ValueAnimator heightAnimator;
    private boolean animateOut = false;
    private View bottomPanel;


    /**
     * Views are built in the constructor, so the card must be supplied here; setContentView runs
     * before onCreate.
     */
    public PickSpeakDialog(Activity activity, PickCardDetailEntity card) {
        super(activity, R.style.DialogWithOutAnimationWithBG);
        pickCard = card;
        initViews();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        setContentView(R.layout.pick_card_speak_dialog);

        Window window = getWindow();
        // ADJUST_RESIZE lets the window shrink while the keyboard is open; the window otherwise
        // fills the full screen size.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ResourceUtils.getScreenSize().getWidth();
        lp.height = ResourceUtils.getScreenSize().getHeight();
        window.setAttributes(lp);

        innerContainer = findViewById(R.id.inner_container);
        // Consuming every touch on the content area keeps the touch from reaching views behind it.
        innerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //不分发点击事件
                return true;
            }
        });
        messageInput = findViewById(R.id.messageInput);
        avatar = findViewById(R.id.speak_avatar);
        nameView = findViewById(R.id.speak_name);
        findViewById(R.id.dialog_close).setOnClickListener(this);
        bottomPanel = findViewById(R.id.bottom_panel);
        TextView emo = findViewById(R.id.emo_title);
        emo.setText("\uD83D\uDC46给她递个小纸条吧");
        sendButton = findViewById(R.id.messageSendButton);
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(false);

        if (pickCard != null && pickCard.user_info != null) {
            ImageLoader.loadImage(pickCard.user_info.portrait, avatar, 0);
            if (!TextUtils.isEmpty(pickCard.user_info.nick)) {
                nameView.setText(pickCard.user_info.nick);
            }
        }

        // Example: with the limit of 30, pasting 10 characters after 25 already typed keeps only
        // the first 5.
        messageInput.setFilters(new InputFilter[]{new MaxLengthFilter(30)});

        messageInput.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text made only of whitespace leaves send disabled.
                String text = s.toString().trim();
                sendButton.setEnabled(text.length() > 0);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Returns the trimmed text, or null if the field has no Editable.
     */
    private String getInputText() {
        if (messageInput.getText() == null) {
            return null;
        }
        return messageInput.getText().toString().trim();
    }

    public void showSafely() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null card dismisses right after showing, without the animation.
     */
    @Override
    public void show() {
        super.show();
        if (pickCard == null) {
            dismissWithAnimation(false);
        }
    }

    /**
     * animateOut picks the path. The animated path reaches Dialog.dismiss through
     * PickSpeakDialog.super.dismiss at its end, because calling dismiss() again would restart the
     * animation.
     */
    @Override
    public void dismiss() {
        if (animateOut) {
            playDismissAnimation(null);
        } else {
            KeyboardUtils.hideSoftInputFromView(messageInput, getContext());
            super.dismiss();
        }
    }

    /**
     * Sets the flag that dismiss() reads, so later plain dismiss() calls follow the same path;
     * exceptions from dismiss are printed, not thrown.
     */
    public void dismissWithAnimation(boolean animateOut) {
        this.animateOut = animateOut;
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                dismissWithAnimation(false);
                break;
            case R.id.messageSendButton:
                // Nothing is sent when no presenter is set or the trimmed text is empty; the
                // dialog stays open after sending.
                if (presenter != null && !TextUtils.isEmpty(getInputText())) {
                    presenter.submitChatInfo(getInputText());
                }
                break;
            default:
                break;
        }
    }

    public void setPresenter(PickCardHomePresenter presenter) {
        this.presenter = presenter;
    }


    class MaxLengthFilter implements InputFilter {
        private final int maxLength;

        MaxLengthFilter(int max) {
            this.maxLength = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // 还能输入的字符数
            int keep = maxLength - (dest.length() - (dend - dstart));
            // The field is full: the insert is dropped and a toast shows the limit.
            if (keep <= 0) {
                ToastUtils.showToast("字数不能超过" + maxLength);
                return "";
            } else if (keep >= end - start) {
                // 光标所在位置之前的字符串的长度加上光标之后的字符串的长度小于最大长度,返回null表示不改变
                return null;
            } else {
                // Example: limit 30, 28 characters in the field, nothing selected, typing "abcd"
                // gives keep 2 and returns "ab". If the second of those characters is a high
                // surrogate, keep drops to 1 and only "a" is kept, so a surrogate pair is never
                // split. If dropping it leaves nothing, the empty string rejects the whole insert.
                keep += start;
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }

        }

        public int getMaxLength() {
            return maxLength;
        }
    }

    /**
     * dismiss() calls this with a null listener; other callers may pass one to run after the
     * dialog is gone.
     */
    public void playDismissAnimation(final DismissListener listener) {
        KeyboardUtils.hideSoftInputFromView(messageInput, getContext());
        final int oldHeight = bottomPanel.getHeight();
        heightAnimator = ValueAnimator.ofFloat(0, 1);
        heightAnimator.setDuration(400);
        heightAnimator.start();
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float)animation.getAnimatedValue();
                final int top = oldHeight;
                // The panel height shrinks linearly from its starting value to 0 over 400ms; for
                // example, 200px at fraction 0.25 gives 150.
                float height = top - top*fraction;
                ViewGroup.LayoutParams params = bottomPanel.getLayoutParams();
                params.height = (int)height;
                bottomPanel.setLayoutParams(params);
                bottomPanel.requestLayout();
            }
        });
        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator alpha = ObjectAnimator.ofFloat(innerContainer, View.ALPHA, 1, 0);
                alpha.setInterpolator(new AnticipateInterpolator());
                alpha.setDuration(500);
                alpha.start();
                // Moves the content up by its top position plus its own height, so it ends fully
                // above its parent's top while it fades out over 500ms.
                final ObjectAnimator transY = ObjectAnimator.ofFloat(innerContainer, View.TRANSLATION_Y, 0, -innerContainer.getY() - innerContainer.getHeight());
                transY.setInterpolator(new AnticipateInterpolator());
                transY.setDuration(500);
                transY.start();
                transY.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            // Calls Dialog's dismiss directly, because the override would see
                            // animateOut still true and animate again.
                            PickSpeakDialog.super.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The listener runs after the dismiss attempt, even if that attempt threw.
                        if (listener != null) {
                            listener.onDismissed();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Separately, the panel fades to transparent in 50ms after a 100ms delay while its height
        // is still collapsing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomPanel, View.ALPHA, 1, 0);
        animator.setDuration(50);
        animator.setStartDelay(100);
        animator.start();

    }

    public interface DismissListener {
        void onDismissed();
    }
}
