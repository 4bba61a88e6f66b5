/*
 * Holds one JCL string literal as a syntax-tree node in one of two shapes. The first is a single
 * complete literal token. The second is an opening continuation token, a list of continued pieces
 * and a closing token. The constructor links every non-null child back to this node as its parent.
 * accept/enter, getAllChildren, equals and hashCode all handle the children in the same fixed
 * order. getString rebuilds the text from whichever shape is present.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class StringLiteral extends ASTNode implements IStringLiteral
{
    /**
     * Parser passed to the constructor and returned by getEnvironment; it is not in
     * getAllChildren, equals, hashCode or traversal.
     */
    private JclParser environment;
    /**
     * Set when the literal is one token; getString then ignores the three continuation fields.
     */
    private ASTNodeToken _STRING_LITERAL;
    private ASTNodeToken _STRING_LITERAL_CONTINUATION;
    private ASTNodeToken _STRING_LITERAL_END;
    private StringLiteralContinuedList _StringLiteralContinuedList;
    
    public JclParser getEnvironment()
    {
        return environment;
    }
    
    public ASTNodeToken getSTRING_LITERAL()
    {
        return _STRING_LITERAL;
    }

    public ASTNodeToken getSTRING_LITERAL_CONTINUATION()
    {
        return _STRING_LITERAL_CONTINUATION;
    }

    public ASTNodeToken getSTRING_LITERAL_END()
    {
        return _STRING_LITERAL_END;
    }

    public StringLiteralContinuedList getStringLiteralContinuedList()
    {
        return _StringLiteralContinuedList;
    }

    public StringLiteral(JclParser environment, IToken leftIToken, IToken rightIToken,
                         ASTNodeToken _STRING_LITERAL,
                         ASTNodeToken _STRING_LITERAL_CONTINUATION,
                         ASTNodeToken _STRING_LITERAL_END,
                         StringLiteralContinuedList _StringLiteralContinuedList)
    {
        super(leftIToken, rightIToken);
        this.environment= environment;
        this._STRING_LITERAL = _STRING_LITERAL;
        // Each child is parented only when present, so any of the four may be null.
        if (_STRING_LITERAL != null)
            ((ASTNode) _STRING_LITERAL).setParent(this);
        this._STRING_LITERAL_CONTINUATION = _STRING_LITERAL_CONTINUATION;
        if (_STRING_LITERAL_CONTINUATION != null)
            ((ASTNode) _STRING_LITERAL_CONTINUATION).setParent(this);
        this._STRING_LITERAL_END = _STRING_LITERAL_END;
        if (_STRING_LITERAL_END != null)
            ((ASTNode) _STRING_LITERAL_END).setParent(this);
        this._StringLiteralContinuedList = _StringLiteralContinuedList;
        if (_StringLiteralContinuedList != null)
            ((ASTNode) _StringLiteralContinuedList).setParent(this);
        initialize();
    }

    /**
     * A list of all children of this node, including the null ones.
     */
    public ArrayList getAllChildren()
    {
        ArrayList list = new ArrayList();
        // Same order that enter visits the children.
        list.add(_STRING_LITERAL);
        list.add(_STRING_LITERAL_CONTINUATION);
        list.add(_STRING_LITERAL_END);
        list.add(_StringLiteralContinuedList);
        return list;
    }

    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (! (o instanceof StringLiteral)) return false;
        // Base-class equality is checked first, then each child null-safely: two nulls match,
        // while a null and a non-null do not.
        if (! super.equals(o)) return false;
        StringLiteral other = (StringLiteral) o;
        if (_STRING_LITERAL == null)
        {
            if (other._STRING_LITERAL != null) return false;
        }
        else if (! _STRING_LITERAL.equals(other._STRING_LITERAL)) return false;
        if (_STRING_LITERAL_CONTINUATION == null)
        {
            if (other._STRING_LITERAL_CONTINUATION != null) return false;
        }
        else if (! _STRING_LITERAL_CONTINUATION.equals(other._STRING_LITERAL_CONTINUATION)) return false;
        if (_STRING_LITERAL_END == null)
        {
            if (other._STRING_LITERAL_END != null) return false;
        }
        else if (! _STRING_LITERAL_END.equals(other._STRING_LITERAL_END)) return false;
        if (_StringLiteralContinuedList == null)
        {
            if (other._StringLiteralContinuedList != null) return false;
        }
        else if (! _StringLiteralContinuedList.equals(other._StringLiteralContinuedList)) return false;
        return true;
    }

    public int hashCode()
    {
        // Folds the four children into the base hash with multiplier 31, a null child counting as
        // 0. With all children null the result is the base hash times 31 four times, wrapping on
        // int overflow.
        int hash = super.hashCode();
        hash = hash * 31 + (_STRING_LITERAL == null ? 0: _STRING_LITERAL.hashCode());
        hash = hash * 31 + (_STRING_LITERAL_CONTINUATION == null ? 0: _STRING_LITERAL_CONTINUATION.hashCode());
        hash = hash * 31 + (_STRING_LITERAL_END == null ? 0: _STRING_LITERAL_END.hashCode());
        hash = hash * 31 + (_StringLiteralContinuedList == null ? 0: _StringLiteralContinuedList.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v)
    {
        // A false preVisit skips the whole node: no visit, no children, no endVisit or postVisit.
        // The cast requires v to be a Visitor, otherwise a ClassCastException is thrown.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }
    public void enter(Visitor v)
    {
        // If visit returns false the children are skipped, but endVisit still runs.
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
             if (_STRING_LITERAL != null) _STRING_LITERAL.accept(v);
             if (_STRING_LITERAL_CONTINUATION != null) _STRING_LITERAL_CONTINUATION.accept(v);
             if (_STRING_LITERAL_END != null) _STRING_LITERAL_END.accept(v);
             if (_StringLiteralContinuedList != null) _StringLiteralContinuedList.accept(v);
        }
        v.endVisit(this);
    }
    
    /**
     * gets the string
     * @return string
     */
    public String getString()
    {
        // Single-token shape: its toString is returned as is.
        if(this.getSTRING_LITERAL()!= null)
            return this.getSTRING_LITERAL().toString();
        // Continued shape: appends the continuation token, then each continued piece in list
        // order, then the end token, with no separators. This path needs a non-null continued
        // list, because its size is read on every loop pass.
        StringBuffer buf = new StringBuffer();
        buf.append(this.getSTRING_LITERAL_CONTINUATION());
        for(int i=0;i<this.getStringLiteralContinuedList().size(); i++)
            buf.append(this.getStringLiteralContinuedList().getStringLiteralContinuedAt(i));
        buf.append(this.getSTRING_LITERAL_END());
        return buf.toString();
    }
}
