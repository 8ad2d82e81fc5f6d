/*
 * Describes one event of an action, with a show time, or a placeholder that has only a display
 * string. sellEnd is the one field that can change after construction. Equality and hashCode use
 * only the id, so every placeholder from withStringView, all of which have id 0, equals every
 * other one.
 */
package server.protocol2.reporter;

import java.io.Serializable;
import java.time.LocalDateTime;

public class RActionEvent implements Serializable {

	private static final long serialVersionUID = 6809376457298281160L;

	private final long id;
	private final long actionId;
	private final LocalDateTime showTime;
	/**
	 * Shown instead of the show time; null for a real event.
	 */
	private final String stringView;

	/**
	 * Not final, so setSellEnd can update it later; equality ignores it, so changing it keeps the
	 * event in place in a hash set.
	 */
	private boolean sellEnd;

	public RActionEvent(long id, long actionId, LocalDateTime showTime, String stringView, boolean sellEnd) {
		this.id = id;
		this.actionId = actionId;
		this.showTime = showTime;
		this.stringView = stringView;
		this.sellEnd = sellEnd;
	}

	/**
	 * An event with id 0 and no show time, known only by its display string.
	 */
	public static RActionEvent withStringView(String stringView) {
		return new RActionEvent(0, 0, null, stringView, false);
	}

	public long getId() {
		return id;
	}

	public long getActionId() {
		return actionId;
	}

	public LocalDateTime getShowTime() {
		return showTime;
	}

	public void setSellEnd(boolean sellEnd) {
		this.sellEnd = sellEnd;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof RActionEvent)) {
			return false;
		}
		final RActionEvent other = (RActionEvent) o;
		return id == other.id;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}

	@Override
	public String toString() {
		// Uses the display string when it is set, otherwise the show time's text; with neither
		// set, String.valueOf gives "null".
		return stringView != null ? stringView : String.valueOf(showTime);
	}
}
