/*
 * Plain data holder for one discovery activity item: a jump link and its title text.
 */
package com.wellara.assassin.discovery.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class DiscoveryActivityEntity implements ProguardKeep {

    /**
     * 跳转Url
     */
    public String url;
    /**
     * 内容标题
     */
    public String content;

}
