/*
 * Splits calculator text into a stack of tokens. Each finished number is stored reformatted with
 * grouping and at most four decimals, and each parenthesis or other non-digit character becomes a
 * one-character token. Digits build up in the integer and fraction buffers, and decimalIndex marks
 * whether a point has been seen. A closing parenthesis or an operator flushes the buffers into a
 * number token and resets them, while digits after the last such character stay in the buffers for
 * callers to read. State carries across parse calls until clear runs.
 */
package com.zalredex.exchangerate.view.selectedcurrency;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Stack;

public class ExpressionInput
{
    /**
     * -1 while no '.' has been seen in the current number; otherwise the index of '.' in the
     * parsed text, 0 included, so ".5" reads as 0.5.
     */
    private int decimalIndex = -1;

    /**
     * Raw stack of String tokens; iterating it yields them oldest first.
     */
    private Stack tokens = new Stack();

    private StringBuilder integerPart = new StringBuilder();
    private StringBuilder fractionPart = new StringBuilder();

    /**
     * US symbols fix ',' for grouping and '.' for decimals whatever the device locale, matching
     * the characters parse accepts.
     */
    private NumberFormat formatter = new DecimalFormat( "#,###.####", new DecimalFormatSymbols( Locale.US ) );

    public ExpressionInput()
    {
    }

    public ExpressionInput( String text )
    {
        parse( text );
    }

    public String format( double value )
    {
        return formatter.format( value );
    }

    /**
     * Example: "1,234.56+7" gives the tokens "1,234.56" and "+", leaves "7" in integerPart and
     * sets decimalIndex back to -1.
     */
    public void parse( String text )
    {
        char[] chs = text.toCharArray();

        char ch;
        for( int i = 0, size = chs.length; i < size; i++ )
        {
            ch = chs[i];

            if( Character.isDigit( ch ) )
            {
                if( decimalIndex >= 0 )
                {
                    fractionPart.append( ch );
                }
                else
                {
                    integerPart.append( ch );
                }
            }
            else if( ',' == ch )
            {
                // grouping separators are skipped
            }
            else if( '.' == ch )
            {
                // Only the latest '.' counts; the digits after it go to the fraction buffer.
                decimalIndex = i;
            }
            else if( '(' == ch )
            {
                tokens.push( String.valueOf( ch ) );
            }
            else if( ')' == ch )
            {
                if( decimalIndex >= 0 )
                {
                    // The fraction is joined to the integer text so that one Double parse reads
                    // the whole number, e.g. "12" and "5" become "12.5".
                    integerPart.append( '.' ).append( fractionPart );
                }
                if( integerPart.length() > 0 )
                {
                    // Formatting rounds to four decimals, e.g. 0.123456 becomes "0.1235", and adds
                    // grouping, e.g. 1234 becomes "1,234".
                    tokens.push( formatter.format( Double.valueOf( integerPart.toString() ) ) );

                    integerPart = integerPart.delete( 0, integerPart.length() );
                }
                if( fractionPart.length() > 0 )
                {
                    fractionPart = fractionPart.delete( 0, fractionPart.length() );
                }

                tokens.push( String.valueOf( ch ) );
                decimalIndex = -1;
            }
            else
            {
                // Any character other than a digit, ',', '.', '(' or ')' is treated as an
                // operator.
                if( decimalIndex >= 0 )
                {
                    integerPart.append( '.' ).append( fractionPart );
                }
                if( integerPart.length() > 0 )
                {
                    tokens.push( formatter.format( Double.valueOf( integerPart.toString() ) ) );

                    integerPart = integerPart.delete( 0, integerPart.length() );
                }
                if( fractionPart.length() > 0 )
                {
                    fractionPart = fractionPart.delete( 0, fractionPart.length() );
                }

                tokens.push( String.valueOf( ch ) );
                decimalIndex = -1;
            }
        }
    }

    public boolean isEmpty()
    {
        // Only tokens count, so text with no operator, such as "12", reads as empty even though
        // its digits sit in integerPart.
        return null == tokens ? true : tokens.isEmpty();
    }

    public StringBuilder getIntegerPart()
    {
        // Returns the live buffer, so changes the caller makes show up in the next flush.
        return integerPart;
    }

    public StringBuilder appendFraction( String append )
    {
        // Adds to the fraction buffer without touching decimalIndex.
        return fractionPart.append( append );
    }

    public StringBuilder getFractionPart()
    {
        return fractionPart;
    }

    public int getDecimalIndex()
    {
        return decimalIndex;
    }

    public String getExpression()
    {
        if( tokens == null || tokens.isEmpty() )
        {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        // Concatenates in push order, giving back the formatted expression, e.g. "1,234.56+".
        for( String token : ( Stack<String> ) tokens )
        {
            sb.append( token );
        }

        return sb.toString();
    }

    public String getLastToken()
    {
        // The most recent token, e.g. "+" after parsing "3+".
        return ( tokens == null || tokens.isEmpty() ) ? null : ( String ) tokens.lastElement();
    }

    /**
     * Empties the tokens and both digit buffers, so a later parse starts afresh.
     */
    public void clear()
    {
        if( tokens != null )
        {
            tokens.clear();
        }

        if( integerPart != null )
        {
            if( integerPart.length() > 0 )
            {
                integerPart = integerPart.delete( 0, integerPart.length() );
            }
        }

        if( fractionPart != null )
        {
            if( fractionPart.length() > 0 )
            {
                fractionPart = fractionPart.delete( 0, fractionPart.length() );
            }
        }
        decimalIndex = -1;
    }
}
