// Stand-in for OpenInstall's install-data listener under the shrinker's short name g.a_2 (a = onInstall).
package com.fm.openinstall.g;

import com.fm.openinstall.model.AppData;

public interface a_2 {
    void a(AppData appData);
}
