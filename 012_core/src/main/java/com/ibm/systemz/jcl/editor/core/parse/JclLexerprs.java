package com.ibm.systemz.jcl.editor.core.parse;

/**
 * Shape of the parse tables of the JCL character lexer (JclLexer): its scalar values are here, its tables are not yet written
 * (the lexer/parser issue completes them), so a table lookup throws.
 */
public class JclLexerprs implements lpg.runtime.ParseTable, JclLexersym {
    public final static int NUM_RULES = 67;

    private static int missing() {
        throw new UnsupportedOperationException("JclLexerprs: the parse tables are not written yet");
    }

    public final int getErrorSymbol() { return 0; }
    public final int getScopeUbound() { return -1; }
    public final int getScopeSize() { return 0; }
    public final int getMaxNameLength() { return 0; }
    public final int getNumStates() { return 0; }
    public final int getNtOffset() { return numTokenKinds; }
    public final int getLaStateOffset() { return 0; }
    public final int getMaxLa() { return 1; }
    public final int getNumRules() { return NUM_RULES; }
    public final int getNumNonterminals() { return 0; }
    public final int getNumSymbols() { return numTokenKinds; }
    public final int getSegmentSize() { return 8192; }
    public final int getStartState() { return 0; }
    public final int getStartSymbol() { return 0; }
    public final int getEoftSymbol() { return 0; }
    public final int getEoltSymbol() { return 0; }
    public final int getAcceptAction() { return 0; }
    public final int getErrorAction() { return 0; }
    public final boolean isValidForParser() { return isValidForParser; }
    public final boolean getBacktrack() { return false; }
    public final boolean isNullable(int index) { return missing() != 0; }

    public final int baseCheck(int index) { return missing(); }
    public final int rhs(int index) { return missing(); }
    public final int baseAction(int index) { return missing(); }
    public final int lhs(int index) { return missing(); }
    public final int termCheck(int index) { return missing(); }
    public final int termAction(int index) { return missing(); }
    public final int asb(int index) { return missing(); }
    public final int asr(int index) { return missing(); }
    public final int nasb(int index) { return missing(); }
    public final int nasr(int index) { return missing(); }
    public final int terminalIndex(int index) { return missing(); }
    public final int nonterminalIndex(int index) { return missing(); }
    public final int scopePrefix(int index) { return missing(); }
    public final int scopeSuffix(int index) { return missing(); }
    public final int scopeLhs(int index) { return missing(); }
    public final int scopeLa(int index) { return missing(); }
    public final int scopeStateSet(int index) { return missing(); }
    public final int scopeRhs(int index) { return missing(); }
    public final int scopeState(int index) { return missing(); }
    public final int inSymb(int index) { return missing(); }
    public final String name(int index) { missing(); return null; }
    public final int originalState(int state) { return missing(); }
    public final int asi(int state) { return missing(); }
    public final int nasi(int state) { return missing(); }
    public final int inSymbol(int state) { return missing(); }
    public final int ntAction(int state, int sym) { return missing(); }
    public final int tAction(int state, int sym) { return missing(); }
    public final int lookAhead(int la_state, int sym) { return missing(); }
}
