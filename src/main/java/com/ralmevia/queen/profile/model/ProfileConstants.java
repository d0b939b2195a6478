/*
 * Declares an empty class, with no fields and no methods.
 */
package com.ralmevia.queen.profile.model;

public class ProfileConstants {
}
