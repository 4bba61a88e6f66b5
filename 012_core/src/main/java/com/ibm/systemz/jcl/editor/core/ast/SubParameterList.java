/*
 * Represents a run of sub-parameters as a chain. Each node holds one sub-parameter, a nested list
 * for the rest, and a comma token, and any of the three may be null. Every non-null child is
 * parented to this node. equals, hashCode and enter recurse through the nested list, so their work
 * and call depth grow with the length of the chain.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SubParameterList extends ASTNode implements ISubParameterList
{
    private ISubParameter _SubParameter;
    private ISubParameterList _SubParameterList;
    private ASTNodeToken _COMMA;

    public ISubParameter getSubParameter()
    {
        return _SubParameter;
    }

    public ISubParameterList getSubParameterList()
    {
        return _SubParameterList;
    }

    public ASTNodeToken getCOMMA()
    {
        return _COMMA;
    }

    public SubParameterList(IToken leftIToken, IToken rightIToken,
                            ISubParameter _SubParameter,
                            ISubParameterList _SubParameterList,
                            ASTNodeToken _COMMA)
    {
        super(leftIToken, rightIToken);
        this._SubParameter = _SubParameter;
        if (_SubParameter != null)
            ((ASTNode) _SubParameter).setParent(this);
        this._SubParameterList = _SubParameterList;
        if (_SubParameterList != null)
            ((ASTNode) _SubParameterList).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null)
            ((ASTNode) _COMMA).setParent(this);
        // Runs last, once all three children are assigned and parented.
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        // Same order as enter uses: sub-parameter, nested list, comma.
        list.add(_SubParameter);
        list.add(_SubParameterList);
        list.add(_COMMA);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof SubParameterList)) return false;
        if (! super.equals(o)) return false;
        SubParameterList other = (SubParameterList) o;
        if (_SubParameter == null)
        {
            if (other._SubParameter != null) return false;
        }
        else if (! _SubParameter.equals(other._SubParameter)) return false;
        // Equality recurses into the nested list, so two chains match only if every link matches
        // in order.
        if (_SubParameterList == null)
        {
            if (other._SubParameterList != null) return false;
        }
        else if (! _SubParameterList.equals(other._SubParameterList)) return false;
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
        // Example: base hash 7, sub-parameter hash 2, no nested list and comma hash 3 give
        // ((7*31+2)*31+0)*31+3 = 210462. On long chains int overflow wraps silently.
        hash = hash * 31 + (_SubParameter == null ? 0: _SubParameter.hashCode());
        hash = hash * 31 + (_SubParameterList == null ? 0: _SubParameterList.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0: _COMMA.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit drops this node and its whole chain from the walk.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // A false visit skips all three children, including the whole nested list, while endVisit
        // still runs for this node.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
             if (_SubParameter != null) _SubParameter.accept(v);
             if (_SubParameterList != null) _SubParameterList.accept(v);
             if (_COMMA != null) _COMMA.accept(v);
        }
        v.endVisit(this);
    }
}
