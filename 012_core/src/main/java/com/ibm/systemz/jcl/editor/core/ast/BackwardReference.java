/*
 * Represents a reference made of a star token, a dot token and a DDname child, optionally followed
 * by a Stepname, _DOT4, a Procstepname and _DOT6. The first three children are required and the
 * last four may each be null independently. The constructor parents every present child to this
 * node before calling initialize, and accept, enter, equals, hashCode and getAllChildren all skip
 * or compare the optional parts with null guards. Traversal visits the children in source order
 * when visit returns true and always ends with endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class BackwardReference extends ASTNode implements IBackwardReference
{
    /**
     * _STAR, _DOT and _DDname are required; the remaining four fields hold null when the reference
     * omits them.
     */
    private ASTNodeToken _STAR;
    private ASTNodeToken _DOT;
    private IDDname _DDname;
    private IStepname _Stepname;
    private ASTNodeToken _DOT4;
    private IProcstepname _Procstepname;
    private ASTNodeToken _DOT6;

    public ASTNodeToken getSTAR() {
        return _STAR;
    }

    public ASTNodeToken getDOT() {
        return _DOT;
    }

    public IDDname getDDname() {
        return _DDname;
    }

    public IStepname getStepname() {
        return _Stepname;
    }

    public ASTNodeToken getDOT4() {
        return _DOT4;
    }

    public IProcstepname getProcstepname() {
        return _Procstepname;
    }

    public ASTNodeToken getDOT6() {
        return _DOT6;
    }

    /**
     * The first three children are cast and parented without a null check, so passing null for any
     * of them throws NullPointerException; the other four are parented only when non-null.
     */
    public BackwardReference(IToken leftIToken, IToken rightIToken,
                                    ASTNodeToken _STAR,
                                    ASTNodeToken _DOT,
                                    IDDname _DDname,
                                    IStepname _Stepname,
                                    ASTNodeToken _DOT4,
                                    IProcstepname _Procstepname,
                                    ASTNodeToken _DOT6) {
        super(leftIToken, rightIToken);

        this._STAR = _STAR;
        ((ASTNode) _STAR).setParent(this);
        this._DOT = _DOT;
        ((ASTNode) _DOT).setParent(this);
        this._DDname = _DDname;
        ((ASTNode) _DDname).setParent(this);
        this._Stepname = _Stepname;
        if (_Stepname != null) ((ASTNode) _Stepname).setParent(this);
        this._DOT4 = _DOT4;
        if (_DOT4 != null) ((ASTNode) _DOT4).setParent(this);
        this._Procstepname = _Procstepname;
        if (_Procstepname != null) ((ASTNode) _Procstepname).setParent(this);
        this._DOT6 = _DOT6;
        if (_DOT6 != null) ((ASTNode) _DOT6).setParent(this);
        // Runs last, once all seven fields are assigned and present children are parented.
        initialize();
    }
    
    /**
     * A list of all children of this node, in left-to-right order.
     */
    public java.util.ArrayList getAllChildren() {
        // Always returns seven entries in source order, with null standing in place for each
        // absent optional child.
        ArrayList list = new ArrayList();
        list.add(_STAR);
        list.add(_DOT);
        list.add(_DDname);
        list.add(_Stepname);
        list.add(_DOT4);
        list.add(_Procstepname);
        list.add(_DOT6);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof BackwardReference)) return false;
        // Superclass equality is required before any child is compared.
        if (! super.equals(o)) return false;
        BackwardReference other = (BackwardReference) o;
        if (! _STAR.equals(other._STAR)) return false;
        if (! _DOT.equals(other._DOT)) return false;
        if (! _DDname.equals(other._DDname)) return false;
        // For each optional child, both null counts as a match and exactly one null as a mismatch;
        // for example, a reference with no Stepname never equals one that has a Stepname.
        if (_Stepname == null)
        {
            if (other._Stepname != null) return false;
        }
        else if (! _Stepname.equals(other._Stepname)) return false;
        if (_DOT4 == null)
        {
            if (other._DOT4 != null) return false;
        }
        else if (! _DOT4.equals(other._DOT4)) return false;
        if (_Procstepname == null)
        {
            if (other._Procstepname != null) return false;
        }
        else if (! _Procstepname.equals(other._Procstepname)) return false;
        if (_DOT6 == null)
        {
            if (other._DOT6 != null) return false;
        }
        else if (! _DOT6.equals(other._DOT6)) return false;
        return true;
    }

    public int hashCode() {
        // Folds with multiplier 31 in declaration order; each absent optional child adds 0, so
        // with all four absent the result is h*31^4, h being the value after _DDname.
        int hash = super.hashCode();
        hash = hash * 31 + _STAR.hashCode();
        hash = hash * 31 + _DOT.hashCode();
        hash = hash * 31 + _DDname.hashCode();
        hash = hash * 31 + (_Stepname == null ? 0 : _Stepname.hashCode());
        hash = hash * 31 + (_DOT4 == null ? 0 : _DOT4.hashCode());
        hash = hash * 31 + (_Procstepname == null ? 0 : _Procstepname.hashCode());
        hash = hash * 31 + (_DOT6 == null ? 0 : _DOT6.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        // The cast throws ClassCastException unless the visitor is a Visitor.
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // Returning false from visit skips all children, yet endVisit is still called.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _STAR.accept(v);
            _DOT.accept(v);
            _DDname.accept(v);
            if (_Stepname != null) _Stepname.accept(v);
            if (_DOT4 != null) _DOT4.accept(v);
            if (_Procstepname != null) _Procstepname.accept(v);
            if (_DOT6 != null) _DOT6.accept(v);
        }
        v.endVisit(this);
    }
}
