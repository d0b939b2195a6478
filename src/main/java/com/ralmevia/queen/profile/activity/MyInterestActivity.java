/*
 * Lets the user choose interest tags for one hobby, with at most five selected by tapping,
 * combining the hobby's current tags, suggested default tags and custom tags typed into an input
 * bar. onCreate reads the suggestions and the hobby from the intent, then initViews and
 * addTagViews fill tagContainer with MyLikeItemView children whose selected flag is the only
 * record of the choice. onItemClick enforces the limit by counting selected children. Leaving by
 * the back arrow or the back key runs saveHobby, which sends the selected titles to the server;
 * only a successful response updates the cached user info, sets RESULT_OK and finishes.
 */
package com.ralmevia.queen.profile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.library.util.KeyboardUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.BaseActivity;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.ralmevia.queen.profile.view.MyLikeItemView;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import rx.android.schedulers.AndroidSchedulers;

public class MyInterestActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "MyLikeDialog";
    /**
     * Intent extra keys read in onCreate: a string list of suggested tags and the parcelable hobby
     * being edited.
     */
    public static final String  DEFAULT_MODELS = "defaultItemModels";
    public static final String  HOBBY = "hobby";

    /**
     * Patch hook consulted through PatchProxy at the start of each method except onItemLongClick;
     * when a call is reported as supported, the method returns the patch's result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout tagContainer;
    private RelativeLayout addLayout;
    private RelativeLayout bottomInput;
    private EditText myEdit;
    private Button confirmButton;
    private ImageView backButton;

    private TextView titleView;

    List<String> defaultModels;
    /**
     * Texts of custom tags added through the input bar, newest first, in step with the views
     * inserted at index 0 of tagContainer.
     */
    List<String> customTags = new ArrayList<String>();
    /**
     * The hobby being edited; saveHobby overwrites its tags, and this same object is sent to the
     * server and written into the cached user info.
     */
    private UserInfoEntity.HobbyEntity hobby;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3547, new Class[]{Bundle.class}, Void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle data;
        if (getIntent() != null) {
            data = getIntent().getExtras();
            if (data != null) {
                // Both extras may be absent. defaultModels may stay null, which addTagViews
                // tolerates. hobby may also stay null; initViews skips the title then, but
                // saveHobby dereferences it unconditionally.
                defaultModels = data.getStringArrayList(DEFAULT_MODELS);
                hobby = data.getParcelable(HOBBY);
            }
        }
        // The layout must be set before initViews looks up views, and initViews must run before
        // initTagViews because addTagViews adds children to tagContainer.
        setContentView(R.layout.my_interest_dialog_layout);
        initViews(hobby);
        initTagViews(defaultModels, hobby);
    }

    private void initViews(UserInfoEntity.HobbyEntity hobby) {
        if (PatchProxy.proxy(new Object[]{hobby}, this, changeQuickRedirect, false, 3548, new Class[]{UserInfoEntity.HobbyEntity.class}, Void.class).isSupported) {
            return;
        }
        backButton = (ImageView) findViewById(R.id.page_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(com.ralmevia.chat.R.id.title);
        // Without a hobby the title keeps whatever text the layout gives it.
        if (hobby != null) {
            titleView.setText(hobby.title);
        }

        tagContainer = (LinearLayout) findViewById(R.id.my_like_container);
        addLayout = (RelativeLayout) findViewById(R.id.my_like_add);
        addLayout.setOnClickListener(this);
        bottomInput = (RelativeLayout) findViewById(R.id.bottom_input);
        myEdit = (EditText) findViewById(R.id.my_edit);
        confirmButton = (Button) findViewById(R.id.my_confirm);
        confirmButton.setOnClickListener(this);
    }

    private void initTagViews(List<String> defaultModels, UserInfoEntity.HobbyEntity hobby) {
        if (PatchProxy.proxy(new Object[]{defaultModels, hobby}, this, changeQuickRedirect, false, 3549, new Class[]{List.class, UserInfoEntity.HobbyEntity.class}, Void.class).isSupported) {
            return;
        }
        addTagViews(defaultModels, hobby);
    }


    /**
     * Flips the view's selected state; onItemClick depends on this flip happening before it counts
     * selections.
     */
    private void toggleSelected(MyLikeItemView likeItemView) {
        if (PatchProxy.proxy(new Object[]{likeItemView}, this, changeQuickRedirect, false, 3550, new Class[]{MyLikeItemView.class}, Void.class).isSupported) {
            return;
        }
        if (likeItemView.isSelected()) {
            likeItemView.setSelected(false);
        } else {
            likeItemView.setSelected(true);
        }
    }

    /**
     * Counts the children whose isSelected is true; since the selected flag is the only selection
     * state, this count is what the five-tag limit is checked against.
     */
    private int countSelected(LinearLayout tagContainer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tagContainer}, this, changeQuickRedirect, false, 3551, new Class[]{LinearLayout.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        int count = 0;
        int size = tagContainer.getChildCount();

        for (int i = 0; i < size; i++) {
            if (tagContainer.getChildAt(i).isSelected()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Walks backward from the last child and returns the first selected view it meets, or null
     * when the loop finds none; onClick uses it to release a selection before adding a custom tag.
     */
    private View findSelectedChild(LinearLayout tagContainer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tagContainer}, this, changeQuickRedirect, false, 3552, new Class[]{LinearLayout.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        int size = tagContainer.getChildCount();

        for (int i = size - 1; i > 0; i--) {
            if (tagContainer.getChildAt(i).isSelected()) {
                return tagContainer.getChildAt(i);
            }
        }

        return null;
    }

    /**
     * Membership test with TextUtils.equals, which is case-sensitive and treats two nulls as
     * equal. A null list, or any exception while reading the list, is logged and gives false.
     */
    private boolean containsTag(String title, List<String> hobbyTags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{title, hobbyTags}, this, changeQuickRedirect, false, 3553, new Class[]{String.class, List.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (hobbyTags == null) {
            return false;
        }
        try {
            int len = hobbyTags.size();

            for (int i = 0; i < len; i++) {
                if (TextUtils.equals(hobbyTags.get(i), title)) {
                    return true;
                }
            }
        } catch (Throwable t) {
            Logger.error("", t);
        }

        return false;
    }

    /**
     * Same test as containsTag; addTagViews uses it to find hobby tags that are not among the
     * defaults, and only those get a long-click listener.
     */
    private boolean containsString(String title, List<String> hobbyTags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{title, hobbyTags}, this, changeQuickRedirect, false, 3554, new Class[]{String.class, List.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (hobbyTags == null) {
            return false;
        }
        try {
            int len = hobbyTags.size();

            for (int i = 0; i < len; i++) {
                if (TextUtils.equals(hobbyTags.get(i), title)) {
                    return true;
                }
            }
        } catch (Throwable t) {
            Logger.error("", t);
        }

        return false;
    }


    /**
     * Builds the list in two passes: the hobby's tags first, all selected, then each default not
     * already among them, unselected. For defaults [A, B, C] and hobby tags [B, X] the order is B
     * (selected), X (selected, long-click bound since it is not a default), A and C (unselected).
     */
    private void addTagViews(List<String> defaultModels, UserInfoEntity.HobbyEntity hobbyModel) {
        if (PatchProxy.proxy(new Object[]{defaultModels, hobbyModel}, this, changeQuickRedirect, false, 3555, new Class[]{List.class, UserInfoEntity.HobbyEntity.class}, Void.class).isSupported) {
            return;
        }
        //如果不为空，则表示是编辑状态，将此标签扔到顶部
        if (hobbyModel != null) {
            List<String> hobbyTags = hobbyModel.tags;
            int len = hobbyTags.size();
            for (int i = 0; i < len; i++) {
                MyLikeItemView likeItemView = new MyLikeItemView(this, hobbyTags.get(i), true);
                likeItemView.setSelected(true);
                tagContainer.addView(likeItemView);
                bindClickListener(likeItemView);
                if (!containsString(hobbyTags.get(i), defaultModels)) {
                    bindLongClickListener(likeItemView);
                }
            }
        }

        if (defaultModels != null) {
            int len = defaultModels.size();
            // Stays null when there is no hobby, so containsTag returns false and every default is
            // added.
            List<String> hobbyTags = null;
            if (hobbyModel != null) {
                hobbyTags = hobbyModel.tags;
            }
            for (int i = 0; i < len; i++) {
                //去除掉已经存在的标签
                if (!containsTag(defaultModels.get(i), hobbyTags)) {
                    MyLikeItemView likeItemView = new MyLikeItemView(this, defaultModels.get(i), true);
                    likeItemView.setSelected(false);
                    tagContainer.addView(likeItemView);
                    bindClickListener(likeItemView);
                }
            }
        }
    }

    /**
     * The lambda captures the tag view, and since the listener sits on that same view, onItemClick
     * receives it as both arguments.
     */
    private void bindClickListener(final MyLikeItemView likeItemView) {
        if (PatchProxy.proxy(new Object[]{likeItemView}, this, changeQuickRedirect, false, 3556, new Class[]{MyLikeItemView.class}, Void.class).isSupported) {
            return;
        }
        if (likeItemView == null) {
            return;
        }
        likeItemView.setOnClickListener(v -> onItemClick(likeItemView, v));
    }

    /**
     * Toggles first and checks afterwards: if the toggle pushed the count above five, the view is
     * deselected again and a toast is shown. With five selected, tapping a sixth makes six, so it
     * is reverted; tapping an already selected tag only lowers the count.
     */
    private void onItemClick(MyLikeItemView likeItemView, View v) {
        if (PatchProxy.proxy(new Object[]{likeItemView, v}, this, changeQuickRedirect, false, 3564, new Class[]{MyLikeItemView.class, View.class}, Void.class).isSupported) {
            return;
        }
        toggleSelected(likeItemView);
        int selectCount = tagContainer.getChildCount();
        selectCount = countSelected(tagContainer);
        if (selectCount > 5) {
            likeItemView.setSelected(false);
            ToastUtils.showToast(AppContextHolder.getContext().getString(R.string.mine_like_tips_select_too_much));
        }
    }

    /**
     * Returns false, so the long press is reported as not consumed and has no effect of its own.
     */
    private static boolean onItemLongClick(View view) {
        return false;
    }

    /**
     * Bound only to custom tags: hobby tags that are not defaults, and tags typed into the input
     * bar.
     */
    private void bindLongClickListener(final MyLikeItemView likeItemView) {
        if (PatchProxy.proxy(new Object[]{likeItemView}, this, changeQuickRedirect, false, 3557, new Class[]{MyLikeItemView.class}, Void.class).isSupported) {
            return;
        }
        if (likeItemView == null) {
            return;
        }
        likeItemView.setOnLongClickListener(MyInterestActivity::onItemLongClick);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3558, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.page_back:
                // The back arrow saves instead of finishing; the screen closes only from
                // onSaveSuccess, so after a failed request it stays open.
                saveHobby();
                break;
            case R.id.my_confirm:
                String text = myEdit.getText().toString();
                // Blank or whitespace-only input is rejected; otherwise the untrimmed text becomes
                // the tag title.
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtils.showToast("内容不能为空！");
                    return;
                } else {
                    //判断是否选择了
                    MyLikeItemView likeItemView = new MyLikeItemView(this, text, true);
                    // A newly added custom tag is selected. When five tags are already selected,
                    // one older selection is released first to make room for it.
                    if (countSelected(tagContainer) >= 5) {
                        MyLikeItemView selectedView = (MyLikeItemView) findSelectedChild(tagContainer);
                        if (selectedView != null) selectedView.setSelected(false);
                    }
                    // New tags go to the top of the list, matching the order kept in customTags.
                    tagContainer.addView(likeItemView, 0);
                    bindClickListener(likeItemView);
                    bindLongClickListener(likeItemView);
                    customTags.add(0, text);
                    KeyboardUtils.hideSoftInputFromBinder(this, v.getWindowToken());
                    // The input bar is hidden again once the tag is added; only the add button
                    // shows it.
                    bottomInput.setVisibility(View.GONE);
                }
                break;
            case R.id.my_like_add:
                // Tapping add while the input bar is already open does nothing, so the text being
                // typed is not cleared.
                if (bottomInput != null && bottomInput.getVisibility() == View.VISIBLE) {
                    return;
                }
                bottomInput.setVisibility(View.VISIBLE);
                myEdit.setFocusable(true);
                myEdit.setFocusableInTouchMode(true);
                myEdit.requestFocus();
                // Each opening starts from an empty field with focus and the keyboard on it.
                myEdit.setText("");
                KeyboardUtils.showSoftInput2(this, myEdit);
                break;
        }
    }

    /**
     * Rebuilds hobby.tags from the titles of the selected children in container order, then sends
     * the hobby to the server. The response is observed on the main thread, isSuccessResponse
     * filters out failures, and onSaveSuccess runs only for accepted responses.
     */
    private void saveHobby() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3559, new Class[0], Void.class).isSupported) {
            return;
        }
        int itemCount = tagContainer.getChildCount();
        JSONArray jsonArray = new JSONArray();

        // With no children the tags become an empty list, so saving clears the hobby's tags.
        if (itemCount <= 0) {
            hobby.tags = new ArrayList<>();
        } else {
            ArrayList<String> selectedTags = new ArrayList<>();
            for (int i = 0; i < itemCount; i++) {
                MyLikeItemView likeItemView = (MyLikeItemView) tagContainer.getChildAt(i);
                if (likeItemView.isSelected()) {
                    selectedTags.add(likeItemView.getTitle());
                }
            }
            hobby.tags = selectedTags;
        }
        ProfileNetmanager.updateHobby(hobby)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(rqd -> isSuccessResponse(rqd))
                .doOnNext(it -> onSaveSuccess(it))
                .subscribe(new DefaultSubscriber(""));
    }

    /**
     * Accepts a response only when it is non-null, reports success and carries a result entity.
     * Otherwise it shows the server's error message, or a generic failure text when the response
     * is null, and returns false so the stream drops it.
     */
    private static Boolean isSuccessResponse(RspQueenDefault rqd) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rqd}, null, changeQuickRedirect, true, 3563, new Class[]{RspQueenDefault.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (rqd != null && rqd.isSuccess() && null != rqd.getResultEntity()) {
            return true;
        }
        //服务器返回的失败
        if (rqd != null) {
            ToastUtils.showToast(rqd.getErrorMessage());
        } else {
            ToastUtils.showToast(AppContextHolder.getString(R.string.operation_failure));
        }
        return false;
    }


    /**
     * Runs on the main thread after a successful save: refreshes the cached user, reports
     * RESULT_OK to the caller and closes the screen.
     */
    private void onSaveSuccess(RspQueenDefault rqd) {
        if (PatchProxy.proxy(new Object[]{rqd}, this, changeQuickRedirect, false, 3562, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        updateLocalUserInfo();

        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Copies the cached hobby list, putting the edited hobby in place of each entry whose type
     * matches ignoring case, and stores the copy. For types [music, sport] and an edited hobby of
     * type Music, the first entry is replaced and sport is kept; with no match an unchanged copy
     * is stored. Nothing is stored when the cached list or the hobby is null.
     */
    private void updateLocalUserInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3560, new Class[0], Void.class).isSupported) {
            return;
        }
        UserInfoEntity userInfoEntity = QueenUserManager.getInstance().getUserInfo();
        List<UserInfoEntity.HobbyEntity> userHobbyList = userInfoEntity.hobby;
        if (userHobbyList == null || hobby == null) {
            return;
        }

        int size = userHobbyList.size();
        List<UserInfoEntity.HobbyEntity> hobbyEntityList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            UserInfoEntity.HobbyEntity temp = userHobbyList.get(i);
            if (temp.type.equalsIgnoreCase(hobby.type)) {
                temp = hobby;
            }
            hobbyEntityList.add(temp);
        }

        userInfoEntity.hobby = hobbyEntityList;
        QueenUserManager.getInstance().updateUserInfo(userInfoEntity);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3561, new Class[0], Void.class).isSupported) {
            return;
        }
        // The back key saves instead of calling super, so it only closes the screen after a
        // successful save.
        saveHobby();
    }
}
