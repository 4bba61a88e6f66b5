/*
 * One ISetParameterValue alternative: a dot token followed by a value child, both required. The
 * constructor parents both before initialize, and equals, hashCode, getAllChildren and enter all
 * use the dot-then-value order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SetParameterValue0 extends ASTNode implements ISetParameterValue
{
    private ASTNodeToken _DOT;
    private IJclAnyValue _JclAnyValue;

    public ASTNodeToken getDOT() {
        return _DOT;
    }

    public IJclAnyValue getJclAnyValue() {
        return _JclAnyValue;
    }

    public SetParameterValue0(IToken leftIToken, IToken rightIToken,
                              ASTNodeToken _DOT,
                              IJclAnyValue _JclAnyValue)
    {
        super(leftIToken, rightIToken);

        // Neither child is null-checked here or in equals, hashCode and enter, so both must be
        // supplied or a NullPointerException follows.
        this._DOT = _DOT;
        ((ASTNode) _DOT).setParent(this);
        this._JclAnyValue = _JclAnyValue;
        ((ASTNode) _JclAnyValue).setParent(this);
        initialize();
    }
    
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_DOT);
        list.add(_JclAnyValue);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof SetParameterValue0))
            return false;
        if (!super.equals(o))
            return false;

        SetParameterValue0 other = (SetParameterValue0) o;
        if (!_DOT.equals(other._DOT))
            return false;
        if (!_JclAnyValue.equals(other._JclAnyValue))
            return false;

        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Folds the dot and then the value into the superclass hash with multiplier 31, giving
        // super*31^2 + dot*31 + value and wrapping on overflow.
        hash = hash * 31 + _DOT.hashCode();
        hash = hash * 31 + _JclAnyValue.hashCode();

        return hash;
    }

    public void accept(IAstVisitor v) {
	    if (!v.preVisit(this)) return;
	    enter((Visitor) v);
	    v.postVisit(this);
    }
    
    public void enter(Visitor v) {
        // A false visit skips both children, but endVisit still runs.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _DOT.accept(v);
            _JclAnyValue.accept(v);
        }
        v.endVisit(this);
    }
}
