/*
 * Captures standard output while Version.main runs with no arguments and checks that the trimmed
 * output is exactly the one expected build line.
 */
package com.ibm.tools.rmic.iiop;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class VersionTest {
    @Test
    void mainPrintsFullVersionLine() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            Version.main(new String[0]);
        } finally {
            // Restoring in finally keeps later tests writing to the real console even if main
            // throws.
            System.setOut(old);
        }
        assertEquals("IBM Compiler for RMI over IIOP build orb80-20220902.00", out.toString().trim());
    }
}
