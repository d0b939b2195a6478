/*
 * Holds a picture string, a title and a list of tip strings, as plain public fields.
 */
package com.wellara.assassin.entity;

import com.ralmevia.common.base.BaseEntity;

import java.util.List;

public class IntegrityGuideEntity extends BaseEntity {

    public String picture;
    public String title;
    public List<String> tips;
}
