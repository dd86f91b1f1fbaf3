/*
 * Tests the app's call adapter, which checks each response's signature and failure envelope before
 * the caller sees it. The first two tests use the shared test server. The others give each call a
 * local HttpServer that notifierAt builds and the @After stops. answer writes a chosen date,
 * signature and body, and assertRefused checks the error code that ErrorUtils reads from the
 * exception thrown.
 */
package com.valdara.tsm.data.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valdara.tsm.TSMApp;
import com.valdara.tsm.TestServer;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.network.generators.NotifierServiceGenerator;
import com.valdara.tsm.data.network.generators.PromoServiceGenerator;
import com.valdara.tsm.data.network.generators.ServiceGenerators;
import com.valdara.tsm.data.network.generators.TSMAdapter;
import com.valdara.tsm.data.network.model.RedeemInfoRequest;
import com.valdara.tsm.data.network.services.NotifierService;
import com.valdara.tsm.data.network.services.PromoService;
import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.utils.ErrorUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The response check every server call rests on, and where its error codes lead. */
@RunWith(RobolectricTestRunner.class)
public class SignedApiTest {

    /**
     * Set only by notifierAt, and stopped after each test.
     */
    private HttpServer server;
    /**
     * Read by the adapter factory's supplier on each call, so setting it to false makes every
     * later call behave as if there were no network.
     */
    private boolean online = true;

    @Before
    public void freshClients() throws Exception {
        // Clears the process-wide clients, so the generator calls here build theirs with this
        // test's application.
        ServiceGenerators.reset();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once; the field is null in tests that never built one.
        if (server != null) server.stop(0);
    }

    @Test
    public void signedAnswersReachTheCallerAndAFailureEnvelopeGivesItsCode() throws Exception {
        TestServer.start();
        TSMApp app = (TSMApp) RuntimeEnvironment.getApplication();
        UserRepository users = app.getTsmComponent().getUserRepository();

        NotifierService notifier = NotifierServiceGenerator.getInstance(app.getApiAdditionalInfo(), users).create(NotifierService.class);
        assertTrue(notifier.getBanner().execute().isAvailable());

        PromoService promo = PromoServiceGenerator.getInstance(app.getApiAdditionalInfo(), users).create(PromoService.class);
        try {
            // The server answers with a failure envelope, which the adapter turns into
            // ServerFailureResponse, and ErrorUtils takes the code from it.
            promo.redeemPromoCode(new RedeemInfoRequest("ANYCODE")).execute();
            fail("a promo code was redeemed");
        } catch (ServerFailureResponse e) {
            assertEquals(ErrorUtils.PROMO_CODE_NOT_FOUND, ErrorUtils.getErrorCode(e));
        }
    }

    @Test
    public void answerWhoseSignatureIsWrongOrMissingIsRefused() throws Exception {
        TestServer.start();
        // A signed answer of the stand-in, replayed by a server in between.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1/v6.0/notifier/banner").openConnection();
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String date = connection.getHeaderField("x-sbol-date");
        // Kept in an array so the handler reads whatever the test puts there later.
        String[] replayed = {connection.getHeaderField("x-sbol-authorization"), body};
        NotifierService notifier = notifierAt(exchange -> answer(exchange, date, replayed[0], replayed[1]));

        assertNotNull(notifier.getBanner().execute());
        // Changing the body after it was signed must fail the check with SIGNATURE_MISMATCH.
        replayed[1] = body.replace("\"code\":0", "\"code\":1");
        assertRefused(ErrorUtils.SIGNATURE_MISMATCH, notifier.getBanner());
        // With no signature, answer sends no authorization header at all, which gives
        // SIGNATURE_NOT_FOUND.
        replayed[0] = null;
        assertRefused(ErrorUtils.SIGNATURE_NOT_FOUND, notifier.getBanner());
    }

    @Test
    public void appExpiredAnswerReachesTheAppExpiredDialog() throws Exception {
        byte[] body = ("{\"success\":false,\"code\":17010101,\"data\":{\"code\":17010101,\"msg\":\"App expired\"}}")
                .getBytes(StandardCharsets.UTF_8);
        // The envelope is signed with the app's own TSMSigner so the signature check passes and
        // the failure code reaches the caller. sign puts the date and authorization into the
        // request's headers.
        Request signed = new Request("GET", URI.create("http://127.0.0.1"), "/v6.0/notifier/banner");
        signed.setContent(new ByteArrayInputStream(body));
        new TSMSigner().sign(signed);
        Map<String, String> headers = signed.getHeaders();
        NotifierService notifier = notifierAt(exchange -> answer(exchange, headers.get("x-sbol-date"),
                headers.get("x-sbol-authorization"), new String(body, StandardCharsets.UTF_8)));

        LoginActivity<?> activity = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.start(RuntimeEnvironment.getApplication(), true, false)).setup().get();
        try {
            notifier.getBanner().execute();
            fail("an expired app was answered");
        } catch (ServerFailureResponse e) {
            // The code is passed on as a screen passes it, so the dialog comes from the app's own
            // error routing.
            activity.handleSystemError(ErrorUtils.getErrorCode(e));
        }
        // The dialog is shown through the main looper, which is run before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("no longer supported"));
    }

    @Test
    public void failingServerAndNoNetworkGiveTheirCodes() throws Exception {
        NotifierService notifier = notifierAt(exchange -> {
            // A length of -1 sends a 500 with no body, which the adapter maps to
            // UNKNOWN_SERVER_ERROR_CODE.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        assertRefused(ErrorUtils.UNKNOWN_SERVER_ERROR_CODE, notifier.getBanner());
        online = false;
        assertRefused(ErrorUtils.NO_NETWORK_ERROR_CODE, notifier.getBanner());
    }

    /** The app's service, with the app's call adapter, against a server of this test. */
    private NotifierService notifierAt(HttpHandler handler) throws IOException {
        // Port 0 takes any free loopback port, and the base URL below uses the port that was
        // actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.start();
        return new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v6.0/")
                .addCallAdapterFactory(new TSMAdapter.TSMCallAdapterFactory(() -> online))
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.getGsonInstance()))
                .build()
                .create(NotifierService.class);
    }

    private static void answer(HttpExchange exchange, String date, String signature, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().add("x-sbol-date", date);
        // A null signature leaves the header out instead of sending it empty.
        if (signature != null) exchange.getResponseHeaders().add("x-sbol-authorization", signature);
        // The length given is the exact byte count of the body, which the try-with-resources block
        // writes and then closes.
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void assertRefused(int code, TSMAdapter.TSMCall<?> call) throws Exception {
        try {
            call.execute();
            fail("a refused answer reached the caller");
        } catch (ServerFailureResponse | UnknownServerException | NoNetworkException e) {
            assertEquals(code, ErrorUtils.getErrorCode(e));
        }
    }
}
