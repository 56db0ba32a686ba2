/*
 * Robolectric runner of the host: before any Application is created it installs what the device
 * would have, the "AndroidKeyStore" provider (stand-in, see AndroidKeyStoreProvider).
 */
package com.torvelor.host;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

public class HostTestRunner extends RobolectricTestRunner {

    static {
        AndroidKeyStoreProvider.install();
    }

    public HostTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
