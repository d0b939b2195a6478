/*
 * Turns primary tag entities, each with a list of secondary tag strings, into entries whose
 * content is a secondary tag. With exactly one primary tag, setFirstTagAsContent hands off to
 * expandTagsToEntities, which builds a new entity per secondary tag carrying the primary's icon
 * and colors. With several, it keeps one entry per primary tag, writing that tag's first secondary
 * tag into its content in place. Null or empty input gives an empty list, and null entries or
 * entries without secondary tags are dropped.
 */
package com.ralmevia.queen;

import com.ralmevia.queen.entity.TagContentEntity;

import java.util.ArrayList;
import java.util.List;

public class TagContentUtils {


    /**
     * Example: [A{x,y}] gives two new entities x and y; [A{x,y}, B{z}] gives A with content x and
     * B with content z, the same objects.
     */
    public static List<TagContentEntity> setFirstTagAsContent(List<TagContentEntity> primaryTags) {
        List<TagContentEntity> result = new ArrayList<>();
        if (primaryTags != null && primaryTags.size() != 0) {
            if (primaryTags.size() == 1) {
                return expandTagsToEntities(primaryTags);
            } else {
                for (TagContentEntity primaryTag : primaryTags) {
                    if (primaryTag != null && primaryTag.tags != null && primaryTag.tags.size() > 0) {
                            String tag = primaryTag.tags.get(0); // 只取第一个二级标签
                            // Overwrites content on the caller's own entity, so the input list
                            // sees the change.
                            primaryTag.content = tag;
                            result.add(primaryTag);
                    }
                }
            }
        }
        return result;
    }

    public static List<TagContentEntity> expandTagsToEntities(List<TagContentEntity> primaryTags) {
        List<TagContentEntity> result = new ArrayList<>();
        if (primaryTags != null && primaryTags.size() != 0) {
            for (TagContentEntity primaryTag : primaryTags) {
                if (primaryTag != null && primaryTag.tags != null && primaryTag.tags.size() > 0) {
                    // 遍历该一级标签下的所有二级标签，每个创建一个副本
                    for (int i = 0; i < primaryTag.tags.size(); i++) {
                        // 二级标签
                        String tag = primaryTag.tags.get(i);
                        // 创建 TagContentEntity 副本
                        TagContentEntity secondaryTag = new TagContentEntity();
                        // Only content, icon, text_color and color are set; other fields keep the
                        // new entity's defaults.
                        secondaryTag.content = tag;  // 将二级标签名称设置为 content
                        // 复制一级标签的属性（图标和颜色）
                        secondaryTag.icon = primaryTag.icon;
                        secondaryTag.text_color = primaryTag.text_color;
                        secondaryTag.color = primaryTag.color;

                        // 将 secondaryTag 添加到结果列表中
                        result.add(secondaryTag);
                    }
                }
            }
        }
        return result;
    }

}
