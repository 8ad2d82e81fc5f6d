package server.protocol2.common;

import java.io.Serializable;

import server.protocol2.UserType;

public class LoginUser implements Serializable {

	private static final long serialVersionUID = -6508951259881523798L;

	private final UserType userType;
	/**
	 * The id of the agent or organizer that the user acts for.
	 */
	private final long authorityId;

	public LoginUser(UserType userType, long authorityId) {
		this.userType = userType;
		this.authorityId = authorityId;
	}

	public UserType getUserType() {
		return userType;
	}

	public long getAuthorityId() {
		return authorityId;
	}
}
