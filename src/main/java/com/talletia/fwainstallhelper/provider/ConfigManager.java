/*
 * Stores and reads typed settings through a content provider instead of touching storage directly,
 * so every value travels as a string. A typed getter first sends an "exists" query for the key,
 * then fetches the value with a typed query through get0 and parses the returned text. Writers go
 * through set0, which inserts a key, value and type triple, and removal sends the keys as
 * selection arguments to the delete path. The three request URIs are built once from the
 * provider's root URI and shared by all instances.
 */
package com.talletia.fwainstallhelper.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

class ConfigManager {
    private ContentResolver mContentResolver;
    private static boolean enabled = true;
    /**
     * These get, put and delete paths must match the paths the provider registers in its URI
     * matcher, or queries come back as a null cursor.
     */
    private static Uri GETURI;
    private static Uri PUTURI;
    private static Uri DELETEURI;
    static {
        try {
            GETURI = Uri.withAppendedPath(SecurityDataProvider.URI, "get");
            PUTURI = Uri.withAppendedPath(SecurityDataProvider.URI, "put");
            DELETEURI =
                    Uri.withAppendedPath(SecurityDataProvider.URI, "delete");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the resolver is kept. If the context yields no resolver, typed reads fall back to their
     * defaults, and writes and removals return false.
     */
    public ConfigManager(Context ctx) {
        this.mContentResolver = ctx.getContentResolver();
    }

    public boolean getBoolean(String key, boolean defValue) {
        // The exists check comes first because the provider answers a typed query for a missing
        // key with its own default (false, -1 or null), which would otherwise hide defValue. For
        // example, getInt("k", 5) on an absent key returns 5, not -1.
        return !this.isExists(key) ? defValue : Boolean.valueOf(this.get0(key, String.valueOf(defValue), "boolean"));
    }

    public String getString(String key, String defValue) {
        return !this.isExists(key) ? defValue : this.get0(key, defValue, "string");
    }

    public int getInt(String key, int defValue) {
        return !this.isExists(key) ? defValue : Integer.parseInt(this.get0(key, String.valueOf(defValue), "int"));
    }

    public long getLong(String key, long defValue) {
        return !this.isExists(key) ? defValue : Long.parseLong(this.get0(key, String.valueOf(defValue), "long"));
    }

    private boolean isExists(String key) {
        // get0 returns null only when there is no resolver, which maps to false here; a failed
        // query falls back to the passed "false".
        String ret = this.get0(key, String.valueOf(false), "exists");
        return ret != null ? Boolean.valueOf(ret) : false;
    }

    /**
     * The key and command ride in the projection array, which the provider reads at positions 0
     * and 1; the answer is the first column of the first row. An exception, a null cursor, an
     * empty cursor or a null cell yields defvalue, while a missing resolver yields null.
     */
    public String get0(String key, String defvalue, String cmd) {
        if (this.mContentResolver == null) {
            return null;
        } else {
            Cursor cursor = null;
            String ret = null;

            try {
                cursor = this.mContentResolver.query(GETURI, new String[]{key, cmd}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    ret = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor even when the query or the read throws.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                }

            }

            return ret != null ? ret : defvalue;
        }
    }

    /**
     * True only means insert did not throw; the provider returns no result that could be checked.
     */
    public boolean set0(String key, String value, String cmd) {
        if (this.mContentResolver == null) {
            return false;
        } else {
            try {
                ContentValues values = new ContentValues();
                values.put("key", key);
                values.put("value", value);
                values.put("type", cmd);
                this.mContentResolver.insert(PUTURI, values);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Follows the same check-then-fetch path as getInt, so a missing key returns defVal rather
     * than the provider's -1.
     */
    public int get(String key, int defVal) {
        if (!this.isExists(key)) {
            return defVal;
        } else {
            String retVal = this.get0(key, String.valueOf(defVal), "int");
            return Integer.parseInt(retVal);
        }
    }

    public boolean set(String key, int value) {
        return this.set0(key, String.valueOf(value), "int");
    }

    public long get(String key, long defVal) {
        if (!this.isExists(key)) {
            return defVal;
        }
        String retVal = this.get0(key, String.valueOf(defVal), "long");
        return Long.parseLong(retVal);
    }

    public boolean set(String key, long value) {
        return this.set0(key, String.valueOf(value), "long");
    }

    public boolean get(String key, boolean defVal) {
        if (!this.isExists(key)) {
            return defVal;
        }
        String retVal = this.get0(key, String.valueOf(defVal), "boolean");
        return Boolean.valueOf(retVal);
    }

    public boolean set(String key, boolean value) {
        return this.set0(key, String.valueOf(value), "boolean");
    }

    public boolean set(String key, String value) {
        return this.set0(key, value, "string");
    }

    public boolean remove(String key) {
        return this.remove(new String[]{key});
    }

    /**
     * Each key becomes one selection argument. The provider removes every argument as a key and
     * does not read the "key=?" text itself. The result follows the same rules as set0.
     */
    public boolean remove(String[] keys) {
        if (this.mContentResolver == null) {
            return false;
        } else {
            try {
                this.mContentResolver.delete(DELETEURI, "key=?", keys);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public boolean clear() {
        return true;
    }

    public boolean contains(String key) {
        return true;
    }
}
