/*
 * Replaces each {$name} placeholder in a template with a value looked up by name, in one
 * left-to-right pass. The map overload wraps the map in MapLookup, which fails on names the map
 * lacks. Both overloads share the scanning loop.
 */
package com.quavatro.ingkee.base.utils.j;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * 本类用于将类似于这样的字符串： "哈哈{$variName}蝴蝶{$rariRenaa}......" 给格式化，替换掉其中的 {$ variName } 部分
 */
public class TemplateFormatter {
    private TemplateFormatter() {
    }

    /**
     * 将template中形如{$tag}的部分使用map中tag的对应的值替换掉 注意：template中的tag如果在map中不存在，则会抛出异常
     *
     * @param template template
     * @param map map
     * @return String
     */
    public static String format(String template, @NonNull Map<String, ? extends Object> map) {
        return format(template, new MapLookup(map));
    }

    /**
     * 将template中形如{$tag}的部分使用resolver解析之后得到的值替换掉 注意：resolver中对应tag不一定是在template中有相对应的存在的。
     *
     * @param template template
     * @param resolver resolver
     */
    public static String format(String template, Resolver resolver) {
        StringBuilder sb = new StringBuilder(template.length());
        // index sits one before the next scan position: it starts at -1, and after each tag it
        // holds the position of that tag's '}', so the increment at the top of the loop resumes
        // just past the tag.
        int index = -1;
        int keyStartIndex = -2;
        int keyEndIndex = -1;
        while (keyStartIndex < template.length()) {
            index++;
            keyStartIndex = template.indexOf("{$", index);
            if (keyStartIndex == -1) {
                break;
            }
            // an unterminated tag keeps the end of the last replaced tag
            int closeIndex = template.indexOf("}", keyStartIndex + 2);
            if (closeIndex == -1) {
                break;
            }
            keyEndIndex = closeIndex;
            sb.append(template, index, keyStartIndex);
            // The name between "{$" and "}" is trimmed, so "{$ name }" looks up "name", and the
            // resolved object is appended through its string form, with null becoming "null".
            // Example: "a{$x}b" with x=1 copies "a", appends "1", and the tail step adds "b",
            // giving "a1b".
            sb.append(resolver.resolve(template.substring(keyStartIndex + 2, keyEndIndex).trim()));
            index = keyEndIndex;
        }
        // Copies everything after the last '}' that closed a tag. With no tag at all, keyEndIndex
        // is still -1, so the whole template is copied.
        if (keyEndIndex + 1 < template.length()) {
            sb.append(template, keyEndIndex + 1, template.length());
        }
        return sb.toString();
    }

    /**
     * 解析参数
     */
    public interface Resolver {
        Object resolve(String key);
    }

    private static class MapLookup implements Resolver {
        private final Map<String, ? extends Object> map;

        MapLookup(Map<String, ? extends Object> map) {
            this.map = map;
        }

        @Override
        public Object resolve(String key) {
            // Checking containsKey instead of testing get for null lets a key mapped to null
            // through, so it prints as "null" instead of failing.
            if (!map.containsKey(key)) {
                throw new IllegalStateException("map中不包含指定的key：" + key + ", map = " + map);
            }
            return map.get(key);
        }
    }
}
