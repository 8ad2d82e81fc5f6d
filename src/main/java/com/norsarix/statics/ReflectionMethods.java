/*
 * Reflection helpers that find the concrete class bound to a type argument of an ancestor, look up
 * constructors by parameter types, create instances, list enum constants, and read or write
 * declared fields. Overloads taking an object or class plus an index pick the class first, then
 * pass it to getConstructor and then to newInstance. Constructors and fields are made accessible
 * before use. Checked reflection exceptions are rethrown as RuntimeException.
 */
package com.norsarix.statics;

import android.util.SparseArray;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Collection;

public final class ReflectionMethods {

    public static <Generic> Class<Generic> getGenericClass(Object object, int index) {
        return getGenericClass(object.getClass(), index);
    }

    @SuppressWarnings("unchecked")
    public static <Generic> Class<Generic> getGenericClass(Class<?> clazz, int index) {
        // Requires some ancestor to be declared with type arguments; otherwise the walk passes
        // Object, whose superclass is null, and fails with a NullPointerException.
        Type type = clazz.getGenericSuperclass();

        // Walk up the hierarchy until a parameterized superclass is found
        while (!(type instanceof ParameterizedType)) {
            clazz = clazz.getSuperclass();
            type = clazz.getGenericSuperclass();
        }

        Type[] types = ((ParameterizedType) type).getActualTypeArguments();

        if (index < 0 || index >= types.length) {
            throw new ArrayIndexOutOfBoundsException(index);
        }

        // For Foo extends Base<String, Integer>, index 1 returns Integer.class; an argument that
        // is a type variable or parameterized, such as List<String>, fails this cast with
        // ClassCastException.
        return (Class<Generic>) types[index];
    }

    public static <Generic> Class<Generic> getGenericClassHard(Object object, int index) {
        return getGenericClassHard(object.getClass(), index);
    }

    /**
     * Resolves index against the topmost parameterized ancestor. Example: C extends B<String> and
     * B<T> extends A<Integer, T>; the first pass maps {0: String}, the second maps {0: Integer, 1:
     * String}, so index 1 gives String.class.
     */
    public static <Generic> Class<Generic> getGenericClassHard(Class<?> clazz, int index) {
        SparseArray<Class<Generic>>
                classHierarchy = new SparseArray<Class<Generic>>(),
                outHierarchy = new SparseArray<Class<Generic>>();
        Type type = clazz.getGenericSuperclass();

        // If the starting class's superclass has no type arguments, nothing is mapped and every
        // index throws.
        while (type instanceof ParameterizedType) {
            ParameterizedType paramType = (ParameterizedType) type;

            generateGenericClasses(paramType.getActualTypeArguments(), classHierarchy, outHierarchy);

            type = (clazz = clazz.getSuperclass()).getGenericSuperclass();
        }

        Class<Generic> genericClass = classHierarchy.get(index);

        // SparseArray returns null for missing keys, so both an out-of-range index and an
        // unresolved type variable end here.
        if (genericClass == null)
            throw new ArrayIndexOutOfBoundsException(index);

        return genericClass;
    }

    /**
     * Rewrites classHierarchy one level up: concrete arguments are kept, and each type variable
     * takes the class stored at its position in the declaring class's parameter list.
     */
    @SuppressWarnings("unchecked")
    private static <Generic> void generateGenericClasses(Type[] types, SparseArray<Class<Generic>> classHierarchy, SparseArray<Class<Generic>> outHierarchy) {
        TypeVariable[] typeVars = null;
        Type type;
        int i = 0,
            j;

        for (; i < types.length; i++) {
            if ((type = types[i]) instanceof TypeVariable) {
                TypeVariable typeVar = ((TypeVariable) type);

                if (typeVars == null)
                    typeVars = typeVar.getGenericDeclaration().getTypeParameters();

                for (j = 0; j < typeVars.length; j++) {
                    if (typeVars[j].equals(typeVar)) {
                        // Stores null when the previous level had no class at that position, e.g.
                        // when the starting class is itself generic.
                        outHierarchy.put(i, classHierarchy.get(j));

                        break;
                    }
                }
            } else
                outHierarchy.put(i, (Class<Generic>) type);
        }

        // Results are staged in outHierarchy because the loop still reads classHierarchy's
        // previous-level entries until it ends.
        classHierarchy.clear();

        for (i = 0; i < outHierarchy.size(); i++) {
            classHierarchy.put(outHierarchy.keyAt(i), outHierarchy.valueAt(i));
        }

        outHierarchy.clear();
    }

    /**
     * Uses getGenericClass, not the Hard variant, so type variables are not resolved.
     */
    public static <Generic> Constructor<Generic> getConstructor(Object object, int index, Class<?>... types) {
        return getConstructor(getGenericClass(object, index), types);
    }

    public static <Generic> Constructor<Generic> getConstructor(Class<?> clazz, int index, Class<?>... types) {
        return getConstructor(getGenericClass(clazz, index), types);
    }

    public static <Generic> Constructor<Generic> getConstructor(Class<Generic> clazz, Class<?>... types) {
        Constructor<Generic> constructor;

        try {
            constructor = clazz.getDeclaredConstructor(types);
            // Allows private constructors to be invoked.
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            // The message lists the requested parameter types, then every declared constructor
            // with its parameter types.
            StringBuilder errorStringBuilder = new StringBuilder("Не найден конструктор с параметрами: ");

            errorStringBuilder.append(classesToString(types)).append("\r\nИмеющиеся конструкторы:\r\n");

            for (Constructor ctr : clazz.getDeclaredConstructors()) {
                errorStringBuilder.append(ctr.toString());
                errorStringBuilder.append("\r\nПараметры: ").append(classesToString(ctr.getParameterTypes())).append("\r\n");
            }

            throw new RuntimeException(errorStringBuilder.toString());
        }

        return constructor;
    }

    /**
     * Builds e.g. [java.lang.String,int]; with no types the last character is the bracket, so
     * nothing is trimmed and the result is [].
     */
    private static String classesToString(Class<?>... types) {
        StringBuilder result = new StringBuilder("[");

        for (Class<?> type : types) {
            result.append(type.getName()).append(",");
        }

        if (result.charAt(result.length() - 1) == ',')
            result.setLength(result.length() - 1);

        result.append("]");

        return result.toString();
    }

    public static <Generic> Generic newInstance(Object object, int index, Class<?>[] types, Object[] values) {
        return newInstance(getConstructor(object, index, types), values);
    }

    public static <Generic> Generic newInstance(Class<?> clazz, int index, Class<?>[] types, Object[] values) {
        return newInstance(getConstructor(clazz, index, types), values);
    }

    public static <Generic> Generic newInstance(Class<Generic> clazz, Class<?>[] types, Object[] values) {
        return newInstance(getConstructor(clazz, types), values);
    }

    /**
     * An exception thrown by the constructor arrives as the cause of InvocationTargetException; a
     * wrong argument count or type raises IllegalArgumentException, which is not caught.
     */
    public static <Generic> Generic newInstance(Constructor<Generic> ctr, Object... params) {
        Generic instance;

        try {
            instance = ctr.newInstance(params);
        } catch (InstantiationException
                | IllegalAccessException
                | InvocationTargetException e)
        {
            throw new RuntimeException(e);
        }

        return instance;
    }

    @SuppressWarnings("unchecked")
    public static <V> V[] asArray(Collection<V> c, Class<V[]> type) {
        return c.toArray((V[]) Array.newInstance(type.getComponentType(), c.size()));
    }

    public static <E extends Enum> E[] getEnums(Object object, int index) {
        return getEnums(getGenericClass(object, index));
    }

    public static <E extends Enum> E[] getEnums(Class<?> clazz, int index) {
        return getEnums(getGenericClass(clazz, index));
    }

    /**
     * getEnumConstants returns null when clazz is not an enum type.
     */
    public static <E extends Enum> E[] getEnums(Class<E> clazz) {
        return clazz.getEnumConstants();
    }

    /**
     * Only fields declared directly on clazz are found, not inherited ones.
     */
    public static <V> void setFieldValue(Class<V> clazz, String fieldName, V instance, Object value) {
        try {
            getField(clazz, fieldName).set(instance, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The unchecked cast to T means a type mismatch surfaces as ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    public static <V, T> T getFieldValue(Class<V> clazz, String fieldName, V instance) {
        try {
            return (T) getField(clazz, fieldName).get(instance);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    private static <V> Field getField(Class<V> clazz, String fieldName) throws NoSuchFieldException {
        Field field = clazz.getDeclaredField(fieldName);

        field.setAccessible(true);

        return field;
    }

}
