/*
 * Builds a longest-match automaton over the JCL lexer's character classes once, during class
 * initialization, and serves it through the ParseTable methods that the LPG LexParser calls. The
 * static block fills the builder lists T (transition rows) and A (accept rules) through state and
 * on. It then freezes them into trans and accept and derives the rule and action numbering from
 * the state count. At run time tAction maps a parser state back to an automaton state. It returns
 * a shift-reduce while the next class extends the token, and otherwise the token rule to reduce;
 * ntAction, lhs and rhs complete those reductions. The tables are written only during class
 * initialization, so every instance reads the same static data.
 */
package com.ibm.systemz.jcl.editor.core.parse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parse tables of the JCL character lexer (JclLexer), as the LPG LexParser reads them.
 *
 * The lexer grammar is regular, so the tables are built here from a longest-match automaton over
 * the character classes of JclLexersym (JclLexerLpgLexStream.getKind gives them, column-aware).
 * Each automaton state d &gt; 0 has a nonterminal N_d and a parser state G_d; reading class c in
 * the start state is the shift-reduce of "N_d ::= c", reading c in G_e is the shift-reduce of
 * "N_d ::= N_e c", so the stack stays [start, G_d] while a token grows. When the next class does
 * not extend the token, G_d reduces the token rule of d ("Token ::= N_d", one of the rules 1..67
 * whose actions JclLexer.ruleAction gives), which ends the token.
 */
public class JclLexerprs implements lpg.runtime.ParseTable, JclLexersym {

    /** The token rules of JclLexer.ruleAction. */
    private final static int TOKEN_RULES = 67;

    /**
     * trans[d][c] is the automaton state reached from state d on character class c, or -1 when c
     * ends the token; accept[d] is the token rule reduced when state d can go no further, and 0
     * for the start state.
     */
    private final static int[][] trans;
    private final static int[] accept;
    private final static int numDfaStates;

    public final static int NUM_RULES;
    /**
     * The token nonterminal sits just past the last character class, and the nonterminal N_d of
     * automaton state d is START_SYMBOL + d.
     */
    private final static int START_SYMBOL = numTokenKinds() + 1;
    private final static int START_STATE, ACCEPT_ACTION, ERROR_ACTION, LA_STATE_OFFSET;

    /**
     * Classes run from 1 to N, one less than the length of orderedTerminalSymbols; each transition
     * row has N + 1 slots, so a class number indexes it directly.
     */
    private static int numTokenKinds() {
        return orderedTerminalSymbols.length - 1;
    }

    // ---------------------------------------------------------------- the automaton

    private static final List<int[]> T = new ArrayList<int[]>();
    private static final List<Integer> A = new ArrayList<Integer>();

    /**
     * Adds a state whose row starts with every class at -1 and records the token rule it accepts.
     * It returns the new index, so start is 0 and ident is 1.
     */
    private static int state(int rule) {
        int[] row = new int[numTokenKinds() + 1];
        Arrays.fill(row, -1);
        T.add(row);
        A.add(rule);
        return T.size() - 1;
    }

    /**
     * A later call overwrites an earlier one for the same class; the block relies on this where a
     * narrower set must override a broader one.
     */
    private static void on(int from, int[] classes, int to) {
        for (int c : classes)
            T.get(from)[c] = to;
    }

    private static void on(int from, int c, int to) {
        T.get(from)[c] = to;
    }

    /**
     * Lists every class number from lo through hi, so it covers only the intended characters when
     * these are numbered consecutively.
     */
    private static int[] range(int lo, int hi) {
        int[] r = new int[hi - lo + 1];
        for (int i = lo; i <= hi; i++)
            r[i - lo] = i;
        return r;
    }

    /**
     * Concatenates the arrays in order and keeps duplicates, which only makes on write the same
     * target twice.
     */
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
        final int[] LETTER = range(Char_e, Char_Z); // 14..65: all letters
        final int[] DIGIT = range(Char_0, Char_9);
        final int[] NATIONAL = { Char_AtSign, Char_Sharp, Char_DollarSign };
        final int[] ALNUM = join(LETTER, DIGIT, NATIONAL);
        // The multiplier letters K, M, G, T and P in either case, which turn a number into rule
        // 10.
        final int[] MULTIPLIER = { Char_k, Char_K, Char_m, Char_M, Char_g, Char_G, Char_t, Char_T, Char_p, Char_P };
        final int[] WS = { Char_Space, Char_HT, Char_FF, Char_LF, Char_CR, Char_CtlCharNotWS };
        final int[] LINE_END = { Char_LF, Char_CR, Char_EOF, Char_CommentContinuation, Char_SequenceNumber };

        int start = state(0);

        // identifiers and keywords (rule 1), with dashes (rule 2)
        int ident = state(1);
        on(start, join(LETTER, NATIONAL), ident);
        on(ident, ALNUM, ident);
        int dash = state(2);
        on(ident, Char_Minus, dash);
        on(dash, ALNUM, dash);
        on(dash, Char_Minus, dash);

        // symbolic parameters &NAME (rule 3), &NAME. (rule 4), &&NAME; combinations (rules 5, 6)
        int amp = state(30);
        on(start, Char_Ampersand, amp);
        int ampamp = state(30);
        on(amp, Char_Ampersand, ampamp);
        int sym = state(3);
        on(amp, join(LETTER, NATIONAL), sym);
        on(ampamp, join(LETTER, NATIONAL), sym);
        on(sym, ALNUM, sym);
        int symdot = state(4);
        on(sym, Char_Dot, symdot);
        int comboAmp = state(5);
        int combo = state(5);
        int combodot = state(6);
        on(ident, Char_Ampersand, comboAmp);
        on(sym, Char_Ampersand, comboAmp);
        on(symdot, Char_Ampersand, comboAmp);
        on(combo, Char_Ampersand, comboAmp);
        on(combodot, Char_Ampersand, comboAmp);
        on(comboAmp, join(LETTER, NATIONAL), combo);
        on(symdot, ALNUM, combo);
        on(combodot, ALNUM, combo);
        on(combo, ALNUM, combo);
        on(combo, Char_Dot, combodot);

        // numbers: integer (9), with multiplier K M G T P (10), decimal (11), dotted (12)
        int integer = state(9);
        on(start, DIGIT, integer);
        on(integer, DIGIT, integer);
        on(integer, join(LETTER, NATIONAL), ident);
        int mult = state(10);
        // This must follow the previous line, because it overwrites the letter transitions for the
        // multiplier letters. As a result "10K" ends in mult (rule 10), while "10KB" goes on to
        // ident (rule 1).
        on(integer, MULTIPLIER, mult);
        on(mult, ALNUM, ident);
        int intdot = state(11);
        // "12." and "1.5" are rule 11; a second dot moves to dots1, so "1.2." and "1.2.3" are rule
        // 12.
        on(integer, Char_Dot, intdot);
        int dbl = state(11);
        on(intdot, DIGIT, dbl);
        on(dbl, DIGIT, dbl);
        int dots1 = state(12);
        on(dbl, Char_Dot, dots1);
        int dots = state(12);
        on(dots1, DIGIT, dots);
        on(dots, DIGIT, dots);
        on(dots, Char_Dot, dots1);

        // quoted strings: complete (13), open at the end of the line (14); the resumed part of a
        // continued string: open again (15) or closed (16)
        int[] IN_STRING = allBut(join(LINE_END, new int[] { Char_SingleQuote }));
        // Trace of 'IT''S': the quote enters str, the first closing quote reaches strq, the
        // doubled quote returns to str, and the last quote ends in strq, giving rule 13. If a line
        // end, EOF or column 72 comes first, str has no transition and the open string is rule 14.
        int str = state(14);
        on(start, Char_SingleQuote, str);
        on(str, IN_STRING, str);
        int strq = state(13);
        on(str, Char_SingleQuote, strq);
        on(strq, Char_SingleQuote, str);
        // A resumed string part follows the same pattern: it is rule 15 while open and rule 16
        // once closed; a doubled quote returns it to res.
        int res = state(15);
        on(start, Char_StringContinuationResume, res);
        on(res, IN_STRING, res);
        int resq = state(16);
        on(res, Char_SingleQuote, resq);
        on(resq, Char_SingleQuote, res);

        // identifier field: // (20), // of a continuation line (21), // of a null statement (22),
        // /* (23), //* comment (17), JES3 command //** (24), JES3 control //* (25), JES2 command /*$
        // (26), JES2 control /* (27)
        int slash1 = state(60);
        on(start, Char_Idfield_Slash, slash1);
        int slashslash = state(20);
        on(slash1, Char_Idfield_Slash, slashslash);
        on(slash1, Char_Idfield_Continuation, state(21));
        on(slash1, Char_Idfield_NullStatement, state(22));
        int slashstar = state(23);
        on(slash1, Char_Idfield_Star, slashstar);
        on(slashstar, Char_Idfield_JES2_Command, state(26));
        on(slash1, Char_Idfield_JES2_Control, state(27));
        int[] IN_COMMENT = allBut(LINE_END);
        int comment0 = state(17);
        int comment = state(17);
        on(slashslash, Char_Idfield_Star, comment0);
        on(comment0, IN_COMMENT, comment);
        on(comment0, Char_Idfield_JES3_Command, state(24));
        on(comment, IN_COMMENT, comment);
        on(slashslash, Char_Idfield_JES3_Control, state(25));

        // in-stream data (28) and its delimiter (23)
        int delim = state(23);
        on(start, Char_Instream_Delimiter, delim);
        on(delim, Char_Instream_Delimiter, delim);
        int data = state(28);
        on(start, Char_Instream_Data, data);
        on(data, Char_Instream_Data, data);

        // columns 72 (19) and 73-80 (18)
        on(start, Char_CommentContinuation, state(19));
        int seq = state(18);
        on(start, Char_SequenceNumber, seq);
        on(seq, Char_SequenceNumber, seq);

        // white space (66)
        int ws = state(66);
        on(start, WS, ws);
        on(ws, WS, ws);

        // other characters (67)
        int other = state(67);
        on(start, new int[] { Char_AfterASCII, Char_DoubleQuote, Char_Idfield_Dollar }, other);
        on(other, new int[] { Char_AfterASCII, Char_DoubleQuote, Char_Idfield_Dollar }, other);

        // special characters
        on(start, Char_AtSign, ident);
        on(start, Char_BackQuote, state(31));
        on(start, Char_BackSlash, state(32));
        on(start, Char_Caret, state(33));
        on(start, Char_Colon, state(34));
        on(start, Char_Comma, state(35));
        on(start, Char_Dot, state(37));
        on(start, Char_Exclamation, state(38));
        on(start, Char_Equal, state(39));
        // '>' alone is rule 41 and '>=' is rule 40; '<', '¬' and '*' below follow the same pattern
        // with one more character.
        int gt = state(41);
        on(start, Char_GreaterThan, gt);
        on(gt, Char_Equal, state(40));
        on(start, Char_LeftBrace, state(42));
        on(start, Char_LeftBracket, state(43));
        on(start, Char_LeftParen, state(44));
        int lt = state(46);
        on(start, Char_LessThan, lt);
        on(lt, Char_Equal, state(45));
        on(start, Char_Minus, state(47));
        int not = state(48);
        on(start, Char_NotSign, not);
        on(not, Char_Equal, state(49));
        on(not, Char_GreaterThan, state(50));
        on(not, Char_LessThan, state(51));
        on(start, Char_Percent, state(52));
        on(start, Char_Plus, state(53));
        on(start, Char_QuestionMark, state(54));
        on(start, Char_RightBrace, state(55));
        on(start, Char_RightBracket, state(56));
        on(start, Char_RightParen, state(57));
        on(start, Char_SemiColon, state(58));
        on(start, Char_Slash, state(60));
        int star = state(61);
        on(start, Char_Star, star);
        on(star, Char_Star, state(62));
        on(start, Char_Tilde, state(63));
        on(start, Char__, state(64));
        on(start, Char_VerticalBar, state(65));

        // Freezes the lists into arrays and empties them; from here on trans and accept are only
        // read.
        numDfaStates = T.size();
        trans = T.toArray(new int[0][]);
        accept = new int[numDfaStates];
        for (int i = 0; i < numDfaStates; i++)
            accept[i] = A.get(i);
        T.clear();
        A.clear();

        // With the 70 states built above: NUM_RULES = 67 + 2 * 69 = 205 and START_STATE = 206, so
        // automaton state d is parser state 206 + d. ACCEPT_ACTION = 276 and ERROR_ACTION = 277.
        // Shift-reduces run from 278 to 482 (277 + rule), so LA_STATE_OFFSET = 483 lies above
        // every action.
        NUM_RULES = TOKEN_RULES + 2 * (numDfaStates - 1);
        START_STATE = NUM_RULES + 1;
        ACCEPT_ACTION = START_STATE + numDfaStates;
        ERROR_ACTION = ACCEPT_ACTION + 1;
        LA_STATE_OFFSET = ERROR_ACTION + NUM_RULES + 1;
    }

    /** The rule "N_d ::= c" (first character of a token). */
    private static int firstRule(int d) {
        // Each state d owns the pair 67 + 2d - 1 and 67 + 2d, so ident (d = 1) has rules 68 and
        // 69.
        return TOKEN_RULES + 2 * d - 1;
    }

    /** The rule "N_d ::= N_e c" (a further character). */
    private static int nextRule(int d) {
        return TOKEN_RULES + 2 * d;
    }

    /**
     * The inverse of firstRule and nextRule: both 68 and 69 give (rule - 66) / 2 = 1.
     */
    private static int dfaStateOfRule(int rule) {
        return (rule - TOKEN_RULES + 1) / 2;
    }

    // ---------------------------------------------------------------- ParseTable

    public final int tAction(int state, int sym) {
        // A parser state below START_STATE or past the last automaton state, or a class outside
        // 0..N, is an error.
        int d = state - START_STATE;
        if (d < 0 || d >= numDfaStates || sym < 0 || sym > numTokenKinds())
            return ERROR_ACTION;
        int next = trans[d][sym];
        // next is never 0, because no transition leads back to the start state, so any positive
        // value means the class extends the token.
        if (next > 0)
            return ERROR_ACTION + (d == 0 ? firstRule(next) : nextRule(next));
        // No transition: every state except the start state accepts, so this reduces the token
        // rule; in the start state an unmatched class is an error.
        if (d > 0 && accept[d] > 0)
            return accept[d];
        return ERROR_ACTION;
    }

    /**
     * The only gotos lead from the start state to G_d once N_d is built, which keeps the stack at
     * [start, G_d]. The token nonterminal itself (d = 0) gets ERROR_ACTION.
     */
    public final int ntAction(int state, int sym) {
        int d = sym - START_SYMBOL;
        if (state == START_STATE && d > 0 && d < numDfaStates)
            return START_STATE + d;
        return ERROR_ACTION;
    }

    /**
     * Token rules reduce to START_SYMBOL; rule 69, for example, reduces to START_SYMBOL + 1, the
     * nonterminal of ident.
     */
    public final int lhs(int rule) {
        if (rule <= TOKEN_RULES)
            return START_SYMBOL;
        return START_SYMBOL + dfaStateOfRule(rule);
    }

    /**
     * Token rules and first-character rules (odd offset, such as 68) pop one symbol;
     * further-character rules (even offset, such as 69) pop two, N_e and the class.
     */
    public final int rhs(int rule) {
        if (rule <= TOKEN_RULES)
            return 1;
        return (rule - TOKEN_RULES) % 2 == 1 ? 1 : 2;
    }

    /**
     * The automaton decides on a single class of lookahead, so there are no lookahead states to
     * enter.
     */
    public final int lookAhead(int la_state, int sym) {
        return ERROR_ACTION;
    }

    public final int getErrorSymbol() { return 0; }
    public final int getScopeUbound() { return -1; }
    public final int getScopeSize() { return 0; }
    public final int getMaxNameLength() { return 0; }
    /**
     * Symbols are the N classes plus one nonterminal per automaton state, with START_SYMBOL
     * counted as that of the start state.
     */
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
    /**
     * The end-of-file symbol and the end-of-line symbol are both the EOF class.
     */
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
    /**
     * Gives the terminal name for a class from 1 to N, and an empty name for any other index,
     * nonterminals included.
     */
    public final String name(int index) { return index > 0 && index <= numTokenKinds() ? orderedTerminalSymbols[index] : ""; }
    public final int originalState(int state) { return state; }
    public final int asi(int state) { return 0; }
    public final int nasi(int state) { return 0; }
    public final int inSymbol(int state) { return 0; }
}
