// Stand-in for the Baidu face SDK's com.baidu.idl.face.platform.FaceConfig (detection settings).
package com.baidu.idl.face.platform;

public class FaceConfig {
}
