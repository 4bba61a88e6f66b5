/*
 * Holds a mail address value as four optional children: one address, an opening paren token, an
 * address list and a closing paren token. The constructor attaches each present child to this
 * node. equals and hashCode then combine the base result with the children in field order. enter
 * visits the present children in that same order when visit allows it, and endVisit runs
 * afterwards either way.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class MailAddressValue extends ASTNode implements IMailAddressValue
{
    /**
     * This child is typed by interface but cast to ASTNode when its parent is set, so any
     * implementation passed in must extend ASTNode or the constructor throws ClassCastException.
     */
    private IMailAddress mailAddress;
    private ASTNodeToken leftParen;
    private MailAddressListList mailAddressList;
    private ASTNodeToken rightParen;

    public IMailAddress getMailAddress()
    {
        return mailAddress;
    }

    public ASTNodeToken getLEFTPAREN()
    {
        return leftParen;
    }

    public MailAddressListList getMailAddressList()
    {
        return mailAddressList;
    }

    public ASTNodeToken getRIGHTPAREN()
    {
        return rightParen;
    }

    public MailAddressValue(IToken leftIToken, IToken rightIToken,
            IMailAddress mailAddress, ASTNodeToken leftParen,
            MailAddressListList mailAddressList, ASTNodeToken rightParen)
    {
        // Any of the four arguments may be null; each setParent call is guarded, so a missing part
        // leaves its field null without failing.
        super(leftIToken, rightIToken);

        this.mailAddress = mailAddress;
        if (mailAddress != null)
            ((ASTNode) mailAddress).setParent(this);
        this.leftParen = leftParen;
        if (leftParen != null)
            ((ASTNode) leftParen).setParent(this);
        this.mailAddressList = mailAddressList;
        if (mailAddressList != null)
            ((ASTNode) mailAddressList).setParent(this);
        this.rightParen = rightParen;
        if (rightParen != null)
            ((ASTNode) rightParen).setParent(this);
        initialize();
    }

    /**
     * Keeps four positional slots, nulls included, so index 0 is the single address and index 2 is
     * the list, whichever are present.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        list.add(mailAddress);
        list.add(leftParen);
        list.add(mailAddressList);
        list.add(rightParen);
        return list;
    }

    /**
     * Two values match only when the base comparison passes and each pair of children is either
     * both null or equal; a node holding only an address never equals one that also has the paren
     * tokens set.
     */
    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        if (!(o instanceof MailAddressValue))
            return false;
        if (!super.equals(o))
            return false;
        MailAddressValue other = (MailAddressValue) o;
        if (mailAddress == null)
        {
            if (other.mailAddress != null)
                return false;
        }
        else if (!mailAddress.equals(other.mailAddress))
            return false;
        if (leftParen == null)
        {
            if (other.leftParen != null)
                return false;
        }
        else if (!leftParen.equals(other.leftParen))
            return false;
        if (mailAddressList == null)
        {
            if (other.mailAddressList != null)
                return false;
        }
        else if (!mailAddressList.equals(other.mailAddressList))
            return false;
        if (rightParen == null)
        {
            if (other.rightParen != null)
                return false;
        }
        else if (!rightParen.equals(other.rightParen))
            return false;
        return true;
    }

    /**
     * Uses the same 31-multiplier scheme, with 0 for each null child; with only the address
     * present, for base hash h and address hash a, the result is h*31^4+a*31^3.
     */
    public int hashCode()
    {
        int hash = super.hashCode();
        hash = hash * 31 + (mailAddress == null ? 0 : mailAddress.hashCode());
        hash = hash * 31 + (leftParen == null ? 0 : leftParen.hashCode());
        hash = hash * 31 + (mailAddressList == null ? 0 : mailAddressList.hashCode());
        hash = hash * 31 + (rightParen == null ? 0 : rightParen.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * Children are reached only when visit returns true, in field order: address, opening paren,
     * list, closing paren. endVisit runs in both cases, so each visit is paired with an endVisit.
     */
    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            if (mailAddress != null)
                mailAddress.accept(v);
            if (leftParen != null)
                leftParen.accept(v);
            if (mailAddressList != null)
                mailAddressList.accept(v);
            if (rightParen != null)
                rightParen.accept(v);
        }
        v.endVisit(this);
    }
}
