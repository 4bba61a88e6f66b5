/*
 * Represents one parsed DD statement as a syntax-tree node. Its six children are the double-slash
 * token, an optional DDName, the Operation token, an optional PositionalDDParm, an optional COMMA
 * and an optional DDKeywordParmsList. The constructor makes each non-null child point back to this
 * node as its parent, then calls initialize. getAllChildren, equals, hashCode and enter all handle
 * the children in that same fixed order. The visitor methods skip children that are null.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class DDStatement extends ASTNode implements IDDStatement
{
    /**
     * Required child: the constructor, equals, hashCode and enter all dereference it without a
     * null check, so it must never be null.
     */
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    /**
     * Optional child that is null when the statement has no name; enter then skips it and hashCode
     * counts it as 0.
     */
    private IOptionalStepnameDecl _DDName;
    /**
     * Required like _IDFIELD_DOUBLESLASH: it is cast and dereferenced unconditionally everywhere.
     */
    private ASTNodeToken _Operation;
    /**
     * This field, _COMMA and _DDKeywordParmsList are optional and can each be null independently
     * of the others.
     */
    private PositionalDDParm _PositionalDDParm;
    private ASTNodeToken _COMMA;
    private DDKeywordParmsList _DDKeywordParmsList;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() {
        return _IDFIELD_DOUBLESLASH;
    }

    public IOptionalStepnameDecl getDDName() {
        return _DDName;
    }

    public ASTNodeToken getOperation() {
        return _Operation;
    }

    public PositionalDDParm getPositionalDDParm() {
        return _PositionalDDParm;
    }

    public ASTNodeToken getCOMMA() {
        return _COMMA;
    }

    public DDKeywordParmsList getDDKeywordParmsList() {
        return _DDKeywordParmsList;
    }

    /**
     * The two IToken arguments give the node's source span. The third and fifth arguments must be
     * non-null; the other children may be null.
     */
    public DDStatement(IToken leftIToken, IToken rightIToken, ASTNodeToken _IDFIELD_DOUBLESLASH,
                       IOptionalStepnameDecl _DDName, ASTNodeToken _Operation, PositionalDDParm _PositionalDDParm, ASTNodeToken _COMMA, DDKeywordParmsList _DDKeywordParmsList)
    {
        super(leftIToken, rightIToken);

        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._DDName = _DDName;
        if(_DDName != null) ((ASTNode) _DDName).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        this._PositionalDDParm = _PositionalDDParm;
        if(_PositionalDDParm != null) ((ASTNode) _PositionalDDParm).setParent(this);
        this._COMMA = _COMMA;
        if(_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        this._DDKeywordParmsList = _DDKeywordParmsList;
        if(_DDKeywordParmsList != null) ((ASTNode) _DDKeywordParmsList).setParent(this);
        // Called only after all six fields are stored and every present child has been parented.
        initialize();
    }

    public ArrayList getAllChildren()
    {
        // Null children are still added, so the list always holds six entries in declaration order
        // and each position means the same child; callers must tolerate null elements.
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_DDName);
        list.add(_Operation);
        list.add(_PositionalDDParm);
        list.add(_COMMA);
        list.add(_DDKeywordParmsList);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof DDStatement))
            return false;
        // The base-class comparison runs before any child is compared, and a false result there
        // ends the check.
        if (! super.equals(o))
            return false;
        DDStatement other = (DDStatement) o;
        if (! _IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH))
            return false;
        // Optional children match when both are null or when equals agrees; null on one side and
        // non-null on the other makes them unequal.
        if (_DDName == null) {
            if (other._DDName != null)
                return false;
        }
        else if (! _DDName.equals(other._DDName))
            return false;
        if (! _Operation.equals(other._Operation))
            return false;
        if (_PositionalDDParm == null) {
            if (other._PositionalDDParm != null)
                return false;
        }
        else if (! _PositionalDDParm.equals(other._PositionalDDParm))
            return false;
        if (_COMMA == null) {
            if (other._COMMA != null)
                return false;
        }
        else if (! _COMMA.equals(other._COMMA))
            return false;
        if (_DDKeywordParmsList == null) {
            if (other._DDKeywordParmsList != null)
                return false;
        }
        else if (! _DDKeywordParmsList.equals(other._DDKeywordParmsList))
            return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Each child is folded in as hash*31 plus its hash, and a null child adds 0. For example,
        // with base 1 and child hashes 2, 0, 3, 0, 0, 0, the steps give 33, 1023, 31716, 983196,
        // 30479076 and 944851356. Larger values wrap around as int arithmetic does.
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        hash = hash * 31 + (_DDName == null ? 0 : _DDName.hashCode());
        hash = hash * 31 + _Operation.hashCode();
        hash = hash * 31 + (_PositionalDDParm == null ? 0 : _PositionalDDParm.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_DDKeywordParmsList == null ? 0 : _DDKeywordParmsList.hashCode());
        return hash;
    }


    public void accept(IAstVisitor v)
    {
        // If preVisit returns false, neither enter nor postVisit runs for this node. The cast
        // requires v to be a Visitor, otherwise a ClassCastException is thrown.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // The boolean from visit decides whether the children are traversed. endVisit runs either
        // way, after any children.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _IDFIELD_DOUBLESLASH.accept(v);
            if (_DDName != null) _DDName.accept(v);
            _Operation.accept(v);
            if(_PositionalDDParm != null) _PositionalDDParm.accept(v);
            if(_COMMA != null) _COMMA.accept(v);
            if(_DDKeywordParmsList != null) _DDKeywordParmsList.accept(v);
        }
        v.endVisit(this);
    }
}
