/*
 * Pins down the calculator's rules and how ExpressionInput splits a typed string, using the
 * full-width plus and minus signs and the × and ÷ signs that the expressions contain. assertValue
 * passes the expression as the failure message, so a failing case names itself. Results carry
 * thousands commas and at most two decimals.
 */
package com.zalredex.exchangerate;

import com.zalredex.exchangerate.util.ExpressionCalculator;
import com.zalredex.exchangerate.view.selectedcurrency.ExpressionInput;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ExpressionRulesTest {

    private static void assertValue(String expected, String expression) {
        assertEquals(expression, expected, ExpressionCalculator.evaluate(expression));
    }

    @Test
    public void calculatorRules() {
        // × binds first: 3×4 = 12, plus 2 is 14; subtraction and division chain from the left,
        // (2−3)−4 = −5 and (8÷4)÷2 = 1.
        assertValue("14", "2＋3×4");
        assertValue("-5", "2－3－4");
        assertValue("1", "8÷4÷2");
        assertValue("20", "(2＋3)×4");
        assertValue("20", "((1＋2)×3＋1)×2");
        // A minus right after an operator or at the start is a sign; the ASCII hyphen also works
        // as a leading sign, and −3÷7.1 = −0.4225 shows as −0.42.
        assertValue("-10", "5×－2");
        assertValue("-2", "－5＋3");
        assertValue("-0.42", "-3÷7.1");
        // Division by zero yields 0 rather than an error, and a trailing operator is dropped.
        assertValue("0", "5÷0");
        assertValue("12", "12＋");
        // Commas in the input are grouping: 1234 + 1.5 = 1235.5, written 1,235.5.
        assertValue("1,235.5", "1,234＋1.5");
        assertValue("0.33", "1÷3");
    }

    @Test
    public void separateBracketGroups() {
        assertValue("21", "(1＋2)×(3＋4)");
    }

    @Test
    public void inputKeepsTheNumberBeingTyped() {
        // The last number stays open for typing, with its integer and fraction digits kept apart,
        // while the rest becomes the formatted expression; a decimal index of −1 means no point
        // has been typed.
        ExpressionInput input = new ExpressionInput("1234.5＋6");
        assertEquals("1,234.5＋", input.getExpression());
        assertEquals("6", input.getIntegerPart().toString());
        assertEquals(-1, input.getDecimalIndex());

        input = new ExpressionInput("(1＋2)×3.25");
        assertEquals("(1＋2)×", input.getExpression());
        assertEquals("3", input.getIntegerPart().toString());
        assertEquals("25", input.getFractionPart().toString());
        assertEquals("×", input.getLastToken());
    }

    @Test
    public void inputReadsALeadingPoint() {
        assertEquals("0.5＋", new ExpressionInput(".5＋").getExpression());
    }

    @Test
    public void inputParsesAgainAfterClear() {
        ExpressionInput input = new ExpressionInput("1.5＋2.5");
        input.clear();
        // Parsing after clear replaces the earlier state instead of appending to it.
        input.parse("3＋4");
        assertEquals("3＋", input.getExpression());
        assertEquals("4", input.getIntegerPart().toString());
    }
}
