/*
 * Data holder with a title string and a list of content strings, both null until assigned, with no
 * behavior of its own.
 */
package com.ralmevia.queen.voice_connection.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 交友中心 免费次数用尽
 */

public class FreeUsedUpEntity implements ProguardKeep{
    public static ChangeQuickRedirect changeQuickRedirect;

    public String title;
    public List<String> contents;
}
