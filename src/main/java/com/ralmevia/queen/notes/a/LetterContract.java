/*
 * Declares the contracts for the letter screens as a set of interfaces and no behaviour of their
 * own. A list presenter loads pages and applies selection changes to a list model, then reports to
 * a list view. A settings presenter reads and posts settings and deletes letters, and reports to a
 * listener. Their implementations call the network layer and then update the model or notify the
 * view or listener.
 */
package com.ralmevia.queen.notes.a;

import com.ralmevia.queen.base.BasePresenter;
import com.ralmevia.queen.notes.entity.LetterSetEntity;
import com.ralmevia.queen.notes.entity.SmallLetterEntity;
import com.ralmevia.queen.notes.entity.SmallLetterListEntity;

import java.util.List;

/**
 * The presenters extend BasePresenter, whose release is used by the implementations to clear
 * pending requests. The isRefresh flag given to requestLetterList comes back unchanged in
 * requestListSuccess or requestListFail.
 */
public interface LetterContract {

    /**
     * 小纸条列表presenter
     */
    interface LetterListPresenter extends BasePresenter {
        //小纸条request
        void requestLetterList(boolean isRefresh, long lastId);
        //选择小纸条
        void selectLetters(long id, int mode, int position);
        //取消选择小纸条
        void deselectLetters(long id, int mode, int position);
        //获取小纸条model
        LetterListModel getLetterListModel();
    }

    /**
     * 小纸条设置
     */
    interface LetterSetPresenter extends BasePresenter {
        //请求小纸条设置
        void requestLetterSet();
        //小纸条设置
        void postLetterSet(int type, int content);
        //清空小纸条、删除小纸条
        void deleteLetter(long id, int mode, int position);
    }

    /**
     * 小纸条model
     */
    interface LetterListModel {
        //获小纸条列表entity
        SmallLetterListEntity getLetterListEntity();
        //小纸条列表
        List<SmallLetterEntity> getLetterList();
        //选择小纸条
        void selectLetter(int position);
        //取消选择小纸条
        void deselectLetter(int position);
        //切换小纸条状态
        void toggleLetter(int position);
        //全选
        void selectAll();
        //取消全选
        void deselectAll();
        //清空选择
        void clearSelection();
        //取小纸条id
        long getLetterId();
        //刷新小纸条列表entity
        void setLetterListEntity(SmallLetterListEntity entity);
        //设置小纸条列表
        void setLetterList(List<SmallLetterEntity> list);
        //添加小纸条列表
        void addLetterList(List<SmallLetterEntity> list);
    }

    /**
     * 小纸条view
     */
    interface LetterListView {
        //刷新ui
        void refreshUi();
        //请求小纸条列表成功
        void requestListSuccess(boolean isRefresh);
        //请求小纸条列表失败
        void requestListFail(boolean isRefresh);
    }

    /**
     * 小纸条设置listener
     */
    interface LetterSetListener {
        //请求小纸条设置成功
        void requestSetSUccess(LetterSetEntity value);
        //清空、删除小纸条成功
        void clearSuccess();
    }
}
