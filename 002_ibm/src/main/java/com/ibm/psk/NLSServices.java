package com.ibm.psk;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.BreakIterator;
import java.text.CollationKey;
import java.text.Collator;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

/**
 * This class provides a set of services aimed at assisting in the localisation
 * of programs which are to be used worldwide.  Message catalogues are loaded
 * as ResourceBundles for the current locale.
 * This class must know the locale and relates that information to other methods.
 * These methods are encapsulated here to avoid these methods having to rely on
 * outside information like the current locale.
 */
public class NLSServices {

	// SCCS ID
	private static final String sccsid =
		"%W%  %E% %U% %Z%";

	// Copyright notice
	private static final String copyright_notice =
		"Licensed Materials - Property of IBM " +
		"(c) Copyright IBM Corp. 1998 " +
		"    All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp.";


  // Class variables

  // The current locale
  private static Locale loc = Locale.getDefault();
  // A Message formatter to be used when setting up NLS messages
  private static MessageFormat msgFormatter = new MessageFormat("");

  /// Class name
  private static final String cls = "NLSServices";

  /**
   * An abstract enumerator of strings. This enumeration must be
   * extended to provide a method to return
   * the appropriate BreakIterator.
   */
  protected static abstract class StringEnumeration implements Enumeration {
  	private static final String sccsid = "%Z% %W%  %E% %U%";
  	private static final String copyright_notice =
  		"Licensed Materials - Property of IBM " +
  		"(c) Copyright IBM Corp. 1998 " +
  		"    All Rights Reserved. " +
  		"US Government Users Restricted Rights - Use, duplication or disclosure " +
  		"restricted by GSA ADP Schedule Contract with IBM Corp.";

  	/// The instance of the BreakIterator used to derive components
  	// from the string.
  	protected BreakIterator iterator;

  	// The text within which we looking for the tokens.
  	private String sourceText = null;

    // Markers for the current location of the parser.
    private int startPos, endPos;

    // A flag to indicate that no further tokens can be generated.
    private boolean done = false;

    // The Token that will be returned by the next call to e.nextElement().
    private String nextElement;

  	/**
  	 * The only constructor for a StringEnumeration.
  	 * The, as yet to be defined in a subclass, iterator
  	 * is configured to work with locale.
  	 * @param source The text to search in.
  	 * @param locale The locale for the BreakIterator to use.
  	 * @see Locale
  	 * @see BreakIterator
  	 */
	  protected StringEnumeration(String source, Locale locale) {
	  	// The constructor calls createIterator before any subclass constructor body runs, so an
	  	// override must not depend on fields set in its own constructor.
	  	Trace.entry(this, "StringEnumeration");
	  	Trace.trace(2, this, sccsid);
	    // Set up the text for the break iterator.
	    iterator = createIterator(locale);
	    sourceText = source;
	    // The text must be attached before first() is called, because first() reports boundaries
	    // of the text currently set.
	    iterator.setText(sourceText);
	    nextElement = "";
	    startPos = iterator.first();
	    if (startPos == BreakIterator.DONE) {
	      // No readable information found.
	      done = true;
	    } else {
	      done = false;
	      // The enumeration always reads one token ahead, so hasMoreElements can answer from
	      // nextElement alone. An empty nextElement means the end.
	      nextElement = (String)readAheadNextElement();
	    }
	    Trace.exit(this, "StringEnumeration");
	  }

	  /**
	   * Returns the boundary rules that define a token. This is called once, from the
	   * StringEnumeration constructor, with the locale passed to it.
	   */
	  protected abstract BreakIterator createIterator(Locale locale);

	  /**
	   * Are there any more tokens available from this enumerator?
	   * @return boolean Returns <CODE>true</CODE> if there are more tokens,
	   * otherwise, returns <CODE>false</CODE>.
	   *
	   */
	  public boolean hasMoreElements() {
	  	// The empty string is the end marker. readAheadNextElement returns it only once nothing
	  	// but whitespace is left, so a real token is never empty.
	  	return !nextElement.equals("");
	  }

	  /**
  	 * Return the next token from the enumerator.
  	 * @return Object The next token from the enumerator, which will be of a dependant
  	 * type.
  	 * @exception NoSuchElementException to indicate that there are no more tokens available.
  	 */
	  public Object nextElement() throws NoSuchElementException {
	    Trace.entry(this, "nextElement");
	    if (!hasMoreElements()) {
	      Trace.trace(this, "No more elements available.");
	      Trace.exit(this, "nextElement");
	      throw new NoSuchElementException();
	    }
	    // Hand back the token already prepared, then prepare the next one. That keeps
	    // hasMoreElements one step ahead of the caller.
	    String result = nextElement;
	    nextElement = (String) readAheadNextElement();
	    Trace.exit(this, "nextElement");
	    return result;
	  }

	  private Object readAheadNextElement() {
	    // Returns the next fragment that is not only whitespace, or an
	    // empty string when no such fragment remains.
	    Trace.entry(this, "readAheadNextElement");
	    String result = null;
	    // After the last fragment, next() keeps returning DONE. A later call then takes an empty
	    // substring at the end of the text and so yields the empty end marker.
	    endPos = iterator.next();
	    // When there are no boundaries left, the fragment runs to the end of the text and done is
	    // set so that no further look-ahead is attempted.
	    if (endPos == BreakIterator.DONE) {
	      // no more fragments.
	      endPos = sourceText.length();
	      done = true;
	    }
	    // Build up a string of whatever is between thos two positions.
	    result = sourceText.substring(startPos, endPos);
	    // The end position becomes the start position next time.
	    startPos = endPos;
	    // Now check to see if we got only white space.
	    boolean onlyWhiteSpace = true;
	    // A fragment counts as a token only if it has at least one non-whitespace character. For
	    // example, word boundaries in "a b" give "a", " " and "b", and the " " is skipped.
	    for (int i=0; i<result.length(); i++) {
	      if (!Character.isWhitespace(result.charAt(i))) {
	        onlyWhiteSpace = false;
	        break;
	      }
	    }
	    if (onlyWhiteSpace) {
	      // Keep looking if we can.
	      if (!done) {
	        // Whitespace-only fragments are skipped by recursing, so the call depth grows with the
	        // number of consecutive whitespace fragments.
	        return readAheadNextElement();
	      } else {
	        // Trailing whitespace produces the empty end marker rather than a token.
	        result = "";
	      }
	    }
	    Trace.exit(this, "readAheadNextElement");
	    return result;
	  }
	}

  /**
   * This class allows enumeration across the words in a string.
   */
  public static class WordEnumeration extends StringEnumeration {
  	private static final String sccsid = "%Z% %W%  %E% %U%";
  	private static final String copyright_notice =
  		"Licensed Materials - Property of IBM " +
  		"(c) Copyright IBM Corp. 1998 " +
  		"    All Rights Reserved. " +
  		"US Government Users Restricted Rights - Use, duplication or disclosure " +
  		"restricted by GSA ADP Schedule Contract with IBM Corp.";

  	/**
  	 * Tokens come from word boundaries, so punctuation runs are returned as tokens of their own.
  	 * For example, "Hi, there" gives "Hi", "," and "there".
  	 */
  	protected WordEnumeration(String source, Locale locale) {
  		super(source, locale);
  	}

  	protected BreakIterator createIterator(Locale locale) {
  		return BreakIterator.getWordInstance(locale);
  	}

  	/**
  	 * Throws NoSuchElementException once the words are exhausted.
  	 */
  	public String nextWord() throws NoSuchElementException {
	    return (String)nextElement();
  	}
  }

  /**
   * This class allows enumeration across the sentences in a string.
   */
  public static class SentenceEnumeration extends StringEnumeration {
  	private static final String sccsid = "%Z% %W%  %E% %U%";
  	private static final String copyright_notice =
  		"Licensed Materials - Property of IBM " +
  		"(c) Copyright IBM Corp. 1998 " +
  		"    All Rights Reserved. " +
  		"US Government Users Restricted Rights - Use, duplication or disclosure " +
  		"restricted by GSA ADP Schedule Contract with IBM Corp.";

  	/**
  	 * Each sentence fragment keeps any trailing spaces up to the start of the next sentence.
  	 */
  	protected SentenceEnumeration(String source, Locale locale) {
  		super(source, locale);
  	}

  	protected BreakIterator createIterator(Locale locale) {
  		return BreakIterator.getSentenceInstance(locale);
  	}

  	public String nextSentence() throws NoSuchElementException {
	    return (String)nextElement();
  	}
  }

  /**
   * This class allows enumeration across the lines in a string.
   */
  public static class LineEnumeration extends StringEnumeration {
  	private static final String sccsid = "%Z% %W%  %E% %U%";
  	private static final String copyright_notice =
  		"Licensed Materials - Property of IBM " +
  		"(c) Copyright IBM Corp. 1998 " +
  		"    All Rights Reserved. " +
  		"US Government Users Restricted Rights - Use, duplication or disclosure " +
  		"restricted by GSA ADP Schedule Contract with IBM Corp.";

  	/**
  	 * The fragments are line-break opportunities for wrapping, not newline-separated lines. For
  	 * example, "one two" gives "one " and "two".
  	 */
  	protected LineEnumeration(String source, Locale locale) {
  		super(source, locale);
  	}

  	protected BreakIterator createIterator(Locale locale) {
  		return BreakIterator.getLineInstance(locale);
  	}

  	public String nextLine() throws NoSuchElementException {
	    return (String)nextElement();
  	}
  }

	// All methods are static, so no need to create this class.
	private NLSServices() {
	}

	/**
	 * This field provides a static PrintWriter.
	 *
	 * It can be re-initialised using the localiseStandardIO() method.
	 * If used without that, this instance of PrintWriter uses the
	 * platform default encoding.
	 */
	public static PrintWriter out = new PrintWriter(new OutputStreamWriter(System.out), true);
	/**
	 * This field provides a static PrintWriter.
	 *
	 * It can be re-initialised using the localiseStandardIO() method.
	 * If used without that, this instance of PrintWriter uses the
	 * platform default encoding.
	 */
	public static PrintWriter err = new PrintWriter(new OutputStreamWriter(System.err), true);

	/**
	 * This field provides a static InputStreamReader.
	 * It can be re-initialised using the localiseStandardIO() method.
	 * If used without that, this instance of InputStreamReader uses the
	 * platform default encoding.
	 */
	public static InputStreamReader in = new InputStreamReader(System.in);

	/**
	 * This method compares two Strings according to the current locale.
	 * @param source The String that is to be compared to target.
	 * @param target The String that is to compared with source.
	 * @return The a negative integer, zero, or a positive integer, if
	 * source is less than, equal to, greater than target.
	 */
	public static int compare(String source, String target) {
		Trace.entry(cls, "compare");
		// A new Collator is obtained on every call, so the result always follows the locale
		// current at the time of the call.
		Collator collator = Collator.getInstance(loc);
		Trace.exit(cls, "compare");
		return collator.compare(source, target);
	}

	/**
	 * Returns <CODE>true</CODE> if the strings are equal according to
	 * the collator for the current locale.
	 */
	public static boolean equals(String source, String target) {
		Collator collator = Collator.getInstance(loc);
		// Equality follows the collator's strength rules, so the result can differ from
		// String.equals for the same pair of strings.
		return collator.equals(source, target);
	}

	/**
	 * This method formats the double using the current Locale and predefined currency
	 * format.
	 * @param cur The currency value to be formatted as a decimal number (e.g. 1.50 is passed as 1.5).
	 * @return The currency value as a string appropriately formatted for the current locale.
	 */
	public static String formatCurrency(double cur) {
		Trace.entry(cls, "formatCurrency");
		// The currency symbol and the number of fraction digits come from the current locale's
		// currency pattern, and the value is rounded to those digits.
		NumberFormat nf = NumberFormat.getCurrencyInstance(loc);
		Trace.exit(cls, "formatCurrency");
		return nf.format(cur);
	}

	/**
	 * This method formats the long using the current Locale and predefined currency
	 * format.
	 * @param cur The currency value to be formatted, in major units.
	 * @return The currency value as a string appropriately formatted for the current locale.
	 */
	public static String formatCurrency(long cur) {
		Trace.entry(cls, "formatCurrency");
		NumberFormat nf = NumberFormat.getCurrencyInstance(loc);
		Trace.exit(cls, "formatCurrency");
		// The long is formatted as a whole amount, so 5 gives the same text as 5.0 would.
		return nf.format(cur);
	}

	/**
	 * This method will format the current date using the DateFormat with MEDIUM presentation
	 * and the current locale.
	 * @return The date formatted as a String according to the current locale.
	 */
	public static String formatDate() {
		Trace.entry(cls, "formatDate");
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, loc);
		Trace.exit(cls, "formatDate");
		return df.format(new Date());
	}

	/**
	 * This method will format a date using the DateFormat with MEDIUM presentation
	 * and the current locale.
	 * @return The date formatted as a String according to the current locale.
	 */
	public static String formatDate(Date date) {
		Trace.entry(cls, "formatDate");
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, loc);
		Trace.exit(cls, "formatDate");
		return df.format(date);
	}

	/**
	 * This method will format a date using the specified presentation style
	 * and the current locale.
	 * @param style One of DateFormat.DEFAULT, DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM or DateFormat.SHORT
	 * @return The date formatted as a String according to the current locale.
	 */
	public static String formatDate(Date date, int style) {
		Trace.entry(cls, "formatDate");
		// A style that is not one of the DateFormat constants makes getDateInstance throw
		// IllegalArgumentException.
		DateFormat df = DateFormat.getDateInstance(style, loc);
		Trace.exit(cls, "formatDate");
		return df.format(date);
	}



	/**
	 * This method will format a date and time using the current locale. medium date
	 * and time priority values are used.
	 * @return A String containing the current date and time in the current locale.
	 */
	public static String formatDateTime() {
		Trace.entry(cls, "formatDateTime");
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, loc);
		Trace.exit(cls, "formatDateTime");
		return df.format(new Date());
	}

	/**
	 * This method will format a date and time using the current locale. medium date
	 * and time priority values are used.
	 * @return A String containing the date and time in the current locale.
	 */
	public static String formatDateTime(Date date) {
		Trace.entry(cls, "formatDateTime");
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, loc);
		Trace.exit(cls, "formatDateTime");
		return df.format(date);
	}

	/**
	 * This method will format a date and time using the current locale.
	 * @param dateStyle One of DateFormat.DEFAULT, DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM or DateFormat.SHORT
	 * which dictates the format to use for the date part of the string
	 * @param timeStyle One of DateFormat.DEFAULT, DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM or DateFormat.SHORT
	 * which dictaes the format to be used for the time part of the string.
	 * @return A String containing the date and time in the current locale.
	 */
	public static String formatDateTime(Date date, int dateStyle, int timeStyle) {
		Trace.entry(cls, "formatDateTime");
		// Both styles must be DateFormat constants; any other value makes getDateTimeInstance
		// throw IllegalArgumentException.
		DateFormat df = DateFormat.getDateTimeInstance(dateStyle, timeStyle, loc);
		Trace.exit(cls, "formatDateTime");
		return df.format(date);
	}

	/**
	 * This method formats the double according to the current locale.
	 * @param num The value to be formatted.
	 * @return The number value as a String appropriately formatted for the current locale.
	 */
	public static String formatNumber(double num) {
		Trace.entry(cls, "formatNumber");
		// Get an instance of NumberFormat for the current locale.
		NumberFormat nf = NumberFormat.getInstance(loc);
		Trace.exit(cls, "formatNumber");
		// format and return the result.
		return nf.format(num);
	}

	/**
	 * This method formats the long according to the current locale.
	 * @param num The value to be formatted.
	 * @return The number value as a string appropriately formatted for the current locale.
	 */
	public static String formatNumber(long num) {
		Trace.entry(cls, "formatNumber");
		// Get an instance of NumberFormat for the current locale.
		NumberFormat nf = NumberFormat.getInstance(loc);
		Trace.exit(cls, "formatNumber");
		// format and return the result.
		return nf.format(num);
	}

	/**
	 * This method formats the double according to the mask
	 * held in the message catalogue.
	 * @param catalogue MessageCatalogue which supplies the formatting mask.
	 * @param key Supplied to the MessageCatalogue to retrieve the appropriate format mask.
	 * @param num The value to be formatted.
	 * @return The number value as a String formatted with the mask.
	 * @exception MissingResourceException Thrown if there is an error loading the
	 * format mask for the cuurent locale and key.
	 */
	public static String formatNumber(MessageCatalogue catalogue, String key, double num) throws MissingResourceException {
		Trace.entry(cls, "formatNumber");
		String msg = null;
		try {
			// The catalogue must not be null. A missing key is traced here and the original
			// exception is rethrown, so callers still receive it.
			msg = catalogue.getMessage(key);
		} catch (MissingResourceException mre) {
			Trace.trace(cls, key+" not found in catalogue "+mre.getClassName());
			Trace.exit(cls, "formatNumber");
			throw mre;
		}
		// The catalogue entry is used as a DecimalFormat pattern. A malformed pattern throws
		// IllegalArgumentException. The separator symbols come from the JVM default locale, not
		// from loc.
		DecimalFormat df = new DecimalFormat(msg);
		Trace.exit(cls, "formatNumber");
		return df.format(num);
	}
	/**
	 * This method formats the long according to the mask
	 * held in the message catalogue.
	 * @param catalogue MessageCatalogue which supplies the formatting mask.
	 * @param key Supplied to the MessageCatalogue to retrieve the appropriate format mask.
	 * @param num The value to be formatted.
	 * @return The number value as a String formatted with the mask.
	 * @exception MissingResourceException Thrown if there is an error loading the
	 * format mask for the cuurent locale and key.
	 */
	public static String formatNumber(MessageCatalogue catalogue, String key, long num) throws MissingResourceException {
		Trace.entry(cls, "formatNumber");
		String msg = null;
		try {
			msg = catalogue.getMessage(key);
		} catch (MissingResourceException mre) {
			Trace.trace(cls, key+" not found in catalogue "+mre.getClassName());
			Trace.exit(cls, "formatNumber");
			throw mre;
		}
		// The pattern is applied in the same way as in the double overload, with symbols from the
		// JVM default locale.
		DecimalFormat df = new DecimalFormat(msg);
		Trace.exit(cls, "formatNumber");
		return df.format(num);
	}

	/**
	 * This method formats the double according to the current locale. It is assumed that the
	 * double represents a fraction (so 43.5% should be passed in as 0.435)
	 * @param cur The fraction to be formatted as a percentage.
	 * @return The percentage value as a string appropriately formatted for the current locale.
	 */
	public static String formatPercentage(double cur) {
		Trace.entry(cls, "formatPercentage");
		// Get an instance of NumberFormat for the current locale.
		NumberFormat nf = NumberFormat.getPercentInstance(loc);
		Trace.exit(cls, "formatPercentage");
		// format and return the result.
		return nf.format(cur);
	}

	/**
	 * This method formats the long according to the current locale. It is assumed that the
	 * long is a whole percentage (so 43% should be passed in as 43)
	 * @param cur The percentage value.
	 * @return The percentage value as a string appropriately formatted for the current locale.
	 */
	public static String formatPercentage(long cur) {
		Trace.entry(cls, "formatPercentage");
		// Get an instance of NumberFormat for the current locale.
		NumberFormat nf = NumberFormat.getPercentInstance(loc);
		Trace.exit(cls, "formatPercentage");
		// format and return the result.
		return nf.format(cur/100.0);
	}

	/**
	 * This method will format the current time using the DateFormat with MEDIUM presentation
	 * and the current locale.
	 * @return The time formatted as a String according to the MEDIUM DateFormat and current
	 * locale.
	 */
	public static String formatTime() {
		Trace.entry(cls, "formatTime");
		DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, loc);
		Trace.exit(cls, "formatTime");
		return df.format(new Date());
	}

	/**
	 * This method will format a time using the DateFormat with MEDIUM presentation
	 * and the current locale.
	 * @return The time formatted as a String according to the MEDIUM DateFormat and current
	 * locale.
	 */
	public static String formatTime(Date date) {
		Trace.entry(cls, "formatTime");
		DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, loc);
		Trace.exit(cls, "formatTime");
		return df.format(date);
	}

	/**
	 * This method will format a time using the specified presentation style
	 * and the current locale.
	 * @param style One of the style constants on java.text.DateFormat (SHORT, FULL etc.)
	 * @return The time formatted as a String according to the current locale.
	 */
	public static String formatTime(Date date, int style) {
		Trace.entry(cls, "formatTime");
		// style must be a DateFormat constant; any other value makes getTimeInstance throw
		// IllegalArgumentException.
		DateFormat df = DateFormat.getTimeInstance(style, loc);
		Trace.exit(cls, "formatTime");
		return df.format(date);
	}

	/**
	 * This method returnes the Locale currently in use.
	 * @return Locale The currentLocale in use.
	 */
	public static Locale getLocale() {
		return loc;
	}

	/**
	 * This method returns an instance of MessageCatalogue which encapsulates
	 * the message catalogue with the name provided.
	 * @param name The name of the message catalogue that is to be loaded.
	 * @throws MissingResourceException Thrown if the requested catalogue cannot be loaded.
	 */
	public static MessageCatalogue getMessageCatalogue(String name) throws MissingResourceException {
		Trace.entry(cls, "getMessageCatalogue");
		Trace.trace(2, cls, "Loading catalogue "+name);
		// Only the country and variant are traced here; the language is not included.
		Trace.trace(2, cls, "Locale = "+loc.getCountry()+"_"+loc.getVariant());
		ResourceBundle pr = null;
		try {
			// The bundle lookup falls back through parent locales and the JVM default locale
			// before failing with MissingResourceException.
			pr = ResourceBundle.getBundle(name, loc);
		} catch (MissingResourceException mre) {
			Trace.trace(cls, "Unable to load catalogue: "+mre.getClassName());
			Trace.exit(cls, "getMessageCatalogue");
			throw mre;
		}
		Trace.exit(cls, "getMessageCatalogue");
		// Every catalogue receives the same formatter instance, and setLocale later changes that
		// instance's locale.
		return new MessageCatalogue(pr, msgFormatter);
	}

	/**
	 * This method returns an iterator over the components of s.
	 * @param s The string that will be broken up into components.
	 * @return LineEnumeration An iterator over the components of s.
	 * based on the currently set Locale.
	 * @see com.ibm.psk.NLSServices.LineEnumeration
	 */
	public static LineEnumeration iterateOverLines(String s) {
		// The enumeration keeps the locale current at creation, so a later setLocale does not
		// affect it.
		return new LineEnumeration(s, loc);
	}

	/**
	 * This method returns an iterator over the components of s.
	 * @param s The string that will be broken up into components.
	 * @return SentenceEnumeration An iterator over the components of s.
	 * based on the currently set Locale.
	 * @see com.ibm.psk.NLSServices.SentenceEnumeration
	 */
	public static SentenceEnumeration iterateOverSentences(String s) {
		return new SentenceEnumeration(s, loc);
	}

	/**
	 * This method returns an iterator over the components of s.
	 * @param s The string that will be broken up into components.
	 * @return WordEnumeration An iterator over the components of s.
	 * based on the currently set Locale.
	 * @see com.ibm.psk.NLSServices.WordEnumeration
	 */
	public static WordEnumeration iterateOverWords(String s) {
		return new WordEnumeration(s, loc);
	}

	/**
	 * Localise the static in, out and err streams to the default encoding for
	 * the Locale.
	 * This method creates instances of PrintWriter and InputStreamReader
	 * that are encoded appropriately for the Locale, and these can then be
	 * accessed via the in, out and err static variables.
	 * @exception UnsupportedEncodingException Thrown if the default encoding
	 * for the Locale is not supported by the JVM.
	 */
	public static void localiseStandardIO() throws UnsupportedEncodingException {
		Trace.entry(cls, "localiseStandardIO");
		// Get the character encoding set based on the currently
		// held Locale.
		// For the moment every language uses code page 437.
		String lang = loc.getLanguage().toLowerCase(loc);
		// Every branch below assigns this same value, so languages that are not listed end up with
		// it as well.
		String encoding = "437";
		if (lang.equals("en")) {
			// English
			encoding = "437";
		} else if (lang.equals("fr")) {
			// French
			encoding = "437";
		} else if (lang.equals("de")) {
			// German
			encoding = "437";
		} else if (lang.equals("es")) {
			// Spanish
			encoding = "437";
		} else if (lang.equals("ko")) {
			// Korean
			encoding = "437";
		} else if (lang.equals("ja")) {
			// Japanese
			encoding = "437";
		} else if (lang.equals("pt")) {
			// Portuguese
			encoding = "437";
		} else if (lang.equals("ch")) {
			// Chinese
			encoding = "437";
		}
		Trace.trace(2, cls, "Localising to encoding: "+encoding);
		try {
			// The new writers replace the public fields but do not close the earlier ones. Callers
			// that still hold the old references keep writing with the old encoding. Because
			// autoflush is on, println flushes.
			out = new PrintWriter(new OutputStreamWriter(System.out, encoding), true);
			err = new PrintWriter(new OutputStreamWriter(System.err, encoding), true);
			in = new InputStreamReader(System.in, encoding);
		} catch (UnsupportedEncodingException slee) {
			// All three streams use the same encoding, so the first constructor fails and out, err
			// and in stay unchanged.
			Trace.trace(cls, encoding+" not supported by JVM.");
			Trace.exit(cls, "localiseStandardIO");
			throw slee;
		}
		Trace.exit(cls, "localiseStandardIO");
	}

	/**
	 * Localise the static in, out and err streams to the named encoding.
	 * This method creates instances of PrintWriter and InputStreamReader
	 * that are encoded to the named encoding, and these can then be
	 * accessed via the in, out and err static variables.
	 * @param encoding The encoding to use for these streams.
	 * @exception UnsupportedEncodingException Thrown if the named
	 * encoding is not supported by the JVM.
	 */
	public static void localiseStandardIO(String encoding) throws UnsupportedEncodingException {
		Trace.entry(cls, "localiseStandardIO");
		Trace.trace(2, cls, "Localising to encoding: "+encoding);
		try {
			// The encoding name must be one the JVM supports. If it is not, the fields keep their
			// previous streams.
			out = new PrintWriter(new OutputStreamWriter(System.out, encoding), true);
			err = new PrintWriter(new OutputStreamWriter(System.err, encoding), true);
			in = new InputStreamReader(System.in, encoding);
		} catch (UnsupportedEncodingException slee) {
			Trace.trace(cls, encoding+" not supported by JVM.");
			Trace.exit(cls, "localiseStandardIO");
			throw slee;
		}
		Trace.exit(cls, "localiseStandardIO");
	}

	/**
	 * This method parses text according to the currently set default locale.
	 * If the text is a valid format for the current locale then a Number
	 * will be returned, if not then an exception is thrown.
	 * @param source The text that is to be parsed.
	 * @exception ParseException Thrown if the source text could not
	 * be successfully parsed according to the current locale.
	 * @return The result of parsing the text, according to the current locale.
	 */
	public static Number parseNumber(String source) throws ParseException {
		Trace.entry(cls, "parseNumber");
		Number result = null;
		// parse reads from the start of the text and ignores any trailing characters. For example,
		// "12abc" gives 12, and "1,234" in an English locale gives 1234. The result is a Long when
		// the value fits, otherwise a Double.
		NumberFormat nf = NumberFormat.getInstance(loc);
		try {
			result = nf.parse(source);
		} catch (ParseException pe) {
			Trace.trace(cls, "Exception parsing text: "+source+" : "+pe.toString());
			Trace.exit(cls, "parseNumber");
			throw pe;
		}
		Trace.exit(cls, "parseNumber");
		return result;
	}


	/**
	 * This method sets the default Locale to use for other methods that are
	 * locale oriented.
	 * @param l The Locale that should be used. If l is null then the default
	 * Locale supplied by the JVM is used.
	 */
	public static void setLocale(Locale l) {
		Trace.entry(cls, "setLocale");
		// A null argument takes the JVM default at the time of this call, not a later default. The
		// shared message formatter is then moved to the same locale.
		if (l != null) {
			// Set the new specified Locale
			loc = l;
		} else {
			// Use the JVM default Locale.
			loc = Locale.getDefault();
		}
		// Use this new Locale in the msgFormatter.
		msgFormatter.setLocale(loc);
		Trace.exit(cls, "setLocale");
	}

	/**
	 * This method will sort the supplied array according to the collator
	 * for the current locale.
	 * Use this method sparingly as it uses a simple bubble sort and will
	 * perform poorly for large arrays.
	 * @param toSort String[] An array of strings that is to be sorted.
	 * @return String[] The sorted strings based on the current locale's collation.
	 */
	public static String[] sort(String[] toSort) {
		Trace.entry(cls, "sort");
		// The result is a new array and the input is not reordered. An empty input gives an empty
		// result.
		Collator collator = Collator.getInstance(loc);
		int len = toSort.length;
		CollationKey[] stringKeys = new CollationKey[len];
		// Build up a set of sort keys
		for (int i=0; i<len; i++) {
			// Collation keys are built once per string, so each comparison in the loop below is a
			// cheap key comparison.
			stringKeys[i] = collator.getCollationKey(toSort[i]);
		}
		// Use a bubble sort to order these keys.
		for (int i=0; i<len; i++) {
			// The sort makes len passes of len-1 comparisons, so it is quadratic. Equal keys are
			// never swapped, which keeps the input order among equal strings.
			for (int j=1; j<len; j++) {
				if (stringKeys[j-1].compareTo(stringKeys[j]) > 0) {
					// Need to swap them
					CollationKey k = stringKeys[j-1];
					stringKeys[j-1] = stringKeys[j];
					stringKeys[j] = k;
				}
			}
		}
		// OK, so now we have a set of ordered CollationKeys, recreate the original ordering of the results.
		String[] results = new String[len];
		for (int i=0; i<len; i++) {
			// Each key carries the string it was built from, which restores the original text in
			// sorted order.
			results[i] = stringKeys[i].getSourceString();
			Trace.trace(2, cls, i+"\t-> "+results[i]);
		}
		Trace.exit(cls, "sort");
		return results;
	}

	/**
	 * This method transforms the input string to lower case, based on the current Locale.
	 * @param input The string to transform.
	 * @return The transformed string.
	 */
	public static String toLowerCase(String input) {
		Trace.entry(cls, "toLowerCase");
		// Case mapping depends on the locale. For example, under a Turkish locale "I" lowers to
		// dotless "ı". A null input throws NullPointerException.
		String result = input.toLowerCase(loc);
		Trace.exit(cls, "toLowerCase");
		return result;
	}

	/**
	 * This method transforms the input string to upper case, baed on the current Locale.
	 * @param input The string to transform.
	 * @return The transformed string.
	 */
	public static String toUpperCase(String input) {
		Trace.entry(cls, "toUpperCase");
		String result = input.toUpperCase(loc);
		Trace.exit(cls, "toUpperCase");
		return result;
	}
}
