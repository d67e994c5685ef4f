/*
 * Wraps an Okio Timeout and passes every query and setter to a replaceable delegate, so the
 * timeout in effect can be swapped without changing the object callers hold. The delegate is never
 * null, because both the constructor and setDelegate reject null.
 */
package timeouts;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import okio.Timeout;

/**
 * A {@link Timeout} which forwards calls to another.
 */
public class ForwardingTimeout extends Timeout {
  private Timeout delegate;

  public ForwardingTimeout(Timeout delegate) {
    if (delegate == null) {
      throw new IllegalArgumentException("delegate == null");
    }
    this.delegate = delegate;
  }

  /** Returns the delegate. */
  public final Timeout getDelegate() {
    return delegate;
  }

  /**
   * Sets the delegate to {@code delegate}.
   */
  public final ForwardingTimeout setDelegate(Timeout delegate) {
    if (delegate == null) {
      throw new IllegalArgumentException("delegate == null");
    }
    this.delegate = delegate;
    // Returning this lets setDelegate be chained.
    return this;
  }

  @Override public Timeout timeout(long timeout, TimeUnit unit) {
    // The setters return whatever the delegate returns, and Okio's setters return their receiver,
    // so a chained call after this one goes straight to the delegate and bypasses the wrapper.
    return delegate.timeout(timeout, unit);
  }

  @Override public long deadlineNanoTime() {
    return delegate.deadlineNanoTime();
  }

  @Override public boolean hasDeadline() {
    return delegate.hasDeadline();
  }

  @Override public long timeoutNanos() {
    return delegate.timeoutNanos();
  }

  @Override public Timeout deadlineNanoTime(long deadlineNanoTime) {
    return delegate.deadlineNanoTime(deadlineNanoTime);
  }

  @Override public Timeout clearTimeout() {
    return delegate.clearTimeout();
  }

  @Override public Timeout clearDeadline() {
    return delegate.clearDeadline();
  }

  @Override public void throwIfReached() throws IOException {
    delegate.throwIfReached();
  }
}
