/*
 * A full-screen dialog for typing a short message, at most 30 characters, and passing it to a
 * PickCardHomePresenter. The constructor builds the views at once and fills in the avatar and
 * nickname from the given detail. A text watcher enables the send button only when the trimmed
 * text is non-empty, and a send click hands that text to the presenter set through setPresenter.
 * Closing goes through requestDismiss, whose flag makes dismiss either close at once or run
 * animateDismiss. animateDismiss collapses the content, then fades and slides the inner container
 * before the real dismiss.
 */
package com.ralmevia.queen.pick_card.dialog;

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
import com.ralmevia.queen.R;
import com.ralmevia.queen.pick_card.entity.PickCardDetailEntity;
import com.ralmevia.queen.pick_card.presenter.PickCardHomePresenter;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PickSpeakDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Passed to each PatchProxy.proxy call in this class along with a per-method number; a method
     * returns early when the proxy result reports isSupported.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String tag = "PickSpeakDialog";
    private PickCardHomePresenter presenter;
    private PickCardDetailEntity detail;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private EditText messageInput;
    private TextView sendButton;
    /**
     * Holds the height-collapse animator most recently created by animateDismiss.
     */
    private ValueAnimator animator;

    private View innerContainer;
    private View contentContainer;
    /**
     * Set by requestDismiss and never reset here, so once it is true every later dismiss() call
     * takes the animated path.
     */
    private boolean dismissPending = false;

    /**
     * Views are built in the constructor rather than in onCreate, so the fields are ready before
     * show; a null detail is allowed and makes show close the dialog again.
     */
    public PickSpeakDialog(Activity ctx, PickCardDetailEntity detail) {
        super(ctx, R.style.DialogWithOutAnimationWithBG);
        this.detail = detail;
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 4017, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4018, new Class[0], Void.class).isSupported) {
            return;
        }
        setContentView(R.layout.pick_card_speak_dialog);
        Window window = getWindow();
        // Resize mode makes the window shrink when the soft keyboard opens, keeping the input and
        // send button above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window takes the full screen width and height, so the dialog's own layout decides
        // where the visible card sits.
        params.width = AppContextHolder.getScreenInfo().getScreenWidth();
        params.height = AppContextHolder.getScreenInfo().getScreenHeight();
        window.setAttributes(params);

        innerContainer = findViewById(com.wellara.assassin.R.id.inner_container);
        // Returning true for every touch keeps taps inside the inner container from reaching any
        // handler behind it.
        innerContainer.setOnTouchListener((v, event) -> consumeTouch(v, event));

        messageInput = (EditText) findViewById(R.id.messageInput);
        avatarView = (SimpleDraweeView) findViewById(R.id.speak_avatar);
        nameView = (TextView) findViewById(R.id.speak_name);
        findViewById(com.wellara.assassin.R.id.dialog_close).setOnClickListener(this);
        contentContainer = findViewById(com.wellara.assassin.R.id.content_container);
        ((TextView) findViewById(R.id.emo_title)).setText("\uD83D\uDC46给她递个小纸条吧");

        // Send button
        sendButton = (TextView) findViewById(R.id.messageSendButton);
        sendButton.setOnClickListener(this);
        // Starts disabled because the input starts empty; only the text watcher below turns it on.
        sendButton.setEnabled(false);

        // Avatar and name are only set when both detail and user_info exist, and an empty nick
        // leaves the layout's default text in place.
        if (detail != null && detail.user_info != null) {
            ImageLoadUtils.loadSmallPic(detail.user_info.portrait, avatarView, 0);
            if(!TextUtils.isEmpty(detail.user_info.nick)) {
                nameView.setText(detail.user_info.nick);
            }
        }

        // The filter caps the text at 30 characters and shows a toast when typing is refused
        // because the field is already full.
        messageInput.setFilters(new InputFilter[] {new MaxLengthFilter(30)});
        messageInput.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            @SuppressLint("SetTextI18n")
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, patchRedirect, false, 4027, new Class[]{CharSequence.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
                    return;
                }
                // Trimming means input of only spaces, such as "   ", gives length 0 and keeps the
                // send button disabled.
                String text = s.toString().trim();
                int len = text.length();
                sendButton.setEnabled(len > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private String getInputText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4019, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (messageInput.getText() == null) {
            return null;
        } else {
            return messageInput.getText().toString().trim();
        }
    }

    public void showSafely() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4020, new Class[0], Void.class).isSupported) {
            return;
        }
        // Any exception from show, for example when the host activity's window is already gone, is
        // printed and swallowed.
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4021, new Class[0], Void.class).isSupported) {
            return;
        }
        super.show();
        // Without detail there is nothing to show, so the dialog closes right after appearing,
        // without animation.
        if (detail == null) {
            requestDismiss(false);
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4022, new Class[0], Void.class).isSupported) {
            return;
        }
        // The animated path passes no callback, and its final close calls the base dismiss
        // directly so this override is not re-entered.
        if (dismissPending) {
            animateDismiss(null);
        } else {
            // The keyboard is hidden before closing so it does not stay open over the activity.
            KeyboardUtils.hideSoftInputFromView(messageInput, getContext());
            super.dismiss();
        }
    }

    /**
     * true runs the animated close and false hides the keyboard and closes at once; exceptions
     * from dismiss are printed and swallowed.
     */
    public void requestDismiss(boolean pending) {
        if (PatchProxy.proxy(new Object[]{new Boolean(pending)}, this, patchRedirect, false, 4023, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        dismissPending = pending;
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 4024, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        int id = v.getId();
        // The close button closes immediately; the send button sends only when a presenter is set
        // and the trimmed text is non-empty, and sending does not close the dialog.
        if (id != com.wellara.assassin.R.id.dialog_close) {
            if (id == R.id.messageSendButton && presenter != null && !TextUtils.isEmpty(getInputText())) {
                presenter.sendChatInfo(getInputText());
            }
        } else {
            requestDismiss(false);
        }
    }

    public void setPresenter(PickCardHomePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Hides the keyboard, then collapses the content height over 400 ms while the content alpha
     * drops to 0 in 50 ms after a 100 ms delay. When the collapse ends, the inner container fades
     * and slides up for 500 ms; when the slide ends, the dialog closes and the callback, if any,
     * is told.
     */
    public void animateDismiss(DismissCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 4025, new Class[]{DismissCallback.class}, Void.class).isSupported) {
            return;
        }
        KeyboardUtils.hideSoftInputFromView(messageInput, getContext());
        // Captured once before animating, because shrinkContent changes the real height on every
        // frame.
        final int height = contentContainer.getHeight();
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(400);
        animator.start();
        animator.addUpdateListener(animation -> shrinkContent(height, (ValueAnimator) animation));
        animator.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 4029, new Class[]{Animator.class}, Void.class).isSupported) {
                    return;
                }

                // Fade out the inner container
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(innerContainer, View.ALPHA, 1, 0);
                fadeOut.setInterpolator(new AnticipateInterpolator());
                fadeOut.setDuration(500);
                fadeOut.start();

                 // The end value moves the container up by its top plus its height, so its bottom
                 // edge leaves the top of its parent; for example, y 300 and height 500 give -800.
                 ObjectAnimator slideDown = ObjectAnimator.ofFloat(innerContainer, View.TRANSLATION_Y,
                        0, - innerContainer.getY() - innerContainer.getHeight());
                 slideDown.setInterpolator(new AnticipateInterpolator());
                 slideDown.setDuration(500);
                 slideDown.start();
                 slideDown.addListener(new Animator.AnimatorListener() {
                     public static ChangeQuickRedirect patchRedirect;

                     @Override
                     public void onAnimationStart(Animator animation) {
                     }

                     @Override
                     public void onAnimationEnd(Animator animation) {
                         if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, 4028, new Class[]{Animator.class}, Void.class).isSupported) {
                             return;
                         }
                         try {
                             // This calls AppCompatDialog.dismiss directly, because this class's
                             // override would start the animation again while dismissPending is
                             // true.
                             PickSpeakDialog.super.dismiss();
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                         // The callback is null when the animation was started from dismiss().
                         if (callback != null) {
                             callback.onDismissed();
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

        ObjectAnimator contentFadeOut = ObjectAnimator.ofFloat(contentContainer, View.ALPHA, 1, 0);
        contentFadeOut.setDuration(50);
        contentFadeOut.setStartDelay(100);
        contentFadeOut.start();
    }

    /**
     * Sets the height to orginHeight × (1 − fraction); for example, 600 at fraction 0.25 gives 450
     * and at 1 gives 0.
     */
    private void shrinkContent(int orginHeight, ValueAnimator animation) {
        if (PatchProxy.proxy(new Object[]{new Integer(orginHeight), animation}, this, patchRedirect, false, 4026, new Class[]{Integer.class, ValueAnimator.class}, Void.class).isSupported) {
            return;
        }
        float animatedValue = (float) animation.getAnimatedValue();
        float curHeight = orginHeight - animatedValue * orginHeight;
        ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
        params.height = (int) curHeight;
        contentContainer.setLayoutParams(params);
        contentContainer.requestLayout();
    }

    // Consumes every touch on the inner container
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    public interface DismissCallback {
        void onDismissed();
    }

    class MaxLengthFilter implements InputFilter {
        public static ChangeQuickRedirect patchRedirect;
        private final int maxLength;

        MaxLengthFilter(int i) {
            maxLength = i;
        }

        @Override
        public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd,
                                   Spanned spanned, int spanStart, int spanEnd) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source, new Integer(sourceStart), new Integer(sourceEnd), spanned, new Integer(spanStart), new Integer(spanEnd)}, this, patchRedirect, false, 4033, new Class[]{CharSequence.class, Integer.class, Integer.class, Spanned.class, Integer.class, Integer.class}, CharSequence.class);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
            // keep is the room left: the limit minus the length of the existing text outside the
            // range being replaced. For example, limit 30, 28 existing characters, nothing
            // replaced, and "abcd" typed give keep 2, so "ab" is accepted.
            int keep = maxLength - (spanned.length() - (spanEnd - spanStart));
            // With no room left, all new input is rejected and the user is shown the limit in a
            // toast.
            if (keep <= 0) {
                ToastUtils.showToast("字数不能超过" + maxLength);
                return "";
            } else if (keep >= sourceEnd - sourceStart) {
                return null;
            } else {
                // keep becomes an end index in source. If the last kept char is a high surrogate,
                // it is dropped so a surrogate pair is not split, and if that leaves nothing, the
                // input is rejected.
                keep += sourceStart;
                if (Character.isHighSurrogate(source.charAt(keep - 1))
                        && --keep == sourceStart) {
                    return "";
                } else {
                    return source.subSequence(sourceStart, keep);
                }
            }
        }

        public int getMaxLength() {
            return this.maxLength;
        }
    }
}
