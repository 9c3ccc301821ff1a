/*
 * Gives each Robolectric test a fresh StandInServer. The server is started and
 * ApiConstant.SERVER_URL is set to its api url before the test body runs, and the server is
 * stopped afterwards. waitFor and start let test bodies launch activities from intents and pump
 * the main looper until the app has reacted.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garleto.near.app.context.ApiConstant;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Starts the stand-in server for each test, points the app at it, and waits on the main looper. */
public abstract class Support {

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
		// Runs in @Before, ahead of any start() call in the test body, so activities already see
		// this url when they are created.
		ApiConstant.SERVER_URL = server.apiUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked after the condition, so a condition that holds on the last
			// poll still passes; fail throws, which ends the loop.
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// The short pause lets work on other threads progress before the looper is idled
				// again.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts an activity the way the system does, from its intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component, so the intent must name one; the unchecked
		// cast relies on the caller expecting that type.
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start, post-create, resume and visible, in
		// the order a system launch uses.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The manifest's launcher intent. */
	public static Intent launcher() {
		// This is null when the manifest declares no launcher activity for the package, and
		// start() would then fail on it.
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.yshchdd.kjwb2369");
	}
}
