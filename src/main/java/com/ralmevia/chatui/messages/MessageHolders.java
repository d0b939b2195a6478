package com.ralmevia.chatui.messages;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.chatui.R;
import com.ralmevia.chatui.commons.ImageLoader;
import com.ralmevia.chatui.commons.ViewHolder;
import com.ralmevia.chatui.commons.models.IMessage;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Which holder and layout shows which message: plain text by default, and the registered content
 * types (checked in registration order) for the messages their checker accepts. A view type is the
 * content type byte, negative for incoming messages.
 */
public class MessageHolders {
    /**
     * 131 lies outside the byte range, so it never equals the absolute value of a registered
     * content type; incoming text uses -131.
     */
    private static final short VIEW_TYPE_TEXT_MESSAGE = 131;

    private final HolderConfig incomingTextConfig = new HolderConfig(IncomingTextMessageViewHolder.class, R.layout.item_incoming_text_message);
    private final HolderConfig outcomingTextConfig = new HolderConfig(OutcomingTextMessageViewHolder.class, R.layout.item_outcoming_text_message);
    private final List<ContentTypeConfig> customContentTypes = new ArrayList<>();

    public MessageHolders registerContentType(byte type, Class<? extends ViewHolder> incomingHolder, int incomingLayout,
                                              Class<? extends ViewHolder> outcomingHolder, int outcomingLayout,
                                              ContentChecker contentChecker) {
        // Zero is rejected because 0 and -0 cannot tell incoming from outgoing.
        if (type == 0) {
            throw new IllegalArgumentException("content type must be greater or less than '0'!");
        }
        // Duplicates are not checked: getViewType uses the first checker that accepts, and
        // getHolder uses the first entry with the same absolute type.
        customContentTypes.add(new ContentTypeConfig(type,
                new HolderConfig(incomingHolder, incomingLayout),
                new HolderConfig(outcomingHolder, outcomingLayout), contentChecker));
        return this;
    }

    ViewHolder getHolder(ViewGroup parent, int viewType, MessagesListStyle style) {
        HolderConfig config;
        if (viewType == VIEW_TYPE_TEXT_MESSAGE) {
            config = outcomingTextConfig;
        } else if (viewType == -VIEW_TYPE_TEXT_MESSAGE) {
            config = incomingTextConfig;
        } else {
            config = null;
            for (ContentTypeConfig typeConfig : customContentTypes) {
                // Incoming view types are negated, so the match is by absolute value; for example,
                // -5 and 5 both find type 5.
                if (Math.abs(typeConfig.type) == Math.abs(viewType)) {
                    config = viewType > 0 ? typeConfig.outcomingConfig : typeConfig.incomingConfig;
                    break;
                }
            }
            // An unknown view type falls back to the text holder of the same direction instead of
            // failing.
            if (config == null) {
                config = viewType > 0 ? outcomingTextConfig : incomingTextConfig;
            }
        }
        // attachToRoot must be false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(config.layout, parent, false);
        ViewHolder holder = newHolder(config.holder, view);
        // The style is applied once when the holder is created, not on every bind; a null style
        // leaves the layout's own text look.
        if (holder instanceof DefaultMessageViewHolder && style != null) {
            ((DefaultMessageViewHolder) holder).applyStyle(style);
        }
        return holder;
    }

    /**
     * The holder class needs a constructor taking exactly one View. It may be private because of
     * setAccessible, but a non-static inner class will not work, since its constructor also takes
     * the outer instance. Any failure becomes an unchecked exception.
     */
    private static ViewHolder newHolder(Class<? extends ViewHolder> holderClass, View view) {
        try {
            Constructor<? extends ViewHolder> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(view);
        } catch (Exception e) {
            throw new UnsupportedOperationException("Somehow we couldn't create the ViewHolder for message: " + holderClass, e);
        }
    }

    @SuppressWarnings("unchecked")
    void bind(final ViewHolder holder, final int position, final Object item, boolean isSelected, ImageLoader imageLoader,
              View.OnClickListener onMessageClickListener, View.OnLongClickListener onMessageLongClickListener,
              SparseArray<MessagesListAdapter.OnMessageViewClickListener> clickListeners) {
        // Selection, loader and listeners are only set for IMessage items, while onBind runs for
        // any item.
        if (item instanceof IMessage) {
            if (holder instanceof BaseMessageViewHolder) {
                ((BaseMessageViewHolder) holder).isSelected = isSelected;
                ((BaseMessageViewHolder) holder).imageLoader = imageLoader;
            }
            // These are set on every bind, so a recycled holder drops the listeners of its
            // previous message.
            holder.itemView.setOnLongClickListener(onMessageLongClickListener);
            holder.itemView.setOnClickListener(onMessageClickListener);
            for (int i = 0; i < clickListeners.size(); i++) {
                final int key = clickListeners.keyAt(i);
                // Ids that are not in this holder's layout are skipped.
                final View view = holder.itemView.findViewById(key);
                if (view != null) {
                    final MessagesListAdapter.OnMessageViewClickListener listener = clickListeners.get(key);
                    // The lambda captures this bind's item, so a tap reports the message currently
                    // shown.
                    view.setOnClickListener(v -> listener.onMessageViewClick(holder, v, (IMessage) item));
                }
            }
        }
        holder.onBind(position, item);
    }

    /**
     * Custom types are tried in registration order, and plain text is the fallback. A null author
     * or a null senderId counts as incoming.
     */
    int getViewType(Object item, String senderId) {
        // The item must be an IMessage; anything else throws ClassCastException.
        IMessage message = (IMessage) item;
        boolean isOutcoming = message.getMsgUiUser() != null && senderId != null
                && senderId.equals(message.getMsgUiUser().getUserId());
        for (ContentTypeConfig config : customContentTypes) {
            if (config.checker.hasContentFor(message, config.type)) {
                // For example, type 5 gives view type 5 when outgoing and -5 when incoming.
                return isOutcoming ? config.type : -config.type;
            }
        }
        return isOutcoming ? VIEW_TYPE_TEXT_MESSAGE : -VIEW_TYPE_TEXT_MESSAGE;
    }

    /**
     * Decides whether a message is shown by the content type {@code type}.
     */
    public interface ContentChecker<MESSAGE extends IMessage> {
        /**
         * This runs from getItemViewType for every position shown, so it should stay cheap.
         */
        boolean hasContentFor(MESSAGE message, byte type);
    }

    /**
     * A holder whose text follows the list's MessagesListStyle.
     */
    interface DefaultMessageViewHolder {
        void applyStyle(MessagesListStyle style);
    }

    private static class HolderConfig {
        final Class<? extends ViewHolder> holder;
        final int layout;

        HolderConfig(Class<? extends ViewHolder> holder, int layout) {
            this.holder = holder;
            this.layout = layout;
        }
    }

    private static class ContentTypeConfig {
        final byte type;
        final HolderConfig incomingConfig;
        final HolderConfig outcomingConfig;
        final ContentChecker checker;

        ContentTypeConfig(byte type, HolderConfig incomingConfig, HolderConfig outcomingConfig, ContentChecker checker) {
            this.type = type;
            this.incomingConfig = incomingConfig;
            this.outcomingConfig = outcomingConfig;
            this.checker = checker;
        }
    }

    /**
     * Holder of one message; isSelected and the image loader are set by the adapter before onBind.
     */
    public abstract static class BaseMessageViewHolder<MESSAGE> extends ViewHolder<MESSAGE> {
        /**
         * Package-private so MessageHolders.bind can set it before onBind.
         */
        boolean isSelected;
        protected Object payload;
        protected ImageLoader imageLoader;

        public BaseMessageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * newHolder only calls the one-View constructor, so this one is reached only through a
         * subclass's own constructor.
         */
        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            this.payload = payload;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public ImageLoader getImageLoader() {
            return imageLoader;
        }

        /**
         * Links in the text open on tap, and a long press on the text still reaches the item.
         */
        protected void configureLinksBehavior(final TextView text) {
            text.setLinksClickable(false);
            // Touches on the text go to the movement method below, which handles taps on links.
            text.setMovementMethod(new LinkMovementMethod() {
                @Override
                public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                    boolean result = false;
                    // While the message is selected, link taps are not handled.
                    if (!isSelected) {
                        result = super.onTouchEvent(widget, buffer, event);
                    }
                    // The event is also handed to the item view so its click and long-click
                    // listeners still fire over the text; the return value only reports a link
                    // tap.
                    itemView.onTouchEvent(event);
                    return result;
                }
            });
        }
    }

    public static class BaseIncomingMessageViewHolder<MESSAGE extends IMessage>
            extends BaseMessageViewHolder<MESSAGE> implements DefaultMessageViewHolder {
        protected TextView time;
        protected ImageView userAvatar;

        public BaseIncomingMessageViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.messageTime);
            userAvatar = (ImageView) itemView.findViewById(R.id.messageUserAvatar);
        }

        @Override
        public void onBind(int position, MESSAGE message) {
            // When the creation date is null, the time view is left unchanged.
            if (time != null && message.getMsgUiCreatedAt() != null) {
                time.setText(formatTime(message));
            }
            // The avatar is skipped without an image loader or an author.
            if (userAvatar != null && imageLoader != null && message.getMsgUiUser() != null) {
                imageLoader.loadImage(userAvatar, message.getMsgUiUser().getAvatar(), 0);
            }
        }

        /**
         * Empty here, but subclasses call super, so style code added here reaches every default
         * holder.
         */
        @Override
        public void applyStyle(MessagesListStyle style) {
        }
    }

    public static class BaseOutcomingMessageViewHolder<MESSAGE extends IMessage>
            extends BaseMessageViewHolder<MESSAGE> implements DefaultMessageViewHolder {
        protected TextView time;

        public BaseOutcomingMessageViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.messageTime);
        }

        @Override
        public void onBind(int position, MESSAGE message) {
            if (time != null && message.getMsgUiCreatedAt() != null) {
                time.setText(formatTime(message));
            }
        }

        @Override
        public void applyStyle(MessagesListStyle style) {
        }
    }

    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage>
            extends BaseIncomingMessageViewHolder<MESSAGE> {
        protected ViewGroup bubble;
        protected TextView text;

        public IncomingTextMessageViewHolder(View itemView) {
            super(itemView);
            bubble = (ViewGroup) itemView.findViewById(R.id.bubble);
            text = (TextView) itemView.findViewById(R.id.messageText);
        }

        @Override
        public void onBind(int position, MESSAGE message) {
            super.onBind(position, message);
            if (bubble != null) {
                // The selected state lets a selector background mark the bubble.
                bubble.setSelected(isSelected());
            }
            if (text != null) {
                text.setText(message.getMsgUiText());
            }
        }

        @Override
        public void applyStyle(MessagesListStyle style) {
            super.applyStyle(style);
            if (text != null) {
                text.setTextColor(style.getIncomingTextColor());
                // The size is in pixels because MessagesListStyle.parse has already converted from
                // sp.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getIncomingTextSize());
                // Keeps the current typeface family and changes only its style.
                text.setTypeface(text.getTypeface(), style.getIncomingTextStyle());
                // The auto-link mask affects text set afterwards; applyStyle runs at creation,
                // before onBind sets the text, so links are found.
                text.setAutoLinkMask(style.getTextAutoLinkMask());
                text.setLinkTextColor(style.getIncomingTextLinkColor());
                configureLinksBehavior(text);
            }
        }
    }

    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage>
            extends BaseOutcomingMessageViewHolder<MESSAGE> {
        protected ViewGroup bubble;
        protected TextView text;

        public OutcomingTextMessageViewHolder(View itemView) {
            super(itemView);
            bubble = (ViewGroup) itemView.findViewById(R.id.bubble);
            text = (TextView) itemView.findViewById(R.id.messageText);
        }

        @Override
        public void onBind(int position, MESSAGE message) {
            super.onBind(position, message);
            if (bubble != null) {
                bubble.setSelected(isSelected());
            }
            if (text != null) {
                text.setText(message.getMsgUiText());
            }
        }

        @Override
        public void applyStyle(MessagesListStyle style) {
            super.applyStyle(style);
            if (text != null) {
                text.setTextColor(style.getOutcomingTextColor());
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getOutcomingTextSize());
                text.setTypeface(text.getTypeface(), style.getOutcomingTextStyle());
                text.setAutoLinkMask(style.getTextAutoLinkMask());
                configureLinksBehavior(text);
            }
        }
    }

    private static String formatTime(IMessage message) {
        // Hours and minutes on a 24-hour clock in the default locale, for example 09:05; a new
        // formatter is made on every call.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(message.getMsgUiCreatedAt());
    }
}
