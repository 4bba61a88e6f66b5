package com.ibm.systemz.jcl.editor.core.include.parse;

/**
 * Token kinds of the INCLUDE statement parser, as the JCL lex stream maps them (mapCopyKind) and
 * the include lex stream makes them: kind 12 (the end of the statement's line) stops the lexer
 * unless kind 13 (a continuation mark in column 72) came before it; kind 14 is the comment field.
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
      TK_COMBO_SYMBOLIC = 9,
      TK_IDFIELD_CONTINUATION = 10,
      TK_SEQUENCE_NUMBER = 11,
      TK_END_OF_LINE = 12,
      TK_COMMENT_CONTINUATION = 13,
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
                 "COMBO_SYMBOLIC",
                 "IDFIELD_CONTINUATION",
                 "SEQUENCE_NUMBER",
                 "END_OF_LINE",
                 "COMMENT_CONTINUATION",
                 "COMMENT_FIELD"
             };

    public final static int numTokenKinds = orderedTerminalSymbols.length;
    public final static boolean isValidForParser = true;
}
