/*
 * Holds a string literal that getString treats either as one single token or as a continuation
 * token, a list of continued lines and an end token. The constructor keeps the parser that built
 * it and wires each non-null part to this node. getString returns the single token's text when
 * present and otherwise joins the split parts in order. Child listing, equality, hashing and
 * traversal cover the four parts but not the parser.
 */
package com.ibm.systemz.jcl.editor.core.include.ast;

import com.ibm.systemz.jcl.editor.core.include.parse.IncludeStatementParser;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class StringLiteral extends ASTNode implements IStringLiteral {
    /**
     * The parser that built this node. It is read only through getEnvironment and takes no part in
     * equals, hashCode, getAllChildren or traversal.
     */
    private IncludeStatementParser environment;
    ASTNodeToken _STRING_LITERAL;
    ASTNodeToken _STRING_LITERAL_CONTINUATION;
    ASTNodeToken _STRING_LITERAL_END;
    StringLiteralContinuedList _StringLiteralContinuedList;

    public IncludeStatementParser getEnvironment() {
        return environment;
    }

    public ASTNodeToken getSTRING_LITERAL() {
        return _STRING_LITERAL;
    }

    public ASTNodeToken getSTRING_LITERAL_CONTINUATION() {
        return _STRING_LITERAL_CONTINUATION;
    }

    public ASTNodeToken getSTRING_LITERAL_END() {
        return _STRING_LITERAL_END;
    }

    public StringLiteralContinuedList getStringLiteralContinuedList() {
        return _StringLiteralContinuedList;
    }

    public StringLiteral(IncludeStatementParser environment, IToken leftIToken,
            IToken rightIToken, ASTNodeToken _STRING_LITERAL,
            ASTNodeToken _STRING_LITERAL_CONTINUATION,
            ASTNodeToken _STRING_LITERAL_END,
            StringLiteralContinuedList _StringLiteralContinuedList) {
        super(leftIToken, rightIToken);
        this.environment = environment;

        this._STRING_LITERAL = _STRING_LITERAL;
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

    public ArrayList getAllChildren() {
        // Always four entries in declaration order, with null where a part is absent.
        ArrayList list = new ArrayList();
        list.add(_STRING_LITERAL);
        list.add(_STRING_LITERAL_CONTINUATION);
        list.add(_STRING_LITERAL_END);
        list.add(_StringLiteralContinuedList);
        return list;
    }

    /**
     * Compares the four parts pairwise after the superclass check, with null matching only null.
     * The environment is ignored, so literals built by different parsers can still be equal.
     */
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof StringLiteral))
            return false;
        if (!super.equals(o))
            return false;
        StringLiteral other = (StringLiteral) o;
        if (_STRING_LITERAL == null) {
            if (other._STRING_LITERAL != null)
                return false;
        } else if (!_STRING_LITERAL.equals(other._STRING_LITERAL))
            return false;
        if (_STRING_LITERAL_CONTINUATION == null) {
            if (other._STRING_LITERAL_CONTINUATION != null)
                return false;
        } else if (!_STRING_LITERAL_CONTINUATION
                .equals(other._STRING_LITERAL_CONTINUATION))
            return false;
        if (_STRING_LITERAL_END == null) {
            if (other._STRING_LITERAL_END != null)
                return false;
        } else if (!_STRING_LITERAL_END.equals(other._STRING_LITERAL_END))
            return false;
        if (_StringLiteralContinuedList == null) {
            if (other._StringLiteralContinuedList != null)
                return false;
        } else if (!_StringLiteralContinuedList
                .equals(other._StringLiteralContinuedList))
            return false;
        return true;
    }

    public int hashCode() {
        // Uses the same 31-multiplier fold over the four parts, in the order equals compares them,
        // with 0 for each null part.
        int hash = super.hashCode();
        hash = hash * 31
                + (_STRING_LITERAL == null ? 0 : _STRING_LITERAL.hashCode());
        hash = hash
                * 31
                + (_STRING_LITERAL_CONTINUATION == null ? 0
                        : _STRING_LITERAL_CONTINUATION.hashCode());
        hash = hash
                * 31
                + (_STRING_LITERAL_END == null ? 0 : _STRING_LITERAL_END
                        .hashCode());
        hash = hash
                * 31
                + (_StringLiteralContinuedList == null ? 0
                        : _StringLiteralContinuedList.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // Children are visited as single token, continuation, end, then continued list. This
        // differs from the continuation, list, end order in which getString joins the text.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_STRING_LITERAL != null)
                _STRING_LITERAL.accept(v);
            if (_STRING_LITERAL_CONTINUATION != null)
                _STRING_LITERAL_CONTINUATION.accept(v);
            if (_STRING_LITERAL_END != null)
                _STRING_LITERAL_END.accept(v);
            if (_StringLiteralContinuedList != null)
                _StringLiteralContinuedList.accept(v);
        }
        v.endVisit(this);
    }

    /**
     * Returns the literal text, joining the continuation, continued lines and
     * end parts when the literal spans several lines.
     */
    public String getString() {
        // A non-null single token takes precedence: its toString is returned and the split parts
        // are never read.
        if (getSTRING_LITERAL() != null) {
            return getSTRING_LITERAL().toString();
        } else {
            // Otherwise the text is rebuilt from the continuation, then every continued line by
            // index, then the end, each appended through its toString. For example, parts C, L0,
            // L1 and E give C+L0+L1+E.
            StringBuffer buf = new StringBuffer();
            buf.append(getSTRING_LITERAL_CONTINUATION());
            // The list accessor is called on every loop pass without a null check, so this branch
            // needs a non-null continued list.
            for (int i = 0; i < getStringLiteralContinuedList().size(); i++) {
                buf.append(getStringLiteralContinuedList()
                        .getStringLiteralContinuedAt(i));
            }
            buf.append(getSTRING_LITERAL_END());
            return buf.toString();
        }
    }
}
