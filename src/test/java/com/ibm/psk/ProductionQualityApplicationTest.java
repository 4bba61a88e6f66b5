/*
 * Tests ProductionQualityApplication.initPSKServices, which reads the trace options -t and -tf (or
 * --tracefile) and turns tracing on at the given level, writing to the given file. A file that
 * cannot be opened is reported on System.err with the catalogue's invalidFile text. The tests also
 * check that exception records reach the file without waiting for tracing to stop, and that a
 * tracer swapped in while tracing is on keeps tracing on. After each test, tracing is turned off
 * and the tracer's writer is pointed back at System.err.
 */
package com.ibm.psk;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProductionQualityApplicationTest {

    @AfterEach
    void undoServices() {
        Trace.turnTracingOff();
        Logger.removeLogServiceProvider("stdout");
        ((PrintWriterTracer) Trace.getTracer()).setTraceWriter(new PrintWriter(System.err, true));
    }

    @Test
    void traceLevelAndTraceFileFromCommandLine(@TempDir Path dir) throws Exception {
        File file = dir.resolve("app.trc").toFile();
        // The long option --tracefile names the trace file; the short form -tf is used in the
        // other tests.
        ProductionQualityApplication.initPSKServices(new String[] { "-t", "2", "--tracefile", file.getPath() });
        assertTrue(Trace.isOn());
        assertEquals(2, Trace.getTraceLevel());
        Trace.trace(2, "ProductionQualityApplicationTest", "record at level 2");
        // Level 3 is above the level set by -t 2, so this record must not be written.
        Trace.trace(3, "ProductionQualityApplicationTest", "record at level 3");
        // Turning tracing off before reading makes the file's contents complete.
        Trace.turnTracingOff();
        String trace = Files.readString(file.toPath());
        // The trace opens with the command line, each argument preceded by a space.
        assertTrue(trace.contains("Command line:  -t 2 --tracefile " + file.getPath()));
        assertTrue(trace.contains("record at level 2"));
        assertFalse(trace.contains("record at level 3"));
    }

    @Test
    void traceFileThatCannotBeOpenedIsReportedFromCatalogue(@TempDir Path dir) {
        PrintStream old = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        try {
            // A directory cannot be opened as a trace file, so this takes the error path.
            ProductionQualityApplication.initPSKServices(new String[] { "-tf", dir.toString() });
        } finally {
            System.setErr(old);
        }
        // The only text on System.err is the catalogue's invalidFile message.
        assertEquals(PSK.getPSKCatalogue().getMessage("invalidFile"), err.toString().trim());
    }

    @Test
    void exceptionRecordsReachTheTraceFileAtOnce(@TempDir Path dir) throws Exception {
        File file = dir.resolve("app.trc").toFile();
        ProductionQualityApplication.initPSKServices(new String[] { "-t", "0", "-tf", file.getPath() });
        // Without stack frames, so the records are short and stay buffered unless the tracer flushes.
        IllegalStateException first = new IllegalStateException("first");
        IllegalStateException second = new IllegalStateException("second");
        first.setStackTrace(new StackTraceElement[0]);
        second.setStackTrace(new StackTraceElement[0]);
        // The object form and the class-name form of Trace.exception are both covered.
        Trace.exception(this, "withObject", first);
        Trace.exception("ProductionQualityApplicationTest", "withClassName", second);
        // Tracing is still on here, so the records are only in the file if the tracer flushed
        // after each exception.
        String trace = Files.readString(file.toPath());
        assertTrue(trace.contains("withObject() java.lang.IllegalStateException exception caught: first"), trace);
        assertTrue(trace.contains("withClassName() java.lang.IllegalStateException exception caught: second"), trace);
    }

    @Test
    void tracerSetWhileTracingIsOnTakesOver() {
        // Saved so the original tracer can be put back; the cleanup after each test casts it to
        // PrintWriterTracer.
        Tracer old = Trace.getTracer();
        PrintWriterTracer tracer = new PrintWriterTracer();
        StringWriter out = new StringWriter();
        tracer.setTraceWriter(new PrintWriter(out));
        tracer.setTraceLevel(2);
        // Tracing is turned on before the new tracer is set, so setTracer must carry the on state
        // across.
        Trace.turnTracingOn(2);
        try {
            Trace.setTracer(tracer);
            assertTrue(Trace.isOn());
            Trace.trace(2, "ProductionQualityApplicationTest", "record for the new tracer");
        } finally {
            Trace.setTracer(old);
        }
        assertTrue(out.toString().contains("record for the new tracer"), out.toString());
    }
}
