/*
 * Holds a single backward reference child and a parenthesised backward reference list, and any of
 * the four slots may be null. The constructor links each present child to this node, then calls
 * initialize. getAllChildren, equals, hashCode and enter walk the slots in the same order: single
 * reference, left paren, list, right paren.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class OutputValue extends ASTNode implements IOutputValue {
    /**
     * Any slot may be null; every member below checks for null before using a child.
     */
    private BackwardReference _BackwardReference;
    private ASTNodeToken _LEFTPAREN;
    private BackwardReferenceList _BackwardReferenceList;
    private ASTNodeToken _RIGHTPAREN;

    /**
     * Getter of the child _BackwardReference
     */
    public BackwardReference getBackwardReference() {
        return _BackwardReference;
    }

    /**
     * Getter of the child _LEFTPAREN
     */
    public ASTNodeToken getLEFTPAREN() {
        return _LEFTPAREN;
    }

    /**
     * Getter of the child _BackwardReferenceList
     */
    public BackwardReferenceList getBackwardReferenceList() {
        return _BackwardReferenceList;
    }

    /**
     * Getter of the child _RIGHTPAREN
     */
    public ASTNodeToken getRIGHTPAREN() {
        return _RIGHTPAREN;
    }

    public OutputValue(IToken leftIToken, IToken rightIToken,
                       BackwardReference _BackwardReference,
                       ASTNodeToken _LEFTPAREN,
                       BackwardReferenceList _BackwardReferenceList,
                       ASTNodeToken _RIGHTPAREN) {
        super(leftIToken, rightIToken);
        this._BackwardReference = _BackwardReference;
        // Only non-null children are cast and linked to this node.
        if (_BackwardReference != null) ((ASTNode) _BackwardReference).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        this._BackwardReferenceList = _BackwardReferenceList;
        if (_BackwardReferenceList != null) ((ASTNode) _BackwardReferenceList).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        // initialize runs after linking, so it sees the finished node.
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public java.util.ArrayList getAllChildren() {
        java.util.ArrayList list = new java.util.ArrayList();
        // Always returns four entries, with null for absent parts, in visiting order.
        list.add(_BackwardReference);
        list.add(_LEFTPAREN);
        list.add(_BackwardReferenceList);
        list.add(_RIGHTPAREN);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OutputValue)) return false;
        // Null matches only null for each child; otherwise the child's own equals decides, once
        // the superclass state matches.
        if (!super.equals(o)) return false;
        OutputValue other = (OutputValue) o;
        if (_BackwardReference == null) {
            if (other._BackwardReference != null) return false;
        }
        else if (!_BackwardReference.equals(other._BackwardReference)) return false;
        if (_LEFTPAREN == null) {
            if (other._LEFTPAREN != null) return false;
        }
        else if (!_LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (_BackwardReferenceList == null) {
            if (other._BackwardReferenceList != null) return false;
        }
        else if (!_BackwardReferenceList.equals(other._BackwardReferenceList)) return false;
        if (_RIGHTPAREN == null) {
            if (other._RIGHTPAREN != null) return false;
        }
        else if (!_RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // For example, with a super hash of 2 and only the list present with hash 4:
        // (((2*31+0)*31+0)*31+4)*31+0 = 1847166.
        hash = hash * 31 + (_BackwardReference == null ? 0 : _BackwardReference.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_BackwardReferenceList == null ? 0 : _BackwardReferenceList.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // A false preVisit ends the call before enter and postVisit.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        // The visitor sees the children in getAllChildren order with nulls skipped; endVisit
        // always follows visit.
        if (checkChildren) {
            if (_BackwardReference != null) _BackwardReference.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_BackwardReferenceList != null) _BackwardReferenceList.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }
}
