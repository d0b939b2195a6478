package com.wellara.assassin.chat.view.prompt;

import android.app.Activity;

/**
 * The texts of a prompt menu, left to right, and where the menu shows.
 */
public class PromptItemAdapter {
    private final Activity activity;
    private final String[] items;
    private final Location location;

    public PromptItemAdapter(Activity activity, String[] items, Location location) {
        this.activity = activity;
        // The array is kept as given; its texts are read each time the menu shows.
        this.items = items;
        this.location = location;
    }

    public Activity getActivity() {
        return activity;
    }

    public String[] getItems() {
        return items;
    }

    public Location getLocation() {
        return location;
    }
}
