/*
 * Checks a request's parameter values against the ParamRule annotations on the fields that
 * produced them. A broken rule throws an IllegalArgumentException naming the API and the
 * parameter. A parameter counts as null whether its key is missing or mapped to null.
 */
package com.quavatro.ingkee.network.http;

import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;

import java.lang.reflect.Field;
import java.util.Map;

public class ParamValidator {

    public static void validateParams(String apiName,
                                      Map<String, Field> paramField,
                                      Map<String, Object> paramResultMap) {

        // When either map is null, nothing is checked.
        if (paramField == null || paramResultMap == null) return;


        for (Map.Entry<String, Field> fieldEntry : paramField.entrySet()) {

            ParamBuilderAnnotations.ParamRule paramRule =
                    fieldEntry.getValue().getAnnotation(ParamBuilderAnnotations.ParamRule.class);


            if (paramRule != null) {
                // The bind rule wins over ALWAYS whenever bindWith is non-empty. Example: field b
                // with bindWith {"a"} throws only when b is null and a is non-null. If both are
                // null it passes, and it always passes when b is set.
                if (paramRule.when() == When.BIND || paramRule.bindWith().length > 0) {
                    if (paramResultMap.get(fieldEntry.getKey()) == null) {
                        for (String bindParamKey : paramRule.bindWith()) {
                            if (paramResultMap.get(bindParamKey) != null) {
                                throw new IllegalArgumentException("接口" + apiName
                                        + "的参数" + fieldEntry.getKey() + "与" + bindParamKey + "绑定,"
                                        + fieldEntry.getKey() + "不能为Null");
                            }
                        }
                    }
                } else if (paramRule.when() == When.ALWAYS) {
                    // Only reached when bindWith is empty. Fields without ParamRule, or with
                    // another when() value, are not checked.
                    if (paramResultMap.get(fieldEntry.getKey()) == null) {
                        throw new IllegalArgumentException("接口" + apiName
                                + "的参数" + fieldEntry.getKey() + "不能为Null");
                    }
                }
            }

        }

    }
}
