/*
 * Accumulates per-currency sales statistics through a mutable builder and freezes them into an
 * immutable snapshot. A caller gets a Builder from builder(currency), calls the add methods while
 * walking over orders, tickets or refunds, and then calls build, which copies every running total
 * into final fields. Counters start at zero and each add call raises one by exactly one. Sums
 * start at BigDecimal.ZERO and grow by BigDecimal.add, so a sum's scale is the largest scale
 * added.
 */
package com.briveno.models;

import java.math.BigDecimal;
import java.util.Currency;

public class StatisticCurrency
{
  private final Currency currency;
  private final int countOrder;
  private final int countTicket;
  private final int countRefund;
  private final BigDecimal sumNominal;
  private final BigDecimal sumRefund;
  private final BigDecimal sumDiscount;
  private final BigDecimal sumCharge;
  
  /**
   * Private, so instances come only from Builder.build. It copies the builder's values at that
   * moment, so later add calls on the same builder do not change a snapshot already built.
   */
  private StatisticCurrency(Builder builder)
  {
    this.currency = builder.currency;
    this.countOrder = builder.countOrder;
    this.countTicket = builder.countTicket;
    this.countRefund = builder.countRefund;
    this.sumNominal = builder.sumNominal;
    this.sumRefund = builder.sumRefund;
    this.sumDiscount = builder.sumDiscount;
    this.sumCharge = builder.sumCharge;
  }
  
  public Currency getCurrency()
  {
    return this.currency;
  }
  
  public int getCountOrder()
  {
    return this.countOrder;
  }
  
  public int getCountTicket()
  {
    return this.countTicket;
  }
  
  public int getCountRefund()
  {
    return this.countRefund;
  }
  
  public BigDecimal getSumNominal()
  {
    return this.sumNominal;
  }
  
  public BigDecimal getSumRefund()
  {
    return this.sumRefund;
  }
  
  public BigDecimal getSumDiscount()
  {
    return this.sumDiscount;
  }
  
  public BigDecimal getSumCharge()
  {
    return this.sumCharge;
  }
  
  public static StatisticCurrency.Builder builder(Currency currency)
  {
    return new StatisticCurrency.Builder(currency);
  }
  
  public static final class Builder
  {
    private final Currency currency;
    private int countOrder = 0;
    private int countTicket = 0;
    private int countRefund = 0;
    /**
     * Sums start at zero, so a currency with no contributing rows still builds with 0 rather than
     * null.
     */
    private BigDecimal sumNominal = BigDecimal.ZERO;
    private BigDecimal sumRefund = BigDecimal.ZERO;
    private BigDecimal sumDiscount = BigDecimal.ZERO;
    private BigDecimal sumCharge = BigDecimal.ZERO;
    
    private Builder(Currency currency)
    {
      this.currency = currency;
    }
    
    public StatisticCurrency.Builder addSumNominal(BigDecimal sumNominal)
    {
      // BigDecimal is immutable, so add returns a new value that must be reassigned. Adding 10.5
      // and then 2.25 gives 12.75 with scale 2. A null argument makes add throw and leaves the
      // previous total.
      this.sumNominal = this.sumNominal.add(sumNominal);
      return this;
    }
    
    public StatisticCurrency.Builder addSumRefund(BigDecimal sumRefund)
    {
      this.sumRefund = this.sumRefund.add(sumRefund);
      return this;
    }
    
    @SuppressWarnings("unused")
    public StatisticCurrency.Builder addSumDiscount(BigDecimal sumDiscount)
    {
      this.sumDiscount = this.sumDiscount.add(sumDiscount);
      return this;
    }
    
    @SuppressWarnings("unused")
    public StatisticCurrency.Builder addSumCharge(BigDecimal sumCharge)
    {
      this.sumCharge = this.sumCharge.add(sumCharge);
      return this;
    }
    
    public StatisticCurrency.Builder addCountOrder()
    {
      // Each call counts one item. The counter is an int, so a tally past Integer.MAX_VALUE wraps
      // to a negative number.
      this.countOrder++;
      return this;
    }
    
    public StatisticCurrency.Builder addCountTicket()
    {
      this.countTicket++;
      return this;
    }
    
    public StatisticCurrency.Builder addCountRefund()
    {
      this.countRefund++;
      return this;
    }
    
    /**
     * Can be called more than once. Each call yields a separate snapshot of the totals at that
     * moment.
     */
    public StatisticCurrency build()
    {
      return new StatisticCurrency(this);
    }
  }
}
