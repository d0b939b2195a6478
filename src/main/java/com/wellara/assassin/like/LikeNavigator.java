package com.wellara.assassin.like;

import android.content.Context;
import android.content.Intent;

import com.wellara.assassin.like.activity.LikeListActivity;

/**
 * Opens a like list.
 */
public class LikeNavigator {

    public static void open(Context context, int type) {
        Intent intent = new Intent(context, LikeListActivity.class);
        intent.putExtra(LikeRouter.TYPE, type);
        context.startActivity(intent);
    }
}
