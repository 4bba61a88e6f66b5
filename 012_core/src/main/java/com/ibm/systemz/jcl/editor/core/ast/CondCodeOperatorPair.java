/*
 * Represents a parenthesised pair of an integer condition code and a comparison operator, stored
 * as five children: left paren, code, comma, operator and right paren. Unlike the other nodes, it
 * keeps the JclParser that built it, and its initialize override uses that parser to register a
 * range check on the code. Traversal, equality and hashing follow the same five children in source
 * order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerLiteralRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class CondCodeOperatorPair extends ASTNode implements ICondCodeOperatorPair
{
	/**
	 * Kept so that initialize can pass the code token to the parser's validateToken; it takes no
	 * part in equals or hashCode.
	 */
	private JclParser environment;
	private ASTNodeToken _LEFTPAREN;
	private IntegerLiteral _CondCode;
	private ASTNodeToken _COMMA;
	private ICondOperator _CondOperator;
	private ASTNodeToken _RIGHTPAREN;

    public JclParser getEnvironment() { return environment; }
    public ASTNodeToken getLEFTPAREN() { return _LEFTPAREN; }
    public IntegerLiteral getCondCode() { return _CondCode; }
    public ASTNodeToken getCOMMA() { return _COMMA; }
    public ICondOperator getCondOperator() { return _CondOperator; }
    public ASTNodeToken getRIGHTPAREN() { return _RIGHTPAREN; }

    public CondCodeOperatorPair(JclParser environment, IToken leftIToken, IToken rightIToken,
                                ASTNodeToken _LEFTPAREN,
                                IntegerLiteral _CondCode,
                                ASTNodeToken _COMMA,
                                ICondOperator _CondOperator,
                                ASTNodeToken _RIGHTPAREN)
    {
        // The parser and all five children are assigned before the closing initialize() call, so
        // the range check sees both; every child must be non-null because setParent is called on
        // each without a check.
        super(leftIToken, rightIToken);
        this.environment = environment;

        this._LEFTPAREN = _LEFTPAREN;
        ((ASTNode) _LEFTPAREN).setParent(this);
        this._CondCode = _CondCode;
        ((ASTNode) _CondCode).setParent(this);
        this._COMMA = _COMMA;
        ((ASTNode) _COMMA).setParent(this);
        this._CondOperator = _CondOperator;
        ((ASTNode) _CondOperator).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        ((ASTNode) _RIGHTPAREN).setParent(this);
        initialize();
    }

    /**
     * A list of all of the children of this node, including the null ones.
     */
    public java.util.ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_LEFTPAREN);
        list.add(_CondCode);
        list.add(_COMMA);
        list.add(_CondOperator);
        list.add(_RIGHTPAREN);
        return list;
    }

    /**
     * The parser reference is not compared here, so pairs built by different parser instances can
     * still be equal when super.equals and all five children match.
     */
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof CondCodeOperatorPair)) return false;
        if (! super.equals(o)) return false;
        CondCodeOperatorPair other = (CondCodeOperatorPair) o;
        if (! _LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (! _CondCode.equals(other._CondCode)) return false;
        if (! _COMMA.equals(other._COMMA)) return false;
        if (! _CondOperator.equals(other._CondOperator)) return false;
        if (! _RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + _LEFTPAREN.hashCode();
        hash = hash * 31 + _CondCode.hashCode();
        hash = hash * 31 + _COMMA.hashCode();
        hash = hash * 31 + _CondOperator.hashCode();
        hash = hash * 31 + _RIGHTPAREN.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _LEFTPAREN.accept(v);
            _CondCode.accept(v);
            _COMMA.accept(v);
            _CondOperator.accept(v);
            _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }	
    
	/*
	 * Init
	 * 
	 * Sets up token validation: the condition code
	 * must lie in the range 0 to 4095.
	 * 
	 */
	void initialize() {
		// The null guard skips registration when there is no code; the rule gets bounds 0 and 4095
		// and a null third argument, and how a violation is reported is up to validateToken.
		if (getCondCode() != null)
			environment.validateToken(getCondCode(), new IntegerLiteralRangeRule(0, 4095, null));
	}
}
