/*
 * Builds a Retrofit client for PlaceApiService with RxErrorCallAdapterFactory and checks which
 * exception a failed getPlace call ends in. The two cases are a refused connection and an HTTP
 * 500.
 */
package com.velnera.gotya.network;

import static org.junit.Assert.assertTrue;

import com.velnera.gotya.network.error.ConnectionException;
import com.velnera.gotya.network.error.PlaceException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Failures of PlaceApiService calls surface as the app's own exceptions. */
@RunWith(RobolectricTestRunner.class)
public class RxErrorCallAdapterFactoryTest {

  private static Throwable failureOf(String baseUrl) {
    PlaceApiService service = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxErrorCallAdapterFactory.create())
        .build()
        .create(PlaceApiService.class);
    // toBlocking().first() throws a RuntimeException on failure, and the app's exception is
    // expected as its cause. A call that succeeds fails the test.
    try {
      service.getPlace(48.1, 11.5, 5000).toBlocking().first();
    } catch (RuntimeException e) {
      return e.getCause();
    }
    throw new AssertionError("the call did not fail");
  }

  @Test
  public void refusedConnectionBecomesConnectionException() throws Exception {
    int freePort;
    // Binding port 0 gets a free port, and closing the socket leaves nothing listening there, so
    // the call is refused.
    try (ServerSocket socket = new ServerSocket(0)) {
      freePort = socket.getLocalPort();
    }
    assertTrue(failureOf("http://localhost:" + freePort + "/") instanceof ConnectionException);
  }

  @Test
  public void httpErrorBecomesPlaceException() throws Exception {
    MockWebServer server = new MockWebServer();
    // The 500 response has an empty body.
    server.enqueue(new MockResponse().setResponseCode(500));
    server.start();
    try {
      assertTrue(failureOf(server.url("/").toString()) instanceof PlaceException);
    } finally {
      server.shutdown();
    }
  }
}
