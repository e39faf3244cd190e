/*
 * Abstract base for serializable beans that are filled by reflection from a parsed JSON object or
 * a HashMap. mapToBean creates the target with its no-argument constructor and walks every public
 * one-argument setter. It derives a key from each setter name and, when the source has that key,
 * hands the value to setValue, which converts it to the setter's parameter type. collectionConvert
 * applies mapToBean to each object in a list or JSON array and recurses into nested arrays.
 * Conversion errors are printed and skipped, so a bad value leaves that property at its default
 * while the others are still filled.
 */
package com.welbefen.kit.internal.common.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.CommonUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Persistent Object基类.
 * <p>
 */
public abstract class AbstractPO implements Serializable {
    protected static final long serialVersionUID = 1L;

    /**
     * Converts value to the type named by typeName, the simple name of the setter's parameter, and
     * invokes methods[i] on targetObj. Null and the empty string are skipped, so the field keeps
     * its default.
     */
    private static void setValue(String typeName, Object value, int i, Method[] methods, Object targetObj) {
        if (value == null || value.equals("")) {
            return;
        }
        try {
            if (typeName.equals("String")) {
                // An Integer or Long going into a String setter becomes its decimal text, e.g.
                // 42 -> "42". Any other value is passed as-is, so a type mismatch fails inside
                // invoke and is swallowed.
                if (value instanceof Integer || value instanceof Long) {
                    methods[i].invoke(targetObj, String.valueOf(value));
                } else {
                    methods[i].invoke(targetObj, value);
                }
            } else if (typeName.equals("int") || typeName.equals("Integer")) {
                // Goes through text, so "7" and 7 both give 7, while 3.5 throws
                // NumberFormatException, which is caught below and leaves the field unset.
                methods[i].invoke(targetObj, new Integer("" + value));
            } else if (typeName.equals("long") || typeName.equals("Long")) {
                methods[i].invoke(targetObj, new Long("" + value));
            } else if (typeName.equals("boolean") || typeName.equals("Boolean")) {
                // Boolean.valueOf is true only for the text "true" in any letter case; 1, "yes"
                // and every other value become false.
                methods[i].invoke(targetObj, Boolean.valueOf("" + value));
            } else if (typeName.equals("Date")) {
                Date date = null;
                if (value.getClass().getName().equals("java.util.Date")) {
                    date = (Date) value;
                } else if (value instanceof Number) {
                    // A number is milliseconds since 1970.
                    date = new Date(((Number) value).longValue());
                } else {
                    // A value containing ':' after its first character uses the pattern with a
                    // time part. HH is the 24-hour field. A value that is neither Date, number
                    // nor String throws ClassCastException, which is caught below.
                    String pattern = "yyyy-M-d";
                    if (((String) value).indexOf(":") > 0) {
                        pattern = "yyyy-M-d HH:mm";
                    }
                    date = CommonUtils.parseDate("" + value, pattern);
                }
                if (date != null) {
                    methods[i].invoke(targetObj, date);
                }
            } else if (typeName.equals("byte[]")) {// 二进制
                // Stores the text form of the value, encoded with the platform default charset.
                methods[i].invoke(targetObj, (new String("" + value)).getBytes());
            } else {
                // Other types, including nested beans and lists, are passed unconverted and must
                // already match the parameter type.
                methods[i].invoke(targetObj, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<?> collectionConvert(Object obj, Class<?> clazz) {
        List list = new ArrayList();

        if (obj instanceof List) {
            for (Object tempObj : (List) obj) {
                if (tempObj instanceof JSONObject) {
                    list.add(mapToBean(tempObj, clazz));
                } else if (tempObj instanceof JSONArray) {
                    list.add(collectionConvert(tempObj, clazz));
                }
            }
        } else if (obj instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) obj;
            for (Object tempObj : jsonArray) {
                if (tempObj instanceof JSONObject) {
                    list.add(mapToBean(tempObj, clazz));
                } else if (tempObj instanceof JSONArray) {
                    list.add(collectionConvert(tempObj, clazz));
                }
            }
        }
        return list;
    }

    /**
     * <p>
     * 将Map对象转换为实体对象.
     * <p>
     *
     * @param obj 待转换的对象
     * @return 转换后的对象
     */
    public Object mapToBean(Object obj) {
        // Targets the runtime class of this instance, so a subclass fills a new object of its own
        // type.
        return mapToBean(obj, this.getClass());
    }

    /**
     * <p>
     * 将Map对象转换为实体对象.
     * <p>
     *
     * @param obj 待转换的对象
     * @return 转换后的对象
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Object mapToBean(Object obj, Class<?> clazz) {
        Object targetObj = null;

        if (obj != null) {
            try {
                targetObj = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                targetObj = null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                targetObj = null;
            }

            // getMethods returns public methods including inherited ones, so setters declared in
            // superclasses are filled as well.
            Method[] methods = clazz.getMethods();

            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];

                String name = method.getName();

                if (name.startsWith("set")) {
                    Class[] paramClass = method.getParameterTypes();
                    if (paramClass.length == 1) {
                        // 参数类型
                        String typeName = paramClass[0].getSimpleName();

                        try {
                            // 属性名
                            String proName = name.substring(3);
                            String c = proName.substring(0, 1);
                            proName = proName.substring(1);
                            proName = c.toLowerCase() + proName;
                            // Only a HashMap or a subclass of it, or a JSONObject, is read. Keys
                            // must match exactly, and a key that is present with a null value is
                            // skipped by setValue.
                            if (obj instanceof HashMap) {
                                HashMap h = (HashMap) obj;
                                if (h.containsKey(proName)) {
                                    setValue(typeName, h.get(proName), i, methods, targetObj);
                                }
                            } else if (obj instanceof JSONObject) {
                                JSONObject h = (JSONObject) obj;
                                if (h.containsKey(proName)) {
                                    h.containsKey("attachments");
                                    setValue(typeName, h.get(proName), i, methods, targetObj);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            }
        }

        return targetObj;
    }

}
