/*
 * Hosts the editing step after capture: the user decorates a recorded video or a photo with
 * freehand drawing, draggable text and sticker overlays, then publishes it or sends it to a chat.
 * initViews wires the buttons, both color pickers, a layout listener that tracks the soft
 * keyboard, and a tap gesture; initData then reads the intent extras and shows either a video
 * preview driven by FastVideoEditor or the still photo held by PhotoManager. Overlays are
 * MultiTouchFrameLayout children of pasteContainer, counted by pasteCount, and editingLayout marks
 * the one whose text is open in the editor. Sending goes through showSendDialog or publishVideo to
 * PublishManager with coverContainer, and a BoomSendEvent with status 1 closes this screen and the
 * recording screen.
 */
package com.wellara.assassin.videorecord.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.library.util.KeyboardUtils;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.base.util.StatusBarUtil2;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.mainpage.event.PageSwitchEvent;
import com.wellara.assassin.resmanager.model.ShortVideoStickerModel;
import com.ralmevia.track.Trackers;
import com.wellara.assassin.track.codegen.TrackBoomFeedBurningUse;
import com.wellara.assassin.track.codegen.TrackBoomFeedGraffiti;
import com.wellara.assassin.track.codegen.TrackBoomFeedStickerUse;
import com.wellara.assassin.track.codegen.TrackBoomFeedTypefaceUse;
import com.ralmevia.queen.util.TypefaceCache;
import com.wellara.assassin.videorecord.adapter.ColorSelectAdapter;
import com.wellara.assassin.videorecord.dialog.IconSelectDialog;
import com.wellara.assassin.videorecord.dialog.SendDynamicDialog;
import com.wellara.assassin.videorecord.manager.PhotoManager;
import com.wellara.assassin.videorecord.manager.VideoEditManager;
import com.wellara.assassin.videorecord.manager.VideoRecordManager;
import com.wellara.assassin.videorecord.model.ColorModel;
import com.wellara.assassin.videorecord.model.DynamicShareItem;
import com.wellara.assassin.videorecord.BoomSendEvent;
import com.wellara.assassin.videorecord.publish.PublishManager;
import com.wellara.assassin.videorecord.util.MediaFileUtils;
import com.wellara.assassin.videorecord.view.VideoEditCenterView;
import com.wellara.assassin.videorecord.view.VideoEditHost;
import com.wellara.assassin.videorecord.widget.AnimeImageView;
import com.wellara.assassin.videorecord.widget.DrawingView;
import com.wellara.assassin.videorecord.widget.MultiTouchFrameLayout;
import com.wellara.assassin.videorecord.widget.TouchControlFramLayout;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.ListUtils;
import com.quavatro.meelivevideo.meishe.FastVideoEditor;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements VideoEditHost so the center view can reach the video editor through getVideoEditor,
 * and every wired button goes through the single onClick switch.
 */
public class VideoEditActivity extends BaseActivity implements View.OnClickListener, VideoEditHost {

    /**
     * Read in initData to choose the preview, and again in publishVideo to choose between the
     * video and photo publish paths.
     */
    private boolean fromVideo = false; // 是否来自视频录制
    /**
     * Deleted from storage when the user taps the delete button or backs out of the editor.
     */
    private String mediaPath; // 媒体路径
    /**
     * Created only on the video path in initData, so it stays null for photos and getVideoEditor
     * returns null then.
     */
    private FastVideoEditor videoEditor;

    private FrameLayout rootView;
    private VideoEditCenterView videoEditCenterView;
    /**
     * Passed to PublishManager as the composed layer, and single taps on it open text editing
     * through gestureDetector.
     */
    private FrameLayout coverContainer;
    private DrawingView drawView; // 涂鸦
    /**
     * Parent of every text and sticker overlay; hidden while the text editor is open and made
     * untouchable during drawing.
     */
    private TouchControlFramLayout pasteContainer; // 贴片容器
    /**
     * Drop target that is visible only while an overlay is being touched.
     */
    private View removeContainer; // 删除贴片容器
    private FrameLayout drawMenuContainer; // 涂鸦菜单容器
    private FrameLayout menuContainer; // 菜单容器
    private FrameLayout editContainer; // 文字编辑容器

    private EditText messageEditText;

    private ImageView drawUndoView; // 涂鸦撤销View
    private TextView drawCompleteView; // 完成
    private ImageView recordDeleteView; // 删除当前视频

    private ImageView textButton; // 文字
    private ImageView drawButton; // 涂鸦
    private ImageView emojiButton; // Emoji
    private ImageView boomButton; // 阅后即焚
    private View ideaContainer; // 点子
    private TextView sendView; // 发送

    private RecyclerView drawRecycler; // 铅笔颜色
    private ColorSelectAdapter penColorAdapter;

    private TextView normalFontView; // 正常字体
    private TextView fashionFontView; // 时尚字体
    private RecyclerView textRecycler; // 文字颜色
    private ColorSelectAdapter textColorAdapter;

    private AnimeImageView removeIconView; // 删除按钮
    private ImageView photoView; // 拍照View

    private SendDynamicDialog sendDialog;
    private IconSelectDialog iconDialog;

    private String fromSource;
    private String targetId;
    private boolean fromHall;
    private boolean fromConversation;

    /**
     * Filled once in initViews from StatusBarUtil2.
     */
    private int statusBarHeight;

    private GestureDetector gestureDetector;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean keyboardVisible;
    /**
     * Starts as the screen height, and resetLayoutHeight replaces it with the content view's
     * measured height, which is also the height given to the drawing canvas.
     */
    private int screenHeight;
    /**
     * Keeps the last positive gap between the screen bottom and the visible frame, so it still
     * holds the keyboard height after the keyboard closes.
     */
    private int keyboardHeight;
    /**
     * Set by resetLayoutHeight so the layout listener pins the view heights only once.
     */
    private boolean layoutFixed;

    private int removeWidth;
    private int removeHeight;
    /**
     * Mirrors whether removeIconView is activated, so activate and deactivate run only when the
     * hover state changes.
     */
    private boolean removeHighlighted;
    /**
     * Overlay currently over the remove area, or null; onTouchUp removes it from pasteContainer.
     */
    private MultiTouchFrameLayout hoveredLayout;
    /**
     * False after a touch down and true once a move follows, so onTouchUp can tell a drag from a
     * plain release.
     */
    private boolean pendingDrop;
    /**
     * Overlay opened by a tap for editing; null means the next commit creates a new text overlay.
     */
    private MultiTouchFrameLayout editingLayout;

    /**
     * Index 0 is preselected in initDrawColorPicker, and the selected entry is applied again each
     * time draw mode starts.
     */
    private List<ColorModel> penColors = Arrays.asList(
            new ColorModel(0xffffffff, true),
            new ColorModel(0xff000000),
            new ColorModel(Color.parseColor("#FFA5A5")),
            new ColorModel(Color.parseColor("#F85353")),
            new ColorModel(Color.parseColor("#F8E71C")),
            new ColorModel(Color.parseColor("#71FF3A")),
            new ColorModel(Color.parseColor("#0EADFE"))
    );

    /**
     * Text overlays store their index into this list, and openPasteEditor uses it to reselect the
     * same color.
     */
    private List<ColorModel> textColors = Arrays.asList(
            new ColorModel(0xffffffff, true),
            new ColorModel(0xff000000),
            new ColorModel(Color.parseColor("#FFA5A5")),
            new ColorModel(Color.parseColor("#F85353")),
            new ColorModel(Color.parseColor("#F8E71C")),
            new ColorModel(Color.parseColor("#71FF3A")),
            new ColorModel(Color.parseColor("#0EADFE"))
    );

    private final Typeface defaultTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    /**
     * Loaded from the app assets through TypefaceCache when the activity is constructed; it is
     * used for the fashion font label, the edit field and text overlays.
     */
    private final Typeface customTypeface = TypefaceCache.getInstance().loadTypeface(AppContext.getApplication().getAssets(), "hanyi_liliang_heijian.ttf");

    /**
     * Every overlay container, whether text or sticker, carries this tag.
     */
    private final String pasteTag = VideoEditActivity.class.getSimpleName() + "_pasteContainer";
    /**
     * Incremented for each added overlay and decremented on each removal; updateIdeaContainer
     * hides the idea hint while it is above zero.
     */
    private int pasteCount = 0;

    // 点击编辑区域时收起键盘并提交文字
    private View.OnTouchListener editTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (keyboardVisible) {
                    KeyboardUtils.hideSoftInputFromView(messageEditText, VideoEditActivity.this);
                }
                String message = messageEditText.getText().toString();
                // Committing before setTextEditMode(false) matters because that call refreshes the
                // idea hint from pasteCount, which addOrUpdateText may have just changed.
                addOrUpdateText(message);
                setTextEditMode(false);
            }
            // Returning false leaves the touch unconsumed, so views under the edit area still
            // receive it.
            return false;
        }
    };

    @Override
    public void initWindowEnterAnim() {
        // Uses the same empty animation for entering and for exiting, so the switch from the
        // recorder has no visible transition.
        overridePendingTransition(R.anim.empyt_anim, R.anim.empyt_anim);
    }

    @Override
    public void initWindowExitAnim() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.empyt_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initData, because initData changes sendView, boomButton and
        // the preview views that initViews looks up.
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    protected int getLayoutId() {
        return R.layout.activity_video_edit;
    }

    // The editor draws under the status bar, as the recorder does.
    @Override
    protected void beforeInitViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Together with the transparent status bar color this lets the content extend under
            // the status bar; on versions below M the window keeps its default.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    protected void initViews() {
        beforeInitViews();
        rootView = (FrameLayout) findViewById(R.id.root_view);

        videoEditCenterView = (VideoEditCenterView) findViewById(R.id.video_edit);

        coverContainer = (FrameLayout) findViewById(R.id.cover_container);

        drawView = (DrawingView) findViewById(R.id.draw_view);
        // Drawing callbacks control the draw menu and the undo button; see drawActionListener.
        drawView.setDrawActionListener(drawActionListener);

        pasteContainer = (TouchControlFramLayout) findViewById(R.id.paste_container);
        removeContainer = findViewById(R.id.remove_container);

        drawMenuContainer = (FrameLayout) findViewById(R.id.draw_menu_container);
        menuContainer = (FrameLayout) findViewById(R.id.menu_container);
        editContainer = (FrameLayout) findViewById(R.id.edit_container);

        messageEditText = (EditText) findViewById(R.id.et_msg);

        drawUndoView = (ImageView) findViewById(R.id.iv_draw_undo);
        drawCompleteView = (TextView) findViewById(R.id.tv_draw_complete);
        recordDeleteView = (ImageView) findViewById(R.id.iv_record_delete);

        textButton = (ImageView) findViewById(R.id.iv_txt);
        drawButton = (ImageView) findViewById(R.id.iv_draw);
        emojiButton = (ImageView) findViewById(R.id.iv_emoji);
        boomButton = (ImageView) findViewById(R.id.iv_boom);
        ideaContainer = findViewById(R.id.ll_idea_container);
        sendView = (TextView) findViewById(R.id.tv_send);

        drawRecycler = (RecyclerView) findViewById(R.id.draw_recycler);

        normalFontView = (TextView) findViewById(R.id.tv_normal);
        fashionFontView = (TextView) findViewById(R.id.tv_fashion);
        textRecycler = (RecyclerView) findViewById(R.id.txt_recycler);

        removeIconView = (AnimeImageView) findViewById(R.id.iv_remove);
        photoView = (ImageView) findViewById(R.id.iv_photo);

        drawUndoView.setOnClickListener(this);
        drawCompleteView.setOnClickListener(this);
        recordDeleteView.setOnClickListener(this);

        textButton.setOnClickListener(this);
        drawButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        boomButton.setOnClickListener(this);
        sendView.setOnClickListener(this);

        normalFontView.setOnClickListener(this);
        fashionFontView.setOnClickListener(this);

        // Burn-after-reading starts off; the iv_boom click toggles it, and its selected state is
        // passed to PublishManager as the burn flag.
        boomButton.setSelected(false);

        editContainer.setOnTouchListener(editTouchListener);

        statusBarHeight = StatusBarUtil2.getStatusBarHeight(AppContext.getApplication());

        initDrawColorPicker();
        initTextColorPicker();

        // Example: with a screen height of 1920 and a visible frame ending at 1100 the gap is 820,
        // which is more than 640 (one third), so the keyboard counts as open and keyboardHeight
        // becomes 820.
        screenHeight = DensityUtils.getScreenHeight(AppContext.getApplication());
        keyboardVisible = false;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int heightDiff = screenHeight - r.bottom;
                // 可见区域缩小超过三分之一时视为键盘弹出
                boolean isKeyboardVisible = heightDiff > screenHeight / 3;
                // A gap of zero would erase the stored height, and updateBottomMargin still needs
                // that height for the next time the keyboard opens.
                if (heightDiff > 0) {
                    keyboardHeight = heightDiff;
                }
                // The first layout pass without a keyboard pins the content heights, so a later
                // keyboard does not squeeze the preview, cover and menu views.
                if (!isKeyboardVisible && !layoutFixed) {
                    resetLayoutHeight();
                }
                // The margin is updated only when the keyboard state flips, not on every layout
                // pass.
                if (keyboardVisible != isKeyboardVisible) {
                    keyboardVisible = isKeyboardVisible;
                    updateBottomMargin();
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // onSingleTapConfirmed waits until a double tap is ruled out, so only a real single tap on
        // the cover opens a new text entry.
        gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        setTextEditMode(true);
                        return true;
                    }
                });
        coverContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Consuming every event keeps the whole gesture coming to this view, which the
                // detector needs in order to recognize taps.
                return true;
            }
        });
    }

    /**
     * Builds the horizontal text color list with entry 0 selected, wires color changes to the
     * input field, selects the normal font and shows the fashion label in the custom face.
     */
    private void initTextColorPicker() {
        SafeLinearLayoutManager manager = new SafeLinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        manager.setSmoothScrollbarEnabled(true);
        textRecycler.setLayoutManager(manager);

        textColorAdapter = new ColorSelectAdapter(this);
        textColorAdapter.setItems(textColors);
        textRecycler.setAdapter(textColorAdapter);
        // The selection must be set before any commit, because addOrUpdateText reads
        // getSelectedColor and getSelectedPosition from this adapter.
        textColorAdapter.setSelectedPosition(0);

        ColorSelectAdapter.OnColorSelectListener colorListener = new ColorSelectAdapter.OnColorSelectListener() {
            @Override
            public void onColorSelected(ColorModel colorModel) {
                if (colorModel == null) {
                    return;
                }

                messageEditText.setTextColor(colorModel.color);
            }
        };
        textColorAdapter.setOnColorSelectListener(colorListener);

        setFontSelected(true);

        fashionFontView.setTypeface(customTypeface);
    }

    /**
     * Keeps the two font labels mutually exclusive; addOrUpdateText later reads
     * normalFontView.isSelected() as the chosen font, so this method is the only place that state
     * should change.
     */
    private void setFontSelected(boolean normalSelected) {
        normalFontView.setSelected(normalSelected);
        fashionFontView.setSelected(!normalSelected);
        messageEditText.setTypeface(normalSelected ? defaultTypeface : customTypeface);
    }

    /**
     * Same setup as the text picker, but the chosen color goes to drawView as the pen color.
     */
    private void initDrawColorPicker() {
        SafeLinearLayoutManager manager = new SafeLinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        manager.setSmoothScrollbarEnabled(true);
        drawRecycler.setLayoutManager(manager);

        penColorAdapter = new ColorSelectAdapter(this);
        penColorAdapter.setItems(penColors);
        drawRecycler.setAdapter(penColorAdapter);

        penColorAdapter.setSelectedPosition(0);

        ColorSelectAdapter.OnColorSelectListener colorListener = new ColorSelectAdapter.OnColorSelectListener() {
            @Override
            public void onColorSelected(ColorModel colorModel) {
                if (colorModel == null) {
                    return;
                }

                drawView.setPenColor(colorModel.color);
            }
        };
        penColorAdapter.setOnColorSelectListener(colorListener);
    }

    /**
     * Pins the preview, cover and both menu containers to the measured content height with fixed
     * pixel values; layoutFixed is set first because applying new layout params triggers another
     * layout pass, which calls the listener again.
     */
    private void resetLayoutHeight() {
        layoutFixed = true;
        screenHeight = findViewById(android.R.id.content).getHeight();
        FrameLayout.LayoutParams ultiLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ultiLayoutParams.height = screenHeight;
        videoEditCenterView.setLayoutParams(ultiLayoutParams);
        // One params object is shared by all four views, and each has the same height.
        coverContainer.setLayoutParams(ultiLayoutParams);
        drawMenuContainer.setLayoutParams(ultiLayoutParams);
        menuContainer.setLayoutParams(ultiLayoutParams);
    }

    /**
     * Lifts the text editor by the keyboard height while the keyboard is open, so the input stays
     * above it, and drops it back to the bottom when the keyboard closes.
     */
    private void updateBottomMargin() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) editContainer.getLayoutParams();
        layoutParams.bottomMargin = keyboardVisible ? keyboardHeight : 0;
        editContainer.setLayoutParams(layoutParams);
    }

    private int[] removeLocation = new int[2];

    /**
     * Hit-tests a raw screen point against the remove area with inclusive edges; for example, with
     * the area at (400, 1700) and 280 by 200 in size, the point (500, 1800) is inside, so the
     * overlay becomes hoveredLayout.
     */
    private void updateRemoveState(MultiTouchFrameLayout layout, float rawX, float rawY) {
        // The area's screen position and size are measured on first use, and measured again on any
        // later call while the stored x is still zero.
        if (removeLocation[0] == 0) {
            removeContainer.getLocationOnScreen(removeLocation);
            removeWidth = removeContainer.getWidth();
            removeHeight = removeContainer.getHeight();
        }
        boolean inRemoveArea = rawX >= removeLocation[0] && rawX <= removeLocation[0] + removeWidth
                && rawY >= removeLocation[1] && rawY <= removeLocation[1] + removeHeight;
        hoveredLayout = inRemoveArea ? layout : null;

        if (inRemoveArea == removeHighlighted) {
            return;
        }
        if (inRemoveArea) {
            removeIconView.activate();
        } else {
            removeIconView.deactivate();
        }
        removeHighlighted = inRemoveArea;
    }

    /**
     * Hides the draw menu while a stroke is in progress and shows it again, with the undo button,
     * when the stroke ends; onEmptyChanged hides undo once nothing is left to undo.
     */
    private DrawingView.OnDrawActionListener drawActionListener = new DrawingView.OnDrawActionListener() {
        @Override
        public void onDrawStart() {
            drawMenuContainer.setVisibility(View.GONE);
        }

        @Override
        public void onDrawEnd() {
            drawUndoView.setVisibility(View.VISIBLE);
            drawMenuContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onEmptyChanged(boolean empty) {
            drawUndoView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Swaps the main menu and the draw menu; on leaving draw mode the idea hint is refreshed
     * because strokes may have been added or undone.
     */
    private void switchDrawMode(boolean active) {
        if (active) {
            menuContainer.setVisibility(View.GONE);
            drawMenuContainer.setVisibility(View.VISIBLE);
        } else {
            drawMenuContainer.setVisibility(View.GONE);
            menuContainer.setVisibility(View.VISIBLE);
            updateIdeaContainer();
        }
    }

    /**
     * Used around the sticker dialog: the menu is hidden when the dialog opens and restored from
     * its dismiss listener.
     */
    private void setMenuVisible(boolean active) {
        if (active) {
            menuContainer.setVisibility(View.VISIBLE);
            updateIdeaContainer();
        } else {
            menuContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opening clears the field for a fresh entry and hides the overlays, so only the input and
     * keyboard show; closing restores the overlays and menu and rechecks the idea hint.
     */
    private void setTextEditMode(boolean active) {
        if (active) {
            messageEditText.setText("");
            menuContainer.setVisibility(View.GONE);
            pasteContainer.setVisibility(View.GONE);
            editContainer.setVisibility(View.VISIBLE);
            KeyboardUtils.showSoftInput2(this, messageEditText);
            // Focus is requested after the keyboard request so the typed text reaches this field.
            messageEditText.requestFocus();
        } else {
            editContainer.setVisibility(View.GONE);
            pasteContainer.setVisibility(View.VISIBLE);
            menuContainer.setVisibility(View.VISIBLE);
            updateIdeaContainer();
        }
    }

    /**
     * Shared by every overlay: a touch shows the remove area, moves track whether the finger is
     * over it, and release drops the hovered overlay or restores the menu.
     */
    private MultiTouchFrameLayout.OnTouchActionListener pasteTouchListener = new MultiTouchFrameLayout.OnTouchActionListener() {
        @Override
        public void onTouchDown(MultiTouchFrameLayout target, float rawX, float rawY) {
            menuContainer.setVisibility(View.GONE);
            removeContainer.setVisibility(View.VISIBLE);
            // Overlays without bound text, which are stickers, are hit-tested on down; text
            // overlays are first tested when they move.
            if (target.getContentText() == null) {
                updateRemoveState(target, rawX, rawY);
            }
            pendingDrop = false;
        }

        @Override
        public void onTouchMove(MultiTouchFrameLayout target, float rawX, float rawY) {
            updateRemoveState(target, rawX, rawY);
            pendingDrop = true;
        }

        @Override
        public void onTouchUp() {
            removeContainer.setVisibility(View.GONE);
            // A hovered text overlay is removed only after a drag, while a hovered sticker is
            // removed even if it was released without moving.
            if (hoveredLayout != null && (pendingDrop || hoveredLayout.getContentText() == null)) {
                // The listener is detached before removal so the removed view no longer calls into
                // this activity.
                hoveredLayout.setTouchActionListener(null);
                pasteContainer.removeView(hoveredLayout);
                hoveredLayout = null;
                pasteCount--;
            }
            menuContainer.setVisibility(View.VISIBLE);
            updateIdeaContainer();
        }
    };

    /**
     * Opens the editor for an existing overlay: it restores the overlay's stored color index and
     * font into the pickers and copies its current text, and unlike setTextEditMode(true) it does
     * not clear the field.
     */
    private void openPasteEditor() {
        if (editingLayout == null) {
            return;
        }
        textColorAdapter.setSelectedPosition(editingLayout.getColorIndex());
        setFontSelected(editingLayout.isNormalFont());
        // The color is read back from the adapter after setSelectedPosition, so the field matches
        // the restored selection.
        messageEditText.setTextColor(textColorAdapter.getSelectedColor().color);
        TextView content = editingLayout.getContentText();
        if (content != null && content.getText() != null) {
            messageEditText.setText(content.getText().toString());
        } else {
            messageEditText.setText("");
        }
        menuContainer.setVisibility(View.GONE);
        pasteContainer.setVisibility(View.GONE);
        editContainer.setVisibility(View.VISIBLE);
        KeyboardUtils.showSoftInput2(this, messageEditText);
    }

    /**
     * The idea hint appears only when the canvas has no strokes and no overlay exists.
     */
    private void updateIdeaContainer() {
        boolean show = drawView.isEmpty() && pasteCount <= 0;
        ideaContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Has three outcomes: empty input removes the overlay being edited or does nothing for a new
     * entry; an existing overlay is restyled in place; otherwise a new centered text overlay is
     * created from the current picker and font state.
     */
    private void addOrUpdateText(String message) {
        if (TextUtils.isEmpty(message)) {
            if (editingLayout != null) {
                editingLayout.setTouchActionListener(null);
                pasteContainer.removeView(editingLayout);
                pasteCount--;
                editingLayout = null;
            }
            return;
        }
        boolean normalSelected = normalFontView.isSelected();
        int color = textColorAdapter.getSelectedColor().color;
        int position = textColorAdapter.getSelectedPosition();
        Typeface typeface = normalSelected ? defaultTypeface : customTypeface;
        if (editingLayout != null) {
            TextView text = editingLayout.getContentText();
            // An overlay with no bound text view cannot be restyled, so it is removed from the
            // container instead.
            if (text == null) {
                editingLayout.setTouchActionListener(null);
                pasteContainer.removeView(editingLayout);
                pasteCount--;
                editingLayout = null;
                return;
            }
            text.setTextColor(color);
            text.setTypeface(typeface);
            text.setText(message);
            // Stores the color index and font on the overlay, so a later openPasteEditor can
            // restore both.
            editingLayout.updateTextStyle(position, normalSelected);
            // Cleared so the next commit starts a new overlay instead of editing this one again.
            editingLayout = null;
            return;
        }

        // The padding is ten times the pixel size of 1dp; at a density of 3 that is 30 px on every
        // side.
        int padding = DensityUtils.dip2px(AppContext.getApplication(), 1F) * 10;
        TextView textView = new TextView(this);
        textView.setIncludeFontPadding(false);
        textView.setPadding(padding, padding, padding, padding);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setText(message);
        textView.setTextColor(color);
        textView.setTypeface(typeface);

        MultiTouchFrameLayout container = new MultiTouchFrameLayout(this);
        container.setTag(pasteTag);
        container.addView(textView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        container.setTouchActionListener(pasteTouchListener);
        // Only text overlays get a click listener, so stickers can never be opened in the text
        // editor.
        container.setOnClickListener(pasteClickListener);
        container.bindContentText(textView, position, normalSelected);
        pasteContainer.addView(container, params);
        // The idea hint is not refreshed here; setTextEditMode(false), which runs right after the
        // commit, does that.
        pasteCount++;
    }

    /**
     * A tap on a text overlay makes it editingLayout and opens the editor with its contents.
     */
    private View.OnClickListener pasteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v instanceof MultiTouchFrameLayout)) {
                return;
            }
            editingLayout = (MultiTouchFrameLayout) v;
            openPasteEditor();
        }
    };

    private void addStickerView(String url) {
        // The side is a quarter of the screen width minus 141dp; for example, a 1080 px screen at
        // density 3 gives (1080 - 423) / 4 = 164 px after integer division.
        final int stickerSize = (DensityUtils.getScreenWidth(AppContext.getApplication()) - DensityUtils.dip2px(AppContext.getApplication(), 141)) / 4;
        SimpleDraweeView draweeView = new SimpleDraweeView(this);
        ImageLoader.loadImage(url, draweeView, 0, stickerSize, stickerSize);
        MultiTouchFrameLayout container = new MultiTouchFrameLayout(this);
        container.setTag(pasteTag);
        container.addView(draweeView, stickerSize, stickerSize);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        container.setTouchActionListener(pasteTouchListener);
        pasteContainer.addView(container, params);
        pasteCount++;
        // Refreshed here directly because adding a sticker does not pass through a mode change
        // that would refresh it.
        updateIdeaContainer();
    }

    protected void initData() {
        // Registered on the RongCloud EventBus so onEventMainThread receives BoomSendEvent;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            fromVideo = intent.getBooleanExtra("extra_video", false);
            mediaPath = intent.getStringExtra("extra_media_path");
            fromSource = intent.getStringExtra("extra_from");
            targetId = intent.getStringExtra("target_id");
            // TextUtils.equals accepts null, so a missing source extra leaves both flags false.
            fromHall = TextUtils.equals(fromSource, "from_hall");
            fromConversation = TextUtils.equals(fromSource, "conversation");

            if (fromConversation) {
                sendView.setText(AppContext.getString(R.string.record_send_chat));

                // For a non-friend the burn button is hidden; it stays unselected from initViews,
                // so a burn flag of false is sent.
                if (!FriendManager.getInstance().isFriend(targetId)) {
                    boomButton.setVisibility(View.GONE);
                }
            }
        }

        if (!fromVideo) {
            videoEditCenterView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);

            Bitmap bitmap = PhotoManager.getInstance().getBitmap();
            // If PhotoManager holds no bitmap, the photo view stays empty.
            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
            }
        } else {
            // The editor is built before setup, because the center view reaches it through
            // getVideoEditor on this host.
            videoEditor = new FastVideoEditor(this);
            videoEditor.initFilter(VideoEditManager.getInstance().getFilter());

            videoEditCenterView.setup(this, mediaPath);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_draw_undo:
                drawView.undo();
                break;
            case R.id.iv_record_delete:
                // Removes the captured file before closing, so a discarded recording does not stay
                // on disk.
                MediaFileUtils.delete(mediaPath);
                finish();
                break;

            case R.id.iv_txt:
                setTextEditMode(true);
                Trackers.sendTrackData(new TrackBoomFeedTypefaceUse());
                break;
            case R.id.iv_draw:
                Trackers.sendTrackData(new TrackBoomFeedGraffiti());
                // Gives the canvas the possibly pinned content height, so strokes cover the same
                // area as the preview.
                drawView.setCanvasHeight(screenHeight);
                drawView.setPenColor(penColorAdapter.getSelectedColor().color);
                drawView.setmDrawMode(true);
                // Overlay touches are turned off while drawing, so strokes do not drag stickers or
                // text.
                pasteContainer.setDisableTouch(true);
                switchDrawMode(true);
                break;
            case R.id.iv_emoji:
                showIconDialog();
                break;
            case R.id.iv_boom:
                Trackers.sendTrackData(new TrackBoomFeedBurningUse());
                boomButton.setSelected(!boomButton.isSelected());
                break;
            case R.id.tv_draw_complete:
                drawView.setmDrawMode(false);
                pasteContainer.setDisableTouch(false);
                switchDrawMode(false);
                break;
            case R.id.tv_fashion:
                setFontSelected(false);
                break;
            case R.id.tv_normal:
                setFontSelected(true);
                break;
            case R.id.iv_back:
                // Only the send dialog is closed; the editor itself stays open.
                if (sendDialog != null && sendDialog.isShowing()) {
                    sendDialog.dismiss();
                }
                break;
            case R.id.tv_send:
                // Hall sends first open the audience dialog, conversation sends go straight to
                // targetId, and any other source does nothing here.
                if (fromHall) {
                    showSendDialog(boomButton.isSelected());
                } else if (fromConversation) {
                    List<String> publicIds = new ArrayList<>();
                    publicIds.add(targetId);
                    publishVideo(publicIds);
                }
                break;
            case R.id.tv_public:
                List<String> publicIds = new ArrayList<>();
                // Only ids of selected items whose type is 4 are collected, and with no selection
                // an empty list is published.
                if (!ListUtils.isEmpty(selectedTags)) {
                    for (DynamicShareItem item : selectedTags) {
                        if (4 == item.type) {
                            publicIds.add(item.id);
                        }
                    }
                }
                publishVideo(publicIds);
                break;
        }
    }

    /**
     * Set through the send dialog's selection listener and read by the public button and by
     * publishVideo.
     */
    private List<DynamicShareItem> selectedTags = null;

    private void dismissSendDialog() {
        if (sendDialog != null && sendDialog.isShowing()) {
            sendDialog.dismiss();
        }
    }

    // The dialog's window is gone once the screen is destroyed, so it is dismissed only before.
    private void hideSendDialogSafely() {
        if (!isDestroyed()) {
            dismissSendDialog();
        }
    }

    /**
     * The dialog is created once and reused; each call clears its selection and passes the burn
     * state before showing it, and a dialog that is already showing is refreshed without a second
     * show.
     */
    private void showSendDialog(boolean burnChecked) {
        if (sendDialog == null) {
            sendDialog = new SendDynamicDialog(this, this);
            sendDialog.setOnSelectChangeListener(new SendDynamicDialog.OnSelectChangeListener() {
                @Override
                public void onSelectChanged(List<DynamicShareItem> tags) {
                    selectedTags = tags;
                }
            });
        }
        sendDialog.clearSelection();
        sendDialog.setPublicMode(burnChecked);
        if (sendDialog.isShowing()) {
            return;
        }
        sendDialog.show();
    }

    /**
     * A null model is ignored; otherwise the sticker URL is reported to tracking and the sticker
     * is added as a new overlay.
     */
    private IconSelectDialog.OnIconSelectListener iconClickListener = new IconSelectDialog.OnIconSelectListener() {
        @Override
        public void onIconSelected(ShortVideoStickerModel shortVideoStickerModel) {
            if (shortVideoStickerModel == null) {
                return;
            }

            TrackBoomFeedStickerUse trackBoomFeedStickerUse = new TrackBoomFeedStickerUse();
            trackBoomFeedStickerUse.sticker_url = shortVideoStickerModel.url;
            Trackers.sendTrackData(trackBoomFeedStickerUse);

            addStickerView(shortVideoStickerModel.url);
        }
    };

    /**
     * The dialog and its listeners are created once; the menu is hidden on every call, even if the
     * dialog is already showing, and its dismiss listener brings the menu back.
     */
    private void showIconDialog() {
        if (iconDialog == null) {
            iconDialog = new IconSelectDialog(this);
            iconDialog.setIconClickListener(iconClickListener);
            iconDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setMenuVisible(true);
                }
            });
        }
        setMenuVisible(false);

        if (iconDialog.isShowing()) {
            return;
        }

        iconDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves draw mode, then leaves the text editor, and only after that discards
        // the media and closes the screen.
        if (drawView.isDrawMode()) {
            drawView.setmDrawMode(false);
            pasteContainer.setDisableTouch(false);
            switchDrawMode(false);
            return;
        } else if (editContainer.getVisibility() != View.GONE) {
            // The editor closes without addOrUpdateText, so an edited overlay keeps its old text
            // and an unsaved new entry is dropped.
            editingLayout = null;
            setTextEditMode(false);
            return;
        }

        MediaFileUtils.delete(mediaPath);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Removes the listener added in initViews, which reads views and window state of this
        // activity.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public FastVideoEditor getVideoEditor() {
        return this.videoEditor;
    }

    /**
     * Overlap starts at 3; for hall sends it becomes 1 if any selected item has type 2, else 2 if
     * any has type 1, else 3. For example, selections of type 1 then type 2 give 1. Other sources
     * always use 3.
     */
    public void publishVideo(List<String> publicIds) {
        dismissSendDialog();

        if (sendDialog != null && sendDialog.isShowing()) {
            sendDialog.dismiss();
        }

        int overlap = 3;
        if (fromHall) {
            boolean hasHall = false, hasCity = false;
            if (selectedTags != null) {
                for (DynamicShareItem item : selectedTags) {
                    if (item.type == 2) {
                        hasHall = true;
                        break;
                    }

                    if (item.type == 1) {
                        hasCity = true;
                    }
                }
            }

            if (hasHall) {
                overlap = 1;
            } else if (hasCity) {
                overlap = 2;
            } else {
                overlap = 3;
            }
        }

        // The cover container goes with either path, so drawings and overlays are published
        // together with the media.
        if (fromVideo) {
            PublishManager.getInstance().publishVideo(
                    coverContainer, mediaPath, overlap, boomButton.isSelected(), publicIds);
        } else {
            PublishManager.getInstance().publishPhoto(
                    coverContainer, overlap, boomButton.isSelected(), publicIds);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so posted work runs on the
     * main looper.
     */
    private Handler handler = new Handler();

    /**
     * Only status 1 closes the editor; the work is posted, so it runs after the current event
     * delivery finishes.
     */
    public void onEventMainThread(BoomSendEvent data) {
        if (data.status == 1) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This switch goes through the greenrobot EventBus, a different bus from the
                    // one this activity is registered on.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PageSwitchEvent(1, true));

                    hideSendDialogSafely();

                    // finish自己
                    finish();

                    // The recording screen is closed as well, so the user returns past both
                    // capture steps.
                    VideoRecordActivity recordActivity = VideoRecordManager.getInstance().getRecordActivity();
                    if (recordActivity != null) {
                        recordActivity.finish();
                    }
                }
            });
        }
    }
}
