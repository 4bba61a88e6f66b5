/*
 * Represents a statement built from four required children in a fixed order: a leading
 * double-slash token, a name declaration, an operation token and a keyword parameter list. None of
 * the children is treated as optional: the constructor, equals, hashCode and enter all use them
 * without null checks. A visitor receives them in that order after visit returns true.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class OutputJclStatement extends ASTNode implements IOutputJclStatement {
    /**
     * All four children are required; a null constructor argument throws NullPointerException at
     * the matching setParent call.
     */
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private IStepnameDecl _OutputJclName;
    private ASTNodeToken _Operation;
    private OutputKeywordParmsList _OutputKeywordParmsList;

    /**
     * Getter of the child _IDFIELD_DOUBLESLASH <b>OutputJclStatement ::= IDFIELD_DOUBLESLASH OutputJclName Operation OutputKeywordParmsList</b>
     */
    public ASTNodeToken getIDFIELD_DOUBLESLASH() {
        return _IDFIELD_DOUBLESLASH;
    }

    /**
     * Getter of the child _OutputJclName <b>OutputJclStatement ::= IDFIELD_DOUBLESLASH OutputJclName Operation OutputKeywordParmsList</b>
     */
    public IStepnameDecl getOutputJclName() {
        return _OutputJclName;
    }

    /**
     * Getter of the child _Operation <b>OutputJclStatement ::= IDFIELD_DOUBLESLASH OutputJclName Operation OutputKeywordParmsList</b>
     */
    public ASTNodeToken getOperation() {
        return _Operation;
    }

    /**
     * Getter of the child _OutputKeywordParmsList <b>OutputJclStatement ::= IDFIELD_DOUBLESLASH OutputJclName Operation OutputKeywordParmsList</b>
     */
    public OutputKeywordParmsList getOutputKeywordParmsList() {
        return _OutputKeywordParmsList;
    }

    public OutputJclStatement(IToken leftIToken, IToken rightIToken,
                              ASTNodeToken _IDFIELD_DOUBLESLASH,
                              IStepnameDecl _OutputJclName,
                              ASTNodeToken _Operation,
                              OutputKeywordParmsList _OutputKeywordParmsList) {
        super(leftIToken, rightIToken);
        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._OutputJclName = _OutputJclName;
        ((ASTNode) _OutputJclName).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        this._OutputKeywordParmsList = _OutputKeywordParmsList;
        ((ASTNode) _OutputKeywordParmsList).setParent(this);
        // initialize runs only after all four children have been linked to this node.
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public java.util.ArrayList getAllChildren() {
        // Returns four entries, in the same order as the grammar rule and enter.
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_OutputJclName);
        list.add(_Operation);
        list.add(_OutputKeywordParmsList);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OutputJclStatement)) return false;
        // Superclass state is compared first, then each child in order, stopping at the first
        // mismatch.
        if (!super.equals(o)) return false;
        OutputJclStatement other = (OutputJclStatement) o;
        if (!_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH)) return false;
        if (!_OutputJclName.equals(other._OutputJclName)) return false;
        if (!_Operation.equals(other._Operation)) return false;
        if (!_OutputKeywordParmsList.equals(other._OutputKeywordParmsList)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Children are folded in order, so swapping two of them changes the result: child hashes
        // a, b, c and d on a base h give (((h*31+a)*31+b)*31+c)*31+d.
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        hash = hash * 31 + _OutputJclName.hashCode();
        hash = hash * 31 + _Operation.hashCode();
        hash = hash * 31 + _OutputKeywordParmsList.hashCode();
        return hash;
    }

    public void accept(IAstVisitor v) {
        // If preVisit returns false, neither visit, endVisit nor postVisit runs for this node.
        if (!v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        // Children reach the visitor in source order: double slash, name, operation, then the
        // parameter list.
        if (checkChildren) {
            _IDFIELD_DOUBLESLASH.accept(v);
            _OutputJclName.accept(v);
            _Operation.accept(v);
            _OutputKeywordParmsList.accept(v);
        }
        v.endVisit(this);
    }
}
