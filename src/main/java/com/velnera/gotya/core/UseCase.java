package com.velnera.gotya.core;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * A load that runs on one scheduler and answers on another. The last subscription is kept, so
 * unsubscribe() can end it.
 */
public abstract class UseCase<T> {

  private final Scheduler executionScheduler;
  private final Scheduler postExecutionScheduler;
  private Subscription subscription = Subscriptions.unsubscribed();

  protected UseCase(Scheduler executionScheduler, Scheduler postExecutionScheduler) {
    this.executionScheduler = executionScheduler;
    this.postExecutionScheduler = postExecutionScheduler;
  }

  protected abstract Observable loadNearby(T value);

  @SuppressWarnings("unchecked")
  public void loadNearby(T value, Subscriber subscriber) {
    subscription = loadNearby(value)
        .subscribeOn(executionScheduler)
        .observeOn(postExecutionScheduler)
        .subscribe(subscriber);
  }

  /**
   * Ends the subscription of the last loadNearby, so its answer reaches no one.
   */
  public void unsubscribe() {
    subscription.unsubscribe();
  }
}
