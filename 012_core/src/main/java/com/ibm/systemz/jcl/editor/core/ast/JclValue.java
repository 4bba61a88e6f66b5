/*
 * Builds the parse-tree node for a JCL parameter value, which may take any of many alternative
 * forms (literal, symbolic, dataset name with optional member in parentheses, backward reference,
 * sub-parameter list, word, star), each held as an optional child. The constructor assigns all
 * seventeen children, makes this node the parent of each non-null one and then calls initialize,
 * which inspects the children in a fixed priority order and records one JclValueType. The is*
 * predicates and getIdentifier/getKeyword read that stored type rather than the children, so they
 * follow the classification made at construction or by a later setValueType call. Equality,
 * hashing, getAllChildren and visitor traversal all use the children in the same declaration
 * order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.Trace;
import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.JclValueType;

import java.util.ArrayList;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class JclValue extends ASTNode implements IDatasetname, IJclValue,
		IJclIntegerValue, IJclAlphanumericValue, IJclAlphanumericSegment,
		IJclAlphanumericHSegment, IJclAlphanumericHSegmentWithDashes,
		IJclStringLiteralValue, IJclAnyValue, IJclAnyValueOrList, IJclComment
{
	/**
	 * Parser that classification errors are reported through; it is stored but is not a child and
	 * takes no part in equality, hashing or traversal.
	 */
	private JclParser environment;
	private DsnSegmentList _DsnSegmentList;
	private StringLiteral _StringLiteral;
	private JclSubParmsValue _JclSubParmsValue;
	private IntegerLiteral _IntegerLiteral;
	private Symbolic _Symbolic;
	private IJclWordValue _JclWordValue;
	private ComboSymbolic _ComboSymbolic;
	private IJclAnyWordValue _JclAnyWordValue;
	private IdentifierWithDashes _IdentifierWithDashes;
	private IDatasetname _Datasetname;
	private ASTNodeToken _LEFTPAREN;
	private IMembername _Membername;
	private ASTNodeToken _RIGHTPAREN;
	private BackwardReference _BackwardReference;
	private ASTNodeToken _STAR;
	private ASTNodeToken _MINUS;
	private IJclAnyValue _JclAnyValue;

	public JclParser getEnvironment()
	{
		return environment;
	}

	public DsnSegmentList getDsnSegmentList()
	{
		return _DsnSegmentList;
	}

	public StringLiteral getStringLiteral()
	{
		return _StringLiteral;
	}

	public JclSubParmsValue getJclSubParmsValue()
	{
		return _JclSubParmsValue;
	}

	public IntegerLiteral getIntegerLiteral()
	{
		return _IntegerLiteral;
	}

	public Symbolic getSymbolic()
	{
		return _Symbolic;
	}

	public IJclWordValue getJclWordValue()
	{
		return _JclWordValue;
	}

	public ComboSymbolic getComboSymbolic()
	{
		return _ComboSymbolic;
	}

	public IJclAnyWordValue getJclAnyWordValue()
	{
		return _JclAnyWordValue;
	}

	public IdentifierWithDashes getIdentifierWithDashes()
	{
		return _IdentifierWithDashes;
	}

	public IDatasetname getDatasetname()
	{
		return _Datasetname;
	}

	public ASTNodeToken getLEFTPAREN()
	{
		return _LEFTPAREN;
	}

	public IMembername getMembername()
	{
		return _Membername;
	}

	public ASTNodeToken getRIGHTPAREN()
	{
		return _RIGHTPAREN;
	}

	public BackwardReference getBackwardReference()
	{
		return _BackwardReference;
	}

	public ASTNodeToken getSTAR()
	{
		return _STAR;
	}

	public ASTNodeToken getMINUS()
	{
		return _MINUS;
	}

	public IJclAnyValue getJclAnyValue()
	{
		return _JclAnyValue;
	}

	public JclValue(JclParser environment, IToken leftIToken,
			IToken rightIToken, DsnSegmentList _DsnSegmentList,
			StringLiteral _StringLiteral, JclSubParmsValue _JclSubParmsValue,
			IntegerLiteral _IntegerLiteral, Symbolic _Symbolic,
			IJclWordValue _JclWordValue, ComboSymbolic _ComboSymbolic,
			IJclAnyWordValue _JclAnyWordValue,
			IdentifierWithDashes _IdentifierWithDashes,
			IDatasetname _Datasetname, ASTNodeToken _LEFTPAREN,
			IMembername _Membername, ASTNodeToken _RIGHTPAREN,
			BackwardReference _BackwardReference, ASTNodeToken _STAR,
			ASTNodeToken _MINUS, IJclAnyValue _JclAnyValue)
	{
		super(leftIToken, rightIToken);

		this.environment = environment;
		this._DsnSegmentList = _DsnSegmentList;
		if (_DsnSegmentList != null)
			((ASTNode) _DsnSegmentList).setParent(this);
		this._StringLiteral = _StringLiteral;
		if (_StringLiteral != null)
			((ASTNode) _StringLiteral).setParent(this);
		this._JclSubParmsValue = _JclSubParmsValue;
		if (_JclSubParmsValue != null)
			((ASTNode) _JclSubParmsValue).setParent(this);
		this._IntegerLiteral = _IntegerLiteral;
		if (_IntegerLiteral != null)
			((ASTNode) _IntegerLiteral).setParent(this);
		this._Symbolic = _Symbolic;
		if (_Symbolic != null)
			((ASTNode) _Symbolic).setParent(this);
		this._JclWordValue = _JclWordValue;
		if (_JclWordValue != null)
			((ASTNode) _JclWordValue).setParent(this);
		this._ComboSymbolic = _ComboSymbolic;
		if (_ComboSymbolic != null)
			((ASTNode) _ComboSymbolic).setParent(this);
		this._JclAnyWordValue = _JclAnyWordValue;
		if (_JclAnyWordValue != null)
			((ASTNode) _JclAnyWordValue).setParent(this);
		this._IdentifierWithDashes = _IdentifierWithDashes;
		if (_IdentifierWithDashes != null)
			((ASTNode) _IdentifierWithDashes).setParent(this);
		this._Datasetname = _Datasetname;
		if (_Datasetname != null)
			((ASTNode) _Datasetname).setParent(this);
		this._LEFTPAREN = _LEFTPAREN;
		if (_LEFTPAREN != null)
			((ASTNode) _LEFTPAREN).setParent(this);
		this._Membername = _Membername;
		if (_Membername != null)
			((ASTNode) _Membername).setParent(this);
		this._RIGHTPAREN = _RIGHTPAREN;
		if (_RIGHTPAREN != null)
			((ASTNode) _RIGHTPAREN).setParent(this);
		this._BackwardReference = _BackwardReference;
		if (_BackwardReference != null)
			((ASTNode) _BackwardReference).setParent(this);
		this._STAR = _STAR;
		if (_STAR != null)
			((ASTNode) _STAR).setParent(this);
		this._MINUS = _MINUS;
		if (_MINUS != null)
			((ASTNode) _MINUS).setParent(this);
		this._JclAnyValue = _JclAnyValue;
		if (_JclAnyValue != null)
			((ASTNode) _JclAnyValue).setParent(this);
		// initialize must run after every field is assigned, because it reads them through the
		// getters; called earlier it would find every child null and fall through to the error
		// branch.
		initialize();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public ArrayList getAllChildren()
	{
		// Null children are kept, so the list always has 17 entries whose positions match the
		// field order; a caller looking for the populated alternative must skip nulls.
		ArrayList list = new ArrayList();
		list.add(_DsnSegmentList);
		list.add(_StringLiteral);
		list.add(_JclSubParmsValue);
		list.add(_IntegerLiteral);
		list.add(_Symbolic);
		list.add(_JclWordValue);
		list.add(_ComboSymbolic);
		list.add(_JclAnyWordValue);
		list.add(_IdentifierWithDashes);
		list.add(_Datasetname);
		list.add(_LEFTPAREN);
		list.add(_Membername);
		list.add(_RIGHTPAREN);
		list.add(_BackwardReference);
		list.add(_STAR);
		list.add(_MINUS);
		list.add(_JclAnyValue);
		return list;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this)
			return true;
		if (!(o instanceof JclValue))
			return false;
		// Each child is then compared null-safely: both null match, one null does not, otherwise
		// the child's own equals decides, and the first mismatch returns false. valueType and
		// environment are not compared.
		if (!super.equals(o))
			return false;
		JclValue other = (JclValue) o;
		if (_DsnSegmentList == null)
		{
			if (other._DsnSegmentList != null)
				return false;
		} else if (!_DsnSegmentList.equals(other._DsnSegmentList))
			return false;
		if (_StringLiteral == null)
		{
			if (other._StringLiteral != null)
				return false;
		} else if (!_StringLiteral.equals(other._StringLiteral))
			return false;
		if (_JclSubParmsValue == null)
		{
			if (other._JclSubParmsValue != null)
				return false;
		} else if (!_JclSubParmsValue.equals(other._JclSubParmsValue))
			return false;
		if (_IntegerLiteral == null)
		{
			if (other._IntegerLiteral != null)
				return false;
		} else if (!_IntegerLiteral.equals(other._IntegerLiteral))
			return false;
		if (_Symbolic == null)
		{
			if (other._Symbolic != null)
				return false;
		} else if (!_Symbolic.equals(other._Symbolic))
			return false;
		if (_JclWordValue == null)
		{
			if (other._JclWordValue != null)
				return false;
		} else if (!_JclWordValue.equals(other._JclWordValue))
			return false;
		if (_ComboSymbolic == null)
		{
			if (other._ComboSymbolic != null)
				return false;
		} else if (!_ComboSymbolic.equals(other._ComboSymbolic))
			return false;
		if (_JclAnyWordValue == null)
		{
			if (other._JclAnyWordValue != null)
				return false;
		} else if (!_JclAnyWordValue.equals(other._JclAnyWordValue))
			return false;
		if (_IdentifierWithDashes == null)
		{
			if (other._IdentifierWithDashes != null)
				return false;
		} else if (!_IdentifierWithDashes.equals(other._IdentifierWithDashes))
			return false;
		if (_Datasetname == null)
		{
			if (other._Datasetname != null)
				return false;
		} else if (!_Datasetname.equals(other._Datasetname))
			return false;
		if (_LEFTPAREN == null)
		{
			if (other._LEFTPAREN != null)
				return false;
		} else if (!_LEFTPAREN.equals(other._LEFTPAREN))
			return false;
		if (_Membername == null)
		{
			if (other._Membername != null)
				return false;
		} else if (!_Membername.equals(other._Membername))
			return false;
		if (_RIGHTPAREN == null)
		{
			if (other._RIGHTPAREN != null)
				return false;
		} else if (!_RIGHTPAREN.equals(other._RIGHTPAREN))
			return false;
		if (_BackwardReference == null)
		{
			if (other._BackwardReference != null)
				return false;
		} else if (!_BackwardReference.equals(other._BackwardReference))
			return false;
		if (_STAR == null)
		{
			if (other._STAR != null)
				return false;
		} else if (!_STAR.equals(other._STAR))
			return false;
		if (_MINUS == null)
		{
			if (other._MINUS != null)
				return false;
		} else if (!_MINUS.equals(other._MINUS))
			return false;
		if (_JclAnyValue == null)
		{
			if (other._JclAnyValue != null)
				return false;
		} else if (!_JclAnyValue.equals(other._JclAnyValue))
			return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		// Each step is hash*31 + childHash with 0 for a null child, so a child's contribution
		// depends on its position in the field order; int overflow wraps silently.
		int hash = super.hashCode();
		hash = hash * 31
				+ (_DsnSegmentList == null ? 0 : _DsnSegmentList.hashCode());
		hash = hash * 31
				+ (_StringLiteral == null ? 0 : _StringLiteral.hashCode());
		hash = hash
				* 31
				+ (_JclSubParmsValue == null ? 0 : _JclSubParmsValue.hashCode());
		hash = hash * 31
				+ (_IntegerLiteral == null ? 0 : _IntegerLiteral.hashCode());
		hash = hash * 31 + (_Symbolic == null ? 0 : _Symbolic.hashCode());
		hash = hash * 31 + (_JclWordValue == null ? 0 : _JclWordValue.hashCode());
		hash = hash * 31
				+ (_ComboSymbolic == null ? 0 : _ComboSymbolic.hashCode());
		hash = hash * 31
				+ (_JclAnyWordValue == null ? 0 : _JclAnyWordValue.hashCode());
		hash = hash
				* 31
				+ (_IdentifierWithDashes == null ? 0 : _IdentifierWithDashes
						.hashCode());
		hash = hash * 31
				+ (_Datasetname == null ? 0 : _Datasetname.hashCode());
		hash = hash * 31
				+ (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
		hash = hash * 31
				+ (_Membername == null ? 0 : _Membername.hashCode());
		hash = hash * 31
				+ (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
		hash = hash
				* 31
				+ (_BackwardReference == null ? 0 : _BackwardReference
						.hashCode());
		hash = hash * 31 + (_STAR == null ? 0 : _STAR.hashCode());
		hash = hash * 31 + (_MINUS == null ? 0 : _MINUS.hashCode());
		hash = hash * 31
				+ (_JclAnyValue == null ? 0 : _JclAnyValue.hashCode());
		return hash;
	}

	@Override
	public void accept(IAstVisitor v)
	{
		// A false preVisit skips the whole subtree, postVisit included.
		if (!v.preVisit(this))
			return;
		enter((Visitor) v);
		v.postVisit(this);
	}

	public void enter(Visitor v)
	{
		// Children are offered to the visitor in field order, the same order as getAllChildren,
		// skipping nulls; endVisit runs whether or not they were visited.
		boolean checkChildren = v.visit(this);
		if (checkChildren)
		{
			if (_DsnSegmentList != null)
				_DsnSegmentList.accept(v);
			if (_StringLiteral != null)
				_StringLiteral.accept(v);
			if (_JclSubParmsValue != null)
				_JclSubParmsValue.accept(v);
			if (_IntegerLiteral != null)
				_IntegerLiteral.accept(v);
			if (_Symbolic != null)
				_Symbolic.accept(v);
			if (_JclWordValue != null)
				_JclWordValue.accept(v);
			if (_ComboSymbolic != null)
				_ComboSymbolic.accept(v);
			if (_JclAnyWordValue != null)
				_JclAnyWordValue.accept(v);
			if (_IdentifierWithDashes != null)
				_IdentifierWithDashes.accept(v);
			if (_Datasetname != null)
				_Datasetname.accept(v);
			if (_LEFTPAREN != null)
				_LEFTPAREN.accept(v);
			if (_Membername != null)
				_Membername.accept(v);
			if (_RIGHTPAREN != null)
				_RIGHTPAREN.accept(v);
			if (_BackwardReference != null)
				_BackwardReference.accept(v);
			if (_STAR != null)
				_STAR.accept(v);
			if (_MINUS != null)
				_MINUS.accept(v);
			if (_JclAnyValue != null)
				_JclAnyValue.accept(v);
		}
		v.endVisit(this);
	}

	/**
	 * Classification set by initialize; it stays null when no branch assigns it.
	 */
	private JclValueType valueType;

	public JclValueType getValueType()
	{
		return valueType;
	}

	/**
	 * Overwrites whatever initialize chose, and the is* predicates and getIdentifier/getKeyword
	 * follow the last value set.
	 */
	public void setValueType(JclValueType type)
	{
		this.valueType = type;
	}

	@Override
	void initialize()
	{
		// Checks run in priority order and the first non-null child wins: a value holding both a
		// Symbolic and a Datasetname child is typed SYMBOLIC, never DATASETNAME. The parenthesis,
		// Membername, MINUS and JclAnyValue children are not consulted, so a value with only those
		// set reaches the error branch.
		if (getIntegerLiteral() != null)
		{
			setValueType(JclValueType.INTEGER);
		} else if (getStringLiteral() != null)
		{
			setValueType(JclValueType.STRING);
		} else if (getSymbolic() != null)
		{
			setValueType(JclValueType.SYMBOLIC);
		} else if (getComboSymbolic() != null)
		{
			setValueType(JclValueType.COMBOSYMBOLIC);
		} else if (getDatasetname() != null || getDsnSegmentList() != null
				|| getIdentifierWithDashes() != null)
		{
			// Any of three dataset-name shapes (a full Datasetname, a segment list or a dashed
			// identifier) maps to the same DATASETNAME type.
			setValueType(JclValueType.DATASETNAME);
		} else if (getBackwardReference() != null)
		{
			setValueType(JclValueType.BACKWARDREF);
		} else if (getJclSubParmsValue() != null)
		{
			setValueType(JclValueType.VALUELIST);
		} else if (getJclWordValue() != null)
		{
			// token kind 57 is an identifier
			if (getJclWordValue().getLeftIToken().getKind() == 57)
			{
				// Only the word's first token decides; every other kind is typed KEYWORD.
				setValueType(JclValueType.IDENTIFIER);
			} else
			{
				setValueType(JclValueType.KEYWORD);
			}
		} else if (getJclAnyWordValue() != null)
		{
			// Same rule applied when only the any-word child is present; a JclWordValue child
			// takes precedence because it is tested first.
			if (getJclAnyWordValue().getLeftIToken().getKind() == 57)
			{
				setValueType(JclValueType.IDENTIFIER);
			} else
			{
				setValueType(JclValueType.KEYWORD);
			}
		} else if (getSTAR() != null)
		{
			// token kind 472 is the star token
			if (getSTAR().getLeftIToken().getKind() == 472)
			{
				// If the star child's first token has a different kind, no type is assigned and no
				// error is emitted, so valueType stays null and every is* predicate returns false.
				setValueType(JclValueType.STAR);
			}
		} else
		{
			// Reached when no classifying child is present; valueType stays null and the problem
			// is reported through the parser rather than thrown.
			Trace.finest(this, "Cannot set value type: " + this);
			environment.emitError(this, "Cannot set value type");
		}

	}

	public boolean isIntegerLiteral()
	{
		// Each is* predicate compares the stored type by identity, so all of them return false
		// while valueType is null.
		if (getValueType() == JclValueType.INTEGER)
		{
			return true;
		}
		return false;
	}

	public boolean isStringLiteral()
	{
		if (getValueType() == JclValueType.STRING)
		{
			return true;
		}
		return false;
	}

	public boolean isSymbolic()
	{
		if (getValueType() == JclValueType.SYMBOLIC)
		{
			return true;
		}
		return false;
	}

	public boolean isIdentifier()
	{
		if (getValueType() == JclValueType.IDENTIFIER)
		{
			return true;
		}
		return false;
	}

	public boolean isKeyword()
	{
		if (getValueType() == JclValueType.KEYWORD)
		{
			return true;
		}
		return false;
	}

	public boolean isDatasetname()
	{
		if (getValueType() == JclValueType.DATASETNAME)
		{
			return true;
		}
		return false;
	}

	public boolean isBackwardReference()
	{
		if (getValueType() == JclValueType.BACKWARDREF)
		{
			return true;
		}
		return false;
	}

	public boolean isComboSymbolic()
	{
		if (getValueType() == JclValueType.COMBOSYMBOLIC)
		{
			return true;
		}
		return false;
	}

	public boolean isSubParms()
	{
		if (getValueType() == JclValueType.VALUELIST)
		{
			return true;
		}
		return false;
	}

	public boolean isSTAR()
	{
		if (getValueType() == JclValueType.STAR)
		{
			return true;
		}
		return false;
	}

	public ASTNodeToken getIdentifier()
	{
		// Returns the word token only when the node is typed IDENTIFIER, otherwise null;
		// getKeyword mirrors this for KEYWORD.
		return isIdentifier() ? _getWord() : null;
	}

	public ASTNodeToken getKeyword()
	{
		return isKeyword() ? _getWord() : null;
	}

	private ASTNodeToken _getWord()
	{
		// Prefers the JclWordValue child and falls back to the any-word child; the cast assumes
		// the chosen child is an ASTNodeToken, and when neither child is set the result is null.
		if (this.getJclWordValue() != null)
		{
			return (ASTNodeToken) getJclWordValue();
		}

		return (ASTNodeToken) getJclAnyWordValue();

	}

}
