package com.ibm.systemz.jcl.editor.core.include.parse;

/**
 * Character classes of the INCLUDE statement lexer. Shape only: the lexer/parser issue writes the
 * classes (IncludeStatementLexerLpgLexStream's tokenKind table holds their numbers).
 */
public interface IncludeStatementLexersym {
    public final static int numTokenKinds = 110;
    public final static boolean isValidForParser = true;
}
