package com.ralmevia.queen.base.widget.keyboard.util;

/**
 * The name some screens use for PanelSwitchUtil.
 */
public class KeyboardPanelSwitcher extends PanelSwitchUtil {
}
