/*
 * Holds an integer value, an action child and a symbolic action child, each optional, together
 * with the parser used for validation. The constructor links the children that are present and
 * calls initialize. validateInteger lets code in this package check the value against bounds it
 * chooses, through the same parser.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.IntegerLiteralRangeRule;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class OutputLimitingParameter extends ASTNode implements IOutputLimitingParameter {
	/**
	 * The parser is used by validateInteger; it is stored before initialize runs.
	 */
	private JclParser environment;
    private IntegerLiteral _Value;
    private MaximumExceededAction _Action;
    private Symbolic _SymbolicAction;
    
    public JclParser getEnvironment(){
   	 return environment;
   }
    /**
     * Getter of the child _Value
     */
    public IntegerLiteral getValue() {
        return _Value;
    }

    /**
     * Getter of the child _Action
     */
    public MaximumExceededAction getAction() {
        return _Action;
    }

    /**
     * Getter of the child _SymbolicAction
     */
    public Symbolic getSymbolicAction() {
        return _SymbolicAction;
    }

    public OutputLimitingParameter(JclParser environment,IToken leftIToken, IToken rightIToken,
                                   IntegerLiteral _Value,
                                   MaximumExceededAction _Action,
                                   Symbolic _SymbolicAction) {
        super(leftIToken, rightIToken);
        this.environment = environment;
        this._Value = _Value;
        // Each child may be null; only present children get this node as their parent.
        if (_Value != null) ((ASTNode) _Value).setParent(this);
        this._Action = _Action;
        if (_Action != null) ((ASTNode) _Action).setParent(this);
        this._SymbolicAction = _SymbolicAction;
        if (_SymbolicAction != null) ((ASTNode) _SymbolicAction).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public java.util.ArrayList getAllChildren() {
        java.util.ArrayList list = new java.util.ArrayList();
        // Returns three entries (value, action, symbolic action), with null for an absent child.
        list.add(_Value);
        list.add(_Action);
        list.add(_SymbolicAction);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OutputLimitingParameter)) return false;
        if (!super.equals(o)) return false;
        // Null matches only null for each child; otherwise the child's own equals decides, once
        // the superclass state matches.
        OutputLimitingParameter other = (OutputLimitingParameter) o;
        if (_Value == null) {
            if (other._Value != null) return false;
        }
        else if (!_Value.equals(other._Value)) return false;
        if (_Action == null) {
            if (other._Action != null) return false;
        }
        else if (!_Action.equals(other._Action)) return false;
        if (_SymbolicAction == null) {
            if (other._SymbolicAction != null) return false;
        }
        else if (!_SymbolicAction.equals(other._SymbolicAction)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // For example, with a super hash of 1 and only _Value present with hash 5:
        // ((1*31+5)*31+0)*31+0 = 34596.
        hash = hash * 31 + (_Value == null ? 0 : _Value.hashCode());
        hash = hash * 31 + (_Action == null ? 0 : _Action.hashCode());
        hash = hash * 31 + (_SymbolicAction == null ? 0 : _SymbolicAction.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (!v.preVisit(this)) return;
        // The cast requires v to be a Visitor; a false preVisit skips enter and postVisit.
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // Visits value, action and then symbolic action, skipping nulls; endVisit runs even when
        // visit declines the children.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_Value != null) _Value.accept(v);
            if (_Action != null) _Action.accept(v);
            if (_SymbolicAction != null) _SymbolicAction.accept(v);
        }
        v.endVisit(this);
    }

    void validateInteger(int min, int max)
	{
		// Checks the integer literal against min and max through the parser. When no value was
		// parsed the method does nothing, so a missing value is not reported here.
		if(getValue() != null)
		{
			environment.validateToken(getValue(),  new IntegerLiteralRangeRule(min, max, null));
		}
	}

	
}
