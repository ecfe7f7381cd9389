/*
 * Receives a purchase's success flag, order ID, purchase ID and error code.
 */
package com.fentera.technology.iap;

public interface PaymentListener
{
    public void payNotify(boolean bPaySuccess, String orderID,int nPayID, int nerrorID);
}
