package com.elvoria.messenger;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: Robolectric starts the app as Android does (mvn test -Dtest=StartApp). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test public void start() {
        assertNotNull(MessengerApp.getInstance());
        System.out.println("Started " + MessengerApp.getInstance().getClass().getName());
    }
}
