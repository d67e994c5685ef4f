/*
 * Turns an exception into user-facing text from string resources. Every exception is logged. Only
 * ConnectionException gets the no-connection message and a printed stack trace; every other
 * exception gets the generic message.
 */
package com.velnera.gotya.presentation.errors;

import android.content.Context;
import android.util.Log;

import com.velnera.gotya.R;
import com.velnera.gotya.network.error.ConnectionException;

public class ErrorMessages {

    public static String getErrorMessage(Context context, Exception exception) {

        String errorMessage = context.getString(R.string.exception_message_generic);
        Log.e("ERROR:", exception.toString());

        if (exception instanceof ConnectionException) {
            exception.printStackTrace();
            errorMessage = context.getString(R.string.exception_message_no_connection);
        }

        return errorMessage;
    }

}
