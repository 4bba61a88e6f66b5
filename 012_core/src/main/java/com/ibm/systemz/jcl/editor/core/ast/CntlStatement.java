/*
 * Parse-tree node for a statement made of an _IDFIELD_DOUBLESLASH token, an optional name, an
 * _Operation token and an optional asterisk node. The two tokens are required: they are parented,
 * compared, hashed and visited without null checks, so null for either throws
 * NullPointerException. The name and the asterisk may be null; they are skipped when absent and
 * count as 0 in the hash. Children are stored, compared, hashed and visited in that order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class CntlStatement extends ASTNode implements ICntlStatement
{
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private IOptionalStepnameDecl _CntlName;
    private ASTNodeToken _Operation;
    private OptionalAsterisk _OptionalAsterisk;

    public ASTNodeToken getIDFIELD_DOUBLESLASH()
    {
        return _IDFIELD_DOUBLESLASH;
    }

    public IOptionalStepnameDecl getCntlName()
    {
        return _CntlName;
    }

    public ASTNodeToken getOperation()
    {
        return _Operation;
    }

    public OptionalAsterisk getOptionalAsterisk()
    {
        return _OptionalAsterisk;
    }

    public CntlStatement(IToken leftIToken, IToken rightIToken,
                         ASTNodeToken _IDFIELD_DOUBLESLASH,
                         IOptionalStepnameDecl _CntlName,
                         ASTNodeToken _Operation,
                         OptionalAsterisk _OptionalAsterisk)
    {
       super(leftIToken, rightIToken);
        
        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._CntlName = _CntlName;
        // Only the name and the asterisk are optional, so only they are parented under a null
        // check.
        if (_CntlName != null) ((ASTNode) _CntlName).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        this._OptionalAsterisk = _OptionalAsterisk;
        if (_OptionalAsterisk != null) ((ASTNode) _OptionalAsterisk).setParent(this);
        initialize();
    }

    public ArrayList getAllChildren()
    {
        // The list always has four entries; an absent optional child shows up as a null entry at
        // its usual index.
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_CntlName);
        list.add(_Operation);
        list.add(_OptionalAsterisk);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof CntlStatement)) return false; 
        if (! super.equals(o)) return false;
        CntlStatement other = (CntlStatement) o;
        // Required children are compared directly. Optional ones match only when both are null or
        // both are equal.
        if (!_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH)) return false;
        if (_CntlName == null)
        {
            if (other._CntlName != null) return false;
        }
        else if (!_CntlName.equals(other._CntlName)) return false;
        if (!_Operation.equals(other._Operation)) return false;
        if (_OptionalAsterisk == null)
        {
            if (other._OptionalAsterisk != null) return false;
        }
        else if (!_OptionalAsterisk.equals(other._OptionalAsterisk)) return false;
        return true;
    }

    public int hashCode()
    {
        // For a superclass hash of 1, a first-token hash of 2, an operation hash of 3 and both
        // optional children null: 1*31+2 = 33, 33*31+0 = 1023, 1023*31+3 = 31716, 31716*31+0 =
        // 983196.
        int hash = super.hashCode();
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode(); 
        hash = hash * 31 + (_CntlName == null ? 0 : _CntlName.hashCode()); 
        hash = hash * 31 + _Operation.hashCode(); 
        hash = hash * 31 + (_OptionalAsterisk == null ? 0 : _OptionalAsterisk.hashCode()); 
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
        // If visit returns false no child is visited, but endVisit still runs below.
        if (checkChildren)
        {
            _IDFIELD_DOUBLESLASH.accept(v);
            if (_CntlName != null) _CntlName.accept(v);
            _Operation.accept(v);
            if (_OptionalAsterisk != null) _OptionalAsterisk.accept(v);
        }
        v.endVisit(this);
    }
}
