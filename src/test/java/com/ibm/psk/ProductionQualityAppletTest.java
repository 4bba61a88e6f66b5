/*
 * Runs ProductionQualityApplet.main and checks both its error output and the applet window it
 * opens. stderrOf swaps System.err for an in-memory stream so the usage and class-loading messages
 * can be read back. The display test launches the class as its own applet and finds its Frame by
 * title. It then checks that name=value arguments become applet parameters and that the trace
 * parameter turns tracing on.
 */
package com.ibm.psk;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.applet.Applet;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class ProductionQualityAppletTest {

    /**
     * System.err is restored in finally so a throwing main cannot leave the capture stream in
     * place.
     */
    private static String stderrOf(String... args) {
        PrintStream old = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try {
            ProductionQualityApplet.main(args);
        } finally {
            System.setErr(old);
        }
        return err.toString();
    }

    @Test
    void usageAndClassThatDoesNotLoad() {
        assertTrue(stderrOf().contains("The fully qualified applet class name must be specified"));
        assertTrue(stderrOf("no.such.AppletClass").contains("Unable to load class no.such.AppletClass"));
    }

    @Test
    void launchesAppletInFrameWithParameters() throws Exception {
        // Skipped rather than failed when no display is available.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        String name = ProductionQualityApplet.class.getName();
        // The class is launched as its own applet; "-x" has no '=' and is checked below not to
        // become a parameter.
        ProductionQualityApplet.main(new String[] { name, "trace=2", "-x" });
        Frame frame = null;
        for (Frame f : Frame.getFrames()) {
            if (name.equals(f.getTitle())) frame = f;
        }
        try {
            assertNotNull(frame);
            assertTrue(frame.isShowing());
            // The applet is the frame's first component.
            Applet applet = (Applet) frame.getComponent(0);
            assertEquals(name, applet.getClass().getName());
            assertEquals("2", applet.getParameter("trace"));
            assertNull(applet.getParameter("-x"));
            // trace=2 turns tracing on at level 2.
            assertTrue(Trace.isOn());
            assertEquals(2, Trace.getTraceLevel());
        } finally {
            Trace.turnTracingOff();
            // Tracing, the stdout log provider and the window are undone so they do not carry over
            // into later tests.
            Logger.removeLogServiceProvider("stdout");
            if (frame != null) {
                Frame shown = frame;
                // The frame is disposed on the AWT event thread, and the test waits for it to
                // finish.
                EventQueue.invokeAndWait(shown::dispose);
            }
        }
    }
}
