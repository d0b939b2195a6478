package com.wellara.assassin.chatroom.contract.presenter;

import com.wellara.assassin.chatroom.contract.CreateRoomContract;
import com.wellara.assassin.chatroom.contract.manager.CreateRoomNetManager;
import com.wellara.assassin.chatroom.contract.model.CreateResultModel;
import com.wellara.assassin.chatroom.contract.model.HotWordsModel;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Loads the suggested room titles and creates a room.
 */
public class CreateRoomPresenter implements CreateRoomContract.Presenter {
    private final CreateRoomContract.View2 view;

    public CreateRoomPresenter(CreateRoomContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadHotWords() {
        CreateRoomNetManager.loadHotWords()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<HotWordsModel>>() {
                    @Override
                    public void call(HttpResponse<HotWordsModel> rsp) {
                        // A failed reply or missing titles give an empty list, so the view never
                        // gets null.
                        HotWordsModel model = rsp != null && rsp.isSuccess() ? rsp.getData() : null;
                        view.showHotWords(model == null || model.getTitles() == null
                                ? new ArrayList<HotWordsModel.TitleInfo>() : model.getTitles());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors also show an empty list rather than nothing.
                        view.showHotWords(new ArrayList<HotWordsModel.TitleInfo>());
                    }
                });
    }

    @Override
    public void createRoom(String title, String location, int pubType, String lat, String lng) {
        CreateRoomNetManager.createRoom(title, location, pubType, lat, lng)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<CreateResultModel>>() {
                    @Override
                    public void call(HttpResponse<CreateResultModel> rsp) {
                        // Success without data counts as an error, so onCreateSuccess never gets
                        // null.
                        if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                            view.onCreateSuccess(rsp.getData());
                        } else {
                            // A null reply reports null as the error.
                            view.onCreateError(rsp == null ? null : rsp.getErrorMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.onCreateError(throwable.getMessage());
                    }
                });
    }
}
