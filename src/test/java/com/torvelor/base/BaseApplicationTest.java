package com.torvelor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.test.core.app.ApplicationProvider;

import com.torvelor.host.HostTestRunner;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void processStartRunsThroughOnCreate() {
        // Robolectric creates the Application from the manifest, as the device does.
        BaseApplication app = ApplicationProvider.getApplicationContext();
        // The very object the runner created is the static instance, which shows onCreate set it.
        assertSame(app, BaseApplication.getInstance());

        // The encrypted preferences were opened in onCreate: a value goes in and comes back.
        SharedpreferencesUtils.setSavedInitials("JP");
        // The setter and getter have different names. This fails if they stop reading and writing
        // the same stored value.
        assertEquals("JP", SharedpreferencesUtils.getClientInitials());
    }
}
