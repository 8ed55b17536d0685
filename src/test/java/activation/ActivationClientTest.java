package activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.squareup.moshi.Moshi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.lorvebex.sdn.main.core.upgrades.account.LicenseData;
import eu.lorvebex.sdn.main.core.upgrades.account.NotFoundException;
import licenseserver.LicenseServer;

@RunWith(RobolectricTestRunner.class)
public class ActivationClientTest {
    private LicenseServer server;

    @After
    public void tearDown() throws Exception {
        // Cleared so later tests do not reach this test's server.
        System.clearProperty(ActivationClient.SERVER_SETTING);
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void theLicenceServerRefusesEveryKey() throws Exception {
        server = new LicenseServer(0);
        // The client is pointed at the local server through this property before it is built.
        System.setProperty(ActivationClient.SERVER_SETTING, server.url());
        ActivationClient client = new ActivationClient(RuntimeEnvironment.getApplication(), new Moshi.Builder().build());
        try {
            // blockingGet rethrows the Single's error, so the refusal arrives here as the caught
            // exception.
            client.activate(new ActivationData("AAAA-BBBB-CCCC")).blockingGet();
            fail("activated");
        } catch (NotFoundException expected) {
            assertEquals("Invalid access key", expected.getMessage());
        }
        try {
            // A licence lookup is refused as well; its message is not checked.
            client.getAccount(new LicenseData("hash")).blockingGet();
            fail("licence confirmed");
        } catch (NotFoundException expected) {
        }
    }
}
