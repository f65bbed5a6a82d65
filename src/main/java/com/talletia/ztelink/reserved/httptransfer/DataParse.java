/*
 * Turns a JSON response string into either a single value or a filled-in object of the requested
 * class. string2Object first patches one kind of malformed fragment and parses the text as a JSON
 * object. An object with one key, requested as Integer, Long, String, an enum or Boolean (boxed or
 * primitive), yields that key's value. Otherwise json2Object creates the object and fills it
 * through its public setters and getters, recursing into nested objects and lists. A failure
 * anywhere is logged and gives null.
 */
package com.talletia.ztelink.reserved.httptransfer;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 解析类
 */
public class DataParse {

    /**
     * Returns null for null input and for any exception, including text whose top-level value is
     * not a JSON object, because the cast to JSONObject then throws.
     */
    public static Object string2Object(String str, Class cls) {
        if (str == null) {
            return null;
        }
        try {
            str = checkJsonFormat(str);
            JSONObject rspJsonObj = (JSONObject) new JSONTokener(str).nextValue();
            // For {"status":"ok"} and String.class this returns "ok"; for a class that is not a
            // simple value it yields null, and the whole object is mapped instead.
            Object rspObj = getCommonValue(rspJsonObj, cls);
            if (rspObj == null) {
                rspObj = json2Object(rspJsonObj, cls);
            }
            return rspObj;
        } catch (Exception e) {
            Log.e("DataParse", "string2Object error at str:(" + str + ")");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes the braces around the first of the three exact fragments that is found, so
     * {"a":"1",{"dm_update_package_file_exist":"1"}} becomes
     * {"a":"1","dm_update_package_file_exist":"1"}. Once one fragment matches, the rest are not
     * checked, and replace rewrites every occurrence of the matched one.
     */
    public static String checkJsonFormat(String jsonStr) {
        String[] unExpectStr = {"{\"dm_update_package_file_exist\":\"0\"}",
                "{\"dm_update_package_file_exist\":\"1\"}", "{\"dm_update_package_file_exist\":\"\"}"};
        String[] expectStr = {"\"dm_update_package_file_exist\":\"0\"", "\"dm_update_package_file_exist\":\"1\"",
                "\"dm_update_package_file_exist\":\"\""};
        for (int index = 0; index < unExpectStr.length; index ++) {
            if (jsonStr.contains(unExpectStr[index])) {
                return jsonStr.replace(unExpectStr[index], expectStr[index]);
            }
        }

        return jsonStr;
    }

    /**
     * Only an object with exactly one key can be a simple value; empty or multi-key objects give
     * null. A value that does not fit the type, such as text read with Integer.class, throws
     * rather than giving null.
     */
    private static Object getCommonValue(JSONObject jsonObj, Class thisCls) throws Exception {
        int size = jsonObj.length();

        if (size == 1) {
            Iterator<String> it = jsonObj.keys();

            String key = it.next();
            return getCommonValueFromJsonObject(thisCls, jsonObj, key);
        } else {
            return null;
        }
    }

    /**
     * thisCls needs an accessible no-argument constructor, and only the fields declared by thisCls
     * itself are visited, not inherited ones. Each value is written through a public setter named
     * after the field, so a missing setter makes the whole parse fail.
     */
    public static Object json2Object(JSONObject jsonObj, Class thisCls) throws Exception {
        Object obj = thisCls.newInstance();

        //获取实体类中所有的field
        Field[] allFields = thisCls.getDeclaredFields();

        //逐个遍历field
        for (Field field : allFields) {
            // Static, final, absent, null and empty-string fields are skipped and keep their
            // constructor value. getString turns numbers, booleans and nested JSON into text, so
            // those pass this check.
            if (isErrorData(field, jsonObj)) {//要赋值的数据不合法
                continue;
            }

            Class fieldCls = field.getType();
            // Values arrive boxed, so the setter must take Integer, Long, String or Boolean rather
            // than a primitive; enum fields receive the raw String and need a String setter.
            if (setCommonValue(field, fieldCls, obj, jsonObj, thisCls)) { //判断field的数据类型是否是常用类型,如果是，则直接赋值
                continue;
            }

            //field的数据类型如果是List类型
            if (List.class.isAssignableFrom(fieldCls)) {
                setListValue(field, obj, jsonObj, thisCls);
            } else {
                // Any other field type must hold a JSON object here; getJSONObject throws on
                // anything else, and the whole parse fails.
                JSONObject jsonObject = jsonObj.getJSONObject(field.getName());
                Object fieldValue = json2Object(jsonObject, fieldCls);
                invokeSetterMethod(thisCls, obj, field.getName(), fieldValue);
            }
        }

        return obj;
    }

    private static boolean isErrorData(Field field, JSONObject jsonObj) throws Exception {
        if (Modifier.isStatic(field.getModifiers()) //忽略静态变量
                || Modifier.isFinal(field.getModifiers()) //忽略final变量
                || !jsonObj.has(field.getName()) //忽略没有和field对应的json数据
                || jsonObj.isNull(field.getName()) //忽略null
                || jsonObj.getString(field.getName()).isEmpty()) { //忽略空字符串
            return true;
        } else {
            return false;
        }
    }

    private static boolean setCommonValue(Field field, Class<?> fieldCls, Object obj, JSONObject jsonObj, Class thisCls)
            throws Exception {
        Object fieldValue = getCommonValueFromJsonObject(fieldCls, jsonObj, field.getName());
        if (fieldValue != null) {
            invokeSetterMethod(thisCls, obj, field.getName(), fieldValue);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lists are filled in place: the bean's getter must return an existing list, and parsed items
     * are appended to it. A null list, or a raw List field without a type argument, leaves the
     * field as it is.
     */
    private static void setListValue(Field field, Object obj, JSONObject jsonObj, Class thisCls) throws Exception {
        //获取List泛型类型
        Type fc = field.getGenericType();
        if (fc != null && fc instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) fc;

            //获取List泛型class
            Class<?> genericClazz = (Class<?>) pt.getActualTypeArguments()[0];

            //通过getList方法，获取存入List泛型的数组list
            List list = (List) invokeGetterMethod(thisCls, obj, field.getName());
            if (list == null) {
                return;
            }

            setListValue(jsonObj, field, list, genericClazz);
        }
    }

    /**
     * The JSON value under the field name must be an array, or getJSONArray throws. Elements of a
     * simple type are added directly; others must be JSON objects and are mapped recursively into
     * new instances.
     */
    private static void setListValue(JSONObject jsonObj, Field field, List list, Class<?> genericClazz) throws Exception{
        //获取json数据中数组
        JSONArray jsonArray = jsonObj.getJSONArray(field.getName());

        //逐个遍历数组
        int length = jsonArray.length();

        for(int i = 0; i < length; i++) {
            //判断数组中元素的数据类型是否是常用类型
            Object listItemValue = getCommonValueFromJsonObject(genericClazz, jsonArray, i);
            //常用类型，直接赋值
            if (listItemValue != null) {
                list.add(listItemValue);
            }
            //非常用类型，新建下一个对象，并将数组中的对象强制转换为对象，递归调用本函数
            else {
                Object children = json2Object(jsonArray.getJSONObject(i), genericClazz);
                if (children != null) {
                    list.add(children);
                }
            }
        }
    }

    /**
     * org.json coerces where it can, so "5" reads as 5 through getInt and "true" as true through
     * getBoolean. A value that cannot be coerced throws JSONException.
     */
    private static Object getCommonValueFromJsonObject(Class cls, JSONObject jsonObj, String name) throws Exception {
        if (cls == Integer.class || cls == int.class) {
            return jsonObj.getInt(name);
        } else if (cls == Long.class || cls == long.class) {
            return jsonObj.getLong(name);
        } else if (cls == String.class || cls.isEnum()) {
            return jsonObj.getString(name);
        } else if (cls == Boolean.class || cls == boolean.class) {
            return jsonObj.getBoolean(name);
        } else {
            return null;
        }
    }

    private static Object getCommonValueFromJsonObject(Class cls, JSONArray jsonArr, int i) throws Exception {
        if (cls == Integer.class || cls == int.class) {
            return jsonArr.getInt(i);
        } else if (cls == Long.class || cls == long.class) {
            return jsonArr.getLong(i);
        } else if (cls == String.class || cls.isEnum()) {
            return jsonArr.getString(i);
        } else if (cls == Boolean.class || cls == boolean.class) {
            return jsonArr.getBoolean(i);
        } else {
            return null;
        }
    }

    public static <T> void invokeSetterMethod(Class<T> cls, Object obj, String name, Object value)
            throws Exception {
        // Only the first character is upper-cased, using Locale.ROOT, so "wifiStatus" becomes
        // "setWifiStatus" whatever the device locale.
        String setterMethodName = "set" + name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1);
        // The parameter type is the runtime class of value, so only a public setter declaring
        // exactly that class matches; a null value throws here.
        Method setterMethod = cls.getMethod(setterMethodName, new Class[]{value.getClass()});
        setterMethod.invoke(obj, new Object[]{value});
    }

    public static <T> Object invokeGetterMethod(Class<T> cls, Object obj, String name) throws Exception {
        String getterMethodName = "get" + name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1);
        Method getterMethod = cls.getMethod(getterMethodName);
        return getterMethod.invoke(obj, new Object[]{});
    }
}
