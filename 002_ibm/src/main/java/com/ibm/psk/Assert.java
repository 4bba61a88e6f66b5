package com.ibm.psk;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Provides an assertion facility.  The assertion facility provides a method for
 * making assertions about the state of the application as it is running.<p>
 *
 * When an assertion fails, the failure is traced, the call stack is dumped and an
 * {@link AssertionFailedError} is thrown.  Calling {@link #displayOnScreen(boolean)}
 * with true additionally shows the failure and its stack trace in a dialog.
 * <p>
 * Typical use:
 * <pre>
 * Assert.assert_(x != null);
 * </pre>
 */
public class Assert {
    private static final String sccsid = "%W% %E% %U% %Z%";
    private static final String copyright_notice = "Licensed Materials - Property of Acme Software " +
        "(c) Copyright Acme Software 1998" +
        "     All Rights Reserved." +
        " US Government Users Restricted Rights" +
        " - Use, duplication or disclosure restricted by GSA ADP" +
        " Schedule Contract with Acme Software.";

    /**
     * Off by default, so a failure only traces, dumps and throws until displayOnScreen(true) is
     * called; the one static flag applies to every caller.
     */
    private static boolean displayDialogs = false;

    /** Static inner class for assertion failures
     */
    public static class AssertionFailedError extends Error {
    }

    /** Asserts that the specified boolean is true.  If not,
     *  the processing stack
     *  is dumped and an AssertionFailedError is thrown.
     * @param b the condition to be asserted.  If true, the method returns,
     *          otherwise, an exception is thrown.
     */
    public static void assert_(boolean b) {
        if (!b) {
            Trace.trace("Assert","ASSERTION_FAILED");
            Trace.dumpCallStack();
            // Built before the dialog so that the stack trace shown is the one carried by the
            // error thrown below.
            Throwable failure = new AssertionFailedError();
            if (displayDialogs) {
                // Any Exception from building or showing the dialog is dropped so the assertion
                // error is still thrown.
                try {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    failure.printStackTrace(pw);
                    pw.flush();pw.close();
                    sw.flush();sw.close();
                    // The dialog shows itself from its constructor and is a plain Frame, not
                    // modal, so the throw follows at once.
                    new AssertDialog(sw.toString());
                } catch (Exception e) {}
            }
            // The cast always succeeds, as failure is only ever assigned an AssertionFailedError.
            throw (AssertionFailedError) failure;
        }
    }

    /** Asserts that the specified boolean b is true.  If not,
     *  the message is traced, the processing stack
     *  is dumped and an AssertionFailedError is thrown.
     * @param b the condition to be asserted.
     * @param message the message to trace and to show in the dialog.
     */
    public static void assert__2(boolean b,String message) {
        if (!b) {
            Trace.trace("Assert","ASSERTION_FAILED: "+message);
            Trace.dumpCallStack();;
            Throwable failure = new AssertionFailedError();
            if (displayDialogs) {
                try {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    // The dialog text is the message, a blank line, then the stack trace.
                    pw.println(message);pw.println();
                    failure.printStackTrace(pw);
                    pw.flush();pw.close();
                    sw.flush();sw.close();
                    new AssertDialog(sw.toString());

                } catch (Exception e) {}
            }
            throw (AssertionFailedError) failure;
        }
    }

    /** Makes the assert facility also display assertion failures on the screen
     * in a dialog
     * @param b true to turn this on, false to turn it off
     */
    public static void displayOnScreen(boolean b) {
        displayDialogs = b;
    }
}
