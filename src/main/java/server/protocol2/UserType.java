/*
 * Lists the kinds of user with fixed numeric ids. getUserType maps an id back to its constant
 * through the array that Enums builds from all three values.
 */
package server.protocol2;

public enum UserType {
	AGENT(0),
	OPERATOR(1),
	ORGANIZER(2);

	private static final UserType[] idArray = Enums.checkedEnumIdArray(UserType.class, UserType::getId, new UserType[]{AGENT, OPERATOR, ORGANIZER});

	private final int id;

	UserType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static UserType getUserType(int id) {
		return Enums.getEnumById(idArray, id);
	}
}
