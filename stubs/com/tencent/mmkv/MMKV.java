// Stand-in for Tencent MMKV (com.tencent:mmkv), whose native store does not load on the JVM.
// A working key-value store under the MMKV member names the app calls; each store id keeps its
// values in a SharedPreferences file of its own. Like MMKV, every put/encode is written at once.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Maps MMKV's encode/decode calls and its SharedPreferences-style calls onto a SharedPreferences
 * file named "mmkv_" plus the store id. Decodes give the default when a key is missing or holds a
 * value of an unfitting type, and doubles are kept as strings.
 */
public class MMKV {
    private static Context appContext;

    private final String prefsName;

    private MMKV(String prefsName) {
        this.prefsName = prefsName;
    }

    // Looked up on each use, so a store stays tied to the context of the latest initialize call.
    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, 1);
    }

    /**
     * The mode is ignored in this stub, unlike MMKV, where it chooses single-process or
     * multi-process access.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV("mmkv_" + mmapID);
    }

    private Object value(String key) {
        return prefs().getAll().get(key);
    }

    public boolean encode(String key, int value) {
        prefs().edit().putInt(key, value).apply();
        return true;
    }

    public boolean encode(String key, long value) {
        prefs().edit().putLong(key, value).apply();
        return true;
    }

    public boolean encode(String key, double value) {
        prefs().edit().putString(key, Double.toString(value)).apply();
        return true;
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
        return true;
    }

    public boolean encode(String key, Set<String> value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putStringSet(key, new HashSet<>(value)).apply();
        }
        return true;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = value(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public int decodeInt(String key, int defaultValue) {
        Object v = value(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object v = value(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    public double decodeDouble(String key, double defaultValue) {
        Object v = value(key);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof String) {
            try {
                return Double.parseDouble((String) v);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public String decodeString(String key, String defaultValue) {
        Object v = value(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public Set<String> decodeStringSet(String key) {
        return decodeStringSet(key, null);
    }

    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Object v = value(key);
        return v instanceof Set ? new HashSet<>((Set<String>) v) : defaultValue;
    }

    // The SharedPreferences and Editor members the app and its tests call (MMKV implements both)
    public int getInt(String key, int defValue) {
        return decodeInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return decodeLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return decodeBool(key, defValue);
    }

    public MMKV putString(String key, String value) {
        encode(key, value);
        return this;
    }

    public MMKV putInt(String key, int value) {
        encode(key, value);
        return this;
    }

    public MMKV putLong(String key, long value) {
        encode(key, value);
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
        return this;
    }

    public MMKV remove(String key) {
        prefs().edit().remove(key).apply();
        return this;
    }

    public MMKV clear() {
        prefs().edit().clear().apply();
        return this;
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }
}
