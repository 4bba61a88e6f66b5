package com.ibm.systemz.jcl.editor.core.include.parse;

import lpg.runtime.RuleAction;

/**
 * Rule actions of the INCLUDE statement lexer. Shape only: the lexer/parser issue writes the rules
 * (each makes a token, a comment, a keyword check or a skip through the subclass).
 */
public abstract class IncludeStatementLexer implements RuleAction, IncludeStatementParsersym {

    public abstract void makeToken(int kind);

    public abstract void makeComment(int kind);

    public abstract void skipToken();

    public abstract void checkForKeyWord();

    public void ruleAction(int ruleNumber)
    {
        throw new UnsupportedOperationException("IncludeStatementLexer: rule " + ruleNumber + " is not written yet");
    }
}
