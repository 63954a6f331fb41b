/*
 * Exercises ApiService calls through RequestManager against the local server that ServerTestBase
 * starts, recording each callback in a Reply. The tests cover a guest token that stays the same
 * for one device id, registration with the SMS code the server last issued, password login, a
 * rejected sign from a server built with a different secret, an unknown token ending in
 * TokenInvalidException, and a cancelled call that reports only its start. Each test begins from
 * the state that ServerTestBase's @Before methods reset.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.api.ApiService;
import com.drasatix.dl_android.model.response.ResponseLogin;
import com.drasatix.dl_android.model.response.ResponseOption;
import com.midero.libhttp.exceptions.TipException;
import com.midero.libhttp.exceptions.TokenInvalidException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import net.config.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApiService, RequestManager and ApiCallbackImpl against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest extends ServerTestBase {

    @Test
    public void aDeviceGetsOneGuestToken() {
        Reply<ResponseOption> first = call(cb -> ApiService.fetchDeviceOption("device-1", cb));
        assertEquals(Arrays.asList("start", "loading", "success"), first.events);
        ResponseOption.OptionData guest = first.data.getData();
        assertEquals(5, guest.getToken_status());
        assertFalse(guest.getAccess_token().isEmpty());

        // A second request for the same device returns the same user and token instead of a new
        // guest.
        ResponseOption again = ok(cb -> ApiService.fetchDeviceOption("device-1", cb));
        assertEquals(guest.getUser().getId(), again.getData().getUser().getId());
        assertEquals(guest.getAccess_token(), again.getData().getAccess_token());
    }

    @Test
    public void registersWithTheSmsCodeTheServerSent() {
        ResponseOption.OptionData registered = register("13800000002", "pass-2").getData();
        assertEquals(10, registered.getToken_status());
        assertEquals("13800000002", registered.getUser().getMobile());
    }

    @Test
    public void logsInWithPhoneAndPassword() {
        int id = register("13800000003", "pass-3").getData().getUser().getId();
        Reply<ResponseLogin> wrong = call(cb -> ApiService.login("13800000003", "wrong", cb));
        assertTrue(wrong.error instanceof TipException);

        ResponseLogin login = ok(cb -> ApiService.login("13800000003", "pass-3", cb));
        assertEquals(id, login.getData().getId());
        assertEquals(10, login.getData().getToken_status());
    }

    @Test
    public void refusesASignMadeWithAnotherSecret() throws Exception {
        StandInServer other = new StandInServer("another-secret");
        // Repoints the client at a server that checks a different secret, so the app's signs fail
        // there; the next test's @Before points it back at the shared server.
        RequestManager.getInstance(app, other.start(), new HashMap<String, String>());
        ApiService.initWithToken(app, null);
        Reply<ResponseOption> reply = call(cb -> ApiService.fetchDeviceOption("device-4", cb));
        // The server is stopped only after the reply arrives, because call keeps running the main
        // looper until data or an error is set.
        other.stop();
        assertEquals(Arrays.asList("start", "loading", "error"), reply.events);
        assertTrue(reply.error instanceof TipException);
    }

    @Test
    public void anUnknownTokenEndsInTokenInvalidException() {
        ApiService.initWithToken(app, "no-such-token");
        Reply<ResponseLogin> reply = call(cb -> ApiService.fetchUserProfile("1", cb));
        assertTrue(reply.error instanceof TokenInvalidException);
    }

    @Test
    public void aCancelledCallReportsNothing() {
        Reply<ResponseOption> cancelled = new Reply<>();
        ApiService.fetchDeviceOption("device-6", cancelled).cancel();
        // A second request that succeeds shows the server still answers, and the idle afterwards
        // gives any late reply of the cancelled call time to arrive before its events are checked.
        ResponseOption later = ok(cb -> ApiService.fetchDeviceOption("device-6", cb));
        assertNotNull(later);
        idle(200);
        assertEquals(Collections.singletonList("start"), cancelled.events);
    }
}
