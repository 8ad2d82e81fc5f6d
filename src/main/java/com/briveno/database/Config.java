/*
 * Keeps login settings (user, password, remember flag, user type and zone) in a preferences store
 * named "config" through PreferencesAbstract. load reads each key with a default, and save writes
 * them back through an editor. A single instance is created by initialize(context), and
 * getInstance returns null until that has run. The user type is stored by its id and the zone by
 * its enum ordinal, so reordering the EZoneType constants would remap saved zones.
 */
package com.briveno.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsarix.config.EPreferenceType;
import com.norsarix.config.IConfigKey;
import com.norsarix.config.PreferencesAbstract;
import com.briveno.enums.EZoneType;

import server.protocol2.UserType;

public final class Config extends PreferencesAbstract {

    private static Config instance;

    public static void initialize(Context context) {

        instance = new Config(context);
    }

    public static Config getInstance() {

        return instance;
    }

    private Config(Context context) {

        super(context, "config");
    }

    private String user;
    private String password;
    private boolean rememberPassword;
    private UserType userType;
    private EZoneType zoneType;

    @Override
    protected void load() {

        setUser((String) get(EConfigKey.USER, ""));
        setPassword((String) get(EConfigKey.PASSWORD, ""));
        setRememberPassword((boolean) get(EConfigKey.REMEMBER_PASSWORD, false));
        // Any exception while decoding the user type or zone is swallowed, and a field that it
        // leaves unset takes its first-run default.
        try {
            setUserType(UserType.getUserType((int) get(EConfigKey.USER_TYPE, UserType.ORGANIZER.getId())));
            // Both decodes share one try, so a failure while decoding the user type skips reading
            // the zone, and the zone then falls back even if its stored value was valid. A stored
            // ordinal outside the range of EZoneType.values() throws
            // ArrayIndexOutOfBoundsException and lands in the same catch.
            int zoneOrdinal = (int) get(EConfigKey.ZONE_TYPE, EZoneType.BIL_REAL.ordinal());
            setZoneType(EZoneType.values()[zoneOrdinal]);
        }
        catch (Exception ignore) {}
        if (getUserType() == null) setUserType(UserType.ORGANIZER);
        if (getZoneType() == null) setZoneType(EZoneType.BIL_REAL);
    }

    @Override
    protected void save(SharedPreferences.Editor editor) {

        put(editor, EConfigKey.USER, getUser());
        put(editor, EConfigKey.PASSWORD, getPassword());
        put(editor, EConfigKey.REMEMBER_PASSWORD, isRememberPassword());
        // Both calls dereference userType and zoneType, which load leaves non-null; a later setter
        // call with null would make saving throw a NullPointerException.
        put(editor, EConfigKey.USER_TYPE, getUserType().getId());
        put(editor, EConfigKey.ZONE_TYPE, getZoneType().ordinal());
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    public UserType getUserType() {
        return userType;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public EZoneType getZoneType() {
        return zoneType;
    }

    public void setZoneType(EZoneType zoneType) {
        this.zoneType = zoneType;
    }

    /**
     * getName returns the constant's own name, so these names are the stored preference keys, and
     * renaming one loses any value saved under the old name.
     */
    private enum EConfigKey implements IConfigKey {
        USER(EPreferenceType.STRING),
        PASSWORD(EPreferenceType.STRING),
        REMEMBER_PASSWORD(EPreferenceType.BOOLEAN),
        USER_TYPE(EPreferenceType.INT),
        ZONE_TYPE(EPreferenceType.INT);

        private final EPreferenceType type;
        EConfigKey(EPreferenceType type) {
            this.type = type;
        }
        @Override
        public String getName() {
            return name();
        }
        @Override
        public EPreferenceType getType() {
            return type;
        }
    }
}
