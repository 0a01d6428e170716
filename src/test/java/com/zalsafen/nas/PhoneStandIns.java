package com.zalsafen.nas;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zalsafen.nas.views.app.NasStandIn;
import com.zalsafen.nas.views.res.remote.RemoteStand;

import java.io.File;
import java.util.function.BooleanSupplier;

import nasstub.NasStubServer;
import unnamed.NavTypeRegistry;

/**
 * Test support: the NAS stand-in bound to the app's terminal as the bind screen does, and
 * the phone's providers (contacts, call log, SMS) that Robolectric lacks, as small SQLite tables.
 */
public final class PhoneStandIns {
    private PhoneStandIns() {
    }

    /** Starts the stand-in on a free port and binds the app's terminal to it. */
    public static NasStubServer startNas(File data) throws Exception {
        return new NasStandIn(data).server;
    }

    public static void stopNas(NasStubServer server) {
        if (server != null) server.stop();
        NavTypeRegistry.getTerminal().setTerminalId(0);
        NavTypeRegistry.getTerminal().setAccessToken(null);
    }

    /** Drops a lazily made singleton (its repository holds the database of an earlier test). */
    public static void resetSingleton(Class<?> cls) {
        NasStandIn.resetSingleton(cls, "_Instance");
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        RemoteStand.waitFor(condition);
    }

    /**
     * A provider over one in-memory SQLite database: the table is the URI's first path segment
     * (mapped by {@link #table}); inserts return content://authority/table/id.
     */
    public abstract static class TableProvider extends ContentProvider {
        protected SQLiteDatabase db;

        protected abstract String[] schema();

        protected String table(Uri uri) {
            return uri.getPathSegments().isEmpty() ? "main" : uri.getPathSegments().get(0);
        }

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            for (String ddl : schema()) db.execSQL(ddl);
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query(table(uri), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insertOrThrow(table(uri), null, values);
            afterInsert(table(uri), id, values);
            return ContentUris.withAppendedId(uri, id);
        }

        protected void afterInsert(String table, long id, ContentValues values) {
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private static String dataColumns() {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 15; i++) sb.append(", data").append(i).append(" TEXT");
        return sb.toString();
    }

    /** ContactsContract: contacts (= raw_contacts) and data; a name row names its contact. */
    public static class Contacts extends TableProvider {
        @Override
        protected String[] schema() {
            return new String[]{
                    "CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, photo_thumb_uri TEXT, photo_id INTEGER, account_type TEXT, account_name TEXT)",
                    "CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, mimetype TEXT" + dataColumns() + ")"};
        }

        @Override
        protected String table(Uri uri) {
            String t = super.table(uri);
            return t.equals("raw_contacts") ? "contacts" : t;
        }

        @Override
        protected void afterInsert(String table, long id, ContentValues values) {
            if (!table.equals("data")) return;
            db.execSQL("UPDATE data SET contact_id = raw_contact_id WHERE _id = ?", new Object[]{id});
            if ("vnd.android.cursor.item/name".equals(values.getAsString("mimetype"))) {
                db.execSQL("UPDATE contacts SET display_name = ? WHERE _id = ?",
                        new Object[]{values.getAsString("data1"), values.getAsLong("raw_contact_id")});
            }
        }

        /** Adds a contact with a name and a mobile number, as the phone's contacts app would. */
        public long add(String name, String phone) {
            ContentValues c = new ContentValues();
            c.put("display_name", name);
            long id = db.insert("contacts", null, c);
            ContentValues n = new ContentValues();
            n.put("raw_contact_id", id);
            n.put("contact_id", id);
            n.put("mimetype", "vnd.android.cursor.item/name");
            n.put("data1", name);
            n.put("data2", name);
            db.insert("data", null, n);
            ContentValues p = new ContentValues();
            p.put("raw_contact_id", id);
            p.put("contact_id", id);
            p.put("mimetype", "vnd.android.cursor.item/phone_v2");
            p.put("data1", phone);
            p.put("data2", 2);
            db.insert("data", null, p);
            return id;
        }
    }

    /** CallLog.Calls: content://call_log/calls. */
    public static class CallLogs extends TableProvider {
        @Override
        protected String[] schema() {
            return new String[]{"CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, date INTEGER, type INTEGER,"
                    + " duration INTEGER, numbertype INTEGER, numberlabel TEXT, new INTEGER, is_read INTEGER, geocoded_location TEXT,"
                    + " data_usage INTEGER, subscription_id TEXT, features INTEGER, voicemail_uri TEXT, countryiso TEXT,"
                    + " subscription_component_name TEXT, presentation INTEGER, lookup_uri TEXT, formatted_number TEXT,"
                    + " normalized_number TEXT, photo_id INTEGER, transcription TEXT, via_number TEXT, post_dial_digits TEXT,"
                    + " matched_number TEXT, photo_uri TEXT, last_modified INTEGER, add_for_all_users INTEGER)"};
        }
    }

    /** Telephony.Sms: content://sms (and content://sms/inbox …). */
    public static class Sms extends TableProvider {
        @Override
        protected String[] schema() {
            return new String[]{"CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, person INTEGER,"
                    + " date INTEGER, date_sent INTEGER, protocol INTEGER, read INTEGER, status INTEGER, type INTEGER,"
                    + " reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT, locked INTEGER,"
                    + " sub_id INTEGER, error_code INTEGER, creator TEXT, seen INTEGER)"};
        }

        @Override
        protected String table(Uri uri) {
            return "sms";
        }
    }

    /** A phone's note app provider as the notes import reads it: content://com.android.notepad/notes. */
    public static class Notepad extends TableProvider {
        @Override
        protected String[] schema() {
            return new String[]{"CREATE TABLE notes (_id INTEGER PRIMARY KEY, title TEXT, note TEXT, created INTEGER,"
                    + " modified INTEGER, date_modified INTEGER)"};
        }
    }
}
