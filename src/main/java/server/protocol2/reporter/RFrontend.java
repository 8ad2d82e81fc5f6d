/*
 * Holds a frontend with the id of its agent, its name and its type. Equality and hashCode use only
 * the frontend's own id, not agentId. toString gives the name.
 */
package server.protocol2.reporter;

import java.io.Serializable;

import server.protocol2.common.FrontendType;

public class RFrontend implements Serializable {

	private static final long serialVersionUID = 3707770043730911021L;

	private final long id;
	/**
	 * Refers to an RAgent by id rather than by reference.
	 */
	private final long agentId;
	private final String name;
	private final FrontendType type;

	public RFrontend(long id, long agentId, String name, FrontendType type) {
		this.id = id;
		this.agentId = agentId;
		this.name = name;
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public long getAgentId() {
		return agentId;
	}

	public String getName() {
		return name;
	}

	public FrontendType getType() {
		return type;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof RFrontend)) {
			return false;
		}
		final RFrontend other = (RFrontend) o;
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
