/*
 * Tree node for a statement made of a leading double-slash field token, an optional name, an
 * operation token, a required member parameter and an optional trailing comment. The constructor
 * stores and parents each child, skipping the two optional ones when they are null, then calls
 * initialize. getAllChildren, equals, hashCode and enter all handle the five children in field
 * order. Only the name and the comment get null-safe handling.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class IncludeStatement extends ASTNode implements IIncludeStatement
{
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private IOptionalStepnameDecl _IncludeName;
    private ASTNodeToken _Operation;
    private IncludeMemberParm _IncludeMemberParm;
    private Comment _Comment;
    
    public ASTNodeToken getIDFIELD_DOUBLESLASH() { return _IDFIELD_DOUBLESLASH; }
    public IOptionalStepnameDecl getIncludeName() { return _IncludeName; }
    public ASTNodeToken getOperation() { return _Operation; }
    public IncludeMemberParm getIncludeMemberParm() { return _IncludeMemberParm; }
    public Comment getComment() { return _Comment; }

    public IncludeStatement(IToken leftIToken, IToken rightIToken,
            ASTNodeToken _IDFIELD_DOUBLESLASH,
            IOptionalStepnameDecl _IncludeName,
            ASTNodeToken _Operation,
            IncludeMemberParm _IncludeMemberParm,
            Comment _Comment) {
        super(leftIToken, rightIToken);


        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode)_IDFIELD_DOUBLESLASH).setParent(this);
        // The name is optional: a null is stored as is and no parent is set.
        this._IncludeName = _IncludeName;
        if (_IncludeName != null) ((ASTNode)_IncludeName).setParent(this);
        this._Operation = _Operation;
        ((ASTNode)_Operation).setParent(this);
        // The member parameter is required, like the double-slash and operation tokens, and a null
        // would fail in the setParent call that follows.
        this._IncludeMemberParm = _IncludeMemberParm;
        ((ASTNode)_IncludeMemberParm).setParent(this);
        this._Comment = _Comment;
        if (_Comment != null) ((ASTNode)_Comment).setParent(this);

        initialize();
    }

    @SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
        // The list always has five entries, and the name or comment slot holds null when that
        // child is absent.
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_IncludeName);
        list.add(_Operation);
        list.add(_IncludeMemberParm);
        list.add(_Comment);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (! (o instanceof IncludeStatement))
            return false;
        if (! super.equals(o))
            return false;

        IncludeStatement other = (IncludeStatement) o;
        if (! _IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH))
            return false;
        // A missing name equals only another missing name; otherwise the two names are compared
        // with equals.
        if (_IncludeName == null) {
            if (other._IncludeName != null)
                return false;
        }
        else if (! _IncludeName.equals(other._IncludeName))
            return false;
        if (! _Operation.equals(other._Operation))
            return false;
        if (! _IncludeMemberParm.equals(other._IncludeMemberParm))
            return false;
        if (_Comment == null) {
            if (other._Comment != null)
                return false;
        }
        else if (! _Comment.equals(other._Comment))
            return false;

        return true;
    }

    public int hashCode()
    {
        int hash = super.hashCode();

        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        // An absent name or comment adds 0 after the multiply by 31, so the other children still
        // fold in at the same positions.
        hash = hash * 31 + (_IncludeName == null ? 0 : _IncludeName.hashCode());
        hash = hash * 31 + _Operation.hashCode();
        hash = hash * 31 + _IncludeMemberParm.hashCode();
        hash = hash * 31 + (_Comment == null ? 0 : _Comment.hashCode());

        return hash;
    }


    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

	public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        // Absent optional children are skipped, and endVisit below runs whether or not visit
        // allowed descent.
        if (checkChildren) {
            _IDFIELD_DOUBLESLASH.accept(v);
            if (_IncludeName != null) _IncludeName.accept(v);
            _Operation.accept(v);
            _IncludeMemberParm.accept(v);
            if (_Comment != null) _Comment.accept(v);
        }
        v.endVisit(this);
    }

}
