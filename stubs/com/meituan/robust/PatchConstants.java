// Stands in for the Robust hot-fix runtime (com.meituan.robust); no patch is ever loaded here.
package com.meituan.robust;

import java.io.File;

public class PatchConstants {
    public static final String ORIGIN_PATCH_DIR = new File(System.getProperty("java.io.tmpdir"), "robust").getPath();
    public static final String ORIGIN_PATCH_PATH = new File(ORIGIN_PATCH_DIR, "patch.jar").getPath();
}
