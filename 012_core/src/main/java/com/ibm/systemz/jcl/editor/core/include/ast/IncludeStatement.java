/*
 * Represents a parsed include statement as an interior node holding the leading double slash,
 * INCLUDE keyword, MEMBER keyword, member name and an optional statement name, plus the parser
 * that built it. The constructor makes this node the parent of each child; enter descends into
 * them in source order when visit returns true, skipping a null statement name. equals and
 * hashCode combine the inherited node comparison with every child, treating a missing statement
 * name as equal only to another missing one. A separate string slot holds JCL library text that
 * the constructor leaves null and callers set and read.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import com.ibm.systemz.jcl.editor.core.include.parse.IncludeStatementParser;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class IncludeStatement extends ASTNode implements IIncludeStatement
{
    /**
     * Parser passed in at construction, returned by getEnvironment so code holding the node can
     * reach it.
     */
    private IncludeStatementParser environment;

    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private ASTNodeToken _INCLUDE;
    private ASTNodeToken _MEMBER;
    private IIncludeMember _IncludeMember;
    /**
     * The only optional child: the constructor, equals, hashCode and enter all allow it to be
     * null.
     */
    private IStatementName _StatementName;

    // our storage
    private String jclLibStatementInDeck;
    
    public IncludeStatementParser getEnvironment() { return this.environment; }

    public ASTNodeToken getIDFIELD_DOUBLESLASH() { return _IDFIELD_DOUBLESLASH; }
    public ASTNodeToken getINCLUDE() { return _INCLUDE; }
    public ASTNodeToken getMEMBER() { return _MEMBER; }
    public IIncludeMember getIncludeMember() { return _IncludeMember; }
    public IStatementName getStatementName() { return _StatementName; }

    /**
     * The first four children must be non-null, because each is cast and given this node as
     * parent; a null one makes the constructor throw NullPointerException.
     */
    public IncludeStatement(IncludeStatementParser environment, IToken leftIToken, IToken rightIToken, ASTNodeToken _IDFIELD_DOUBLESLASH, ASTNodeToken _INCLUDE, ASTNodeToken _MEMBER, IIncludeMember _IncludeMember, IStatementName _StatementName) {
        super(leftIToken, rightIToken);
        this.environment = environment;
        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._INCLUDE = _INCLUDE;
        ((ASTNode) _INCLUDE).setParent(this);
        this._MEMBER = _MEMBER;
        ((ASTNode) _MEMBER).setParent(this);
        this._IncludeMember = _IncludeMember;
        ((ASTNode) _IncludeMember).setParent(this);
        this._StatementName = _StatementName;
        if (_StatementName != null) ((ASTNode) _StatementName).setParent(this);

        initialize();
    }
    
    /**
     * Lists children in source order; the fifth entry is null when there is no statement name, so
     * callers walking the list must allow for null.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_INCLUDE);
        list.add(_MEMBER);
        list.add(_IncludeMember);
        list.add(_StatementName);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (!(o instanceof IncludeStatement)) return false;
        // Inherited node state is compared first, then each child in the same order as
        // getAllChildren.
        if (! super.equals(o)) return false;
        IncludeStatement other = (IncludeStatement) o;
        if (!_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH)) return false;
        if (!_INCLUDE.equals(other._INCLUDE)) return false;
        if (!_MEMBER.equals(other._MEMBER)) return false;
        if (!_IncludeMember.equals(other._IncludeMember)) return false;
        // Two null statement names match; null against non-null does not.
        if (_StatementName == null ? other._StatementName != null : !_StatementName.equals(other._StatementName)) return false;
        return true;
    }

    public int hashCode()
    {
        // Folds each child into the inherited hash with multiplier 31; e.g. inherited 1 and
        // children hashing 2, 3, 4, 5 with no statement name give 33, 1026, 31810, 986115, then
        // 986115*31+0 = 30569565.
        int hash = super.hashCode();
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        hash = hash * 31 + _INCLUDE.hashCode();
        hash = hash * 31 + _MEMBER.hashCode();
        hash = hash * 31 + _IncludeMember.hashCode();
        hash = hash * 31 + (_StatementName == null ? 0 : _StatementName.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // Returning early when preVisit is false skips this node's visit and endVisit, every child
        // and postVisit.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // visit returning false prunes the children, but endVisit below still runs.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _IDFIELD_DOUBLESLASH.accept(v);
            _INCLUDE.accept(v);
            _MEMBER.accept(v);
            _IncludeMember.accept(v);
            // Statement name is visited last, after the member, matching getAllChildren order.
            if (_StatementName != null) _StatementName.accept(v);
        }
        v.endVisit(this);
    }
    
    /**
     * Not set by the constructor, so this reads null until setJclLibStatementInDeck is called.
     */
    public String getJclLibStatementInDeck()
    {
        return this.jclLibStatementInDeck;
    }

    public void setJclLibStatementInDeck(String jcllib)
    {
        this.jclLibStatementInDeck = jcllib;
    }
}
