/*
 * Callback interface reporting headset plug state as an Int: 1 plugged in, 0 unplugged.
 */
package com.ralmevia.facetime.listener

interface HeadSetStatesListener {


    fun onHeadSetStatesListener(headSetStatus: Int)

    companion object {
        //耳机插入
        const val HEAD_SET_ON = 1
        //耳机拔出
        const val HEAD_SET_OFF = 0
    }
}
