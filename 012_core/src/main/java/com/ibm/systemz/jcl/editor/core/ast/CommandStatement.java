/*
 * Holds a command statement as four children: the leading double-slash identifier-field token, an
 * optional name, the operation token and a string literal operand. The name is the only child that
 * may be null; the constructor, equals, hashCode and enter each guard it while using the other
 * three directly. getAllChildren keeps a null slot for a missing name, so the list always has four
 * positions.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class CommandStatement extends ASTNode implements ICommandStatement
{
	private ASTNodeToken _IDFIELD_DOUBLESLASH;
	private IOptionalStepnameDecl _CommandName;
	private ASTNodeToken _Operation;
	private StringLiteral _StringLiteral;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() { return _IDFIELD_DOUBLESLASH; }
    public IOptionalStepnameDecl getCommandName() { return _CommandName; }
    public ASTNodeToken getOperation() { return _Operation; }
    public StringLiteral getStringLiteral() { return _StringLiteral; }

    public CommandStatement(IToken leftIToken, IToken rightIToken,
                            ASTNodeToken _IDFIELD_DOUBLESLASH,
                            IOptionalStepnameDecl _CommandName,
                            ASTNodeToken _Operation,
                            StringLiteral _StringLiteral)
    {
        // The double-slash token, the operation token and the string literal must be non-null,
        // since setParent is called on each without a check; a missing name is stored as null and
        // left without a parent.
        super(leftIToken, rightIToken);
        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._CommandName = _CommandName;
        if (_CommandName != null) ((ASTNode) _CommandName).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        this._StringLiteral = _StringLiteral;
        ((ASTNode) _StringLiteral).setParent(this);
        initialize();
    }

    /**
     * A list of all of the children of this node, including the null ones.
     */
    public java.util.ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_CommandName);
        list.add(_Operation);
        list.add(_StringLiteral);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof CommandStatement)) return false;
        if (! super.equals(o)) return false;
        CommandStatement other = (CommandStatement) o;
        if (! _IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH)) return false;
        // Two nodes that both lack a name match on this child, and a name on only one side makes
        // them unequal.
        if (_CommandName == null)
             { if (other._CommandName != null) return false; }
        else if (! _CommandName.equals(other._CommandName)) return false;
        if (! _Operation.equals(other._Operation)) return false;
        if (! _StringLiteral.equals(other._StringLiteral)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        // A missing name contributes 0 but still multiplies the running hash by 31, so it shifts
        // the weight of the children that follow.
        hash = hash * 31 + (_CommandName == null ? 0 : _CommandName.hashCode());
        hash = hash * 31 + _Operation.hashCode();
        hash = hash * 31 + _StringLiteral.hashCode();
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
            _IDFIELD_DOUBLESLASH.accept(v);
            // The name is skipped when absent, so a visitor sees three or four children, in source
            // order.
            if (_CommandName != null) _CommandName.accept(v);
            _Operation.accept(v);
            _StringLiteral.accept(v);
        }
        v.endVisit(this);
    }
}
