/*
 * Holds one activity label with an id, name and description, plus a selection flag that starts
 * false.
 */
package com.wellara.assassin.topic.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicActivityLabel implements ProguardKeep{
   public long id;
   public String label_name;
   public String desc;
   public boolean isSelect=false;//是否选中
}
