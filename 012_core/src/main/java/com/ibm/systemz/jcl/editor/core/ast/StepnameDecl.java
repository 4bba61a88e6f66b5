/*
 * Represents a step-name declaration as a tree node with a required step name and an optional
 * procedure step name and dot token. The constructor links the children to this node, then calls
 * initialize(). Equality, hashing and traversal dereference the step name directly but check the
 * other two slots for null, so only the step name is required.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class StepnameDecl extends ASTNode implements IStepnameDecl
{
    /**
     * Required: the constructor, equals, hashCode and enter all use it without a null check.
     */
    private IJclAnyWordValue _Stepname;
    private IJclAnyWordValue _Procstepname;
    private ASTNodeToken _DOT;

    public IJclAnyWordValue getStepname()
    {
        return _Stepname;
    }

    public IJclAnyWordValue getProcstepname()
    {
        return _Procstepname;
    }

    public ASTNodeToken getDOT()
    {
        return _DOT;
    }

    /**
     * A null _Stepname fails at the setParent call, while null _Procstepname or _DOT is accepted
     * and left without a parent link.
     */
    public StepnameDecl(IToken leftIToken, IToken rightIToken, IJclAnyWordValue _Stepname, IJclAnyWordValue _Procstepname, ASTNodeToken _DOT)
    {
        super(leftIToken, rightIToken);

        this._Stepname = _Stepname;
        ((ASTNode) _Stepname).setParent(this);
        this._Procstepname = _Procstepname;
        if (_Procstepname != null)
            ((ASTNode) _Procstepname).setParent(this);
        this._DOT = _DOT;
        if (_DOT != null)
            ((ASTNode) _DOT).setParent(this);
        initialize();
    }

    /**
    * A list of all children of this node, including the null ones.
    */
    public ArrayList getAllChildren()
    {
        // Nulls are kept so the step name is always at index 0, the procedure step name at 1 and
        // the dot at 2.
        ArrayList list = new ArrayList();
        list.add(_Stepname);
        list.add(_Procstepname);
        list.add(_DOT);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof StepnameDecl))
            return false;
        if (!super.equals(o))
            return false;
        StepnameDecl other = (StepnameDecl) o;
        // After the identity, type and super.equals checks, the step names are compared directly;
        // the optional slots then match only if both are null or both are equal.
        if (!_Stepname.equals(other._Stepname))
            return false;
        if (_Procstepname == null)
        {
            if (other._Procstepname != null)
                return false;
        }
        else if (!_Procstepname.equals(other._Procstepname))
            return false;
        if (_DOT == null)
        {
            if (other._DOT != null)
                return false;
        }
        else if (!_DOT.equals(other._DOT))
            return false;
        return true;
    }

    public int hashCode()
    {
        // With base hash h, a step name of hash s and both optional slots null, the result is
        // h*29791 + s*961.
        int hash = super.hashCode();
        hash = hash * 31 + _Stepname.hashCode();
        hash = hash * 31 + (_Procstepname == null ? 0 : _Procstepname.hashCode());
        hash = hash * 31 + (_DOT == null ? 0 : _DOT.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips this node and its postVisit; the cast throws ClassCastException
        // if v is not a Visitor.
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // When visit returns true, the step name is always visited first, followed by any non-null
        // optional slots; endVisit runs in both cases.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _Stepname.accept(v);
            if (_Procstepname != null)
                _Procstepname.accept(v);
            if (_DOT != null)
                _DOT.accept(v);
        }
        v.endVisit(this);
    }
}
