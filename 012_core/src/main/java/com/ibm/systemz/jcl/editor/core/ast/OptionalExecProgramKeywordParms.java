/*
 * Wraps a comma token and a program keyword-parameter list as two child nodes, and sets itself as
 * the parent of each. equals and hashCode extend ASTNode's result with both children in a fixed
 * order: comma first, then list. Traversal goes preVisit, visit, comma, list, endVisit, postVisit,
 * and children are reached only if visit agrees.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * The keyword parameters after PGM= of an EXEC statement, with the comma before them.
 */
public class OptionalExecProgramKeywordParms extends ASTNode
{
    private ASTNodeToken _COMMA;
    private ExecProgramKeywordParmsList _ExecProgramKeywordParmsList;

    public ASTNodeToken getCOMMA()
    {
        return _COMMA;
    }

    public ExecProgramKeywordParmsList getExecProgramKeywordParmsList()
    {
        return _ExecProgramKeywordParmsList;
    }

    /**
     * Neither child may be null, because setParent is called on each without a guard and a null
     * throws NullPointerException. The fields are assigned before initialize is called.
     */
    public OptionalExecProgramKeywordParms(IToken leftIToken, IToken rightIToken,
         ASTNodeToken _COMMA,
         ExecProgramKeywordParmsList _ExecProgramKeywordParmsList)
    {
        super(leftIToken, rightIToken);
        this._COMMA = _COMMA;
        ((ASTNode) _COMMA).setParent(this);
        this._ExecProgramKeywordParmsList = _ExecProgramKeywordParmsList;
        ((ASTNode) _ExecProgramKeywordParmsList).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(_COMMA);
        list.add(_ExecProgramKeywordParmsList);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof OptionalExecProgramKeywordParms)) return false;
        if (! super.equals(o)) return false;
        OptionalExecProgramKeywordParms other = (OptionalExecProgramKeywordParms) o;
        // The super.equals check has already passed here. A comma mismatch returns false before
        // the list is compared.
        if (! _COMMA.equals(other._COMMA)) return false;
        if (! _ExecProgramKeywordParmsList.equals(other._ExecProgramKeywordParmsList)) return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // Uses the same 31-multiplier fold as the other nodes. With super 4, comma 0 and list 1
        // the result is (4*31+0)*31+1 = 3845.
        hash = hash * 31 + (_COMMA.hashCode());
        hash = hash * 31 + (_ExecProgramKeywordParmsList.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit returns at once, so neither enter nor postVisit runs for this node.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        // endVisit is called whether or not the children were visited.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            _COMMA.accept(v);
            _ExecProgramKeywordParmsList.accept(v);
        }
        v.endVisit(this);
    }
}
