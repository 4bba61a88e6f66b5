package com.ibm.systemz.jcl.editor.core.include.parse;

/**
 * Token kinds of the INCLUDE statement parser, as the JCL lex stream maps them (mapCopyKind) and
 * the include lex stream makes them. Shape only: the lexer/parser issue completes the kinds whose
 * use is not known yet (9, 10, 12, 13).
 */
public interface IncludeStatementParsersym {
    public final static int
      TK_IDENTIFIER = 1,
      TK_DOT = 2,
      TK_EQUAL = 3,
      TK_INCLUDE = 4,
      TK_MEMBER = 5,
      TK_EOF_TOKEN = 6,
      TK_IDFIELD_DOUBLESLASH = 7,
      TK_SYMBOLIC_PARAMETER = 8,
      TK_SEQUENCE_NUMBER = 11,
      TK_COMMENT_FIELD = 14;

      public final static String orderedTerminalSymbols[] = {
                 "",
                 "IDENTIFIER",
                 "DOT",
                 "EQUAL",
                 "INCLUDE",
                 "MEMBER",
                 "EOF_TOKEN",
                 "IDFIELD_DOUBLESLASH",
                 "SYMBOLIC_PARAMETER",
                 "9",
                 "10",
                 "SEQUENCE_NUMBER",
                 "12",
                 "13",
                 "COMMENT_FIELD"
             };

    public final static int numTokenKinds = orderedTerminalSymbols.length;
    public final static boolean isValidForParser = true;
}
