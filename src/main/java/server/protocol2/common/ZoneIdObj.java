/*
 * A serializable summary of a time zone: its id plus the standard (non-daylight) offset in effect
 * at creation, stored both in seconds and as a label. Instances sort from the largest offset to
 * the smallest, while equality and hash use the id alone.
 */
package server.protocol2.common;

import java.io.Serializable;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;

public class ZoneIdObj implements Comparable<ZoneIdObj>, Serializable {

	private static final long serialVersionUID = -2933030820281019848L;

	private final String id;
	private final String standardOffsetString;
	private final int standardOffsetSeconds;

	private ZoneIdObj(String id, String standardOffsetString, int standardOffsetSeconds) {
		this.id = id;
		this.standardOffsetString = standardOffsetString;
		this.standardOffsetSeconds = standardOffsetSeconds;
	}

	public static ZoneIdObj getInstance(ZoneId zoneId) {
		// The offset is taken for the current instant, so a zone whose standard offset changes
		// over the years gets the value in force now.
		ZoneOffset standardOffset = zoneId.getRules().getStandardOffset(Instant.now());
		// ZoneOffset prints a zero offset as "Z", hence the explicit "+00:00"; for example, 10800
		// seconds gives "UTC+03:00".
		String standardOffsetString = "UTC" + (standardOffset.getTotalSeconds() == 0 ? "+00:00" : standardOffset.toString());
		return new ZoneIdObj(zoneId.getId(), standardOffsetString, standardOffset.getTotalSeconds());
	}

	public String getId() {
		return id;
	}

	@Override
	public int compareTo(ZoneIdObj o) {
		// Offsets lie within ±64800 seconds, so the subtraction cannot overflow. For example,
		// comparing +3600 with -18000 gives a negative result, so +3600 sorts first.
		return o.standardOffsetSeconds - standardOffsetSeconds; // for descending sort
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof ZoneIdObj)) {
			return false;
		}
		final ZoneIdObj other = (ZoneIdObj) o;
		return id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		// For example, "UTC+01:00 Europe/Paris".
		return standardOffsetString + ' ' + id;
	}
}
