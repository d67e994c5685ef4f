/*
 * Plain JUnit tests, run without Robolectric, for parts that need no Android runtime: the event
 * bus subject, the forwarding okio timeout, the IP lookup and PlaceException equality.
 */
package com.velnera.gotya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velnera.gotya.network.error.PlaceException;
import com.velnera.gotya.preferences.IpUtils;
import com.velnera.gotya.presentation.ui.contracts.EventBus;

import org.junit.Test;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.Timeout;
import rx.Observable;
import timeouts.ForwardingTimeout;

/** The standalone parts. */
public class LibraryPartsTest {

  @Test
  public void eventBusDeliversEachPostToEverySubscriber() {
    EventBus bus = new EventBus();
    Observable<Object> subject = bus.getSubject();
    List<Object> first = new ArrayList<>();
    List<Object> second = new ArrayList<>();
    // getSubject returns an Observable that is also an Observer, so the test posts through it;
    // both subscribers get the one post and later calls return the same subject.
    subject.subscribe(first::add);
    subject.subscribe(second::add);
    ((rx.Observer<Object>) subject).onNext("event");
    assertEquals(List.of("event"), first);
    assertEquals(List.of("event"), second);
    assertSame(subject, bus.getSubject());
  }

  @Test
  public void forwardingTimeoutForwardsToItsDelegate() throws IOException {
    Timeout passed = new Timeout().deadlineNanoTime(System.nanoTime() - 1);
    ForwardingTimeout timeout = new ForwardingTimeout(new Timeout());
    // A fresh Timeout has no deadline, so this must not throw.
    timeout.throwIfReached();
    timeout.setDelegate(passed);
    assertTrue(timeout.hasDeadline());
    try {
      // The delegate's deadline is one nanosecond in the past, so the wrapper must throw
      // InterruptedIOException.
      timeout.throwIfReached();
      fail("the delegate's deadline has passed");
    } catch (InterruptedIOException expected) {
    }
    timeout.timeout(3, TimeUnit.SECONDS);
    // Setting and clearing pass through to the delegate rather than stopping at the wrapper.
    assertEquals(TimeUnit.SECONDS.toNanos(3), passed.timeoutNanos());
    timeout.clearDeadline();
    assertFalse(passed.hasDeadline());
    try {
      timeout.setDelegate(null);
      fail("null delegate accepted");
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void ipAddressIsANonLoopbackAddressOfThisMachine() throws Exception {
    // Runs against the real interfaces of the machine, so it needs a non-loopback IPv4 address
    // there.
    InetAddress address = InetAddress.getByName(IpUtils.getIpAddress(true));
    assertTrue(address instanceof Inet4Address);
    assertFalse(address.isLoopbackAddress());
  }

  @Test
  public void placeExceptionsAreEqualOnCodeAndMessageOnly() {
    PlaceException exception = new PlaceException("001", "bad point");
    // Only the first has a cause, yet both compare equal with equal hash codes; a change of code
    // or message breaks equality.
    exception.initCause(new IOException());
    assertEquals(exception, new PlaceException("001", "bad point"));
    assertEquals(exception.hashCode(), new PlaceException("001", "bad point").hashCode());
    assertNotEquals(exception, new PlaceException("002", "bad point"));
    assertNotEquals(exception, new PlaceException("001", "other"));
  }
}
