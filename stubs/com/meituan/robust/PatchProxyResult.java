// Stands in for the Robust hot-fix runtime (com.meituan.robust); no patch is ever loaded here.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported = false;
    public Object result;
}
