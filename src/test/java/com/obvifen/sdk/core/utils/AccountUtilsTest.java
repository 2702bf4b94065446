/*
 * Tests the account file on external storage that sits beside the database store. setUp marks
 * storage as mounted and inits AccountService, because some tests cross between the file and the
 * database. writeFile puts hand-made content into the file with the same encryption. The content
 * is comma-separated entries of five colon-separated fields: name, password, 1, time and hash.
 * This lets tests start from an older or broken file. logIn saves one entry with a chosen time.
 */
package com.obvifen.sdk.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.obvifen.sdk.core.service.AccountService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {

    private final File accountFile = new File(Environment.getExternalStorageDirectory(), "/code/obvifen/CAS.DAT");

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountService.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theSharedAccountFileIsWrittenEncryptedAndReadBack() throws Exception {
        AccountUtils.doUpdateLocalAccount("Frank", "secret", "");

        // ISO-8859-1 maps every byte to one char, so the encrypted bytes can be searched without
        // decoding errors.
        String raw = new String(Files.readAllBytes(accountFile.toPath()), StandardCharsets.ISO_8859_1);
        // Names are lowercased on save, so "frank" is the text that would show up if the file were
        // written plain.
        assertFalse(raw.contains("frank"));

        ArrayList<AccountUtils.Local_Account> accounts = AccountUtils.getNewLocalAccountsAsArrayList(true);
        assertEquals(1, accounts.size());
        assertEquals("frank", accounts.get(0).username);
        assertEquals("secret", accounts.get(0).password);
        assertEquals(Md5Utils.md5Digest("secret"), accounts.get(0).password_md5);
        // getNewestAccount returns the name, the plain password and its hash, in that order.
        assertArrayEquals(new String[]{"frank", "secret", Md5Utils.md5Digest("secret")}, AccountUtils.getNewestAccount());
    }

    @Test
    public void aDeletedAccountStaysInTheFileButIsNoLongerValid() {
        AccountUtils.doUpdateLocalAccount("gina", "pw1", "");
        AccountUtils.doUpdateLocalAccount("hank", "pw2", "");
        // Deletion matches case-insensitively and keeps the entry. The unfiltered list still has
        // two entries, while the valid-only list has just hank.
        AccountUtils.doDeleteAccount("GINA", "pw1", "");

        assertEquals(2, AccountUtils.getNewLocalAccountsAsArrayList(false).size());
        ArrayList<AccountUtils.Local_Account> valid = AccountUtils.getNewLocalAccountsAsArrayList(true);
        assertEquals(1, valid.size());
        assertEquals("hank", valid.get(0).username);
    }

    @Test
    public void theFileTakesPrecedenceOverTheDatabaseWhenListingAccounts() {
        AccountService.getInstance().doUpdateAccount(new com.obvifen.sdk.core.entity.SdkAccount("9", "dbuser", "pw", 1));
        // With no file yet, getAllAccounts answers from the database.
        assertEquals("dbuser", AccountService.getInstance().getAllAccounts(true).get(0).user_name);

        AccountUtils.doUpdateLocalAccount("fileuser", "pw", "");
        ArrayList<com.obvifen.sdk.core.entity.SdkAccount> listed = AccountService.getInstance().getAllAccounts(true);
        // Once the file holds an account, getAllAccounts lists the file's entries, so dbuser no
        // longer appears.
        assertEquals(1, listed.size());
        assertEquals("fileuser", listed.get(0).user_name);
    }

    private void writeFile(String content) throws Exception {
        accountFile.getParentFile().mkdirs();
        Files.write(accountFile.toPath(), EncryptUtils.getInstance().encrypt(content.getBytes(StandardCharsets.UTF_8)));
    }

    private static void logIn(String name, long time) {
        AccountUtils.updateLocalAccounts(new AccountUtils.Local_Account(name, "pw", 1, time, ""));
    }

    @Test
    public void aPasswordWithAColonOrACommaIsReadBackBesideAnOlderFilesEntry() throws Exception {
        // This older entry already stores its password as "p%3Ass". It must come back unchanged,
        // not turned into "p:ss".
        writeFile("olduser:p%3Ass:1:1000:" + Md5Utils.md5Digest("p%3Ass"));
        // The new password contains both separators, ':' and ',', and must come back whole while
        // the older entry is still read.
        AccountUtils.doUpdateLocalAccount("newuser", "a:b,c", "");

        ArrayList<AccountUtils.Local_Account> accounts = AccountUtils.getNewLocalAccountsAsArrayList(true);
        assertEquals(2, accounts.size());
        assertEquals("newuser", accounts.get(0).username);
        assertEquals("a:b,c", accounts.get(0).password);
        assertEquals("olduser", accounts.get(1).username);
        assertEquals("p%3Ass", accounts.get(1).password);
    }

    @Test
    public void theAccountLoggedInLastIsTheNewest() {
        logIn("ann", 1000);
        logIn("ben", 2000);
        logIn("cat", 3000);
        // ann's second login at 4000 is later than cat's 3000, so ann is the newest.
        logIn("ann", 4000);

        assertEquals("ann", AccountUtils.getNewestAccount()[0]);
    }

    @Test
    public void aMalformedEntryDoesNotLoseTheOthers() throws Exception {
        // The middle entry "broken" has no colons. Reading skips it and keeps dan and eve, and a
        // later write keeps both of them plus fay.
        writeFile("dan:pw:1:1000:" + Md5Utils.md5Digest("pw") + ",broken,eve:pw:1:2000:" + Md5Utils.md5Digest("pw"));
        assertEquals(2, AccountUtils.getNewLocalAccountsAsArrayList(false).size());

        AccountUtils.doUpdateLocalAccount("fay", "pw", "");
        assertEquals(3, AccountUtils.getNewLocalAccountsAsArrayList(false).size());
    }

    @Test
    public void nothingIsReadOrWrittenWithoutExternalStorage() {
        // With storage removed, the write is dropped and the read gives an empty list instead of
        // failing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        AccountUtils.doUpdateLocalAccount("ivan", "pw", "");
        assertFalse(accountFile.exists());
        assertTrue(AccountUtils.getNewLocalAccountsAsArrayList(false).isEmpty());
    }
}
