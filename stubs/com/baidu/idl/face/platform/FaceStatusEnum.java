// Stand-in for the Baidu face SDK's com.baidu.idl.face.platform.FaceStatusEnum (detection states).
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK, Detect_NoFace, Detect_FacePointOut, Detect_FaceZoomIn, Detect_FaceZoomOut, Detect_PitchOutOfUpMaxRange,
    Detect_PitchOutOfDownMaxRange, Detect_PitchOutOfLeftMaxRange, Detect_PitchOutOfRightMaxRange
}
