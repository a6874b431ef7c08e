/*
 * stubs/backend: starts the stand-in backend (BackendServer) in the test JVM before any test, as surefire's JUnit
 * listener (pom.xml), before Robolectric puts Conscrypt first. Its data folder is -Dbackend.data (default
 * stubs/backend/data); it writes the hosts file and the trust store that the argLine's -Djdk.net.hosts.file and
 * -Djavax.net.ssl.trustStore name.
 */

import java.nio.file.Paths;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class BackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        BackendServer.start(Paths.get(System.getProperty("backend.data", "stubs/backend/data")),
                Paths.get(System.getProperty("jdk.net.hosts.file")),
                Paths.get(System.getProperty("javax.net.ssl.trustStore")));
    }
}
