/*
 * Builds a chat page title bar by inflating queen_chat_title_bar_layout into this FrameLayout and
 * caching its child views once in initView, which every constructor reaches through the chained
 * calls. The back button is wired during inflation. The avatar, call, more and add actions are
 * wired later by the host through setters, and the other setters change text or visibility on the
 * cached views. Apart from setPageBackText, the setters assume initView found each view, so the
 * layout must contain every id looked up.
 */
package com.wellara.assassin.chat.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellara.assassin.R;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.common.util.ImageLoader;

public class QueenChatTitleBar extends FrameLayout {
	private static final String TAG = QueenChatTitleBar.class.getSimpleName();

	private AppCompatImageView backButton;
	private TextView pageBackIntro;
	private TextView titleText;
	private LinearLayout rightContainer;
	private SimpleDraweeView avatarView;
	private ImageView callButton;
	private ImageView moreButton;
	private TextView chatAddButton;
	private TextView activeTimeText;

	public QueenChatTitleBar(Context context) {
		this(context, null);
	}

	public QueenChatTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QueenChatTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// attachToRoot is true, so the inflated views become children of this bar and the
		// findViewById calls below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.queen_chat_title_bar_layout, this, true);
		backButton = (AppCompatImageView) findViewById(R.id.chat_page_back);
		pageBackIntro = (TextView) findViewById(R.id.page_back_intro);
		chatAddButton = (TextView) findViewById(R.id.chat_add);
		titleText = (TextView) findViewById(R.id.page_title);
		activeTimeText = (TextView) findViewById(R.id.active_time);
		rightContainer = (LinearLayout) findViewById(R.id.right_container);
		avatarView = (SimpleDraweeView) findViewById(R.id.avatar_view);
		callButton = (ImageView) findViewById(R.id.chat_call);
		moreButton = (ImageView) findViewById(R.id.msg_more);

		// set listener
		backButton.setOnClickListener(this::onBackClicked);
	}

	private void onBackClicked(View v){
		// Finishes only when the view's context is the Activity itself; a context that merely
		// wraps an Activity fails the instanceof check, and the tap does nothing.
		if(getContext() instanceof Activity){
			try{
				((Activity) getContext()).finish();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public void setAvatar(String url, int uid){
		// Each call replaces the click listener, so a tap opens the profile for the uid from the
		// latest call.
		ImageLoader.loadImage(url, avatarView, R.drawable.default_head);

		// set listener
		avatarView.setOnClickListener((v) -> onAvatarClicked(uid, v));
	}

	private void onAvatarClicked(int uid, View view){
		ProfileNavigator.startFlutterProfile(getContext(), uid, 1);
	}

	// 返回的引导语
	public void setPageBackText(String text){
		// This is the only setter with a null check. A null or empty text hides the label with
		// GONE so it frees its space; any other text shows it.
		if(pageBackIntro != null){
			if(TextUtils.isEmpty(text)){
				pageBackIntro.setVisibility(GONE);
			}else{
				pageBackIntro.setVisibility(VISIBLE);
				pageBackIntro.setText(text);
			}
		}
	}

	public void setTitle(String title){
		// A null title is ignored and keeps the previous text, while an empty string does clear
		// it.
		if(title != null){
			titleText.setText(title);
		}
	}

	public void setChat_add(OnClickListener click){
		chatAddButton.setOnClickListener(click);
	}

	public void setChatAddVisibility(int visibility) {
		chatAddButton.setVisibility(visibility);
	}

	public void setMoreClick(OnClickListener clickListener){
		moreButton.setOnClickListener(clickListener);
	}

	public void setCallClick(OnClickListener clickListener){
		callButton.setOnClickListener(clickListener);
	}

	public void setCallVisibility(int visibility){
		callButton.setVisibility(visibility);
	}

	public void setRightContainer(int visibility){
		rightContainer.setVisibility(visibility);
	}

	public void setBack(int resId){
		// Zero is never a valid resource id, so passing 0 keeps the icon from the layout.
		if(resId != 0) {
			backButton.setImageResource(resId);
		}
	}

	public void setActiveTime(String activeTime) {
		// Null or empty hides the label with GONE; otherwise the text is set before the label is
		// shown.
		if (!TextUtils.isEmpty(activeTime)) {
			activeTimeText.setText(activeTime);
			activeTimeText.setVisibility(VISIBLE);
		} else {
			activeTimeText.setVisibility(GONE);
		}
	}

}
