/*
 * Holds a parsed value made of up to five parts, each of which may be null: a Procname, a dot
 * token, a Jobname, a Symbolic and a StringLiteral. The constructor sets this node as the parent
 * of each present part. equals and hashCode treat a null part as matching only null, and enter
 * visits the present parts in declaration order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class QnameValue extends ASTNode implements IQnameValue
{
    private IProcname _Procname;
    private ASTNodeToken _DOT;
    private IJobname _Jobname;
    private Symbolic _Symbolic;
    private StringLiteral _StringLiteral;

    public IProcname getProcname() { return _Procname; }
    public ASTNodeToken getDOT() { return _DOT; }
    public IJobname getJobname() { return _Jobname; }
    public Symbolic getSymbolic() { return _Symbolic; }
    public StringLiteral getStringLiteral() { return _StringLiteral; }

    public QnameValue(IToken leftIToken, IToken rightIToken,
                      IProcname _Procname,
                      ASTNodeToken _DOT,
                      IJobname _Jobname,
                      Symbolic _Symbolic,
                      StringLiteral _StringLiteral)
    {
        super(leftIToken, rightIToken);

        // Every part is guarded, so the constructor accepts any combination of nulls, including
        // all five.
        this._Procname = _Procname;
        if (_Procname != null) ((ASTNode)_Procname).setParent(this);
        this._DOT = _DOT;
        if (_DOT != null) ((ASTNode)_DOT).setParent(this);
        this._Jobname = _Jobname;
        if (_Jobname != null) ((ASTNode)_Jobname).setParent(this);
        this._Symbolic = _Symbolic;
        if (_Symbolic != null) ((ASTNode)_Symbolic).setParent(this);
        this._StringLiteral = _StringLiteral;
        if (_StringLiteral != null) ((ASTNode)_StringLiteral).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        // The list has five slots in declaration order with nulls kept. Its size never shrinks,
        // even when only the string literal is present.
        ArrayList list = new ArrayList();
        list.add(_Procname);
        list.add(_DOT);
        list.add(_Jobname);
        list.add(_Symbolic);
        list.add(_StringLiteral);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof QnameValue)) return false;
        if (! super.equals(o)) return false;
        QnameValue other = (QnameValue) o;
        // Each part is compared in a null-safe way. Two nodes holding only a Symbolic are equal
        // only if superclass equality holds and the two Symbolics are equal.
        if (_Procname == null)
        {
            if (other._Procname != null) return false;
        }
        else if (! _Procname.equals(other._Procname)) return false;
        if (_DOT == null)
        {
            if (other._DOT != null) return false;
        }
        else if (! _DOT.equals(other._DOT)) return false;
        if (_Jobname == null)
        {
            if (other._Jobname != null) return false;
        }
        else if (! _Jobname.equals(other._Jobname)) return false;
        if (_Symbolic == null)
        {
            if (other._Symbolic != null) return false;
        }
        else if (! _Symbolic.equals(other._Symbolic)) return false;
        if (_StringLiteral == null)
        {
            if (other._StringLiteral != null) return false;
        }
        else if (! _StringLiteral.equals(other._StringLiteral)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // With every part null, the hash is super.hashCode() multiplied by 31 five times, which is
        // 28629151, wrapping on int overflow.
        hash = hash * 31 + (_Procname == null ? 0 : _Procname.hashCode());
        hash = hash * 31 + (_DOT == null ? 0 : _DOT.hashCode());
        hash = hash * 31 + (_Jobname == null ? 0 : _Jobname.hashCode());
        hash = hash * 31 + (_Symbolic == null ? 0 : _Symbolic.hashCode());
        hash = hash * 31 + (_StringLiteral == null ? 0 : _StringLiteral.hashCode());

        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit stops here, so neither visit, endVisit nor postVisit runs for this
        // node.
        if (! v.preVisit(this)) return;
        enter(((Visitor) v));
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // The present parts are visited only when visit returns true; endVisit still runs either
        // way.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (_Procname != null) _Procname.accept(v);
            if (_DOT != null) _DOT.accept(v);
            if (_Jobname != null) _Jobname.accept(v);
            if (_Symbolic != null) _Symbolic.accept(v);
            if (_StringLiteral != null) _StringLiteral.accept(v);
        }
        v.endVisit(this);
    }
}
