/*
 * Represents a program reference as a tree node: a required PGM token followed by ten optional
 * parts. These are a program name, a star token, dot tokens, Stepname, DDname and Procstepname
 * parts, and JCLTEST and JSTTEST tokens. The constructor sets this node as the parent of every
 * non-null child, and equals and hashCode compare the children structurally. enter visits only the
 * parts that are present, in declaration order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ProgramSpecifier extends ASTNode implements IProgramSpecifier
{
    /**
     * Only _PGM is required. Every other field may be null, and each member below checks for that
     * before using it.
     */
    private ASTNodeToken _PGM;
    private IProgramName _ProgramName;
    private ASTNodeToken _STAR;
    private ASTNodeToken _DOT;
    private IStepname _Stepname;
    private ASTNodeToken _DOT6;
    private IDDname _DDname;
    private IProcstepname _Procstepname;
    private ASTNodeToken _DOT8;
    private ASTNodeToken _JCLTEST;
    private ASTNodeToken _JSTTEST;

    public ASTNodeToken getPGM() { return _PGM; }
    public IProgramName getProgramName() { return _ProgramName; }
    public ASTNodeToken getSTAR() { return _STAR; }
    public ASTNodeToken getDOT() { return _DOT; }
    public IStepname getStepname() { return _Stepname; }
    public ASTNodeToken getDOT6() { return _DOT6; }
    public IDDname getDDname() { return _DDname; }
    public IProcstepname getProcstepname() { return _Procstepname; }
    public ASTNodeToken getDOT8() { return _DOT8; }
    public ASTNodeToken getJCLTEST() { return _JCLTEST; }
    public ASTNodeToken getJSTTEST() { return _JSTTEST; }

    public ProgramSpecifier(IToken leftIToken, IToken rightIToken,
                            ASTNodeToken _PGM,
                            IProgramName _ProgramName,
                            ASTNodeToken _STAR,
                            ASTNodeToken _DOT,
                            IStepname _Stepname,
                            ASTNodeToken _DOT6,
                            IDDname _DDname,
                            IProcstepname _Procstepname,
                            ASTNodeToken _DOT8,
                            ASTNodeToken _JCLTEST,
                            ASTNodeToken _JSTTEST)
    {
        super(leftIToken, rightIToken);

        this._PGM = _PGM;
        ((ASTNode)_PGM).setParent(this);
        this._ProgramName = _ProgramName;
        if (_ProgramName != null) ((ASTNode)_ProgramName).setParent(this);
        this._STAR = _STAR;
        if (_STAR != null) ((ASTNode)_STAR).setParent(this);
        this._DOT = _DOT;
        if (_DOT != null) ((ASTNode)_DOT).setParent(this);
        this._Stepname = _Stepname;
        if (_Stepname != null) ((ASTNode)_Stepname).setParent(this);
        this._DOT6 = _DOT6;
        if (_DOT6 != null) ((ASTNode)_DOT6).setParent(this);
        this._DDname = _DDname;
        if (_DDname != null) ((ASTNode)_DDname).setParent(this);
        this._Procstepname = _Procstepname;
        if (_Procstepname != null) ((ASTNode)_Procstepname).setParent(this);
        this._DOT8 = _DOT8;
        if (_DOT8 != null) ((ASTNode)_DOT8).setParent(this);
        this._JCLTEST = _JCLTEST;
        if (_JCLTEST != null) ((ASTNode)_JCLTEST).setParent(this);
        this._JSTTEST = _JSTTEST;
        if (_JSTTEST != null) ((ASTNode)_JSTTEST).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        // The list has eleven slots in declaration order, and absent parts are kept as null. Each
        // part therefore has a fixed index whatever else is present; for example, _DDname is
        // always at index 6.
        ArrayList list = new ArrayList();
        list.add(_PGM);
        list.add(_ProgramName);
        list.add(_STAR);
        list.add(_DOT);
        list.add(_Stepname);
        list.add(_DOT6);
        list.add(_DDname);
        list.add(_Procstepname);
        list.add(_DOT8);
        list.add(_JCLTEST);
        list.add(_JSTTEST);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof ProgramSpecifier)) return false;
        if (! super.equals(o)) return false;
        ProgramSpecifier other = (ProgramSpecifier) o;
        // _PGM is compared directly. Each optional part then matches only if both sides are null
        // or both are equal, so a specifier with a DDname never equals one without.
        if (! _PGM.equals(other._PGM)) return false;
        if (_ProgramName == null)
        {
            if (other._ProgramName != null) return false;
        }
        else if (! _ProgramName.equals(other._ProgramName)) return false;
        if (_STAR == null)
        {
            if (other._STAR != null) return false;
        }
        else if (! _STAR.equals(other._STAR)) return false;
        if (_DOT == null)
        {
            if (other._DOT != null) return false;
        }
        else if (! _DOT.equals(other._DOT)) return false;
        if (_Stepname == null)
        {
            if (other._Stepname != null) return false;
        }
        else if (! _Stepname.equals(other._Stepname)) return false;
        if (_DOT6 == null)
        {
            if (other._DOT6 != null) return false;
        }
        else if (! _DOT6.equals(other._DOT6)) return false;
        if (_DDname == null)
        {
            if (other._DDname != null) return false;
        }
        else if (! _DDname.equals(other._DDname)) return false;
        if (_Procstepname == null)
        {
            if (other._Procstepname != null) return false;
        }
        else if (! _Procstepname.equals(other._Procstepname)) return false;
        if (_DOT8 == null)
        {
            if (other._DOT8 != null) return false;
        }
        else if (! _DOT8.equals(other._DOT8)) return false;
        if (_JCLTEST == null)
        {
            if (other._JCLTEST != null) return false;
        }
        else if (! _JCLTEST.equals(other._JCLTEST)) return false;
        if (_JSTTEST == null)
        {
            if (other._JSTTEST != null) return false;
        }
        else if (! _JSTTEST.equals(other._JSTTEST)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Absent parts add 0 but are still multiplied by 31, so position matters. The same token
        // hash held in _DOT instead of _DOT6 ends up scaled by a different power of 31.
        hash = hash * 31 + _PGM.hashCode();
        hash = hash * 31 + (_ProgramName == null ? 0 : _ProgramName.hashCode());
        hash = hash * 31 + (_STAR == null ? 0 : _STAR.hashCode());
        hash = hash * 31 + (_DOT == null ? 0 : _DOT.hashCode());
        hash = hash * 31 + (_Stepname == null ? 0 : _Stepname.hashCode());
        hash = hash * 31 + (_DOT6 == null ? 0 : _DOT6.hashCode());
        hash = hash * 31 + (_DDname == null ? 0 : _DDname.hashCode());
        hash = hash * 31 + (_Procstepname == null ? 0 : _Procstepname.hashCode());
        hash = hash * 31 + (_DOT8 == null ? 0 : _DOT8.hashCode());
        hash = hash * 31 + (_JCLTEST == null ? 0 : _JCLTEST.hashCode());
        hash = hash * 31 + (_JSTTEST == null ? 0 : _JSTTEST.hashCode());

        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips this node and all its children, including endVisit and postVisit.
        // v must be a Visitor, or the cast throws ClassCastException.
        if (! v.preVisit(this)) return;
        enter(((Visitor) v));
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // When visit returns true, the present children are visited in source order and null ones
        // are skipped. endVisit runs regardless.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _PGM.accept(v);
            if (_ProgramName != null) _ProgramName.accept(v);
            if (_STAR != null) _STAR.accept(v);
            if (_DOT != null) _DOT.accept(v);
            if (_Stepname != null) _Stepname.accept(v);
            if (_DOT6 != null) _DOT6.accept(v);
            if (_DDname != null) _DDname.accept(v);
            if (_Procstepname != null) _Procstepname.accept(v);
            if (_DOT8 != null) _DOT8.accept(v);
            if (_JCLTEST != null) _JCLTEST.accept(v);
            if (_JSTTEST != null) _JSTTEST.accept(v);
        }
        v.endVisit(this);
    }
}
