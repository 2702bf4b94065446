/*
 * Checks the static preference wrapper on a fresh Robolectric application. Before any setter runs,
 * isFirstIn is true, isAutoLogin is false and getUniqueId gives "default". After Status.NO,
 * Status.YES and an id are set, the getters return the new values.
 */
package com.obvifen.sdk.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesServiceTest {

    @Test
    public void flagsAndTheUniqueIdKeepTheirDefaultsUntilSet() {
        // init comes before every getter and setter, since all of them are static calls on the
        // service.
        SharedPreferencesService.init(RuntimeEnvironment.getApplication());
        assertTrue(SharedPreferencesService.isFirstIn());
        assertFalse(SharedPreferencesService.isAutoLogin());
        assertEquals("default", SharedPreferencesService.getUniqueId());

        SharedPreferencesService.setFirstIn(Status.NO);
        SharedPreferencesService.setAutoLoginStatus(Status.YES);
        SharedPreferencesService.setUniqueId("u-42");

        assertFalse(SharedPreferencesService.isFirstIn());
        assertTrue(SharedPreferencesService.isAutoLogin());
        assertEquals("u-42", SharedPreferencesService.getUniqueId());
    }
}
