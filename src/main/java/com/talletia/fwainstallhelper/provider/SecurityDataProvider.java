/*
 * Exposes an encrypted key-value store to other components through content URIs: query serves
 * reads, insert serves writes and delete removes keys. onCreate opens the store once, and every
 * later call reads or edits that same SharedPreferences instance. Requests are routed by path
 * ("get", "put", "delete"), and a call on any other path returns null or 0 without touching the
 * store. Values cross the boundary as strings and are converted to and from the type the caller
 * names, so a key should be read with the type it was written with.
 */
package com.talletia.fwainstallhelper.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.security.keystore.KeyGenParameterSpec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

public class SecurityDataProvider extends ContentProvider {
    private SharedPreferences encryptedStorage;
    /**
     * URI is the root that ConfigManager appends the get, put and delete paths to.
     */
    public static final String AUTHORITY = "com.talletia.fwainstallhelper.config.provider";
    public static final Uri URI = Uri.parse("content://" + AUTHORITY);
    /**
     * The codes only need to be distinct; each one ties a registered path to its branch in query,
     * insert or delete.
     */
    private static final int GET = 1;
    private static final int PUT = 2;
    private static final int DELETE = 3;
    /**
     * The bare authority URI and unknown paths match nothing (NO_MATCH).
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "get", GET);
        URI_MATCHER.addURI(AUTHORITY, "put", PUT);
        URI_MATCHER.addURI(AUTHORITY, "delete", DELETE);
    }

    private static final String ENCRYPTED_PREF_FILE_NAME = "encrypted_pref";

    public SecurityDataProvider() {
    }

    /**
     * The master key is fetched or created in the Android Keystore under the AES256-GCM spec. Key
     * names are encrypted with deterministic AES256-SIV, so the same name always maps to the same
     * stored entry, and values are encrypted with AES256-GCM. Creation exceptions are printed and
     * onCreate still returns true.
     */
    @Override
    public boolean onCreate() {
        Context context = getContext();
        KeyGenParameterSpec keyGenParameterSpec = MasterKeys.AES256_GCM_SPEC;
        try {
            encryptedStorage = EncryptedSharedPreferences.create(
                    ENCRYPTED_PREF_FILE_NAME,
                    MasterKeys.getOrCreate(keyGenParameterSpec),
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The key and command travel in the projection instead of the selection: index 0 holds the
        // key and index 1 the command. A projection with fewer than two entries, or a path other
        // than "get", returns null.
        if (URI_MATCHER.match(uri) == GET && (projection != null && projection.length > 1)) {
            String key = projection[0];
            String cmd = projection[1];
            // Each branch answers with a one-row cursor with a single "value" column holding the
            // result as text.
            if ("int".equals(cmd)) {
                // A missing int reads as -1, which is why callers ask "exists" first; a stored -1
                // and a missing key produce the same text.
                int intValue = encryptedStorage.getInt(key, -1);
                String[] columns = new String[]{"value"};
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new String[]{String.valueOf(intValue)});
                return cursor;
            } else if ("exists".equals(cmd)) {
                // Only this branch reports presence; its answer is the text "true" or "false".
                boolean contains = encryptedStorage.contains(key);
                String[] columns = new String[]{"value"};
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new String[]{String.valueOf(contains)});
                return cursor;
            } else if ("boolean".equals(cmd)) {
                boolean boolValue = encryptedStorage.getBoolean(key, false);
                String[] columns = new String[]{"value"};
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new String[]{String.valueOf(boolValue)});
                return cursor;
            } else if ("long".equals(cmd)) {
                long longValue = encryptedStorage.getLong(key, -1L);
                String[] columns = new String[]{"value"};
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new String[]{String.valueOf(longValue)});
                return cursor;
            } else if ("string".equals(cmd)) {
                // A missing string yields a row holding null, which ConfigManager replaces with
                // its own default.
                String stringValue = encryptedStorage.getString(key, null);
                String[] columns = new String[]{"value"};
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new String[]{stringValue});
                return cursor;
            } else {
                // An unknown command falls past this float branch and returns null, which the
                // caller sees as no result.
                if ("float".equals(cmd)) {
                    float floatValue = encryptedStorage.getFloat(key, -1.0f);
                    String[] columns = new String[]{"value"};
                    MatrixCursor cursor = new MatrixCursor(columns);
                    cursor.addRow(new String[]{String.valueOf(floatValue)});
                    return cursor;
                }

                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        // Expects the "key", "value" and "type" entries that set0 supplies; a path other than
        // "put" or null values writes nothing. Every path returns null, so callers never receive
        // an inserted-row URI.
        if (URI_MATCHER.match(uri) == PUT && contentValues != null) {
            String key = contentValues.getAsString("key");
            String value = contentValues.getAsString("value");
            String type = contentValues.getAsString("type");
            if ("boolean".equals(type)) {
                try {
                    // Boolean.valueOf does not throw: any text other than a case-insensitive
                    // "true", including null, stores false.
                    boolean ret = Boolean.valueOf(value);
                    encryptedStorage.edit().putBoolean(key, ret).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            if ("int".equals(type)) {
                try {
                    // A value that does not parse, such as "12a", throws NumberFormatException.
                    // The exception is printed and the previous value stays in place.
                    int intValue = Integer.parseInt(value);
                    // commit writes the change synchronously before insert returns.
                    encryptedStorage.edit().putInt(key, intValue).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            if ("long".equals(type)) {
                try {
                    long longValue = Long.parseLong(value);
                    encryptedStorage.edit().putLong(key, longValue).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            if ("float".equals(type)) {
                try {
                    float floatValue = Float.valueOf(value);
                    encryptedStorage.edit().putFloat(key, floatValue).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            if ("string".equals(type)) {
                try {
                    encryptedStorage.edit().putString(key, value).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            // An unrecognized or missing type falls through to this plain string write.
            encryptedStorage.edit().putString(key, value).commit();
        }

        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // The selection text is ignored, and every selection argument is treated as a key to
        // remove. All removals share one editor and a single commit.
        if (DELETE != URI_MATCHER.match(uri)) {
            return 0;
        } else {
            SharedPreferences.Editor editor = encryptedStorage.edit();
            if (null != selectionArgs && selectionArgs.length > 0) {
                Arrays.stream(selectionArgs).forEach(editor::remove);
            }

            editor.commit();
            // Returns 0 removed rows whatever was deleted, so callers cannot count removals.
            return 0;
        }
    }

    /**
     * Update ignores its arguments and changes nothing; writes go through insert instead.
     */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
