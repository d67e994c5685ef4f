package com.velnera.gotya.presentation.ui.contracts;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Class that sets up and initializes the subject to be used by the application.
 */
public class EventBus {

    // Fields
    private final Subject<Object, Object> subject;

    // Setup
    public EventBus() {

        // Created once per EventBus, so every getSubject call returns this same instance.
        subject = new SerializedSubject<>(PublishSubject.create());
    }


    // Public methods
    public Observable<Object> getSubject() {

        return subject;
    }
}
