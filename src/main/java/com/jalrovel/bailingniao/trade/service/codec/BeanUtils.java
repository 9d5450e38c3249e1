/*
 * Copies values between JavaBean-style objects by reflection. convert and copyFields go through
 * public fields; convertBean, convertList, copyProperties and copyPropertiesExcept go through
 * getter/setter pairs and end in copyGetters. The getter path maps getXxx or isXxx to setXxx by
 * name through toPropertyName and findMethod. isExcluded compares exclusion names against the
 * property name with its first letter lower-cased. Both copy paths return null when source or
 * target is null, wrap reflection failures in a RuntimeException, and keep no state between calls.
 */
package com.jalrovel.bailingniao.trade.service.codec;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * JavaBean操作工具
 *
 */
public class BeanUtils {

    /**
     * 将源JavaBean对象转换为目标JavaBean对象
     *
     * @param source 源JavaBean对象
     * @param destClass 目标JavaBean类
     * @return 目标JavaBean对象
     */
    public static <T, E> E convert(T source, Class<E> destClass) {
        // A null exclusion array excludes nothing, because isExcluded returns false for it.
        return convert(source, destClass, null);
    }

    /**
     * 将源JavaBean对象转换为目标JavaBean对象
     *
     * @param source 源JavaBean对象
     * @param destClass  目标JavaBean类
     * @param excludeField 需要被排除的属性
     */
    public static <T, E> E convert(T source, Class<E> destClass, String[] excludeField) {
        // destClass needs an accessible no-argument constructor, and any failure from newInstance
        // comes back as a RuntimeException. A null source still creates the instance, but
        // copyFields then returns null instead of it.
        E target = null;
        try {
            target = destClass.newInstance();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        return copyFields(source, target, excludeField);
    }

    /**
     * Only public fields take part, since getFields returns public members, inherited ones
     * included. Each source field's value goes into the first target field with the same name, and
     * names the target lacks are skipped. For example, source fields {price, qty} and target
     * fields {price} copy only price. The value is set unchanged, so a type mismatch or a final
     * target field makes Field.set throw, and that surfaces as a RuntimeException.
     */
    public static <T, E> E copyFields(T source, E target, String[] excludeField) {
        if (source == null || target == null) {
            return null;
        }

        try {
            Field[] sourceFields = source.getClass().getFields();
            Field[] targetFields = target.getClass().getFields();
            for (Field src : sourceFields) {
                String fieldName = src.getName();
                if (!BeanUtils.isExcluded(excludeField, fieldName)) {
                    for (Field tar : targetFields) {
                        if (tar.getName().equals(fieldName)) {
                            tar.set(target, src.get(source));
                            // Stops at the first target field with the matching name.
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        return target;
    }

    /**
     * 復制JavaBean属性
     */
    public static <T, E> void copyPropertiesExcept(T source, E target, String[] excludeField) {
        // Fills an existing target and drops copyGetters' return value, so nothing new is created
        // here.
        copyGetters(source, target, excludeField);
    }

    /**
     * 復制JavaBean属性
     */
    public static <T, E> void copyProperties(T source, E target) {
        copyGetters(source, target, null);
    }

    /**将源JavaBean对象转换为目标JavaBean对象
     *
     * @param source 源JavaBean对象
     * @param destClass 目标JavaBean类
     * @return 目标JavaBean对象
     */
    public static <T, E> E convertBean(T source, Class<E> destClass) {
        return convertBean(source, destClass, null);
    }

    /**
     * 将源JavaBean对象转换为目标JavaBean对象
     *
     * @param source 源JavaBean对象
     * @param destClass  目标JavaBean类
     * @param excludeField 需要被排除的属性
     */
    public static <T, E> E convertBean(T source, Class<E> destClass, String[] excludeField) {
        // A null source yields null without instantiating destClass. Otherwise the new instance is
        // filled by copyGetters. A RuntimeException from the copy is caught here and wrapped a
        // second time.
        try {
            return source == null ? null : copyGetters(source, destClass.newInstance(), excludeField);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * 将源JavaBean对象转换为目标JavaBean对象列表
     *
     * @param list 源JavaBean List
     * @param destClass 目标JavaBean类
     */
    public static <T, E> List<E> convertList(List<T> list, Class<E> destClass) {
        // A null list or a null destClass gives null, not an empty list. A null element becomes a
        // null entry, because convertBean returns null for it, so the result keeps the input's
        // size and order.
        List<E> result = null;
        if (list != null && destClass != null) {
            result = new ArrayList<>();
            for(T source : list) {
                E element = convertBean(source, destClass);
                result.add(element);
            }
        }

        return result;
    }

    /**
     * 将源JavaBean对象转换为目标JavaBean对象列表
     *
     * @param list 源JavaBean List
     * @param destClass 目标JavaBean类
     * @param excludeField 需要被排除的属性
     */
    public static <T, E> List<E> convertList(List<T> list, Class<E> destClass, String[] excludeField) {
        // Same as the two-argument form, with the exclusion names passed on to every element's
        // conversion.
        List<E> result = null;
        if (list != null && destClass != null) {
            result = new ArrayList<E>();
            for(T source : list) {
                E element = convertBean(source, destClass, excludeField);
                result.add(element);
            }
        }

        return result;
    }

    /**
     * Walks every public method of the source, Object's included, and turns each getter name into
     * a property name. When the target has a method named set plus that name, it calls the getter
     * and hands the result to that setter. For example, getPrice gives Price, so setPrice receives
     * the price. getClass gives Class and does nothing unless the target has a method called
     * setClass.
     */
    private static <T, E> E copyGetters(T source, E target, String[] excludeField) {
        if (source == null || target == null) {
            return null;
        }

        // Tracks the property being processed so the wrapped exception message can name it.
        String name = null;
        try {
            Method[] getters = source.getClass().getMethods();
            Method[] targets = target.getClass().getMethods();

            for (Method getter : getters) {
                String attrName = toPropertyName(getter.getName());
                name = attrName;
                if (attrName == null) {
                    continue;
                }

                // Only the setter's name is matched, not its parameter type, so whichever
                // same-named method findMethod meets first is called.
                if (!BeanUtils.isExcluded(excludeField, attrName)) {
                    String targetMethodName = "set" + attrName;
                    Method targetMethod = findMethod(targets, targetMethodName);
                    if (targetMethod != null) {
                        Object value = getter.invoke(source);
                        // A null cannot be passed to a primitive parameter, so it is replaced:
                        // false for boolean, otherwise a Byte zero. Method.invoke widens that Byte
                        // for byte, short, int, long, float and double parameters; for an int
                        // setter, for example, it arrives as 0.
                        if (value == null){
                            Class<?>[] paramClass = targetMethod.getParameterTypes();
                            Class<?> clazz = paramClass[0];
                            if (clazz.isPrimitive()) {
                                if (clazz.getName().equals("boolean")){
                                    value = false;
                                } else {
                                    value = Byte.valueOf("0");
                                }
                            }
                        }

                        targetMethod.invoke(target, value);
                    }
                }
            }
        } catch (Exception ex) {
            // The message carries the property being copied when the failure happened, or is left
            // without one when none was set.
            throw new RuntimeException("propery name:" + (name == null ? "" : name), ex);
        }

        return target;
    }

    /**
     * Returns the text after a leading get or is, or null when neither prefix is present or
     * nothing follows it. The case of the remaining text is kept, so getName gives Name. Only the
     * prefix is checked, so any method starting with those letters counts; for example, isolate
     * gives olate.
     */
    private static String toPropertyName(String setterOrGetter) {
        String propName = null;
        if (setterOrGetter.startsWith("get")) {
            if (setterOrGetter.length() > 3) {
                propName = setterOrGetter.substring(3);
            }
        } else if (setterOrGetter.startsWith("is")) {
            if (setterOrGetter.length() > 2) {
                propName = setterOrGetter.substring(2);
            }
        }

        return propName;
    }

    /**
     * Linear search by name alone. With overloaded setters, the one returned depends on
     * getMethods' order, which Java leaves unspecified.
     */
    private static Method findMethod(Method[] methodAry, String methodName) {
        for(Method method : methodAry) {
            if (method.getName().equals(methodName)) {
                return method;
            }
        }

        return null;
    }

    /**
     * A null or empty array excludes nothing.
     */
    private static boolean isExcluded(String[] excludeField, String attrName) {
        if (excludeField == null || excludeField.length == 0) {
            return false;
        }

        // Lower-casing only the first letter lets Price match the exclusion price. The rest
        // compares case-sensitively, so PRICE would not match. attrName is never empty here, since
        // toPropertyName returns text only when something follows the prefix.
        String p = attrName.substring(0, 1).toLowerCase() + attrName.substring(1);
        for (String e : excludeField) {
            if (e.equals(p)) {
                return true;
            }
        }

        return false;
    }
}
