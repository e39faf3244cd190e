/*
 * Maps rows of an Android Cursor onto new instances of a model class through reflection, pairing
 * each field declared on the class with the column of the same name. Each entry point first asks
 * findBestSuitConstructor for a constructor and builds the object with no arguments. Fields are
 * then filled one at a time, with the Cursor getter picked from the field's type. getObject reads
 * the first row and closes the cursor, getObjects reads whatever row the cursor is on and leaves
 * it open, and getObjectList reads every remaining row and then closes it. Fields whose type is
 * not handled, or whose read throws, keep the value the constructor gave them.
 */
package utils;

import android.database.Cursor;
import android.util.Log;


import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class DBUnitl {
  /**
   * Moves to the first row and maps only that row. An empty cursor skips all mapping and returns
   * null. The cursor is closed before returning in both cases.
   */
  public static <T> T getObject(Class clazz, Cursor cursor) {
    T data = null;
    Constructor<?> constructor = findBestSuitConstructor(clazz);
    if (cursor.moveToFirst()) {
      try {
        // The instance is created with no arguments, so the chosen constructor must take none.
        // Reflection failures are rethrown unchecked.
        data = (T) constructor.newInstance();
      } catch (InstantiationException e) {
        throw new RuntimeException(e);
      } catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      } catch (InvocationTargetException e) {
        throw new RuntimeException(e);
      }

      // Only fields declared on the class itself are filled. Inherited fields keep their defaults.
      Field[] field = data.getClass().getDeclaredFields();
      for (int i = 0; i < field.length; i++) {
        Field f = field[i];
        f.setAccessible(true);
        String name = f.getName(); // 获取字段名称

        if (uppserOrLower(name)) {
          name = upperCase(name);
        }

        try {
          f.get(data);
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
        // 给model中的字段复制
        String type = f.getType().toString();
        Object value = new Object();
        // Class.toString gives "int", "long" and so on for primitives, and "class
        // java.lang.String" for String. So only String matches the contains test, and boxed types
        // such as Integer fall to the last else and are skipped.
        if (type != null) {
          try {
            if (type.contains("String")) {
              // 使用getColumnIndex得到字段
              value = cursor.getString(cursor.getColumnIndex(name.toString()));
              // A SQL NULL in a text column becomes an empty string rather than null.
              if (value == null) {
                value = "";
              }
            } else if (type.equals("int")) {
              value = cursor.getInt(cursor.getColumnIndex(name.toString()));
            } else if (type.equals("double")) {
              value =
                  cursor.getDouble(cursor.getColumnIndex(name.toString()));
            } else if (type.equals("float")) {
              value =
                  cursor.getFloat(cursor.getColumnIndex(name.toString()));
            } else if (type.equals("boolean")) {
              // Booleans are stored as integers, and only 1 reads as true: 0, 2 or -1 all give
              // false.
              value =
                  cursor.getInt(cursor.getColumnIndex(name.toString())) == 1;
            } else if (type.equals("long")) {
              value =
                  cursor.getLong(cursor.getColumnIndex(name.toString()));
            } else if (type.equals("short")) {
              value = cursor.getShort(cursor.getColumnIndex(name.toString()));
            } else {
              // Any other field type is left as the constructor set it.
              continue;
            }

          } catch (Exception e) {
            // Any exception from the column lookup or the read skips just this field, and the
            // remaining fields are still tried.
            continue;
          }
          try {
            // 复制字段
            f.setAccessible(true);
            f.set(data, value);
          } catch (IllegalAccessException e) {
            Log.e("data", e.toString());
          }
        }
      }
    }
    cursor.close();
    return data;
  }

  /**
   * Maps the row the cursor is on now, without moving or closing it, so the caller positions the
   * cursor first and closes it afterwards. Unlike getObject, it always returns a new instance,
   * even when nothing could be read.
   */
  public static <T> T getObjects(Class clazz, Cursor cursor) {
    T data = null;
    Constructor<?> constructor = findBestSuitConstructor(clazz);
    try {
      data = (T) constructor.newInstance();
    } catch (InstantiationException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e);
    }

    Field[] field = data.getClass().getDeclaredFields();
    for (int i = 0; i < field.length; i++) {
      Field f = field[i];
      f.setAccessible(true);
      String name = f.getName(); // 获取字段名称

      if (uppserOrLower(name)) {
        name = upperCase(name);
      }

      try {
        f.get(data);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
      // 给model中的字段复制
      String type = f.getType().toString();
      Object value = new Object();
      if (type != null) {
        try {
          if (type.contains("String")) {
            // 使用getColumnIndex得到字段
            value = cursor.getString(cursor.getColumnIndex(name.toString()));
            if (value == null) {
              value = "";
            }
          } else if (type.equals("int")) {
            value = cursor.getInt(cursor.getColumnIndex(name.toString()));
          } else if (type.equals("double")) {
            value =
                cursor.getDouble(cursor.getColumnIndex(name.toString()));
          } else if (type.equals("float")) {
            value =
                cursor.getFloat(cursor.getColumnIndex(name.toString()));
          } else if (type.equals("boolean")) {
            value =
                cursor.getInt(cursor.getColumnIndex(name.toString())) == 1;
          } else if (type.equals("long")) {
            value =
                cursor.getLong(cursor.getColumnIndex(name.toString()));
          } else if (type.equals("short")) {
            value = cursor.getShort(cursor.getColumnIndex(name.toString()));
          } else {
            continue;
          }

        } catch (Exception e) {
          continue;
        }
        try {
          // 复制字段
          f.setAccessible(true);
          f.set(data, value);
        } catch (IllegalAccessException e) {
          Log.e("data", e.toString());
        }
      }
    }

    return data;
  }

  /**
   * Loops with moveToNext from the cursor's current position. A fresh cursor, which sits before
   * the first row, yields every row. A cursor already on row k yields only the rows after k. An
   * empty cursor gives an empty list.
   */
  public static <T> List<T> getObjectList(Class clazz, Cursor cursor) {
    List<T> list = new ArrayList<>();
    // The constructor is looked up once and reused for every row.
    Constructor<?> constructor = findBestSuitConstructor(clazz);
    try {
    while (cursor.moveToNext()) {
      T data = null;
      try {
        data = (T) constructor.newInstance();
      } catch (InstantiationException e) {
        throw new RuntimeException(e);
      } catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      } catch (InvocationTargetException e) {
        throw new RuntimeException(e);
      }

      Field[] field = data.getClass().getDeclaredFields();

      for (int i = 0; i < field.length; i++) {
        Field f = field[i];
        f.setAccessible(true);
        String name = f.getName(); // 获取字段名称

        if (uppserOrLower(name)) {
          name = upperCase(name);
        }

        try {
          f.get(data);
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
        // 给model中的字段复制
        String type = f.getType().toString();
        Object value = new Object();
        if (type != null) {
          try {
            if (type.contains("String")) {
              // 使用getColumnIndex得到字段
              value = cursor.getString(cursor.getColumnIndex(name.toString()));
              if (value == null) {
                value = "";
              }
            } else if (type.equals("int")) {
              value = cursor.getInt(cursor.getColumnIndex(name.toString()));
            } else if (type.equals("double")) {
              value =
                  cursor.getDouble(cursor.getColumnIndex(name.toString()));
            } else if (type.equals("float")) {
              value =
                  cursor.getFloat(cursor.getColumnIndex(name.toString()));
            } else if (type.equals("boolean")) {
              value =
                  cursor.getInt(cursor.getColumnIndex(name.toString())) == 1;
            } else if (type.equals("long")) {
              value =
                  cursor.getLong(cursor.getColumnIndex(name.toString()));
            } else if (type.equals("short")) {
              value = cursor.getShort(cursor.getColumnIndex(name.toString()));
            } else {
              continue;
            }

          } catch (Exception e) {
            continue;
          }
          try {
            // 复制字段
            f.setAccessible(true);
            f.set(data, value);
          } catch (IllegalAccessException e) {
            Log.e("data", e.toString());
          }
        }
      }

      list.add(data);
    }
    } finally {
      // The finally block closes the cursor even when building an instance throws partway through
      // the rows.
      cursor.close();
    }
    return list;

  }

  /**
   * Returns true when the string contains no lowercase letter. For example, "ID" gives true and
   * "userId" gives false. Digits, underscores and the empty string count as true.
   */
  private static boolean uppserOrLower(String value) {
    boolean result = true;
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (Character.isLowerCase(c)) {
        result = false;
        break;
      }
    }
    return result;

  }

  ;

  private static String upperCase(String value) {
    return value;

  }

  ;

  /**
   * Considers only public constructors and keeps the one with the fewest parameters. When no
   * public constructor exists, finalConstructor stays null and setAccessible throws
   * NullPointerException.
   */
  private static Constructor<?> findBestSuitConstructor(Class<?> modelClass) {
    Constructor<?> finalConstructor = null;
    Constructor<?>[] constructors = modelClass.getConstructors();
    for (Constructor<?> constructor : constructors) {
      if (finalConstructor == null) {
        finalConstructor = constructor;
      } else {
        int finalParamLength = finalConstructor.getParameterTypes().length;
        int newParamLength = constructor.getParameterTypes().length;
        // Strict less-than means that among constructors with equal parameter counts, the earliest
        // in the returned array wins.
        if (newParamLength < finalParamLength) {
          finalConstructor = constructor;
        }
      }
    }
    finalConstructor.setAccessible(true);
    return finalConstructor;
  }

}
