/*
 * Checks that NLSServices formats and parses numbers for the locale set with setLocale, sorts
 * strings and splits text into words. It also checks that named message catalogues substitute
 * arguments and reject unknown keys and names, and that Assert throws AssertionFailedError on
 * false. Each test ends by passing null to setLocale, which the tests rely on to return to the
 * default locale.
 */
package com.ibm.psk;

import static org.junit.jupiter.api.Assertions.*;

import java.text.ParseException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class NLSServicesTest {

    @AfterEach
    void defaultLocale() {
        NLSServices.setLocale(null);
    }

    @Test
    void parsesAndFormatsForLocale() throws Exception {
        NLSServices.setLocale(Locale.GERMANY);
        // The German format uses a dot for grouping and a comma for decimals.
        assertEquals(1234.5, NLSServices.parseNumber("1.234,5").doubleValue());
        // 0.435 becomes 43.5 percent and rounds to 44, with a no-break space before the sign in
        // German.
        assertEquals("44\u00a0%", NLSServices.formatPercentage(0.435));
        NLSServices.setLocale(Locale.US);
        assertEquals("$1,234.50", NLSServices.formatCurrency(1234.5));
        // A plain code-point sort would put "Banana" first, since 'B' sorts before 'a'; here case
        // is ignored in the order.
        assertArrayEquals(new String[] { "apple", "Banana", "cherry" },
                NLSServices.sort(new String[] { "cherry", "apple", "Banana" }));
        // Punctuation comes back as its own element while the space between words is dropped.
        assertEquals(List.of("Hi", ",", "there"), Collections.list(NLSServices.iterateOverWords("Hi, there")));
        assertThrows(ParseException.class, () -> NLSServices.parseNumber("abc"));
    }

    @Test
    void formatsCatalogueMessages() {
        MessageCatalogue psk = NLSServices.getMessageCatalogue("PSK");
        // The argument fills the placeholder in the catalogue text.
        assertEquals("Message ABC001 not found in catalogue.", psk.getMessage("msgNotFound", "ABC001"));
        assertEquals("ASSERTION FAILED", psk.getMessage("ASSERTFAILED"));
        assertThrows(MissingResourceException.class, () -> psk.getMessage("noSuchKey"));
        // An unknown catalogue fails when it is looked up, not when a message is requested.
        assertThrows(MissingResourceException.class, () -> NLSServices.getMessageCatalogue("NoSuchCatalogue"));
    }

    @Test
    void failedAssertionRaisesItsError() {
        Assert.assert_(true);
        assertThrows(Assert.AssertionFailedError.class, () -> Assert.assert_(false));
        assertThrows(Assert.AssertionFailedError.class, () -> Assert.assert__2(1 > 2, "one is not greater than two"));
    }
}
