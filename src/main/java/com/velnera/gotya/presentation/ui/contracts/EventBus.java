package com.velnera.gotya.presentation.ui.contracts;

/**
 * Class that sets up and initializes the subject to be used by the application.
 */
public class EventBus {

    // Fields
    private final rx.g.c_2<Object, Object> subject;

    // Setup
    public EventBus() {

        // Created once per EventBus, so every getSubject call returns this same instance.
        subject = new rx.g.b_2<>(rx.g.a_2.b());
    }


    // Public methods
    public rx.b_2<Object> getSubject() {

        return subject;
    }
}
