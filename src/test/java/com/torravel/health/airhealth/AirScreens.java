package com.torravel.health.airhealth;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/** What the discovery screen tests set up alike: the backend stand-in for each test, and the screens it started closed after it. */
abstract class AirScreens {

    protected Backend backend;
    protected final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.standard().start(Backend.portFromManifest("src/main/AndroidManifest.xml"));
    }

    @After
    public void stop() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        AirSupport.signOut();
        backend.stop();
    }
}
