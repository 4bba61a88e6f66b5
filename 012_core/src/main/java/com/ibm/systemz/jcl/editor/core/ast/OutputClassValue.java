/*
 * Holds two optional children, a single letter-or-digit and a star token; the constructor links
 * whichever of them are present, and every other member treats each slot as possibly null.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class OutputClassValue extends ASTNode implements IOutputClassValue {
    private ISingleLetterOrDigit _SingleLetterOrDigit;
    private ASTNodeToken _STAR;

    /**
     * Getter of the child _SingleLetterOrDigit
     */
    public ISingleLetterOrDigit getSingleLetterOrDigit() {
        return _SingleLetterOrDigit;
    }

    /**
     * Getter of the child _STAR
     */
    public ASTNodeToken getSTAR() {
        return _STAR;
    }

    public OutputClassValue(IToken leftIToken, IToken rightIToken,
                            ISingleLetterOrDigit _SingleLetterOrDigit,
                            ASTNodeToken _STAR) {
        super(leftIToken, rightIToken);
        this._SingleLetterOrDigit = _SingleLetterOrDigit;
        // Only non-null children are cast and given this node as their parent.
        if (_SingleLetterOrDigit != null) ((ASTNode) _SingleLetterOrDigit).setParent(this);
        this._STAR = _STAR;
        if (_STAR != null) ((ASTNode) _STAR).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public java.util.ArrayList getAllChildren() {
        java.util.ArrayList list = new java.util.ArrayList();
        // Returns two entries, letter-or-digit first and then star, with null for a missing one.
        list.add(_SingleLetterOrDigit);
        list.add(_STAR);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OutputClassValue)) return false;
        if (!super.equals(o)) return false;
        OutputClassValue other = (OutputClassValue) o;
        if (_SingleLetterOrDigit == null) {
            if (other._SingleLetterOrDigit != null) return false;
        }
        else if (!_SingleLetterOrDigit.equals(other._SingleLetterOrDigit)) return false;
        if (_STAR == null) {
            if (other._STAR != null) return false;
        }
        else if (!_STAR.equals(other._STAR)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // For example, with a super.hashCode() of 1, a letter hash of 7 and no star: (1*31+7)*31+0
        // = 1178.
        hash = hash * 31 + (_SingleLetterOrDigit == null ? 0 : _SingleLetterOrDigit.hashCode());
        hash = hash * 31 + (_STAR == null ? 0 : _STAR.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // If preVisit returns false, the method returns without calling enter or postVisit.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            // Children are visited in the same order as getAllChildren; endVisit is called whether
            // or not the children were visited.
            if (_SingleLetterOrDigit != null) _SingleLetterOrDigit.accept(v);
            if (_STAR != null) _STAR.accept(v);
        }
        v.endVisit(this);
    }

	
}
