/*
 * Holds a system's id and name; instances are built through getInstance. Two objects are equal
 * when their ids match, whatever their names, and hashCode uses the id alone, so they work as keys
 * in sets and maps. toString gives the name.
 */
package server.protocol2.common;

import java.io.Serializable;

public class GSystemObj implements Serializable {

	private static final long serialVersionUID = -5039931453420591975L;

	private final long id;
	private final String name;

	private GSystemObj(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public static GSystemObj getInstance(long id, String name) {
		return new GSystemObj(id, name);
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof GSystemObj)) {
			return false;
		}
		final GSystemObj other = (GSystemObj) o;
		return id == other.id;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}

	@Override
	public String toString() {
		return name;
	}
}
