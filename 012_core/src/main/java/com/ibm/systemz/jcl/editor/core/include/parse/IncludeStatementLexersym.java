package com.ibm.systemz.jcl.editor.core.include.parse;

/**
 * Character classes of the INCLUDE statement lexer, as IncludeStatementLexerLpgLexStream's
 * tokenKind table and getKind give them (letters, national characters, digits and each special
 * character a class of its own; the identifier field, continuation, sequence number and end
 * classes are set by column).
 */
public interface IncludeStatementLexersym {
    public final static int
      Char_a = 1, Char_z = 26,
      Char_A = 27, Char_Z = 52,
      Char_AtSign = 53,
      Char_Sharp = 54,
      Char_DollarSign = 55,
      Char_0 = 56, Char_9 = 65,
      Char_Dot = 66,
      Char_Ampersand = 67,
      Char_LF = 68,
      Char_CR = 69,
      Char_HT = 70,
      Char_FF = 71,
      Char_Space = 72,
      Char_Idfield_Slash = 73,
      Char_SequenceNumber = 74,
      Char_Equal = 75,
      Char_CommentContinuation = 76,
      Char_EOF = 77,
      Char_CtlCharNotWS = 78,
      Char__ = 79,
      Char_AfterASCII = 80,
      Char_DoubleQuote = 81,
      Char_SingleQuote = 82,
      Char_Percent = 83,
      Char_VerticalBar = 84,
      Char_Exclamation = 85,
      Char_BackQuote = 86,
      Char_Tilde = 87,
      Char_Caret = 88,
      Char_Colon = 89,
      Char_SemiColon = 90,
      Char_BackSlash = 91,
      Char_LeftBrace = 92,
      Char_RightBrace = 93,
      Char_LeftBracket = 94,
      Char_RightBracket = 95,
      Char_QuestionMark = 96,
      Char_Comma = 97,
      Char_LessThan = 98,
      Char_GreaterThan = 99,
      Char_Plus = 100,
      Char_Minus = 101,
      Char_Slash = 102,
      Char_Star = 103,
      Char_LeftParen = 104,
      Char_RightParen = 105,
      Char_NotSign = 106,
      Char_Idfield_NullStatement = 107,
      Char_Idfield_Continuation = 108,
      Char_Idfield_Star = 109;

    public final static int numTokenKinds = 110;
    public final static boolean isValidForParser = true;
}
