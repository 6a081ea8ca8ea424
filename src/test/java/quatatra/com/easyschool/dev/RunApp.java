package quatatra.com.easyschool.dev;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the app from its launcher against the school-server stand-in, outside Surefire:
 * Robolectric needs a JUnit runner for its sandbox, so main() hands AppLauncher to JUnitCore.
 * mvn -q test-compile exec:exec@run-app -Dapp.steps="..." [-Dapp.png=target/screen.png]
 */
public class RunApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
