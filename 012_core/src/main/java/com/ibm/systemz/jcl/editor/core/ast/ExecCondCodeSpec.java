/*
 * Holds the pieces of a parsed parenthesized condition-code specification, any of which may be
 * null, together with the JclParser that built it. The constructor stores the parser first, sets
 * this node as parent of each present child, then calls the overridden initialize. initialize uses
 * that parser to check the integer condition code against a 0 to 4095 range rule. Equality,
 * hashing and the visitor walk treat every child as optional and handle them in one fixed order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerLiteralRangeRule;

import lpg.runtime.IToken;

public class ExecCondCodeSpec extends ASTNode implements IExecCondCodeSpec {
	/**
	 * Kept so that initialize can reach validateToken. It is also returned by getEnvironment and
	 * takes no part in equals or hashCode.
	 */
	private JclParser environment;
    private ASTNodeToken _LEFTPAREN; // Terminal
    private IntegerLiteral _CondCode; // Nonterminal
    private ASTNodeToken _COMMA; // Terminal
    private ICondOperator _CondOperator; // Nonterminal
    private OptionalQualifiedStepNameModifier _OptionalQualifiedStepNameModifier; // Nonterminal
    private ASTNodeToken _RIGHTPAREN; // Terminal
    /**
     * Two extra tokens that, like every other child, may be null. They come last in the child
     * list, in the comparison and in the visitor walk.
     */
    private ASTNodeToken _EVEN;
    private ASTNodeToken _ONLY;
    
    
    public JclParser getEnvironment() {
		return environment;
	}

	public ASTNodeToken getLEFTPAREN() {
        return _LEFTPAREN;
    }

    public IntegerLiteral getCondCode() {
        return _CondCode;
    }

    public ASTNodeToken getCOMMA() {
        return _COMMA;
    }

    public ICondOperator getCondOperator() {
        return _CondOperator;
    }

    public OptionalQualifiedStepNameModifier getOptionalQualifiedStepNameModifier() {
        return _OptionalQualifiedStepNameModifier;
    }

    public ASTNodeToken getRIGHTPAREN() {
        return _RIGHTPAREN;
    }

    public ASTNodeToken getEVEN() {
		return _EVEN;
	}

	public ASTNodeToken getONLY() {
		return _ONLY;
	}

	public ExecCondCodeSpec(JclParser environment, IToken leftIToken, IToken rightIToken,
    		ASTNodeToken _LEFTPAREN, IntegerLiteral _CondCode, ASTNodeToken _COMMA,
            ICondOperator _CondOperator,
            OptionalQualifiedStepNameModifier _OptionalQualifiedStepNameModifier,
            ASTNodeToken _RIGHTPAREN, ASTNodeToken _EVEN, ASTNodeToken _ONLY) {
        super(leftIToken, rightIToken);
        // The parser must be assigned before initialize runs below, because the override
        // dereferences it whenever a condition code is present. A code with a null parser throws
        // NullPointerException.
        this.environment = environment;
        this._LEFTPAREN = _LEFTPAREN;
        // Every child is optional here, so each parent link is guarded by a null check.
        if (_LEFTPAREN != null)
            ((ASTNode) _LEFTPAREN).setParent(this);
        this._CondCode = _CondCode;
        if (_CondCode != null)
            ((ASTNode) _CondCode).setParent(this);        
        this._COMMA = _COMMA;
        if (_COMMA != null)
            ((ASTNode) _COMMA).setParent(this);
        this._CondOperator = _CondOperator;
        if (_CondOperator != null)
            ((ASTNode) _CondOperator).setParent(this);
        this._OptionalQualifiedStepNameModifier = _OptionalQualifiedStepNameModifier;
        if (_OptionalQualifiedStepNameModifier != null)
            ((ASTNode) _OptionalQualifiedStepNameModifier).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null)
            ((ASTNode) _RIGHTPAREN).setParent(this);
        this._EVEN = _EVEN;
        if (_EVEN != null)
        	((ASTNode) _EVEN).setParent(this);
    	this._ONLY = _ONLY;
    	if (_ONLY != null)
    		((ASTNode) _ONLY).setParent(this);
        initialize();
    }

	@SuppressWarnings("rawtypes")
    public java.util.ArrayList getAllChildren() {
        // Nulls are added too, so the list always holds eight entries, in the order that enter
        // visits them.
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(_LEFTPAREN);
        list.add(_CondCode);
        list.add(_COMMA);
        list.add(_CondOperator);
        list.add(_OptionalQualifiedStepNameModifier);
        list.add(_RIGHTPAREN);
        list.add(_EVEN);
        list.add(_ONLY);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ExecCondCodeSpec))
            return false;
        if (!super.equals(o))
            return false;
        ExecCondCodeSpec other = (ExecCondCodeSpec) o;
        // Each optional child matches when both sides are null, or when equals on this side's
        // child returns true; the parser is never compared.
        if (_LEFTPAREN == null) {
            if (other._LEFTPAREN != null)
                return false;
        } else if (!_LEFTPAREN.equals(other._LEFTPAREN))
            return false;
        if (_CondCode == null) {
            if (other._CondCode != null)
                return false;
        } else if (!_CondCode.equals(other._CondCode))
            return false;
        if (_COMMA == null) {
            if (other._COMMA != null)
                return false;
        } else if (!_COMMA.equals(other._COMMA))
            return false;
        if (_CondOperator == null) {
            if (other._CondOperator != null)
                return false;
        } else if (!_CondOperator.equals(other._CondOperator))
            return false;
        if (_OptionalQualifiedStepNameModifier == null) {
            if (other._OptionalQualifiedStepNameModifier != null)
                return false;
        } else if (!_OptionalQualifiedStepNameModifier
                .equals(other._OptionalQualifiedStepNameModifier))
            return false;
        if (_RIGHTPAREN == null) {
            if (other._RIGHTPAREN != null)
                return false;
        } else if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
            return false;
        if (_EVEN == null) {
        	if (other._EVEN != null)
        		return false;
        } else if (!_EVEN.equals(other._EVEN))
        	return false;
    	if (_ONLY == null) {
    		if (other._ONLY != null)
    			return false;
    	} else if(!_ONLY.equals(other._ONLY))
    		return false;
        return true;
    }

    public int hashCode() {
        // Absent children add 0 at their position. For example, with a super hash of 1, only
        // CondCode present with hash 5, and every other child null, the value goes 31, then 966,
        // then is multiplied by 31 once for each of the six remaining slots.
        int hash = super.hashCode();
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_CondCode == null ? 0 : _CondCode.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_CondOperator == null ? 0 : _CondOperator.hashCode());
        hash = hash
                * 31
                + (_OptionalQualifiedStepNameModifier == null ? 0
                        : _OptionalQualifiedStepNameModifier.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_EVEN == null ? 0 : _EVEN.hashCode());
        hash = hash * 31 + (_ONLY == null ? 0 : _ONLY.hashCode());
        return hash;
    }

    public void accept(lpg.runtime.IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        // When visit returns false, the children are skipped but endVisit still runs, so every
        // visit is paired with an endVisit either way.
        if (checkChildren) { 
            if (_LEFTPAREN != null)
                _LEFTPAREN.accept(v);
            if (_CondCode != null)
                _CondCode.accept(v);            
            if (_COMMA != null)
                _COMMA.accept(v);
            if (_CondOperator != null)
                _CondOperator.accept(v);
            if (_OptionalQualifiedStepNameModifier != null)
                _OptionalQualifiedStepNameModifier.accept(v);
            if (_RIGHTPAREN != null)
                _RIGHTPAREN.accept(v);
            if (_EVEN != null)
            	_EVEN.accept(v);
            if (_ONLY != null)
            	_ONLY.accept(v);
        }
        v.endVisit(this);
    }

	/**
	 * Called from the constructor once all fields are set. With no condition code nothing is
	 * validated. Otherwise the code token goes to validateToken with a rule bounded by 0 and 4095,
	 * so a code of 5000 lies beyond the range.
	 */
	@Override
	void initialize() {
		if (getCondCode() != null) {
			environment.validateToken(getCondCode(), new IntegerLiteralRangeRule(0, 4095, null));
		}
	}
}
