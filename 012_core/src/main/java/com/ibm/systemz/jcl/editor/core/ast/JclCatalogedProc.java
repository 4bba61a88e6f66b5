package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * Composite syntax-tree node holding a PROC statement, a PEND statement and a statement list, any
 * of which may be null. The constructor links each non-null child back to this node as its parent.
 * equals and hashCode combine the three children with the base-class result. accept walks the
 * children in proc, pend, list order.
 */
public class JclCatalogedProc extends ASTNode implements IJclCatalogedProc {
    private ProcStatement _ProcStatement;
    private PendStatement _PendStatement;
    private JclStatementList _JclStatementList;

    public ProcStatement getProcStatement() { return _ProcStatement; }
    public PendStatement getPendStatement() { return _PendStatement; }
    public JclStatementList getJclStatementList() { return _JclStatementList; }

    public JclCatalogedProc(IToken leftIToken, IToken rightIToken,
                            ProcStatement _ProcStatement,
                            PendStatement _PendStatement,
                            JclStatementList _JclStatementList) {
        super(leftIToken, rightIToken);

        // Each child is stored even when null, but only non-null children get their parent set, so
        // the tree stays navigable upward from every real child.
        this._ProcStatement = _ProcStatement;
        if (_ProcStatement != null)
            ((ASTNode) _ProcStatement).setParent(this);
        this._PendStatement = _PendStatement;
        if (_PendStatement != null)
            ((ASTNode) _PendStatement).setParent(this);
        this._JclStatementList = _JclStatementList;
        if (_JclStatementList != null)
            ((ASTNode) _JclStatementList).setParent(this);
        initialize();
    }

    /**
     * Returns a new list of exactly three entries in field order; absent children stay as null
     * entries, so callers must skip them.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_ProcStatement);
        list.add(_PendStatement);
        list.add(_JclStatementList);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof JclCatalogedProc)) return false;
        if (!super.equals(o)) return false;
        JclCatalogedProc other = (JclCatalogedProc) o;
        if (_ProcStatement == null) {
            if (other._ProcStatement != null) return false;
        } else if (!_ProcStatement.equals(other._ProcStatement)) return false;
        if (_PendStatement == null) {
            if (other._PendStatement != null) return false;
        } else if (!_PendStatement.equals(other._PendStatement)) return false;
        if (_JclStatementList == null) {
            if (other._JclStatementList != null) return false;
        } else if (!_JclStatementList.equals(other._JclStatementList)) return false;
        return true;
    }

    public int hashCode() {
        // Starts from the base hash and folds in each child with factor 31, where a null child
        // adds 0; for example, a base hash of 1 with all three children null gives 1*31*31*31 =
        // 29791.
        int hash = super.hashCode();
        hash = (hash * 31) + (_ProcStatement == null ? 0 : _ProcStatement.hashCode());
        hash = (hash * 31) + (_PendStatement == null ? 0 : _PendStatement.hashCode());
        hash = (hash * 31) + (_JclStatementList == null ? 0 : _JclStatementList.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (!v.preVisit(this)) {
            return;
        }
        enter ((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // The children are visited only when visit returns true, yet endVisit runs either way.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_ProcStatement != null) _ProcStatement.accept(v);
            if (_PendStatement != null) _PendStatement.accept(v);
            if (_JclStatementList != null) _JclStatementList.accept(v);
        }
        v.endVisit(this);
    }
}
