/*
 * An AST node for a job dependency statement that holds up to seven optional sub-statements, and
 * any of them may be null. The constructor stores each child and makes this node the parent of
 * every non-null one. getAllChildren, equals, hashCode and the visitor methods then walk the same
 * seven fields in the same fixed order. Traversal runs accept and then enter, which hands each
 * present child back to the visitor through that child's own accept. A visitor therefore sees the
 * children in field order, between its visit and endVisit calls for this node.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JobDependencyStatement extends ASTNode implements IJobDependencyStatement {
    /**
     * Each of the seven child slots is optional, and null means that part is absent. Every method
     * below checks for null before it dereferences one of these fields.
     */
    private GJOBStatement _GJOBStatement;
    private SJOBStatement _SJOBStatement;
    private BEFOREJobStatement _BEFOREJobStatement;
    private AFTERJobStatement _AFTERJobStatement;
    private CONCURRENTJStatement _CONCURRENTStatement;
    private JobSetBlock _JobSetBlock;
    private ScheduleStatement _ScheduleStatement;

    public GJOBStatement getGJOBStatement() { return _GJOBStatement; }
    public SJOBStatement getSJOBStatement() { return _SJOBStatement; }
    public BEFOREJobStatement getBEFOREJobStatement() { return _BEFOREJobStatement; }
    public AFTERJobStatement getAFTERJobStatement() { return _AFTERJobStatement; }
    public CONCURRENTJStatement getCONCURRENTStatement() { return _CONCURRENTStatement; }
    public JobSetBlock getJobSetBlock() { return _JobSetBlock; }
    public ScheduleStatement getScheduleStatement() { return _ScheduleStatement; }

    public JobDependencyStatement(IToken leftIToken, IToken rightIToken,
                                  GJOBStatement _GJOBStatement,
                                  SJOBStatement _SJOBStatement,
                                  BEFOREJobStatement _BEFOREJobStatement,
                                  AFTERJobStatement _AFTERJobStatement,
                                  CONCURRENTJStatement _CONCURRENTStatement,
                                  JobSetBlock _JobSetBlock,
                                  ScheduleStatement _ScheduleStatement)
    {
        // The token pair passed to super spans the whole statement. initialize is called only
        // after every child field has been assigned and parented.
        super(leftIToken, rightIToken);

        this._GJOBStatement = _GJOBStatement;
        if (_GJOBStatement != null) ((ASTNode) _GJOBStatement).setParent(this);
        this._SJOBStatement = _SJOBStatement;
        if (_SJOBStatement != null) ((ASTNode) _SJOBStatement).setParent(this);
        this._BEFOREJobStatement = _BEFOREJobStatement;
        if (_BEFOREJobStatement != null) ((ASTNode) _BEFOREJobStatement).setParent(this);
        this._AFTERJobStatement = _AFTERJobStatement;
        if (_AFTERJobStatement != null) ((ASTNode) _AFTERJobStatement).setParent(this);
        this._CONCURRENTStatement = _CONCURRENTStatement;
        if (_CONCURRENTStatement != null) ((ASTNode) _CONCURRENTStatement).setParent(this);
        this._JobSetBlock = _JobSetBlock;
        if (_JobSetBlock != null) ((ASTNode) _JobSetBlock).setParent(this);
        this._ScheduleStatement = _ScheduleStatement;
        if (_ScheduleStatement != null) ((ASTNode) _ScheduleStatement).setParent(this);
        initialize();
    }

    /**
     * Returns a new list of exactly seven entries in field order, with null slots included.
     * Positions stay fixed, so the JobSetBlock is always at index 5 whether or not earlier slots
     * are empty, and callers must skip the nulls themselves.
     */
    @SuppressWarnings("rawtypes")
    public ArrayList getAllChildren()
        {
            ArrayList list = new ArrayList();
            list.add(_GJOBStatement);
            list.add(_SJOBStatement);
            list.add(_BEFOREJobStatement);
            list.add(_AFTERJobStatement);
            list.add(_CONCURRENTStatement);
            list.add(_JobSetBlock);
            list.add(_ScheduleStatement);
            return list;
        }

        /**
         * Equal only to another JobDependencyStatement whose base part passes super.equals and
         * whose seven children pair up. Two nulls match, a null against a non-null does not, and
         * non-null children are compared with their own equals.
         */
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof JobDependencyStatement)) return false;
            if (!super.equals(o)) return false;
            JobDependencyStatement other = (JobDependencyStatement) o;
            if (_GJOBStatement == null) {
                if (other._GJOBStatement != null) return false;
            }
            else if (!_GJOBStatement.equals(other._GJOBStatement)) return false;
            if (_SJOBStatement == null) {
                if (other._SJOBStatement != null) return false;
            }
            else if (!_SJOBStatement.equals(other._SJOBStatement)) return false;
            if (_BEFOREJobStatement == null) {
                if (other._BEFOREJobStatement != null) return false;
            }
            else if (!_BEFOREJobStatement.equals(other._BEFOREJobStatement)) return false;
            if (_AFTERJobStatement == null) {
                if (other._AFTERJobStatement != null) return false;
            }
            else if (!_AFTERJobStatement.equals(other._AFTERJobStatement)) return false;
            if (_CONCURRENTStatement == null) {
                if (other._CONCURRENTStatement != null) return false;
            }
            else if (!_CONCURRENTStatement.equals(other._CONCURRENTStatement)) return false;
            if (_JobSetBlock == null) {
                if (other._JobSetBlock != null) return false;
            }
            else if (!_JobSetBlock.equals(other._JobSetBlock)) return false;
            if (_ScheduleStatement == null) {
                if (other._ScheduleStatement != null) return false;
            }
            else if (!_ScheduleStatement.equals(other._ScheduleStatement)) return false;
            return true;
        }

        /**
         * Folds the seven children into the base hash with the multiply-by-31 step, counting a
         * null child as 0, so the result stays consistent with equals. With every child null, the
         * result is super.hashCode() multiplied by 31 seven times, wrapping on int overflow.
         */
        public int hashCode() {
            int hash = super.hashCode();
            hash = hash * 31 + (_GJOBStatement == null ? 0 : _GJOBStatement.hashCode());
            hash = hash * 31 + (_SJOBStatement == null ? 0 : _SJOBStatement.hashCode());
            hash = hash * 31 + (_BEFOREJobStatement == null ? 0 : _BEFOREJobStatement.hashCode());
            hash = hash * 31 + (_AFTERJobStatement == null ? 0 : _AFTERJobStatement.hashCode());
            hash = hash * 31 + (_CONCURRENTStatement == null ? 0 : _CONCURRENTStatement.hashCode());
            hash = hash * 31 + (_JobSetBlock == null ? 0 : _JobSetBlock.hashCode());
            hash = hash * 31 + (_ScheduleStatement == null ? 0 : _ScheduleStatement.hashCode());
            return hash;
        }

        /**
         * preVisit can veto the whole subtree; when it returns false, neither enter nor postVisit
         * runs. Because of the cast, the visitor passed in must also implement Visitor, or a
         * ClassCastException is thrown.
         */
        public void accept(IAstVisitor v)
        {
            if (! v.preVisit(this)) return;
            enter((Visitor) v);
            v.postVisit(this);
        }
        public void enter(Visitor v)
                {
                    // The boolean from visit decides whether to descend into the children, and
                    // endVisit is called either way.
                    boolean checkChildren = v.visit(this);
                    if (checkChildren) {
                        // Children are visited in the same order that getAllChildren lists them,
                        // and null slots are skipped.
                        if (_GJOBStatement != null)
                            _GJOBStatement.accept(v);
                        if (_SJOBStatement != null)
                            _SJOBStatement.accept(v);
                        if (_BEFOREJobStatement != null)
                            _BEFOREJobStatement.accept(v);
                        if (_AFTERJobStatement != null)
                            _AFTERJobStatement.accept(v);
                        if (_CONCURRENTStatement != null)
                            _CONCURRENTStatement.accept(v);
                        if (_JobSetBlock != null)
                            _JobSetBlock.accept(v);
                        if (_ScheduleStatement != null)
                            _ScheduleStatement.accept(v);
                    }
                    v.endVisit(this);
                }

}
