// Stands in for the Robust hot-fix runtime (com.meituan.robust); no patch is ever loaded here.
package com.meituan.robust;

import java.util.List;

public interface PatchesInfo {
    List<PatchedClassInfo> getPatchedClassesInfo();
}
