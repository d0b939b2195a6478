package com.ralmevia.queen.compoment_lifecycle

/**
 * The name the Kotlin components use for [ComponentLifecycle].
 */
typealias QueenComponent = ComponentLifecycle
