/*
 * Provides a singleton countdown callback that does nothing with each tick it receives.
 */
package com.wellara.assassin.voice_connection.fragment

import com.wellara.assassin.util.CountDownUtil

internal object CountDownListenerHolder : CountDownUtil.CountdownCallback {
    override fun onCountDownCallback(time: Int?) {

    }
}
