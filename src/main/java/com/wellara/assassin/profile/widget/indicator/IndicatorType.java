/*
 * Chooses which visual style ProfilePagerIndicator builds and draws.
 */
package com.wellara.assassin.profile.widget.indicator;

public enum IndicatorType {
     RoundPoint, TabWithText, TabWithIcon, TabWithIconAndText
}
