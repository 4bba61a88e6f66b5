/*
 * Supplies a base visitor in which every typed visit and endVisit callback reports to
 * unimplementedVisitor, so a subclass overrides only the node kinds it cares about. preVisit
 * always lets traversal go on and postVisit does nothing. The generic visit(ASTNode) and
 * endVisit(ASTNode) route a node to its typed callback by runtime type, and throw
 * UnsupportedOperationException for any other class.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import lpg.runtime.IAst;

public abstract class AbstractVisitor implements Visitor
{
    /**
     * Subclasses decide what happens when a callback they did not override is reached; the
     * argument names that callback, e.g. "visit(Identifier)".
     */
    public abstract void unimplementedVisitor(String s);

    /**
     * Returning true lets accept go on to enter the node; a subclass returning false skips the
     * node's callbacks, its children and its postVisit.
     */
    public boolean preVisit(IAst element)
    {
        return true;
    }

    public void postVisit(IAst element) {}

    /**
     * Each default visit returns true after reporting, so a composite node such as
     * IncludeStatement still visits its children when the subclass does not throw.
     */
    public boolean visit(ASTNodeToken n) { unimplementedVisitor("visit(ASTNodeToken)"); return true; }
    public void endVisit(ASTNodeToken n) { unimplementedVisitor("endVisit(ASTNodeToken)"); }

    public boolean visit(IncludeStatement n) { unimplementedVisitor("visit(IncludeStatement)"); return true; }
    public void endVisit(IncludeStatement n) { unimplementedVisitor("endVisit(IncludeStatement)"); }

    public boolean visit(IncludeMember n) { unimplementedVisitor("visit(IncludeMember)"); return true; }
    public void endVisit(IncludeMember n) { unimplementedVisitor("endVisit(IncludeMember)"); }

    public boolean visit(Identifier n) { unimplementedVisitor("visit(Identifier)"); return true; }
    public void endVisit(Identifier n) { unimplementedVisitor("endVisit(Identifier)"); }

    public boolean visit(SymbolicIdentifier n) { unimplementedVisitor("visit(SymbolicIdentifier)"); return true; }
    public void endVisit(SymbolicIdentifier n) { unimplementedVisitor("endVisit(SymbolicIdentifier)"); }

    public boolean visit(StatementName n) { unimplementedVisitor("visit(StatementName)"); return true; }
    public void endVisit(StatementName n) { unimplementedVisitor("endVisit(StatementName)"); }

    /**
     * Checks run in the order listed, so a subclass of ASTNodeToken such as Identifier or
     * IncludeMember takes the ASTNodeToken branch.
     */
    public boolean visit(ASTNode n)
    {
        if (n instanceof ASTNodeToken) return visit((ASTNodeToken) n);
        if (n instanceof IncludeStatement) return visit((IncludeStatement) n);
        if (n instanceof IncludeMember) return visit((IncludeMember) n);
        if (n instanceof Identifier) return visit((Identifier) n);
        if (n instanceof SymbolicIdentifier) return visit((SymbolicIdentifier) n);
        if (n instanceof StatementName) return visit((StatementName) n);

        throw new UnsupportedOperationException("visit(" + n.getClass().toString() + ")");
    }
    
    public void endVisit(ASTNode n)
    {
        if (n instanceof ASTNodeToken) endVisit((ASTNodeToken) n);
        else if (n instanceof IncludeStatement) endVisit((IncludeStatement) n);
        else if (n instanceof IncludeMember) endVisit((IncludeMember) n);
        else if (n instanceof Identifier) endVisit((Identifier) n);
        else if (n instanceof SymbolicIdentifier) endVisit((SymbolicIdentifier) n);
        else if (n instanceof StatementName) endVisit((StatementName) n);
        else throw new UnsupportedOperationException("visit(" + n.getClass().toString() + ")");
    }
}
