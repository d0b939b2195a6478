package com.ralmevia.queen.setting

import com.ralmevia.queen.setting.entity.SayHiInfoEntity
import com.ralmevia.queen.setting.widget.SayHiItemView

/**
 * The greeting (say-hi) editor: the list of greetings, choosing the one in use, adding, editing
 * and deleting the user's own.
 */
interface SayHiEditContact {

    interface ISayHiEditView {
        /**
         * Each call passes the row's SayHiItemView, whose info holds the greeting it acts on.
         */
        fun select(view: SayHiItemView)
        fun delete(view: SayHiItemView)
        fun hiList(infos: List<SayHiInfoEntity>)
    }

    interface ISayHiEditPresenter {
        fun setHiView(view: ISayHiEditView)
        fun select(view: SayHiItemView)
        fun add(view: SayHiItemView)
        fun delete(view: SayHiItemView)
        fun update(view: SayHiItemView)
        fun hiList()
    }
}
