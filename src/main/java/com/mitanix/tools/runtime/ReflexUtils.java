/*
 * Wraps Java reflection for reading fields by class or by class name, calling methods, reading and
 * writing fields, building dynamic proxies and testing whether a class loads. Reflection failures
 * are thrown to the caller, except in existsClass, which turns a caught exception into false. The
 * typed getters cast the field value, so a value of another type throws ClassCastException, and a
 * null read as int or boolean throws NullPointerException on unboxing.
 */
package com.mitanix.tools.runtime;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 反射工具类
 */
public class ReflexUtils {
    public static int getInt(final Class<?> clazz, final String fieldName)
        throws Exception{
        return (Integer)classForFieldName(clazz,fieldName);
    }
    public static String getString(final Class<?> clazz, final String fieldName)
        throws Exception{
        return (String)classForFieldName(clazz,fieldName);
    }
    public static boolean getBoolean(final Class<?> clazz, final String fieldName)
        throws Exception{
        return (Boolean)classForFieldName(clazz,fieldName);
    }
    public static Object getObject(final Class<?> clazz, final String fieldName)
        throws Exception{
        return classForFieldName(clazz,fieldName);
    }


    /**
     * 成员变量name --> Field --> Object
     */
    private static Object classForFieldName(final Class<?> clazz, final String fieldName)
        throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException,
        InstantiationException{

        // getField finds only public fields, inherited ones included, and Field.get ignores its
        // argument when the field is static.
        Field field = clazz.getField(fieldName);
        return field.get(fieldName);
    }

    public static int getInt(final String clazzName, final String value)
        throws Exception{
        return (Integer)classForName(clazzName,value);
    }
    public static String getString(final String clazzName, final String value)
        throws Exception{
        return (String)classForName(clazzName,value);
    }
    public static boolean getBoolean(final String clazzName, final String value)
        throws Exception{
        return (Boolean)classForName(clazzName,value);
    }
    public static Object getObject(final String clazzName, final String value)
        throws Exception{
        return classForName(clazzName,value);
    }

    /**
     * 全路径类classForName --> Class --> Object classInstance --> Field return value
     */
    private static Object classForName(final String clazzName, final String value)
        throws NoSuchFieldException, ClassNotFoundException, IllegalAccessException,
        IllegalArgumentException,InstantiationException{

        // Loads the class by full name, looks up a field declared on that class itself (not
        // inherited), creates an instance through the no-argument constructor and reads the field
        // from it. The class therefore needs an accessible no-argument constructor, and the field
        // must be readable without setAccessible.
        Class<?> cClass = Class.forName(clazzName);
        Field field = cClass.getDeclaredField(value);
        Object classInstance = cClass.newInstance();
        return field.get(classInstance);
    }



    public static Object newProxyInstance(Class<?>[] interfaces,InvocationHandler handler) {
        // The proxy uses the class loader of the first interface, so the array must hold at least
        // one element and every interface must be visible from that loader.
        return Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces, handler);
    }

    public static Class<?> getDeclaredClasses(Class<?> mClass, String name) {
        // Searches only the member classes declared directly on mClass and matches them by simple
        // name, so "Inner" finds Outer$Inner; returns null when nothing matches.
        Class<?>[] clazzs = mClass.getDeclaredClasses();
        for (Class<?> clazz : clazzs) {
            if (clazz.getSimpleName().equals(name)) {
                return clazz;
            }
        }
        return null;
    }

    public static Object callMethod(Class<?> mClass, String methodName, Object receiver)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // getMethod resolves only public methods with no parameters, inherited ones included; a
        // static method takes a null receiver.
        Method method = mClass.getMethod(methodName);
        method.setAccessible(true);
        return method.invoke(receiver);
    }

    public static Object callMethod(Class<?> mClass, String methodName, Class<?>[] cs,
                                    Object receiver, Object[] args) throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        Method method = mClass.getMethod(methodName, cs);
        method.setAccessible(true);
        return method.invoke(receiver, args);
    }

    public static Object getField(Class<?> mClass, String fieldName, Object receiver) throws
            NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        // getDeclaredField plus setAccessible reaches private fields declared on mClass itself,
        // but not fields from a superclass; a static field takes a null receiver.
        Field field = mClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(receiver);
    }

    public static void setField(Class<?> mClass, String fieldName, Object receiver, Object args) throws
            NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        // Uses the same lookup as getField; the value must be assignable to the field's type, or
        // set throws IllegalArgumentException.
        Field field = mClass.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(receiver, args);
    }


    public static boolean existsClass(Class<?> tmpClass) {
        // A null class maps to the empty name, which the other overload reports as false.
        return existsClass(tmpClass != null ? tmpClass.getName() : "");
    }

    public static boolean existsClass(String className) {
        try {
            if (!TextUtils.isEmpty(className)) {
                // Class.forName also initialises the class. Only Exception subclasses are caught,
                // so an Error raised while loading goes to the caller.
                Class.forName(className);
                return true;
            }
        } catch (Exception e) {}
        return false;
    }
}
