package com.solbevex.pecoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.AppStore;
import app.core.UserIdentity;
import io.paperdb.Paper;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App start (jobs A1-A11 of JOBS.md), with the app as the manifest starts it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startServer() {
        ServerRule.SERVER.port();
    }

    @Test
    public void startRunsTheInitSequenceAndKeepsTheInstallationId() {
        App app = (App) RuntimeEnvironment.getApplication();
        String installationId = app.getInstallationId();
        assertEquals(installationId, Paper.book("installation_data").read("uiid"));
        assertEquals(installationId, app.getInstallationId());
    }

    @Test
    public void firstLaunchRegistersTheUser() {
        String userId = UserIdentity.Accessor.getUserId();
        ServerRule.await(() -> !AppStore.Companion.getShouldRegisterUser());
        assertTrue(ServerRule.SERVER.registeredUsers().contains(userId));
        assertFalse(AppStore.Companion.getShouldRegisterPassword());
        assertFalse(AppStore.Companion.getNeedUserIdRecovery());
    }
}
