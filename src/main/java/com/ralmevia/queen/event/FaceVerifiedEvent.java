package com.ralmevia.queen.event;

/**
 * The user tapped the face-verified mark on a profile picture.
 */
public class FaceVerifiedEvent {
}
