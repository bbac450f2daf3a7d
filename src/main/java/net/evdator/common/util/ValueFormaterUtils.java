package net.evdator.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 *	Clase Utilidad para formatear valores Numericos
 */
public class ValueFormaterUtils {

	/**
	 * Boxed overloads unbox through doubleValue(), so a null argument throws NullPointerException
	 * before any formatting happens.
	 */
	public static String percentage(Long value, boolean separator, int decimalPositions) {
		return percentage(value.doubleValue(), separator, decimalPositions);
	}
	
	public static String money(String symbol, Long value, boolean separator, int decimalPositions) {
		return money(symbol, value.doubleValue(), separator, decimalPositions);
	}
	
	public static String numeric(Long value, boolean separator, int decimalPositions) {
		return numeric(value.doubleValue(), separator, decimalPositions);
	}	
	

	public static String percentage(Integer value, boolean separator, int decimalPositions) {
		return percentage(value.doubleValue(), separator, decimalPositions);
	}
	
	public static String money(String symbol, Integer value, boolean separator, int decimalPositions) {
		return money(symbol, value.doubleValue(), separator, decimalPositions);
	}
	
	public static String numeric(Integer value, boolean separator, int decimalPositions) {
		return numeric(value.doubleValue(), separator, decimalPositions);
	}		
	
	
	public static String percentage(Float value, boolean separator, int decimalPositions) {
		return percentage(value.doubleValue(), separator, decimalPositions);
	}
	
	public static String money(String symbol, Float value, boolean separator, int decimalPositions) {
		return money(symbol, value.doubleValue(), separator, decimalPositions);
	}
	
	public static String numeric(Float value, boolean separator, int decimalPositions) {
		return numeric(value.doubleValue(), separator, decimalPositions);
	}


	public static String percentage(Double value, boolean separator, int decimalPositions) {
		return percentage(value.doubleValue(), separator, decimalPositions);
	}
	
	public static String money(String symbol, Double value, boolean separator, int decimalPositions) {
		return money(symbol, value.doubleValue(), separator, decimalPositions);
	}		
	
	public static String numeric(Double value, boolean separator, int decimalPositions) {
		return numeric(value.doubleValue(), separator, decimalPositions);
	}	
	


	/**
	 * Primitive overloads widen to double and delegate. Long values above 2^53 may lose low digits
	 * in that conversion.
	 */
	public static String percentage(long value, boolean separator, int decimalPositions) {
		return percentage((double) value, separator, decimalPositions);
	}
	
	public static String money(String symbol, long value, boolean separator, int decimalPositions) {
		return money(symbol, (double) value, separator, decimalPositions);
	}	
	
	public static String numeric(long value, boolean separator, int decimalPositions) {
		return numeric((double) value, separator, decimalPositions);
	}
	
	

	public static String percentage(int value, boolean separator, int decimalPositions) {
		return percentage((double) value, separator, decimalPositions);
	}	
	
	public static String money(String symbol, int value, boolean separator, int decimalPositions) {
		return money(symbol, (double) value, separator, decimalPositions);
	}	
	
	public static String numeric(int value, boolean separator, int decimalPositions) {
		return numeric((double) value, separator, decimalPositions);
	}
	
	

	public static String percentage(float value, boolean separator, int decimalPositions) {
		return percentage((double) value, separator, decimalPositions);
	}	
	
	public static String money(String symbol, float value, boolean separator, int decimalPositions) {
		return money(symbol, (double) value, separator, decimalPositions);
	}
	
	public static String numeric(float value, boolean separator, int decimalPositions) {
		return numeric((double) value, separator, decimalPositions);
	}	
	

	/**
	 * Appends "%" only. The value is not scaled, so 12.5 with 1 decimal gives "12.5%".
	 */
	public static String percentage(double value, boolean separator, int decimalPositions) {
		return numeric(value, separator, decimalPositions) + "%";
	}		

	public static String money(String symbol, double value, boolean separator, int decimalPositions) {
		
		// A null or empty symbol falls back to "$".
		if(symbol == null)
			symbol = "$";
		else if(symbol.equals(""))
			symbol = "$";
			
		return symbol + numeric(value, separator, decimalPositions);
	}	
		
	/**
	 * Formats the integer part and the fractional part separately. For example, 1234567.891 with a
	 * separator and 2 decimals gives "1,234,567.89".
	 */
	public static String numeric(double value, boolean separator, int decimalPositions) {
		
		// The cast truncates toward zero, so a value between -1 and 0 gets its '-' back here when
		// decimals are shown. The fraction is taken later from the plain text of the value, not
		// from this long.
		long n = (long) value;
		
		String tmp = (value < 0 && n == 0 && decimalPositions > 0 ? "-" : "") + n;
		String salida = "";
		
		if(separator) {

			// Builds the string from the rightmost digit and stops before index 0, so no comma is
			// ever placed in front of the first character, nor after a leading '-'. With "1234567",
			// commas are inserted after i=4 and i=1.
			for(int i = tmp.length() - 1; i >= 1; i--) {
				salida = tmp.charAt(i) + salida;
				if(((tmp.length() - i) % 3) == 0 && isNumeric(tmp.charAt(i - 1)))
					salida = "," + salida;				
			}

			salida = tmp.charAt(0) + salida;
			
		} else { salida = tmp; }
		
		// With zero decimals, the fractional part is dropped without rounding, so 2.9 gives "2".
		if(decimalPositions == 0) {
			return salida;
		}
		
		tmp = new BigDecimal(String.valueOf(value)).toPlainString();
		// Keeps everything after the '.' in the double's plain text (no exponent). For 2.5 this is
		// "5"; a whole number has no '.' and no fraction.
		tmp = tmp.indexOf(".") >= 0 ? tmp.substring(tmp.indexOf(".") + 1) : "";
		
		// Shorter fractions are padded with zeros. For example, 2.5 with 3 decimals gives "2.500".
		if(tmp.length() < decimalPositions){
			
			while(tmp.length() < decimalPositions)
				tmp = tmp + "0";
	
		} else if(tmp.length() > decimalPositions) {
			
			String decimals = "";
			
			for(int i = 0; i < decimalPositions; i++) {
				
				// Only the digit after the last kept one is looked at. A digit of 5 or more rounds
				// the value itself up, carrying into the integer part (2.996 gives "3.00"); anything
				// else leaves the digits as they are. For example, "891" to 2 places gives "89".
				if(i == decimalPositions -1) {

					// If the following character is not a digit, the kept digit is copied
					// unchanged.
					if(isNumeric(tmp.charAt(i + 1))) {
						int m = Integer.valueOf(tmp.charAt(i + 1) + "");
						if(m >= 5)
							return numeric(new BigDecimal(String.valueOf(value)).setScale(decimalPositions, RoundingMode.HALF_UP), separator, decimalPositions);
						else
							decimals = decimals + tmp.charAt(i);
					} else {
						decimals = decimals + tmp.charAt(i);
					}
				} else {
					decimals = decimals + tmp.charAt(i);
				}
				
			}
			
			tmp = decimals;
			
		}
		
		salida = salida + "." + tmp;		
		
		return salida;
	}
	
	
	public static String percentage(BigDecimal value, boolean separator, int decimalPositions) {
		return numeric(value, separator, decimalPositions) + "%";
	}		

	public static String money(String symbol, BigDecimal value, boolean separator, int decimalPositions) {
		
		if(symbol == null)
			symbol = "$";
		else if(symbol.equals(""))
			symbol = "$";
			
		return symbol + numeric(value, separator, decimalPositions);
	}	
		
	/**
	 * Follows the same steps as the double version, but reads the fraction from
	 * BigDecimal.toPlainString(). Values are not converted through double.
	 */
	public static String numeric(BigDecimal value, boolean separator, int decimalPositions) {
		
		// longValue() discards the fractional part of the BigDecimal, and with it the '-' of a value
		// between -1 and 0, which is put back here when decimals are shown.
		long n = value.longValue();
		
		String tmp = (value.signum() < 0 && n == 0 && decimalPositions > 0 ? "-" : "") + n;
		String salida = "";
		
		if(separator) {

			for(int i = tmp.length() - 1; i >= 1; i--) {
				salida = tmp.charAt(i) + salida;
				if(((tmp.length() - i) % 3) == 0 && isNumeric(tmp.charAt(i - 1)))
					salida = "," + salida;				
			}

			salida = tmp.charAt(0) + salida;
			
		} else { salida = tmp; }
		
		if(decimalPositions == 0) {
			return salida;
		}
		
		tmp = value.toPlainString();
		// Sin punto decimal no hay parte fraccionaria
		tmp = tmp.indexOf(".") >= 0 ? tmp.substring(tmp.indexOf(".") + 1) : "";
		
		if(tmp.length() < decimalPositions){
			
			while(tmp.length() < decimalPositions)
				tmp = tmp + "0";
	
		} else if(tmp.length() > decimalPositions) {
			
			String decimals = "";
			
			for(int i = 0; i < decimalPositions; i++) {
				
				if(i == decimalPositions -1) {

					if(isNumeric(tmp.charAt(i + 1))) {
						int m = Integer.valueOf(tmp.charAt(i + 1) + "");
						if(m >= 5)
							return numeric(value.setScale(decimalPositions, RoundingMode.HALF_UP), separator, decimalPositions);
						else
							decimals = decimals + tmp.charAt(i);
					} else {
						decimals = decimals + tmp.charAt(i);
					}
				} else {
					decimals = decimals + tmp.charAt(i);
				}
				
			}
			
			tmp = decimals;
			
		}
		
		salida = salida + "." + tmp;		
		
		return salida;
	}	
	
	
	/**
	 * Returns the last character of acctNo, whatever it is. "1147235-9" gives '9'. An empty string
	 * gives ' ', and null throws NullPointerException at length().
	 */
	public static char getLastNumberAcctNo(String acctNo) {
		
		char lastNumber = ' ';
		
		Log.debug(acctNo);
				
		for (int i=0; i < acctNo.length(); i++) {
			lastNumber = acctNo.charAt(i);
		}
		
		return lastNumber;
		
	}
	
	/**
	 * A string counts as numeric if Integer.parseInt accepts it. This means a sign such as "-"
	 * alone is rejected.
	 */
	private static boolean isNumeric(String cadena){
		 try {
			 Integer.parseInt(cadena);
			 return true;
		 } catch (NumberFormatException excepcion) {
			 return false;
		 }
	}
	
	private static boolean isNumeric(char caracter){
		return isNumeric(caracter + "");
	}
	
	 /**
	  * Manual check that logs the last character of a sample account number.
	  */
	 public static void main(String[] args) {
		 
    	 Log.debug("///////////////////////////////////////////////////////////////////////////////");
    	 Log.debug("///////////////////////////////////////////////////////////////////////////////");
    	 String acctNo = "1147235-9";
    	 Log.debug("Ultimo caracter del acct_ no "+ acctNo + "  es el digito:  " + getLastNumberAcctNo(acctNo));
    	 Log.debug("///////////////////////////////////////////////////////////////////////////////");

	 }
	 	
}
