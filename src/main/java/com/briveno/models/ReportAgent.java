/*
 * Immutable per-agent summary of sold and refunded counts and sums with net totals, assembled
 * through an accumulating Builder in the same way as the per-event summary. Unlike that class, the
 * currency is not required up front: it stays null unless setCommonCurrency is called before
 * build.
 */
package com.briveno.models;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;

import server.protocol2.reporter.RAgent;

public final class ReportAgent implements Serializable {
    private final RAgent agent;
    private final int countSold;
    private final BigDecimal sumSold;
    private final int countRefund;
    private final BigDecimal sumRefund;
    private final Currency commonCurrency;

    private ReportAgent(Builder builder) {
        this.agent = builder.agent;
        this.countSold = builder.countSold;
        this.sumSold = builder.sumSold;
        this.countRefund = builder.countRefund;
        this.sumRefund = builder.sumRefund;
        this.commonCurrency = builder.commonCurrency;
    }

    public RAgent getAgent() {
        return agent;
    }

    public int getCountSold() {
        return countSold;
    }

    public int getCountRefund() {
        return countRefund;
    }

    /**
     * Net count, e.g. 4 sold and 1 refunded give 3.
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
     * Computed on each call, e.g. 40.00 minus 10.00 gives 30.00.
     */
    public BigDecimal getSumTotal() {
        return sumSold.subtract(sumRefund);
    }

    public Currency getCommonCurrency() {
        return commonCurrency;
    }

    public static Builder builder(RAgent agent) {
        return new Builder(agent);
    }

    public static final class Builder {
        private final RAgent agent;
        /**
         * Optional; the constructor does not set it, so it is null until setCommonCurrency is
         * called.
         */
        private Currency commonCurrency;
        private int countSold;
        private int countRefund;
        private BigDecimal sumSold;
        private BigDecimal sumRefund;

        private Builder(RAgent agent) {
            this.countSold = 0;
            this.countRefund = 0;
            this.sumSold = BigDecimal.ZERO;
            this.sumRefund = BigDecimal.ZERO;
            this.agent = agent;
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
            // Returns a new BigDecimal each time; passing null throws NullPointerException.
            this.sumSold = this.sumSold.add(sumSold);
            return this;
        }

        public Builder addSumRefund(BigDecimal sumRefund) {
            this.sumRefund = this.sumRefund.add(sumRefund);
            return this;
        }

        /**
         * Can be called at any time before build; a later call overwrites the earlier currency.
         */
        public Builder setCommonCurrency(Currency commonCurrency) {
            this.commonCurrency = commonCurrency;
            return this;
        }

        /**
         * Copies the current totals; the builder stays usable afterwards.
         */
        public ReportAgent build() {
            return new ReportAgent(this);
        }
    }
}
