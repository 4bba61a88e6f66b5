/*
 * Represents a parsed accounting-information parameter whose parts are all optional: an account
 * number, a list of further accounting values and three punctuation tokens. Each present child is
 * linked to this node as its parent, and the visitor walks only the non-null ones in stored order.
 * The parser passed in is kept for lookup through getEnvironment but takes no part in the
 * children, equality, hashing or traversal.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class AccountingInformationParameter extends ASTNode implements IAccountingInformationParameter {
	
	/**
	 * Not a child: it is left out of getAllChildren, equals, hashCode and the visitor walk, and
	 * this class never compares it.
	 */
	private JclParser environment;
    private IAccountNumber _AccountNumber;
    private AccountingParameterList _AccountingInformation;    
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _COMMA;
    private ASTNodeToken _RIGHTPAREN;

    public IAccountNumber getAccountNumber() { return _AccountNumber; }
    public AccountingParameterList getAccountingInformation() { return _AccountingInformation; }
    public ASTNodeToken getLEFTPAREN() { return _LEFTPAREN; }
    public ASTNodeToken getCOMMA() { return _COMMA; }
    public ASTNodeToken getRIGHTPAREN() { return _RIGHTPAREN ; }
    
    public JclParser getEnvironment() { return environment; }
    
    /**
     * Any child argument may be null; for example, a node built with only _AccountNumber leaves
     * the other four null. Each child is parented only when present, and initialize runs after all
     * five are set.
     */
    public AccountingInformationParameter(JclParser environment, IToken leftIToken, IToken rightIToken, IAccountNumber _AccountNumber, AccountingParameterList _AccountingInformation,
                                          ASTNodeToken _LEFTPAREN, ASTNodeToken _COMMA, ASTNodeToken _RIGHTPAREN) {
        super(leftIToken, rightIToken);
        this.environment = environment;

        this._AccountNumber = _AccountNumber;
        if (_AccountNumber != null) ((ASTNode) _AccountNumber).setParent(this);
        
        this._AccountingInformation = _AccountingInformation;
        if (_AccountingInformation != null) ((ASTNode) _AccountingInformation).setParent(this);
        
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
        
        this._COMMA = _COMMA;
        if (_COMMA != null) ((ASTNode) _COMMA).setParent(this);
        
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
        
        initialize();
    }

/**
    * A list of all children of this node, including the null ones.
    */
    public java.util.ArrayList getAllChildren() {
        // Always five entries in a fixed order, with null in each absent slot.
        ArrayList list = new ArrayList();
        list.add(_AccountNumber);
        list.add(_AccountingInformation);
        list.add(_LEFTPAREN);
        list.add(_COMMA);
        list.add(_RIGHTPAREN);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof AccountingInformationParameter)) return false;
        if (! super.equals(o)) return false;
        AccountingInformationParameter other = (AccountingInformationParameter) o;
        // Each field uses the same null-safe pattern: two nulls match, a null against a non-null
        // differs, and otherwise the child's own equals decides.
        if (_AccountNumber == null)
        {
            if (other._AccountNumber != null) return false;
        }
        else if (! _AccountNumber.equals(other._AccountNumber)) return false;
        if (_AccountingInformation == null)
        {
            if (other._AccountingInformation != null) return false;
        }
        else if (! _AccountingInformation.equals(other._AccountingInformation)) return false;
        if (_LEFTPAREN == null)
        {
            if (other._LEFTPAREN != null) return false;
        }
        else if (! _LEFTPAREN.equals(other._LEFTPAREN)) return false;
        if (_COMMA == null)
        {
            if (other._COMMA != null) return false;
        }
        else if (! _COMMA.equals(other._COMMA)) return false;
        if (_RIGHTPAREN == null)
        {
            if (other._RIGHTPAREN != null) return false;
        }
        else if (! _RIGHTPAREN.equals(other._RIGHTPAREN)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Absent children add 0 before the next multiply by 31; with all five null the result is
        // super.hashCode() times 31 to the fifth power, wrapping on int overflow.
        hash = hash * 31 + (_AccountNumber == null ? 0 : _AccountNumber.hashCode());
        hash = hash * 31 + (_AccountingInformation == null ? 0 : _AccountingInformation.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            // Children are visited in stored order with nulls skipped, so a visitor sees the
            // account number before the punctuation tokens.
            if (_AccountNumber != null) _AccountNumber.accept(v);
            if (_AccountingInformation != null) _AccountingInformation.accept(v);
            if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
            if (_COMMA != null) _COMMA.accept(v);
            if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
        }
        v.endVisit(this);
    }
}
