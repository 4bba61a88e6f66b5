/*
 * Parse-tree node for one exec statement, holding two required tokens (IDFIELD_DOUBLESLASH and
 * Operation) plus five optional children: a step name, a ProgramSpecifier with its keyword
 * parameters, and a ProcSpecifier with its keyword parameters. The constructor parents every child
 * it is given and then calls initialize. getAllChildren, equals, hashCode and enter all walk the
 * seven fields in the same declaration order. The class itself accepts any combination of present
 * and absent optional children.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExecStatement extends ASTNode implements IExecStatement {
    private ASTNodeToken _IDFIELD_DOUBLESLASH;
    private IOptionalStepnameDecl _ExecName;
    private ASTNodeToken _Operation;
    private ProgramSpecifier _ProgramSpecifier;
    private OptionalExecProgramKeywordParms _OptionalExecProgramKeywordParms;
    private IProcSpecifier _ProcSpecifier;
    private OptionalExecProcKeywordParms _OptionalExecProcKeywordParms;

    public ASTNodeToken getIDFIELD_DOUBLESLASH() { return _IDFIELD_DOUBLESLASH; }
    public IOptionalStepnameDecl getExecName() { return _ExecName; }
    public ASTNodeToken getOperation() { return _Operation; }
    public ProgramSpecifier getProgramSpecifier() { return _ProgramSpecifier; }
    public OptionalExecProgramKeywordParms getOptionalExecProgramKeywordParms() { return _OptionalExecProgramKeywordParms; }
    public IProcSpecifier getProcSpecifier() { return _ProcSpecifier; }
    public OptionalExecProcKeywordParms getOptionalExecProcKeywordParms() { return _OptionalExecProcKeywordParms; }

    public ExecStatement(IToken leftIToken, IToken rightIToken,
                         ASTNodeToken _IDFIELD_DOUBLESLASH,
                         IOptionalStepnameDecl _ExecName,
                         ASTNodeToken _Operation,
                         ProgramSpecifier _ProgramSpecifier,
                         OptionalExecProgramKeywordParms _OptionalExecProgramKeywordParms,
                         IProcSpecifier _ProcSpecifier,
                         OptionalExecProcKeywordParms _OptionalExecProcKeywordParms) {
        super(leftIToken, rightIToken);
        // The double-slash and operation tokens get setParent without a null check, so both are
        // required and a null throws NullPointerException here; equals, hashCode and enter also
        // dereference them unconditionally.
        this._IDFIELD_DOUBLESLASH = _IDFIELD_DOUBLESLASH;
        ((ASTNode) _IDFIELD_DOUBLESLASH).setParent(this);
        this._ExecName = _ExecName;
        // A null optional child is left unparented, and equals, hashCode and enter later skip it.
        if (_ExecName != null) ((ASTNode) _ExecName).setParent(this);
        this._Operation = _Operation;
        ((ASTNode) _Operation).setParent(this);
        this._ProgramSpecifier = _ProgramSpecifier;
        if (_ProgramSpecifier != null) ((ASTNode) _ProgramSpecifier).setParent(this);
        this._OptionalExecProgramKeywordParms = _OptionalExecProgramKeywordParms;
        if (_OptionalExecProgramKeywordParms != null) ((ASTNode) _OptionalExecProgramKeywordParms).setParent(this);
        this._ProcSpecifier = _ProcSpecifier;
        if (_ProcSpecifier != null) ((ASTNode) _ProcSpecifier).setParent(this);
        this._OptionalExecProcKeywordParms = _OptionalExecProcKeywordParms;
        if (_OptionalExecProcKeywordParms != null) ((ASTNode) _OptionalExecProcKeywordParms).setParent(this);
        initialize();
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren() {
        ArrayList list = new ArrayList();
        // The list always has seven entries in declaration order, with null in the slot of each
        // absent optional child, so each index always refers to the same field.
        list.add(_IDFIELD_DOUBLESLASH);
        list.add(_ExecName);
        list.add(_Operation);
        list.add(_ProgramSpecifier);
        list.add(_OptionalExecProgramKeywordParms);
        list.add(_ProcSpecifier);
        list.add(_OptionalExecProcKeywordParms);
        return list;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (! (o instanceof ExecStatement)) return false;
        if (! super.equals(o)) return false;
        ExecStatement other = (ExecStatement) o;
        // Required fields are compared directly, while optional ones use the null-aware pattern:
        // two nulls match, but a null against a non-null does not.
        if (!_IDFIELD_DOUBLESLASH.equals(other._IDFIELD_DOUBLESLASH)) return false;
        if (_ExecName == null) {
            if (other._ExecName != null) return false;
        }
        else if (!_ExecName.equals(other._ExecName)) return false;
        if (!_Operation.equals(other._Operation)) return false;
        if (_ProgramSpecifier == null) {
            if (other._ProgramSpecifier != null) return false;
        }
        else if (!_ProgramSpecifier.equals(other._ProgramSpecifier)) return false;
        if (_OptionalExecProgramKeywordParms == null) {
            if (other._OptionalExecProgramKeywordParms != null) return false;
        }
        else if (!_OptionalExecProgramKeywordParms.equals(other._OptionalExecProgramKeywordParms)) return false;
        if (_ProcSpecifier == null) {
            if (other._ProcSpecifier != null) return false;
        }
        else if (!_ProcSpecifier.equals(other._ProcSpecifier)) return false;
        if (_OptionalExecProcKeywordParms == null) {
            if (other._OptionalExecProcKeywordParms != null) return false;
        }
        else if (!_OptionalExecProcKeywordParms.equals(other._OptionalExecProcKeywordParms)) return false;
        return true;
    }

    public int hashCode() {
        int hash = super.hashCode();
        // Fields fold in declaration order as hash*31 plus the field hash, with 0 for an absent
        // child; because each earlier term is multiplied by 31 once more for every later field,
        // the same children in different slots give different results.
        hash = hash * 31 + _IDFIELD_DOUBLESLASH.hashCode();
        hash = hash * 31 + (_ExecName == null ? 0 : _ExecName.hashCode());
        hash = hash * 31 + _Operation.hashCode();
        hash = hash * 31 + (_ProgramSpecifier == null ? 0 : _ProgramSpecifier.hashCode());
        hash = hash * 31 + (_OptionalExecProgramKeywordParms == null ? 0 : _OptionalExecProgramKeywordParms.hashCode());
        hash = hash * 31 + (_ProcSpecifier == null ? 0 : _ProcSpecifier.hashCode());
        hash = hash * 31 + (_OptionalExecProcKeywordParms == null ? 0 : _OptionalExecProcKeywordParms.hashCode());
        return hash;
    }

    public void accept(IAstVisitor v) {
        // When preVisit returns false, the node is skipped entirely, including visit, endVisit and
        // postVisit.
        if (! v.preVisit(this)) return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v) {
        // When visit returns false, the children are not traversed, but endVisit is still called
        // for this node.
        boolean checkChildren = v.visit(this);
        if (checkChildren) {
            // Children are visited in field order, so a visitor sees the double-slash token, then
            // the optional step name, then the operation token, before either specifier.
            _IDFIELD_DOUBLESLASH.accept(v);
            if (_ExecName != null) _ExecName.accept(v);
            _Operation.accept(v);
            if (_ProgramSpecifier != null) _ProgramSpecifier.accept(v);
            if (_OptionalExecProgramKeywordParms != null) _OptionalExecProgramKeywordParms.accept(v);
            if (_ProcSpecifier != null) _ProcSpecifier.accept(v);
            if (_OptionalExecProcKeywordParms != null) _OptionalExecProcKeywordParms.accept(v);
        }
        v.endVisit(this);
    }
}
