/*
 * A serializable snapshot of a java.util.Currency, holding its ISO code, numeric code and a
 * display name resolved once at construction. toCurrency looks the Currency up again by code.
 * Equality and hash use the code alone, so the same currency built with different locales is still
 * equal.
 */
package server.protocol2.common;

import java.io.Serializable;
import java.util.Currency;
import java.util.Locale;

public class CurrencyObj implements Serializable {

	private static final long serialVersionUID = -2315014514126311911L;

	private final String currencyCode;
	private final int numericCode;
	private final String displayName;

	public CurrencyObj(Currency currency) {
		this(currency, null);
	}

	public CurrencyObj(Currency currency, Locale locale) {
		currencyCode = currency.getCurrencyCode();
		numericCode = currency.getNumericCode();
		// With a null locale this uses Currency.getDisplayName(), which follows the JVM's default
		// display locale at the moment of construction.
		displayName = locale == null ? currency.getDisplayName() : currency.getDisplayName(locale);
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public int getNumericCode() {
		return numericCode;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Currency toCurrency() {
		return Currency.getInstance(currencyCode);
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof CurrencyObj)) {
			return false;
		}
		final CurrencyObj other = (CurrencyObj) o;
		return currencyCode.equals(other.currencyCode);
	}

	@Override
	public int hashCode() {
		return currencyCode.hashCode();
	}

	@Override
	public String toString() {
		// For example, "[978] EUR Euro".
		return "[" + numericCode + "] " + currencyCode + " " + displayName;
	}
}
