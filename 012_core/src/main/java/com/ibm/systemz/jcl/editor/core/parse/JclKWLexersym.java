/*
 * Numbers the character classes the keyword automaton reads and gives each a printable name. Each
 * class number equals its index in orderedTerminalSymbols; for example, Char_DollarSign is 33 and
 * entry 33 is DollarSign.
 */
package com.ibm.systemz.jcl.editor.core.parse;

public interface JclKWLexersym {
    /**
     * Lower-case letters only; the keyword lexer's table maps upper-case input onto them. Char_EOF
     * marks the end of a span, not a character.
     */
    public final static int
      Char_DollarSign = 33,
      Char_Percent = 34,
      Char__ = 35,
      Char_a = 7,
      Char_b = 18,
      Char_c = 9,
      Char_d = 12,
      Char_e = 1,
      Char_f = 15,
      Char_g = 16,
      Char_h = 19,
      Char_i = 10,
      Char_j = 24,
      Char_k = 21,
      Char_l = 4,
      Char_m = 13,
      Char_n = 8,
      Char_o = 6,
      Char_p = 11,
      Char_q = 25,
      Char_r = 3,
      Char_s = 5,
      Char_t = 2,
      Char_u = 14,
      Char_v = 22,
      Char_w = 23,
      Char_x = 20,
      Char_y = 17,
      Char_z = 26,
      Char_0 = 27,
      Char_1 = 29,
      Char_2 = 28,
      Char_3 = 30,
      Char_4 = 31,
      Char_EOF = 32;

      public final static String orderedTerminalSymbols[] = {
                 "",
                 "e",
                 "t",
                 "r",
                 "l",
                 "s",
                 "o",
                 "a",
                 "n",
                 "c",
                 "i",
                 "p",
                 "d",
                 "m",
                 "u",
                 "f",
                 "g",
                 "y",
                 "b",
                 "h",
                 "x",
                 "k",
                 "v",
                 "w",
                 "j",
                 "q",
                 "z",
                 "0",
                 "2",
                 "1",
                 "3",
                 "4",
                 "EOF",
                 "DollarSign",
                 "Percent",
                 "_"
             };

    /**
     * Counts every name, index 0 included, so classes run from 0 to 35 and the value is 36.
     */
    public final static int numTokenKinds = orderedTerminalSymbols.length;
    public final static boolean isValidForParser = true;
}
