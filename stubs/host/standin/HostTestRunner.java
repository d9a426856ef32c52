/*
 * The host's test runner for runs that reach the https stand-ins through HttpClient. android-all
 * carries a few Apache HTTP classes of its own (an old SSLSocketFactory among them) that do not
 * fit httpclient 4.5; the sandbox leaves that package to the test classpath, where httpclient
 * comes before android-all (pom.xml lists android-all last).
 */
package standin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class HostTestRunner extends RobolectricTestRunner {
	public HostTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Naming the clashing class too keeps this sandbox apart from the default ones, which
		// Robolectric would otherwise reuse (its sandbox key ignores packages left out).
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http")
				.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
	}
}
