/*
 * Maps rows of an Android Cursor onto new instances of a model class by reflection, filling each
 * declared String, int, double, float, boolean, long or short field from the column of the same
 * name. getObject reads only the first row and closes the cursor. getObjects reads whatever row
 * the cursor is on and leaves positioning and closing to the caller. getObjectList walks from the
 * current position to the end and closes the cursor in a finally block. All three obtain a
 * constructor from findBestSuitConstructor and call it with no arguments, and all route field
 * names through upperCase to get column names.
 */
package com.lorravan.proxy.util;

import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class DBUnitl {

    /**
     * 将数据库查询到的第一行数据放到实体类中，并关闭游标
     */
    public static <T> T getObject(Class clazz, Cursor cursor) {
        // 查询类的构造函数
        Constructor<?> constructor = findBestSuitConstructor(clazz);
        Object data = null;
        // On an empty cursor moveToFirst is false, so no object is built and the method returns
        // null after closing the cursor.
        if (cursor.moveToFirst()) {
            try {
                // newInstance gets no arguments, so it succeeds only when the constructor picked
                // by findBestSuitConstructor takes none; otherwise IllegalArgumentException
                // propagates.
                data = constructor.newInstance();

            } catch (InstantiationException e) {
                // Checked reflection failures are rethrown unchecked, so callers need no throws
                // clause.
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
            Class aClass = data.getClass();
            // getDeclaredFields includes private fields of this class but none inherited from a
            // superclass, so superclass fields are never filled.
            Field[] field = aClass.getDeclaredFields();
            for (int i = 0; i < field.length; i++) {
                Field f = field[i];
                f.setAccessible(true); // 设置些属性是可以访问的
                // 先拿到属性名
                String name = f.getName();

                // upperCase returns the name unchanged, so a field userName is read from a column
                // named userName.
                name = upperCase(name);
                try {
                    f.get(data);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // 得到此属性的类型
                String type = f.getType().toString();
                // 给属性设置值
                Object value;
                if (type != null) {
                    try {
                        // Class.toString gives "class java.lang.String" for reference types but
                        // the bare name such as "int" for primitives, hence contains for String
                        // and equals for the rest; boxed fields such as Integer print "class
                        // java.lang.Integer" and reach the skip branch.
                        if (type.contains("String")) {
                            value = cursor.getString(cursor.getColumnIndex(name
                                    .toString()));
                            // A SQL NULL in a text column becomes an empty string, so a matched
                            // String field never ends up null.
                            if (value == null) {
                                value = "";
                            }

                        } else if (type.equals("int")) {
                            value = cursor.getInt(cursor.getColumnIndex(name
                                    .toString()));
                        } else if (type.equals("double")) {
                            value = cursor.getDouble(cursor
                                    .getColumnIndex(name.toString()));
                        } else if (type.equals("float")) {
                            value = cursor.getFloat(cursor.getColumnIndex(name
                                    .toString()));
                        } else if (type.equals("boolean")) {
                            // Only a stored 1 becomes true; 0, 2 and -1 all become false.
                            value = (Boolean) (cursor.getInt(cursor
                                    .getColumnIndex(name.toString())) == 1);
                        } else if (type.equals("long")) {
                            value = cursor
                                    .getLong(cursor.getColumnIndex(name.toString()));
                        } else if (type.equals("short")) {
                            value = cursor.getShort(cursor.getColumnIndex(name
                                    .toString()));
                        } else {
                            // Fields of any other type keep whatever value the constructor gave
                            // them.
                            continue;
                        }
                    } catch (Exception e) {
                        // Any exception from getColumnIndex or the typed read skips just this
                        // field; a column absent from the query gives index -1, so such a field
                        // usually keeps its default instead of failing the whole row.
                        continue;
                    }
                    try {
                        // 把属性设置成可以访问
                        f.setAccessible(true);
                        // The boxed value is unboxed into primitive fields, for example an Integer
                        // into an int field.
                        f.set(data, value);
                    } catch (IllegalAccessException e1) {
                        Log.e("data", e1.toString());
                    }
                }

            }

        }
        // The cursor is closed whether or not a row was found, so the caller cannot use it
        // afterwards.
        cursor.close();
        // The cast is unchecked; if T at the call site differs from clazz, the ClassCastException
        // appears at the caller's assignment.
        return (T) data;
    }

    /**
     * 将游标当前行的数据放到实体类中，不关闭游标
     */
    public static <T> T getObjects(Class clazz, Cursor cursor) {
        // 查询类的构造函数
        Constructor<?> constructor = findBestSuitConstructor(clazz);
        Object data = null;
        try {
            // The cursor is not moved here, so the caller must already have positioned it on a
            // row, for example inside its own moveToNext loop; at the before-first position every
            // read throws and is skipped, leaving an object with only default values.
            data = constructor.newInstance();

        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
        Class aClass = data.getClass();
        Field[] field = aClass.getDeclaredFields();
        for (int i = 0; i < field.length; i++) {
            Field f = field[i];
            f.setAccessible(true); // 设置些属性是可以访问的
            // 先拿到属性名
            String name = f.getName();

            name = upperCase(name);
            try {
                f.get(data);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // 得到此属性的类型
            String type = f.getType().toString();
            // 给属性设置值
            Object value;
            if (type != null) {
                try {
                    if (type.contains("String")) {
                        value = cursor.getString(cursor.getColumnIndex(name
                                .toString()));
                        if (value == null) {
                            value = "";
                        }

                    } else if (type.equals("int")) {
                        value = cursor.getInt(cursor.getColumnIndex(name
                                .toString()));
                    } else if (type.equals("double")) {
                        value = cursor.getDouble(cursor
                                .getColumnIndex(name.toString()));
                    } else if (type.equals("float")) {
                        value = cursor.getFloat(cursor.getColumnIndex(name
                                .toString()));
                    } else if (type.equals("boolean")) {
                        value = (Boolean) (cursor.getInt(cursor
                                .getColumnIndex(name.toString())) == 1);
                    } else if (type.equals("long")) {
                        value = cursor
                                .getLong(cursor.getColumnIndex(name.toString()));
                    } else if (type.equals("short")) {
                        value = cursor.getShort(cursor.getColumnIndex(name
                                .toString()));
                    } else {
                        continue;
                    }
                } catch (Exception e) {
                    continue;
                }
                try {
                    // 把属性设置成可以访问
                    f.setAccessible(true);
                    f.set(data, value);
                } catch (IllegalAccessException e1) {
                    Log.e("data", e1.toString());
                }
            }

        }

        // The cursor stays open at the same position, so this can be called once per row while the
        // caller iterates.
        return (T) data;
    }

    /**
     * 返回数据库查询到的数据，并放到相应的实体类中
     */
    public static <T> List<T> getObjectList(Class clazz, Cursor cursor) {
        // 查询类的构造函数
        Constructor<?> constructor = findBestSuitConstructor(clazz);
        // Starts empty, so a cursor with no remaining rows yields an empty list, not null.
        List<T> list = new ArrayList();
        try {
        // moveToNext advances from the current position: a fresh cursor at position -1 yields
        // every row, but rows the caller already moved past are not included.
        while (cursor.moveToNext()) {
            Object data = null;
            try {
                // A new instance is built for each row, so list elements never share state.
                data = constructor.newInstance();

            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
            Class aClass = data.getClass();
            Field[] field = aClass.getDeclaredFields();
            for (int i = 0; i < field.length; i++) {
                Field f = field[i];
                f.setAccessible(true); // 设置些属性是可以访问的
                // 先拿到属性名
                String name = f.getName();

                name = upperCase(name);
                try {
                    f.get(data);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // 得到此属性的类型
                String type = f.getType().toString();
                // 给属性设置值
                Object value;
                if (type != null) {
                    try {
                        if (type.contains("String")) {
                            value = cursor.getString(cursor.getColumnIndex(name
                                    .toString()));
                            if (value == null) {
                                value = "";
                            }

                        } else if (type.equals("int")) {
                            value = cursor.getInt(cursor.getColumnIndex(name
                                    .toString()));
                        } else if (type.equals("double")) {
                            value = cursor.getDouble(cursor
                                    .getColumnIndex(name.toString()));
                        } else if (type.equals("float")) {
                            value = cursor.getFloat(cursor.getColumnIndex(name
                                    .toString()));
                        } else if (type.equals("boolean")) {
                            value = (Boolean) (cursor.getInt(cursor
                                    .getColumnIndex(name.toString())) == 1);
                        } else if (type.equals("long")) {
                            value = cursor
                                    .getLong(cursor.getColumnIndex(name.toString()));
                        } else if (type.equals("short")) {
                            value = cursor.getShort(cursor.getColumnIndex(name
                                    .toString()));
                        } else {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    try {
                        // 把属性设置成可以访问
                        f.setAccessible(true);
                        f.set(data, value);
                    } catch (IllegalAccessException e1) {
                        Log.e("data", e1.toString());
                    }
                }
            }
            // Elements are added in cursor order, one per row.
            list.add((T) data);
        }
        } finally {
            // The finally block closes the cursor even when a RuntimeException from the
            // constructor stops the loop.
            cursor.close();
        }
        return list;
    }

    /***
     * 如果不含小写字母,则返回 true
     */
    private static boolean uppserOrLower(String name) {
        // Starts true and flips on the first lowercase character, so "" and "ID_1" give true and
        // "Id" gives false.
        boolean isUpper = true;
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (Character.isLowerCase(ch)) {
                isUpper = false;
                break;
            }
        }
        return isUpper;
    }

    /***
     * 由属性名得到列名，目前原样返回
     */
    private static String upperCase(String name) {
        // All three mapping methods look up columns through this name, so changing it changes
        // column matching for each of them.
        return name;
    }

    /***
     * 取参数最少的公有构造函数
     */
    private static Constructor<?> findBestSuitConstructor(Class<?> modelClass) {
        Constructor<?> finalConstructor = null;
        // getConstructors returns only public constructors; with none, finalConstructor stays null
        // and the setAccessible call below throws NullPointerException.
        Constructor<?>[] constructors = modelClass.getConstructors();
        for (Constructor<?> constructor : constructors) {
            if (finalConstructor == null) {
                finalConstructor = constructor;
            } else {
                int finalParamLength = finalConstructor.getParameterTypes().length;
                int newParamLength = constructor.getParameterTypes().length;
                // The strict comparison keeps the earlier constructor on ties, so between (String)
                // and (int) the one listed first by getConstructors wins.
                if (newParamLength < finalParamLength) {
                    finalConstructor = constructor;
                }
            }
        }
        // Allows a public constructor of a class that is not itself public to be invoked.
        finalConstructor.setAccessible(true);
        return finalConstructor;
    }

}
