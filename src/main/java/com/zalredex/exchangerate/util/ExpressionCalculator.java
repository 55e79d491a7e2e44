/*
 * Evaluates calculator strings that use the full-width operators ＋ and － with × and ÷, and returns
 * the result with grouping commas and at most two decimals. evaluate cleans the input, resolves
 * one bracket pair per recursive call, then normalizeExpression marks unary minus signs with '@'
 * so that extractOperators and extractOperands can split the text into aligned lists of operators
 * and numbers. × and ÷ are folded left to right before ＋ and －, which gives the usual precedence.
 */
package com.zalredex.exchangerate.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class ExpressionCalculator {
	public static int counter = 0;
	
	public static String formatNumber(double number){		
		// US symbols keep '.' as the decimal point and ',' as the grouping mark on any device
		// locale, e.g. 1234.567 becomes "1,234.57".
		DecimalFormat newFormat=new DecimalFormat("#,###.##", new DecimalFormatSymbols(Locale.US));
		
		return newFormat.format(number);
	}

	/**
	 * Only the full-width ＋ and － count; ASCII + and - do not.
	 */
	public static boolean hasOperator(String str){
		return !TextUtils.isEmpty(str) && (
				str.contains("＋") 
				|| str.contains("－") 
				|| str.contains("×") 
				|| str.contains("÷"));
	}
	public static String evaluate(String expression) {
		expression = expression.replace(",", "");
		// A leading × or ÷ gets a 0 in front, so "×5" evaluates as 0×5.
		if (expression.matches("[×÷].*")) {
			expression = '0' + expression;
		}
		
		if (expression.length() == 0) {
			return "";
		} else if (expression.length() == 1) {
			if (expression.equals(".")) {
				return "0";
			}
			char first = expression.charAt(0);
			if (Character.isDigit(first) == false) {
				return "";
			}
		} else {
			// One trailing operator is dropped, so "12＋" evaluates as 12.
			if (expression.matches(".*[＋－/×÷]")) {
				expression = expression.substring(0, expression.length() - 1);
				if (expression.equals(".")) {
					return "0";
				}
			}
			
			//处理带括号的公式
			if (expression.contains("(")) {
				// The last '(' is the innermost one and is paired with the first ')' after it; its
				// content is evaluated and spliced in, and the result is evaluated again, which
				// removes any remaining brackets one pair per call.
				int bracketLeft = expression.lastIndexOf("(");
				int bracketRight = expression.indexOf(")", bracketLeft);					
				String resultStr = evaluate(expression.substring(bracketLeft + 1, bracketRight));
				String reduced = expression.substring(0, bracketLeft);
				reduced = reduced + resultStr;
				reduced = reduced + expression.substring(bracketRight + 1);
				expression = evaluate(reduced);										
			}
			
			// Removes the grouping commas that formatNumber put into the recursive result, since
			// Double.parseDouble cannot read them.
			expression = expression.replace(",", "");
			String normalized = normalizeExpression(expression);
			List<Character> operators = extractOperators(normalized);
			List<Double> operands = extractOperands(normalized);
			
			//calculate [*/] first
			for (int i = 0; i < operators.size(); i++) {
				char operator = operators.get(i);
				if (operator == '÷' || operator == '×') {
					// Removing operator i and operands i and i+1, then inserting the result at i,
					// keeps both lists aligned, and i-- rechecks the same slot; e.g. "2＋3×4" turns
					// operators [＋, ×] and operands [2, 3, 4] into [＋] and [2, 12].
					operators.remove(i);
					double element_1 = operands.remove(i);
					double element_2 = operands.remove(i);
					double result;
					if(operator == '÷')
						result = (element_2 == 0)?0:(element_1/element_2);
					else
						result = element_1*element_2;
					operands.add(i, result);
					i--;
				}
			}
			//calculate [+-] lastly
			while (operators.isEmpty() == false) {
				// ＋ and － are applied strictly left to right at the front of the lists, e.g.
				// operands [10, 4, 3] with [－, ＋] give 6, then 9.
				char operator = operators.remove(0);
				double e0 = operands.remove(0);
				double e1 = operands.remove(0);
				double result;
				if (operator == '＋') {
					result = e0 + e1;
				} else {
					result = e0 - e1;
				}
				operands.add(0, result);
			}
			expression = formatNumber(operands.get(0));
		}
		return expression;
	}

	private static List<Character> extractOperators(String expression) {
		List<Character> operators = new ArrayList<Character>();
		// Digits, '.' and '@' are delimiters, so each token is a run of operator characters, and
		// only its first character is kept.
		StringTokenizer st = new StringTokenizer(expression, "@.0123456789");
		boolean first = true;
		while (st.hasMoreTokens()) {
			char operator = st.nextToken().charAt(0);
			// An operator at position 0 (only the first token can be there) is not collected.
			if (!first || expression.indexOf(operator) != 0) {
				operators.add(operator);
			}
			first = false;
		}
		return operators;
	}

	private static List<Double> extractOperands(String expression) {
		List<Double> operands = new ArrayList<Double>();
		StringTokenizer st = new StringTokenizer(expression, "＋－×÷");
		while (st.hasMoreTokens()) {
			String string = st.nextToken().replace(",", "");
			if (string.contains("@")) {
				// '@' marks a unary minus
				string = '-' + string.substring(1);
			}
			double element = Double.parseDouble(string);
			operands.add(element);
		}
		return operands;
	}

	private static String normalizeExpression(String expression) {
		if (expression.matches(".*[＋－/×÷]")) {
			expression = expression.substring(0, expression.length() - 1);
		}
		// A leading minus becomes '@' so it is read as part of the first number, e.g. "－3×2" gives
		// operands [-3, 2].
		if (expression.charAt(0) == '－') {
			expression = '@' + expression.substring(1);
		}
		for (int i = 1; i < expression.length(); i++) {
			// A minus right after × or ÷ also becomes '@', e.g. "6×－2" is read as 6 × -2.
			if (expression.charAt(i) == '－' && (expression.charAt(i - 1) == '÷' || expression.charAt(i - 1) == '×')) {
				expression = expression.substring(0,i) + '@' + expression.substring(i+1);
			}
		}
		return expression;
	}
}
