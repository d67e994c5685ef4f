package com.velnera.gotya.presentation.ui.contracts;

/**
 * Interface containing the refresh method.
 */
public interface Refreshable {

    /**
     * Takes and returns nothing; each implementer decides what gets reloaded.
     */
    void refresh();
}
