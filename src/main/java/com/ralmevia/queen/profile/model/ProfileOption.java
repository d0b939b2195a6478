/*
 * Holds a public label string and a value string, with no behaviour.
 */
package com.ralmevia.queen.profile.model;

public class ProfileOption {

    public String label;
    public String value;

}
