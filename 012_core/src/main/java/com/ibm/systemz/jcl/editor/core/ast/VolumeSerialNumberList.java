/*
 * Typed list node holding IVolumeSerialNumber leaves. Each element given to the element
 * constructor or to add is attached with this list as parent. equals requires the inherited check,
 * the same size and pairwise equal elements, hashCode mixes the inherited hash with every
 * element's hash in index order, and enter walks the elements in that order for a visitor.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * List of VolumeSerialNumber nodes.
 */
public class VolumeSerialNumberList extends AbstractASTNodeList implements IVolumeSerialNumberList
{
    /**
     * The only typed accessor; it throws ClassCastException if another node type was stored.
     */
    public IVolumeSerialNumber getVolumeSerialNumberAt(int i) { return (IVolumeSerialNumber) getElementAt(i); }

    public VolumeSerialNumberList(IToken leftIToken, IToken rightIToken, boolean leftRecursive)
    {
        // Starts the list from the token span alone; elements arrive later through add.
        super(leftIToken, rightIToken, leftRecursive);
    }

    public VolumeSerialNumberList(IVolumeSerialNumber _VolumeSerialNumber, boolean leftRecursive)
    {
        super((ASTNode) _VolumeSerialNumber, leftRecursive);
        ((ASTNode) _VolumeSerialNumber).setParent(this);
    }

    public void add(IVolumeSerialNumber _VolumeSerialNumber)
    {
        super.add((ASTNode) _VolumeSerialNumber);
        ((ASTNode) _VolumeSerialNumber).setParent(this);
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof VolumeSerialNumberList)) return false;
        if (! super.equals(o)) return false;
        VolumeSerialNumberList other = (VolumeSerialNumberList) o;
        // The size test lets the loop index both lists with the same i safely.
        if (size() != other.size()) return false;
        for (int i = 0; i < size(); i++)
        {
            IVolumeSerialNumber element = getVolumeSerialNumberAt(i);
            if (! element.equals(other.getVolumeSerialNumberAt(i))) return false;
        }
        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();
        // For one element with hash 4 over a base hash of 100 the result is 100*31+4 = 3104.
        for (int i = 0; i < size(); i++)
            hash = hash * 31 + (getVolumeSerialNumberAt(i).hashCode());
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
        // Returning false from visit hides every element from this visitor, but endVisit still
        // closes the list.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            for (int i = 0; i < size(); i++)
            {
                IVolumeSerialNumber element = getVolumeSerialNumberAt(i);
                element.accept(v);
            }
        }
        v.endVisit(this);
    }
}
