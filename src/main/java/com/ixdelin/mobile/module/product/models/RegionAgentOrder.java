/*
 * Holds the orderNo and amount of one order row, readable only through getters.
 */
package com.ixdelin.mobile.module.product.models;

public class RegionAgentOrder {

    private String orderNo;
    private double amount;

    public String getOrderNo()
    {
        return orderNo;
    }

    public double getAmount()
    {
        return amount;
    }
}
