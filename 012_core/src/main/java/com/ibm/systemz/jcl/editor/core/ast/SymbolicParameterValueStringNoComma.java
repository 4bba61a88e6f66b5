/*
 * Represents one element of a symbolic parameter value as a syntax-tree node with 33 optional
 * child slots: two value subtrees followed by 31 single-token slots. The constructor stores each
 * slot, links every non-null child back to this node through setParent, and then calls initialize.
 * The same fixed slot order drives getAllChildren, equals, hashCode and the visitor walk in enter,
 * so a slot's position means the same thing in each of them. A visitor enters through accept,
 * which brackets enter with preVisit and postVisit, and enter brackets the children with visit and
 * endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * The class keeps its slots as one ordered list that five places repeat by hand: the fields, the
 * constructor, getAllChildren, equals, hashCode and enter. Adding, removing or moving a slot means
 * changing every one of these at the same position, or child indexes, equality, hashing and
 * traversal order will no longer agree.
 */
public class SymbolicParameterValueStringNoComma extends ASTNode implements ISymbolicParameterValueStringNoComma
{
    /**
     * First slot in every ordered walk: a value subtree, null when the parse did not produce one
     * here.
     */
    private IJclAnyValue _JclAnyValue;
    /**
     * Second slot, placed after _JclAnyValue in every ordered walk and likewise null when absent.
     */
    private IJclAnyValueOrList _JclAnyValueOrList;
    /**
     * The token slots start here; each is an ASTNodeToken, so it can take a parent and accept a
     * visitor exactly like the subtree slots.
     */
    private ASTNodeToken _DOUBLE_LITERAL;
    private ASTNodeToken _INTEGER_LITERAL;
    private ASTNodeToken _INTEGER_MULTIPLIER_LITERAL;
    private ASTNodeToken _DOTS_AND_NUMBERS_LITERAL;
    private ASTNodeToken _PLUS;
    private ASTNodeToken _MINUS;
    private ASTNodeToken _EXCLAMATION;
    private ASTNodeToken _ATSIGN;
    private ASTNodeToken _BACKQUOTE;
    private ASTNodeToken _TILDE;
    private ASTNodeToken _DOT;
    private ASTNodeToken _PERCENT;
    private ASTNodeToken _AMPERSAND;
    private ASTNodeToken _CARET;
    private ASTNodeToken _COLON;
    private ASTNodeToken _SEMICOLON;
    private ASTNodeToken _SingleQuote;
    private ASTNodeToken _VERTICAL_BAR;
    private ASTNodeToken _LEFTBRACE;
    private ASTNodeToken _RIGHTBRACE;
    private ASTNodeToken _LEFTBRACKET;
    private ASTNodeToken _RIGHTBRACKET;
    private ASTNodeToken _QUESTION_MARK;
    private ASTNodeToken _LESS_THAN;
    private ASTNodeToken _GREATER_THAN;
    private ASTNodeToken _EQUAL;
    private ASTNodeToken _SHARP;
    private ASTNodeToken _STAR;
    private ASTNodeToken _UNDERSCORE;
    private ASTNodeToken _SLASH;
    private ASTNodeToken _DOLLAR;

    /**
     * Each getter returns its stored slot unchanged, so it returns null whenever the constructor
     * was given null for that slot; callers must test before use.
     */
    public IJclAnyValue getJclAnyValue() {
        return _JclAnyValue;
    }

    public IJclAnyValueOrList getJclAnyValueOrList() {
        return _JclAnyValueOrList;
    }

    public ASTNodeToken getDOUBLE_LITERAL() {
        return _DOUBLE_LITERAL;
    }

    public ASTNodeToken getINTEGER_LITERAL() {
        return _INTEGER_LITERAL;
    }

    public ASTNodeToken getINTEGER_MULTIPLIER_LITERAL() {
        return _INTEGER_MULTIPLIER_LITERAL;
    }

    public ASTNodeToken getDOTS_AND_NUMBERS_LITERAL() {
        return _DOTS_AND_NUMBERS_LITERAL;
    }

    public ASTNodeToken getPLUS() {
        return _PLUS;
    }

    public ASTNodeToken getMINUS() {
        return _MINUS;
    }

    public ASTNodeToken getEXCLAMATION() {
        return _EXCLAMATION;
    }

    public ASTNodeToken getATSIGN() {
        return _ATSIGN;
    }

    public ASTNodeToken getBACKQUOTE() {
        return _BACKQUOTE;
    }

    public ASTNodeToken getTILDE() {
        return _TILDE;
    }

    public ASTNodeToken getDOT() {
        return _DOT;
    }

    public ASTNodeToken getPERCENT() {
        return _PERCENT;
    }

    public ASTNodeToken getAMPERSAND() {
        return _AMPERSAND;
    }

    public ASTNodeToken getCARET() {
        return _CARET;
    }

    public ASTNodeToken getCOLON() {
        return _COLON;
    }

    public ASTNodeToken getSEMICOLON() {
        return _SEMICOLON;
    }

    public ASTNodeToken getSingleQuote() {
        return _SingleQuote;
    }

    public ASTNodeToken getVERTICAL_BAR() {
        return _VERTICAL_BAR;
    }

    public ASTNodeToken getLEFTBRACE() {
        return _LEFTBRACE;
    }

    public ASTNodeToken getRIGHTBRACE() {
        return _RIGHTBRACE;
    }

    public ASTNodeToken getLEFTBRACKET() {
        return _LEFTBRACKET;
    }

    public ASTNodeToken getRIGHTBRACKET() {
        return _RIGHTBRACKET;
    }

    public ASTNodeToken getQUESTION_MARK() {
        return _QUESTION_MARK;
    }

    public ASTNodeToken getLESS_THAN() {
        return _LESS_THAN;
    }

    public ASTNodeToken getGREATER_THAN() {
        return _GREATER_THAN;
    }

    public ASTNodeToken getEQUAL() {
        return _EQUAL;
    }

    public ASTNodeToken getSHARP() {
        return _SHARP;
    }

    public ASTNodeToken getSTAR() {
        return _STAR;
    }

    public ASTNodeToken getUNDERSCORE() {
        return _UNDERSCORE;
    }

    public ASTNodeToken getSLASH() {
        return _SLASH;
    }

    public ASTNodeToken getDOLLAR() {
        return _DOLLAR;
    }

    /**
     * leftIToken and rightIToken give the first and last token the node covers and go to the
     * superclass; any of the 33 child arguments may be null.
     */
    public SymbolicParameterValueStringNoComma(IToken leftIToken, IToken rightIToken,
                               IJclAnyValue _JclAnyValue,
                               IJclAnyValueOrList _JclAnyValueOrList,
                               ASTNodeToken _DOUBLE_LITERAL,
                               ASTNodeToken _INTEGER_LITERAL,
                               ASTNodeToken _INTEGER_MULTIPLIER_LITERAL,
                               ASTNodeToken _DOTS_AND_NUMBERS_LITERAL,
                               ASTNodeToken _PLUS,
                               ASTNodeToken _MINUS,
                               ASTNodeToken _EXCLAMATION,
                               ASTNodeToken _ATSIGN,
                               ASTNodeToken _BACKQUOTE,
                               ASTNodeToken _TILDE,
                               ASTNodeToken _DOT,
                               ASTNodeToken _PERCENT,
                               ASTNodeToken _AMPERSAND,
                               ASTNodeToken _CARET,
                               ASTNodeToken _COLON,
                               ASTNodeToken _SEMICOLON,
                               ASTNodeToken _SingleQuote,
                               ASTNodeToken _VERTICAL_BAR,
                               ASTNodeToken _LEFTBRACE,
                               ASTNodeToken _RIGHTBRACE,
                               ASTNodeToken _LEFTBRACKET,
                               ASTNodeToken _RIGHTBRACKET,
                               ASTNodeToken _QUESTION_MARK,
                               ASTNodeToken _LESS_THAN,
                               ASTNodeToken _GREATER_THAN,
                               ASTNodeToken _EQUAL,
                               ASTNodeToken _SHARP,
                               ASTNodeToken _STAR,
                               ASTNodeToken _UNDERSCORE,
                               ASTNodeToken _SLASH,
                               ASTNodeToken _DOLLAR)
    {
        // The superclass constructor has to run first, so the token span is set before any child
        // is stored or linked.
        super(leftIToken, rightIToken);

        // Store the slot, then set the parent only if it is non-null; a null slot simply stays
        // empty and is skipped later by enter.
        this._JclAnyValue = _JclAnyValue;
        // The interface-typed value must be cast to ASTNode to reach setParent, so an
        // implementation that is not an ASTNode subclass would throw ClassCastException here.
        if (_JclAnyValue != null) ((ASTNode) _JclAnyValue).setParent(this);
        this._JclAnyValueOrList = _JclAnyValueOrList;
        if (_JclAnyValueOrList != null) ((ASTNode) _JclAnyValueOrList).setParent(this);
        this._DOUBLE_LITERAL = _DOUBLE_LITERAL;
        // Token children are linked too, so code that walks upward from any token can reach this
        // node.
        if (_DOUBLE_LITERAL != null) ((ASTNode) _DOUBLE_LITERAL).setParent(this);
        this._INTEGER_LITERAL = _INTEGER_LITERAL;
        if (_INTEGER_LITERAL != null) ((ASTNode) _INTEGER_LITERAL).setParent(this);
        this._INTEGER_MULTIPLIER_LITERAL = _INTEGER_MULTIPLIER_LITERAL;
        if (_INTEGER_MULTIPLIER_LITERAL != null) ((ASTNode) _INTEGER_MULTIPLIER_LITERAL).setParent(this);
        this._DOTS_AND_NUMBERS_LITERAL = _DOTS_AND_NUMBERS_LITERAL;
        if (_DOTS_AND_NUMBERS_LITERAL != null) ((ASTNode) _DOTS_AND_NUMBERS_LITERAL).setParent(this);
        this._PLUS = _PLUS;
        if (_PLUS != null) ((ASTNode) _PLUS).setParent(this);
        this._MINUS = _MINUS;
        if (_MINUS != null) ((ASTNode) _MINUS).setParent(this);
        this._EXCLAMATION = _EXCLAMATION;
        if (_EXCLAMATION != null) ((ASTNode) _EXCLAMATION).setParent(this);
        this._ATSIGN = _ATSIGN;
        if (_ATSIGN != null) ((ASTNode) _ATSIGN).setParent(this);
        this._BACKQUOTE = _BACKQUOTE;
        if (_BACKQUOTE != null) ((ASTNode) _BACKQUOTE).setParent(this);
        this._TILDE = _TILDE;
        if (_TILDE != null) ((ASTNode) _TILDE).setParent(this);
        this._DOT = _DOT;
        if (_DOT != null) ((ASTNode) _DOT).setParent(this);
        this._PERCENT = _PERCENT;
        if (_PERCENT != null) ((ASTNode) _PERCENT).setParent(this);
        this._AMPERSAND = _AMPERSAND;
        if (_AMPERSAND != null) ((ASTNode) _AMPERSAND).setParent(this);
        this._CARET = _CARET;
        if (_CARET != null) ((ASTNode) _CARET).setParent(this);
        this._COLON = _COLON;
        if (_COLON != null) ((ASTNode) _COLON).setParent(this);
        this._SEMICOLON = _SEMICOLON;
        if (_SEMICOLON != null) ((ASTNode) _SEMICOLON).setParent(this);
        this._SingleQuote = _SingleQuote;
        if (_SingleQuote != null) ((ASTNode) _SingleQuote).setParent(this);
        this._VERTICAL_BAR = _VERTICAL_BAR;
        if (_VERTICAL_BAR != null) ((ASTNode) _VERTICAL_BAR).setParent(this);
        this._LEFTBRACE = _LEFTBRACE;
        if (_LEFTBRACE != null) ((ASTNode) _LEFTBRACE).setParent(this);
        this._RIGHTBRACE = _RIGHTBRACE;
        if (_RIGHTBRACE != null) ((ASTNode) _RIGHTBRACE).setParent(this);
        this._LEFTBRACKET = _LEFTBRACKET;
        if (_LEFTBRACKET != null) ((ASTNode) _LEFTBRACKET).setParent(this);
        this._RIGHTBRACKET = _RIGHTBRACKET;
        if (_RIGHTBRACKET != null) ((ASTNode) _RIGHTBRACKET).setParent(this);
        this._QUESTION_MARK = _QUESTION_MARK;
        if (_QUESTION_MARK != null) ((ASTNode) _QUESTION_MARK).setParent(this);
        this._LESS_THAN = _LESS_THAN;
        if (_LESS_THAN != null) ((ASTNode) _LESS_THAN).setParent(this);
        this._GREATER_THAN = _GREATER_THAN;
        if (_GREATER_THAN != null) ((ASTNode) _GREATER_THAN).setParent(this);
        this._EQUAL = _EQUAL;
        if (_EQUAL != null) ((ASTNode) _EQUAL).setParent(this);
        this._SHARP = _SHARP;
        if (_SHARP != null) ((ASTNode) _SHARP).setParent(this);
        this._STAR = _STAR;
        if (_STAR != null) ((ASTNode) _STAR).setParent(this);
        this._UNDERSCORE = _UNDERSCORE;
        if (_UNDERSCORE != null) ((ASTNode) _UNDERSCORE).setParent(this);
        this._SLASH = _SLASH;
        if (_SLASH != null) ((ASTNode) _SLASH).setParent(this);
        this._DOLLAR = _DOLLAR;
        if (_DOLLAR != null) ((ASTNode) _DOLLAR).setParent(this);
        // Runs only after every slot is stored and parented, so whatever initialize does sees the
        // finished node.
        initialize();
    }

    /**
    * A list of all children of this node, including the null ones.
    */
    public ArrayList getAllChildren()
    {
        // Nulls are added on purpose, so the list always holds 33 entries and an index always
        // names the same slot; for example, a node with only _DOT set returns a list whose index
        // 12 holds that token and whose other 32 entries are null.
        ArrayList list = new ArrayList();
        list.add(_JclAnyValue);
        list.add(_JclAnyValueOrList);
        list.add(_DOUBLE_LITERAL);
        list.add(_INTEGER_LITERAL);
        list.add(_INTEGER_MULTIPLIER_LITERAL);
        list.add(_DOTS_AND_NUMBERS_LITERAL);
        list.add(_PLUS);
        list.add(_MINUS);
        list.add(_EXCLAMATION);
        list.add(_ATSIGN);
        list.add(_BACKQUOTE);
        list.add(_TILDE);
        list.add(_DOT);
        list.add(_PERCENT);
        list.add(_AMPERSAND);
        list.add(_CARET);
        list.add(_COLON);
        list.add(_SEMICOLON);
        list.add(_SingleQuote);
        list.add(_VERTICAL_BAR);
        list.add(_LEFTBRACE);
        list.add(_RIGHTBRACE);
        list.add(_LEFTBRACKET);
        list.add(_RIGHTBRACKET);
        list.add(_QUESTION_MARK);
        list.add(_LESS_THAN);
        list.add(_GREATER_THAN);
        list.add(_EQUAL);
        list.add(_SHARP);
        list.add(_STAR);
        list.add(_UNDERSCORE);
        list.add(_SLASH);
        list.add(_DOLLAR);
        return list;
    }

    /**
     * Structural equality: the same object, then the exact node type, then the superclass check,
     * then each slot in turn; the first slot that differs ends the check with false.
     */
    public boolean equals(Object o)
    {
        if (o == this) return true;
        // instanceof is false for null, so a null argument returns false here without a separate
        // test.
        if (! (o instanceof SymbolicParameterValueStringNoComma)) return false;
        // Whatever the superclass compares is checked before any child, so two nodes with
        // different base data are unequal even if every slot matches.
        if (! super.equals(o)) return false;
        SymbolicParameterValueStringNoComma other = (SymbolicParameterValueStringNoComma) o;
        // Each slot follows the same rule: both null counts as a match, exactly one null is a
        // mismatch, and otherwise the child's own equals decides, which compares whole subtrees
        // recursively.
        if (_JclAnyValue == null)
        {
            if (other._JclAnyValue != null) return false;
        }
        else if (!_JclAnyValue.equals(other._JclAnyValue)) return false;
        if (_JclAnyValueOrList == null)
        {
            if (other._JclAnyValueOrList != null) return false;
        }
        else if (!_JclAnyValueOrList.equals(other._JclAnyValueOrList)) return false;
        // Token slots are compared through ASTNodeToken.equals in the same null-aware way as the
        // subtree slots above.
        if (_DOUBLE_LITERAL == null)
        {
            if (other._DOUBLE_LITERAL != null) return false;
        }
        else if (!_DOUBLE_LITERAL.equals(other._DOUBLE_LITERAL)) return false;
        if (_INTEGER_LITERAL == null)
        {
            if (other._INTEGER_LITERAL != null) return false;
        }
        else if (!_INTEGER_LITERAL.equals(other._INTEGER_LITERAL)) return false;
        if (_INTEGER_MULTIPLIER_LITERAL == null)
        {
            if (other._INTEGER_MULTIPLIER_LITERAL != null) return false;
        }
        else if (!_INTEGER_MULTIPLIER_LITERAL.equals(other._INTEGER_MULTIPLIER_LITERAL)) return false;
        if (_DOTS_AND_NUMBERS_LITERAL == null)
        {
            if (other._DOTS_AND_NUMBERS_LITERAL != null) return false;
        }
        else if (!_DOTS_AND_NUMBERS_LITERAL.equals(other._DOTS_AND_NUMBERS_LITERAL)) return false;
        if (_PLUS == null)
        {
            if (other._PLUS != null) return false;
        }
        else if (!_PLUS.equals(other._PLUS)) return false;
        if (_MINUS == null)
        {
            if (other._MINUS != null) return false;
        }
        else if (!_MINUS.equals(other._MINUS)) return false;
        if (_EXCLAMATION == null)
        {
            if (other._EXCLAMATION != null) return false;
        }
        else if (!_EXCLAMATION.equals(other._EXCLAMATION)) return false;
        if (_ATSIGN == null)
        {
            if (other._ATSIGN != null) return false;
        }
        else if (!_ATSIGN.equals(other._ATSIGN)) return false;
        if (_BACKQUOTE == null)
        {
            if (other._BACKQUOTE != null) return false;
        }
        else if (!_BACKQUOTE.equals(other._BACKQUOTE)) return false;
        if (_TILDE == null)
        {
            if (other._TILDE != null) return false;
        }
        else if (!_TILDE.equals(other._TILDE)) return false;
        // The slot test is positional: a DOT token on one node is never compared with a token held
        // in a different slot on the other.
        if (_DOT == null)
        {
            if (other._DOT != null) return false;
        }
        else if (!_DOT.equals(other._DOT)) return false;
        if (_PERCENT == null)
        {
            if (other._PERCENT != null) return false;
        }
        else if (!_PERCENT.equals(other._PERCENT)) return false;
        if (_AMPERSAND == null)
        {
            if (other._AMPERSAND != null) return false;
        }
        else if (!_AMPERSAND.equals(other._AMPERSAND)) return false;
        if (_CARET == null)
        {
            if (other._CARET != null) return false;
        }
        else if (!_CARET.equals(other._CARET)) return false;
        if (_COLON == null)
        {
            if (other._COLON != null) return false;
        }
        else if (!_COLON.equals(other._COLON)) return false;
        if (_SEMICOLON == null)
        {
            if (other._SEMICOLON != null) return false;
        }
        else if (!_SEMICOLON.equals(other._SEMICOLON)) return false;
        if (_SingleQuote == null)
        {
            if (other._SingleQuote != null) return false;
        }
        else if (!_SingleQuote.equals(other._SingleQuote)) return false;
        if (_VERTICAL_BAR == null)
        {
            if (other._VERTICAL_BAR != null) return false;
        }
        else if (!_VERTICAL_BAR.equals(other._VERTICAL_BAR)) return false;
        if (_LEFTBRACE == null)
        {
            if (other._LEFTBRACE != null) return false;
        }
        else if (!_LEFTBRACE.equals(other._LEFTBRACE)) return false;
        if (_RIGHTBRACE == null)
        {
            if (other._RIGHTBRACE != null) return false;
        }
        else if (!_RIGHTBRACE.equals(other._RIGHTBRACE)) return false;
        if (_LEFTBRACKET == null)
        {
            if (other._LEFTBRACKET != null) return false;
        }
        else if (!_LEFTBRACKET.equals(other._LEFTBRACKET)) return false;
        if (_RIGHTBRACKET == null)
        {
            if (other._RIGHTBRACKET != null) return false;
        }
        else if (!_RIGHTBRACKET.equals(other._RIGHTBRACKET)) return false;
        if (_QUESTION_MARK == null)
        {
            if (other._QUESTION_MARK != null) return false;
        }
        else if (!_QUESTION_MARK.equals(other._QUESTION_MARK)) return false;
        if (_LESS_THAN == null)
        {
            if (other._LESS_THAN != null) return false;
        }
        else if (!_LESS_THAN.equals(other._LESS_THAN)) return false;
        if (_GREATER_THAN == null)
        {
            if (other._GREATER_THAN != null) return false;
        }
        else if (!_GREATER_THAN.equals(other._GREATER_THAN)) return false;
        if (_EQUAL == null)
        {
            if (other._EQUAL != null) return false;
        }
        else if (!_EQUAL.equals(other._EQUAL)) return false;
        if (_SHARP == null)
        {
            if (other._SHARP != null) return false;
        }
        else if (!_SHARP.equals(other._SHARP)) return false;
        if (_STAR == null)
        {
            if (other._STAR != null) return false;
        }
        else if (!_STAR.equals(other._STAR)) return false;
        if (_UNDERSCORE == null)
        {
            if (other._UNDERSCORE != null) return false;
        }
        else if (!_UNDERSCORE.equals(other._UNDERSCORE)) return false;
        if (_SLASH == null)
        {
            if (other._SLASH != null) return false;
        }
        else if (!_SLASH.equals(other._SLASH)) return false;
        if (_DOLLAR == null)
        {
            if (other._DOLLAR != null) return false;
        }
        else if (!_DOLLAR.equals(other._DOLLAR)) return false;
        // Reached only when the superclass check and all 33 slot comparisons matched.
        return true;
    }

    /**
     * Folds the superclass hash and each slot in equals order as hash * 31 + slotHash, with null
     * counting as 0, so equal nodes get equal hashes; int overflow wraps silently.
     */
    public int hashCode()
    {
        int hash = super.hashCode();
        // Worked case: if super.hashCode() is 1, _JclAnyValue is null and _JclAnyValueOrList
        // hashes to 7, the running value becomes 1 * 31 + 0 = 31 and then 31 * 31 + 7 = 968.
        hash = hash * 31 + (_JclAnyValue == null ? 0 : _JclAnyValue.hashCode());
        hash = hash * 31 + (_JclAnyValueOrList == null ? 0 : _JclAnyValueOrList.hashCode());
        hash = hash * 31 + (_DOUBLE_LITERAL == null ? 0 : _DOUBLE_LITERAL.hashCode());
        hash = hash * 31 + (_INTEGER_LITERAL == null ? 0 : _INTEGER_LITERAL.hashCode());
        hash = hash * 31 + (_INTEGER_MULTIPLIER_LITERAL == null ? 0 : _INTEGER_MULTIPLIER_LITERAL.hashCode());
        hash = hash * 31 + (_DOTS_AND_NUMBERS_LITERAL == null ? 0 : _DOTS_AND_NUMBERS_LITERAL.hashCode());
        // Position matters: an earlier slot is multiplied by 31 more times, so the same token
        // placed in a different slot usually yields a different hash.
        hash = hash * 31 + (_PLUS == null ? 0 : _PLUS.hashCode());
        hash = hash * 31 + (_MINUS == null ? 0 : _MINUS.hashCode());
        hash = hash * 31 + (_EXCLAMATION == null ? 0 : _EXCLAMATION.hashCode());
        hash = hash * 31 + (_ATSIGN == null ? 0 : _ATSIGN.hashCode());
        hash = hash * 31 + (_BACKQUOTE == null ? 0 : _BACKQUOTE.hashCode());
        hash = hash * 31 + (_TILDE == null ? 0 : _TILDE.hashCode());
        hash = hash * 31 + (_DOT == null ? 0 : _DOT.hashCode());
        hash = hash * 31 + (_PERCENT == null ? 0 : _PERCENT.hashCode());
        hash = hash * 31 + (_AMPERSAND == null ? 0 : _AMPERSAND.hashCode());
        hash = hash * 31 + (_CARET == null ? 0 : _CARET.hashCode());
        hash = hash * 31 + (_COLON == null ? 0 : _COLON.hashCode());
        hash = hash * 31 + (_SEMICOLON == null ? 0 : _SEMICOLON.hashCode());
        hash = hash * 31 + (_SingleQuote == null ? 0 : _SingleQuote.hashCode());
        hash = hash * 31 + (_VERTICAL_BAR == null ? 0 : _VERTICAL_BAR.hashCode());
        hash = hash * 31 + (_LEFTBRACE == null ? 0 : _LEFTBRACE.hashCode());
        hash = hash * 31 + (_RIGHTBRACE == null ? 0 : _RIGHTBRACE.hashCode());
        hash = hash * 31 + (_LEFTBRACKET == null ? 0 : _LEFTBRACKET.hashCode());
        hash = hash * 31 + (_RIGHTBRACKET == null ? 0 : _RIGHTBRACKET.hashCode());
        hash = hash * 31 + (_QUESTION_MARK == null ? 0 : _QUESTION_MARK.hashCode());
        hash = hash * 31 + (_LESS_THAN == null ? 0 : _LESS_THAN.hashCode());
        hash = hash * 31 + (_GREATER_THAN == null ? 0 : _GREATER_THAN.hashCode());
        hash = hash * 31 + (_EQUAL == null ? 0 : _EQUAL.hashCode());
        hash = hash * 31 + (_SHARP == null ? 0 : _SHARP.hashCode());
        hash = hash * 31 + (_STAR == null ? 0 : _STAR.hashCode());
        hash = hash * 31 + (_UNDERSCORE == null ? 0 : _UNDERSCORE.hashCode());
        hash = hash * 31 + (_SLASH == null ? 0 : _SLASH.hashCode());
        // The last step uses _DOLLAR, the final slot; a new slot must be folded in at the same
        // position it takes in equals.
        hash = hash * 31 + (_DOLLAR == null ? 0 : _DOLLAR.hashCode());
        return hash;
    }

    /**
     * If preVisit returns false the node is skipped entirely: neither visit, endVisit nor
     * postVisit runs for it, and none of its children are walked.
     */
    public void accept(IAstVisitor v)
    {
        if (! v.preVisit(this)) return;
        // The cast requires the visitor to be a Visitor; any other IAstVisitor that passes
        // preVisit causes a ClassCastException here.
        enter((Visitor) v);
        // postVisit runs only after enter has finished, including endVisit and any child walks.
        v.postVisit(this);
    }

    /**
     * visit decides whether the children are walked; endVisit runs either way, so each visit call
     * is matched by one endVisit.
     */
    public void enter(Visitor v)
    {
        boolean checkChildren = v.visit(this);
        if (checkChildren)
        {
            // Children are walked in slot order and null slots are skipped, and each child's own
            // accept applies its preVisit and postVisit, so a visitor can prune below any child.
            if (_JclAnyValue != null) _JclAnyValue.accept(v);
            if (_JclAnyValueOrList != null) _JclAnyValueOrList.accept(v);
            // The token children are walked after both value subtrees, so a visitor sees the two
            // subtrees first and then the tokens in their declared order.
            if (_DOUBLE_LITERAL != null) _DOUBLE_LITERAL.accept(v);
            if (_INTEGER_LITERAL != null) _INTEGER_LITERAL.accept(v);
            if (_INTEGER_MULTIPLIER_LITERAL != null) _INTEGER_MULTIPLIER_LITERAL.accept(v);
            if (_DOTS_AND_NUMBERS_LITERAL != null) _DOTS_AND_NUMBERS_LITERAL.accept(v);
            if (_PLUS != null) _PLUS.accept(v);
            if (_MINUS != null) _MINUS.accept(v);
            if (_EXCLAMATION != null) _EXCLAMATION.accept(v);
            if (_ATSIGN != null) _ATSIGN.accept(v);
            if (_BACKQUOTE != null) _BACKQUOTE.accept(v);
            if (_TILDE != null) _TILDE.accept(v);
            if (_DOT != null) _DOT.accept(v);
            if (_PERCENT != null) _PERCENT.accept(v);
            if (_AMPERSAND != null) _AMPERSAND.accept(v);
            if (_CARET != null) _CARET.accept(v);
            if (_COLON != null) _COLON.accept(v);
            if (_SEMICOLON != null) _SEMICOLON.accept(v);
            if (_SingleQuote != null) _SingleQuote.accept(v);
            if (_VERTICAL_BAR != null) _VERTICAL_BAR.accept(v);
            if (_LEFTBRACE != null) _LEFTBRACE.accept(v);
            if (_RIGHTBRACE != null) _RIGHTBRACE.accept(v);
            if (_LEFTBRACKET != null) _LEFTBRACKET.accept(v);
            if (_RIGHTBRACKET != null) _RIGHTBRACKET.accept(v);
            if (_QUESTION_MARK != null) _QUESTION_MARK.accept(v);
            if (_LESS_THAN != null) _LESS_THAN.accept(v);
            if (_GREATER_THAN != null) _GREATER_THAN.accept(v);
            if (_EQUAL != null) _EQUAL.accept(v);
            if (_SHARP != null) _SHARP.accept(v);
            if (_STAR != null) _STAR.accept(v);
            if (_UNDERSCORE != null) _UNDERSCORE.accept(v);
            if (_SLASH != null) _SLASH.accept(v);
            // _DOLLAR is the last child walked, matching its last place in getAllChildren, equals
            // and hashCode.
            if (_DOLLAR != null) _DOLLAR.accept(v);
        }
        // Runs even when visit returned false and no child was walked.
        v.endVisit(this);
    }

}
