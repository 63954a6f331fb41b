package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.api.ApiService;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.model.response.ResponseOption;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.callback.ApiCallback;
import net.config.RequestManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests against the stand-in server: one per test JVM, signing with the app's own secret.
 * DLApp.onCreate has built the client on AppConfig.API_URL before each test, so it is pointed here.
 */
public abstract class ServerTestBase {
    protected static StandInServer server;
    private static String url;
    protected Application app;

    @Before
    public void pointAtServer() throws IOException, ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        // Each test is a new install: the cached user of the last test goes, as with a new process.
        java.lang.reflect.Field cached = LoginInfo.class.getDeclaredField("instance");
        cached.setAccessible(true);
        cached.set(null, null);
        if (server == null) {
            server = new StandInServer(app.getString(R.string.sign2sig2si2s2));
            url = server.start();
        }
        RequestManager.getInstance(app, url, new HashMap<String, String>());
        ApiService.initWithToken(app, LoginInfo.getInstance().getAccessToken());
    }

    /** Points the app at a closed port, so its requests fail as with no network; pointAtServer undoes it. */
    protected void offline() {
        RequestManager.getInstance(app, "http://127.0.0.1:9/", new HashMap<String, String>());
        ApiService.initWithToken(app, LoginInfo.getInstance().getAccessToken());
    }

    /** Everything one request reported, in order. */
    protected static class Reply<T> implements ApiCallback<T> {
        public final List<String> events = new ArrayList<>();
        public T data;
        public Exception error;

        @Override public void onStart() { events.add("start"); }

        @Override public void onLoadingChanged(boolean isLoading) { events.add("loading"); }

        @Override public void onSuccess(T t) { data = t; events.add("success"); }

        @Override public void onError(Exception e, boolean canceled) { error = e; events.add("error"); }
    }

    /** Issues a request and runs the main looper, where replies arrive, until it ends (10 s at most). */
    protected static <T> Reply<T> call(Consumer<Reply<T>> request) {
        Reply<T> reply = new Reply<>();
        request.accept(reply);
        long end = System.currentTimeMillis() + 10000;
        while (reply.data == null && reply.error == null) {
            assertTrue("no reply within 10 s", System.currentTimeMillis() < end);
            idle(10);
        }
        return reply;
    }

    /** The data of a request that must succeed. */
    protected static <T> T ok(Consumer<Reply<T>> request) {
        Reply<T> reply = call(request);
        if (reply.error != null) throw new AssertionError(reply.error);
        return reply.data;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A guest token for the device, which later requests then carry. */
    protected String guestToken(String device) {
        ResponseOption option = ok(cb -> ApiService.fetchDeviceOption(device, cb));
        ApiService.initWithToken(app, option.getData().getAccess_token());
        return option.getData().getAccess_token();
    }

    /** Registers the phone from a new guest with the SMS code the server sent, then carries its token. */
    protected ResponseOption register(String phone, String password) {
        guestToken("device-" + phone);
        ResponseNone sent = ok(cb -> ApiService.requestSmsCode(phone, cb));
        ResponseOption registered = ok(cb -> ApiService.register(phone, password, server.lastSmsCode(phone), cb));
        ApiService.initWithToken(app, registered.getData().getAccess_token());
        return registered;
    }

    /** A registered user whom the app holds as logged in, as after a login: token stored and carried. */
    protected com.drasatix.dl_android.model.UserModel signIn(String phone) {
        ResponseOption.OptionData data = register(phone, "secret1").getData();
        com.drasatix.dl_android.model.UserModel user = data.getUser();
        user.setAccess_token(data.getAccess_token());
        user.setToken_status(data.getToken_status());
        LoginInfo.getInstance().setUserInfo(user, app);
        return user;
    }

    /**
     * ButterKnife's click listeners take no click until the main looper has run after the last one;
     * a test that ended right after a click must not cost the next test its first click.
     */
    @Before
    public void allowClicks() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A tap, then the main looper runs, as between two taps of a user. */
    protected static void click(android.view.View view) {
        assertTrue("no click listener", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run: the main looper's clock moves on and replies from the server arrive. */
    protected static void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            idle(5);
            long end = System.currentTimeMillis() + 10000;
            while (callsInFlight() > 0 && System.currentTimeMillis() < end) idle(5);
        }
    }

    /** The dispatchers of every API client seen: a reply may replace the client while calls of the old one still run. */
    private static final java.util.Set<okhttp3.Dispatcher> dispatchers = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /** The app's API calls still queued or running: OkHttp counts a call until its reply is posted to the main looper. */
    private static int callsInFlight() {
        try {
            java.lang.reflect.Field client = ApiService.class.getDeclaredField("apiClient");
            java.lang.reflect.Field retrofit = RequestManager.class.getDeclaredField("retrofit");
            client.setAccessible(true);
            retrofit.setAccessible(true);
            Object manager = client.get(null);
            if (manager != null) dispatchers.add(((okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(manager)).callFactory()).dispatcher());
            int calls = 0;
            for (okhttp3.Dispatcher dispatcher : dispatchers) calls += dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
            return calls;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app run until it shows the expected value (30 s at most), then compares. */
    protected static void await(Object expected, Supplier<Object> shown) {
        for (long end = System.currentTimeMillis() + 30000; !expected.equals(shown.get()) && System.currentTimeMillis() < end; ) {
            run(50);
        }
        assertEquals(expected, shown.get());
    }

    /** Waits up to 10 s of app time for the screen that {@code from} starts, and opens it as the system would (a repeated start is dropped). */
    protected static Activity next(Activity from) {
        for (int i = 0; i < 200; i++) {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    return Robolectric.buildActivity(type, intent).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            run(50);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
    }
}
