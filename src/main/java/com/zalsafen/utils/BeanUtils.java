/*
 * Copies field values from one object into another by reflection, matching fields by name and
 * requiring their declared types to be exactly equal. adapt reads only the fields declared on the
 * source's runtime class, while clone also walks the source's superclasses up to Object. Both find
 * the destination field through findFieldInClass, which searches the target class and its
 * superclasses. The Class-taking overloads first build the target with its no-argument
 * constructor, and the two-argument forms skip null values and ignore no names. Failures are
 * logged and reported as a null return rather than thrown.
 */
package com.zalsafen.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BeanUtils {
    private static final String TAG = "BeanUtils";

    /**
     * 将源对象的属性值拷贝到目标对象中
     * 
     * @param source 源对象
     * @param target 目标对象
     * @param ignoreNull 是否忽略null值
     * @param ignoreProperties 需要忽略的属性名
     * @return 目标对象
     */
    public static <T> T adapt(Object source, T target, boolean ignoreNull, String... ignoreProperties) {
        // Either argument being null logs and returns null, so callers cannot tell this case apart
        // from a copy that failed partway.
        if (source == null || target == null) {
            Log.e(TAG, "源对象或目标对象为null，无法拷贝");
            return null;
        }
        
        // Ignored names must equal the field name exactly, case included; a null varargs array
        // means nothing is ignored.
        List<String> ignoreList = new ArrayList<>();
        if (ignoreProperties != null) {
            Collections.addAll(ignoreList, ignoreProperties);
        }
        
        Class<?> sourceClass = source.getClass();
        Class<?> targetClass = target.getClass();
        
        try {
            // 遍历源对象的所有声明的字段（包括私有字段）
            Field[] sourceFields = sourceClass.getDeclaredFields();
            
            // Only fields declared directly on the source's runtime class are visited, so
            // inherited fields are left alone; this is the difference from clone.
            for (Field sourceField : sourceFields) {
                String propertyName = sourceField.getName();
                
                // 检查是否需要忽略此属性
                if (ignoreList.contains(propertyName)) {
                    continue;
                }
                
                // 检查字段是否为静态或final
                int modifiers = sourceField.getModifiers();
                // Static and final fields are skipped. The test looks only at the source field's
                // modifiers.
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                
                try {
                    // 设置可访问性
                    sourceField.setAccessible(true);
                    // Primitive fields arrive boxed and are never null, so ignoreNull only affects
                    // reference-typed fields.
                    Object value = sourceField.get(source);
                    
                    // 检查是否忽略null值
                    if (ignoreNull && value == null) {
                        continue;
                    }
                    
                    // 在目标对象中查找相同名称的字段
                    Field targetField = findFieldInClass(targetClass, propertyName);
                    // With no same-named field anywhere in the target hierarchy, the value is
                    // dropped without a log entry.
                    if (targetField == null) {
                        continue;
                    }
                    
                    // 检查类型是否兼容
                    if (!sourceField.getType().equals(targetField.getType())) {
                        // Types must match exactly: copying an int into an Integer, or a subclass
                        // value into a supertype field, is logged and skipped even though Java
                        // would allow the assignment.
                        Log.w(TAG, "属性" + propertyName + "类型不匹配：源=" + 
                             sourceField.getType() + "，目标=" + targetField.getType() + "，跳过");
                        continue;
                    }
                    
                    // 设置值到目标对象
                    targetField.setAccessible(true);
                    // Writes into the target in place, so fields already written stay written if a
                    // later step fails.
                    targetField.set(target, value);
                    
                } catch (IllegalAccessException e) {
                    // A per-field access failure is logged and the loop moves on to the next
                    // field.
                    Log.e(TAG, "拷贝属性" + propertyName + "失败：" + e.getMessage());
                }
            }
            
            return target;
            
        } catch (Exception e) {
            // Any other exception, such as one thrown by setAccessible, ends the copy; fields set
            // before it remain on target, but null is returned.
            Log.e(TAG, "对象属性拷贝失败：" + e.getMessage());
            return null;
        }
    }

    /**
     * 递归地将源对象的属性值拷贝到目标对象中（包括父类字段）
     * 
     * @param source 源对象
     * @param target 目标对象
     * @param ignoreNull 是否忽略null值
     * @param ignoreProperties 需要忽略的属性名
     * @return 目标对象
     */
    public static <T> T clone(Object source, T target, boolean ignoreNull, String... ignoreProperties) {
        if (source == null || target == null) {
            Log.e(TAG, "源对象或目标对象为null，无法拷贝");
            return null;
        }
        
        List<String> ignoreList = new ArrayList<>();
        if (ignoreProperties != null) {
            Collections.addAll(ignoreList, ignoreProperties);
        }
        
        Class<?> sourceClass = source.getClass();
        Class<?> targetClass = target.getClass();
        
        try {
            // 递归处理源对象及其所有父类的字段
            while (sourceClass != null && !sourceClass.equals(Object.class)) {
                // Each pass handles the fields declared at one level of the hierarchy, starting
                // with the runtime class and stopping before Object.
                Field[] sourceFields = sourceClass.getDeclaredFields();
                
                for (Field sourceField : sourceFields) {
                    String propertyName = sourceField.getName();
                    
                    // 检查是否需要忽略此属性
                    if (ignoreList.contains(propertyName)) {
                        continue;
                    }
                    
                    // 检查字段是否为静态或final
                    int modifiers = sourceField.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                        continue;
                    }
                    
                    try {
                        // 设置可访问性
                        sourceField.setAccessible(true);
                        Object value = sourceField.get(source);
                        
                        // 检查是否忽略null值
                        if (ignoreNull && value == null) {
                            continue;
                        }
                        
                        // 在目标对象中查找相同名称的字段
                        Field targetField = findFieldInClass(targetClass, propertyName);
                        // If the source declares a same-named field at two levels, both are
                        // processed and the same target field is found each time, so the
                        // superclass value, visited later, wins. For example, Child.id=2 and then
                        // Base.id=1 leave target.id=1.
                        if (targetField == null) {
                            continue;
                        }
                        
                        // 检查类型是否兼容
                        if (!sourceField.getType().equals(targetField.getType())) {
                            Log.w(TAG, "属性" + propertyName + "类型不匹配：源=" + 
                                 sourceField.getType() + "，目标=" + targetField.getType() + "，跳过");
                            continue;
                        }
                        
                        // 设置值到目标对象
                        targetField.setAccessible(true);
                        targetField.set(target, value);
                        
                    } catch (IllegalAccessException e) {
                        Log.e(TAG, "拷贝属性" + propertyName + "失败：" + e.getMessage());
                    }
                }
                
                // 移动到父类
                sourceClass = sourceClass.getSuperclass();
            }
            
            return target;
            
        } catch (Exception e) {
            Log.e(TAG, "对象属性拷贝失败：" + e.getMessage());
            return null;
        }
    }

    /**
     * 在类及其父类中查找指定名称的字段
     */
    private static Field findFieldInClass(Class<?> clazz, String fieldName) {
        // Returns the first declaration found going upward, so a subclass field shadows a
        // superclass field of the same name; a miss returns null.
        while (clazz != null && !clazz.equals(Object.class)) {
            try {
                // getDeclaredField also finds private and protected fields, but only at this one
                // level, hence the manual climb on NoSuchFieldException.
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    /**
     * 将源对象的属性值转换为指定类型的目标对象
     */
    public static <T> T adapt(Object source, Class<T> targetClass, boolean ignoreNull, String... ignoreProperties) {
        try {
            // Needs an accessible no-argument constructor; if it is missing or throws, the error
            // is logged and null is returned without reading the source.
            T target = targetClass.getDeclaredConstructor().newInstance();
            return adapt(source, target, ignoreNull, ignoreProperties);
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
            return null;
        }
    }

    // 重载方法
    public static <T> T adapt(Object source, T target) {
        // Skips null source values and ignores no names. An argument statically typed as Class
        // picks the Class overload below instead, because that overload is more specific.
        return adapt(source, target, true);
    }

    public static <T> T adapt(Object source, Class<T> targetClass) {
        // Builds a fresh target, then copies the non-null fields declared on the source's own
        // class.
        return adapt(source, targetClass, true);
    }

    public static <T> T clone(Object source, Class<T> targetClass, boolean ignoreNull, String... ignoreProperties) {
        try {
            // Uses the same construction rule as the Class overload of adapt, but the copy then
            // also includes superclass fields.
            T target = targetClass.getDeclaredConstructor().newInstance();
            return clone(source, target, ignoreNull, ignoreProperties);
        } catch (Exception e) {
            LogUtils.Error(TAG, e);
            return null;
        }
    }

    public static <T> T clone(Object source, T target) {
        // Uses the same defaults as adapt: null values are skipped and no names are ignored.
        return clone(source, target, true);
    }

    public static <T> T clone(Object source, Class<T> targetClass) {
        return clone(source, targetClass, true);
    }
}
