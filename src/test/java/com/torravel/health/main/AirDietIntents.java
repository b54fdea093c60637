package com.torravel.health.main;

import android.content.Context;
import android.content.Intent;

/** For AllActivitiesTest: the intents the app builds, with their data, for screens that need data. */
final class AirDietIntents {

    private AirDietIntents() {
    }

    /** The intent the app starts this screen with, or null when this file doesn't name it. */
    static Intent of(String name, Context app) {
        return null;
    }
}
