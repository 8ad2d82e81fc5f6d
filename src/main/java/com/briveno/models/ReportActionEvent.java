/*
 * Immutable per-event summary of sold and refunded item counts and sums in one currency, plus
 * derived net totals. A Builder starts from zero counts and zero sums. Callers add one to a count
 * per item and add amounts to the sums, and build then copies the accumulated values into the
 * final object.
 */
package com.briveno.models;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;

import server.protocol2.reporter.ActionEventObj;

public final class ReportActionEvent implements Serializable {
    private final ActionEventObj actionEvent;
    private final int countSold;
    private final BigDecimal sumSold;
    private final int countRefund;
    private final BigDecimal sumRefund;
    private final Currency currency;

    private ReportActionEvent(Builder builder) {
        this.actionEvent = builder.actionEvent;
        this.countSold = builder.countSold;
        this.sumSold = builder.sumSold;
        this.countRefund = builder.countRefund;
        this.sumRefund = builder.sumRefund;
        this.currency = builder.currency;
    }

    public ActionEventObj getActionEvent() {
        return actionEvent;
    }

    public int getCountSold() {
        return countSold;
    }

    public int getCountRefund() {
        return countRefund;
    }

    /**
     * Net count, e.g. 5 sold and 2 refunded give 3; it is negative when refunds outnumber sales.
     */
    public int getCountTotal() {
        return countSold - countRefund;
    }

    public BigDecimal getSumSold() {
        return sumSold;
    }

    public BigDecimal getSumRefund() {
        return sumRefund;
    }

    /**
     * Net sum computed on each call, e.g. 100.00 sold minus 25.50 refunded gives 74.50.
     */
    public BigDecimal getSumTotal() {
        return sumSold.subtract(sumRefund);
    }

    public Currency getCurrency() {
        return currency;
    }

    public static Builder builder(ActionEventObj actionEvent, Currency currency) {
        return new Builder(actionEvent, currency);
    }

    public static final class Builder {
        private final ActionEventObj actionEvent;
        private final Currency currency;
        private int countSold;
        private int countRefund;
        private BigDecimal sumSold;
        private BigDecimal sumRefund;

        /**
         * Sums start at BigDecimal.ZERO so the add methods never see a null accumulator.
         */
        private Builder(ActionEventObj actionEvent, Currency currency) {
            this.countSold = 0;
            this.countRefund = 0;
            this.sumSold = BigDecimal.ZERO;
            this.sumRefund = BigDecimal.ZERO;
            this.actionEvent = actionEvent;
            this.currency = currency;
        }

        public Builder addCountSold() {
            this.countSold++;
            return this;
        }

        public Builder addCountRefund() {
            this.countRefund++;
            return this;
        }

        public Builder addSumSold(BigDecimal sumSold) {
            // BigDecimal is immutable, so the sum is replaced rather than modified; a null amount
            // throws NullPointerException.
            this.sumSold = this.sumSold.add(sumSold);
            return this;
        }

        public Builder addSumRefund(BigDecimal sumRefund) {
            this.sumRefund = this.sumRefund.add(sumRefund);
            return this;
        }

        /**
         * The builder can keep accumulating after build; objects built later see the later totals,
         * while earlier ones stay fixed.
         */
        public ReportActionEvent build() {
            return new ReportActionEvent(this);
        }
    }
}
