/*
 * Holds a list of option strings, mapped from an options field.
 */
package com.wellara.assassin.profile.entity;

import com.ralmevia.common.base.BaseEntity;

import java.util.ArrayList;

public class InterestItemsModel extends BaseEntity {
    public ArrayList<String> options;
}
