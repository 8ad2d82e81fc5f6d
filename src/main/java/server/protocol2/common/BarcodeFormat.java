/*
 * An immutable barcode format interned per id in a static cache; the first name stored for an id
 * wins. getNone returns a private instance with id -1 that is never put in the cache. Equality and
 * hash use the id alone.
 */
package server.protocol2.common;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public class BarcodeFormat implements Serializable {

	private static final long serialVersionUID = -8283667849885466337L;

	private static final ConcurrentHashMap<Integer, BarcodeFormat> cache = new ConcurrentHashMap<>();

	private static final BarcodeFormat NONE = new BarcodeFormat(-1, "");

	private final int id;
	private final String name;

	private BarcodeFormat(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static BarcodeFormat getInstance(int id, String name) {
		final ConcurrentHashMap<Integer, BarcodeFormat> cache = BarcodeFormat.cache;
		final BarcodeFormat cachedObj = cache.get(id);
		// The name is not compared here, so getInstance(3, "X") after getInstance(3, "Y") returns
		// the "Y" instance.
		if (cachedObj != null) {
			return cachedObj;
		}
		final BarcodeFormat newObj = new BarcodeFormat(id, name);
		// If another thread inserted first, its instance is returned instead, so all callers share
		// one object per id.
		BarcodeFormat existingObj = cache.putIfAbsent(newObj.getId(), newObj);
		return existingObj == null ? newObj : existingObj;
	}

	public static BarcodeFormat getNone() {
		return NONE;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof BarcodeFormat)) {
			return false;
		}
		final BarcodeFormat other = (BarcodeFormat) o;
		return id == other.id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}
}
