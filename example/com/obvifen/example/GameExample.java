package com.obvifen.example;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs GameActivity on Robolectric against the stand-in game server, prints what the
 * SDK shows and saves a picture of it. Run with: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameExample {

    @Test
    public void run() throws Exception {
        // Closing the host stops the SDK's activities, its services, the game and the server, even
        // when the wait fails.
        try (SdkHost host = new SdkHost()) {
            System.out.println("[host] stand-in game server on 127.0.0.1:" + host.server.getPort());
            // Throws an AssertionError if no SDK dialog shows within 20 s.
            host.runUntil("the login screen", () -> SdkHost.dialog() != null);
            Dialog dialog = SdkHost.dialog();
            System.out.println("[host] the SDK shows: " + SdkHost.texts(dialog.getWindow().getDecorView()));
            // The relative path is resolved against the working directory.
            File picture = SdkHost.savePicture(dialog.getWindow().getDecorView(),
                    new File("target/example/login-screen.png").getAbsoluteFile());
            System.out.println("[host] picture of the screen: " + picture);
        }
    }
}
