/*
 * Represents a JCLLIB statement: the leading double-slash token, an optional name, the operation
 * token and its keyword parameter node. The constructor makes this node the parent of each part.
 * Equals, hashCode and the visitor walk treat the name as the only part that may be null, and
 * always handle the four parts in source order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JcllibStatement extends ASTNode implements IJcllibStatement {
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private IOptionalStepnameDecl _JcllibName;
    private ASTNodeToken _Operation;
    private JcllibKeywordParm _JcllibKeywordParm;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() {
        return _IDFIELD_DOUBLESLASH;
    }

    public IOptionalStepnameDecl getJcllibName() {
        return _JcllibName;
    }

    public ASTNodeToken getOperation() {
        return _Operation;
    }

    public JcllibKeywordParm getJcllibKeywordParm() {
        return _JcllibKeywordParm;
    }

    public JcllibStatement(IToken leftIToken, IToken rightIToken,
                           ASTNodeToken _IDFIELD_DOUBLESLASH,
                           IOptionalStepnameDecl _JcllibName,
                           ASTNodeToken _Operation,
                           JcllibKeywordParm _JcllibKeywordParm) {
        // Only _JcllibName may be null here; the other three are cast and given a parent
        // unconditionally, so a null for any of them throws.
        super(leftIToken, rightIToken);

        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._JcllibName = _JcllibName;
        if (_JcllibName != null) ((ASTNode) _JcllibName).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        this._JcllibKeywordParm = _JcllibKeywordParm;
        ((ASTNode) _JcllibKeywordParm).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
	public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        // The name slot is added even when null, so the list always holds four entries at fixed
        // positions.
        list.add(_JcllibName);
        list.add(_Operation);
        list.add(_JcllibKeywordParm);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof JcllibStatement))
            return false;
        if (!super.equals(o))
            return false;
        JcllibStatement other = (JcllibStatement) o;
        if (!_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH))
            return false;
        // A null name matches only another null name; otherwise the names' own equals decides.
        if (_JcllibName == null) {
			if (other._JcllibName != null) {
				return false;
			}
		} else if (!_JcllibName.equals(other._JcllibName)) {
			return false;
		}
        if (! _Operation.equals(other._Operation))
            return false;
        if (! _JcllibKeywordParm.equals(other._JcllibKeywordParm))
            return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        // An absent name contributes 0, so with base hash h and part hashes d, o and p the result
        // is (((h*31+d)*31)*31+o)*31+p.
        hash = hash * 31 + (_JcllibName == null ? 0 : _JcllibName.hashCode());
        hash = hash * 31 + _Operation.hashCode();
        hash = hash * 31 + _JcllibKeywordParm.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        // Returning false from preVisit skips this node and its whole subtree, including
        // postVisit.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // When visit returns false the parts are not visited, but endVisit still runs.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            _IDFIELD_DOUBLESLASH.accept(v);
            if (_JcllibName != null) _JcllibName.accept(v);
            _Operation.accept(v);
            _JcllibKeywordParm.accept(v);
        }
        v.endVisit(this);
    }
}
