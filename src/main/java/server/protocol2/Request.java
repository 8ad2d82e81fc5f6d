/*
 * Wraps a payload sent to the server together with a header naming the app, locale, version, user
 * and user type. setDefHeader stores one shared header, and each factory call copies the current
 * reference into the new Request. setDefHeader must therefore run before requests are built; a
 * Request made before the first call has a null header.
 */
package server.protocol2;

import java.io.Serializable;
import java.util.Locale;

public class Request implements Serializable {

	private static final long serialVersionUID = 7331831727709674478L;

	/**
	 * Set once at login; each Request created afterwards keeps the header current at its creation.
	 */
	private static volatile Header defHeader;

	private final Header header;
	private final Object data;

	private Request(Object data) {
		// Reads the volatile field once, so a later setDefHeader call leaves requests already made
		// unchanged.
		this.header = defHeader;
		this.data = data;
	}

	/**
	 * Replaces the shared header as a whole; requests built earlier keep the header they captured.
	 */
	public static void setDefHeader(App app, Locale locale, String versionName, int versionCode, String user, UserType userType) {
		defHeader = new Header(app, locale, versionName, versionCode, user, userType);
	}

	/**
	 * Builds a request whose payload is null.
	 */
	public static Request empty() {
		return new Request(null);
	}

	/**
	 * The argument itself becomes the data, so a byte[] and an Object[] both arrive unwrapped.
	 */
	public static Request data(Object data) {
		return new Request(data);
	}

	public Header getHeader() {
		return header;
	}

	public Object getData() {
		return data;
	}

	public static class Header implements Serializable {

		private static final long serialVersionUID = -3408715096415316131L;

		private final App app;
		private final Locale locale;
		private final String versionName;
		private final int versionCode;
		private final String user;
		private final UserType userType;

		private Header(App app, Locale locale, String versionName, int versionCode, String user, UserType userType) {
			this.app = app;
			this.locale = locale;
			this.versionName = versionName;
			this.versionCode = versionCode;
			this.user = user;
			this.userType = userType;
		}

		public String getUser() {
			return user;
		}

		public UserType getUserType() {
			return userType;
		}
	}
}
