package com.wellara.assassin.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.model.FriendItem;
import com.quavatro.ingkee.base.ui.util.DensityUtils;

import io.rong.imkit.BOOMConstant;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter for the conversation list. Each row shows a portrait, a name, a status line, a time
 * and an unread badge, all taken from a UIConversation.
 */
public class CListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    @Override
    protected void bindView(View v, int position, Object data) {
        // Items are assumed to be UIConversation objects; any other type fails here with a
        // ClassCastException.
        bindConversation(v, position, (UIConversation) data);
    }

    public CListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);

    }


    @Override
    public long getItemId(int position) {
        // Returns 0 for a null item. Otherwise the id is the item's hashCode, so it stays stable
        // only while the same UIConversation instance stays in the list.
        final UIConversation uiConversation = (UIConversation) getItem(position);
        if (uiConversation == null) {
            return 0;
        }
        return uiConversation.hashCode();
    }

    /**
     * Scans from the end and returns the last index whose conversation type matches, or -1. Items
     * must not be null.
     */
    public int indexOfType(Conversation.ConversationType conversationType) {
        int size = getCount();

        for (int i = size - 1; i >= 0; i--) {
            if (((UIConversation) getItem(i)).getConversationType().equals(conversationType)) {
                return i;
            }
        }

        return -1;

    }

    /**
     * Returns the last index matching both type and target id, or -1. targetId is compared with
     * equals on the item's id, so a null item id throws, while a null argument just never matches.
     */
    public int indexOfConversation(Conversation.ConversationType conversationType, String targetId) {
        int size = getCount();

        for (int i = size - 1; i >= 0; i--) {
            if (((UIConversation) getItem(i)).getConversationType().equals(conversationType) && ((UIConversation) getItem(i)).getConversationTargetId().equals(targetId)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        // Inflated without a parent, so the root's layout params in the XML are not applied.
        View result = inflater.inflate(R.layout.item_conversation, null);

        ConversationViewHolder holder = new ConversationViewHolder();
        holder.itemView = findViewById(result, R.id.cl_item);
        holder.portrait = (SimpleDraweeView) findViewById(result, R.id.cl_item_portrait);
        holder.nick = (TextView) findViewById(result, R.id.cl_item_nick);
        holder.desc = (TextView) findViewById(result, R.id.cl_item_desc);
        holder.time = (TextView) findViewById(result, R.id.cl_item_time);

        holder.unreadContainer = (FrameLayout) findViewById(result, R.id.unread_view_right);
        holder.unreadIcon = (ImageView) findViewById(result, R.id.unread_icon_right);
        holder.unreadText = (TextView) findViewById(result, R.id.unread_text_right);

        // bindConversation reads the holder back from this tag and skips binding when it is
        // missing.
        result.setTag(holder);
        return result;
    }

    /**
     * Fills one row. Click and long-click listeners are attached to the portrait only, and both
     * look up the listener field when they fire, so a listener set later still applies.
     */
    protected void bindConversation(View view, int position, final UIConversation conversation) {
        if (conversation == null) {
            return;
        }

        ConversationViewHolder holder = (ConversationViewHolder) view.getTag();
        if (holder == null) return;

        holder.portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, conversation);

                }
            }
        });
        holder.portrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, conversation);
                }
                // Always consumes the long press, whatever the listener returns, so no ordinary
                // click follows it.
                return true;
            }
        });
        // Placeholder portrait: a group or discussion icon by type. Otherwise the robot image for
        // target "100000", or the default avatar.
        int defaultId = 0;
        if (conversation.getConversationType().equals(Conversation.ConversationType.GROUP))
            defaultId = R.drawable.rc_default_group_portrait;
        else if (conversation.getConversationType().equals(Conversation.ConversationType.DISCUSSION))
            defaultId = R.drawable.rc_default_discussion_portrait;
        else {
            defaultId = "100000".equals(conversation.getConversationTargetId()) ? R.mipmap.official_robot : R.mipmap.default_avatar;
        }

        // A friend remark wins over the conversation title. With a remark, the portrait comes from
        // the friend's user, or "" when there is no user, which leaves only the placeholder.
        FriendItem friendItem = FriendManager.getInstance().getFriend(conversation.getConversationTargetId());
        if (friendItem != null && !TextUtils.isEmpty(friendItem.remark)) {
            //有备注
            holder.nick.setText(friendItem.remark);
            ImageLoader.loadImage(friendItem.user == null ? "" : friendItem.user.portrait,holder.portrait, defaultId, DensityUtils.dp2px(context, 50), DensityUtils.dp2px(context, 50));
        } else {
            // Title falls back to the raw target id when empty.
            if (!TextUtils.isEmpty(conversation.getUIConversationTitle()))
                holder.nick.setText(conversation.getUIConversationTitle());
            else holder.nick.setText(conversation.getConversationTargetId());

            if (conversation.getIconUrl() != null) {
                ImageLoader.loadImage(conversation.getIconUrl().toString(), holder.portrait, defaultId, DensityUtils.dp2px(context, 50), DensityUtils.dp2px(context, 50));
            } else {
                // Without an icon URL, the cached user info portrait is used. getPortraitUri() is
                // dereferenced directly, so user info with no portrait URI throws here.
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getConversationTargetId());
                if (userInfo != null)
                    ImageLoader.loadImage(userInfo.getPortraitUri().toString(), holder.portrait, defaultId, DensityUtils.dp2px(context, 50), DensityUtils.dp2px(context, 50));
                else
                    ImageLoader.loadImage("", holder.portrait, defaultId, DensityUtils.dp2px(context, 50), DensityUtils.dp2px(context, 50));
            }
        }
        // Target "100000" always shows the send prompt, whatever its last message.
        if ("100000".equals(conversation.getConversationTargetId())) {
            holder.desc.setText(context.getString(R.string.touch_to_send));
        } else {
            // Own messages that were sent show "sent greet" for rich content, else "sent". A
            // failed send shows the failure text. getConversationSenderId() must be non-null for
            // these equals calls.
            if (conversation.getSentStatus() == Message.SentStatus.SENT && conversation.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {
                if (conversation.getMessageContent() instanceof RichContentMessage) {
                    holder.desc.setText(context.getString(R.string.sent_greet));
                } else {
                    holder.desc.setText(context.getString(R.string.sent));
                }
            } else if (conversation.getSentStatus() == Message.SentStatus.FAILED && conversation.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {
                holder.desc.setText(context.getString(R.string.send_failed));
            } else if (conversation.getSentStatus() == Message.SentStatus.SENT && conversation.getConversationSenderId().equals(conversation.getConversationTargetId())) {
                if (conversation.getMessageContent() instanceof TextMessage) {
                    String extra = ((TextMessage) conversation.getMessageContent()).getExtra();
                    if (!TextUtils.isEmpty(extra)) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(extra);
                            if (jsonObject.has("MSG_TYPE")) {
                                if (BOOMConstant.MsgType.ASIM_MESSAGE_SCREENSHOT.getValue() == jsonObject.optInt("MSG_TYPE"))
                                    holder.desc.setText(context.getString(R.string.other_screen_shot));

                                else holder.desc.setText(context.getString(R.string.touch_to_send));
                            } else holder.desc.setText(context.getString(R.string.touch_to_send));
                        } catch (JSONException e) {
                            // On malformed JSON the description is not set, so the text from the
                            // recycled view's previous binding stays visible.
                            e.printStackTrace();
                        }
                    } else holder.desc.setText(context.getString(R.string.touch_to_send));
                } else if (conversation.getMessageContent() instanceof RichContentMessage) {
                    // Rich content from the other party shows read or unread greet text. Any other
                    // content type leaves desc unchanged from the previous binding.
                    if (conversation.getReceivedStatus().isRead()) {
                        holder.desc.setText(context.getString(R.string.read_greet));
                    } else {
                        holder.desc.setText(context.getString(R.string.to_read_greet));
                    }
                }
            } else
                holder.desc.setText(context.getString(R.string.touch_to_send));
        }
        holder.time.setText(RongDateUtils.getConversationListFormatDate(conversation.getUIConversationTime(), context));

        // Unread rows get a bold, darker description and a dot-sized badge. Read rows hide both
        // the badge icon and the count text. The count text is never shown in the unread branch
        // either.
        if (conversation.getUnReadMessageCount() > 0) {
            holder.desc.setTextColor(Color.argb(0xff, 0x1b, 0x58, 0x85));
            holder.desc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            holder.unreadIcon.setVisibility(View.VISIBLE);
            setUnreadBadgeSize(holder.unreadContainer, UIConversation.UnreadRemindType.REMIND_ONLY);
            holder.unreadIcon.setImageResource(R.drawable.rc_unread_count_bg);

        } else {
            holder.desc.setTextColor(Color.argb(0xff, 0x24, 0x6d, 0x9d));
            holder.desc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            holder.unreadIcon.setVisibility(View.GONE);
            holder.unreadText.setVisibility(View.GONE);
        }
    }

    /**
     * Resizes the badge container: size_16 for counting reminders, size_11 otherwise. Requires the
     * container's layout params to be MarginLayoutParams.
     */
    private void setUnreadBadgeSize(View v, UIConversation.UnreadRemindType remindType) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        Context context = v.getContext();

        if (remindType == UIConversation.UnreadRemindType.REMIND_WITH_COUNTING) {
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_16);
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_16);
        } else {
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_11);
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_11);

        }
        v.setLayoutParams(layoutParams);
    }


    class ConversationViewHolder {
        View itemView;
        SimpleDraweeView portrait;
        TextView nick;
        TextView desc;
        TextView time;

        FrameLayout unreadContainer;
        ImageView unreadIcon;
        TextView unreadText;

    }

    /**
     * Optional; every use checks it for null.
     */
    private ConversationClickListener listener;

    public void setListener(ConversationClickListener listener) {
        this.listener = listener;
    }

    public interface ConversationClickListener {
        void onItemClick(View view, UIConversation data);

        boolean onItemLongClick(View view, UIConversation data);
    }
}
