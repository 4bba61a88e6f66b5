/*
 * Pairs an optional segment list with an optional string literal, and either may be null. Every
 * member handles the null case: the constructor sets the parent only on present children, equals
 * treats two nulls as equal and a null against a present child as different, hashCode counts null
 * as 0, and enter skips absent children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class GenericPartitionedDatasetname extends ASTNode implements IGenericPartitionedDatasetname
{
    private GenericPdsSegmentList _GenericPdsSegmentList;
    private StringLiteral _StringLiteral;

    public GenericPdsSegmentList getGenericPdsSegmentList() { return _GenericPdsSegmentList; }
    public StringLiteral getStringLiteral() { return _StringLiteral; }

    public GenericPartitionedDatasetname(IToken leftIToken, IToken rightIToken,
                                GenericPdsSegmentList _GenericPdsSegmentList,
                                StringLiteral _StringLiteral) {
        super(leftIToken, rightIToken);
        this._GenericPdsSegmentList = _GenericPdsSegmentList;
        if (_GenericPdsSegmentList != null) ((ASTNode) _GenericPdsSegmentList).setParent(this);
        this._StringLiteral = _StringLiteral;
        if (_StringLiteral != null) ((ASTNode) _StringLiteral).setParent(this);
        initialize();
    }

    /**
     * Always returns two entries in a fixed order, with null for a missing child, so callers must
     * check each entry.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_GenericPdsSegmentList);
        list.add(_StringLiteral);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof GenericPartitionedDatasetname)) return false;
        if (! super.equals(o)) return false;
        GenericPartitionedDatasetname other = (GenericPartitionedDatasetname) o;
        if (_GenericPdsSegmentList == null)
        {
            if (other._GenericPdsSegmentList != null) return false;
        }
        else if (!_GenericPdsSegmentList.equals(other._GenericPdsSegmentList)) return false;
        if (_StringLiteral == null)
        {
            if (other._StringLiteral != null) return false;
        }
        else if (!_StringLiteral.equals(other._StringLiteral)) return false;
        return true;
    }

    /**
     * For example, a base hash of 5, no segment list and a literal hash of 7 give (5*31+0)*31+7 =
     * 4812.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + (_GenericPdsSegmentList == null ? 0 : _GenericPdsSegmentList.hashCode());
        hash = hash * 31 + (_StringLiteral == null ? 0 : _StringLiteral.hashCode());
        return hash;
    }

    /**
     * A false result from preVisit stops here with no visit, endVisit or postVisit, and an
     * argument that is not a Visitor fails the cast.
     */
    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // The result of visit decides whether the present children are traversed; endVisit runs
        // either way.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_GenericPdsSegmentList != null) _GenericPdsSegmentList.accept(v);
            if (_StringLiteral != null) _StringLiteral.accept(v);
        }
        v.endVisit(this);
    }
}
