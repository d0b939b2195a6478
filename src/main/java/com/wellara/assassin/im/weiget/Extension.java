/*
 * A chat input bar that inflates an input row (text field, send, voice toggle, emoji, boom, GIF
 * and sticker buttons) above a container where one panel fragment at a time is swapped in. Taps,
 * keys and text changes are forwarded to the RecordTouchListener given through setInputCallbacks,
 * and the host answers by calling the show*Panel methods, which need setFragmentManager to have
 * been called before anything can be attached. Keyboard visibility is inferred on each global
 * layout from the window's visible frame. onLayout reports raises and restores of the bar to the
 * same listener. GIF search results refill the shared gifList and change the GIF button icon, and
 * the GIF panel picks these up the next time it opens.
 */
package com.wellara.assassin.im.weiget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ClickUtil;
import com.wellara.assassin.R;
import com.wellara.assassin.im.callback.ChatCallbacks;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.im.fragment.EmojiFragment;
import com.wellara.assassin.im.fragment.ExtRecordFragment;
import com.wellara.assassin.im.fragment.GifFragment;
import com.wellara.assassin.im.fragment.GreetFragment;
import com.wellara.assassin.im.fragment.StickerFragment;
import com.wellara.assassin.im.manager.ChatResNetManager;
import com.wellara.assassin.im.manager.GreetResNetManager;
import com.wellara.assassin.im.model.GIFResourceModel;
import com.wellara.assassin.im.model.GreetEmojiInfoModel;
import com.wellara.assassin.im.model.ChatResItemModel;
import com.wellara.assassin.resmanager.ExtensionResManager;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.network.http.entity.ResponseResult;

import io.rong.imkit.emoticon.AndroidEmoji;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class Extension extends LinearLayout {
    /**
     * Panel ids stored in currentType and dispatched on in showPanel and updateIconStates;
     * currentType is -1 while no panel is shown.
     */
    private static final int PANEL_RECORD = 10;
    private static final int PANEL_EMOJI = 11;
    private static final int PANEL_GIF = 12;
    private static final int PANEL_GREET = 14;

    private EditText editText;
    private ImageView toggleButton;
    private ImageView emojiButton;
    private ImageView boomButton;
    private ViewGroup gifButton;
    private ViewGroup stickerButton;
    private Button sendButton;
    private FrameLayout fragmentContainer;
    private SimpleDraweeView gifIcon;

    private FragmentManager fragmentManager;
    private ChatCallbacks.ChatResListener fragmentListener;
    private ChatCallbacks.RecordTouchListener inputListener;
    private ExtRecordFragment recordFragment;
    private EmojiFragment emojiFragment;
    private GifFragment gifFragment;
    private StickerFragment stickerFragment;
    private GreetFragment greetFragment;
    private ChatCallbacks.ExtensionLoadFinishListener extensionLoadFinishListener;
    private ChatCallbacks.KeyBoardHideListener keyBoardHideListener;

    /**
     * showPanel returns early when asked for the type already showing, so this must be reset to -1
     * whenever the panel closes.
     */
    private int currentType = -1;
    /**
     * True while the bar sits at its baseline position; onLayout clears it when it reports a raise
     * and sets it again on restore, so each raise and each restore is reported once.
     */
    private boolean needsScroll = false;
    private boolean keyboardVisible = false;
    private boolean panelShowing = false;
    private String targetInfo;
    /**
     * Last page the greet view reported as selected; it is passed back as the unlock index each
     * time greet resources are reloaded.
     */
    private int greetPageIndex;
    private GreetView greetView;
    private GreetAnimationView greetAnimationView;

    /**
     * Set by setGifIcon so that an already created GifFragment is told on its next opening that
     * the list changed; showPanel clears it after passing it on.
     */
    private boolean gifIconChanged;
    /**
     * List handed to GifFragment; loadGifList clears and refills it in place, while
     * setGifIcon(null) clears it and then points this field at the default list.
     */
    private List<ChatResItemModel> gifList;
    private Subscription gifSubscription;

    /**
     * keypadHeight is the root view height minus the bottom of the visible window frame. For
     * example, a 1920 px root with the visible frame ending at 1100 gives 820. If the dimension
     * resolves to 300 px, the threshold is 600, so 820 counts as the keyboard being shown.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();

            editText.getWindowVisibleDisplayFrame(rect);
            int height = editText.getRootView().getHeight();
            int keypadHeight = height - rect.bottom;

            // 高度阈值
            int h = (int) editText.getContext().getResources().getDimension(R.dimen.dimens_dip_100);

            if (keypadHeight > h * 2) {
                keyboardVisible = true;
            } else {
                keyboardVisible = false;
                // The hide listener fires once on the first layout where the keyboard counts as
                // hidden and is then dropped. If it is registered while the keyboard is already
                // hidden, the next layout triggers it.
                if (keyBoardHideListener != null) {
                    keyBoardHideListener.onKeyboardHidden();
                    keyBoardHideListener = null;
                }
            }
        }
    };

    /**
     * Baseline top and bottom of this view, recorded on the first layout whose top is non-zero; 0
     * means no baseline has been recorded yet.
     */
    private int savedTop;
    private int savedBottom;


    public Extension(Context context) {
        this(context, null);
    }

    public Extension(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Extension(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        keyboardVisible = false;
        // The field initializer says false, but the bar starts at rest, so the first raise must be
        // reportable.
        needsScroll = true;
        savedTop = 0;
        savedBottom = 0;
        initViews();
        initData();
    }

    public void setExtensionLoadFinishListener(ChatCallbacks.ExtensionLoadFinishListener listener) {
        extensionLoadFinishListener = listener;
    }

    public void setOnKeyBoardHid(ChatCallbacks.KeyBoardHideListener listener) {
        keyBoardHideListener = listener;
    }

    /**
     * 设置输入框的各种事件回调
     */
    public void setInputCallbacks(ChatCallbacks.RecordTouchListener listener, ChatCallbacks.ChatResListener fragmentListener) {
        this.inputListener = listener;
        this.fragmentListener = fragmentListener;
    }


    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setAnimationView(GreetAnimationView animationView) {
        greetAnimationView = animationView;
    }

    private void initViews() {
        // 层级：
        // Extension
        //      主输入条
        //      替换fragment的容器
        //          语音输入
        //          表情切换
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.extension_bar, this, true);
        toggleButton = (ImageView) findViewById(R.id.c_ext_toggle);
        emojiButton = (ImageView) findViewById(R.id.c_ext_emoji);
        boomButton = (ImageView) findViewById(R.id.c_ext_boom);
        gifButton = (ViewGroup) findViewById(R.id.c_ext_gif);
        stickerButton = (ViewGroup) findViewById(R.id.c_ext_sticker);
        fragmentContainer = (FrameLayout) findViewById(R.id.c_ext_container);
        editText = (EditText) findViewById(R.id.c_ext_edittext);
        sendButton = (Button) findViewById(R.id.c_ext_send_btn);
        gifIcon = (SimpleDraweeView) findViewById(R.id.ext_gif_sdv);


        editText.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // Fires the load-finish callback on the first layout after a listener is set. It
        // unregisters only after firing, so with no listener it keeps checking on every layout.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (extensionLoadFinishListener != null) {
                    extensionLoadFinishListener.onLoadFinished();
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        Typeface typeface = TypefaceCache.getInstance().loadDefaultTypeface(getResources().getAssets());

        editText.setTypeface(typeface);
        sendButton.setTypeface(typeface);
    }

    private void initData() {
        // bind listeners
        bindListeners();

        // The default GIFs stay in use until a keyword search replaces them.
        gifList = ExtensionResManager.getInstance().getDefaultGifList();
    }

    // 当页面高度发生变化时，改变自身状态
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (savedTop != 0) {
            if (savedTop > t) {
                if (savedBottom > b && inputListener != null && needsScroll) {
                    needsScroll = false;
                    inputListener.onLayoutRaised(savedBottom - t);
                } else if (needsScroll && inputListener != null) {
                    needsScroll = false;
                    inputListener.onLayoutRaised(b - t);
                }
            } else {
                if (!needsScroll && inputListener != null) {
                    needsScroll = true;
                    inputListener.onLayoutRestored();
                }
            }
        }
        if (savedTop == 0) {
            savedTop = t;
            savedBottom = b;
        }
    }

    private void bindListeners() {
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns false when no listener is set, so the key falls through to the
                // EditText's default handling.
                return inputListener != null && inputListener.onKey(v, keyCode, event);
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the text field closes any open panel and resets the panel state.
                if (hasFocus) {
                    setFragmentContainerVisibility(View.GONE);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            // Start and length of the text just inserted, saved from onTextChanged so that
            // afterTextChanged can inspect only that span.
            private int tokenStart, tokenCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (inputListener != null) {
                    inputListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tokenStart = start;
                tokenCount = count;
                if (inputListener != null) {
                    inputListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing a single emoji after "hi" gives start 2, and the subsequence is
                // exactly that emoji. The whole text is then rebuilt through replaceEmojiWithText
                // and ensure. The watcher is removed around setText so the rewrite does not
                // re-enter this method, and the cursor is moved to the end.
                CharSequence input = s.subSequence(tokenStart, tokenStart + tokenCount);
                if (AndroidEmoji.isEmoji(input.toString())) {
                    editText.removeTextChangedListener(this);
                    String text = AndroidEmoji.replaceEmojiWithText(s.toString());
                    editText.setText(AndroidEmoji.ensure(text), TextView.BufferType.SPANNABLE);
                    editText.setSelection(editText.getText().length());
                    editText.addTextChangedListener(this);
                }
                // The send button shows only while there is text; its background is also swapped
                // between the two bubble drawables.
                if (TextUtils.isEmpty(s)) {
                    sendButton.setVisibility(GONE);
                    sendButton.setBackground(getResources().getDrawable(R.drawable.boom_bubble_left));
                } else {
                    sendButton.setVisibility(VISIBLE);
                    sendButton.setBackground(getResources().getDrawable(R.drawable.boom_bubble_right));
                }
                if (inputListener != null) {
                    inputListener.afterTextChanged(s);
                }
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputListener != null) {
                    // A synthetic ENTER key-down is sent so that tapping send goes through the
                    // same onKey path as pressing enter on a hardware keyboard.
                    KeyEvent sendKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
                    inputListener.onKey(editText, KeyEvent.KEYCODE_ENTER, sendKey);
                }
            }
        });

        toggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputListener != null) {
                    inputListener.onToggleClick();
                }
            }
        });

        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputListener != null) {
                    inputListener.onEmojiClick();
                }
            }
        });

        boomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on boom within 1000 ms of the previous one are ignored.
                if (!ClickUtil.isFastClick(1000l, boomButton)) {
                    if (inputListener != null) {
                        inputListener.onBoomClick();
                    }
                }
            }
        });

        gifButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputListener != null) {
                    inputListener.onGifClick();
                }
            }
        });

        stickerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputListener != null) {
                    inputListener.onStickerClick();
                }
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        // Returns null rather than an empty string when the field is empty.
        return !TextUtils.isEmpty(editText.getText().toString()) ? editText.getText().toString() : null;
    }

    public void clearText() {
        // Skips setText on an already empty field, which avoids firing the text watchers for no
        // change.
        if (!TextUtils.isEmpty(getText())) {
            editText.setText("");
        }
    }

    /**
     * Hides the keyboard first in every case. Closing resets panelShowing and currentType so the
     * same panel can be reopened later. Nothing else happens if the container already has the
     * requested visibility.
     */
    public void setFragmentContainerVisibility(int visibility) {
        hideKeyboard();
        if (fragmentContainer.getVisibility() != visibility) {
            if (View.GONE == visibility) {
                panelShowing = false;
                currentType = -1;
            }
            fragmentContainer.setVisibility(visibility);
        }
    }

    public void showKeyboard() {
        // This relies on the layout-based detection; if keyboardVisible is stale, the request is
        // skipped.
        if (!keyboardVisible) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    public void hideKeyboard() {
        if (keyboardVisible) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            editText.clearFocus();
        }
    }

    public void showRecordPanel() {
        // The span count is used only by the emoji and GIF fragments; the record and greet panels
        // ignore it.
        showPanel(PANEL_RECORD, 4);
    }

    public void showEmojiPanel() {
        showPanel(PANEL_EMOJI, 8);
    }

    public void showGifPanel() {
        showPanel(PANEL_GIF, 4);
    }

    public void showGreetPanel() {
        showPanel(PANEL_GREET, 4);
    }

    /**
     * Fragments are created lazily and reused until removeFragments drops them. If no
     * FragmentManager is set, the fragment is still built and the state is still marked as
     * showing, but nothing is attached to the container.
     */
    public void showPanel(int panelType, int spanCount) {
        if (panelType == currentType) {
            return;
        }
        updateIconStates(panelType);
        switch (panelType) {
            case PANEL_RECORD:
                if (recordFragment == null) {
                    // The record fragment keeps the inputListener it was built with; a later
                    // setInputCallbacks reaches it only after removeFragments forces a new one to
                    // be built.
                    recordFragment = new ExtRecordFragment(inputListener);
                }
                if (fragmentManager != null) {
                    fragmentManager.beginTransaction().replace(R.id.c_ext_container, recordFragment).commitAllowingStateLoss();
                }
                break;
            case PANEL_GIF:
                if (gifFragment == null) {
                    gifFragment = new GifFragment(spanCount, gifList, fragmentListener);
                } else {
                    // A reused GIF fragment gets the current list and the change flag; the flag is
                    // then cleared so the next opening does not repeat it.
                    gifFragment.updateGifs(gifIconChanged, gifList);
                    gifIconChanged = false;
                }
                if (fragmentManager != null) {
                    fragmentManager.beginTransaction().replace(R.id.c_ext_container, gifFragment).commitAllowingStateLoss();
                }
                break;
            case PANEL_EMOJI:
                if (emojiFragment == null) {
                    emojiFragment = new EmojiFragment(spanCount, fragmentListener);
                }
                if (fragmentManager != null) {
                    fragmentManager.beginTransaction().replace(R.id.c_ext_container, emojiFragment).commitAllowingStateLoss();
                }

                emojiButton.setImageResource(R.drawable.ext_emoji_selected);
                // The emoji fragment is bound to the text field and listener on every opening, not
                // only when it is created.
                emojiFragment.setInputTarget(editText, inputListener);
                break;
            case PANEL_GREET:
                if (greetFragment == null) {
                    greetFragment = new GreetFragment();
                }

                // greetView stays null until the fragment reports ready. The first opening
                // therefore registers a ready listener, which wires up the animation view, target
                // info and page tracking and then loads resources. Later openings reload directly.
                if (greetView == null) {
                    greetFragment.setListener(new GreetFragment.GreetListener() {
                        @Override
                        public void onGreetReady() {
                            greetView = greetFragment.getGreetView();
                            if (greetView == null) return;

                            greetView.setAnimationView(greetAnimationView);
                            greetView.setTargetInfo(targetInfo);
                            greetView.setOnGreetPageChangeListener(new GreetView.OnGreetPageChangeListener() {
                                @Override
                                public void onPageSelected2(int position) {
                                    greetPageIndex = position;
                                }
                            });

                            loadGreetResources(greetPageIndex);
                        }
                    });
                } else {
                    loadGreetResources(greetPageIndex);
                }

                if (fragmentManager != null) {
                    fragmentManager.beginTransaction().replace(R.id.c_ext_container, greetFragment).commitAllowingStateLoss();
                }
                break;
            default:
                break;
        }

        // Marks the panel as open and drops text focus, so the focus listener does not close it
        // again right away.
        panelShowing = true;
        currentType = panelType;
        editText.clearFocus();

        if (fragmentContainer.getVisibility() != VISIBLE)
            fragmentContainer.setVisibility(VISIBLE);
    }

    /**
     * Only the voice, emoji and GIF icons are switched; the greet panel deselects all three, and
     * sticker has no case here.
     */
    private void updateIconStates(int panelType) {
        switch (panelType) {
            case PANEL_EMOJI:
                toggleButton.setImageResource(R.drawable.ext_voice_unselected);
                emojiButton.setImageResource(R.drawable.ext_emoji_selected);
                gifIcon.setImageResource(R.drawable.ext_gif_unselected);
                break;
            case PANEL_RECORD:
                toggleButton.setImageResource(R.drawable.ext_voice_selected);
                emojiButton.setImageResource(R.drawable.ext_emoji_unselected);
                gifIcon.setImageResource(R.drawable.ext_gif_unselected);
                break;
            case PANEL_GIF:
                toggleButton.setImageResource(R.drawable.ext_voice_unselected);
                emojiButton.setImageResource(R.drawable.ext_emoji_unselected);
                gifIcon.setImageResource(R.drawable.ext_gif_selected);
                break;
            case PANEL_GREET:
                toggleButton.setImageResource(R.drawable.ext_voice_unselected);
                emojiButton.setImageResource(R.drawable.ext_emoji_unselected);
                gifIcon.setImageResource(R.drawable.ext_gif_unselected);
                break;
            default:
                break;
        }
    }


    /**
     * Each fragment is removed in its own transaction and its reference is nulled, so the next
     * showPanel builds a fresh one. greetView is cleared as well, so the ready listener is
     * registered again.
     */
    public void removeFragments() {
        if (fragmentManager != null) {
            FragmentTransaction transaction;
            if (recordFragment != null) {
                transaction = fragmentManager.beginTransaction();
                transaction.remove(recordFragment);
                recordFragment = null;
                transaction.commitAllowingStateLoss();
            }
            if (emojiFragment != null) {
                transaction = fragmentManager.beginTransaction();
                transaction.remove(emojiFragment);
                emojiFragment = null;
                transaction.commitAllowingStateLoss();
            }
            if (gifFragment != null) {
                transaction = fragmentManager.beginTransaction();
                transaction.remove(gifFragment);
                gifFragment = null;
                transaction.commitAllowingStateLoss();
            }
            if (stickerFragment != null) {
                transaction = fragmentManager.beginTransaction();
                transaction.remove(stickerFragment);
                stickerFragment = null;
                transaction.commitAllowingStateLoss();
            }
            if (greetFragment != null) {
                transaction = fragmentManager.beginTransaction();
                transaction.remove(greetFragment);
                greetFragment = null;
                greetView = null;
                transaction.commitAllowingStateLoss();
            }
        }

        panelShowing = false;
        currentType = -1;
    }

    /**
     * On success, sets the unlock index and the resource list on greetView; errors are ignored. It
     * dereferences greetView, which is set only after the greet fragment reports ready.
     */
    public void loadGreetResources(final int unlockBeforeIndex) {
        GreetResNetManager.getInstance().loadEmojiInfo(1, new ChatCallbacks.IMCallback<GreetEmojiInfoModel>(){

            @Override
            public void onSuccess(GreetEmojiInfoModel data) {
                greetView.setUnlockBeforeIndex(unlockBeforeIndex);
                greetView.setResourceInfo(data.resInfoList);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Lets the host override the flag; the next global layout recomputes it from the window frame
     * anyway.
     */
    public void onKeyboardHidden() {
        keyboardVisible = false;
    }


    /**
     * 是否弹出键盘或者面板
     */
    public boolean isPanelOpen() {
        // True when either the soft keyboard or a panel takes space below the input.
        return keyboardVisible || panelShowing;
    }


    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }


    /**
     * 设置 loading gif icon
     */
    public void setGifIcon(String url) {
        if (url == null) {
            if (gifSubscription != null && !gifSubscription.isUnsubscribed()) {
                gifSubscription.unsubscribe();
            }
            if (gifList == null) return;
            gifList.clear();
            gifList = ExtensionResManager.getInstance().getDefaultGifList();
            gifIcon.setActualImageResource(R.drawable.ext_gif_unselected);
        } else {
            ImageLoader.loadImage(url, gifIcon, 0);
        }
        gifIconChanged = true;
    }


    public void setConversationInfo(String targetInfo) {
        this.targetInfo = targetInfo;
    }


    /**
     * Keyboard and fragments are dealt with first, while the FragmentManager is still set; after
     * that the listeners are dropped, so this view should not be reused afterwards.
     */
    public void release() {
        hideKeyboard();
        removeFragments();
        editText.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        globalLayoutListener = null;
        inputListener = null;
        fragmentManager = null;
        fragmentListener = null;

        if (gifSubscription != null && !gifSubscription.isUnsubscribed()) {
            gifSubscription.unsubscribe();
        }
    }


    /**
     * gif 缩略图只显示一个
     */
    public void loadGifList(String keyword) {
        // Results arrive on the main thread and errors are ignored. A null or empty result resets
        // to the defaults through setGifIcon(null).
        gifSubscription = ChatResNetManager.getInstance().searchGifs(keyword)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseResult<GIFResourceModel>) o);
                    }

                    private void handleResponse(ResponseResult<GIFResourceModel> dataModel) {
                        if (dataModel == null || dataModel.getData() == null) {
                            setGifIcon(null);
                            return;
                        }
                        List<GIFResourceModel.GIFInfoModel> list = dataModel.getData().gifList;
                        if (list == null || list.size() <= 0) {
                            setGifIcon(null);
                            return;
                        }

                        // The list is refilled in place, so a GifFragment holding the same list
                        // object sees the new items.
                        gifList.clear();
                        for (GIFResourceModel.GIFInfoModel resModel : list) {
                            ChatResItemModel itemModel = new ChatResItemModel(12);
                            itemModel.url = resModel.url;
                            gifList.add(itemModel);
                        }

                        // The first result becomes the button thumbnail; the size check above
                        // ensures it exists.
                        setGifIcon(gifList.get(0).url);
                    }
                });
    }
}
