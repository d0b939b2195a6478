/*
 * Lists small letters for a RecyclerView, reading them each time from the presenter's letter list
 * model rather than keeping its own copy. The current user's gender picks one row type for the
 * whole list: gender 1 gets send rows (MaleTextMessageHolder) with name, avatar and verify badge,
 * and any other value gets receive rows (FemaleTextMessageHolder) with a read-state dot. Every row
 * holder remembers its last bound letter and position, which its click listeners read. A tap opens
 * a profile, directly for send rows, or through a pick-detail wrapper after marking the letter
 * selected for receive rows. A long press in either row type goes through BaseHolder's
 * confirmation dialog, which on confirm reports a tracking event and passes the letter to the
 * presenter's deselectLetters.
 */
package com.ralmevia.queen.notes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.chatui.utils.ChatTimeFormatter;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.dialog.DialogTwoButton;
import com.ralmevia.queen.notes.a.LetterContract;
import com.ralmevia.queen.notes.entity.SmallLetterEntity;
import com.ralmevia.queen.pick_card.entity.PickCardDetailEntity;
import com.ralmevia.queen.pick_card.entity.PickDetailWrapEntity;
import com.ralmevia.queen.pick_card.entity.PostPickCardWrap;
import com.ralmevia.queen.profile.ProfileNavigator;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.track.codegen.TrackBjPokerListDislike;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LetterAdapter extends RecyclerView.Adapter {
	/**
	 * When a patch is loaded through this redirect, PatchProxy returns isSupported and its result
	 * replaces the method body.
	 */
	public static ChangeQuickRedirect quickRedirect;
    /**
     * The two view types; getItemViewType picks one per user, not per row.
     */
    public static final int VIEW_TYPE_RECEIVE = 0;
    public static final int VIEW_TYPE_SEND = 1;

    /**
     * One formatter for the whole adapter, used by both holder types to render letter times.
     */
    private ChatTimeFormatter timeFormatter = new ChatTimeFormatter();

    private Context context;
    /**
     * Owns the letter list model; the adapter asks it for the list on every call, so later changes
     * show up after a notify.
     */
    private LetterContract.LetterListPresenter dataSource;

    public LetterAdapter(Context context, LetterContract.LetterListPresenter dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, quickRedirect, false, 3334, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class
    );
    	if (proxyResult.isSupported) {
    		return (RecyclerView.ViewHolder) proxyResult.result;
    	}
    	// Stays null only for a viewType matching neither constant; getItemViewType's own body
    	// returns one of the two.
    	RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == VIEW_TYPE_SEND) {
            // Inflated without a parent, so the root's XML layout params are not applied; each
            // bind sets explicit width and height on item_container.
            viewHolder = new MaleTextMessageHolder(inflater.inflate(R.layout.send_letter_item, null));
        } else if (viewType == VIEW_TYPE_RECEIVE) {
            viewHolder = new FemaleTextMessageHolder(inflater.inflate(R.layout.receive_letter_item, null));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, quickRedirect, false, 3335, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // A null or empty list leaves the holder unbound, still showing whatever it held before.
        if (dataSource.getLetterListModel().getLetterList() == null || dataSource.getLetterListModel().getLetterList().size() <= 0 ) {
            return;
        }

        // The adapter position indexes the model list directly, so list order and adapter
        // positions must match.
        if (holder instanceof MaleTextMessageHolder) {
            ((MaleTextMessageHolder) holder).bind(dataSource.getLetterListModel().getLetterList().get(position), position);
        } else if (holder instanceof FemaleTextMessageHolder) {
            ((FemaleTextMessageHolder) holder).bind(dataSource.getLetterListModel().getLetterList().get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, quickRedirect, false, 3336, new Class[]{Integer.class}, Integer.class);
    	if (proxyResult.isSupported) {
    		return (int) proxyResult.result;
    	}
        // Example: a user with gender 1 and three letters gets three send rows; any other gender
        // value gets three receive rows.
        if (QueenUserManager.getInstance().getGender() == 1) {
            return VIEW_TYPE_SEND;
        } else {
            return VIEW_TYPE_RECEIVE;
        }
    }

    @Override
    public int getItemCount() {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 3337, new Class[0], Integer.class);
    	if (proxyResult.isSupported) {
    		return (int) proxyResult.result;
    	}
        // A null list counts as zero rows.
        return dataSource.getLetterListModel().getLetterList() != null ? dataSource.getLetterListModel().getLetterList().size() : 0;
    }



    /**
     * Shared by both row types; as an inner class it reaches the adapter's context and presenter
     * for the delete flow.
     */
    class BaseHolder extends RecyclerView.ViewHolder {

    	public static ChangeQuickRedirect quickRedirect;

		public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * uid is only used for tracking; letter_id and pos go to the presenter.
         */
        public void showDeleteConfirm(final int uid, final long letter_id, final int pos) {
        	if (PatchProxy.proxy(new Object[]{uid, letter_id, pos}, this, quickRedirect, false, 3396, new Class[]{Integer.class, Long.class, Integer.class}, Void.class).isSupported) {
        		return;
        	}
            final DialogTwoButton dialogTwoButton = new DialogTwoButton(context);
            dialogTwoButton.setTitle("确定要删除此小纸条吗");
            dialogTwoButton.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
            	public static ChangeQuickRedirect quickRedirect;

				@Override
                public void onLeftClick(DialogTwoButton dlg) {
                	if (PatchProxy.proxy(new Object[]{dlg}, this, quickRedirect, false, 3416, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                		return;
                	}
                    dlg.dismiss();
                }

                @Override
                public void onRightClick(DialogTwoButton dlg) {
                	if (PatchProxy.proxy(new Object[]{dlg}, this, quickRedirect, false, 3417, new Class[]{DialogTwoButton.class}, Void.class).isSupported) {
                		return;
                	}
                    // On confirm the dialog closes, then a dislike event carrying the uid as a
                    // string is tracked, and only then is the presenter told; this method does not
                    // remove or notify the row itself.
                    dlg.dismiss();

                    TrackBjPokerListDislike trackBjPokerListDislike = new TrackBjPokerListDislike();
                    trackBjPokerListDislike.obj_uid = String.valueOf(uid);
                    TrackUtils.track(trackBjPokerListDislike);

                    dataSource.deselectLetters(letter_id, 0, pos);
                }
            });

            dialogTwoButton.show();

        }
    }

    /**
     * The row used when the user's gender is 1, showing the other user's name, portrait and verify
     * badge.
     */
    private class MaleTextMessageHolder extends BaseHolder {

    	/**
    	 * This holder's patch redirect, used by bind; the listeners below use their own.
    	 */
    	public static ChangeQuickRedirect patchRedirect;

    	private LinearLayout itemContainer;
        private SimpleDraweeView portraitView;
        private TextView nameView;
        private TextView letterText;
        private TextView timeView;
        private SimpleDraweeView verifyIcon;

        /**
         * The last bound letter and position; the listeners set once in the constructor read
         * these, so they always act on the row's current data.
         */
        private SmallLetterEntity letterEntity;
        private int position;

        public MaleTextMessageHolder(View itemView) {
            super(itemView);

            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);
            // These ids come from a different module's R class than the other views.
            portraitView = (SimpleDraweeView) itemView.findViewById(com.wellara.assassin.R.id.portrait);
            nameView = (TextView) itemView.findViewById(com.wellara.assassin.R.id.user_name);
            letterText = (TextView) itemView.findViewById(R.id.letter_tv);
            timeView = (TextView) itemView.findViewById(com.wellara.assassin.R.id.time_tv);
            verifyIcon = (SimpleDraweeView) itemView.findViewById(R.id.face_verify_icon);

            itemContainer.setOnClickListener(new View.OnClickListener() {
            	public static ChangeQuickRedirect quickRedirect;

				@Override
                public void onClick(View v) {
                	if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 3415, new Class[]{View.class}, Void.class).isSupported) {
                		return;
                	}
                    // Rows bound without user info do nothing on tap.
                    if (letterEntity != null && letterEntity.user_info != null) {
                        ProfileNavigator.startFlutterProfile(context, letterEntity.user_info.uid, 2);
                    }
                }
            });

            itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
            	public static ChangeQuickRedirect quickRedirect;

				@Override
                public boolean onLongClick(View v) {
                	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 3398, new Class[]{View.class}, Boolean.class);
                	if (proxyResult.isSupported) {
                		return (boolean) proxyResult.result;
                	}
                    // Deletion needs both the letter id and the uid, so a letter missing either
                    // gets no dialog.
                    if (letterEntity != null && letterEntity.letter != null && letterEntity.user_info != null) {
                        showDeleteConfirm(letterEntity.user_info.uid, letterEntity.letter.letter_id, position);
                    }

                    // Returning true consumes the long press even when no dialog opened, so a
                    // plain click does not also fire.
                    return true;
                }
            });

        }

        public void bind(SmallLetterEntity letterEntity, int position) {
        	if (PatchProxy.proxy(new Object[]{letterEntity, position}, this, patchRedirect, false, 3413, new Class[]{SmallLetterEntity.class, Integer.class}, Void.class).isSupported) {
        		return;
        	}
            if (letterEntity == null) {
                return;
            }

            // Fixed 80dp height, reapplied on every bind because the inflated row carries no
            // parent layout params.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 80.0F));
            itemContainer.setLayoutParams(layoutParams);

            this.position = position;
            this.letterEntity = letterEntity;

            // Without user info the previous row's avatar, name and badge stay visible on this
            // recycled holder.
            if (letterEntity.user_info != null) {
                ImageLoadUtils.loadSmallPic(letterEntity.user_info.portrait, portraitView, R.drawable.default_head);
                nameView.setText(letterEntity.user_info.nick);
                // The badge shows only for face_verified 1; it is set both ways because holders
                // are reused.
                verifyIcon.setVisibility(letterEntity.user_info.face_verified == 1 ? View.VISIBLE : View.GONE);
            }

            if (letterEntity.letter != null) {
                letterText.setText(letterEntity.letter.text);
                // Letter time is in seconds; multiplying by 1000L gives milliseconds as a long,
                // e.g. 90 becomes 90000, without int overflow on large values.
                timeView.setText(timeFormatter.format(letterEntity.letter.time * 1000L));
            }
        }
    }

    /**
     * The row used for every user whose gender is not 1: text, portrait, time and a read-state
     * dot, but no name.
     */
    private class FemaleTextMessageHolder extends BaseHolder {

    	/**
    	 * This holder's patch redirect, used by bind and openPickDetail.
    	 */
    	public static ChangeQuickRedirect patchRedirect;

    	private LinearLayout itemContainer;
        private View unreadView;
        private TextView letterText;
        private SimpleDraweeView portraitView;
        private TextView timeView;

        /**
         * Last bound letter and position, read by the tap and long-press listeners.
         */
        private SmallLetterEntity letterEntity;
        private int position;

        public FemaleTextMessageHolder(View itemView) {
            super(itemView);

            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_container);
            unreadView = itemView.findViewById(R.id.unread_oval);
            letterText = (TextView) itemView.findViewById(R.id.letter_tv);
            portraitView = (SimpleDraweeView) itemView.findViewById(com.wellara.assassin.R.id.portrait);
            timeView = (TextView) itemView.findViewById(com.wellara.assassin.R.id.time_tv);

            itemContainer.setOnClickListener(new View.OnClickListener() {
            	public static ChangeQuickRedirect quickRedirect;

				@Override
                public void onClick(View v) {
                	if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 3414, new Class[]{View.class}, Void.class).isSupported) {
                		return;
                	}
                    // The model is updated first, then notifyItemChanged rebinds this row from it
                    // before the profile opens.
                    dataSource.getLetterListModel().selectLetter(position);
                    notifyItemChanged(position);

                    // Runs right after the row refresh, using the letter already held by this
                    // holder.
                    openPickDetail();
                }
            });

            itemContainer.setLongClickable(true);
            itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
            	public static ChangeQuickRedirect quickRedirect;

				@Override
                public boolean onLongClick(View v) {
                	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 3397, new Class[]{View.class}, Boolean.class);
                	if (proxyResult.isSupported) {
                		return (boolean) proxyResult.result;
                	}
                    if (letterEntity != null && letterEntity.letter != null && letterEntity.user_info != null) {
                        showDeleteConfirm(letterEntity.user_info.uid, letterEntity.letter.letter_id, position);
                    }

                    // The long press is always consumed, so the tap flow above cannot also start.
                    return true;
                }
            });
        }

        /**
         * Packs the letter's user and text into pick-detail objects and opens that user's profile
         * through the pick route. Nothing opens without user info. Without a letter, chat_info,
         * pick_id and letter_id keep their default values.
         */
        private void openPickDetail() {
        	if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 3394, new Class[0], Void.class).isSupported) {
        		return;
        	}
            if (letterEntity == null || letterEntity.user_info == null) {
                return;
            }

            PickDetailWrapEntity pickDetail = new PickDetailWrapEntity();
            pickDetail.clickType = 2;

            PickCardDetailEntity detailEntity = new PickCardDetailEntity();
            detailEntity.beliked_status = 1;
            detailEntity.user_info = letterEntity.user_info;

            PostPickCardWrap postWrap = new PostPickCardWrap();
            if (letterEntity.letter != null) {
                detailEntity.chat_info = letterEntity.letter.text;
                postWrap.chat_info = letterEntity.letter.text;
                // pick_id receives the sender's uid, the same uid passed to openProfileFromPick.
                postWrap.pick_id = letterEntity.user_info.uid;
                pickDetail.letter_id = letterEntity.letter.letter_id;
            }

            pickDetail.mDetailEntity = detailEntity;
            pickDetail.mPostWrap = postWrap;

            ProfileNavigator.openProfileFromPick(context, letterEntity.user_info.uid, pickDetail);
        }

        public void bind(SmallLetterEntity letterEntity, int position) {
        	if (PatchProxy.proxy(new Object[]{letterEntity, position}, this, patchRedirect, false, 3395, new Class[]{SmallLetterEntity.class, Integer.class}, Void.class).isSupported) {
        		return;
        	}
            if (letterEntity == null) {
                return;
            }

            this.position = position;
            this.letterEntity = letterEntity;

            // Receive rows are 90dp tall, versus 80dp for send rows.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 90.0F));
            itemContainer.setLayoutParams(layoutParams);

            // grey dot for read letters, orange for unread
            GradientDrawable drawable = (GradientDrawable) unreadView.getBackground().mutate();
            // A missing letter counts as unread. The background was mutated above so that
            // recoloring this dot leaves other views sharing the same drawable unchanged.
            if (letterEntity.letter != null && letterEntity.letter.read_status == 1) {
                drawable.setColor(Color.parseColor("#999999"));
            } else {
                drawable.setColor(Color.parseColor("#FD5330"));
            }

            if (letterEntity.letter != null) {
                letterText.setText(letterEntity.letter.text);
                // Same seconds-to-milliseconds conversion as in send rows.
                timeView.setText(timeFormatter.format(letterEntity.letter.time * 1000L));
            }

            // Missing user info leaves the recycled portrait from an earlier row.
            if (letterEntity.user_info != null) {
                ImageLoadUtils.loadSmallPic(letterEntity.user_info.portrait, portraitView, R.drawable.default_head);
            }
        }
    }

}
