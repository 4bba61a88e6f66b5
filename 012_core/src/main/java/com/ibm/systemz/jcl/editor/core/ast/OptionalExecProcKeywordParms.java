/*
 * Holds a comma token and a keyword-parameter list as two child nodes, and makes this node the
 * parent of both. Equality and hashing start from ASTNode's own result and then fold in both
 * children. A visitor traversal runs in this order: preVisit, visit, the comma, the list,
 * endVisit, postVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * The keyword parameters after the procedure name of an EXEC statement, with the comma before them.
 */
public class OptionalExecProcKeywordParms extends ASTNode
{
    private ASTNodeToken _COMMA;
    private ExecProcKeywordParmsList _ExecProcKeywordParmsList;

    public ASTNodeToken getCOMMA()
    {
        return _COMMA;
    }

    public ExecProcKeywordParmsList getExecProcKeywordParmsList()
    {
        return _ExecProcKeywordParmsList;
    }

    /**
     * Both children must be non-null. Each one is cast and given this node as parent with no null
     * check, so a null argument throws NullPointerException here. initialize runs only after both
     * fields are set.
     */
    public OptionalExecProcKeywordParms(IToken leftIToken, IToken rightIToken,
         ASTNodeToken _COMMA,
         ExecProcKeywordParmsList _ExecProcKeywordParmsList)
    {
        super(leftIToken, rightIToken);
        this._COMMA = _COMMA;
        ((ASTNode) _COMMA).setParent(this);
        this._ExecProcKeywordParmsList = _ExecProcKeywordParmsList;
        ((ASTNode) _ExecProcKeywordParmsList).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_COMMA);
        list.add(_ExecProcKeywordParmsList);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof OptionalExecProcKeywordParms)) return false;
        if (! super.equals(o)) return false;
        OptionalExecProcKeywordParms other = (OptionalExecProcKeywordParms) o;
        // This point is reached only when super.equals matched. The comma is compared before the
        // list, so the list's equals runs only when the commas already match.
        if (! _COMMA.equals(other._COMMA)) return false;
        if (! _ExecProcKeywordParmsList.equals(other._ExecProcKeywordParmsList)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Each child is folded in with the multiply-by-31 step. For example, a super hash of 1, a
        // comma hash of 2 and a list hash of 3 give (1*31+2)*31+3 = 1026.
        hash = hash * 31 + (_COMMA.hashCode());
        hash = hash * 31 + (_ExecProcKeywordParmsList.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // When preVisit returns false, the whole node is skipped, including endVisit and
        // postVisit.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // When visit returns false, the children are skipped but endVisit still runs.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _COMMA.accept(v);
            _ExecProcKeywordParmsList.accept(v);
        }
        v.endVisit(this);
    }
}
