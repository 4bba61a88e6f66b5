/*
 * Holds one parsed condition value as an AST node with seven optional parts: a condition code, a
 * comma, an operator, a code spec, and a parenthesized spec list with its two parentheses. The
 * constructor stores each part, makes this node the parent of every non-null one, and then runs
 * initialize, which has the parser environment range-check the condition code. Child listing,
 * equality, hashing and visitor traversal all walk the seven parts in the same fixed order, and
 * each treats a null part as absent.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerLiteralRangeRule;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExecCondValue extends ASTNode implements IExecCondValue
{
    /**
     * Parser that built the node; initialize calls validateToken on it, so it must be non-null
     * whenever a condition code is passed in.
     */
    private JclParser environment;
    private IntegerLiteral _CondCode;
    private ASTNodeToken _COMMA;
    private ICondOperator _CondOperator;
    private ExecCondCodeSpec _ExecCondCodeSpec;
    private ASTNodeToken _LEFTPAREN;
    private ExecCondCodeSpecList _ExecCondCodeSpecList;
    private ASTNodeToken _RIGHTPAREN;

    public JclParser getEnvironment()
    {
        return environment;
    }

    public IntegerLiteral getCondCode()
    {
        return _CondCode;
    }

    public ASTNodeToken getCOMMA()
    {
        return _COMMA;
    }

    public ICondOperator getCondOperator()
    {
        return _CondOperator;
    }

    public ExecCondCodeSpec getExecCondCodeSpec()
    {
        return _ExecCondCodeSpec;
    }

    public ASTNodeToken getLEFTPAREN()
    {
        return _LEFTPAREN;
    }

    public ExecCondCodeSpecList getExecCondCodeSpecList()
    {
        return _ExecCondCodeSpecList;
    }

    public ASTNodeToken getRIGHTPAREN()
    {
        return _RIGHTPAREN;
    }

    /**
     * Any of the seven parts may be null. Each non-null part is cast to ASTNode to receive this
     * node as parent, so an interface-typed part must be an ASTNode at runtime. initialize runs
     * last because it reads the stored condition code.
     */
    public ExecCondValue(JclParser environment, IToken leftIToken,
            IToken rightIToken, IntegerLiteral _CondCode,
            ASTNodeToken _COMMA, ICondOperator _CondOperator,
            ExecCondCodeSpec _ExecCondCodeSpec, ASTNodeToken _LEFTPAREN,
            ExecCondCodeSpecList _ExecCondCodeSpecList, ASTNodeToken _RIGHTPAREN)
    {
        super(leftIToken, rightIToken);

        this.environment = environment;
        this._CondCode = _CondCode;
        if (_CondCode != null)
            ((ASTNode) _CondCode).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null)
            ((ASTNode) _COMMA).setParent(this);
        this._CondOperator = _CondOperator;
        if (_CondOperator != null)
            ((ASTNode) _CondOperator).setParent(this);
        this._ExecCondCodeSpec = _ExecCondCodeSpec;
        if (_ExecCondCodeSpec != null)
            ((ASTNode) _ExecCondCodeSpec).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null)
            ((ASTNode) _LEFTPAREN).setParent(this);
        this._ExecCondCodeSpecList = _ExecCondCodeSpecList;
        if (_ExecCondCodeSpecList != null)
            ((ASTNode) _ExecCondCodeSpecList).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null)
            ((ASTNode) _RIGHTPAREN).setParent(this);
        initialize();
    }

    /**
     * Returns a new list of exactly seven entries in field order, with null entries for absent
     * parts, so a part's position never depends on which parts were parsed.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_CondCode);
        list.add(_COMMA);
        list.add(_CondOperator);
        list.add(_ExecCondCodeSpec);
        list.add(_LEFTPAREN);
        list.add(_ExecCondCodeSpecList);
        list.add(_RIGHTPAREN);
        return list;
    }

    /**
     * Equal only when the other object is an instance of this class or a subclass, the superclass
     * check passes, and each of the seven parts is either null on both sides or equal by its own
     * equals; the first mismatch ends the check.
     */
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof ExecCondValue))
            return false;
        if (!super.equals(o))
            return false;
        ExecCondValue other = (ExecCondValue) o;
        if (_CondCode == null)
        {
            if (other._CondCode != null)
                return false;
        }
        else if (!_CondCode.equals(other._CondCode))
            return false;
        if (_COMMA == null)
        {
            if (other._COMMA != null)
                return false;
        }
        else if (!_COMMA.equals(other._COMMA))
            return false;
        if (_CondOperator == null)
        {
            if (other._CondOperator != null)
                return false;
        }
        else if (!_CondOperator.equals(other._CondOperator))
            return false;
        if (_ExecCondCodeSpec == null)
        {
            if (other._ExecCondCodeSpec != null)
                return false;
        }
        else if (!_ExecCondCodeSpec.equals(other._ExecCondCodeSpec))
            return false;
        if (_LEFTPAREN == null)
        {
            if (other._LEFTPAREN != null)
                return false;
        }
        else if (!_LEFTPAREN.equals(other._LEFTPAREN))
            return false;
        if (_ExecCondCodeSpecList == null)
        {
            if (other._ExecCondCodeSpecList != null)
                return false;
        }
        else if (!_ExecCondCodeSpecList.equals(other._ExecCondCodeSpecList))
            return false;
        if (_RIGHTPAREN == null)
        {
            if (other._RIGHTPAREN != null)
                return false;
        }
        else if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
            return false;
        return true;
    }

    /**
     * Starts from the superclass hash, then for each part multiplies by 31 and adds that part's
     * hash, or 0 for null. With a superclass hash h and every part null, the result is h times 31
     * to the seventh power, wrapping on int overflow. Nodes that are equal under equals therefore
     * hash alike, provided the superclass keeps that contract.
     */
    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31
                + (_CondCode == null ? 0 : _CondCode.hashCode());
        hash = hash * 31
                + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31
                + (_CondOperator == null ? 0 : _CondOperator.hashCode());
        hash = hash * 31
                + (_ExecCondCodeSpec == null ? 0 : _ExecCondCodeSpec
                        .hashCode());
        hash = hash * 31
                + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash
                * 31
                + (_ExecCondCodeSpecList == null ? 0
                        : _ExecCondCodeSpecList.hashCode());
        hash = hash * 31
                + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        return hash;
    }

    /**
     * A false preVisit skips the node entirely, including endVisit and postVisit. The cast
     * requires the visitor to be a Visitor, otherwise a ClassCastException is thrown.
     */
    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * The result of visit decides whether the non-null parts are visited, in the order
     * getAllChildren lists them; endVisit is called either way.
     */
    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (_CondCode != null)
                _CondCode.accept(v);
            if (_COMMA != null)
                _COMMA.accept(v);
            if (_CondOperator != null)
                _CondOperator.accept(v);
            if (_ExecCondCodeSpec != null)
                _ExecCondCodeSpec.accept(v);
            if (_LEFTPAREN != null)
                _LEFTPAREN.accept(v);
            if (_ExecCondCodeSpecList != null)
                _ExecCondCodeSpecList.accept(v);
            if (_RIGHTPAREN != null)
                _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }
	/**
	 * Called from the constructor once every field is set. Only a present condition code is
	 * checked: with bounds 0 and 4095, a literal of 4096 falls outside the rule. What a failed
	 * check produces is left to validateToken.
	 */
	void initialize()
	{
		// CondCode range: 0 <= x <= 4095
	    if (this.getCondCode() != null)
		this.environment.validateToken(this.getCondCode(),
			new IntegerLiteralRangeRule(0, 4095, null));     
	}

}
