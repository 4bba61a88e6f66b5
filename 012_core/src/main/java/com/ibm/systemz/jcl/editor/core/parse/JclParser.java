/*
 * Builds a JCL syntax tree from a lexer's token stream in two passes. splitStatements first cuts
 * the tokens into Stmt records at identifier-field tokens and finds each record's name and
 * operation. A recursive descent over those records (parseDocument, job, statementList, statement,
 * ifBlock) then groups them into jobs, steps, IF blocks and procedures. Each statement's operands
 * are read by parms and value into a small P/V tree of token indexes, which the per-operation
 * builders turn into AST nodes, several of them found by reflection from the keyword's spelling.
 * The record list, the read position pos and the monitor are instance state shared by all these
 * methods, so a parse must end before another begins on the same parser.
 */
package com.ibm.systemz.jcl.editor.core.parse;

import com.ibm.systemz.common.editor.parse.ISectionedParser;
import com.ibm.systemz.common.editor.parse.SectionedPrsStream;
import com.ibm.systemz.jcl.editor.core.Messages;
import com.ibm.systemz.jcl.editor.core.ast.*;
import com.ibm.systemz.jcl.editor.core.parser.JclLexerImpl;
import com.ibm.systemz.jcl.editor.core.parser.JclPrsStream;
import com.ibm.systemz.jcl.editor.core.parser.rules.JclChainedRule;
import com.ibm.systemz.jcl.editor.core.parser.rules.JclValueRule;
import com.ibm.systemz.jcl.editor.core.symbolTable.SymbolTableDelegate;

import java.lang.reflect.Constructor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lpg.runtime.IAst;
import lpg.runtime.IPrsStream;
import lpg.runtime.IToken;
import lpg.runtime.Monitor;
import lpg.runtime.ParseErrorCodes;
import lpg.runtime.RuleAction;

import org.eclipse.jface.text.IRegion;

/**
 * The JCL parser: reads the token stream of a JclLexerImpl into the AST, and is the environment
 * that AST nodes report value errors to.
 *
 * JCL is line-structured: every statement starts with a token of its identifier field (//, /*,
 * the null statement, in-stream data), continuation lines add no such token. The parser splits the
 * stream into statements at those tokens, reads each statement's name, operation and parameters
 * (positional and keyword parameters, sub-parameter lists in parentheses), and groups the
 * statements into jobs, job steps, IF/THEN/ELSE/ENDIF blocks and in-stream procedures. A statement
 * it cannot read is reported through the message handler with its position, and the parse goes on
 * with the next statement.
 */
public class JclParser implements RuleAction, ISectionedParser, JclParsersym {

    /**
     * The stream every index in this class refers to; token 0 is never read as a statement token,
     * because kind maps index 0 to end of stream and splitStatements starts at 1.
     */
    protected IPrsStream prsStream;
    /**
     * The root returned by the latest call of parser, or null after a cancel or an empty stream.
     */
    private Object result;
    /**
     * Set on each call of the three-argument parser; when false, emitError drops every message and
     * the node-check visit after parsing is skipped.
     */
    private boolean updateErrors = true;

    public JclParser() {
    }

    public JclParser(JclLexerImpl lexer) {
        // The stream wraps the lexer's tokens; statements are not split until parser runs.
        prsStream = new JclPrsStream(lexer);
    }

    public void reset(IPrsStream prsStream) {
        // Only the stream is replaced: the statement records and pos are rebuilt by the next call
        // of parser, so reset must not happen while a parse is running.
        this.prsStream = prsStream;
    }

    public IPrsStream getIPrsStream() {
        return prsStream;
    }

    protected void setResult(Object object) {
        result = object;
    }

    public Object parser() {
        return parser(null, 0);
    }

    public Object parser(Monitor monitor, int error_repair_count) {
        // Parses with messages reported; the repair count is not passed on.
        return parser(monitor, error_repair_count, true);
    }

    /**
     * Parses the whole token stream. Returns the root: a JclJobList (a job stream), a
     * JclCatalogedProc (a procedure member) or a JclStatementList (a part of a job, as an edit
     * re-parses it); null when the stream holds no statement or the monitor cancelled.
     */
    public Object parser(Monitor monitor, int error_repair_count, boolean updateErrors) {
        // Both fields are set before splitStatements, since emitError reads updateErrors and
        // checkCancel reads monitor during the split.
        this.updateErrors = updateErrors;
        this.monitor = monitor;
        ASTNode root = null;
        try {
            // The split fills stmts; everything after it reads only those records and pos.
            splitStatements();
            // A stream with only the end token yields no statement, so null is returned without
            // any message.
            if (stmts.isEmpty())
                return null;
            // parseDocument chooses between a job stream, a procedure member and a plain statement
            // list.
            root = parseDocument();
            if (root != null && updateErrors) {
                // the checks some nodes make when they are visited (e.g. MSGLEVEL)
                root.accept(new AbstractVisitor() {
                    // Node types with no visit method of their own fall through here and are
                    // passed over, so only nodes that define a check do anything during the walk.
                    public void unimplementedVisitor(String s) {
                    }
                });
            }
        } catch (Cancelled e) {
            // Cancelled can be thrown from the split or from any statement read, so the half-built
            // tree is dropped; messages already reported stay with the lex stream.
            root = null;
        }
        // The result is recorded even when it is null, so getting the result after a cancel never
        // returns an older tree.
        setResult(root);
        return root;
    }

    /**
     * No table-driven rule runs here; every node is built directly by the methods below.
     */
    public void ruleAction(int ruleNumber) {
    }

    /**
     * Reports msg on the characters of the token, through the message handler of its lex stream.
     */
    public void emitError(IToken token, String msg) {
        // A one-token message spans from that token's start offset to its end offset.
        emitError(token, token, msg);
    }

    public void emitError(IAst node, String msg) {
        // A node's message covers the characters from its left token through its right token.
        emitError(node.getLeftIToken(), node.getRightIToken(), msg);
    }

    public void emitError(IToken left, IToken right, String msg) {
        // With updateErrors false the parse builds the same tree but reports nothing.
        if (!updateErrors)
            return;
        // The same start and end offsets are passed both as the error span and as the location;
        // for example, tokens at offsets 10..12 and 20..25 give a message on offsets 10 through
        // 25.
        int start = left.getStartOffset(), end = right.getEndOffset();
        left.getILexStream().reportLexicalError(ParseErrorCodes.ERROR_CODE, start, end, start, end, new String[] { msg });
    }

    public void validateJclValue(IJclValue jclValue, JclValueRule rule) {
        // The rule reports its errors through this parser, so it is attached before it is applied.
        rule.setParser(this);
        rule.apply(jclValue);
    }

    public void validateJclValue(IJclIntegerValue jclValue, JclValueRule rule) {
        rule.setParser(this);
        // The rule takes a JclValue, so the integer value passed in has to be a JclValue for the
        // cast to hold.
        rule.apply((JclValue) jclValue);
    }

    public void validateToken(ASTNodeToken value, JclChainedRule rule) {
        // As with values, the chained rule needs this parser attached before it checks the token.
        rule.setParser(this);
        rule.apply(value);
    }

    public void resolve(IAst node) {
        // Resolving identifiers is on by default.
        resolve(node, true);
    }

    /**
     * Builds the symbol table of the tree and resolves its references.
     */
    public void resolve(IAst node, boolean resolveIds) {
        // A fresh delegate is made on each call, so symbol tables do not carry over between calls.
        new SymbolTableDelegate(this).resolve(node, resolveIds);
    }

    public IAst getAffectedAst(IAst ast, SectionedPrsStream prsStream, IRegion info) {
        // Returns null for every input, so no affected subtree is ever offered for a partial
        // re-parse.
        return null;
    }

    public IAst createErrorAst(IAst ast, SectionedPrsStream prsStream, IRegion info) {
        // Likewise no error node is ever built here; errors exist only as messages.
        return null;
    }

    public Object getSubParserOpt(String subParser, String opt, Object defaultOpt) {
        // Sub-parser options are not stored: every lookup returns the caller's default and
        // putSubParserOpt discards its value.
        return defaultOpt;
    }

    public void putSubParserOpt(String subParser, String opt, Object value) {
    }

    // ==================================================================== statements

    private static class Cancelled extends RuntimeException {
        /**
         * Unchecked, so a cancel can leave the deepest recursive read and land in parser without
         * any method in between catching it.
         */
        private static final long serialVersionUID = 1L;
    }

    /**
     * Read by checkCancel; null means the parse can never be cancelled.
     */
    private Monitor monitor;

    /** One statement: its tokens from .. to, the index of its name and operation tokens (or -1). */
    private static class Stmt {
        /**
         * from and to are inclusive token indexes. opKind starts as the kind of the
         * identifier-field token, is replaced by the operation's kind for // statements, and is 0
         * for a statement with no readable operation; name and op stay -1 when absent.
         */
        int from, to, name = -1, op = -1, opKind;
    }

    /**
     * Rebuilt in token order by each split, so the index of a record in the list is its statement
     * order in the source.
     */
    private List<Stmt> stmts = new ArrayList<Stmt>();
    /**
     * Readers advance pos past each record they consume, so nested readers such as an IF or PROC
     * body continue exactly where the statement before them stopped.
     */
    private int pos; // the statement being read

    private IToken tok(int i) {
        return prsStream.getTokenAt(i);
    }

    private int kind(int i) {
        // Index 0 and any index at or past the stream size read as end of stream, so lookahead
        // past the last token, as in stepnameDecl, never fails.
        return i > 0 && i < prsStream.getSize() ? tok(i).getKind() : TK_EOF_TOKEN;
    }

    private ASTNodeToken t(int i) {
        // t(-1) gives null, which lets the -1 used for an absent name, comma or parenthesis pass
        // straight into a node constructor as an empty slot.
        return i < 0 ? null : new ASTNodeToken(tok(i));
    }

    private static boolean startsStatement(int kind) {
        // These are the identifier-field kinds: each such token opens a new statement in
        // splitStatements, while tokens of continuation lines only extend the current one.
        switch (kind) {
        case TK_IDFIELD_DOUBLESLASH:
        case TK_IDFIELD_NULLSTATEMENT:
        case TK_IDFIELD_INSTREAMDELIMITER:
        case TK_INSTREAM_DATA_BEGIN:
        case TK_IDFIELD_JES2COMMAND:
        case TK_IDFIELD_JES2CONTROL:
        case TK_IDFIELD_JES3COMMAND:
        case TK_IDFIELD_JES3CONTROL:
            return true;
        }
        return false;
    }

    /** Kinds that are no word (keywords and identifiers are words). */
    private static final Set<Integer> NOT_WORDS = new HashSet<Integer>();
    static {
        // Filled once at class load; these kinds are excluded even when their numbers fall in the
        // range isWord accepts.
        for (int k : new int[] { 0, TK_EQUAL, TK_COMMA, TK_RIGHTPAREN, TK_SYMBOLIC_PARAMETER, TK_STRING_LITERAL,
                TK_STRING_LITERAL_CONTINUATION, TK_COMBO_SYMBOLIC, TK_LEFTPAREN, TK_IDFIELD_DOUBLESLASH,
                TK_INTEGER_LITERAL, TK_IDFIELD_JES2COMMAND, TK_IDFIELD_JES2CONTROL, TK_IDFIELD_JES3COMMAND,
                TK_IDFIELD_JES3CONTROL })
            NOT_WORDS.add(k);
    }

    private static boolean isWord(int kind) {
        // A kind counts as a word when it is an identifier, or when its number is below
        // TK_IDFIELD_INSTREAMDELIMITER and it is not in NOT_WORDS, so keyword tokens such as EXEC
        // or CLASS count as words and can start a keyword parameter.
        return kind == TK_IDENTIFIER || kind == TK_IDENTIFIER_WITH_DASHES || (kind < TK_IDFIELD_INSTREAMDELIMITER && !NOT_WORDS.contains(kind));
    }

    /** The operations that start a statement of their own kind. */
    private static final Set<Integer> OPERATIONS = new HashSet<Integer>(Arrays.asList(TK_JOB, TK_EXEC, TK_DD, TK_SET, TK_IF,
            TK_ELSE, TK_ENDIF, TK_PROC, TK_PEND, TK_INCLUDE, TK_JCLLIB, TK_OUTPUT, TK_CNTL, TK_ENDCNTL, TK_COMMAND,
            TK_EXPORT, TK_XMIT, TK_SCHEDULE, TK_JOBGROUP, TK_JOBSET));

    private static Set<Integer> kinds(String... names) {
        // Each name is looked up in the terminal names by a linear scan; a name with no matching
        // terminal adds nothing, so the set just has fewer members.
        Set<Integer> s = new HashSet<Integer>();
        for (String n : names)
            for (int k = 1; k < orderedTerminalSymbols.length; k++)
                if (orderedTerminalSymbols[k].equals(n))
                    s.add(k);
        return s;
    }

    /** The keyword groups of the operations that are known by name only (see kinds). */
    private static final Set<Integer> MORE_OPERATIONS = kinds("ENDGROUP", "ENDSET", "GJOB", "SJOB", "CONCURRENT",
            "AFTER", "BEFORE", "NET");

    /**
     * Splits the token stream into statements, and finds each statement's name and operation.
     */
    private void splitStatements() {
        // Cleared first, so a second parse with the same parser does not keep the records of the
        // first.
        stmts.clear();
        int n = prsStream.getSize();
        // Token 0 is skipped; reading starts at index 1.
        int i = 1;
        Stmt cur = null;
        // Stops at the first end token, even if the stream reports a larger size.
        for (; i < n && kind(i) != TK_EOF_TOKEN; i++) {
            // Splitting a large member can be cancelled between any two tokens.
            checkCancel();
            int k = kind(i);
            // A new record starts at the first token, at any identifier-field token, and at
            // in-stream data that follows a statement other than data; data right after a DD *
            // marker or after more data joins the record already open.
            if (cur == null || startsStatement(k)
                    || (k == TK_INSTREAM_DATA && cur.opKind != TK_INSTREAM_DATA_BEGIN && cur.opKind != TK_INSTREAM_DATA)) {
                cur = new Stmt();
                cur.from = i;
                // The opening token's kind is kept as opKind, so data and control statements are
                // told apart before any operation is looked for.
                cur.opKind = startsStatement(k) || k == TK_INSTREAM_DATA ? k : -1;
                stmts.add(cur);
                // A first token that opens nothing is reported, and every token up to the next
                // identifier field joins that unreadable record with opKind 0.
                if (!startsStatement(k) && k != TK_INSTREAM_DATA) {
                    emitError(tok(i), MessageFormat.format(Messages.UNEXPECTED_PARM, tok(i).toString()));
                    cur.opKind = 0;
                }
            }
            // Every token extends the open record, so to always ends on the last token before the
            // next statement or the end.
            cur.to = i;
        }
        for (Stmt s : stmts) {
            // Only // statements and JES control statements carry a name or operation field;
            // commands, delimiters, null statements and data keep the kinds set above.
            if (s.opKind != TK_IDFIELD_DOUBLESLASH && s.opKind != TK_IDFIELD_JES2CONTROL && s.opKind != TK_IDFIELD_JES3CONTROL)
                continue;
            int j = s.from + 1;
            // the name field starts in column 3, right after the //
            if (j <= s.to && s.opKind == TK_IDFIELD_DOUBLESLASH && tok(j).getStartOffset() == tok(s.from).getEndOffset() + 1
                    && tok(j).getLine() == tok(s.from).getLine()) {
                // The name index stays at its first word; each dot that sits next to the token
                // before it on the same line skips the dot and the word after it, so "//S1.PS1 DD"
                // leaves the operation index on DD.
                s.name = j++;
                // a qualified name (stepname.procstepname of an IF or a DD override)
                while (j + 1 <= s.to && kind(j) == TK_DOT && tok(j).getLine() == tok(s.from).getLine()
                        && tok(j).getStartOffset() == tok(j - 1).getEndOffset() + 1)
                    j += 2;
            }
            if (j <= s.to) {
                // The operation is the first token after the name, or right after the identifier
                // field when there is no name.
                s.op = j;
                // A JES control statement keeps its identifier kind so statement() still files it
                // as control, while op points at its second token.
                s.opKind = s.opKind == TK_IDFIELD_DOUBLESLASH ? kind(j) : s.opKind; // a control statement keeps its kind
            } else {
                // A // with nothing after the name, or nothing at all, gets opKind 0 and
                // statement() reports its missing operation.
                s.opKind = 0;
            }
        }
    }

    private void checkCancel() {
        // Checked once per token during the split and once per statement read, so a cancel takes
        // effect quickly without polling in the parameter readers.
        if (monitor != null && monitor.isCancelled())
            throw new Cancelled();
    }

    private Stmt peek() {
        // Null past the last record, which peekKind turns into end of stream so the loops that
        // test kinds stop cleanly.
        return pos < stmts.size() ? stmts.get(pos) : null;
    }

    private int peekKind() {
        Stmt s = peek();
        return s == null ? TK_EOF_TOKEN : s.opKind;
    }

    // ==================================================================== document, jobs, blocks

    private ASTNode parseDocument() {
        // Reading always starts again at the first record.
        pos = 0;
        // a procedure member: PROC ... [PEND]
        Stmt first = firstNonControl();
        // A procedure member is chosen only when the first statement that is neither control nor
        // null is PROC and no JOB appears anywhere in the stream.
        if (first != null && first.opKind == TK_PROC && !hasJob()) {
            // Control and null statements ahead of the PROC are passed over without messages.
            while (peek() != first)
                pos++; // control statements before a PROC member are out of the grammar
            ProcStatement proc = procStatement(stmts.get(pos++));
            // The body ends at PEND, at a null statement or at the end.
            JclStatementList body = statementList(new int[] { TK_PEND });
            PendStatement pend = null;
            if (peekKind() == TK_PEND)
                pend = pendStatement(stmts.get(pos++));
            // Anything after PEND, or after a null statement that ended the body, is reported one
            // statement at a time.
            skipRest();
            // The member spans to PEND when there is one, else to the last body statement, else to
            // the PROC statement itself.
            IToken right = pend != null ? pend.getRightIToken() : body != null ? body.getRightIToken() : proc.getRightIToken();
            return new JclCatalogedProc(proc.getLeftIToken(), right, proc, pend, body);
        }
        // With no JOB at all the whole stream is one statement list, as for an INCLUDE member;
        // null statements inside it are reported and skipped by statement().
        if (!hasJob()) {
            // a part of a job (an INCLUDE member, or the statements an edit re-parses)
            JclStatementList list = statementList(new int[0]);
            skipRest();
            return list;
        }
        JclJobList jobs = null;
        // statements before the first JOB (but for JES control statements) belong to no job
        while (peekKind() != TK_JOB) {
            // JES control statements followed only by more control statements and then JOB are
            // left for job(), which keeps them as that job's leading controls.
            if (isControl(peekKind()) && nextJobFollows())
                break;
            Stmt s = stmts.get(pos++);
            // The message covers the whole statement and names its operation token, or its first
            // token when it has none.
            emitError(tok(s.from), tok(s.to), MessageFormat.format(Messages.UNEXPECTED_PARM, tok(s.op >= 0 ? s.op : s.from).toString()));
        }
        while (pos < stmts.size()) {
            JclJob job = job();
            // A null job means no JOB statement with a name remains, so reading stops and any jobs
            // already built are returned.
            if (job == null)
                break;
            // The list is created on the first job, so a stream whose every JOB lacks a name gives
            // a null root.
            if (jobs == null)
                jobs = new JclJobList(job, true);
            else
                jobs.add((IJclJob) job);
        }
        return jobs;
    }

    /** Only JES control statements stand between here and the next JOB. */
    private boolean nextJobFollows() {
        // True only when every record from pos up to the next JOB is a control statement; a null
        // statement or any other statement in between makes it false.
        for (int i = pos; i < stmts.size(); i++) {
            if (stmts.get(i).opKind == TK_JOB)
                return true;
            if (!isControl(stmts.get(i).opKind))
                return false;
        }
        return false;
    }

    private Stmt firstNonControl() {
        // Null statements are passed over as well as control statements, so a PROC after a leading
        // // still counts as first.
        for (Stmt s : stmts)
            if (!isControl(s.opKind) && s.opKind != TK_IDFIELD_NULLSTATEMENT)
                return s;
        return null;
    }

    private boolean hasJob() {
        // A JOB anywhere counts, including one after an in-stream procedure.
        for (Stmt s : stmts)
            if (s.opKind == TK_JOB)
                return true;
        return false;
    }

    private static boolean isControl(int kind) {
        // Both commands and control statements of JES2 and JES3 qualify.
        return kind == TK_IDFIELD_JES2COMMAND || kind == TK_IDFIELD_JES2CONTROL || kind == TK_IDFIELD_JES3COMMAND
                || kind == TK_IDFIELD_JES3CONTROL;
    }

    private void skipRest() {
        // Consumes every remaining record, reporting each with its whole span.
        while (pos < stmts.size()) {
            Stmt s = stmts.get(pos++);
            emitError(tok(s.from), tok(s.to), MessageFormat.format(Messages.UNEXPECTED_PARM, tok(s.op >= 0 ? s.op : s.from).toString()));
        }
    }

    /**
     * JclJob ::= PreJobControlStatements JobStatement PreStepControlStatements JobStepList [NullStatement]
     */
    private JclJob job() {
        // Control statements ahead of the JOB statement belong to this job.
        JobControlStatementList pre = controlStatements();
        JobStatement job = null;
        if (peekKind() == TK_JOB)
            job = jobStatement(stmts.get(pos++));
        // Without a usable JOB, every statement up to the next JOB is reported, and the next JOB
        // is tried by recursion; at the end of the records the result is null, which ends the loop
        // in parseDocument.
        if (job == null) {
            // no valid JOB statement: the statements up to the next JOB belong to no job
            while (pos < stmts.size() && peekKind() != TK_JOB) {
                Stmt s = stmts.get(pos++);
                emitError(tok(s.from), tok(s.to), MessageFormat.format(Messages.UNEXPECTED_PARM, tok(s.op >= 0 ? s.op : s.from).toString()));
            }
            return pos < stmts.size() ? job() : null;
        }
        // Control statements right after JOB are kept apart from the steps.
        JobControlStatementList preStep = controlStatements();
        JobStepList steps = null;
        // Steps run to the next JOB, a null statement or the end; every statement here, whether
        // EXEC, DD, IF block or in-stream procedure, becomes a JobStep of its own.
        while (pos < stmts.size() && peekKind() != TK_JOB && peekKind() != TK_IDFIELD_NULLSTATEMENT) {
            JclStatement st = statement();
            // A statement that could not be read has already been consumed and reported, so
            // skipping it cannot loop forever.
            if (st == null)
                continue;
            JobStep step = new JobStep(st.getLeftIToken(), st.getRightIToken(), st);
            if (steps == null)
                steps = new JobStepList(step, true);
            else
                steps.add((IJobStep) step);
        }
        NullStatement nul = null;
        // The null statement closes the job and is kept in it; the next job starts after it.
        if (peekKind() == TK_IDFIELD_NULLSTATEMENT)
            nul = new NullStatement(tok(stmts.get(pos++).from));
        // The job spans from its first present part to its last; with no control statements and no
        // null statement it runs from the JOB statement to the end of its last step.
        IAst first = pre != null ? pre : job != null ? job : preStep != null ? preStep : steps != null ? steps : nul;
        IAst last = nul != null ? nul : steps != null ? steps : preStep != null ? preStep : job != null ? job : pre;
        if (first == null)
            return null;
        return new JclJob(first.getLeftIToken(), last.getRightIToken(), pre, job, preStep, steps, nul);
    }

    private JobControlStatementList controlStatements() {
        // Returns null when the next record is no control statement, and each control statement
        // becomes one node built from its first token only.
        JobControlStatementList list = null;
        while (isControl(peekKind())) {
            JobControlStatement c = new JobControlStatement(tok(stmts.get(pos++).from));
            if (list == null)
                list = new JobControlStatementList(c, true);
            else
                list.add((IJobControlStatement) c);
        }
        return list;
    }

    /**
     * Reads statements until one of the end operations (not read), a JOB or the end.
     */
    private JclStatementList statementList(int[] ends) {
        JclStatementList list = null;
        // The label lets an end operation found inside the for loop leave the outer while loop.
        outer: while (pos < stmts.size()) {
            int k = peekKind();
            for (int e : ends)
                if (k == e)
                    break outer;
            // A JOB always ends the list; a null statement ends it only inside a PROC or IF body,
            // while with no end operations it goes to statement() to be reported.
            if (k == TK_JOB || (ends.length > 0 && k == TK_IDFIELD_NULLSTATEMENT))
                break;
            JclStatement st = statement();
            // statement() has already consumed the record, so a null result just means nothing is
            // added.
            if (st == null)
                continue;
            if (list == null)
                list = new JclStatementList(st, true);
            else
                list.add((IJclStatement) st);
        }
        // Null when no statement was read, which callers use to choose their span.
        return list;
    }

    /**
     * One statement (or block) as a JclStatement; null (after a message) when it is not JCL.
     */
    private JclStatement statement() {
        // A long job can be cancelled between any two statements.
        checkCancel();
        // pos moves past the record before dispatch, so a block reader called from here starts on
        // the statement after its opening one.
        Stmt s = stmts.get(pos++);
        // Exactly one of the slots below receives the built node; the others stay null and are
        // passed as such to the JclStatement constructor.
        ASTNode node = null;
        JobGroupBlock jobGroup = null;
        CommandStatement command = null;
        CntlStatementBlock cntl = null;
        DDStatement dd = null;
        DelimiterStatement delim = null;
        ExecStatement exec = null;
        IfStatementBlock ifBlock = null;
        IncludeStatement include = null;
        JcllibStatement jcllib = null;
        OutputJclStatement output = null;
        InstreamProcedureBlock procBlock = null;
        SetStatement set = null;
        JobControlStatement control = null;
        IInstream_DataSet data = null;
        // Dispatch is on opKind as left by splitStatements: the operation's kind for // statements
        // and the identifier kind for the rest.
        switch (s.opKind) {
        case TK_EXEC:
            node = exec = execStatement(s);
            break;
        case TK_DD:
            node = dd = ddStatement(s);
            break;
        case TK_SET:
            node = set = setStatement(s);
            break;
        case TK_IF:
            node = ifBlock = ifBlock(s);
            break;
        case TK_PROC: {
            // An in-stream procedure: its PROC statement, a body read up to PEND, and the PEND.
            ProcStatement proc = procStatement(s);
            JclStatementList body = statementList(new int[] { TK_PEND });
            PendStatement pend = null;
            if (peekKind() == TK_PEND) {
                pend = pendStatement(stmts.get(pos++));
            } else {
                // Without a PEND the whole block is reported and dropped; the statements read as
                // its body are consumed and do not reach the tree.
                emitError(tok(s.from), tok(s.to), MessageFormat.format(Messages.REQUIRED_MISSING, "PEND"));
                return null;
            }
            if (body == null)
                body = new JclStatementList(pend.getLeftIToken(), pend.getLeftIToken(), true);
            node = procBlock = new InstreamProcedureBlock(proc.getLeftIToken(), pend.getRightIToken(), proc, body, pend);
            break;
        }
        case TK_INCLUDE:
            node = include = includeStatement(s);
            break;
        case TK_JCLLIB:
            node = jcllib = jcllibStatement(s);
            break;
        case TK_OUTPUT:
            node = output = outputStatement(s);
            break;
        case TK_IDFIELD_INSTREAMDELIMITER:
            // The delimiter node holds only its first token.
            node = delim = new DelimiterStatement(tok(s.from));
            break;
        case TK_INSTREAM_DATA_BEGIN:
        case TK_INSTREAM_DATA: {
            Instream_DataList list = null;
            // After a DD * marker the data starts on the token after the marker; a data record
            // made of data tokens alone starts on its first token.
            int from = s.opKind == TK_INSTREAM_DATA_BEGIN ? s.from + 1 : s.from;
            // Each data token becomes one Instream_Data entry, in source order.
            for (int i = from; i <= s.to; i++) {
                Instream_Data d = new Instream_Data(tok(i));
                if (list == null)
                    list = new Instream_DataList(d, true);
                else
                    list.add((IInstream_Data) d);
            }
            if (list == null)
                list = new Instream_DataList(tok(s.from), tok(s.from), true);
            // The first token is kept as the data set's opening token, whichever kind it is.
            node = (ASTNode) (data = new Instream_DataSet1(tok(s.from), tok(s.to), t(s.from), list));
            break;
        }
        case TK_IDFIELD_JES2COMMAND:
        case TK_IDFIELD_JES2CONTROL:
        case TK_IDFIELD_JES3COMMAND:
        case TK_IDFIELD_JES3CONTROL:
            // Control statements met among the steps become statements of their own.
            node = control = new JobControlStatement(tok(s.from));
            break;
        case TK_IDFIELD_NULLSTATEMENT:
            // a null statement inside a block: it ends the job in JCL; reported and skipped
            emitError(tok(s.from), MessageFormat.format(Messages.UNEXPECTED_PARM, "//"));
            return null;
        case TK_ELSE:
        case TK_ENDIF:
        case TK_PEND:
        case TK_JOB:
            // ELSE, ENDIF and PEND reach here only when no open IF or PROC has taken them, so they
            // are reported as unexpected.
            emitError(tok(s.op), MessageFormat.format(Messages.UNEXPECTED_PARM, tok(s.op).toString()));
            return null;
        case 0:
            // A statement with no operation token is reported as missing its operation, across all
            // its tokens.
            if (s.op < 0 && s.from == s.to || s.op < 0)
                emitError(tok(s.from), tok(s.to), Messages.JCLOPERATIONMISSING);
            return null;
        default:
            // A known operation with no builder of its own, such as the JES scheduling keywords
            // found by name, is kept as a statement spanning its tokens.
            if (OPERATIONS.contains(s.opKind) || MORE_OPERATIONS.contains(s.opKind))
                break; // a statement whose parameters this parser keeps as its span
            // Any other word in the operation field is reported as an incorrect operation.
            emitError(tok(s.op), MessageFormat.format(Messages.INCORRECT_OPERATION, tok(s.op).toString()));
            return null;
        }
        // Builders that report a missing required part return null; their statement is then
        // dropped, while the operations listed without builders keep their span-only statement.
        if (node == null && (OPERATIONS.contains(s.opKind) && s.opKind != TK_COMMAND && s.opKind != TK_CNTL && s.opKind != TK_ENDCNTL
                && s.opKind != TK_EXPORT && s.opKind != TK_XMIT && s.opKind != TK_SCHEDULE && s.opKind != TK_JOBGROUP && s.opKind != TK_JOBSET))
            return null; // reported where its required part was missing
        // A span-only statement runs from its first token to its last.
        IToken left = node != null ? node.getLeftIToken() : tok(s.from);
        IToken right = node != null ? node.getRightIToken() : tok(s.to);
        return new JclStatement(left, right, jobGroup, command, cntl, dd, delim, exec, ifBlock, include, jcllib, null, output,
                procBlock, set, null, null, control, data);
    }

    /**
     * IfStatementBlock ::= IfStatement JclStatementList [ElseStatement JclStatementList] EndifStatement
     */
    private IfStatementBlock ifBlock(Stmt s) {
        // Every token after IF is searched; a later THEN replaces an earlier one, so the last THEN
        // found is used.
        int then = -1;
        for (int i = s.op + 1; i <= s.to; i++)
            if (kind(i) == TK_THEN)
                then = i;
        // Without THEN the whole rest of the statement is treated as the condition.
        if (then < 0)
            emitError(tok(s.op), tok(s.to), MessageFormat.format(Messages.REQUIRED_MISSING, "THEN"));
        // The condition runs from the token after IF through the token before THEN; for "IF RC < 8
        // THEN" it is the three tokens RC, < and 8.
        int condTo = then < 0 ? s.to : then - 1;
        Condition cond = null;
        if (condTo > s.op) {
            // Parentheses are only checked for balance; the condition node keeps just its span,
            // with no children built.
            checkParens(s.op + 1, condTo);
            cond = new Condition(tok(s.op + 1), tok(condTo), null, null);
        } else {
            // An IF with nothing between IF and THEN is reported as missing its condition.
            emitError(tok(s.op), MessageFormat.format(Messages.REQUIRED_MISSING, "IF"));
        }
        // No block is built then; the statements after the IF are read as ordinary statements of
        // the enclosing list, and its ENDIF is later reported as unexpected.
        if (cond == null || then < 0)
            return null; // the statements after it are read as if there were no IF
        IfStatement ifs = new IfStatement(tok(s.from), tok(s.to), t(s.from), stepnameDecl(s.name), t(s.op), cond, t(then));
        // The THEN part stops at ELSE, ENDIF, JOB or a null statement.
        JclStatementList thens = statementList(new int[] { TK_ELSE, TK_ENDIF });
        ElseStatement els = null;
        JclStatementList elses = null;
        if (peekKind() == TK_ELSE) {
            Stmt e = stmts.get(pos++);
            els = new ElseStatement(tok(e.from), tok(e.to), t(e.from), stepnameDecl(e.name), t(e.op));
            // The ELSE part stops at ENDIF, JOB or a null statement; a second ELSE in it is
            // reported by statement().
            elses = statementList(new int[] { TK_ENDIF });
        }
        EndifStatement endif = null;
        if (peekKind() == TK_ENDIF) {
            Stmt e = stmts.get(pos++);
            endif = new EndifStatement(tok(e.from), tok(e.to), t(e.from), stepnameDecl(e.name), t(e.op));
        } else {
            // Without ENDIF the whole block is reported and dropped, and the statements already
            // read into it are consumed and lost to the tree.
            emitError(tok(s.from), tok(s.to), MessageFormat.format(Messages.REQUIRED_MISSING, "ENDIF"));
            return null;
        }
        IAst last = endif != null ? endif : elses != null ? elses : els != null ? els : thens != null ? thens : ifs;
        // The block runs from the IF statement's first token through ENDIF.
        return new IfStatementBlock(ifs.getLeftIToken(), last.getRightIToken(), ifs, thens, els, elses, endif);
    }

    private StepnameDecl stepnameDecl(int name) {
        // -1 means the statement has no name field.
        if (name < 0)
            return null;
        int end = name;
        // Follows dots that touch the preceding token, two tokens at a time; for STEP1.PS2 end
        // moves from STEP1 to PS2.
        while (kind(end + 1) == TK_DOT && tok(end + 1).getStartOffset() == tok(end).getEndOffset() + 1)
            end += 2;
        JclWordValue step = new JclWordValue(this, tok(name));
        // With more than one dot only the first and last words are kept, as step and procedure
        // step.
        JclWordValue procstep = end > name ? new JclWordValue(this, tok(end)) : null;
        // The dot token after the step name is kept only for a qualified name.
        return new StepnameDecl(tok(name), tok(end), step, procstep, end > name ? t(name + 1) : null);
    }

    // ==================================================================== parameters

    /** A parameter value: its tokens; a parenthesized list has its parameters in sub. */
    private static class V {
        /**
         * from and to are inclusive token indexes; lp and rp mark the parentheses of a list that
         * opens the value, and stay -1 otherwise.
         */
        int from, to, lp = -1, rp = -1;
        List<P> sub;
    }

    /** A parameter: [keyword [. modifier] =] value; kw is -1 for a positional parameter. */
    private static class P {
        /**
         * kw through kwTo cover the keyword with any dotted qualifiers, eq is the equal sign, and
         * comma is the comma that follows the parameter, each -1 when absent.
         */
        int from, to, kw = -1, kwTo = -1, eq = -1, comma = -1;
        V value;
    }

    /**
     * Reads the parameters from i to end (inclusive), separated by commas; stops at an unmatched
     * right parenthesis. Returns them; next[0] is the index after the last one read.
     */
    private List<P> parms(int i, int end, int[] next) {
        // The list always gets at least one entry, even an empty one, so callers may read its
        // first element without checking size.
        List<P> list = new ArrayList<P>();
        while (true) {
            P p = new P();
            p.from = i;
            int j = i;
            // A word followed by zero or more dot-word pairs and then an equal sign is a keyword;
            // "A.B=C" gives kw at A, kwTo at B, eq at the equal sign and the value starting at C.
            if (j <= end && isWord(kind(j))) {
                int m = j;
                while (m + 2 <= end && kind(m + 1) == TK_DOT && isWord(kind(m + 2)))
                    m += 2;
                // A word not followed by an equal sign is left as the start of a positional value.
                if (m + 1 <= end && kind(m + 1) == TK_EQUAL) {
                    p.kw = j;
                    p.kwTo = m;
                    p.eq = m + 1;
                    j = m + 2;
                }
            }
            p.value = value(j, end, next);
            j = next[0];
            // p.to is the end of the value, else the equal sign, else p.from - 1 for an empty
            // positional, which callers treat as an empty span.
            p.to = p.value != null ? p.value.to : p.eq >= 0 ? p.eq : i - 1;
            list.add(p);
            // A comma always leads to another parameter, so "A," inside parentheses yields two
            // entries, the second with a null value.
            if (j <= end && kind(j) == TK_COMMA) {
                p.comma = j;
                i = j + 1;
                continue;
            }
            // Anything but a comma ends the list: an unmatched right parenthesis, or the index
            // just past end.
            next[0] = j;
            return list;
        }
    }

    private V value(int i, int end, int[] next) {
        // An empty value returns null and leaves next at the comma or parenthesis, so the caller
        // continues from there.
        if (i > end || kind(i) == TK_COMMA || kind(i) == TK_RIGHTPAREN) {
            next[0] = i;
            return null;
        }
        V v = new V();
        v.from = i;
        int j = i;
        // A leading parenthesis reads a nested parameter list through parms, which nests to any
        // depth.
        if (kind(j) == TK_LEFTPAREN) {
            v.lp = j;
            v.sub = parms(j + 1, end, next);
            j = next[0];
            if (j <= end && kind(j) == TK_RIGHTPAREN) {
                v.rp = j++;
            } else {
                // An unclosed list is reported on the token where reading stopped, capped at end.
                emitError(tok(Math.min(j, end)), MessageFormat.format(Messages.REQUIRED_MISSING, ")"));
            }
        }
        // the rest of the value: words, dots, a member or generation in parentheses ...
        while (j <= end && kind(j) != TK_COMMA && kind(j) != TK_RIGHTPAREN) {
            if (kind(j) == TK_LEFTPAREN) {
                // Counts depth so a bracketed group is passed over as a whole and j stops on its
                // matching right parenthesis.
                int depth = 0;
                for (; j <= end; j++) {
                    if (kind(j) == TK_LEFTPAREN)
                        depth++;
                    else if (kind(j) == TK_RIGHTPAREN && --depth == 0)
                        break;
                }
                // An unclosed group is reported at end, and j is set to end so the increment below
                // ends the loop.
                if (j > end) {
                    emitError(tok(end), MessageFormat.format(Messages.REQUIRED_MISSING, ")"));
                    j = end;
                }
            }
            j++;
        }
        // The value ends on the token before j.
        v.to = j - 1;
        next[0] = j;
        return v;
    }

    /**
     * Reads the parameters of a statement, reporting what is left over (an unmatched right
     * parenthesis and what follows it) and a last comma that no continuation line follows.
     */
    private List<P> statementParms(Stmt s) {
        // A statement with no operation, or with nothing after it, has no parameters.
        if (s.op < 0 || s.op >= s.to)
            return new ArrayList<P>();
        int[] next = new int[1];
        // A last comma means a continuation line was expected but the statement ended; the comma
        // is reported and left out of the parameters.
        int end = kind(s.to) == TK_COMMA ? s.to - 1 : s.to;
        if (end < s.to)
            emitError(tok(s.to), Messages.PARM_CONTINUATION_NOT_FOUND);
        List<P> list = parms(s.op + 1, end, next);
        // The parameters stop early only at an unmatched right parenthesis; from there to the end
        // is reported as unexpected.
        if (next[0] <= end)
            emitError(tok(next[0]), tok(end), MessageFormat.format(Messages.UNEXPECTED_PARM, tok(next[0]).toString()));
        return list;
    }

    private void checkParens(int from, int to) {
        // Each extra right parenthesis is reported and the depth reset to 0, so one stray
        // parenthesis yields one message; any that stay open give one message at the last token.
        int depth = 0;
        for (int i = from; i <= to; i++) {
            if (kind(i) == TK_LEFTPAREN)
                depth++;
            else if (kind(i) == TK_RIGHTPAREN && --depth < 0) {
                emitError(tok(i), MessageFormat.format(Messages.UNEXPECTED_PARM, ")"));
                depth = 0;
            }
        }
        if (depth > 0)
            emitError(tok(to), MessageFormat.format(Messages.REQUIRED_MISSING, ")"));
    }

    private String kwName(P p) {
        // Upper-cased, so reflection lookups by keyword spelling do not depend on the case in the
        // source.
        return tok(p.kw).toString().toUpperCase();
    }

    private int kwKind(P p) {
        // Only the first word of a qualified keyword decides its kind; for REGION.STEP1 the kind
        // is that of REGION.
        return kind(p.kw);
    }

    private IToken left(P p) {
        return tok(p.from);
    }

    private IToken right(P p) {
        return tok(p.to);
    }

    private boolean single(V v) {
        // True only for a one-token value with no list; null counts as not single.
        return v != null && v.sub == null && v.from == v.to;
    }

    // ==================================================================== values

    /**
     * The value as a JclValue: a literal, symbolic, word, data set name (segments and a member or
     * generation), or a sub-parameter list.
     */
    private JclValue jclValue(V v) {
        if (v == null)
            return null;
        // A value is usually spread over several tokens, so its node spans from its first token to
        // its last.
        IToken l = tok(v.from), r = tok(v.to);
        // The list form applies only when the value ends on its own right parenthesis; (A,B)X is
        // not a list and falls through to the data set name reading.
        if (v.sub != null && v.rp == v.to) {
            JclSubParmList list = null;
            for (P p : v.sub) {
                // Empty positions are skipped, so (,A) gives a one-entry list.
                if (p.value == null)
                    continue;
                // Keyword and positional entries both keep only their value; the keyword token
                // itself takes no slot in the sub-parameter.
                JclSubParm sp = new JclSubParm(left(p), right(p), p.kw < 0 ? jclValue(p.value) : keywordValue(p), null, null, null);
                if (list == null)
                    list = new JclSubParmList(sp, true);
                else
                    list.add((IJclSubParm) sp);
            }
            // An empty list such as () or (,) still gets a value node, with every child slot null.
            if (list == null) // ( ) or (,): no value in it
                return new JclValue(this, l, r, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
            JclSubParmsValue sub = new JclSubParmsValue(l, r, t(v.lp), list, t(v.rp));
            return new JclValue(this, l, r, null, null, sub, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        }
        // A one-token value is classified by the kind of that token.
        if (v.from == v.to) {
            int k = kind(v.from);
            switch (k) {
            case TK_INTEGER_LITERAL:
                return new JclValue(this, l, r, null, null, null, new IntegerLiteral(l), null, null, null, null, null, null, null, null, null, null, null, null, null);
            case TK_STRING_LITERAL:
                return new JclValue(this, l, r, null, stringLiteral(v.from, v.to), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
            case TK_SYMBOLIC_PARAMETER:
                return new JclValue(this, l, r, null, null, null, null, new Symbolic(l), null, null, null, null, null, null, null, null, null, null, null, null);
            case TK_COMBO_SYMBOLIC:
                return new JclValue(this, l, r, null, null, null, null, null, null, new ComboSymbolic(l), null, null, null, null, null, null, null, null, null, null);
            case TK_IDENTIFIER_WITH_DASHES:
                return new JclValue(this, l, r, null, null, null, null, null, null, null, null, new IdentifierWithDashes(l), null, null, null, null, null, null, null, null);
            case TK_STAR:
                return new JclValue(this, l, r, null, null, null, null, null, null, null, null, null, null, null, null, null, null, t(v.from), null, null);
            default:
                // A keyword or identifier becomes a word value; any other single token, such as
                // punctuation, becomes an any-word value.
                if (isWord(k))
                    return new JclValue(this, l, r, null, null, null, null, null, new JclWordValue(this, l), null, null, null, null, null, null, null, null, null, null, null);
                return new JclValue(this, l, r, null, null, null, null, null, null, null, new JclAnyWordValue(l), null, null, null, null, null, null, null, null, null);
            }
        }
        // A literal continued onto later lines starts with a continuation token and spans all its
        // parts.
        if (kind(v.from) == TK_STRING_LITERAL_CONTINUATION)
            return new JclValue(this, l, r, null, stringLiteral(v.from, v.to), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        // a data set name: segments separated by dots, with a member or generation in parentheses
        int end = v.to;
        int lp = -1;
        // The first left parenthesis ends the name part; the tokens before it are the name
        // segments.
        for (int i = v.from; i <= v.to; i++)
            if (kind(i) == TK_LEFTPAREN) {
                lp = i;
                end = i - 1;
                break;
            }
        DsnSegmentList segs = null;
        // Dots are skipped and every other token becomes a segment, so SYS1.PROCLIB(MEM) gives
        // segments SYS1 and PROCLIB.
        for (int i = v.from; i <= end; i++) {
            if (kind(i) == TK_DOT)
                continue;
            DsnSegment seg = new DsnSegment(tok(i));
            if (segs == null)
                segs = new DsnSegmentList(seg, true);
            else
                segs.add((IDsnSegment) seg);
        }
        Membername member = null;
        ASTNodeToken lpar = null, rpar = null;
        // The parentheses are kept only when the value ends on a right parenthesis; the token
        // after the left one is a member unless it is a plus, a minus or an integer, so MEM is a
        // member while (+1) and (0) are generations with none.
        if (lp >= 0 && kind(v.to) == TK_RIGHTPAREN) {
            lpar = t(lp);
            rpar = t(v.to);
            // a member name; a generation (+1), (0), (-1) has no member
            if (lp + 1 < v.to && kind(lp + 1) != TK_PLUS && kind(lp + 1) != TK_MINUS && kind(lp + 1) != TK_INTEGER_LITERAL)
                member = new Membername(tok(lp + 1));
        }
        // A value with no segment, one that begins with a parenthesis for example, becomes an
        // any-word value over its whole span.
        if (segs == null)
            return new JclValue(this, l, r, null, null, null, null, null, null, null, new JclAnyWordValue(l), null, null, null, null, null, null, null, null, null);
        return new JclValue(this, l, r, segs, null, null, null, null, null, null, null, null, null, lpar, member, rpar, null, null, null, null);
    }

    private StringLiteral stringLiteral(int from, int to) {
        // A one-token literal fills the single-token slot and leaves the continuation slots null.
        if (from == to)
            return new StringLiteral(this, tok(from), tok(to), t(from), null, null, null);
        StringLiteralContinuedList list = null;
        // Only the tokens strictly between the first and last join the continuation list, so a
        // two-token literal has none and a three-token one has one.
        for (int i = from + 1; i < to; i++) {
            StringLiteralContinued c = new StringLiteralContinued(tok(i));
            if (list == null)
                list = new StringLiteralContinuedList(c, true);
            else
                list.add((IStringLiteralContinued) c);
        }
        return new StringLiteral(this, tok(from), tok(to), null, t(from), t(to), list);
    }

    /**
     * The value node of a keyword parameter whose value class is named after the keyword (e.g.
     * PRTY -> PrtyValue, BUFNO -> BufnoValue): built with its range check when it takes an integer
     * value or an output limit (LINES -> LinesValue), as the span of the value when it has no
     * children yet; null when there is none.
     */
    private ASTNode namedValue(P p, String prefix) {
        // A keyword with no value gets no value node.
        if (p.value == null)
            return null;
        String kw = kwName(p);
        // The class name is the prefix, the keyword's first letter and its other letters in lower
        // case, then Value; REGION with prefix Exec gives ExecRegionValue.
        String name = prefix + kw.charAt(0) + kw.substring(1).toLowerCase() + "Value";
        Class<?> c;
        try {
            // The class is looked up in the package of ASTNode; a missing class means the keyword
            // parameter gets no value node.
            c = Class.forName(ASTNode.class.getPackage().getName() + "." + name);
        } catch (ClassNotFoundException e) {
            return null;
        }
        IToken l = tok(p.value.from), r = tok(p.value.to);
        try {
            // The integer form is tried first and applies only to a one-token value, which is
            // passed as a JclValue so the node can run its own range check.
            for (Constructor<?> ctor : c.getConstructors()) {
                Class<?>[] pt = ctor.getParameterTypes();
                if (pt.length == 4 && pt[0] == JclParser.class && pt[1] == IToken.class && pt[2] == IToken.class
                        && pt[3] == IJclIntegerValue.class && single(p.value))
                    return (ASTNode) ctor.newInstance(this, l, r, jclValue(p.value));
            }
            // Constructors come in whatever order the reflection API returns them, which it does
            // not specify; the first one that matches is used.
            for (Constructor<?> ctor : c.getConstructors()) {
                Class<?>[] pt = ctor.getParameterTypes();
                // An output-limit value gets either a symbolic for a lone symbolic token or the
                // number and action read by outputLimit.
                if (pt.length == 5 && pt[3] == IOutputLimitingParameter.class)
                    return (ASTNode) (single(p.value) && kind(p.value.from) == TK_SYMBOLIC_PARAMETER
                            ? ctor.newInstance(this, l, r, null, new Symbolic(l)) : ctor.newInstance(this, l, r, outputLimit(p.value), null));
                // A class whose constructor takes only two tokens records just the value's span.
                if (pt.length == 2 && pt[0] == IToken.class && pt[1] == IToken.class)
                    return (ASTNode) ctor.newInstance(l, r);
            }
        } catch (ReflectiveOperationException e) {
            // A runtime exception thrown inside the constructor, such as from a range check, is
            // rethrown; any other reflective failure leaves the parameter with no value node.
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
        }
        return null;
    }

    /** LINES, BYTES, CARDS, PAGES: number or (number,action), the action a word or a symbolic. */
    private OutputLimitingParameter outputLimit(V v) {
        // The number comes from the first list entry when the value is a closed list, else from
        // the whole value; parms always returns at least one entry, so get(0) exists.
        P n = v.sub != null && v.rp == v.to ? v.sub.get(0) : null;
        // The action is the second list entry; LINES=(500,WARNING) gives 500 and WARNING, while
        // LINES=500 gives no action.
        V a = n != null && v.sub.size() > 1 ? v.sub.get(1).value : null;
        // A lone symbolic in the action place fills the symbolic slot instead of the action slot.
        boolean sym = single(a) && kind(a.from) == TK_SYMBOLIC_PARAMETER;
        // integer returns null for anything but a one-token integer literal, so a symbolic or word
        // count leaves the number empty.
        return new OutputLimitingParameter(this, tok(v.from), tok(v.to), integer(n != null ? n.value : v),
                single(a) && !sym ? new MaximumExceededAction(tok(a.from)) : null, sym ? new Symbolic(tok(a.from)) : null);
    }

    /**
     * A keyword parameter node (JobKeywordParm, DDKeywordParm, ExecKeywordParms, DcbSubParm ...):
     * its keyword token and the value node in the slot that takes it.
     */
    private <T> T keywordNode(Class<T> c, P p, ASTNode value) {
        Constructor<?> best = null;
        // The constructor with the most parameters wins; among equals the first one returned
        // stays.
        for (Constructor<?> ctor : c.getConstructors())
            if (best == null || ctor.getParameterTypes().length > best.getParameterTypes().length)
                best = ctor;
        Class<?>[] pt = best.getParameterTypes();
        Object[] args = new Object[pt.length];
        int tokens = 0;
        // With no value node, no slot is looked for to hold it.
        boolean kwDone = false, valueDone = value == null;
        // Slots are filled by type from left to right: this parser, the parameter's first and last
        // tokens in the first two IToken slots, the keyword in the first ASTNodeToken slot, and
        // the value in the first slot whose type accepts it; all others stay null.
        for (int i = 0; i < pt.length; i++) {
            if (pt[i] == JclParser.class)
                args[i] = this;
            else if (pt[i] == IToken.class && tokens < 2)
                args[i] = tokens++ == 0 ? left(p) : right(p);
            else if (pt[i] == ASTNodeToken.class && !kwDone) {
                args[i] = t(p.kw);
                kwDone = true;
            } else if (!valueDone && pt[i] != ASTNodeToken.class && pt[i].isInstance(value)) {
                args[i] = value;
                valueDone = true;
            }
        }
        try {
            // The cast is checked against the requested class.
            return c.cast(best.newInstance(args));
        } catch (ReflectiveOperationException e) {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            // Checked reflective failures are wrapped, so a class whose constructors do not fit
            // this scheme fails loudly here.
            throw new IllegalStateException(e);
        }
    }

    /** The value of a keyword sub-parameter (e.g. in DCB=(...)), as a JclValue. */
    private JclValue keywordValue(P p) {
        // Keyword sub-parameters are read the same way as positional values.
        return jclValue(p.value);
    }

    private IntegerLiteral integer(V v) {
        // Null for anything but a one-token integer literal.
        if (!single(v) || kind(v.from) != TK_INTEGER_LITERAL)
            return null;
        return new IntegerLiteral(tok(v.from));
    }

    /**
     * The position of each operator here selects CondOperator0 through CondOperator5 below.
     */
    private static final String[] COND_OPERATORS = { "GT", "GE", "EQ", "LT", "LE", "NE" };

    private ICondOperator condOperator(V v) {
        // A missing or multi-token operator gives null without a message.
        if (!single(v))
            return null;
        IToken op = tok(v.from);
        // Matched after upper-casing, so lt and LT both give index 3.
        switch (Arrays.asList(COND_OPERATORS).indexOf(op.toString().toUpperCase())) {
        case 0: return new CondOperator0(op);
        case 1: return new CondOperator1(op);
        case 2: return new CondOperator2(op);
        case 3: return new CondOperator3(op);
        case 4: return new CondOperator4(op);
        case 5: return new CondOperator5(op);
        }
        // A one-token operator that is none of the six is reported.
        emitError(op, MessageFormat.format(Messages.INCORRECT_COND_VALUE, op.toString()));
        return null;
    }

    /** (code,operator) of a JOB COND. */
    private CondCodeOperatorPair condPair(V v) {
        // A pair needs a list of at least two entries; a lone value or a one-entry list is
        // reported, and an absent value gives null silently.
        if (v == null || v.sub == null || v.sub.size() < 2) {
            if (v != null)
                emitError(tok(v.from), tok(v.to), MessageFormat.format(Messages.INCORRECT_COND_VALUE, text(v)));
            return null;
        }
        P code = v.sub.get(0), op = v.sub.get(1);
        IntegerLiteral number = integer(code.value);
        ICondOperator operator = condOperator(op.value);
        // A missing number or more than two entries is reported here; a bad operator has already
        // been reported by condOperator and an unclosed list by value.
        if (number == null || operator == null || v.rp < 0 || v.sub.size() > 2) {
            if (number == null || v.sub.size() > 2)
                emitError(tok(v.from), tok(v.to), MessageFormat.format(Messages.INCORRECT_COND_VALUE, text(v)));
            return null;
        }
        // (4,LT) gives number 4, the comma after it, operator LT and both parentheses.
        return new CondCodeOperatorPair(this, tok(v.from), tok(v.to), t(v.lp), number, t(code.comma), operator, t(v.rp));
    }

    /** (code,operator[,stepname[.procstepname]]), EVEN or ONLY of an EXEC COND. */
    private ExecCondCodeSpec condSpec(V v) {
        // EVEN and ONLY stand alone and fill only their own slot.
        if (single(v) && (kind(v.from) == TK_EVEN || kind(v.from) == TK_ONLY))
            return new ExecCondCodeSpec(this, tok(v.from), tok(v.to), null, null, null, null, null, null,
                    kind(v.from) == TK_EVEN ? t(v.from) : null, kind(v.from) == TK_ONLY ? t(v.from) : null);
        // Otherwise the value must be a list of at least two entries, as for a JOB COND.
        if (v == null || v.sub == null || v.sub.size() < 2) {
            if (v != null)
                emitError(tok(v.from), tok(v.to), MessageFormat.format(Messages.INCORRECT_COND_VALUE, text(v)));
            return null;
        }
        P code = v.sub.get(0), op = v.sub.get(1);
        OptionalQualifiedStepNameModifier step = null;
        // A third entry names the step to test; its modifier spans from the comma after the
        // operator to the end of that entry, as in (4,LT,STEP1.PS1).
        if (v.sub.size() > 2 && v.sub.get(2).value != null)
            step = new OptionalQualifiedStepNameModifier(tok(op.comma), tok(v.sub.get(2).to));
        // Unlike condPair no pair-specific message is given here; a number that is not an integer
        // literal just leaves its slot null.
        return new ExecCondCodeSpec(this, tok(v.from), tok(v.to), t(v.lp), integer(code.value), t(code.comma),
                condOperator(op.value), step, t(v.rp), null, null);
    }

    private String text(V v) {
        // The source text between the value's first and last offsets, used in messages.
        return prsStream.getILexStream().toString(tok(v.from).getStartOffset(), tok(v.to).getEndOffset());
    }

    private boolean isPair(V v) {
        // A value is one pair when its first entry is a plain integer literal; COND=(4,LT) is a
        // pair while COND=((4,LT),(8,GE)) is a list of pairs because its first entry is itself a
        // list.
        return v != null && v.sub != null && !v.sub.isEmpty() && v.sub.get(0).value != null && v.sub.get(0).value.sub == null
                && (kind(v.sub.get(0).value.from) == TK_INTEGER_LITERAL);
    }

    private JobCondValue jobCond(V v) {
        // A single pair is built by condPair, with its own messages.
        if (isPair(v))
            return new JobCondValue(tok(v.from), tok(v.to), condPair(v), null, null, null);
        CondCodeOperatorPairList list = null;
        // Each list entry goes through condPair; entries that fail are reported there and left
        // out, and empty entries are dropped without a message.
        if (v.sub != null)
            for (P p : v.sub) {
                CondCodeOperatorPair pair = condPair(p.value);
                if (pair == null)
                    continue;
                if (list == null)
                    list = new CondCodeOperatorPairList(pair, true);
                else
                    list.add((ICondCodeOperatorPair) pair);
            }
        // A value with no list, such as COND=4, ends up with no pair and no list.
        return new JobCondValue(tok(v.from), tok(v.to), null, t(v.lp), list, t(v.rp));
    }

    private ExecCondValue execCond(V v) {
        // A lone integer is its own form.
        if (single(v) && kind(v.from) == TK_INTEGER_LITERAL)
            return new ExecCondValue(this, tok(v.from), tok(v.to), integer(v), null, null, null, null, null, null);
        // EVEN, ONLY and a single pair go through condSpec; any other lone token is reported
        // there.
        if (single(v) || isPair(v))
            return new ExecCondValue(this, tok(v.from), tok(v.to), null, null, null, condSpec(v), null, null, null);
        ExecCondCodeSpecList list = null;
        // Otherwise each list entry is a spec of its own, and failed or empty entries are dropped.
        if (v.sub != null)
            for (P p : v.sub) {
                ExecCondCodeSpec spec = condSpec(p.value);
                if (spec == null)
                    continue;
                if (list == null)
                    list = new ExecCondCodeSpecList(spec, true);
                else
                    list.add((IExecCondCodeSpec) spec);
            }
        return new ExecCondValue(this, tok(v.from), tok(v.to), null, null, null, null, t(v.lp), list, t(v.rp));
    }

    /** MSGLEVEL=statements, =(statements,messages), =(,messages) or =&symbolic. */
    private MsglevelValue msglevel(V v) {
        // A lone token is a symbolic or the statements level.
        if (single(v)) {
            if (kind(v.from) == TK_SYMBOLIC_PARAMETER)
                return new MsglevelValue(tok(v.from), tok(v.to), null, null, null, null, null, new Symbolic(tok(v.from)));
            return new MsglevelValue(tok(v.from), tok(v.to), new MsglevelStatements(this, tok(v.from)), null, null, null, null, null);
        }
        // A multi-token value that is not a list is reported as an incorrect MSGLEVEL.
        if (v.sub == null) {
            emitError(tok(v.from), tok(v.to), MessageFormat.format(Messages.INCORRECT_KEYWORDPARM, "MSGLEVEL"));
            return null;
        }
        P st = v.sub.get(0);
        P msg = v.sub.size() > 1 ? v.sub.get(1) : null;
        // This local stmts hides the statement list field inside the method; for (,1) the first
        // entry is empty, so the statements level stays null while the comma is kept.
        MsglevelStatements stmts = single(st.value) ? new MsglevelStatements(this, tok(st.value.from)) : null;
        MsglevelMessages msgs = msg != null && single(msg.value) ? new MsglevelMessages(this, tok(msg.value.from)) : null;
        return new MsglevelValue(tok(v.from), tok(v.to), stmts, t(v.lp), t(st.comma), msgs, t(v.rp), null);
    }

    // ==================================================================== JOB

    private JobStatement jobStatement(Stmt s) {
        // Two positionals, accounting and then programmer name, are accepted only before the first
        // keyword.
        List<P> parms = statementParms(s);
        PositionalJobParameters positional = null;
        JobKeywordParmList keywords = null;
        ASTNodeToken comma = null;
        int positionals = 0;
        P acct = null, prog = null;
        for (P p : parms) {
            // A third positional is reported as one too many but still counted.
            if (p.kw < 0 && keywords == null) {
                if (positionals == 0)
                    acct = p;
                else if (positionals == 1)
                    prog = p;
                else
                    emitError(tok(p.from), MessageFormat.format(Messages.TOO_MANY_PARMS, "JOB"));
                positionals++;
                continue;
            }
            // A positional after a keyword is reported and left out.
            if (p.kw < 0) {
                if (p.value != null)
                    emitError(left(p), right(p), MessageFormat.format(Messages.INCORRECT_POSPARM, text(p.value)));
                continue;
            }
            // The comma between the positionals and the first keyword is the token just before
            // that keyword; in "JOB (A1),'NAME',CLASS=A" it is the comma before CLASS.
            if (keywords == null && positionals > 0)
                comma = t(p.from - 1);
            // MSGLEVEL and COND get parsed values; other keywords get a value node found by name,
            // or none.
            JobKeywordParm kp = keywordNode(JobKeywordParm.class, p, jobValue(p));
            if (keywords == null)
                keywords = new JobKeywordParmList(kp, true);
            else
                keywords.add((IJobKeywordParm) kp);
        }
        // A programmer name can only exist with an accounting entry before it, so acct is never
        // null inside this branch.
        if (acct != null || prog != null) {
            IAccountingInformationParameter account = null;
            if (acct != null && acct.value != null)
                account = accounting(acct.value);
            IProgrammerName programmer = prog != null && prog.value != null ? jclValue(prog.value) : null;
            P last = prog != null && prog.value != null ? prog : acct;
            // The positional part starts at the accounting value, or at the comma after an empty
            // one as in "JOB ,'NAME'", or at the JOB token.
            IToken l = acct.value != null ? tok(acct.value.from) : tok(acct.comma >= 0 ? acct.comma : s.op);
            IToken r = last.value != null ? right(last) : tok(last.comma >= 0 ? last.comma : s.op);
            // The comma between the two positionals is kept only when a programmer entry exists.
            positional = new PositionalJobParameters(l, r, account, prog != null ? t(acct.comma) : null, programmer);
        }
        Jobname name = s.name >= 0 ? new Jobname(tok(s.name)) : null;
        // A JOB without a name is reported and yields null, which makes job() treat the statements
        // up to the next JOB as belonging to no job.
        if (name == null) {
            emitError(tok(s.op), MessageFormat.format(Messages.INCORRECT_JOB_NAME, ""));
            return null;
        }
        return new JobStatement(tok(s.from), tok(s.to), t(s.from), name, t(s.op), positional, keywords, comma);
    }

    private AccountingInformationParameter accounting(V v) {
        // A value that is not a list is the account number alone.
        if (v.sub == null)
            return new AccountingInformationParameter(this, tok(v.from), tok(v.to), jclValue(v), null, null, null, null);
        AccountingParameterList list = null;
        IAccountNumber number = null;
        ASTNodeToken comma = null;
        for (int i = 0; i < v.sub.size(); i++) {
            P p = v.sub.get(i);
            if (p.value == null)
                continue;
            JclValue value = jclValue(p.value);
            // Only the first list position is the number, so (,DEPT) gives no number and a list
            // holding DEPT.
            if (i == 0) {
                number = value;
                // The comma after the first position is kept even when that position is empty.
                comma = t(p.comma);
                continue;
            }
            if (list == null)
                list = new AccountingParameterList(value, true);
            else
                list.add((IAccountingParameter) value);
        }
        return new AccountingInformationParameter(this, tok(v.from), tok(v.to), number, list, t(v.lp), comma, t(v.rp));
    }

    private ASTNode jobValue(P p) {
        switch (kwKind(p)) {
        case TK_MSGLEVEL:
            // MSGLEVEL has its own reader.
            return p.value == null ? null : msglevel(p.value);
        case TK_COND:
            // COND takes one pair or a list of pairs.
            return p.value == null ? null : jobCond(p.value);
        }
        return namedValue(p, "");
    }

    // ==================================================================== EXEC

    private static final Set<Integer> EXEC_KEYWORDS = kinds("ACCT", "ADDRSPC", "CCSID", "COND", "DYNAMNBR", "MEMLIMIT", "PARM",
            "PARMDD", "PERFORM", "RD", "REGION", "REGIONX", "RLSTMOUT", "TIME", "TVSMSG");

    private ExecStatement execStatement(Stmt s) {
        List<P> parms = statementParms(s);
        // With no first parameter, or an empty first positional, PGM is reported missing and the
        // statement is kept with neither program nor procedure.
        if (parms.isEmpty() || (parms.get(0).value == null && parms.get(0).kw < 0)) {
            emitError(tok(s.op), MessageFormat.format(Messages.REQUIRED_MISSING, "PGM"));
            return new ExecStatement(tok(s.from), tok(s.to), t(s.from), stepnameDecl(s.name), t(s.op), null, null, null, null);
        }
        P first = parms.get(0);
        List<P> rest = parms.subList(1, parms.size());
        // PGM= makes this a program step; the remaining parameters must all be EXEC keywords.
        if (first.kw >= 0 && kwKind(first) == TK_PGM) {
            // A program name is kept only for a one-token value; a value of more than one token
            // leaves the program slot null.
            IProgramName program = first.value != null && single(first.value) ? new ProgramName(tok(first.value.from)) : null;
            ProgramSpecifier spec = new ProgramSpecifier(left(first), right(first), t(first.kw), program, null, null, null, null,
                    null, null, null, null, null);
            OptionalExecProgramKeywordParms options = null;
            ExecProgramKeywordParmsList list = null;
            for (P p : rest) {
                // Each remaining parameter that is not an EXEC keyword is reported by execKeyword
                // and left out.
                ExecKeywordParms kp = execKeyword(p, true);
                if (kp == null)
                    continue;
                if (list == null)
                    list = new ExecProgramKeywordParmsList(kp, true);
                else
                    list.add((IExecProgramKeywordParms) kp);
            }
            // parms continues only past a comma, so when any keyword was kept the first parameter
            // has a comma, which starts the options.
            if (list != null)
                options = new OptionalExecProgramKeywordParms(tok(first.comma), list.getRightIToken(), t(first.comma), list);
            return new ExecStatement(tok(s.from), tok(s.to), t(s.from), stepnameDecl(s.name), t(s.op), spec, options, null, null);
        }
        ProcSpecifier proc;
        // PROC= with no value is reported; the statement keeps the keywords after it.
        if (first.kw >= 0 && kwKind(first) == TK_PROC && first.value == null) {
            emitError(left(first), right(first), MessageFormat.format(Messages.REQUIRED_MISSING, "PROC"));
            proc = null;
        } else if (first.kw >= 0 && kwKind(first) == TK_PROC)
            proc = new ProcSpecifier(left(first), right(first), t(first.kw), jclValue(first.value));
        else if (first.kw < 0)
            proc = new ProcSpecifier(left(first), right(first), null, jclValue(first.value));
        else {
            // Any other keyword first, such as REGION=, means neither program nor procedure was
            // named; it is reported, and all parameters, including the first, are read as
            // procedure keywords.
            emitError(left(first), right(first), MessageFormat.format(Messages.REQUIRED_MISSING, "PGM"));
            proc = null;
            rest = parms;
        }
        ExecProcKeywordParmsList list = null;
        for (P p : rest) {
            ExecProcKeywordParms kp;
            // In a procedure call, EXEC keywords keep their meaning and every other keyword sets a
            // symbolic parameter of the procedure, as SOUT=A in "EXEC MYPROC,SOUT=A".
            if (p.kw >= 0 && EXEC_KEYWORDS.contains(kwKind(p)))
                kp = new ExecProcKeywordParms(left(p), right(p), execKeyword(p, false), null);
            else if (p.kw >= 0)
                kp = new ExecProcKeywordParms(left(p), right(p), null, symbolicParameter(p));
            else {
                // A positional after the first parameter is reported; an empty one is shown as a
                // comma.
                emitError(left(p), right(p), MessageFormat.format(Messages.INCORRECT_POSPARM, p.value == null ? "," : text(p.value)));
                continue;
            }
            if (list == null)
                list = new ExecProcKeywordParmsList(kp, true);
            else
                list.add((IExecProcKeywordParms) kp);
        }
        OptionalExecProcKeywordParms options = null;
        // The options need the comma after the first parameter as their left end.
        if (list != null && first.comma >= 0)
            options = new OptionalExecProcKeywordParms(tok(first.comma), list.getRightIToken(), t(first.comma), list);
        return new ExecStatement(tok(s.from), tok(s.to), t(s.from), stepnameDecl(s.name), t(s.op), null, null, proc, options);
    }

    private SymbolicParameterDeclaration symbolicParameter(P p) {
        ISymbolicParameterValue value = null;
        if (p.value != null) {
            JclValue v = jclValue(p.value);
            // A value whose node type cannot be a symbolic parameter value is left out without a
            // message, and the declaration keeps only its name.
            if (v instanceof ISymbolicParameterValue)
                value = (ISymbolicParameterValue) v;
        }
        return new SymbolicParameterDeclaration(left(p), right(p), new SymbolicParameterName(tok(p.kw)), value);
    }

    private ExecKeywordParms execKeyword(P p, boolean report) {
        // Positionals and keywords outside EXEC_KEYWORDS give null; with report set they are
        // reported as well.
        if (p.kw < 0 || !EXEC_KEYWORDS.contains(kwKind(p))) {
            if (report)
                emitError(left(p), right(p), MessageFormat.format(p.kw < 0 ? Messages.INCORRECT_POSPARM : Messages.INCORRECT_KEYWORDPARM,
                        p.kw < 0 ? (p.value == null ? "," : text(p.value)) : kwName(p)));
            return null;
        }
        ASTNode value;
        // COND has its own reader.
        if (kwKind(p) == TK_COND)
            value = p.value == null ? null : execCond(p.value);
        else
            value = namedValue(p, "");
        // A keyword with no node class under its plain name tries the Exec prefix; for REGION,
        // RegionValue is looked up first, then ExecRegionValue.
        if (value == null)
            value = namedValue(p, "Exec");
        ExecKeywordParms kp = keywordNode(ExecKeywordParms.class, p, value);
        return kp;
    }

    // ==================================================================== DD

    private static final Set<Integer> DD_POSITIONALS = kinds("STAR", "DATA", "DUMMY", "DYNAM");

    private DDStatement ddStatement(Stmt s) {
        List<P> parms = statementParms(s);
        PositionalDDParm positional = null;
        ASTNodeToken comma = null;
        DDKeywordParmsList list = null;
        for (int i = 0; i < parms.size(); i++) {
            P p = parms.get(i);
            if (p.kw < 0) {
                // Only the first parameter may be a one-token positional, namely *, DATA, DUMMY or
                // DYNAM; its following comma is kept.
                if (i == 0 && single(p.value) && DD_POSITIONALS.contains(kind(p.value.from))) {
                    positional = new PositionalDDParm(tok(p.value.from));
                    comma = t(p.comma);
                } else if (p.value != null || i > 0) {
                    emitError(tok(p.value != null ? p.value.from : p.from), tok(p.value != null ? p.value.to : p.from),
                            MessageFormat.format(Messages.INCORRECT_POSPARM, p.value == null ? "," : text(p.value)));
                }
                continue;
            }
            // Each keyword becomes a DD keyword node holding the value chosen by ddValue.
            DDKeywordParm kp = keywordNode(DDKeywordParm.class, p, ddValue(p));
            if (list == null)
                list = new DDKeywordParmsList(kp, true);
            else
                list.add((IDDKeywordParms) kp);
        }
        return new DDStatement(tok(s.from), tok(s.to), t(s.from), stepnameDecl(s.name), t(s.op), positional, comma, list);
    }

    private ASTNode ddValue(P p) {
        if (p.value == null)
            return null;
        switch (kwKind(p)) {
        case TK_DSN:
        case TK_DSNAME:
            return dsname(p.value);
        case TK_DCB:
            // DCB with a closed list reads its sub-parameters; DCB naming a data set or a single
            // value falls through to the value found by name.
            if (p.value.sub != null && p.value.rp == p.value.to)
                return dcb(p.value);
            break;
        }
        return namedValue(p, "");
    }

    private DsnameValue dsname(V v) {
        JclValue name = jclValue(v);
        // The NULLFILE form is used only when the value has none of a segment list, literal,
        // symbolic, combined symbolic or word.
        if (name.getDsnSegmentList() == null && name.getStringLiteral() == null && name.getSymbolic() == null
                && name.getComboSymbolic() == null && name.getJclWordValue() == null) {
            if (kind(v.from) == TK_NULLFILE)
                return new DsnameValue(tok(v.from), tok(v.to), null, null, null, null, null, null, null, null, t(v.from), null, null, null, null, null);
        }
        // Otherwise the name keeps the full value as read by jclValue.
        return new DsnameValue(tok(v.from), tok(v.to), name, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    private DcbSubParmsList dcb(V v) {
        DcbSubParmsList list = null;
        for (P p : v.sub) {
            // Empty positions in the list are skipped.
            if (p.value == null && p.kw < 0)
                continue;
            DcbSubParm sp;
            // A positional entry keeps its plain value, while a keyword entry such as LRECL=80 in
            // DCB=(RECFM=FB,LRECL=80) gets the value node found by name.
            if (p.kw < 0)
                sp = keywordNode(DcbSubParm.class, p, jclValue(p.value));
            else
                sp = keywordNode(DcbSubParm.class, p, namedValue(p, ""));
            if (list == null)
                list = new DcbSubParmsList(sp, true);
            else
                list.add((IDcbSubParms) sp);
        }
        return list;
    }

    // ==================================================================== SET, PROC, INCLUDE, JCLLIB

    private SetStatement setStatement(Stmt s) {
        List<P> parms = statementParms(s);
        SetStatementParmsList chain = null;
        // Parameters are read from last to first, so each one can wrap the chain of those after
        // it; SET A=1,B=2 first builds B=2, then A's value 1 wrapped with its comma and that
        // chain.
        for (int i = parms.size() - 1; i >= 0; i--) {
            P p = parms.get(i);
            if (p.kw < 0) {
                // An empty first positional passes silently; other positionals are reported and
                // left out of the chain.
                if (p.value != null || i > 0)
                    emitError(tok(p.value != null ? p.value.from : p.from), MessageFormat.format(Messages.INCORRECT_POSPARM,
                            p.value == null ? "," : text(p.value)));
                continue;
            }
            ISetParameterValue value = p.value != null ? jclValue(p.value) : null;
            if (chain != null) {
                // When an earlier parameter has no value, as A in SET A=,B=2, its wrapper starts
                // at the comma.
                IToken l = value != null ? ((ASTNode) value).getLeftIToken() : tok(p.comma);
                value = new SetParameterValue1(l, chain.getRightIToken(), value, t(p.comma), chain);
            }
            // A parameter with no value and nothing after it ends at its equal sign.
            IToken r = value != null ? ((ASTNode) value).getRightIToken() : tok(p.eq);
            chain = new SetStatementParmsList(tok(p.kw), r, new JclWordValue(this, tok(p.kw)), t(p.eq), value);
        }
        // A SET with no keyword at all is reported, and the statement is dropped.
        if (chain == null) {
            emitError(tok(s.op), MessageFormat.format(Messages.REQUIRED_MISSING, "SET"));
            return null;
        }
        return new SetStatement(tok(s.from), tok(s.to), t(s.from), s.name >= 0 ? new SetName(tok(s.name)) : null, t(s.op), chain);
    }

    private ProcStatement procStatement(Stmt s) {
        List<P> parms = statementParms(s);
        ProcParmsList list = null;
        for (P p : parms) {
            // Positionals are reported and left out; PROC takes only keyword defaults.
            if (p.kw < 0) {
                if (p.value != null)
                    emitError(left(p), right(p), MessageFormat.format(Messages.INCORRECT_POSPARM, text(p.value)));
                continue;
            }
            // Each keyword becomes a parameter name, its equal sign and its default; PROC
            // A=1,B=(X,Y) gives a one-value default for A and a list default for B.
            ProcParms pp = new ProcParms(left(p), right(p), new ProcParmName(tok(p.kw)), t(p.eq), procParmValue(p.value));
            if (list == null)
                list = new ProcParmsList(pp, true);
            else
                list.add((IProcParms) pp);
        }
        return new ProcStatement(tok(s.from), tok(s.to), t(s.from), s.name >= 0 ? new Procname(tok(s.name)) : null, t(s.op), list);
    }

    private ProcParmValue procParmValue(V v) {
        if (v == null)
            return null;
        // The list form applies only to a closed list, and nests to any depth; empty entries are
        // dropped.
        if (v.sub != null && v.rp == v.to) {
            ProcParmValueList list = null;
            for (P p : v.sub) {
                ProcParmValue pv = procParmValue(p.value);
                if (pv == null)
                    continue;
                if (list == null)
                    list = new ProcParmValueList(pv, true);
                else
                    list.add((IProcParmValue) pv);
            }
            return new ProcParmValue(tok(v.from), tok(v.to), null, null, null, null, t(v.lp), list, t(v.rp), null);
        }
        // Anything else keeps the whole value as read by jclValue.
        return new ProcParmValue(tok(v.from), tok(v.to), jclValue(v), null, null, null, null, null, null, null);
    }

    private PendStatement pendStatement(Stmt s) {
        // PEND keeps only its span; its parameters are not read.
        return new PendStatement(tok(s.from), tok(s.to));
    }

    private OutputJclStatement outputStatement(Stmt s) {
        List<P> parms = statementParms(s);
        OutputKeywordParmsList list = null;
        for (P p : parms) {
            // Positionals are reported and left out.
            if (p.kw < 0) {
                if (p.value != null)
                    emitError(left(p), right(p), MessageFormat.format(Messages.INCORRECT_POSPARM, text(p.value)));
                continue;
            }
            OutputKeywordParm kp = keywordNode(OutputKeywordParm.class, p, namedValue(p, ""));
            if (list == null)
                list = new OutputKeywordParmsList(kp, true);
            else
                list.add((IOutputKeywordParms) kp);
        }
        // A statement without a name, or without any keyword parameter, is reported and dropped.
        if (s.name < 0 || list == null) {
            emitError(tok(s.op), MessageFormat.format(Messages.REQUIRED_MISSING, s.name < 0 ? "name" : "CLASS"));
            return null;
        }
        return new OutputJclStatement(tok(s.from), tok(s.to), t(s.from), stepnameDecl(s.name), t(s.op), list);
    }

    private IncludeStatement includeStatement(Stmt s) {
        List<P> parms = statementParms(s);
        IncludeMemberParm member = null;
        for (P p : parms) {
            // Only MEMBER= with a one-token value counts, and a later one replaces an earlier one;
            // the error span uses the larger of from and to, since an empty positional has to one
            // less than from.
            if (p.kw >= 0 && kwKind(p) == TK_MEMBER && single(p.value))
                member = new IncludeMemberParm(left(p), right(p), t(p.kw), new MemberValue(tok(p.value.from)));
            else
                emitError(tok(p.from), tok(Math.max(p.from, p.to)), MessageFormat.format(Messages.INCORRECT_KEYWORDPARM, tok(p.from).toString()));
        }
        // Without MEMBER the statement is reported and dropped.
        if (member == null) {
            emitError(tok(s.op), MessageFormat.format(Messages.REQUIRED_MISSING, "MEMBER"));
            return null;
        }
        return new IncludeStatement(tok(s.from), tok(s.to), t(s.from), stepnameDecl(s.name), t(s.op), member, null);
    }

    private JcllibStatement jcllibStatement(Stmt s) {
        List<P> parms = statementParms(s);
        JcllibKeywordParm order = null;
        for (P p : parms) {
            // ORDER takes one data set name or a list of them.
            if (p.kw >= 0 && kwKind(p) == TK_ORDER && p.value != null) {
                DatasetnameOrList names = null;
                List<V> values = new ArrayList<V>();
                if (p.value.sub != null) {
                    for (P q : p.value.sub)
                        if (q.value != null)
                            values.add(q.value);
                } else {
                    values.add(p.value);
                }
                // Only values whose node type can be a data set name are kept; others are dropped
                // without a message.
                for (V v : values) {
                    JclValue name = jclValue(v);
                    if (!(name instanceof IDatasetnameOr))
                        continue;
                    if (names == null)
                        names = new DatasetnameOrList((IDatasetnameOr) name, true);
                    else
                        names.add((IDatasetnameOr) name);
                }
                // An ORDER whose values were all dropped counts as missing, and a later usable
                // ORDER replaces an earlier one.
                if (names != null)
                    order = new JcllibKeywordParm(left(p), right(p), t(p.kw), names);
            } else {
                // Any other parameter is reported, named by its first token.
                emitError(tok(p.from), tok(Math.max(p.from, p.to)), MessageFormat.format(Messages.INCORRECT_KEYWORDPARM, tok(p.from).toString()));
            }
        }
        // Without a usable ORDER the statement is reported and dropped.
        if (order == null) {
            emitError(tok(s.op), MessageFormat.format(Messages.REQUIRED_MISSING, "ORDER"));
            return null;
        }
        return new JcllibStatement(tok(s.from), tok(s.to), t(s.from), stepnameDecl(s.name), t(s.op), order);
    }
}
