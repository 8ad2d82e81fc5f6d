/*
 * A serializable result wrapper. A success carries an optional data payload, and a failure carries
 * a user-facing message plus the exception's stack trace as text. Each factory picks one private
 * constructor, which sets the success flag, so the fields of the other case are always null.
 */
package server.protocol2;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

public class Response implements Serializable {

	private static final long serialVersionUID = 1894047362542925757L;

	private final Object data;
	private final boolean success;
	private final String errorForUser;
	private final String exceptionStackTrace;

	private Response(Object data) {
		this.data = data;
		this.success = true;
		this.errorForUser = null;
		this.exceptionStackTrace = null;
	}

	/**
	 * Only the printed stack trace is kept, never the Throwable itself; a null exception leaves
	 * the trace null.
	 */
	private Response(String errorForUser, Throwable exception) {
		this.data = null;
		this.success = false;
		this.errorForUser = errorForUser;
		if (exception != null) {
			StringWriter stringWriter = new StringWriter();
			exception.printStackTrace(new PrintWriter(stringWriter));
			this.exceptionStackTrace = stringWriter.toString();
		} else {
			this.exceptionStackTrace = null;
		}
	}

	/**
	 * Success with null data.
	 */
	public static Response empty() {
		return new Response(null);
	}

	public static Response data(Object data) {
		return new Response(data);
	}

	/**
	 * The varargs array itself becomes the data, so getData returns an Object[]; with no arguments
	 * it is an empty array, not null.
	 */
	public static Response array(Object... data) {
		return new Response(data);
	}

	public static Response error(String errorForUser, Throwable exception) {
		return new Response(errorForUser, exception);
	}

	public Object getData() {
		return data;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getErrorForUser() {
		return errorForUser;
	}

	public String getExceptionStackTrace() {
		return exceptionStackTrace;
	}
}
