/*
 * Builds objects from Android Cursor rows by reflection. Each method creates the given class
 * through the public constructor with the fewest parameters, then copies into each declared field
 * the column whose name matches the field name. getObject reads the first row and closes the
 * cursor, getObjects reads the current row and leaves the cursor open, and getObjectList reads
 * every remaining row and then closes the cursor. The field's type chooses the Cursor getter.
 * Fields of other types, or whose column cannot be read, keep the value the constructor gave them.
 */
package com.lanlarix.updownloadmanagement.utils;

import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class DBUnitl {
    /**
     * Returns null without creating an instance when the cursor has no rows, because moveToFirst
     * then returns false; the cursor is closed either way.
     */
    public static <T> T getObject(Class clz,Cursor cursor){
        Object data = null;
        Constructor<?> constructor = findBestSuitConstructor(clz);
        if(cursor.moveToFirst()){
            try {
                // newInstance is called with no arguments, so the chosen constructor must take
                // none, otherwise an IllegalArgumentException propagates to the caller.
                data = constructor.newInstance();
            } catch (InstantiationException e) {

                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {

                throw new RuntimeException(e);
            }
            // getDeclaredFields lists only fields declared by this class itself, so inherited
            // fields are never filled.
            Field[] field = data.getClass().getDeclaredFields();
            for (int j = 0; j < field.length; j++) {

                Field f = field[j];
                f.setAccessible(true);
                Object name = f.getName();
                try {
                    f.get(data);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // A primitive field's type string is its keyword, such as "int", while a reference
                // type reads "class java.lang.String". That is why String is matched with contains
                // and the primitives with equals.
                String type = f.getType().toString();
                Object value= null;
                value = new Object();
                if (type!=null) {
                    try {
                        if (type.contains("String")) {
                            // A NULL text column becomes an empty string, not null.
                            value = cursor.getString(cursor.getColumnIndex(name.toString()));
                            if(value==null){
                                value="";
                            }
                        } else if (type.equals("int")) {
                            value = cursor.getInt(cursor.getColumnIndex(name.toString()));
                        } else if (type.equals("double")) {
                            value = cursor.getDouble(cursor.getColumnIndex(name.toString()));
                        } else if (type.equals("float")) {
                            value = cursor.getFloat(cursor.getColumnIndex(name.toString()));
                        } else if (type.equals("boolean")) {
                            // Booleans are read as integers and only 1 maps to true, so 0, 2 or -1
                            // all give false.
                            value = cursor.getInt(cursor.getColumnIndex(name.toString())) == 1 ? true : false;
                        } else if (type.equals("long")) {
                            value = cursor.getLong(cursor.getColumnIndex(name.toString()));
                        } else if (type.equals("short"))
                            value =cursor.getShort(cursor.getColumnIndex(name.toString()));
                        else {
                            // Any other type, including boxed types such as Integer, is skipped
                            // and keeps its constructed value.
                            continue;
                        }
                    }catch (Exception e){
                        // An exception from getColumnIndex or the getter skips just this field
                        // instead of aborting the whole row.
                        continue;
                    }
                    try {
                        f.setAccessible(true);
                        // Field.set unboxes the boxed value read above into the primitive field;
                        // an IllegalAccessException here is only logged.
                        f.set(data, value);
                    } catch (IllegalAccessException e) {
                        Log.e("data", e.toString());
                    }
                }

            }
        }
        cursor.close();
        return (T)data;
    }

    /**
     * Maps the row at the cursor's current position, so the caller must first move the cursor onto
     * a row. It neither moves nor closes the cursor, leaving both to the caller; the column
     * mapping is the same as in getObject.
     */
    public static <T> T getObjects(Class clz,Cursor cursor){
        Object data = null;
        Constructor<?> constructor = findBestSuitConstructor(clz);
        try {
            data = constructor.newInstance();
        } catch (InstantiationException e) {

            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {

            throw new RuntimeException(e);
        }
        Field[] field = data.getClass().getDeclaredFields();
        for (int j = 0; j < field.length; j++) {

            Field f = field[j];
            f.setAccessible(true);
            Object name = f.getName();
            try {
                f.get(data);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            String type = f.getType().toString();
            Object value= null;
            value = new Object();
            if (type!=null) {
                try {
                    if (type.contains("String")) {
                        value = cursor.getString(cursor.getColumnIndex(name.toString()));
                        if(value==null){
                            value="";
                        }
                    } else if (type.equals("int")) {
                        value = cursor.getInt(cursor.getColumnIndex(name.toString()));
                    } else if (type.equals("double")) {
                        value = cursor.getDouble(cursor.getColumnIndex(name.toString()));
                    } else if (type.equals("float")) {
                        value = cursor.getFloat(cursor.getColumnIndex(name.toString()));
                    } else if (type.equals("boolean")) {
                        value = cursor.getInt(cursor.getColumnIndex(name.toString())) == 1 ? true : false;
                    } else if (type.equals("long")) {
                        value = cursor.getLong(cursor.getColumnIndex(name.toString()));
                    } else if (type.equals("short"))
                        value =cursor.getShort(cursor.getColumnIndex(name.toString()));
                    else {
                        continue;
                    }
                }catch (Exception e){
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(data, value);
                } catch (IllegalAccessException e) {
                    Log.e("data", e.toString());
                }
            }

        }
        return (T)data;
    }
    /**
     * Starts from the cursor's current position. A fresh cursor sits before the first row, so
     * moveToNext visits every row, but a cursor already moved yields only the later rows:
     * positioned on row 2 of 5, it returns rows 3, 4 and 5.
     */
    public static <T> List<T> getObjectList(Class clz,Cursor cursor){
        List<T> list=new ArrayList<T>();
        Constructor<?> constructor = findBestSuitConstructor(clz);
        try {
        while(cursor.moveToNext()){
            Object data = null;
            try {
                data = constructor.newInstance();
            } catch (InstantiationException e) {

                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {

                throw new RuntimeException(e);
            }
            Field[] field = data.getClass().getDeclaredFields();
            for (int j = 0; j < field.length; j++) {

                Field f = field[j];
                f.setAccessible(true);
                Object name = f.getName();
                try {
                    f.get(data);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                String type = f.getType().toString();
                Object value= null;
                value = new Object();
                if (type!=null) {
                    try {
                        if (type.contains("String")) {
                            value = cursor.getString(cursor.getColumnIndex(name.toString()));
                            if(value==null){
                                value="";
                            }
                        } else if (type.equals("int")) {
                            value = cursor.getInt(cursor.getColumnIndex(name.toString()));
                        } else if (type.equals("double")) {
                            value = cursor.getDouble(cursor.getColumnIndex(name.toString()));
                        } else if (type.equals("float")) {
                            value = cursor.getFloat(cursor.getColumnIndex(name.toString()));
                        } else if (type.equals("boolean")) {
                            value = cursor.getInt(cursor.getColumnIndex(name.toString())) == 1 ? true : false;
                        } else if (type.equals("long")) {
                            value = cursor.getLong(cursor.getColumnIndex(name.toString()));
                        } else if (type.equals("short"))
                            value =cursor.getShort(cursor.getColumnIndex(name.toString()));
                        else {
                            continue;
                        }
                    }catch (Exception e){
                        continue;
                    }
                    try {
                        f.setAccessible(true);
                        f.set(data, value);
                    } catch (IllegalAccessException e) {
                        Log.e("data", e.toString());
                    }
                }

            }
            // Each row adds one new instance, so the list follows cursor order and an empty cursor
            // gives an empty list rather than null.
            list.add((T)data);
        }
        } finally {
            // The finally block closes the cursor even when a constructor failure is rethrown as a
            // RuntimeException partway through.
            cursor.close();
        }
        return list;
    }
    /**
     * Returns true when name contains no lowercase character, so "ID" and "" give true and "Id"
     * gives false. Characters without case, such as digits, do not count.
     */
    private static boolean uppserOrLower(String name) {
        boolean flag=true;
        for (int i=0;i<name.length();i++) {
            char ch = name.charAt(i);

            if (Character.isLowerCase(ch)) {
                flag= false;
                break;
            }

        }
        return flag;
    }
    /**
     * Upper-cases name only when it has a lowercase letter: "userId" becomes "USERID", while "ID"
     * comes back unchanged.
     */
    private static String upperCase(String name) {
        if(!uppserOrLower(name)){
            return name.toUpperCase();
        }else {
            return name;
        }
    }
    /**
     * Keeps the first public constructor and replaces it only with one that has strictly fewer
     * parameters, so among equal counts the earliest in getConstructors order wins. With no public
     * constructor, finalConstructor stays null and setAccessible throws a NullPointerException.
     */
    private static Constructor<?> findBestSuitConstructor(Class<?> modelClass) {
        Constructor<?> finalConstructor = null;
        final Constructor<?>[] allConstructors = modelClass.getConstructors();
        for (Constructor<?> constructor : allConstructors) {
            if (finalConstructor == null) {
                finalConstructor = constructor;
                continue;
            }
            final int finalConstructorParamLength = finalConstructor.getParameterTypes().length;
            final int tempConstructorParamLength = constructor.getParameterTypes().length;
            if (tempConstructorParamLength < finalConstructorParamLength) {
                finalConstructor = constructor;
            }
        }
        finalConstructor.setAccessible(true);
        return finalConstructor;
    }
}
