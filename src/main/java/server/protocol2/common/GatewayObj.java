/*
 * Describes a payment gateway with the system it belongs to and an optional organizer; instances
 * are created through getInstance. Equality and hashCode use only the gateway id. toString gives
 * the bare name, while getFullName and getFullNameWithOrganizer build longer labels from the
 * stored names.
 */
package server.protocol2.common;

import java.io.Serializable;

public class GatewayObj implements Serializable {

	private static final long serialVersionUID = 8623495773049889218L;

	private final long id;
	private final long systemId;
	private final String name;
	private final String systemName;

	/**
	 * Null for a gateway that serves every organizer.
	 */
	private final Long organizerId;
	private final String organizerName;

	private GatewayObj(final long id, final long systemId, final String name, final String systemName, final Long organizerId, final String organizerName) {
		this.id = id;
		this.systemId = systemId;
		this.name = name;
		this.systemName = systemName;
		this.organizerId = organizerId;
		this.organizerName = organizerName;
	}

	public static GatewayObj getInstance(final long id, final long systemId, final String name, final String systemName, final Long organizerId, final String organizerName) {
		return new GatewayObj(id, systemId, name, systemName, organizerId, organizerName);
	}

	public long getId() {
		return id;
	}

	public long getSystemId() {
		return systemId;
	}

	public Long getOrganizerId() {
		return organizerId;
	}

	/**
	 * As in AcquiringObj: "Sys" and "Gate" give "Sys Gate"; if either is empty there is no space.
	 */
	public String getFullName() {
		// Both names must be non-null, because isEmpty is called on each of them.
		return (!systemName.isEmpty() && !name.isEmpty()) ? systemName + ' ' + name : systemName + name;
	}

	public String getFullNameWithOrganizer() {
		// Appends the organizer in parentheses: a full name "Sys Gate" and organizer "Org" give
		// "Sys Gate (Org)".
		return getFullName() + " (" + organizerName + ")";
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof GatewayObj)) {
			return false;
		}
		final GatewayObj other = (GatewayObj) o;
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
