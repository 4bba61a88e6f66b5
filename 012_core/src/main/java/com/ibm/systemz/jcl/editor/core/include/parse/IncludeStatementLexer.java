package com.ibm.systemz.jcl.editor.core.include.parse;

import lpg.runtime.LexStream;
import lpg.runtime.RuleAction;

/**
 * Rule actions of the INCLUDE statement lexer: each rule of IncludeStatementLexerprs makes a
 * token, a comment, a keyword check or a skip through the subclass.
 */
public abstract class IncludeStatementLexer implements RuleAction, IncludeStatementParsersym {

    public abstract void makeToken(int kind);

    public abstract void makeComment(int kind);

    public abstract void skipToken();

    public abstract void checkForKeyWord();

    public abstract LexStream getLexStream();

    public abstract int getLeftSpan();

    public abstract int getRightSpan();

    public abstract void stopNow();

    /**
     * After the member name the lex stream gives every character the class of a name character,
     * line ends included, so the comment field would run on into the next statements: it ends at
     * its line end, and so does the statement.
     */
    private boolean endsCommentAtLineEnd() {
        char[] chars = getLexStream().getInputChars();
        for (int i = getLeftSpan(); i <= getRightSpan(); i++) {
            if (chars[i] == '\n' || chars[i] == '\r') {
                if (i > getLeftSpan())
                    getLexStream().makeToken(getLeftSpan(), i - 1, TK_COMMENT_FIELD);
                getLexStream().setStreamIndex(i);
                stopNow();
                return true;
            }
        }
        return false;
    }

    public void ruleAction(int ruleNumber)
    {
        switch (ruleNumber)
        {
            case 1: // a name: INCLUDE, MEMBER or an identifier
                if (!endsCommentAtLineEnd())
                    checkForKeyWord();
                break;
            case 2: // &NAME
                makeToken(TK_SYMBOLIC_PARAMETER);
                break;
            case 3: // a name with symbolics in it
                makeToken(TK_COMBO_SYMBOLIC);
                break;
            case 4:
                makeToken(TK_DOT);
                break;
            case 5:
                makeToken(TK_EQUAL);
                break;
            case 6: // // of the statement
                makeToken(TK_IDFIELD_DOUBLESLASH);
                break;
            case 7: // // of a continuation line
                makeToken(TK_IDFIELD_CONTINUATION);
                break;
            case 8: // a null statement or the end of the line ends the statement
            case 9:
                makeToken(TK_END_OF_LINE);
                break;
            case 10: // columns 73-80
                makeComment(TK_SEQUENCE_NUMBER);
                break;
            case 11: // column 72
                makeToken(TK_COMMENT_CONTINUATION);
                break;
            case 12: // white space
                skipToken();
                break;
            case 13: // any other text: the comment field
                makeToken(TK_COMMENT_FIELD);
                break;
            default:
                break;
        }
    }
}
