/*
 * Exercises the singleton account store on the Robolectric application's database, with setUp
 * calling init before each test. Tests save SdkAccount rows through doUpdateAccount and read them
 * back through the getters. Names are stored lowercased and looked up case-insensitively. Lists
 * are ordered by last_login_time, newest first, and saving a known name again updates its row.
 * Phone accounts are kept apart, empty names are refused, and a database left at version 1 is
 * upgraded on init.
 */
package com.obvifen.sdk.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.utils.Md5Utils;
import com.obvifen.sdk.core.utils.SQLiteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    private final AccountService service = AccountService.getInstance();

    @Before
    public void setUp() {
        service.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The last constructor argument is fixed at 1. The login time passed in is what orders the
     * lists.
     */
    private static SdkAccount account(String uid, String name, String password, long lastLogin) {
        SdkAccount account = new SdkAccount(uid, name, password, 1);
        account.last_login_time = lastLogin;
        return account;
    }

    @Test
    public void savedAccountsAreListedNewestFirstFoundInvalidatedAndDeleted() {
        service.doUpdateAccount(account("1", "Alice", "pw-a", 1000));
        service.doUpdateAccount(account("2", "bob", "pw-b", 2000));

        ArrayList<SdkAccount> all = service.getAllAccountsExcludePhoneAccounts();
        assertEquals(2, all.size());
        // bob (2000) comes before alice (1000), and "Alice" comes back as "alice", so names are
        // stored lowercased.
        assertEquals("bob", all.get(0).user_name);
        assertEquals("alice", all.get(1).user_name);
        assertEquals("bob", service.getFirstAccountData().user_name);

        // "BOB" matches bob and returns 1. Once invalid, bob is skipped by getFirstAccountData,
        // which falls to alice.
        assertEquals(1, service.setAccountInvalid("BOB"));
        assertEquals("alice", service.getFirstAccountData().user_name);

        SdkAccount found = service.getAccountByName("ALICE");
        assertEquals("1", found.user_id);
        assertEquals("pw-a", found.user_password);

        assertTrue(service.deleteAccountByUsername("alice"));
        assertTrue(service.getAccountByName("alice").isEmpty());
        // The second delete finds no row and returns false.
        assertFalse(service.deleteAccountByUsername("alice"));
    }

    @Test
    public void aListedAccountKeepsItsPasswordHash() {
        service.doUpdateAccount(account("6", "fred", "pw-f", 7000));

        assertEquals(Md5Utils.md5Digest("pw-f"), service.getFirstAccountData().user_password_md5);
    }

    @Test
    public void savingAnExistingNameUpdatesItInsteadOfAddingARow() {
        service.doUpdateAccount(account("1", "carol", "old", 1000));
        // The second save uses the same name in different case, so it replaces password and time
        // on the one existing row.
        service.doUpdateAccount(account("1", "Carol", "new", 3000));

        ArrayList<SdkAccount> all = service.getAllAccounts(true);
        assertEquals(1, all.size());
        assertEquals("new", all.get(0).user_password);
        assertEquals(3000, all.get(0).last_login_time);
    }

    @Test
    public void phoneAccountsAreKeptApartFromNameAccounts() {
        SdkAccount phone = account("3", "13800138000", "pw", 5000);
        phone.is_phone_number = 1;
        service.doUpdateAccount(phone);
        service.doUpdateAccount(account("4", "dave", "pw", 4000));

        assertEquals("13800138000", service.getNewestPhoneAccunt().user_name);
        assertEquals("dave", service.getNewestAccount().user_name);
    }

    @Test
    public void emptyNamesAreRejected() {
        // An empty or null name gives -1 from setAccountInvalid, null from getAccountByName and
        // false from delete. An SdkAccount built with no arguments is not stored at all.
        assertEquals(-1, service.setAccountInvalid(""));
        assertNull(service.getAccountByName(null));
        assertFalse(service.deleteAccountByUsername(""));
        service.insertNewAccount(new SdkAccount());
        assertTrue(service.getAllAccounts(false).isEmpty());
    }

    @Test
    public void aVersionOneDatabaseIsUpgradedWithTheMissingColumns() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("obvifen_sdk.db", Context.MODE_PRIVATE, null);
        old.execSQL("drop table if exists native");
        // Recreates the table by hand with only these seven columns. Version 1 then makes init run
        // the upgrade that adds the rest.
        old.execSQL("create table native ( _id integer primary key autoincrement , user_id varchar(100),"
                + "user_name varchar(100),user_password varchar(100),is_valid integer, auto_login integer,"
                + " last_login_time integer);");
        old.setVersion(1);
        old.close();

        // init runs after the old file is closed, so it opens the file at version 1 and upgrades
        // it. The save and the single-row count only succeed on the upgraded table.
        service.init(context);
        service.doUpdateAccount(account("5", "erin", "pw", 6000));

        assertEquals("5", service.getAccountByName("erin").user_id);
        assertEquals(1, new SQLiteUtils(context).getCount(SdkAccount.TABLE_USER));
    }
}
