/*
 * Plays the host app's side under Robolectric. It hands over the application context, switches
 * manual session control on with the server's JSON, then starts and ends a session by hand and
 * prints after each step whether one is running.
 */
import com.instabug.library.core.InstabugCore
import com.instabug.library.internal.servicelocator.CoreServiceLocator
import com.instabug.library.sessioncontroller.ManualSessionConfig
import com.instabug.library.sessioncontroller.ManualSessionControl
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The host app's part: run with `mvn -B test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        // This must come first, because the switch written next is stored in SharedPreferences
        // through this context.
        CoreServiceLocator.context = RuntimeEnvironment.getApplication()
        // Without this, both calls below are refused and only logged.
        ManualSessionConfig.updateFromJson(JSONObject("""{"control_session_manually": true}"""))

        ManualSessionControl.startSession()
        // Expected to print true here and false after endSession.
        println("After startSession, a session is running: ${InstabugCore.getRunningSession() != null}")
        ManualSessionControl.endSession()
        println("After endSession, a session is running: ${InstabugCore.getRunningSession() != null}")
    }
}
