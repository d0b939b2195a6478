package com.wellara.assassin.mainpage.event;

/**
 * Posted when the greet emoji animation has played to its end.
 */
public class GreetAnimationEndEvent {
}
