package com.velnera.gotya.presentation.ui.contracts;

/**
 * Class that sets up and initializes the subject to be used by the application.
 */
public class EventBus {

    // Fields
    private final rx.subjects.Subject<Object, Object> subject;

    // Setup
    public EventBus() {

        // Created once per EventBus, so every getSubject call returns this same instance.
        subject = new rx.subjects.SerializedSubject<>(rx.subjects.PublishSubject.create());
    }


    // Public methods
    public rx.Observable<Object> getSubject() {

        return subject;
    }
}
