package com.wellara.assassin.profile.event;

/**
 * Face ID state change; status 1 means the face was set.
 */
public class FaceIdEvent {
    public int status;

    /**
     * status is stored as given; no range is checked.
     */
    public FaceIdEvent(int status) {
        this.status = status;
    }
}
