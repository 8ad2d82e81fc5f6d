/*
 * Holds one event of an action: its id, the action's name and the show time. Equality and hashCode
 * use the id alone, so two objects with one id are equal even when their names or times differ.
 * toString gives the action name, not the time.
 */
package server.protocol2.reporter;

import java.io.Serializable;
import java.time.LocalDateTime;

public class ActionEventObj implements Serializable {

	private static final long serialVersionUID = -6825653938347929157L;

	private final long id;
	private final String actionName;
	private final LocalDateTime showTime;

	public ActionEventObj(long id, String actionName, LocalDateTime showTime) {
		this.id = id;
		this.actionName = actionName;
		this.showTime = showTime;
	}

	public long getId() {
		return id;
	}

	public String getActionName() {
		return actionName;
	}

	public LocalDateTime getShowTime() {
		return showTime;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof ActionEventObj)) {
			return false;
		}
		final ActionEventObj other = (ActionEventObj) o;
		return id == other.id;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}

	@Override
	public String toString() {
		return actionName;
	}
}
