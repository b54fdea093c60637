/*
 * The app's start under Robolectric, its host here (README: "Start the app"). Not a test: it does the
 * host's part and no more. It runs StartRun inside Robolectric's sandbox, where the manifest's
 * Application is created, the backend stand-in listens where URL_HOST points, and the LAUNCHER
 * activity starts; every screen the app opens by itself is printed and saved as a PNG.
 */
package stubs.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class AppStart {

    private AppStart() {
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("The start failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
