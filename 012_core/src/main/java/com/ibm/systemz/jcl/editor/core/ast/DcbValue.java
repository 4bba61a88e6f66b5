/*
 * Represents one parsed DCB value as a syntax-tree node with up to seven children: sub-parameters,
 * a dataset name, a backward reference, and a bracketed sub-parameter list followed by an optional
 * second list. The constructor stores each child, makes this node its parent, and then calls
 * initialize(). getAllChildren, equals, hashCode and enter all walk the fields in the same fixed
 * order, and null stands for an absent child. Traversal enters through accept, which checks the
 * visitor's preVisit before handing off to enter.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public  class DcbValue extends ASTNode implements IDcbValue {
    private IDcbSubParms _DcbSubParms;
    private IDatasetname _Datasetname;
    private BackwardReference _BackwardReference;
    /**
     * _LEFTPAREN, _DcbSubParmsList and _RIGHTPAREN, like every field here, may each be null; the
     * constructor and all methods below treat null as an absent child.
     */
    private ASTNodeToken _LEFTPAREN;
    private DcbSubParmsList _DcbSubParmsList;
    private ASTNodeToken _RIGHTPAREN;
    /**
     * Kept in its own slot apart from _DcbSubParmsList, so equals, hashCode and the visitor see
     * the two lists at distinct positions even though they share a type.
     */
    private DcbSubParmsList _OptionalDcbSubParmsList;

    public IDcbSubParms getDcbSubParms() { return _DcbSubParms; }
    public IDatasetname getDatasetname() { return _Datasetname; }
    public BackwardReference getBackwardReference() { return _BackwardReference; }
    public ASTNodeToken getLEFTPAREN() { return _LEFTPAREN; }
    public DcbSubParmsList getDcbSubParmsList() { return _DcbSubParmsList; }
    public ASTNodeToken getRIGHTPAREN() { return _RIGHTPAREN; }
    public DcbSubParmsList getOptionalDcbSubParmsList() { return _OptionalDcbSubParmsList; }

    public DcbValue(IToken leftIToken, IToken rightIToken,
                    IDcbSubParms _DcbSubParms,
                    IDatasetname _Datasetname,
                    BackwardReference _BackwardReference,
                    ASTNodeToken _LEFTPAREN,
                    DcbSubParmsList _DcbSubParmsList,
                    ASTNodeToken _RIGHTPAREN,
                    DcbSubParmsList _OptionalDcbSubParmsList) {
        super(leftIToken, rightIToken);


        // Each non-null child gets this node as its parent, so navigation upward from any child
        // reaches this value; null children are stored without linking.
        this._DcbSubParms = _DcbSubParms;
        if (_DcbSubParms != null) ((ASTNode) _DcbSubParms).setParent(this);
        this._Datasetname = _Datasetname;
        if (_Datasetname != null) ((ASTNode) _Datasetname).setParent(this);
        this._BackwardReference = _BackwardReference;
        if (_BackwardReference != null) ((ASTNode) _BackwardReference).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        this._DcbSubParmsList = _DcbSubParmsList;
        if (_DcbSubParmsList != null) ((ASTNode) _DcbSubParmsList).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        this._OptionalDcbSubParmsList = _OptionalDcbSubParmsList;
        if (_OptionalDcbSubParmsList != null) ((ASTNode) _OptionalDcbSubParmsList).setParent(this);
        // initialize() runs last, after every field and parent link is set, so any override can
        // rely on them.
        initialize();
    }

    /**
     * A list of all children of this node, including the nulls.
     */
    public ArrayList getAllChildren() {
        // Nulls are added too, so each child keeps a fixed index: 0 is always _DcbSubParms and 6
        // is always _OptionalDcbSubParmsList.
        ArrayList list = new ArrayList();
        list.add(_DcbSubParms);
        list.add(_Datasetname);
        list.add(_BackwardReference);
        list.add(_LEFTPAREN);
        list.add(_DcbSubParmsList);
        list.add(_RIGHTPAREN);
        list.add(_OptionalDcbSubParmsList);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DcbValue)) return false;
        // Base-class equality is checked first, and only then are the children compared one by
        // one; two nulls match, and a null never matches a non-null child.
        if (!super.equals(o)) return false;
        DcbValue other = (DcbValue) o;
        if (_DcbSubParms == null) {
            if (other._DcbSubParms != null) return false;
        }
        else if (!_DcbSubParms.equals(other._DcbSubParms))
            return false;
        if (_Datasetname == null) {
            if (other._Datasetname != null) return false;
        }
        else if (!_Datasetname.equals(other._Datasetname))
            return false;
        if (_BackwardReference == null) {
            if (other._BackwardReference != null) return false;
        }
        else if (!_BackwardReference.equals(other._BackwardReference))
            return false;
        if (_LEFTPAREN == null) {
            if (other._LEFTPAREN != null) return false;
        }
        else if (!_LEFTPAREN.equals(other._LEFTPAREN))
            return false;
        if (_DcbSubParmsList == null) {
            if (other._DcbSubParmsList != null) return false;
        }
        else if (!_DcbSubParmsList.equals(other._DcbSubParmsList))
            return false;
        if (_RIGHTPAREN == null) {
            if (other._RIGHTPAREN != null) return false;
        }
        else if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
            return false;
        if (_OptionalDcbSubParmsList == null) {
            if (other._OptionalDcbSubParmsList != null) return false;
        }
        else if (!_OptionalDcbSubParmsList.equals(other._OptionalDcbSubParmsList))
            return false;
        return true;
    }

    public int hashCode() {
        // Uses the same field order as equals, and an absent child adds 0. With all seven children
        // null, the result is the base hash times 31 to the seventh power, wrapping in int
        // arithmetic.
        int hash = super.hashCode();
        hash = hash * 31 + (_DcbSubParms == null ? 0 : _DcbSubParms.hashCode());
        hash = hash * 31 + (_Datasetname == null ? 0 : _Datasetname.hashCode());
        hash = hash * 31 + (_BackwardReference == null ? 0 : _BackwardReference.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_DcbSubParmsList == null ? 0 : _DcbSubParmsList.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_OptionalDcbSubParmsList == null ? 0 : _OptionalDcbSubParmsList.hashCode());
        return hash;
    }


    public void accept(IAstVisitor v) {
        // A false preVisit skips this node entirely, including postVisit.
        if (!v.preVisit(this)) return;
        // The cast throws ClassCastException for any visitor that is not a Visitor.
        enter((Visitor)v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // Children are visited only if visit returns true, in field order and skipping nulls;
        // endVisit runs in either case.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_DcbSubParms != null) _DcbSubParms.accept(v);
            if (_Datasetname != null) _Datasetname.accept(v);
            if (_BackwardReference != null) _BackwardReference.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_DcbSubParmsList != null) _DcbSubParmsList.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
            if (_OptionalDcbSubParmsList != null) _OptionalDcbSubParmsList.accept(v);
        }
        v.endVisit(this);
    }
}
