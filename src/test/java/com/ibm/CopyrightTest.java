package com.ibm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The copyright class loads; its text is an emptied table, so it decodes to nothing. */
class CopyrightTest {

    @Test
    void copyrightLoads() throws Exception {
        Class.forName("com.ibm.Copyright");
        assertEquals("", Copyright.str);
    }
}
