package com.wellara.assassin.resmanager;

import com.wellara.assassin.im.model.ChatResItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources of the chat input panels that ship with the app. No GIF ships with it, so the GIF
 * panel starts empty until the GIF wall has loaded.
 */
public class ExtensionResManager {
    /**
     * One shared instance, made when the class loads. It keeps no state of its own.
     */
    private static final ExtensionResManager INSTANCE = new ExtensionResManager();

    public static ExtensionResManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new list each call, since the panel clears and refills the list it holds.
     */
    public List<ChatResItemModel> getDefaultGifList() {
        return new ArrayList<>();
    }
}
