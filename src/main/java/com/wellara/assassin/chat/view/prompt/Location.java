package com.wellara.assassin.chat.view.prompt;

/**
 * Where a prompt menu shows next to its anchor view.
 */
public enum Location {
    TOP_CENTER,
    /**
     * PromptMenu puts the menu under the anchor only for this value.
     */
    BOTTOM_CENTER
}
