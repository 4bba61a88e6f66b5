/*
 * Gathers a keyword token, an optional proc step modifier and sixteen optional value slots into
 * one AST node. The constructor makes this node the parent of every supplied child and then calls
 * initialize. getAllChildren, equals, hashCode and enter all walk the same eighteen slots in the
 * same order. The keyword is the one slot treated as required: every method dereferences it
 * without a null check, while a null in any other slot is skipped, hashed as 0, or matched only by
 * another null.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ExecKeywordParms extends ASTNode implements IExecKeywordParms
{
	/**
	 * Required: a null keyword makes the constructor throw a NullPointerException at setParent,
	 * and equals, hashCode and enter also assume it is present.
	 */
	private ASTNodeToken _Keyword;
	private OptionalProcStepModifier _ProcStepModifier;
	/**
	 * This and the fields below are all optional. Some are typed by interface and some by concrete
	 * class, but the constructor casts each non-null one to ASTNode, so each must be an ASTNode at
	 * runtime.
	 */
	private IAcctValue _AcctValue;
	private AddrspcValue _AddrspcValue;
	private ICcsidValue _CcsidValue;
	/**
	 * Condition value and condition override are separate slots, so a node may carry either, both
	 * or neither, and each is compared, hashed and visited on its own.
	 */
	private IExecCondValue _ExecCondValue;
	private ExecCondOverride _ExecCondOverride;
	private IDynamnbrValue _DynamnbrValue;
	private IMemlimitValue _MemlimitValue;
	private IExecParmDDValue _ExecParmDDValue;
	private IExecParmValue _ExecParmValue;
	private IPerformValue _PerformValue;
	private RdValue _RdValue;
	private IRegionXValue _RegionXValue;
	private IRegionValue _RegionValue;
	private IRlstmoutValue _RlstmoutValue;
	private TvsmsgValue _TvsmsgValue;
	private ITimeValue _TimeValue;

	public ASTNodeToken getKeyword()
	{
		return _Keyword;
	}

	public OptionalProcStepModifier getProcStepModifier()
	{
		return _ProcStepModifier;
	}

	public IAcctValue getAcctValue()
	{
		return _AcctValue;
	}

	public AddrspcValue getAddrspcValue()
	{
		return _AddrspcValue;
	}

	public ICcsidValue getCcsidValue()
	{
		return _CcsidValue;
	}

	public IExecCondValue getExecCondValue()
	{
		return _ExecCondValue;
	}

	public ExecCondOverride getExecCondOverride()
	{
		return _ExecCondOverride;
	}

	public IDynamnbrValue getDynamnbrValue()
	{
		return _DynamnbrValue;
	}

	public IMemlimitValue getMemlimitValue()
	{
		return _MemlimitValue;
	}

	public IExecParmDDValue getExecParmDDValue()
	{
		return _ExecParmDDValue;
	}

	public IExecParmValue getExecParmValue()
	{
		return _ExecParmValue;
	}

	public IPerformValue getPerformValue()
	{
		return _PerformValue;
	}

	public RdValue getRdValue()
	{
		return _RdValue;
	}

	public IRegionXValue getRegionXValue()
	{
		return _RegionXValue;
	}

	public IRegionValue getRegionValue()
	{
		return _RegionValue;
	}

	public IRlstmoutValue getRlstmoutValue()
	{
		return _RlstmoutValue;
	}

	public TvsmsgValue getTvsmsgValue()
	{
		return _TvsmsgValue;
	}

	public ITimeValue getTimeValue()
	{
		return _TimeValue;
	}

	/**
	 * Assigns all eighteen fields in declaration order and sets this node as parent of each child,
	 * guarding every child except the keyword against null. initialize is called only after every
	 * field has been assigned.
	 */
	public ExecKeywordParms(IToken leftIToken, IToken rightIToken,
			ASTNodeToken _Keyword, OptionalProcStepModifier _ProcStepModifier,
			IAcctValue _AcctValue, AddrspcValue _AddrspcValue,
			ICcsidValue _CcsidValue, IExecCondValue _ExecCondValue,
			ExecCondOverride _ExecCondOverride,
			IDynamnbrValue _DynamnbrValue, IMemlimitValue _MemlimitValue,
			IExecParmDDValue _ExecParmDDValue,
			IExecParmValue _ExecParmValue, IPerformValue _PerformValue,
			RdValue _RdValue, IRegionXValue _RegionXValue,
			IRegionValue _RegionValue, IRlstmoutValue _RlstmoutValue,
			TvsmsgValue _TvsmsgValue, ITimeValue _TimeValue)
	{
		super(leftIToken, rightIToken);

		// Unlike every later child, the keyword gets setParent with no null guard.
		this._Keyword = _Keyword;
		((ASTNode) _Keyword).setParent(this);
		this._ProcStepModifier = _ProcStepModifier;
		if (_ProcStepModifier != null)
			((ASTNode) _ProcStepModifier).setParent(this);
		this._AcctValue = _AcctValue;
		if (_AcctValue != null)
			((ASTNode) _AcctValue).setParent(this);
		this._AddrspcValue = _AddrspcValue;
		if (_AddrspcValue != null)
			((ASTNode) _AddrspcValue).setParent(this);
		this._CcsidValue = _CcsidValue;
		if (_CcsidValue != null)
			((ASTNode) _CcsidValue).setParent(this);
		this._ExecCondValue = _ExecCondValue;
		if (_ExecCondValue != null)
			((ASTNode) _ExecCondValue).setParent(this);
		this._ExecCondOverride = _ExecCondOverride;
		if (_ExecCondOverride != null)
			((ASTNode) _ExecCondOverride).setParent(this);
		this._DynamnbrValue = _DynamnbrValue;
		if (_DynamnbrValue != null)
			((ASTNode) _DynamnbrValue).setParent(this);
		this._MemlimitValue = _MemlimitValue;
		if (_MemlimitValue != null)
			((ASTNode) _MemlimitValue).setParent(this);
		this._ExecParmDDValue = _ExecParmDDValue;
		if (_ExecParmDDValue != null)
			((ASTNode) _ExecParmDDValue).setParent(this);
		this._ExecParmValue = _ExecParmValue;
		if (_ExecParmValue != null)
			((ASTNode) _ExecParmValue).setParent(this);
		this._PerformValue = _PerformValue;
		if (_PerformValue != null)
			((ASTNode) _PerformValue).setParent(this);
		this._RdValue = _RdValue;
		if (_RdValue != null)
			((ASTNode) _RdValue).setParent(this);
		this._RegionXValue = _RegionXValue;
		if (_RegionXValue != null)
			((ASTNode) _RegionXValue).setParent(this);
		this._RegionValue = _RegionValue;
		if (_RegionValue != null)
			((ASTNode) _RegionValue).setParent(this);
		this._RlstmoutValue = _RlstmoutValue;
		if (_RlstmoutValue != null)
			((ASTNode) _RlstmoutValue).setParent(this);
		this._TvsmsgValue = _TvsmsgValue;
		if (_TvsmsgValue != null)
			((ASTNode) _TvsmsgValue).setParent(this);
		this._TimeValue = _TimeValue;
		if (_TimeValue != null)
			((ASTNode) _TimeValue).setParent(this);
		initialize();
	}

	/**
	 * Returns a new list of exactly eighteen entries in field order, with null where a slot is
	 * empty, so an entry's position identifies its slot and iterating code must skip nulls.
	 */
	public ArrayList getAllChildren()
	{
		ArrayList list = new ArrayList();
		list.add(_Keyword);
		list.add(_ProcStepModifier);
		list.add(_AcctValue);
		list.add(_AddrspcValue);
		list.add(_CcsidValue);
		list.add(_ExecCondValue);
		list.add(_ExecCondOverride);
		list.add(_DynamnbrValue);
		list.add(_MemlimitValue);
		list.add(_ExecParmDDValue);
		list.add(_ExecParmValue);
		list.add(_PerformValue);
		list.add(_RdValue);
		list.add(_RegionXValue);
		list.add(_RegionValue);
		list.add(_RlstmoutValue);
		list.add(_TvsmsgValue);
		list.add(_TimeValue);
		return list;
	}

	/**
	 * Equal only when the other object is an instance of this class or a subclass, the superclass
	 * check passes, the keywords are equal, and each of the seventeen optional slots is either
	 * null on both sides or equal by its own equals. The first mismatch ends the check.
	 */
	public boolean equals(Object o)
	{
		if (o == this)
			return true;
		if (!(o instanceof ExecKeywordParms))
			return false;
		if (!super.equals(o))
			return false;
		ExecKeywordParms other = (ExecKeywordParms) o;
		if (!_Keyword.equals(other._Keyword))
			return false;
		if (_ProcStepModifier == null)
		{
			if (other._ProcStepModifier != null)
				return false;
		}
		else if (!_ProcStepModifier.equals(other._ProcStepModifier))
			return false;
		if (_AcctValue == null)
		{
			if (other._AcctValue != null)
				return false;
		}
		else if (!_AcctValue.equals(other._AcctValue))
			return false;
		if (_AddrspcValue == null)
		{
			if (other._AddrspcValue != null)
				return false;
		}
		else if (!_AddrspcValue.equals(other._AddrspcValue))
			return false;
		if (_CcsidValue == null)
		{
			if (other._CcsidValue != null)
				return false;
		}
		else if (!_CcsidValue.equals(other._CcsidValue))
			return false;
		if (_ExecCondValue == null)
		{
			if (other._ExecCondValue != null)
				return false;
		}
		else if (!_ExecCondValue.equals(other._ExecCondValue))
			return false;
		if (_ExecCondOverride == null)
		{
			if (other._ExecCondOverride != null)
				return false;
		}
		else if (!_ExecCondOverride.equals(other._ExecCondOverride))
			return false;
		if (_DynamnbrValue == null)
		{
			if (other._DynamnbrValue != null)
				return false;
		}
		else if (!_DynamnbrValue.equals(other._DynamnbrValue))
			return false;
		if (_MemlimitValue == null)
		{
			if (other._MemlimitValue != null)
				return false;
		}
		else if (!_MemlimitValue.equals(other._MemlimitValue))
			return false;
		if (_ExecParmDDValue == null)
		{
			if (other._ExecParmDDValue != null)
				return false;
		}
		else if (!_ExecParmDDValue.equals(other._ExecParmDDValue))
			return false;
		if (_ExecParmValue == null)
		{
			if (other._ExecParmValue != null)
				return false;
		}
		else if (!_ExecParmValue.equals(other._ExecParmValue))
			return false;
		if (_PerformValue == null)
		{
			if (other._PerformValue != null)
				return false;
		}
		else if (!_PerformValue.equals(other._PerformValue))
			return false;
		if (_RdValue == null)
		{
			if (other._RdValue != null)
				return false;
		}
		else if (!_RdValue.equals(other._RdValue))
			return false;
		if (_RegionXValue == null)
		{
			if (other._RegionXValue != null)
				return false;
		}
		else if (!_RegionXValue.equals(other._RegionXValue))
			return false;
		if (_RegionValue == null)
		{
			if (other._RegionValue != null)
				return false;
		}
		else if (!_RegionValue.equals(other._RegionValue))
			return false;
		if (_RlstmoutValue == null)
		{
			if (other._RlstmoutValue != null)
				return false;
		}
		else if (!_RlstmoutValue.equals(other._RlstmoutValue))
			return false;
		if (_TvsmsgValue == null)
		{
			if (other._TvsmsgValue != null)
				return false;
		}
		else if (!_TvsmsgValue.equals(other._TvsmsgValue))
			return false;
		if (_TimeValue == null)
		{
			if (other._TimeValue != null)
				return false;
		}
		else if (!_TimeValue.equals(other._TimeValue))
			return false;
		return true;
	}

	/**
	 * Starts from the superclass hash, then for each slot in field order multiplies by 31 and adds
	 * that slot's hash, or 0 for null. With a superclass hash of 1, a keyword hash of 2 and all
	 * other slots null, the keyword step gives 1*31+2 = 33. Each of the seventeen later null steps
	 * only multiplies by 31, so the result is 33 times 31 to the seventeenth power, wrapping on
	 * int overflow.
	 */
	public int hashCode()
	{
		int hash = super.hashCode();
		hash = hash * 31 + (_Keyword.hashCode());
		hash = hash * 31 + (_ProcStepModifier == null ? 0 : _ProcStepModifier
				.hashCode());
		hash = hash * 31
				+ (_AcctValue == null ? 0 : _AcctValue.hashCode());
		hash = hash * 31 + (_AddrspcValue == null ? 0 : _AddrspcValue
				.hashCode());
		hash = hash * 31 + (_CcsidValue == null ? 0 : _CcsidValue
				.hashCode());
		hash = hash * 31 + (_ExecCondValue == null ? 0 : _ExecCondValue
				.hashCode());
		hash = hash * 31 + (_ExecCondOverride == null ? 0 : _ExecCondOverride
				.hashCode());
		hash = hash * 31 + (_DynamnbrValue == null ? 0 : _DynamnbrValue
				.hashCode());
		hash = hash * 31 + (_MemlimitValue == null ? 0 : _MemlimitValue
				.hashCode());
		hash = hash * 31 + (_ExecParmDDValue == null ? 0 : _ExecParmDDValue
				.hashCode());
		hash = hash * 31 + (_ExecParmValue == null ? 0 : _ExecParmValue
				.hashCode());
		hash = hash * 31
				+ (_PerformValue == null ? 0 : _PerformValue.hashCode());
		hash = hash * 31 + (_RdValue == null ? 0 : _RdValue.hashCode());
		hash = hash * 31 + (_RegionXValue == null ? 0 : _RegionXValue
				.hashCode());
		hash = hash * 31 + (_RegionValue == null ? 0 : _RegionValue
				.hashCode());
		hash = hash * 31 + (_RlstmoutValue == null ? 0 : _RlstmoutValue
				.hashCode());
		hash = hash * 31 + (_TvsmsgValue == null ? 0 : _TvsmsgValue
				.hashCode());
		hash = hash * 31 + (_TimeValue == null ? 0 : _TimeValue.hashCode());
		return hash;
	}

	/**
	 * When preVisit returns false the whole node is skipped, postVisit included. Otherwise the
	 * call goes to enter, which requires the visitor to be a Visitor.
	 */
	public void accept(IAstVisitor v)
	{
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	/**
	 * Children are visited only if visit returns true: the keyword first, then each non-null slot
	 * in field order. endVisit is called whether or not the children were visited.
	 */
	public void enter(Visitor v)
	{
		boolean checkChildren = v.visit(this);
		if (checkChildren)
		{
			// Visited without a null check, consistent with the keyword being required.
			_Keyword.accept(v);
			if (_ProcStepModifier != null)
				_ProcStepModifier.accept(v);
			if (_AcctValue != null)
				_AcctValue.accept(v);
			if (_AddrspcValue != null)
				_AddrspcValue.accept(v);
			if (_CcsidValue != null)
				_CcsidValue.accept(v);
			if (_ExecCondValue != null)
				_ExecCondValue.accept(v);
			if (_ExecCondOverride != null)
				_ExecCondOverride.accept(v);
			if (_DynamnbrValue != null)
				_DynamnbrValue.accept(v);
			if (_MemlimitValue != null)
				_MemlimitValue.accept(v);
			if (_ExecParmDDValue != null)
				_ExecParmDDValue.accept(v);
			if (_ExecParmValue != null)
				_ExecParmValue.accept(v);
			if (_PerformValue != null)
				_PerformValue.accept(v);
			if (_RdValue != null)
				_RdValue.accept(v);
			if (_RegionXValue != null)
				_RegionXValue.accept(v);
			if (_RegionValue != null)
				_RegionValue.accept(v);
			if (_RlstmoutValue != null)
				_RlstmoutValue.accept(v);
			if (_TvsmsgValue != null)
				_TvsmsgValue.accept(v);
			if (_TimeValue != null)
				_TimeValue.accept(v);
		}
		v.endVisit(this);
	}
}
