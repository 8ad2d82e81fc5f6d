/*
 * An immutable acquiring record with its agent, interned per positive id through a shared static
 * cache so that repeated lookups usually share one instance. getInstance reuses the cached object
 * only when every field matches; otherwise it installs a new one with atomic putIfAbsent or
 * replace and retries if another thread got there first. Equality and hash use only the id. NONE
 * has id 0, so getInstance never caches it.
 */
package server.protocol2.common;

import java.io.Serializable;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class AcquiringObj implements Serializable {

	private static final long serialVersionUID = -1301453575796981969L;

	private static final ConcurrentHashMap<Long, AcquiringObj> cache = new ConcurrentHashMap<>();

	public static final AcquiringObj NONE = new AcquiringObj(0, 0, "", "", 0, "");

	private final long id;
	private final int systemId;
	private final String name;
	private final String systemName;

	private final long agentId;
	private final String agentName;

	/**
	 * Built lazily by getFullName. Because it is transient, it is null again after deserialization
	 * and gets rebuilt on first use.
	 */
	private transient String fullName;

	private AcquiringObj(final long id, final int systemId, final String name, final String systemName, final long agentId, final String agentName) {
		this.id = id;
		this.systemId = systemId;
		this.name = name;
		this.systemName = systemName;
		this.agentId = agentId;
		this.agentName = agentName;
	}

	/**
	 * Ids of zero or less skip the cache entirely, so each such call returns a fresh object.
	 */
	public static AcquiringObj getInstance(final long id, final int systemId, final String name, final String systemName, final long agentId, final String agentName) {
		final ConcurrentHashMap<Long, AcquiringObj> cache = AcquiringObj.cache;
		final AcquiringObj cachedObj = cache.get(id);
		// A cached instance is reused only if all its fields match.
		if (cachedObj != null && cachedObj.name.equals(name) && cachedObj.agentName.equals(agentName)
				&& cachedObj.systemId == systemId && Objects.equals(cachedObj.systemName, systemName) && cachedObj.agentId == agentId) {
			return cachedObj;
		}

		final AcquiringObj newObj = new AcquiringObj(id, systemId, name, systemName, agentId, agentName);
		// putIfAbsent fails when another thread added an entry first, and replace fails when the
		// entry is no longer the one read. Either way the recursive call compares against the
		// newer entry. For example, with id 5 cached as name "A", a call with name "B" replaces
		// it, while existing holders keep the "A" instance, which still equals the new one by id.
		if (id > 0 && (cachedObj == null ? cache.putIfAbsent(newObj.getId(), newObj) != null : !cache.replace(newObj.getId(), cachedObj, newObj))) {
			return getInstance(id, systemId, name, systemName, agentId, agentName); // the cache entry was changed concurrently; retry
		}

		return newObj;
	}

	public long getId() {
		return id;
	}

	public int getSystemId() {
		return systemId;
	}

	public String getName() {
		return name;
	}

	public String getSystemName() {
		return systemName;
	}

	public String getFullName() {
		if (fullName == null) {
			// A space is inserted only when both parts are non-empty, e.g. "Sys" and "" give
			// "Sys", while "Sys" and "X" give "Sys X".
			fullName = (!systemName.isEmpty() && !name.isEmpty()) ? systemName + ' ' + name : systemName + name;
		}
		return fullName;
	}

	public long getAgentId() {
		return agentId;
	}

	public String getAgentName() {
		return agentName;
	}

	public String getFullNameWithAgent() {
		return getFullName() + " (" + agentName + ")";
	}

	/**
	 * Compares ids only, so two instances with the same id but different names are equal.
	 */
	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof AcquiringObj)) {
			return false;
		}
		final AcquiringObj other = (AcquiringObj) o;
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
