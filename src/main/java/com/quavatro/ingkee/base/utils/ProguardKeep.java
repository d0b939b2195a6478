package com.quavatro.ingkee.base.utils;

/**
 * Marker for classes whose members are read by name (JSON fields, reflection), so a shrinker keeps
 * them.
 */
public interface ProguardKeep {
}
