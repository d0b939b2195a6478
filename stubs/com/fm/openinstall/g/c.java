// Stand-in for OpenInstall's wake-up listener under the shrinker's short name g.c (a = onWakeUp).
package com.fm.openinstall.g;

import com.fm.openinstall.model.AppData;

public interface c {
    void a(AppData appData);
}
