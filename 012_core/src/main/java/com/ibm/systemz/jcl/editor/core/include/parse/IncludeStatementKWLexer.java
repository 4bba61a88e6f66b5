package com.ibm.systemz.jcl.editor.core.include.parse;

/**
 * Keyword recognizer of the INCLUDE statement: INCLUDE and MEMBER (in any case) get their kinds,
 * any other name the identifier kind.
 */
public class IncludeStatementKWLexer implements IncludeStatementParsersym {

    private char[] inputChars;
    private final int keywordKind[] = new int[3];

    public IncludeStatementKWLexer(char[] inputChars, int identifierKind) {
        this.inputChars = inputChars;
        keywordKind[0] = identifierKind;
        keywordKind[1] = TK_INCLUDE;
        keywordKind[2] = TK_MEMBER;
    }

    public int[] getKeywordKinds() {
        return keywordKind;
    }

    public void setInputChars(char[] inputChars) {
        this.inputChars = inputChars;
    }

    public int lexer(int curtok, int lasttok) {
        String word = new String(inputChars, curtok, lasttok - curtok + 1);
        if (word.equalsIgnoreCase("INCLUDE"))
            return keywordKind[1];
        if (word.equalsIgnoreCase("MEMBER"))
            return keywordKind[2];
        return keywordKind[0];
    }
}
