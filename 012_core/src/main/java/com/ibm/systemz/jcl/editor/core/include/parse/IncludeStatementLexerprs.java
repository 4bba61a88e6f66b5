package com.ibm.systemz.jcl.editor.core.include.parse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parse tables of the INCLUDE statement lexer (IncludeStatementLexer), as the LPG LexParser reads
 * them.
 *
 * The lexer grammar is regular, so the tables are built here from a longest-match automaton over
 * the character classes of IncludeStatementLexersym (IncludeStatementLexerLpgLexStream.getKind).
 * Each automaton state d &gt; 0 has a nonterminal N_d and a parser state G_d; reading class c in
 * the start state is the shift-reduce of "N_d ::= c", reading c in G_e is the shift-reduce of
 * "N_d ::= N_e c", so the stack stays [start, G_d] while a token grows. When the next class does
 * not extend the token, G_d reduces the token rule of d ("Token ::= N_d", one of the rules 1..13
 * whose actions IncludeStatementLexer.ruleAction gives), which ends the token.
 */
public class IncludeStatementLexerprs implements lpg.runtime.ParseTable, IncludeStatementLexersym {

    /** The token rules of IncludeStatementLexer.ruleAction. */
    private final static int TOKEN_RULES = 13;

    private final static int[][] trans;
    private final static int[] accept;
    private final static int numDfaStates;

    public final static int NUM_RULES;
    private final static int START_SYMBOL = numTokenKinds() + 1;
    private final static int START_STATE, ACCEPT_ACTION, ERROR_ACTION, LA_STATE_OFFSET;

    private static int numTokenKinds() {
        return numTokenKinds;
    }

    // ---------------------------------------------------------------- the automaton

    private static final List<int[]> T = new ArrayList<int[]>();
    private static final List<Integer> A = new ArrayList<Integer>();

    private static int state(int rule) {
        int[] row = new int[numTokenKinds() + 1];
        Arrays.fill(row, -1);
        T.add(row);
        A.add(rule);
        return T.size() - 1;
    }

    private static void on(int from, int[] classes, int to) {
        for (int c : classes)
            T.get(from)[c] = to;
    }

    private static void on(int from, int c, int to) {
        T.get(from)[c] = to;
    }

    private static int[] range(int lo, int hi) {
        int[] r = new int[hi - lo + 1];
        for (int i = lo; i <= hi; i++)
            r[i - lo] = i;
        return r;
    }

    private static int[] join(int[]... parts) {
        int n = 0;
        for (int[] p : parts)
            n += p.length;
        int[] r = new int[n];
        n = 0;
        for (int[] p : parts) {
            System.arraycopy(p, 0, r, n, p.length);
            n += p.length;
        }
        return r;
    }

    /** Every class but the given ones. */
    private static int[] allBut(int... not) {
        List<Integer> l = new ArrayList<Integer>();
        outer: for (int c = 1; c <= numTokenKinds(); c++) {
            for (int n : not)
                if (n == c)
                    continue outer;
            l.add(c);
        }
        int[] r = new int[l.size()];
        for (int i = 0; i < r.length; i++)
            r[i] = l.get(i);
        return r;
    }

    static {
        final int[] LETTER = join(range(Char_a, Char_z), range(Char_A, Char_Z));
        final int[] DIGIT = range(Char_0, Char_9);
        final int[] NATIONAL = { Char_AtSign, Char_Sharp, Char_DollarSign };
        final int[] ALNUM = join(LETTER, DIGIT, NATIONAL);
        final int[] WS = { Char_Space, Char_HT, Char_FF, Char_CtlCharNotWS };
        final int[] OTHER = allBut(join(ALNUM, WS, new int[] { Char_Ampersand, Char_Dot, Char_Equal, Char_LF, Char_CR, Char_EOF,
                Char_Idfield_Slash, Char_SequenceNumber, Char_CommentContinuation, Char_Idfield_NullStatement,
                Char_Idfield_Continuation }));

        int start = state(0);

        // names (rule 1), symbolics (2) and names with symbolics (3)
        int ident = state(1);
        on(start, ALNUM, ident);
        on(ident, ALNUM, ident);
        int amp = state(13);
        on(start, Char_Ampersand, amp);
        int sym = state(2);
        on(amp, join(LETTER, NATIONAL, new int[] { Char_Ampersand }), sym);
        on(sym, ALNUM, sym);
        int symdot = state(2);
        on(sym, Char_Dot, symdot);
        int combo = state(3);
        on(ident, Char_Ampersand, combo);
        on(sym, Char_Ampersand, combo);
        on(symdot, join(ALNUM, new int[] { Char_Ampersand }), combo);
        on(combo, join(ALNUM, new int[] { Char_Ampersand, Char_Dot }), combo);

        on(start, Char_Dot, state(4));
        on(start, Char_Equal, state(5));

        // the identifier field: // (6), // of a continuation line (7), // of a null statement (8)
        int slash = state(13);
        on(start, Char_Idfield_Slash, slash);
        on(slash, Char_Idfield_Slash, state(6));
        on(slash, Char_Idfield_Continuation, state(7));
        on(slash, Char_Idfield_NullStatement, state(8));

        // the end of the line (9), columns 73-80 (10), column 72 (11), white space (12)
        on(start, new int[] { Char_LF, Char_CR }, state(9));
        int seq = state(10);
        on(start, Char_SequenceNumber, seq);
        on(seq, Char_SequenceNumber, seq);
        on(start, Char_CommentContinuation, state(11));
        int ws = state(12);
        on(start, WS, ws);
        on(ws, WS, ws);

        // any other text (13)
        int other = state(13);
        on(start, OTHER, other);
        on(slash, OTHER, other);
        on(other, OTHER, other);

        numDfaStates = T.size();
        trans = T.toArray(new int[0][]);
        accept = new int[numDfaStates];
        for (int i = 0; i < numDfaStates; i++)
            accept[i] = A.get(i);
        T.clear();
        A.clear();

        NUM_RULES = TOKEN_RULES + 2 * (numDfaStates - 1);
        START_STATE = NUM_RULES + 1;
        ACCEPT_ACTION = START_STATE + numDfaStates;
        ERROR_ACTION = ACCEPT_ACTION + 1;
        LA_STATE_OFFSET = ERROR_ACTION + NUM_RULES + 1;
    }

    /** The rule "N_d ::= c" (first character of a token). */
    private static int firstRule(int d) {
        return TOKEN_RULES + 2 * d - 1;
    }

    /** The rule "N_d ::= N_e c" (a further character). */
    private static int nextRule(int d) {
        return TOKEN_RULES + 2 * d;
    }

    private static int dfaStateOfRule(int rule) {
        return (rule - TOKEN_RULES + 1) / 2;
    }

    // ---------------------------------------------------------------- ParseTable

    public final int tAction(int state, int sym) {
        int d = state - START_STATE;
        if (d < 0 || d >= numDfaStates || sym < 0 || sym > numTokenKinds())
            return ERROR_ACTION;
        int next = trans[d][sym];
        if (next > 0)
            return ERROR_ACTION + (d == 0 ? firstRule(next) : nextRule(next));
        if (d > 0 && accept[d] > 0)
            return accept[d];
        return ERROR_ACTION;
    }

    public final int ntAction(int state, int sym) {
        int d = sym - START_SYMBOL;
        if (state == START_STATE && d > 0 && d < numDfaStates)
            return START_STATE + d;
        return ERROR_ACTION;
    }

    public final int lhs(int rule) {
        if (rule <= TOKEN_RULES)
            return START_SYMBOL;
        return START_SYMBOL + dfaStateOfRule(rule);
    }

    public final int rhs(int rule) {
        if (rule <= TOKEN_RULES)
            return 1;
        return (rule - TOKEN_RULES) % 2 == 1 ? 1 : 2;
    }

    public final int lookAhead(int la_state, int sym) {
        return ERROR_ACTION;
    }

    public final int getErrorSymbol() { return 0; }
    public final int getScopeUbound() { return -1; }
    public final int getScopeSize() { return 0; }
    public final int getMaxNameLength() { return 0; }
    public final int getNumStates() { return numDfaStates; }
    public final int getNtOffset() { return numTokenKinds(); }
    public final int getLaStateOffset() { return LA_STATE_OFFSET; }
    public final int getMaxLa() { return 1; }
    public final int getNumRules() { return NUM_RULES; }
    public final int getNumNonterminals() { return numDfaStates; }
    public final int getNumSymbols() { return numTokenKinds() + numDfaStates; }
    public final int getSegmentSize() { return 8192; }
    public final int getStartState() { return START_STATE; }
    public final int getStartSymbol() { return START_SYMBOL; }
    public final int getEoftSymbol() { return Char_EOF; }
    public final int getEoltSymbol() { return Char_EOF; }
    public final int getAcceptAction() { return ACCEPT_ACTION; }
    public final int getErrorAction() { return ERROR_ACTION; }
    public final boolean isValidForParser() { return false; }
    public final boolean getBacktrack() { return false; }
    public final boolean isNullable(int index) { return false; }

    // The tables of error repair are not used by the lexer (LexParser reads none of them).
    public final int baseCheck(int index) { return 0; }
    public final int baseAction(int index) { return 0; }
    public final int termCheck(int index) { return 0; }
    public final int termAction(int index) { return 0; }
    public final int asb(int index) { return 0; }
    public final int asr(int index) { return 0; }
    public final int nasb(int index) { return 0; }
    public final int nasr(int index) { return 0; }
    public final int terminalIndex(int index) { return index; }
    public final int nonterminalIndex(int index) { return index; }
    public final int scopePrefix(int index) { return 0; }
    public final int scopeSuffix(int index) { return 0; }
    public final int scopeLhs(int index) { return 0; }
    public final int scopeLa(int index) { return 0; }
    public final int scopeStateSet(int index) { return 0; }
    public final int scopeRhs(int index) { return 0; }
    public final int scopeState(int index) { return 0; }
    public final int inSymb(int index) { return 0; }
    public final String name(int index) { return ""; }
    public final int originalState(int state) { return state; }
    public final int asi(int state) { return 0; }
    public final int nasi(int state) { return 0; }
    public final int inSymbol(int state) { return 0; }
}
