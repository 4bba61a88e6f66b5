/*
 * Represents a parenthesized value node in which the two parenthesis tokens are required. A
 * dataset name, a generic partitioned dataset name, a comma and a GENERIC token are each optional.
 * Construction stores every child, parents the non-null ones and then calls initialize. Each
 * structural method follows field order: the parenthesis pair sits around the dataset name, and
 * the remaining three children come after the closing parenthesis. Nulls are treated as absent
 * throughout: the visitor skips them, they hash as 0, and each equals only another null.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class SecmodelValue extends ASTNode implements ISecmodelValue
{
    private ASTNodeToken _LEFTPAREN;
    /**
     * Optional even though both parentheses are required; null means there is no dataset name
     * child.
     */
    private IDatasetname _Datasetname;
    private ASTNodeToken _RIGHTPAREN;
    /**
     * This and the next two fields are optional and independent as far as this class checks: any
     * combination may be null, and nothing here requires a comma to come with GENERIC.
     */
    private IGenericPartitionedDatasetname _GenericPartitionedDatasetname;
    private ASTNodeToken _COMMA;
    private ASTNodeToken _GENERIC;

    public ASTNodeToken getLEFTPAREN() {
        return _LEFTPAREN;
    }

    public IDatasetname getDatasetname() {
        return _Datasetname;
    }

    public ASTNodeToken getRIGHTPAREN() {
        return _RIGHTPAREN;
    }

    public IGenericPartitionedDatasetname getGenericPartitionedDatasetname() {
        return _GenericPartitionedDatasetname;
    }

    public ASTNodeToken getCOMMA() {
        return _COMMA;
    }

    public ASTNodeToken getGENERIC() {
        return _GENERIC;
    }

    public SecmodelValue(IToken leftIToken, IToken rightIToken,
                         ASTNodeToken _LEFTPAREN,
                         IDatasetname _Datasetname,
                         ASTNodeToken _RIGHTPAREN,
                         IGenericPartitionedDatasetname _GenericPartitionedDatasetname,
                         ASTNodeToken _COMMA,
                         ASTNodeToken _GENERIC)
    {
        super(leftIToken, rightIToken);

        this._LEFTPAREN = _LEFTPAREN;
        ((ASTNode) _LEFTPAREN).setParent(this);
        this._Datasetname = _Datasetname;
        if (_Datasetname != null)
            ((ASTNode) _Datasetname).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        ((ASTNode) _RIGHTPAREN).setParent(this);
        this._GenericPartitionedDatasetname = _GenericPartitionedDatasetname;
        if (_GenericPartitionedDatasetname != null)
            ((ASTNode) _GenericPartitionedDatasetname).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null)
            ((ASTNode) _COMMA).setParent(this);
        this._GENERIC = _GENERIC;
        if (_GENERIC != null)
            ((ASTNode) _GENERIC).setParent(this);
        initialize();
    }
    
    /**
     * Six entries in field order whichever optional children exist; absent ones appear as nulls,
     * so index 2 is always the right parenthesis.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();

        list.add(_LEFTPAREN);
        list.add(_Datasetname);
        list.add(_RIGHTPAREN);
        list.add(_GenericPartitionedDatasetname);
        list.add(_COMMA);
        list.add(_GENERIC);

        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof SecmodelValue))
            return false;
        // Children are compared in field order, stopping at the first mismatch; the required
        // parentheses are compared directly and the four optional children null-safely.
        if (!super.equals(o))
            return false;

        SecmodelValue other = (SecmodelValue) o;
        if (!_LEFTPAREN.equals(other._LEFTPAREN))
            return false;
        if (_Datasetname == null)
        {
            if (other._Datasetname != null)
                return false;
        }
        else if (!_Datasetname.equals(other._Datasetname))
            return false;
        if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
            return false;
        if (_GenericPartitionedDatasetname == null)
        {
            if (other._GenericPartitionedDatasetname != null)
                return false;
        }
        else if (!_GenericPartitionedDatasetname.equals(other._GenericPartitionedDatasetname))
            return false;
        if (_COMMA == null)
        {
            if (other._COMMA != null)
                return false;
        }
        else if (!_COMMA.equals(other._COMMA))
            return false;
        if (_GENERIC == null)
        {
            if (other._GENERIC != null)
                return false;
        }
        else if (!_GENERIC.equals(other._GENERIC))
            return false;

        return true;
    }

    public int hashCode()
    {
        // Each child is folded in with multiplier 31 and nulls add 0; with only the parentheses
        // present the value is super*31^6 + left*31^5 + right*31^3.
        int hash = super.hashCode();
        hash = hash * 31 + _LEFTPAREN.hashCode();
        hash = hash * 31 + (_Datasetname == null ? 0 : _Datasetname.hashCode());
        hash = hash * 31 + _RIGHTPAREN.hashCode();
        hash = hash * 31 + (_GenericPartitionedDatasetname == null ? 0 : _GenericPartitionedDatasetname.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_GENERIC == null ? 0 : _GENERIC.hashCode());

        return hash;
    }

    public void accept(IAstVisitor v) {
	    // preVisit can veto the whole node; otherwise enter runs and postVisit follows it.
	    if (!v.preVisit(this)) return;
	    enter((Visitor) v);
	    v.postVisit(this);
    }
    
    public void enter(Visitor v) {
        // When visit returns false none of the six children are visited, but endVisit still runs;
        // when it returns true, the null checks skip absent optional children.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _LEFTPAREN.accept(v);
            if (_Datasetname != null) _Datasetname.accept(v);
            _RIGHTPAREN.accept(v);
            if (_GenericPartitionedDatasetname != null) _GenericPartitionedDatasetname.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            if (_GENERIC != null) _GENERIC.accept(v);
        }
        v.endVisit(this);
    }
}
