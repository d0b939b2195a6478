package com.wellara.assassin.videorecord.view;

import com.quavatro.meelivevideo.meishe.FastVideoEditor;

/**
 * The screen that hosts the video editor views and owns the editor they play through.
 */
public interface VideoEditHost {
    /**
     * May return null. VideoEditCenterView then plays nothing.
     */
    FastVideoEditor getVideoEditor();
}
