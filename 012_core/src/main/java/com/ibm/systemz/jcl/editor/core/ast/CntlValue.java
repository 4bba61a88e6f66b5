/*
 * Parse-tree node for a value made of a _STAR token, a _DOT token and an ICntlLabelname, followed
 * by up to four optional parts: a Stepname, a _DOT4 token, a Procstepname and a _DOT6 token. The
 * first three are required: they are parented, compared, hashed and visited without null checks.
 * Each of the last four is null-checked on its own, so the code does not tie the presence of one
 * optional part to another. Every operation walks the seven children in declaration order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class CntlValue extends ASTNode implements ICntlValue
{
    private ASTNodeToken _STAR;
    private ASTNodeToken _DOT;
    private ICntlLabelname _CntlLabelname;
    private IStepname _Stepname;
    private ASTNodeToken _DOT4;
    private IProcstepname _Procstepname;
    private ASTNodeToken _DOT6;

    public ASTNodeToken getSTAR()
    {
        return _STAR;
    }

    public ASTNodeToken getDOT()
    {
        return _DOT;
    }

    public ICntlLabelname getCntlLabelname()
    {
        return _CntlLabelname;
    }

    public IStepname getStepname()
    {
        return _Stepname;
    }

    public ASTNodeToken getDOT4()
    {
        return _DOT4;
    }

    public IProcstepname getProcstepname()
    {
        return _Procstepname;
    }

    public ASTNodeToken getDOT6()
    {
        return _DOT6;
    }

    public CntlValue(IToken leftIToken, IToken rightIToken,
                     ASTNodeToken _STAR,
                     ASTNodeToken _DOT,
                     ICntlLabelname _CntlLabelname,
                     IStepname _Stepname,
                     ASTNodeToken _DOT4,
                     IProcstepname _Procstepname,
                     ASTNodeToken _DOT6)
    {
       super(leftIToken, rightIToken);
        
        this._STAR = _STAR;
        ((ASTNode) _STAR).setParent(this);
        this._DOT = _DOT;
        ((ASTNode) _DOT).setParent(this);
        this._CntlLabelname = _CntlLabelname;
        ((ASTNode) _CntlLabelname).setParent(this);
        this._Stepname = _Stepname;
        // From this child on, each part is optional and is parented only when present.
        if (_Stepname != null) ((ASTNode) _Stepname).setParent(this);
        this._DOT4 = _DOT4;
        if (_DOT4 != null) ((ASTNode) _DOT4).setParent(this);
        this._Procstepname = _Procstepname;
        if (_Procstepname != null) ((ASTNode) _Procstepname).setParent(this);
        this._DOT6 = _DOT6;
        if (_DOT6 != null) ((ASTNode) _DOT6).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        // The list always has seven entries, with absent optional parts left as null, so each part
        // keeps a fixed index: 0 for _STAR through 6 for _DOT6.
        ArrayList list = new ArrayList();
        list.add(_STAR);
        list.add(_DOT);
        list.add(_CntlLabelname);
        list.add(_Stepname);
        list.add(_DOT4);
        list.add(_Procstepname);
        list.add(_DOT6);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof CntlValue)) return false; 
        if (! super.equals(o)) return false;
        CntlValue other = (CntlValue) o;
        // Required parts are compared directly. The optional parts below are compared null-safely,
        // and a null on only one side makes the nodes unequal.
        if (!_STAR.equals(other._STAR)) return false;
        if (!_DOT.equals(other._DOT)) return false;
        if (!_CntlLabelname.equals(other._CntlLabelname)) return false;
        if (_Stepname == null)
        {
            if (other._Stepname != null) return false;
        }
        else if (!_Stepname.equals(other._Stepname)) return false;
        if (_DOT4 == null)
        {
            if (other._DOT4 != null) return false;
        }
        else if (!_DOT4.equals(other._DOT4)) return false;
        if (_Procstepname == null)
        {
            if (other._Procstepname != null) return false;
        }
        else if (!_Procstepname.equals(other._Procstepname)) return false;
        if (_DOT6 == null)
        {
            if (other._DOT6 != null) return false;
        }
        else if (!_DOT6.equals(other._DOT6)) return false;
        return true;
    }

    public int hashCode()
    {
        // Each of the four optional parts adds 0 when null but still multiplies by 31. With all
        // four absent, the hash of the first three parts is therefore multiplied by 31^4 = 923521,
        // with int overflow wrapping.
        int hash = super.hashCode();
        hash = hash * 31 + _STAR.hashCode(); 
        hash = hash * 31 + _DOT.hashCode(); 
        hash = hash * 31 + _CntlLabelname.hashCode(); 
        hash = hash * 31 + (_Stepname == null ? 0 : _Stepname.hashCode()); 
        hash = hash * 31 + (_DOT4 == null ? 0 : _DOT4.hashCode()); 
        hash = hash * 31 + (_Procstepname == null ? 0 : _Procstepname.hashCode()); 
        hash = hash * 31 + (_DOT6 == null ? 0 : _DOT6.hashCode()); 
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // The required parts are visited first, then whichever optional parts are present, in
            // the same order as the fields.
            _STAR.accept(v);
            _DOT.accept(v);
            _CntlLabelname.accept(v);
            if (_Stepname != null) _Stepname.accept(v);
            if (_DOT4 != null) _DOT4.accept(v);
            if (_Procstepname != null) _Procstepname.accept(v);
            // endVisit below runs even when visit returned false and no child was visited.
            if (_DOT6 != null) _DOT6.accept(v);
        }
        v.endVisit(this);
    }
}
