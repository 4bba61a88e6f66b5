/*
 * Formats values printf-style from a pattern that the constructor splits once into an ordered list
 * of segments: runs of literal text alternating with pieces that start at '%' and end at the first
 * conversion character. The constructor and nextSegment share the position cursor, and nextSegment
 * always leaves it on the next '%' or at the end of the pattern. Each sprintf overload then walks
 * the segments in order. It copies literals, emits '%' for "%%" pieces, and passes every other
 * piece to a ConversionSpecification format method with an argument chosen by position, by
 * sequence or from a single value. The DecimalFormatSymbols built from the locale are available to
 * the package through getSymbols.
 */
package com.ibm.crypto.provider;

import java.text.DecimalFormatSymbols;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

class PrintfFormat {
   /**
    * Segments in pattern order; every sprintf treats an entry whose conversion character is '\0'
    * as literal text and copies it unchanged.
    */
   private Vector segments;
   /**
    * Index of the '%' that starts the next specification, or the pattern length once none is left;
    * only nextSegment writes it, and the constructor loop reads it.
    */
   private int position = 0;
   /**
    * Built once from the constructor's locale and handed out by getSymbols.
    */
   private DecimalFormatSymbols symbols = null;

   /**
    * Uses the JVM default locale for the number symbols.
    */
   public PrintfFormat(String format) throws IllegalArgumentException {
      this(Locale.getDefault(), format);
   }

   public PrintfFormat(Locale locale, String format) throws IllegalArgumentException {
      this.segments = new Vector();
      this.symbols = new DecimalFormatSymbols(locale);
      // Takes the text before the first '%'. substring never returns null, so this literal is
      // always added, even when it is empty because the pattern starts with '%'.
      String literal = this.nextSegment(format, 0);
      if (literal != null) {
         ConversionSpecification literalSpec = new ConversionSpecification(this);
         literalSpec.setLiteral(literal);
         this.segments.addElement(literalSpec);
      }

      // Example: for "a%5db" the segments are "a", then the piece "%5d" (the scan stops at 'd' and
      // next = 4), then "b". Reading "b" sets position to 6, the pattern length, so the next test
      // returns.
      while (true) {
         try {
            if (this.position == -1 || this.position >= format.length()) {
               return;
            }
         } catch (IllegalArgumentException e) {
            throw e;
         }

         // Scan forward to the conversion character that ends this specification.
         int end;
         // Starts one past the '%' so that '%' is not matched against itself. The scan stops at
         // the first listed conversion character, so "%%" ends at once as a two-character piece.
         // If no such character follows, end reaches the length and the piece runs to the end of
         // the pattern, so a trailing "%5" becomes its own piece.
         for (end = this.position + 1; end < format.length(); ++end) {
            char ch = format.charAt(end);

            try {
               if (ch == 'i' || ch == 'd' || ch == 'f' || ch == 'g' || ch == 'G' || ch == 'o' || ch == 'x' || ch == 'X' || ch == 'e' || ch == 'E' || ch == 'c' || ch == 's' || ch == '%') {
                  break;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }
         }

         // Clamped so that substring stays in range when the scan found no conversion character
         // and end equals the length.
         int next = Math.min(end + 1, format.length());
         ConversionSpecification spec = new ConversionSpecification(this, format.substring(this.position, next));
         this.segments.addElement(spec);
         // Besides returning the text up to the next '%', this moves position to that '%', which
         // the loop test at the top reads.
         literal = this.nextSegment(format, next);
         if (literal != null) {
            ConversionSpecification literalSpec = new ConversionSpecification(this);
            literalSpec.setLiteral(literal);
            this.segments.addElement(literalSpec);
         }
      }
   }

   /**
    * Returns the literal text from start up to the next '%' and stores that '%' index in position.
    * When no '%' remains, position becomes the pattern length, which ends the constructor's loop.
    * For "ab%d" from 0 it returns "ab" and sets position to 2.
    */
   private String nextSegment(String format, int start) {
      String segment;

      // These catch blocks, like the others in the class, only rethrow, so any exception reaches
      // the caller unchanged.
      try {
         this.position = format.indexOf("%", start);
         if (this.position == -1) {
            this.position = format.length();
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      segment = format.substring(start, this.position);
      return segment;
   }

   /**
    * For non-positional pieces, a variable field width and then a variable precision each consume
    * the next argument, which must be an Integer, before the value itself; argIndex moves past the
    * value afterwards. Example: a piece with both and args {5, 2, 42} reads width 5 and precision
    * 2, formats 42, and leaves argIndex at 3. Too few arguments raise
    * ArrayIndexOutOfBoundsException, and a width or precision argument that is not an Integer
    * raises ClassCastException.
    */
   public String sprintf(Object[] args) {
      Enumeration elements = this.segments.elements();
      ConversionSpecification spec = null;
      int argIndex = 0;
      StringBuffer result = new StringBuffer();

      while (elements.hasMoreElements()) {
         spec = (ConversionSpecification)elements.nextElement();
         char conversion = spec.getConversionCharacter();

         try {
            if (conversion == '\0') {
               result.append(spec.getLiteral());
               continue;
            }
         } catch (IllegalArgumentException e) {
            throw e;
         }

         try {
            if (conversion == '%') {
               result.append("%");
               continue;
            }
         } catch (IllegalArgumentException e) {
            throw e;
         }

         // Positions are 1-based, so argument position 2 reads args[1]; the field width and
         // precision come from their own 1-based positions, not from the running index.
         if (spec.isPositional()) {
            argIndex = spec.getArgumentPosition() - 1;
            if (spec.isPositionalFieldWidth()) {
               spec.setFieldWidthWithArg(((Integer)args[spec.getFieldWidthArgumentPosition() - 1]).intValue());
            }

            if (spec.isPositionalPrecision()) {
               spec.setPrecisionWithArg(((Integer)args[spec.getPrecisionArgumentPosition() - 1]).intValue());
            }
         } else {
            try {
               if (spec.isVariableFieldWidth()) {
                  spec.setFieldWidthWithArg(((Integer)args[argIndex]).intValue());
                  ++argIndex;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (spec.isVariablePrecision()) {
                  spec.setPrecisionWithArg(((Integer)args[argIndex]).intValue());
                  ++argIndex;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }
         }

         // Chooses the format method by runtime type. Byte, Short and Integer widen to int for
         // formatInt; Long uses formatLong; Float and Double use formatDouble; Character and
         // String have their own methods. Any other object, including null, matches no instanceof
         // test and goes to formatObject.
         formatArgument: {
            try {
               if (args[argIndex] instanceof Byte) {
                  result.append(spec.formatInt(((Byte)args[argIndex]).byteValue()));
                  break formatArgument;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (args[argIndex] instanceof Short) {
                  result.append(spec.formatInt(((Short)args[argIndex]).shortValue()));
                  break formatArgument;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (args[argIndex] instanceof Integer) {
                  result.append(spec.formatInt(((Integer)args[argIndex]).intValue()));
                  break formatArgument;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (args[argIndex] instanceof Long) {
                  result.append(spec.formatLong(((Long)args[argIndex]).longValue()));
                  break formatArgument;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (args[argIndex] instanceof Float) {
                  result.append(spec.formatDouble(((Float)args[argIndex]).floatValue()));
                  break formatArgument;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (args[argIndex] instanceof Double) {
                  result.append(spec.formatDouble(((Double)args[argIndex]).doubleValue()));
                  break formatArgument;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (args[argIndex] instanceof Character) {
                  result.append(spec.formatChar(((Character)args[argIndex]).charValue()));
                  break formatArgument;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (args[argIndex] instanceof String) {
                  result.append(spec.formatString((String)args[argIndex]));
                  break formatArgument;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            result.append(spec.formatObject(args[argIndex]));
         }

         // Only sequential pieces advance. A positional piece leaves argIndex at its position
         // minus one, so a following non-positional piece reads that same argument again.
         if (!spec.isPositional()) {
            ++argIndex;
         }
      }

      return result.toString();
   }

   /**
    * Formats with no arguments: literals and "%%" pieces are output, and every other piece is
    * skipped and adds nothing.
    */
   public String sprintf() {
      Enumeration elements = this.segments.elements();
      ConversionSpecification spec = null;
      StringBuffer result = new StringBuffer();

      while(true) {
         if (elements.hasMoreElements()) {
            spec = (ConversionSpecification)elements.nextElement();
            char conversion = spec.getConversionCharacter();

            try {
               if (conversion != '\0') {
                  if (conversion != '%') {
                     continue;
                  }

                  result.append("%");
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            result.append(spec.getLiteral());
            continue;
         }

         return result.toString();
      }
   }

   /**
    * Every piece that is neither literal nor "%%" formats the same int, so a pattern with two
    * value pieces prints this value twice.
    */
   public String sprintf(int value) throws IllegalArgumentException {
      Enumeration elements = this.segments.elements();
      ConversionSpecification spec = null;
      StringBuffer result = new StringBuffer();

      while(true) {
         if (elements.hasMoreElements()) {
            spec = (ConversionSpecification)elements.nextElement();
            char conversion = spec.getConversionCharacter();

            try {
               if (conversion == '\0') {
                  result.append(spec.getLiteral());
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (conversion == '%') {
                  result.append("%");
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            result.append(spec.formatInt(value));
            continue;
         }

         return result.toString();
      }
   }

   /**
    * Same walk as sprintf(int), passing the one long to formatLong for every value piece.
    */
   public String sprintf(long value) throws IllegalArgumentException {
      Enumeration elements = this.segments.elements();
      ConversionSpecification spec = null;
      StringBuffer result = new StringBuffer();

      while(true) {
         if (elements.hasMoreElements()) {
            spec = (ConversionSpecification)elements.nextElement();
            char conversion = spec.getConversionCharacter();

            try {
               if (conversion == '\0') {
                  result.append(spec.getLiteral());
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (conversion == '%') {
                  result.append("%");
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            result.append(spec.formatLong(value));
            continue;
         }

         return result.toString();
      }
   }

   /**
    * Same walk, passing the one double to formatDouble for every value piece.
    */
   public String sprintf(double value) throws IllegalArgumentException {
      Enumeration elements = this.segments.elements();
      ConversionSpecification spec = null;
      StringBuffer result = new StringBuffer();

      while(true) {
         if (elements.hasMoreElements()) {
            spec = (ConversionSpecification)elements.nextElement();
            char conversion = spec.getConversionCharacter();

            try {
               if (conversion == '\0') {
                  result.append(spec.getLiteral());
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (conversion == '%') {
                  result.append("%");
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            result.append(spec.formatDouble(value));
            continue;
         }

         return result.toString();
      }
   }

   /**
    * Same walk, passing the one String to formatString for every value piece.
    */
   public String sprintf(String value) throws IllegalArgumentException {
      Enumeration elements = this.segments.elements();
      ConversionSpecification spec = null;
      StringBuffer result = new StringBuffer();

      while(true) {
         if (elements.hasMoreElements()) {
            spec = (ConversionSpecification)elements.nextElement();
            char conversion = spec.getConversionCharacter();

            try {
               if (conversion == '\0') {
                  result.append(spec.getLiteral());
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (conversion == '%') {
                  result.append("%");
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            result.append(spec.formatString(value));
            continue;
         }

         return result.toString();
      }
   }

   /**
    * Reuses the single value for every value piece and chooses the format method by runtime type
    * in the same order as the array overload. A null value passes no instanceof test and reaches
    * formatObject.
    */
   public String sprintf(Object value) throws IllegalArgumentException {
      Enumeration elements = this.segments.elements();
      ConversionSpecification spec = null;
      StringBuffer result = new StringBuffer();

      while(true) {
         if (elements.hasMoreElements()) {
            spec = (ConversionSpecification)elements.nextElement();
            char conversion = spec.getConversionCharacter();

            try {
               if (conversion == '\0') {
                  result.append(spec.getLiteral());
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (conversion == '%') {
                  result.append("%");
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (value instanceof Byte) {
                  result.append(spec.formatInt(((Byte)value).byteValue()));
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (value instanceof Short) {
                  result.append(spec.formatInt(((Short)value).shortValue()));
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (value instanceof Integer) {
                  result.append(spec.formatInt(((Integer)value).intValue()));
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (value instanceof Long) {
                  result.append(spec.formatLong(((Long)value).longValue()));
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (value instanceof Float) {
                  result.append(spec.formatDouble(((Float)value).floatValue()));
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (value instanceof Double) {
                  result.append(spec.formatDouble(((Double)value).doubleValue()));
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (value instanceof Character) {
                  result.append(spec.formatChar(((Character)value).charValue()));
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            try {
               if (value instanceof String) {
                  result.append(spec.formatString((String)value));
                  continue;
               }
            } catch (IllegalArgumentException e) {
               throw e;
            }

            result.append(spec.formatObject(value));
            continue;
         }

         return result.toString();
      }
   }

   /**
    * Static accessor that gives code in the package the locale symbols of a given formatter.
    */
   static DecimalFormatSymbols getSymbols(PrintfFormat format) {
      return format.symbols;
   }
}
