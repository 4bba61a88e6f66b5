/*
 * Holds one element of a value sequence: an ISymbolicParameterValueStringNoComma part and a comma
 * token, either of which may be null. The constructor sets this node as parent of whichever
 * children are present, then calls initialize. equals, hashCode and the visitor traversal treat a
 * missing child as a legal value, not an error. Two nodes that pass the base comparison and both
 * lack a comma can still compare equal.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SymbolicParameterValueString extends ASTNode implements ISymbolicParameterValueString 
{

    private ISymbolicParameterValueStringNoComma symbolicParameterValueStringNoComma;
    private ASTNodeToken comma;

    public ISymbolicParameterValueStringNoComma getSymbolicParameterValueStringNoComma() { return symbolicParameterValueStringNoComma; }
    public ASTNodeToken getCOMMA() { return comma; }

    public SymbolicParameterValueString(IToken leftIToken, IToken rightIToken,
                           ISymbolicParameterValueStringNoComma symbolicParameterValueStringNoComma,
                           ASTNodeToken comma)
    {
        super(leftIToken, rightIToken);

        this.symbolicParameterValueStringNoComma = symbolicParameterValueStringNoComma;
        if (symbolicParameterValueStringNoComma != null) ((ASTNode) symbolicParameterValueStringNoComma).setParent(this);
        this.comma = comma;
        if (comma != null) comma.setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren()
    {
          // The list always has two entries, the value part at index 0 and the comma at index 1.
          // It holds null where a child is absent, so callers must null-check each entry.
          ArrayList list = new ArrayList();
          list.add(symbolicParameterValueStringNoComma);
          list.add(comma);
          return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof SymbolicParameterValueString))
            return false;
        if (! super.equals(o))
            return false;
        SymbolicParameterValueString other = (SymbolicParameterValueString) o;
        // Null-safe comparison: both null counts as a match, exactly one null as a mismatch, and
        // otherwise the child's own equals decides.
        if (symbolicParameterValueStringNoComma == null) {
            if (other.symbolicParameterValueStringNoComma != null) return false;
        }
        else if (! symbolicParameterValueStringNoComma.equals(other.symbolicParameterValueStringNoComma))
            return false;
        if (comma == null) {
            if (other.comma != null) return false;
        }
        else if (! comma.equals(other.comma))
            return false;
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // An absent child adds 0. For example, base 1, a value part hashing to 5 and no comma give
        // 1*31+5=36, then 36*31+0=1116.
        hash = hash * 31 + (symbolicParameterValueStringNoComma == null ? 0 : symbolicParameterValueStringNoComma.hashCode());
        hash = hash * 31 + (comma == null ? 0 : comma.hashCode());
        return hash;
    }

    //
    // Accepting a visitor
    //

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
            // Absent children are skipped rather than visited, so the visitor is never handed a
            // null child.
            if (symbolicParameterValueStringNoComma != null) symbolicParameterValueStringNoComma.accept(v);
            if (comma != null) comma.accept(v);
        }
        v.endVisit(this);
    }
}
