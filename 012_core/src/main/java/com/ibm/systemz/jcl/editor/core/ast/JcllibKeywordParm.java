/*
 * Models a JCLLIB keyword parameter as a tree node with two required children, a keyword token and
 * a dataset name or list, and links both back to this node as parent. Equality, hashing and
 * visitor traversal all work over those two children in the same order, keyword first.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JcllibKeywordParm extends ASTNode implements IJcllibKeywordParm {
    private ASTNodeToken _Keyword;
    private IDatasetnameOrList _JcllibOrder;

    public ASTNodeToken getKeyword() {
        return _Keyword;
    }

    public IDatasetnameOrList getJcllibOrder() {
        return _JcllibOrder;
    }
    public JcllibKeywordParm(IToken leftIToken, IToken rightIToken,
                             ASTNodeToken _Keyword,
                             IDatasetnameOrList _JcllibOrder) {
        // Neither child is null-checked before the cast and setParent call, so passing null for
        // either makes the constructor throw a NullPointerException.
        super(leftIToken, rightIToken);

        this._Keyword = _Keyword;
        ((ASTNode) _Keyword).setParent(this);
        this._JcllibOrder = _JcllibOrder;
        ((ASTNode) _JcllibOrder).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_Keyword);
        list.add(_JcllibOrder);
        return list;
    }

    /**
     * Two nodes are equal only when the base-class comparison passes and both children compare
     * equal, keyword first, then order.
     */
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof JcllibKeywordParm))
            return false;
        if (!super.equals(o))
            return false;
        JcllibKeywordParm other = (JcllibKeywordParm) o;
        if (! _Keyword.equals(other._Keyword))
            return false;
        if (! _JcllibOrder.equals(other._JcllibOrder))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // With base hash h, keyword hash k and order hash j the result is (h*31+k)*31+j, wrapping
        // on int overflow.
        hash = hash * 31 + _Keyword.hashCode();
        hash = hash * 31 + _JcllibOrder.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        // A false preVisit skips visit, both children, endVisit and postVisit.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _Keyword.accept(v);
            _JcllibOrder.accept(v);
        }
        v.endVisit(this);
    }
}
