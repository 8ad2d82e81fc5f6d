package com.norsarix.windows.util.boxes.viewactions;

import androidx.annotation.Nullable;

/**
 * Base for the action boxes. Each subclass fixes the action in its constructor. A box flagged as
 * an error is skipped by WindowHelper.startActivity(BoxActivityActionA).
 */
@SuppressWarnings("unused")
public abstract class BoxActivityActionA {
	private final String action;
	private String value;
	private boolean isError;
	
	BoxActivityActionA(final String action) {
		this.action = action;
	}
	
	/**
	 * Get a action. This action is used for {@link android.content.Intent#setAction(String)}.<br>
	 *
	 * @return This action ({@link String})
	 */
	@Nullable
	public final String getAction() {
		return this.action;
	}
	
	/**
	 * @return This value in box
	 */
	@Nullable
	public final String getValue() {
		return value;
	}
	
	protected final void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * @return Whether the box has an error
	 */
	public final boolean isError() {
		return isError;
	}
	
	protected final void setError(final boolean error) {
		isError = error;
	}
	
	/**
	 * null unless overridden. WindowHelper reads it only for ACTION_SEND.
	 */
	public BoxMail getBoxAAMail() {
		return null;
	}
}
