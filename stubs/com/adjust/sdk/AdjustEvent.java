// Stand-in for the Adjust SDK's AdjustEvent (not served here): an event token with the revenue, order id
// and parameters that the app attaches.
package com.adjust.sdk;

import androidx.annotation.Nullable;
import java.util.Map;

public final class AdjustEvent {
    private final String eventToken;
    private Double revenue;
    private String currency;
    private String orderId;
    private Map<String, String> callbackParameters;
    private Map<String, String> partnerParameters;

    public AdjustEvent(@Nullable String eventToken) {
        this.eventToken = eventToken;
    }

    @Nullable
    public String getEventToken() {
        return eventToken;
    }

    @Nullable
    public Double getRevenue() {
        return revenue;
    }

    /**
     * The Adjust SDK takes revenue and currency together in setRevenue(revenue, currency).
     */
    public void setRevenue(@Nullable Double revenue) {
        this.revenue = revenue;
    }

    @Nullable
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(@Nullable String currency) {
        this.currency = currency;
    }

    @Nullable
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(@Nullable String orderId) {
        this.orderId = orderId;
    }

    @Nullable
    public Map<String, String> getCallbackParameters() {
        return callbackParameters;
    }

    /**
     * The Adjust SDK adds these one key at a time instead.
     */
    public void setCallbackParameters(@Nullable Map<String, String> callbackParameters) {
        this.callbackParameters = callbackParameters;
    }

    @Nullable
    public Map<String, String> getPartnerParameters() {
        return partnerParameters;
    }

    public void setPartnerParameters(@Nullable Map<String, String> partnerParameters) {
        this.partnerParameters = partnerParameters;
    }
}
