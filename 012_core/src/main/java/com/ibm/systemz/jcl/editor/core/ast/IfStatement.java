/*
 * Holds a parsed statement node with five children: a leading double-slash field token, an
 * optional name, an operation token, a condition and a THEN token. The constructor makes this node
 * the parent of each child that is present. getAllChildren, equals, hashCode and enter then walk
 * the children in that same order, and only the name is treated as possibly null.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class IfStatement extends ASTNode implements IIfStatement
{
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private IOptionalStepnameDecl _IfName;
    private ASTNodeToken _Operation;
    private ICondition _Condition;
    private ASTNodeToken _THEN;

    public ASTNodeToken getIDFIELD_DOUBLESLASH()
    {
        return _IDFIELD_DOUBLESLASH;
    }

    public IOptionalStepnameDecl getIfName()
    {
        return _IfName;
    }

    public ASTNodeToken getOperation()
    {
        return _Operation;
    }

    public ICondition getCondition()
    {
        return _Condition;
    }

    public ASTNodeToken getTHEN()
    {
        return _THEN;
    }

    public IfStatement(IToken leftIToken, IToken rightIToken,
                       ASTNodeToken _IDFIELD_DOUBLESLASH,
                       IOptionalStepnameDecl _IfName, ASTNodeToken _Operation,
                       ICondition _Condition, ASTNodeToken _THEN)
    {
        super(leftIToken, rightIToken);
        // The four required children are cast and parented with no null check, so they must be
        // non-null; only _IfName is checked and may be absent.
        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._IfName = _IfName;
        if (_IfName != null)
            ((ASTNode) _IfName).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        this._Condition = _Condition;
        ((ASTNode) _Condition).setParent(this);
        this._THEN = _THEN;
        ((ASTNode) _THEN).setParent(this);
        initialize();
    }

    @Override
    public ArrayList getAllChildren()
    {
        // Always returns five entries in field order; the second is null when there is no name, so
        // callers must tolerate null elements.
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_IfName);
        list.add(_Operation);
        list.add(_Condition);
        list.add(_THEN);
        return list;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof IfStatement))
            return false;
        // Base-class equality must hold first; the children are then compared field by field, and
        // two absent names count as equal.
        if (!super.equals(o))
            return false;
        IfStatement other = (IfStatement) o;
        if (!_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH))
            return false;
        if (_IfName == null)
        {
            if (other._IfName != null)
                return false;
        }
        else if (!_IfName.equals(other._IfName))
            return false;
        if (!_Operation.equals(other._Operation))
            return false;
        if (!_Condition.equals(other._Condition))
            return false;
        if (!_THEN.equals(other._THEN))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // An absent name adds 0 at its step: with base hash h and child hashes a, 0, c, d, e the
        // result is ((((h*31+a)*31+0)*31+c)*31+d)*31+e, wrapping on int overflow.
        int hash = super.hashCode();
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        hash = hash * 31 + (_IfName == null ? 0 : _IfName.hashCode());
        hash = hash * 31 + _Operation.hashCode();
        hash = hash * 31 + _Condition.hashCode();
        hash = hash * 31 + _THEN.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips the whole subtree, including endVisit and postVisit for this
        // node.
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // A false result from visit skips all five children, but endVisit still runs; otherwise
        // children are visited in field order and a missing name is passed over.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _IDFIELD_DOUBLESLASH.accept(v);
            if (_IfName != null)
                _IfName.accept(v);
            _Operation.accept(v);
            _Condition.accept(v);
            _THEN.accept(v);
        }
        v.endVisit(this);
    }
}
