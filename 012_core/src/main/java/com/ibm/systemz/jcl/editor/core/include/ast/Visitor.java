package com.ibm.systemz.jcl.editor.core.include.ast;

import lpg.runtime.IAstVisitor;

/**
 * Call-backs for the nodes of the include statement parse tree. A node's
 * <b>visit</b> tells whether its children should be visited; <b>endVisit</b>
 * is invoked afterwards for the same node.
 */
public interface Visitor extends IAstVisitor {

    /**
     * Overloads are chosen by the static type at the call site. Node classes without their own
     * overload here, such as JclValue or Symbolic, reach the ASTNode or ASTNodeToken variants
     * instead.
     */
    public abstract boolean visit(ASTNode n);

    public abstract void endVisit(ASTNode n);

    public abstract boolean visit(ASTNodeToken n);

    public abstract void endVisit(ASTNodeToken n);

    public abstract boolean visit(IncludeStatement n);

    public abstract void endVisit(IncludeStatement n);

    public abstract boolean visit(IncludeMember n);

    public abstract void endVisit(IncludeMember n);

    public abstract boolean visit(Identifier n);

    public abstract void endVisit(Identifier n);

    public abstract boolean visit(SymbolicIdentifier n);

    public abstract void endVisit(SymbolicIdentifier n);

    public abstract boolean visit(StatementName n);

    public abstract void endVisit(StatementName n);

}
