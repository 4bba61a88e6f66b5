/*
 * Represents a job statement in the syntax tree with six children in a fixed order. The
 * double-slash field token, the job name and the operation token are required; the positional
 * parameters, keyword parameter list and trailing comma are optional. The constructor makes this
 * node the parent of each present child. The equals, hashCode, getAllChildren and enter all follow
 * that order, checking for null only on the three optional children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobStatement extends ASTNode implements IJobStatement
{
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private IJobname _JobName;
    private ASTNodeToken _Operation;
    private IPositionalJobParameters _PositionalJobParameters;
    private JobKeywordParmList _JobKeywordParms;
    private ASTNodeToken _COMMA;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() { return _IDFIELD_DOUBLESLASH; }
    public IJobname getJobName() { return _JobName; }
    public ASTNodeToken getOperation() { return _Operation; }
    public IPositionalJobParameters getPositionalJobParameters() { return _PositionalJobParameters; }
    public JobKeywordParmList getJobKeywordParms() { return _JobKeywordParms; }
    public ASTNodeToken getCOMMA() { return _COMMA; }

    public JobStatement(IToken leftIToken, IToken rightIToken,
                  ASTNodeToken _IDFIELD_DOUBLESLASH,
                  IJobname _JobName,
                  ASTNodeToken _Operation,
                  IPositionalJobParameters _PositionalJobParameters,
                  JobKeywordParmList _JobKeywordParms,
                  ASTNodeToken _COMMA)
    {
        super(leftIToken, rightIToken);

        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._JobName = _JobName;
        ((ASTNode) _JobName).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        this._PositionalJobParameters = _PositionalJobParameters;
        // From here on the children are optional, and a null is stored without error.
        if (_PositionalJobParameters != null) ((ASTNode) _PositionalJobParameters).setParent(this);
        this._JobKeywordParms = _JobKeywordParms;
        if (_JobKeywordParms != null) ((ASTNode) _JobKeywordParms).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        // The list always has six entries, nulls included, so each part has a fixed index.
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_JobName);
        list.add(_Operation);
        list.add(_PositionalJobParameters);
        list.add(_JobKeywordParms);
        list.add(_COMMA);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof JobStatement)) return false;
        if (! super.equals(o)) return false;
        JobStatement other = (JobStatement) o;
        // Required fields are compared directly; the optional ones below match only if null in
        // both or equal in both.
        if (! _IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH)) return false;
        if (! _JobName.equals(other._JobName)) return false;
        if (! _Operation.equals(other._Operation)) return false;
        if (_PositionalJobParameters == null)
        {
            if (other._PositionalJobParameters != null) return false;
        }
        else if (! _PositionalJobParameters.equals(other._PositionalJobParameters)) return false;
        if (_JobKeywordParms == null)
        {
            if (other._JobKeywordParms != null) return false;
        }
        else if (! _JobKeywordParms.equals(other._JobKeywordParms)) return false;
        if (_COMMA == null)
        {
            if (other._COMMA != null) return false;
        }
        else if (! _COMMA.equals(other._COMMA)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        hash = hash * 31 + _JobName.hashCode();
        hash = hash * 31 + _Operation.hashCode();
        // With all three optional parts null, these last three steps only multiply by 31, so the
        // result is the hash after the operation token times 29791, wrapping on int overflow.
        hash = hash * 31 + (_PositionalJobParameters == null ? 0 : _PositionalJobParameters.hashCode());
        hash = hash * 31 + (_JobKeywordParms == null ? 0 : _JobKeywordParms.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit returns at once, so neither enter nor postVisit runs for this node.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // endVisit runs even when visit returns false and the children are skipped.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _IDFIELD_DOUBLESLASH.accept(v);
            _JobName.accept(v);
            _Operation.accept(v);
            if (_PositionalJobParameters != null) _PositionalJobParameters.accept(v);
            if (_JobKeywordParms != null) _JobKeywordParms.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
        }
        v.endVisit(this);
    }
}
