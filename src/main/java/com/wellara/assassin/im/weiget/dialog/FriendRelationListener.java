package com.wellara.assassin.im.weiget.dialog;

/**
 * A FriendRelationDialog.RelationCallback with empty methods, so callers override only what they
 * need.
 */
public abstract class FriendRelationListener implements FriendRelationDialog.RelationCallback {

    @Override
    public void onRelationChanged(int action) {
    }

    @Override
    public void onRemarkChanged(String remark) {
    }

    @Override
    public void onChatOpened() {
    }
}
