/*
 * Builds and reads enum lookup arrays indexed by numeric id. checkedEnumIdArray verifies such an
 * array, and getEnumById then maps an int id to its constant.
 */
package server.protocol2;

import java.util.EnumSet;
import java.util.function.ToIntFunction;

public class Enums {

	private Enums() {
	}

	/**
	 * Each non-null slot must hold the constant whose id equals its index, and every constant must
	 * appear; null slots mark unused ids. For example, ids 0 and 2 give {A, null, B}. On any
	 * breach it throws IllegalStateException; otherwise it returns the same array.
	 */
	public static <E extends Enum<E>> E[] checkedEnumIdArray(Class<E> enumType, ToIntFunction<E> idFunc, E[] enumIdArray) {
		EnumSet<E> usedEnums = EnumSet.noneOf(enumType);
		for (int i = 0; i < enumIdArray.length; i++) {
			E e = enumIdArray[i];
			if (e != null) {
				if (idFunc.applyAsInt(e) != i) {
					throw new IllegalStateException("enum array");
				}
				usedEnums.add(e);
			}
		}
		for (E e : enumType.getEnumConstants()) {
			if (!usedEnums.contains(e)) {
				throw new IllegalStateException("enum array");
			}
		}
		return enumIdArray;
	}

	/**
	 * Negative, out-of-range and unused (null) ids all throw IllegalArgumentException.
	 */
	public static <E extends Enum<E>> E getEnumById(E[] enumIdArray, int id) {
		E e;
		if (id < 0 || id >= enumIdArray.length || (e = enumIdArray[id]) == null) {
			throw new IllegalArgumentException("enum id=" + id);
		}
		return e;
	}
}
