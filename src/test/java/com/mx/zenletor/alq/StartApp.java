package com.mx.zenletor.alq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

/**
 * The start (mvn test -Dtest=StartApp): the app launched in Robolectric as from the launcher, with the platform
 * server stand-in running and 同意 tapped; prints what the player sees.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRun run = new AppRun();
		run.serve(PlatformServer.games());
		run.launch();
		run.tap("同意");
		// Done once the game page (an http URL) and the login callback have loaded. After ten
		// seconds it prints whatever has arrived.
		run.runUntil(() -> run.loaded("http") && run.loaded("javascript:mxGetglLoginResponse"));
		run.stop();
		run.toasts.forEach(text -> System.out.println("toast: " + text));
		run.loads.forEach(url -> System.out.println("game view loaded: " + url));
	}
}
