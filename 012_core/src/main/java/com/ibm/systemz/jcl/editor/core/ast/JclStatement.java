/*
 * Holds one parsed JCL statement as a syntax-tree node with seventeen child slots, one for each
 * kind of statement or block, and any slot may be null. The constructor stores every child, links
 * each non-null one back to this node as its parent, and then calls the inherited initialize.
 * getAllChildren, equals, hashCode and the visitor methods all walk the slots in the same fixed
 * order, from the job group block to the in-stream data set. A visit runs preVisit, then visit,
 * then the non-null children, then endVisit and postVisit.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * The class does not require exactly one slot to be filled, and any getter may return null, so a
 * reader has to test each slot to find what this statement holds.
 */
public class JclStatement extends ASTNode implements IJclStatement {
	/**
	 * The order in which these slots are declared is the order used by getAllChildren, equals,
	 * hashCode and enter. A new slot must be added at the same position in all of them, or list
	 * indexes and visit order will disagree.
	 */
	private JobGroupBlock _JobGroupBlock;
	private CommandStatement _CommandStatement;
	private CntlStatementBlock _CntlStatementBlock;
	private DDStatement _DDStatement;
	private DelimiterStatement _DelimiterStatement;
	private ExecStatement _ExecStatement;
	private IfStatementBlock _IfStatementBlock;
	private IncludeStatement _IncludeStatement;
	private JcllibStatement _JcllibStatement;
	private ScheduleStatement _ScheduleStatement;
	private OutputJclStatement _OutputJclStatement;
	private InstreamProcedureBlock _InstreamProcedureBlock;
	private SetStatement _SetStatement;
	private ExportStatement _ExportStatement;
	private XmitJclStatement _XmitJclStatement;
	private JobControlStatement _JobControlStatement;
	/**
	 * This slot is typed by an interface rather than a concrete class, so the constructor casts it
	 * to ASTNode to set its parent. An implementation that is not an ASTNode would fail that cast
	 * with a ClassCastException.
	 */
	private IInstream_DataSet _Instream_DataSet;
	
	public JobGroupBlock getJobGroupBlock() {
		return _JobGroupBlock;
	}

	public CommandStatement getCommandStatement() {
		return _CommandStatement;
	}

	public CntlStatementBlock getCntlStatementBlock() {
		return _CntlStatementBlock;
	}

	public DDStatement getDDStatement() {
		return _DDStatement;
	}

	public DelimiterStatement getDelimiterStatement() {
		return _DelimiterStatement;
	}

	public ExecStatement getExecStatement() {
		return _ExecStatement;
	}

	public IfStatementBlock getIfStatementBlock() {
		return _IfStatementBlock;
	}

	public IncludeStatement getIncludeStatement() {
		return _IncludeStatement;
	}

	public JcllibStatement getJcllibStatement() {
		return _JcllibStatement;
	}

	public ScheduleStatement getScheduleStatement() {
		return _ScheduleStatement;
	}

	public OutputJclStatement getOutputJclStatement() {
		return _OutputJclStatement;
	}

	public InstreamProcedureBlock getInstreamProcedureBlock() {
		return _InstreamProcedureBlock;
	}

	public SetStatement getSetStatement() {
		return _SetStatement;
	}

	public ExportStatement getExportStatement() {
		return _ExportStatement;
	}

	public XmitJclStatement getXmitJclStatement() {
		return _XmitJclStatement;
	}

	public JobControlStatement getJobControlStatement() {
		return _JobControlStatement;
	}

	public IInstream_DataSet getInstream_DataSet() {
		return _Instream_DataSet;
	}

	public JclStatement(IToken leftIToken, IToken rightIToken,
			JobGroupBlock _JobGroupBlock, CommandStatement _CommandStatement,
			CntlStatementBlock _CntlStatementBlock, DDStatement _DDStatement,
			DelimiterStatement _DelimiterStatement,
			ExecStatement _ExecStatement,
			IfStatementBlock _IfStatementBlock,
			IncludeStatement _IncludeStatement,
			JcllibStatement _JcllibStatement,
			ScheduleStatement _ScheduleStatement,
			OutputJclStatement _OutputJclStatement,
			InstreamProcedureBlock _InstreamProcedureBlock,
			SetStatement _SetStatement,
			ExportStatement _ExportStatement,
			XmitJclStatement _XmitJclStatement,
			JobControlStatement _JobControlStatement,
			IInstream_DataSet _Instream_DataSet) {
		// Passes the first and last tokens of the statement's source span to the inherited
		// constructor before any child is stored.
		super(leftIToken, rightIToken);

		// Every slot follows the same pattern: store the argument, then make this node its parent
		// only when the argument is non-null. A null argument leaves the slot empty and raises no
		// error.
		this._JobGroupBlock = _JobGroupBlock;
		if (_JobGroupBlock != null)
			((ASTNode) _JobGroupBlock).setParent(this);

		this._CommandStatement = _CommandStatement;
		if (_CommandStatement != null)
			((ASTNode) _CommandStatement).setParent(this);

		this._CntlStatementBlock = _CntlStatementBlock;
		if (_CntlStatementBlock != null)
			((ASTNode) _CntlStatementBlock).setParent(this);

		this._DDStatement = _DDStatement;
		if (_DDStatement != null)
			((ASTNode) _DDStatement).setParent(this);

		this._DelimiterStatement = _DelimiterStatement;
		if (_DelimiterStatement != null)
			((ASTNode) _DelimiterStatement).setParent(this);

		this._ExecStatement = _ExecStatement;
		if (_ExecStatement != null)
			((ASTNode) _ExecStatement).setParent(this);

		this._IfStatementBlock = _IfStatementBlock;
		if (_IfStatementBlock != null)
			((ASTNode) _IfStatementBlock).setParent(this);

		this._IncludeStatement = _IncludeStatement;
		if (_IncludeStatement != null)
			((ASTNode) _IncludeStatement).setParent(this);

		this._JcllibStatement = _JcllibStatement;
		if (_JcllibStatement != null)
			((ASTNode) _JcllibStatement).setParent(this);

		this._ScheduleStatement = _ScheduleStatement;
		if (_ScheduleStatement != null)
			((ASTNode) _ScheduleStatement).setParent(this);

		this._OutputJclStatement = _OutputJclStatement;
		if (_OutputJclStatement != null)
			((ASTNode) _OutputJclStatement).setParent(this);

		this._InstreamProcedureBlock = _InstreamProcedureBlock;
		if (_InstreamProcedureBlock != null)
			((ASTNode) _InstreamProcedureBlock).setParent(this);

		this._SetStatement = _SetStatement;
		if (_SetStatement != null)
			((ASTNode) _SetStatement).setParent(this);

		this._ExportStatement = _ExportStatement;
		if (_ExportStatement != null)
			((ASTNode) _ExportStatement).setParent(this);

		this._XmitJclStatement = _XmitJclStatement;
		if (_XmitJclStatement != null)
			((ASTNode) _XmitJclStatement).setParent(this);

		this._JobControlStatement = _JobControlStatement;
		if (_JobControlStatement != null)
			((ASTNode) _JobControlStatement).setParent(this);

		this._Instream_DataSet = _Instream_DataSet;
		if (_Instream_DataSet != null)
			((ASTNode) _Instream_DataSet).setParent(this);

		// Runs last, after every slot and parent link is in place, so anything it reads on this
		// node already sees the final children.
		initialize();
	}

	@Override
	public ArrayList getAllChildren() {
		// Builds a new list of exactly seventeen entries in declaration order, with null entries
		// kept in place. A child's index therefore always identifies its slot even when most slots
		// are empty, and callers must skip nulls themselves.
		ArrayList list = new ArrayList();
		list.add(_JobGroupBlock);
		list.add(_CommandStatement);
		list.add(_CntlStatementBlock);
		list.add(_DDStatement);
		list.add(_DelimiterStatement);
		list.add(_ExecStatement);
		list.add(_IfStatementBlock);
		list.add(_IncludeStatement);
		list.add(_JcllibStatement);
		list.add(_ScheduleStatement);
		list.add(_OutputJclStatement);
		list.add(_InstreamProcedureBlock);
		list.add(_SetStatement);
		list.add(_ExportStatement);
		list.add(_XmitJclStatement);
		list.add(_JobControlStatement);
		list.add(_Instream_DataSet);

		return list;
	}

	/**
	 * Two statements are equal when the inherited comparison passes and all seventeen slots match;
	 * the checks return false at the first mismatch.
	 */
	public boolean equals(Object o) {
		if (o == this) return true;
		// The instanceof test also rejects null, so equals(null) returns false without reaching
		// the inherited check.
		if (!(o instanceof JclStatement)) return false;
		if (!super.equals(o)) return false;
		JclStatement other = (JclStatement) o;
		
		// A null slot matches only a null slot in the other node. A non-null slot delegates to
		// that child's own equals, so the comparison recurses through the whole subtree.
		if (_JobGroupBlock == null) {
			if (other._JobGroupBlock != null) return false;
		} else if (!_JobGroupBlock.equals(other._JobGroupBlock)) return false;
		
		if (_CommandStatement == null) {
			if (other._CommandStatement != null) return false;
		} else if (!_CommandStatement.equals(other._CommandStatement)) return false;
		
		if (_CntlStatementBlock == null) {
			if (other._CntlStatementBlock != null) return false;
		} else if (!_CntlStatementBlock.equals(other._CntlStatementBlock)) return false;
		
		if (_DDStatement == null) {
			if (other._DDStatement != null) return false;
		} else if (!_DDStatement.equals(other._DDStatement)) return false;
		
		if (_DelimiterStatement == null) {
			if (other._DelimiterStatement != null) return false;
		} else if (!_DelimiterStatement.equals(other._DelimiterStatement)) return false;
		
		if (_ExecStatement == null) {
			if (other._ExecStatement != null) return false;
		} else if (!_ExecStatement.equals(other._ExecStatement)) return false;
		
		if (_IfStatementBlock == null) {
			if (other._IfStatementBlock != null) return false;
		} else if (!_IfStatementBlock.equals(other._IfStatementBlock)) return false;
		
		if (_IncludeStatement == null) {
			if (other._IncludeStatement != null) return false;
		} else if (!_IncludeStatement.equals(other._IncludeStatement)) return false;
		
		if (_JcllibStatement == null) {
			if (other._JcllibStatement != null) return false;
		} else if (!_JcllibStatement.equals(other._JcllibStatement)) return false;
		
		if (_ScheduleStatement == null) {
			if (other._ScheduleStatement != null) return false;
		} else if (!_ScheduleStatement.equals(other._ScheduleStatement)) return false;
		
		if (_OutputJclStatement == null) {
			if (other._OutputJclStatement != null) return false;
		} else if (!_OutputJclStatement.equals(other._OutputJclStatement)) return false;
		
		if (_InstreamProcedureBlock == null) {
			if (other._InstreamProcedureBlock != null) return false;
		} else if (!_InstreamProcedureBlock.equals(other._InstreamProcedureBlock)) return false;
		
		if (_SetStatement == null) {
			if (other._SetStatement != null) return false;
		} else if (!_SetStatement.equals(other._SetStatement)) return false;
		
		if (_ExportStatement == null) {
			if (other._ExportStatement != null) return false;
		} else if (!_ExportStatement.equals(other._ExportStatement)) return false;
		
		if (_XmitJclStatement == null) {
			if (other._XmitJclStatement != null) return false;
		} else if (!_XmitJclStatement.equals(other._XmitJclStatement)) return false;
		
		if (_JobControlStatement == null) {
			if (other._JobControlStatement != null) return false;
		} else if (!_JobControlStatement.equals(other._JobControlStatement)) return false;
		
		if (_Instream_DataSet == null) {
			if (other._Instream_DataSet != null) return false;
		} else if (!_Instream_DataSet.equals(other._Instream_DataSet)) return false;
		
		return true;
	}

	/**
	 * Folds the inherited hash with each slot, in order, using the multiplier 31. A null slot adds
	 * zero but still multiplies, so a slot's position stays part of the result. For example, with
	 * only the DD statement set (fourth slot, hash d) and an inherited hash h, the result is
	 * h·31^17 + d·31^13, wrapping on int overflow. The method reads the same slots that equals
	 * compares.
	 */
	public int hashCode() {
		int hash = super.hashCode();
		
		if (_JobGroupBlock == null) hash = hash * 31;
		else hash = hash * 31 + _JobGroupBlock.hashCode();
		
		if (_CommandStatement == null) hash = hash * 31;
		else hash = hash * 31 + _CommandStatement.hashCode();
		
		if (_CntlStatementBlock == null) hash = hash * 31;
		else hash = hash * 31 + _CntlStatementBlock.hashCode();
		
		if (_DDStatement == null) hash = hash * 31;
		else hash = hash * 31 + _DDStatement.hashCode();
		
		if (_DelimiterStatement == null) hash = hash * 31;
		else hash = hash * 31 + _DelimiterStatement.hashCode();
		
		if (_ExecStatement == null) hash = hash * 31;
		else hash = hash * 31 + _ExecStatement.hashCode();
		
		if (_IfStatementBlock == null) hash = hash * 31;
		else hash = hash * 31 + _IfStatementBlock.hashCode();
		
		if (_IncludeStatement == null) hash = hash * 31;
		else hash = hash * 31 + _IncludeStatement.hashCode();
		
		if (_JcllibStatement == null) hash = hash * 31;
		else hash = hash * 31 + _JcllibStatement.hashCode();
		
		if (_ScheduleStatement == null) hash = hash * 31;
		else hash = hash * 31 + _ScheduleStatement.hashCode();
		
		if (_OutputJclStatement == null) hash = hash * 31;
		else hash = hash * 31 + _OutputJclStatement.hashCode();
		
		if (_InstreamProcedureBlock == null) hash = hash * 31;
		else hash = hash * 31 + _InstreamProcedureBlock.hashCode();
		
		if (_SetStatement == null) hash = hash * 31;
		else hash = hash * 31 + _SetStatement.hashCode();
		
		if (_ExportStatement == null) hash = hash * 31;
		else hash = hash * 31 + _ExportStatement.hashCode();
		
		if (_XmitJclStatement == null) hash = hash * 31;
		else hash = hash * 31 + _XmitJclStatement.hashCode();
		
		if (_JobControlStatement == null) hash = hash * 31;
		else hash = hash * 31 + _JobControlStatement.hashCode();
		
		if (_Instream_DataSet == null) hash = hash * 31;
		else hash = hash * 31 + _Instream_DataSet.hashCode();
		
		return hash;
	}

	/**
	 * Entry point for any IAstVisitor. If preVisit returns false, the whole subtree is skipped,
	 * including visit and endVisit. Otherwise the visitor is cast to Visitor, which throws
	 * ClassCastException for any other visitor type.
	 */
	public void accept(IAstVisitor v) {
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		// postVisit runs only after enter has finished with this node and all of its children.
		v.postVisit(this);
	}

	public void enter(Visitor v) {
		// visit decides whether the children are walked. endVisit is called either way, so paired
		// visit and endVisit logic stays balanced even when the children are skipped.
		boolean checkChildren = v.visit(this);
		if (checkChildren) {
			// Children are visited in declaration order, and null slots are skipped. Each child
			// goes through its own accept, so its preVisit can prune that child on its own.
			if (_JobGroupBlock != null)
				_JobGroupBlock.accept(v);
			if (_CommandStatement != null)
				_CommandStatement.accept(v);
			if (_CntlStatementBlock != null)
				_CntlStatementBlock.accept(v);
			if (_DDStatement != null)
				_DDStatement.accept(v);
			if (_DelimiterStatement != null)
				_DelimiterStatement.accept(v);
			if (_ExecStatement != null)
				_ExecStatement.accept(v);
			if (_IfStatementBlock != null)
				_IfStatementBlock.accept(v);
			if (_IncludeStatement != null)
				_IncludeStatement.accept(v);
			if (_JcllibStatement != null)
				_JcllibStatement.accept(v);
			if (_ScheduleStatement != null)
				_ScheduleStatement.accept(v);
			if (_OutputJclStatement != null)
				_OutputJclStatement.accept(v);
			if (_InstreamProcedureBlock != null)
				_InstreamProcedureBlock.accept(v);
			if (_SetStatement != null)
				_SetStatement.accept(v);
			if (_ExportStatement != null)
				_ExportStatement.accept(v);
			if (_XmitJclStatement != null)
				_XmitJclStatement.accept(v);
			if (_JobControlStatement != null)
				_JobControlStatement.accept(v);
			if (_Instream_DataSet != null)
				_Instream_DataSet.accept(v);
		}
		v.endVisit(this);
	}

}
