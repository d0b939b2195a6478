/*
 * Wraps an array of name-and-phone entries in the single field phone_contacts.
 */
package com.wellara.assassin.mainpage.model;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class SendContactModel implements ProguardKeep {

    public ContactModel[] phone_contacts;
}
