/*
 * Plain data holder that pairs a contact's name with a phone number.
 */
package com.wellara.assassin.mainpage.model;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ContactModel implements ProguardKeep{
    public String name;
    public String phone;
}
