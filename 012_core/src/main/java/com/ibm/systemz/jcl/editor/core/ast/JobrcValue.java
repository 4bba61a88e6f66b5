/*
 * Represents one parsed value as a node with up to nine children, any of which may be null: tokens
 * named MAXRC and LASTRC, left and right parentheses, a STEP token, a comma, a dot, and the
 * Stepname and Procstepname nodes. The constructor stores each child and makes this node its
 * parent. equals, hashCode, getAllChildren and enter then all handle the same nine fields in one
 * fixed order. accept passes the visitor to enter, which walks those children between visit and
 * endVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobrcValue extends ASTNode implements IJobrcValue {
    private ASTNodeToken _MAXRC;
    private ASTNodeToken _LASTRC;
    private ASTNodeToken _LEFTPAREN;
    private ASTNodeToken _STEP;
    private ASTNodeToken _COMMA;
    private IStepname _Stepname;
    private ASTNodeToken _RIGHTPAREN;
    private ASTNodeToken _DOT;
    private IProcstepname _Procstepname;

    public ASTNodeToken getMAXRC() {
        return _MAXRC;
    }

    public ASTNodeToken getLASTRC() {
        return _LASTRC;
    }

    public ASTNodeToken getLEFTPAREN() {
        return _LEFTPAREN;
    }

    public ASTNodeToken getSTEP() {
        return _STEP;
    }

    public ASTNodeToken getCOMMA() {
        return _COMMA;
    }

    public IStepname getStepname() {
        return _Stepname;
    }

    public ASTNodeToken getRIGHTPAREN() {
        return _RIGHTPAREN;
    }

    public ASTNodeToken getDOT() {
        return _DOT;
    }

    public IProcstepname getProcstepname() {
        return _Procstepname;
    }

    /**
     * leftIToken and rightIToken give the span handed to the superclass. Each child is stored and,
     * only when it is not null, has its parent set to this node. initialize() is called last, so
     * every field is already assigned when it runs.
     */
    public JobrcValue(IToken leftIToken, IToken rightIToken, ASTNodeToken _MAXRC,
            ASTNodeToken _LASTRC, ASTNodeToken _LEFTPAREN, ASTNodeToken _STEP,
            ASTNodeToken _COMMA, IStepname _Stepname, ASTNodeToken _RIGHTPAREN,
            ASTNodeToken _DOT, IProcstepname _Procstepname) {
        super(leftIToken, rightIToken);

        this._MAXRC = _MAXRC;
        if (_MAXRC != null)
            ((ASTNode) _MAXRC).setParent(this);
        this._LASTRC = _LASTRC;
        if (_LASTRC != null)
            ((ASTNode) _LASTRC).setParent(this);
        this._LEFTPAREN = _LEFTPAREN;
        if (_LEFTPAREN != null)
            ((ASTNode) _LEFTPAREN).setParent(this);
        this._STEP = _STEP;
        if (_STEP != null)
            ((ASTNode) _STEP).setParent(this);
        this._COMMA = _COMMA;
        if (_COMMA != null)
            ((ASTNode) _COMMA).setParent(this);
        this._Stepname = _Stepname;
        if (_Stepname != null)
            ((ASTNode) _Stepname).setParent(this);
        this._RIGHTPAREN = _RIGHTPAREN;
        if (_RIGHTPAREN != null)
            ((ASTNode) _RIGHTPAREN).setParent(this);
        this._DOT = _DOT;
        if (_DOT != null)
            ((ASTNode) _DOT).setParent(this);
        this._Procstepname = _Procstepname;
        if (_Procstepname != null)
            ((ASTNode) _Procstepname).setParent(this);
        initialize();
    }

    /**
     * Returns a new list with exactly nine entries in field order. An absent child is added as
     * null, so callers must skip nulls, but each child always keeps the same position.
     */
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        list.add(_MAXRC);
        list.add(_LASTRC);
        list.add(_LEFTPAREN);
        list.add(_STEP);
        list.add(_COMMA);
        list.add(_Stepname);
        list.add(_RIGHTPAREN);
        list.add(_DOT);
        list.add(_Procstepname);
        return list;
    }

    /**
     * Two nodes are equal only when super.equals agrees and each child pair is either both null or
     * equal by the child's own equals. The first mismatch returns false.
     */
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof JobrcValue))
            return false;
        if (!super.equals(o))
            return false;
        JobrcValue other = (JobrcValue) o;
        if (_MAXRC == null) {
            if (other._MAXRC != null)
                return false;
        } else if (!_MAXRC.equals(other._MAXRC))
            return false;
        if (_LASTRC == null) {
            if (other._LASTRC != null)
                return false;
        } else if (!_LASTRC.equals(other._LASTRC))
            return false;
        if (_LEFTPAREN == null) {
            if (other._LEFTPAREN != null)
                return false;
        } else if (!_LEFTPAREN.equals(other._LEFTPAREN))
            return false;
        if (_STEP == null) {
            if (other._STEP != null)
                return false;
        } else if (!_STEP.equals(other._STEP))
            return false;
        if (_COMMA == null) {
            if (other._COMMA != null)
                return false;
        } else if (!_COMMA.equals(other._COMMA))
            return false;
        if (_Stepname == null) {
            if (other._Stepname != null)
                return false;
        } else if (!_Stepname.equals(other._Stepname))
            return false;
        if (_RIGHTPAREN == null) {
            if (other._RIGHTPAREN != null)
                return false;
        } else if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
            return false;
        if (_DOT == null) {
            if (other._DOT != null)
                return false;
        } else if (!_DOT.equals(other._DOT))
            return false;
        if (_Procstepname == null) {
            if (other._Procstepname != null)
                return false;
        } else if (!_Procstepname.equals(other._Procstepname))
            return false;
        return true;
    }

    /**
     * Starts from super.hashCode and folds in each child in field order as hash*31 plus the
     * child's hash, where a null child adds 0. For example, with a super hash of 1, an _MAXRC hash
     * of 5 and every other child null, the result is 36 multiplied by 31 eight more times,
     * wrapping on int overflow.
     */
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31 + (_MAXRC == null ? 0 : _MAXRC.hashCode());
        hash = hash * 31 + (_LASTRC == null ? 0 : _LASTRC.hashCode());
        hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
        hash = hash * 31 + (_STEP == null ? 0 : _STEP.hashCode());
        hash = hash * 31 + (_COMMA == null ? 0 : _COMMA.hashCode());
        hash = hash * 31 + (_Stepname == null ? 0 : _Stepname.hashCode());
        hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
        hash = hash * 31 + (_DOT == null ? 0 : _DOT.hashCode());
        hash = hash * 31 + (_Procstepname == null ? 0 : _Procstepname.hashCode());
        return hash;
    }

    /**
     * v must be a Visitor because it is cast for enter. When preVisit returns false, neither enter
     * nor postVisit runs, so the whole subtree is skipped.
     */
    public void accept(IAstVisitor v) {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    /**
     * Children are visited only when visit returns true, in the same order as getAllChildren, and
     * null children are skipped. endVisit runs in either case.
     */
    public void enter(Visitor v) {
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            if (_MAXRC != null)
                _MAXRC.accept(v);
            if (_LASTRC != null)
                _LASTRC.accept(v);
            if (_LEFTPAREN != null)
                _LEFTPAREN.accept(v);
            if (_STEP != null)
                _STEP.accept(v);
            if (_COMMA != null)
                _COMMA.accept(v);
            if (_Stepname != null)
                _Stepname.accept(v);
            if (_RIGHTPAREN != null)
                _RIGHTPAREN.accept(v);
            if (_DOT != null)
                _DOT.accept(v);
            if (_Procstepname != null)
                _Procstepname.accept(v);
        }
        v.endVisit(this);
    }
}
