package com.talletia.ztelink.reserved.ahal.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The query for a bean names the fields DataParse fills: those declared on the class itself,
 * static and final ones left out.
 */
public class BeanBase {
    public static String getCommaDelimitedFiledsForHttpQuery(Class cls) {
        StringBuilder fields = new StringBuilder();
        for (Field field : cls.getDeclaredFields()) {
            if (isQueryField(field)) {
                fields.append(fields.length() > 0 ? "," : "").append(field.getName());
            }
        }
        return fields.toString();
    }

    public static int getFiledsCountForHttpQuery(Class cls) {
        int count = 0;
        for (Field field : cls.getDeclaredFields()) {
            if (isQueryField(field)) {
                count++;
            }
        }
        return count;
    }

    private static boolean isQueryField(Field field) {
        return !Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                && !field.isSynthetic();
    }
}
