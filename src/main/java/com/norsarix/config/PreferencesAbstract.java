/*
 * Backs a subclass's settings with one private SharedPreferences file. The constructor opens the
 * file and calls load(), in which the subclass reads its values through get. save() clears the
 * editor, lets the subclass write every value through put, and then applies the edit
 * asynchronously. Because of the clear, any key the subclass does not write in save(editor) is
 * deleted from the file. get and put both coerce the supplied object to the key's declared type,
 * falling back to false, 0 or null when it does not fit.
 */
package com.norsarix.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public abstract class PreferencesAbstract {

    private final SharedPreferences preferences;

    protected PreferencesAbstract(final Context context, final String nameFile) {
        this.preferences = context.getSharedPreferences(nameFile, Context.MODE_PRIVATE);

        // load() runs inside the superclass constructor, before the subclass's field initializers.
        // Fields that load() assigns must therefore have no initializers, or those initializers
        // replace the loaded values.
        this.load();
    }

    protected abstract void load();

    protected abstract void save(final SharedPreferences.Editor editor);

    public final void save() {
        final SharedPreferences.Editor editor = preferences.edit()
                .clear();

        this.save(editor);

        editor.apply();
    }

    /**
     * The result type T is unchecked, so assigning it to a type that differs from the key's type
     * fails with ClassCastException at the caller. For a BOOLEAN key, a numeric default counts as
     * true only when its intValue is above 0: 1 gives true, while 0 and -3 give false. Numeric
     * defaults are narrowed by intValue or floatValue, so 2.9 becomes 2 for an INT key.
     */
    protected <T> T get(final IConfigKey key, final Object defValue) {
        switch (key.getType()) {
            case BOOLEAN: {
                boolean defBoolean = false;

                if (defValue instanceof Boolean) {
                    defBoolean = (boolean) defValue;
                } else if (defValue instanceof Number) {
                    defBoolean = ((Number) defValue).intValue() > 0;
                }

                return (T) Boolean.valueOf(this.preferences.getBoolean(key.getName(), defBoolean));
            }

            case INT: {
                int defInt = 0;

                if (defValue instanceof Number) {
                    defInt = ((Number) defValue).intValue();
                }

                return (T) Integer.valueOf(this.preferences.getInt(key.getName(), defInt));
            }

            case LONG: {
                long defLong = 0L;

                if (defValue instanceof Number) {
                    defLong = ((Number) defValue).longValue();
                }

                return (T) Long.valueOf(this.preferences.getLong(key.getName(), defLong));
            }

            case FLOAT: {
                float defFloat = 0f;

                if (defValue instanceof Number) {
                    defFloat = ((Number) defValue).floatValue();
                }

                return (T) Float.valueOf(this.preferences.getFloat(key.getName(), defFloat));
            }

            case STRING: {
                String defString = null;

                if (defValue instanceof String) {
                    defString = (String) defValue;
                }

                return (T) this.preferences.getString(key.getName(), defString);
            }

            case STRING_SET: {
                Set<String> defSet = null;

                if (defValue instanceof Set) {
                    defSet = (Set<String>) defValue;
                }

                return (T) this.preferences.getStringSet(key.getName(), defSet);
            }
        }

        // The compiler requires this line; each of the six EPreferenceType constants returns in
        // its own case above.
        return null;
    }

    /**
     * Applies the same coercion as get, so a mistyped value stores the fallback rather than
     * failing. For example, "5" under an INT key stores 0, and 7 under a STRING key stores null.
     */
    protected void put(final SharedPreferences.Editor editor, final IConfigKey key, final Object value) {
        switch (key.getType()) {
            case BOOLEAN: {
                boolean valBoolean = false;

                if (value instanceof Boolean) {
                    valBoolean = (boolean) value;
                } else if (value instanceof Number) {
                    valBoolean = ((Number) value).intValue() > 0;
                }

                editor.putBoolean(key.getName(), valBoolean);

                break;
            }

            case INT: {
                int valInt = 0;

                if (value instanceof Number) {
                    valInt = ((Number) value).intValue();
                }

                editor.putInt(key.getName(), valInt);

                break;
            }

            case LONG: {
                long valLong = 0L;

                if (value instanceof Number) {
                    valLong = ((Number) value).longValue();
                }

                editor.putLong(key.getName(), valLong);

                break;
            }

            case FLOAT: {
                float valFloat = 0f;

                if (value instanceof Number) {
                    valFloat = ((Number) value).floatValue();
                }

                editor.putFloat(key.getName(), valFloat);

                break;
            }

            case STRING: {
                String valString = null;

                if (value instanceof String) {
                    valString = (String) value;
                }

                editor.putString(key.getName(), valString);

                break;
            }

            case STRING_SET: {
                Set<String> valSet = null;

                if (value instanceof Set) {
                    valSet = (Set<String>) value;
                }

                editor.putStringSet(key.getName(), valSet);
            }
        }
    }

}
