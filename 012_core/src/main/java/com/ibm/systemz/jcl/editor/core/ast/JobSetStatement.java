/*
 * Holds the parts of a job-set statement as seven children: the double-slash field token, a group
 * name, the operation token, and the FLUSHTYP, EQUAL, ALLFLUSH and ANYFLUSH tokens. Every child
 * may be null, so the constructor, equals, hashCode and enter each test every field before using
 * it, while getAllChildren keeps nulls in place. Children are always handled in declaration order,
 * which is also the order a visitor sees them.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobSetStatement extends ASTNode implements IJobSetStatement
{
    /**
     * This class accepts any mix of null and non-null values for these seven fields; it does not
     * check, for example, that an EQUAL token comes with a FLUSHTYP token.
     */
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private IGroupName _GroupName;
    private ASTNodeToken _Operation;
    private ASTNodeToken _FLUSHTYP;
    private ASTNodeToken _EQUAL;
    private ASTNodeToken _ALLFLUSH;
    private ASTNodeToken _ANYFLUSH;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() { return _IDFIELD_DOUBLESLASH; }
    public IGroupName getGroupName() { return _GroupName; }
    public ASTNodeToken getOperation() { return _Operation; }
    public ASTNodeToken getFLUSHTYP() { return _FLUSHTYP; }
    public ASTNodeToken getEQUAL() { return _EQUAL; }
    public ASTNodeToken getALLFLUSH() { return _ALLFLUSH; }
    public ASTNodeToken getANYFLUSH() { return _ANYFLUSH; }

    public JobSetStatement(IToken leftIToken, IToken rightIToken,
                  ASTNodeToken _IDFIELD_DOUBLESLASH,
                  IGroupName _GroupName,
                  ASTNodeToken _Operation,
                  ASTNodeToken _FLUSHTYP,
                  ASTNodeToken _EQUAL,
                  ASTNodeToken _ALLFLUSH,
                  ASTNodeToken _ANYFLUSH)
    {
        super(leftIToken, rightIToken);

        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        // setParent is called only for non-null children, so a null leaves that slot empty rather
        // than failing.
        if (_IDFIELD_DOUBLESLASH != null) ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._GroupName = _GroupName;
        if (_GroupName != null) ((ASTNode) _GroupName).setParent(this);
        this._Operation = _Operation;
        if (_Operation != null) ((ASTNode) _Operation).setParent(this);
        this._FLUSHTYP = _FLUSHTYP;
        if (_FLUSHTYP != null) ((ASTNode) _FLUSHTYP).setParent(this);
        this._EQUAL = _EQUAL;
        if (_EQUAL != null) ((ASTNode) _EQUAL).setParent(this);
        this._ALLFLUSH = _ALLFLUSH;
        if (_ALLFLUSH != null) ((ASTNode) _ALLFLUSH).setParent(this);
        this._ANYFLUSH = _ANYFLUSH;
        if (_ANYFLUSH != null) ((ASTNode) _ANYFLUSH).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        // The list always has seven entries in field order, with null where a part is absent, so
        // callers can find a part by its index.
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_GroupName);
        list.add(_Operation);
        list.add(_FLUSHTYP);
        list.add(_EQUAL);
        list.add(_ALLFLUSH);
        list.add(_ANYFLUSH);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof JobSetStatement)) return false;
        if (! super.equals(o)) return false;
        JobSetStatement other = (JobSetStatement) o;
        // Two nodes match only if each field is null in both or equal in both; a field that is
        // null on one side only makes them unequal.
        if (_IDFIELD_DOUBLESLASH == null)
        {
            if (other._IDFIELD_DOUBLESLASH != null) return false;
        }
        else if (! _IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH)) return false;
        if (_GroupName == null)
        {
            if (other._GroupName != null) return false;
        }
        else if (! _GroupName.equals(other._GroupName)) return false;
        if (_Operation == null)
        {
            if (other._Operation != null) return false;
        }
        else if (! _Operation.equals(other._Operation)) return false;
        if (_FLUSHTYP == null)
        {
            if (other._FLUSHTYP != null) return false;
        }
        else if (! _FLUSHTYP.equals(other._FLUSHTYP)) return false;
        if (_EQUAL == null)
        {
            if (other._EQUAL != null) return false;
        }
        else if (! _EQUAL.equals(other._EQUAL)) return false;
        if (_ALLFLUSH == null)
        {
            if (other._ALLFLUSH != null) return false;
        }
        else if (! _ALLFLUSH.equals(other._ALLFLUSH)) return false;
        if (_ANYFLUSH == null)
        {
            if (other._ANYFLUSH != null) return false;
        }
        else if (! _ANYFLUSH.equals(other._ANYFLUSH)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Each absent part adds 0 before the next multiply. If all seven are null, the result is
        // the super hash multiplied by 31 seven times, with int overflow wrapping, so a part's
        // position still affects the value.
        hash = hash * 31 + (_IDFIELD_DOUBLESLASH == null ? 0 : _IDFIELD_DOUBLESLASH.hashCode());
        hash = hash * 31 + (_GroupName == null ? 0 : _GroupName.hashCode());
        hash = hash * 31 + (_Operation == null ? 0 : _Operation.hashCode());
        hash = hash * 31 + (_FLUSHTYP == null ? 0 : _FLUSHTYP.hashCode());
        hash = hash * 31 + (_EQUAL == null ? 0 : _EQUAL.hashCode());
        hash = hash * 31 + (_ALLFLUSH == null ? 0 : _ALLFLUSH.hashCode());
        hash = hash * 31 + (_ANYFLUSH == null ? 0 : _ANYFLUSH.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // Children are offered to the visitor only when visit returns true, and null ones are
        // skipped; endVisit runs in both cases.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (_IDFIELD_DOUBLESLASH != null) _IDFIELD_DOUBLESLASH.accept(v);
            if (_GroupName != null) _GroupName.accept(v);
            if (_Operation != null) _Operation.accept(v);
            if (_FLUSHTYP != null) _FLUSHTYP.accept(v);
            if (_EQUAL != null) _EQUAL.accept(v);
            if (_ALLFLUSH != null) _ALLFLUSH.accept(v);
            if (_ANYFLUSH != null) _ANYFLUSH.accept(v);
        }
        v.endVisit(this);
    }
}
