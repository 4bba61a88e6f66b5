package com.ibm.systemz.jcl.editor.core.parse;

import com.ibm.systemz.common.editor.parse.ISectionedParser;
import com.ibm.systemz.common.editor.parse.SectionedPrsStream;
import com.ibm.systemz.jcl.editor.core.ast.ASTNodeToken;
import com.ibm.systemz.jcl.editor.core.ast.IJclIntegerValue;
import com.ibm.systemz.jcl.editor.core.ast.IJclValue;
import com.ibm.systemz.jcl.editor.core.ast.JclValue;
import com.ibm.systemz.jcl.editor.core.parser.JclLexerImpl;
import com.ibm.systemz.jcl.editor.core.parser.JclPrsStream;
import com.ibm.systemz.jcl.editor.core.parser.rules.JclChainedRule;
import com.ibm.systemz.jcl.editor.core.parser.rules.JclValueRule;
import com.ibm.systemz.jcl.editor.core.symbolTable.SymbolTableDelegate;

import lpg.runtime.IAst;
import lpg.runtime.IPrsStream;
import lpg.runtime.IToken;
import lpg.runtime.Monitor;
import lpg.runtime.ParseErrorCodes;
import lpg.runtime.RuleAction;

import org.eclipse.jface.text.IRegion;

/**
 * The JCL parser: reads the token stream of a JclLexerImpl into the AST, and is the environment
 * that AST nodes report value errors to. Shape only: the parse itself (parse tables, rule actions,
 * error recovery) is written by the lexer/parser issue; the value checks and error reporting the
 * AST nodes call are here.
 */
public class JclParser implements RuleAction, ISectionedParser, JclParsersym {

    protected IPrsStream prsStream;
    private Object result;

    public JclParser() {
    }

    public JclParser(JclLexerImpl lexer) {
        prsStream = new JclPrsStream(lexer);
    }

    public void reset(IPrsStream prsStream) {
        this.prsStream = prsStream;
    }

    public IPrsStream getIPrsStream() {
        return prsStream;
    }

    public IPrsStream getParseStream() {
        return prsStream;
    }

    protected void setResult(Object object) {
        result = object;
    }

    public Object getResult() {
        return result;
    }

    public Object parser() {
        return parser(null, 0);
    }

    public Object parser(Monitor monitor, int error_repair_count) {
        return parser(monitor, error_repair_count, true);
    }

    public Object parser(Monitor monitor, int error_repair_count, boolean updateErrors) {
        throw new UnsupportedOperationException("JclParser: the parse is not written yet");
    }

    public void ruleAction(int ruleNumber) {
        throw new UnsupportedOperationException("JclParser: rule " + ruleNumber + " is not written yet");
    }

    /**
     * Reports msg on the characters of the token, through the message handler of its lex stream.
     */
    public void emitError(IToken token, String msg) {
        emitError(token, token, msg);
    }

    public void emitError(IAst node, String msg) {
        emitError(node.getLeftIToken(), node.getRightIToken(), msg);
    }

    public void emitError(IToken left, IToken right, String msg) {
        int start = left.getStartOffset(), end = right.getEndOffset();
        left.getILexStream().reportLexicalError(ParseErrorCodes.ERROR_CODE, start, end, start, end, new String[] { msg });
    }

    public void validateJclValue(IJclValue jclValue, JclValueRule rule) {
        rule.setParser(this);
        rule.apply(jclValue);
    }

    public void validateJclValue(IJclIntegerValue jclValue, JclValueRule rule) {
        rule.setParser(this);
        rule.apply((JclValue) jclValue);
    }

    public void validateToken(ASTNodeToken value, JclChainedRule rule) {
        rule.setParser(this);
        rule.apply(value);
    }

    public void resolve(IAst node) {
        resolve(node, true);
    }

    /**
     * Builds the symbol table of the tree and resolves its references.
     */
    public void resolve(IAst node, boolean resolveIds) {
        new SymbolTableDelegate(this).resolve(node, resolveIds);
    }

    public IAst getAffectedAst(IAst ast, SectionedPrsStream prsStream, IRegion info) {
        return null;
    }

    public IAst createErrorAst(IAst ast, SectionedPrsStream prsStream, IRegion info) {
        return null;
    }

    public Object getSubParserOpt(String subParser, String opt, Object defaultOpt) {
        return defaultOpt;
    }

    public void putSubParserOpt(String subParser, String opt, Object value) {
    }
}
