/*
 * Holds up to three optional children: a LINE token, a PAGE token and an alphanumeric value, each
 * made a child of this node when present. Traversal, equality, hashing and getAllChildren cover
 * them in that order and treat null as absent.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class PrmodeValue extends ASTNode implements IPrmodeValue
{
    private ASTNodeToken _LINE;

    public ASTNodeToken getLINE()
    {
        return _LINE;
    }

    private ASTNodeToken _PAGE;

    public ASTNodeToken getPAGE()
    {
        return _PAGE;
    }

    private IJclAlphanumericValue _JclAlphanumericValue;

    public IJclAlphanumericValue getJclAlphanumericValue()
    {
        return _JclAlphanumericValue;
    }

    /**
     * The constructor does not check how many of the three are set. Any of them may be null and is
     * then skipped when parents are assigned.
     */
    public PrmodeValue(IToken leftIToken, IToken rightIToken, ASTNodeToken _LINE, ASTNodeToken _PAGE,
            IJclAlphanumericValue _JclAlphanumericValue)
    {
        super(leftIToken, rightIToken);
        this._LINE = _LINE;
        if (_LINE != null)
            ((ASTNode) _LINE).setParent(this);
        this._PAGE = _PAGE;
        if (_PAGE != null)
            ((ASTNode) _PAGE).setParent(this);
        this._JclAlphanumericValue = _JclAlphanumericValue;
        if (_JclAlphanumericValue != null)
            ((ASTNode) _JclAlphanumericValue).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren()
    {
        // The list always has three entries, with null in place of any missing child, so its size
        // does not show how many children exist.
        ArrayList list = new ArrayList();
        list.add(_LINE);
        list.add(_PAGE);
        list.add(_JclAlphanumericValue);
        return list;
    }

    /**
     * Compares the children pairwise after the inherited check, and null matches only null. A node
     * holding LINE therefore never equals one holding PAGE with the same inherited part.
     */
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof PrmodeValue))
            return false;
        if (!super.equals(o))
            return false;
        PrmodeValue other = (PrmodeValue) o;
        if (_LINE == null)
        {
            if (other._LINE != null)
                return false;
        }
        else if (!_LINE.equals(other._LINE))
            return false;
        if (_PAGE == null)
        {
            if (other._PAGE != null)
                return false;
        }
        else if (!_PAGE.equals(other._PAGE))
            return false;
        if (_JclAlphanumericValue == null)
        {
            if (other._JclAlphanumericValue != null)
                return false;
        }
        else if (!_JclAlphanumericValue.equals(other._JclAlphanumericValue))
            return false;
        return true;
    }

    public int hashCode()
    {
        // Each child adds its hash, or 0 if null, after the running value is multiplied by 31. For
        // an inherited hash of 5, a LINE hash of 7 and the rest null, the result is (5*31+7)*31*31
        // = 155682.
        int hash = super.hashCode();
        hash = hash * 31 + (_LINE == null ? 0 : _LINE.hashCode());
        hash = hash * 31 + (_PAGE == null ? 0 : _PAGE.hashCode());
        hash = hash * 31 + (_JclAlphanumericValue == null ? 0 : _JclAlphanumericValue.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * When visit returns false, none of the three children are visited, but endVisit still runs.
     */
    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (_LINE != null)
                _LINE.accept(v);
            if (_PAGE != null)
                _PAGE.accept(v);
            if (_JclAlphanumericValue != null)
                _JclAlphanumericValue.accept(v);
        }
        v.endVisit(this);
    }
}
